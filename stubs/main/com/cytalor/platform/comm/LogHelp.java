package com.cytalor.platform.comm;

import android.util.Log;

/**
 * Stand-in for the platform SDK's logger (not served; see CytalorGameSDK).
 */
public class LogHelp
{
	public static void i(String tag, String msg)
	{
		Log.i(tag, msg);
	}
}
