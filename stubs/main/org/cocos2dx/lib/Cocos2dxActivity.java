package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the cocos2d-x engine's activity (the engine is not served). Without the engine there
 * is no GL thread, so runOnGLThread runs the runnable on the calling thread.
 */
public class Cocos2dxActivity extends Activity
{
	public void runOnGLThread(Runnable runnable)
	{
		runnable.run();
	}
}
