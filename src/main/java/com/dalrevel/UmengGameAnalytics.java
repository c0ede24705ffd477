package com.dalrevel;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Umeng game analytics for the activity given to init; the app key comes from the manifest's
 * UMENG_APPKEY meta-data.
 */
public class UmengGameAnalytics
{
	private static Activity activity;

	public static void init(Activity ac)
	{
		activity = ac;
		UMConfigure.init(ac, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
	}

	public static void onResume()
	{
		MobclickAgent.onResume(activity);
	}

	public static void onPause()
	{
		MobclickAgent.onPause(activity);
	}

	public static void onKillProcess()
	{
		MobclickAgent.onKillProcess(activity);
	}
}
