/*
 * Snapshot of unpack progress; CopyAssets fills only the two byte counts.
 */
package com.google.android.vending.expansion.zipfile;

public class DecompressProgressInfo
{
	//单位为byte
	public long mOverallTotal;
	public float mCurrentSpeed;
	public long mTimeRemaining;
	
	//单位为byte
	public long mOverallProgress;
}
