package com.cytalor.platform;

import android.app.Activity;
import android.content.Context;

import com.cytalor.android.trivialdrivesample.util.IabHelper;
import com.cytalor.billing.BillingUtils;
import com.cytalor.platform.comm.BillingReceiver;
import com.cytalor.platform.comm.LogHelp;
import com.cytalor.platform.comm.LoginUtil;
import com.cytalor.platform.comm.NoticeReceiver;

/**
 * Stand-in for the platform's sign-in, payment and floating navigation-bar SDK over Google Play
 * billing (not served). Its services are not here: a login fails and a payment answers unpaid,
 * each through the platform's own broadcast; the rest is logged.
 */
public class CytalorGameSDK
{
	private static final String TAG = "CytalorGameSDK";
	private static final CytalorGameSDK instance = new CytalorGameSDK();
	private String gameServer;

	public static CytalorGameSDK getInstance()
	{
		return instance;
	}

	public void setEnableDebug(boolean enable)
	{
		LogHelp.i(TAG, "setEnableDebug: " + enable);
	}

	public void initialize(Context context, String packageName, int orientation)
	{
		LoginUtil.getInstance().setContext(context);
		LogHelp.i(TAG, "initialize: " + packageName + ", orientation " + orientation);
	}

	public void login(Activity activity)
	{
		LogHelp.i(TAG, "login: the sign-in service is not reachable");
		NoticeReceiver.send(activity, NoticeReceiver.STATUS_LOGIN_FAILED);
	}

	public void pay(Activity activity, BillingUtils billingUtils, String productId)
	{
		LogHelp.i(TAG, "pay: " + productId);
		BillingReceiver.send(activity, IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
				"Billing unavailable, " + productId + " not paid");
	}

	public void showNavigationbar(Activity activity)
	{
		LogHelp.i(TAG, "showNavigationbar");
	}

	public void invisibleNavigationbar(Activity activity)
	{
		LogHelp.i(TAG, "invisibleNavigationbar");
	}

	public void onDestoryNavigationbar(Activity activity)
	{
		LogHelp.i(TAG, "onDestoryNavigationbar");
	}

	public void setGameServer(Activity activity, String url)
	{
		gameServer = url;
		LogHelp.i(TAG, "setGameServer: " + url);
	}

	public void reportGamePlay(Activity activity, String serverId, String roleId)
	{
		LogHelp.i(TAG, "reportGamePlay: server " + serverId + ", role " + roleId + " to " + gameServer);
	}
}
