package com.cytalor.heroapk;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
