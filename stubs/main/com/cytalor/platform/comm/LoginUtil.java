package com.cytalor.platform.comm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the platform SDK's login store (not served; see CytalorGameSDK): the login that the
 * platform saves after signing in, read from SharedPreferences.
 */
public class LoginUtil
{
	public static final String PREFERENCES = "cytalor_login";
	private static final LoginUtil instance = new LoginUtil();
	private Context context;

	public static LoginUtil getInstance()
	{
		return instance;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}

	private static SharedPreferences saved(Context context)
	{
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public String getUid(Context context)
	{
		return saved(context).getString("uid", null);
	}

	public String getUserName(Context context)
	{
		return saved(context).getString("user_name", null);
	}

	public String getToken(Context context)
	{
		return saved(context).getString("token", null);
	}

	public int getLoginType()
	{
		return saved(context).getInt("login_type", 0);
	}

	public boolean isLogin()
	{
		return getUid(context) != null;
	}
}
