/*
 * Maps numeric login-status codes from the platform's notice receiver onto native callbacks and
 * toasts. Login success (0) and register success (2) report NO_ERROR through
 * CytalorSDK.onLoginOrRegisterComplete, and register also fires the register callback. Failure
 * (1), cancel (5) and missing game server (3) show a toast and report LOGIN_ERROR_CODE_FAILED,
 * while logout (4) reaches native onLogoutComplete on the GL thread.
 */
package com.cytalor.heroapk;

import android.widget.Toast;

import com.cytalor.platform.CytalorGameSDK;
import com.cytalor.platform.comm.LogHelp;
import com.cytalor.platform.listener.NoticeListener;

class LoginNoticeListener implements NoticeListener {
	@Override
	public void noticeResult(int status) {
		LogHelp.i("CytalorSDK", "noticeResult: " + status);
		// Codes outside 0 to 6 are only logged above; 6 just shows a toast.
		switch (status) {
		case 0:// 登录成功的动作
			CytalorSDK.onLoginOrRegisterComplete(CytalorSDK.LOGIN_ERROR_CODE_NO_ERROR, false);
			break;
		case 4:// 注销的动作
			// The navigation bar is hidden before native code learns of the logout. The channel
			// literal matches CytalorSDK's channel.
			CytalorGameSDK.getInstance().invisibleNavigationbar(CytalorSDK.activity);
			CytalorSDK.activity.runOnGLThread(new Runnable()
			{
				@Override
				public void run() 
				{
					CytalorSDK.onLogoutComplete("cytalor");
				}
				
			});
			break;
		case 6:// 更新的动作
			Toast.makeText(CytalorSDK.activity, "Upgrade successfully", Toast.LENGTH_SHORT)
					.show();
			break;
		case 2:// 注册成功的动作
			CytalorSDK.onLoginOrRegisterComplete(CytalorSDK.LOGIN_ERROR_CODE_NO_ERROR, true);
			
			break;
		case 3:// 游戏服务器不存在
			Toast.makeText(CytalorSDK.activity, "Game server is not exist",
					Toast.LENGTH_SHORT).show();
			CytalorSDK.onLoginOrRegisterComplete(CytalorSDK.LOGIN_ERROR_CODE_FAILED, false);
			break;
		case 1://登录失败
			Toast.makeText(CytalorSDK.activity, "Login Failed", Toast.LENGTH_SHORT)
			.show();
			CytalorSDK.onLoginOrRegisterComplete(CytalorSDK.LOGIN_ERROR_CODE_FAILED, false);
			break;
		case 5://登录取消
			Toast.makeText(CytalorSDK.activity, "Login cancelled", Toast.LENGTH_SHORT)
			.show();
			CytalorSDK.onLoginOrRegisterComplete(CytalorSDK.LOGIN_ERROR_CODE_FAILED, false);
			break;
		}
	}

}
