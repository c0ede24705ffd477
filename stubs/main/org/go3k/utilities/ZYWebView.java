package org.go3k.utilities;

import android.app.Activity;

/**
 * Stand-in for the engine's web-view helper: it keeps the activity that its web views belong to.
 */
public class ZYWebView
{
	static Activity activity;

	public static void setActivity(Activity a)
	{
		activity = a;
	}
}
