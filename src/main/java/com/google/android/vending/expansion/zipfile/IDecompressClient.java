/*
 * Callbacks for a decompress run, called on the thread that created the DecompressProcesser, with
 * states given as these constants.
 */
package com.google.android.vending.expansion.zipfile;

public interface IDecompressClient
{
	public static int STATE_IDLE = 1;
	public static int STATE_DECOMPRESSING = 2;
	public static int STATE_COMPLETED = 3;
	public static int STATE_FAILED = 4;
	
	public void onDecompressStateChanged(int newState);
	public void onDecompressProgress(DecompressProgressInfo progress);
}
