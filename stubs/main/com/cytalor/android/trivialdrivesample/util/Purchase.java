package com.cytalor.android.trivialdrivesample.util;

/**
 * Stand-in for the platform's in-app purchase (not served; see com.cytalor.platform.CytalorGameSDK):
 * Google Play's purchase data.
 */
public class Purchase
{
	private final String mOriginalJson;

	public Purchase(String originalJson)
	{
		mOriginalJson = originalJson;
	}

	@Override
	public String toString()
	{
		return "Purchase: " + mOriginalJson;
	}
}
