package com.cytalor.platform.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cytalor.android.trivialdrivesample.util.IabHelper;
import com.cytalor.android.trivialdrivesample.util.IabResult;
import com.cytalor.android.trivialdrivesample.util.Purchase;
import com.cytalor.platform.bean.BillingResult;
import com.cytalor.platform.billing.BillingStatus;
import com.cytalor.platform.listener.BillingResultListener;

/**
 * Stand-in for the platform SDK's billing receiver (not served; see CytalorGameSDK): the platform
 * broadcasts each payment result, either a third-party status name or a Google Play response code
 * and message, with purchase data when something was bought.
 */
public class BillingReceiver extends BroadcastReceiver
{
	public static final String ACTION = "com.cytalor.platform.BILLING";
	public static final String EXTRA_THIRD_PARTY_STATUS = "third_party_status";
	public static final String EXTRA_RESPONSE_CODE = "response_code";
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_PURCHASE_DATA = "purchase_data";

	private final Context context;
	private final BillingResultListener listener;

	public BillingReceiver(Context context, BillingResultListener listener)
	{
		this.context = context;
		this.listener = listener;
		context.registerReceiver(this, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Broadcasts a Google Play result that carries no purchase.
	 */
	public static void send(Context context, int responseCode, String message)
	{
		context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
				.putExtra(EXTRA_RESPONSE_CODE, responseCode).putExtra(EXTRA_MESSAGE, message));
	}

	@Override
	public void onReceive(Context c, Intent intent)
	{
		String status = intent.getStringExtra(EXTRA_THIRD_PARTY_STATUS);
		if (status != null)
		{
			listener.thirdPartyBillingResult(BillingStatus.valueOf(status), new BillingResult());
			return;
		}
		String data = intent.getStringExtra(EXTRA_PURCHASE_DATA);
		listener.billingResult(data == null ? null : new Purchase(data), new IabResult(
				intent.getIntExtra(EXTRA_RESPONSE_CODE, IabHelper.IABHELPER_BAD_RESPONSE), intent.getStringExtra(EXTRA_MESSAGE)));
	}

	public void onDestory()
	{
		context.unregisterReceiver(this);
	}
}
