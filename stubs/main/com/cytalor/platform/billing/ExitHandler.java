package com.cytalor.platform.billing;

import android.app.Activity;

import com.cytalor.platform.comm.LogHelp;

/**
 * Stand-in for the platform SDK's exit handler (not served; see CytalorGameSDK): logs its teardown.
 */
public class ExitHandler
{
	private static final ExitHandler instance = new ExitHandler();

	public static ExitHandler getInstance()
	{
		return instance;
	}

	public void onDestory(Activity activity)
	{
		LogHelp.i("ExitHandler", "onDestory");
	}
}
