package com.cytalor.android.trivialdrivesample.util;

/**
 * Stand-in for the platform's in-app billing result (not served; see
 * com.cytalor.platform.CytalorGameSDK): Google Play's response code and message.
 */
public class IabResult
{
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message)
	{
		mResponse = response;
		mMessage = message;
	}

	public String getMessage()
	{
		return mMessage;
	}

	public boolean isSuccess()
	{
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	@Override
	public String toString()
	{
		return "IabResult: " + mResponse + ", " + mMessage;
	}
}
