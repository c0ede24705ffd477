package com.cytalor.platform.listener;

/**
 * Stand-in for the platform SDK's notice callback (not served; see CytalorGameSDK).
 */
public interface NoticeListener
{
	void noticeResult(int status);
}
