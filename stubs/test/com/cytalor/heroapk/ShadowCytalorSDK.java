package com.cytalor.heroapk;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game (libhero, libYvImSdk): a Robolectric shadow of CytalorSDK's native
 * methods that logs each call under the tag "native".
 */
@Implements(CytalorSDK.class)
public class ShadowCytalorSDK
{
	public static final String TAG = "native";

	@Implementation
	protected static void onLoginCenterComplete(String channel, int nErrorCode, String strUid, String strDatas)
	{
		Log.i(TAG, "onLoginCenterComplete " + channel + " " + nErrorCode + " " + strUid + " " + strDatas);
	}

	@Implementation
	protected static void onRegisterComplete(String channel, int nErrorCode, String strUid, String strDatas)
	{
		Log.i(TAG, "onRegisterComplete " + channel + " " + nErrorCode + " " + strUid + " " + strDatas);
	}

	@Implementation
	protected static void onLogoutComplete(String channel)
	{
		Log.i(TAG, "onLogoutComplete " + channel);
	}

	@Implementation
	protected static void onPurchaseComplete(int nErrorCode, String strProductID, String strThirdPartyTransactionID)
	{
		Log.i(TAG, "onPurchaseComplete " + nErrorCode + " " + strProductID + " " + strThirdPartyTransactionID);
	}

	@Implementation
	protected static void onResourcePackagePrepare()
	{
		Log.i(TAG, "onResourcePackagePrepare");
	}

	@Implementation
	protected static void onResourcePackageNotPrepare()
	{
		Log.i(TAG, "onResourcePackageNotPrepare");
	}
}
