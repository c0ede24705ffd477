package com.cytalor.platform.billing;

/**
 * Stand-in for the platform SDK's third-party payment statuses (not served; see CytalorGameSDK).
 */
public enum BillingStatus
{
	CANCEL, SUCCESS, FAIL, WAIT
}
