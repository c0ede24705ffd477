package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for AppsFlyer's ad-attribution SDK (no served version has these static calls): it keeps
 * the key and logs what it would send, each value with its type.
 */
public class AppsFlyerLib
{
	private static final String TAG = "AppsFlyerLib";
	private static String devKey;

	public static void setAppsFlyerKey(String key)
	{
		devKey = key;
	}

	public static void sendTracking(Context context)
	{
		Log.i(TAG, "sendTracking: " + context.getPackageName() + " key=" + devKey);
	}

	public static void onActivityPause(Context context)
	{
		Log.i(TAG, "onActivityPause");
	}

	public static void onActivityResume(Context context)
	{
		Log.i(TAG, "onActivityResume");
	}

	public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues)
	{
		StringBuilder values = new StringBuilder();
		for (Map.Entry<String, Object> e : eventValues.entrySet())
		{
			values.append(' ').append(e.getKey()).append('=').append(e.getValue())
					.append(':').append(e.getValue().getClass().getSimpleName());
		}
		Log.i(TAG, "trackEvent: " + eventName + values);
	}
}
