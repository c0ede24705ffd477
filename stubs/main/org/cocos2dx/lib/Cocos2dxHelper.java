package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the cocos2d-x engine's helper (the engine is not served). The music and effect calls
 * are the engine's audio and are logged; terminateProcess ends the process.
 */
public class Cocos2dxHelper
{
	private static final String TAG = "Cocos2dxHelper";

	public static void pauseBackgroundMusic()
	{
		Log.i(TAG, "pauseBackgroundMusic");
	}

	public static void resumeBackgroundMusic()
	{
		Log.i(TAG, "resumeBackgroundMusic");
	}

	public static void stopBackgroundMusic()
	{
		Log.i(TAG, "stopBackgroundMusic");
	}

	public static void stopAllEffects()
	{
		Log.i(TAG, "stopAllEffects");
	}

	public static void terminateProcess()
	{
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
