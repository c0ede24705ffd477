package com.cytalor.android.trivialdrivesample.util;

import android.content.Context;
import android.content.Intent;

import com.cytalor.platform.comm.BillingReceiver;

/**
 * Stand-in for the platform's in-app billing helper (not served; see
 * com.cytalor.platform.CytalorGameSDK). It reads Google Play's purchase result, but no purchase can
 * be verified here, so every result is reported as failed.
 */
public class IabHelper
{
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

	private final Context context;

	public IabHelper(Context context)
	{
		this.context = context;
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		if (response == BILLING_RESPONSE_RESULT_OK)
		{
			// The purchase check stays in force: without the platform's key no signature verifies.
			response = IABHELPER_VERIFICATION_FAILED;
		}
		BillingReceiver.send(context, response, "Purchase not verified, response " + response);
		return true;
	}
}
