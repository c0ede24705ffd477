package com.cytalor.billing;

import android.app.Activity;

import com.cytalor.android.trivialdrivesample.util.IabHelper;
import com.cytalor.platform.comm.LogHelp;

/**
 * Stand-in for the platform's Google Play billing holder (not served; see
 * com.cytalor.platform.CytalorGameSDK).
 */
public class BillingUtils
{
	private final IabHelper iabHelper;

	public BillingUtils(Activity activity)
	{
		iabHelper = new IabHelper(activity);
	}

	public IabHelper IabHelper()
	{
		return iabHelper;
	}

	public void onDestory()
	{
		LogHelp.i("BillingUtils", "onDestory");
	}
}
