package com.cytalor.platform.bean;

/**
 * Stand-in for the platform SDK's third-party billing result (not served; see CytalorGameSDK).
 */
public class BillingResult
{
}
