package com.cytalor.platform.listener;

import com.cytalor.android.trivialdrivesample.util.IabResult;
import com.cytalor.android.trivialdrivesample.util.Purchase;
import com.cytalor.platform.bean.BillingResult;
import com.cytalor.platform.billing.BillingStatus;

/**
 * Stand-in for the platform SDK's billing callback (not served; see CytalorGameSDK).
 */
public interface BillingResultListener
{
	void thirdPartyBillingResult(BillingStatus status, BillingResult ret);

	void billingResult(Purchase purchase, IabResult result);
}
