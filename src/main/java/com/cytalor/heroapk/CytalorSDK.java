/*
 * Bridges a Cocos2d-x game's native code to the platform login and billing SDK, Google Play
 * expansion files, Facebook App Events and AppsFlyer, all through static state set up by init.
 * Native code calls the public static methods, and those that need UI work post a message to
 * mainThreadHandler, which runs login, payment and Plus One visibility on the thread that called
 * init. Results come back through the notice and billing listeners and reach native code via the
 * native methods, mostly queued with runOnGLThread. init must run before any other method, because
 * every path reads activity, the handler or the SDK objects it creates.
 */
package com.cytalor.heroapk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.plus.PlusOneButton;
import com.cytalor.billing.BillingUtils;
import com.cytalor.platform.CytalorGameSDK;
import com.cytalor.platform.billing.ExitHandler;
import com.cytalor.platform.comm.BillingReceiver;
import com.cytalor.platform.comm.LoginUtil;
import com.cytalor.platform.comm.NoticeReceiver;
import com.cytalor.platform.listener.BillingResultListener;
import com.cytalor.platform.listener.NoticeListener;
import com.dalrevel.downloader.DownloaderActivity;
import com.dalrevel.downloader.GooglePlayDownloader;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CytalorSDK {
	
	private static final String TAG = "CytalorSDK";
	/**
	 * Created in init on the calling thread's looper. loginCenter, purchase and
	 * setGooglePlusOneButtonVisible throw NullPointerException if called before init.
	 */
	private static Handler mainThreadHandler;
	/**
	 * Message.what values understood by mainThreadHandler; each posting method sets exactly one of
	 * them.
	 */
	private static final int MESSAGE_ID_GAME_OPEN_LOGIN_CENTER = 1;
	private static final int MESSAGE_ID_GAME_PURCHASE = 2;
	private static final int MESSAGE_ID_SET_GOOGLEPLUS_VISIBIBLE=3;
	/**
	 * Package-private so the listeners in this package can show toasts and reach the GL thread; it
	 * is set first in init.
	 */
	static Cocos2dxActivity activity;
	/**
	 * Channel name passed to the native login and register callbacks.
	 */
	private static final String channel="cytalor";

	private static NoticeReceiver noticeReceiver;
	private static BillingReceiver billingReceiver;
	/**
	 * Shared by the purchase handler, onActivityResult and onDestroy.
	 */
	private static BillingUtils billingUtils;
	private static PlusOneButton mPlusOneButton;
	
	//记录购买时的productId，以便在支付结果返回时回传
	static String mProductID="";
	
	/**
	 * When true, init checks the expansion file first; when false, init tells native code at once
	 * that the resource package is not ready.
	 */
	private static boolean mUseExtZipFile=true;
	
	/**
	 * Both listeners are created at class load and handed to the receivers built in init.
	 */
	static NoticeListener noticeListener = new LoginNoticeListener();
	static BillingResultListener billingResultListener = new BillingResultHandler();
	
	private static AppEventsLogger mFacebookAppEvents;
	
	private Boolean successInitialized = null;
	
	/**
	 * Must run once, on a thread with a Looper, before native code calls anything else. Order
	 * matters: activity is stored first because the download callback, the SDK setup and the
	 * handler all read it, and the handler is built before the closing call that hides the Plus
	 * One button, since that call posts to it.
	 */
	public static void init(Cocos2dxActivity ac,PlusOneButton button) {
		activity=ac;
		mPlusOneButton=button;
		if (mUseExtZipFile)
		{
			GooglePlayDownloader.PrepareExpansionFile(
					activity,
					"YOUR_BASE64_PUBLIC_KEY",
					new DownloaderActivity.ExpansionFileDownloadListener() {
						@Override
						public void onComplete(int resultCode, String msg) {
							// On success native code learns the package is ready, on the GL
							// thread. Any other code reports not ready and shows a dialog whose
							// only button just closes it.
							switch (resultCode)
							{
							case RESULT_CODE_NO_ERROR:
								activity.runOnGLThread(new Runnable()
								{
									@Override
									public void run() 
									{
										onResourcePackagePrepare();
									}

								});
								break;
							default:
								onResourcePackageNotPrepare();
								
								AlertDialog.Builder builder=new AlertDialog.Builder(activity);
								builder.setTitle(android.R.string.dialog_alert_title).
								setMessage(R.string.dialog_content_resource_package_not_found).
								setNegativeButton(android.R.string.yes, new DialogInterface.OnClickListener() 
								{
									@Override
									public void onClick(DialogInterface dialog, int which) 
									{
									}
								}).
								show();
								break;
							}
							
						}
				});
		}
		else
		{
			onResourcePackageNotPrepare();
		}
		
		CytalorGameSDK.getInstance().setEnableDebug(true);
		
		CytalorGameSDK.getInstance().initialize(activity.getApplicationContext(), activity.getPackageName(), activity.getRequestedOrientation());
		// The receivers are built after initialize and route platform broadcasts to the two
		// listeners.
		noticeReceiver = new NoticeReceiver(activity, noticeListener);
		billingReceiver = new BillingReceiver(activity, billingResultListener);
		
		billingUtils = new BillingUtils(activity);
		
		
		//初始化Facebook App Events
		FacebookSdk.sdkInitialize(activity);
		mFacebookAppEvents = AppEventsLogger.newLogger(activity);
		
		
		//初始化AppsFlyer
		AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
		AppsFlyerLib.sendTracking(activity.getApplicationContext());
		
		// A no-argument Handler binds to the Looper of the thread running init, so the work below
		// runs there whichever thread posted the message. Messages are handled in the order sent.
		mainThreadHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MESSAGE_ID_GAME_OPEN_LOGIN_CENTER:
					CytalorGameSDK.getInstance().login(activity);
					break;
				case MESSAGE_ID_GAME_PURCHASE:
					// The product id is stored before pay starts so BillingResultHandler can
					// return it with the result.
					mProductID=msg.getData().getString("product_id");
					CytalorGameSDK.getInstance().pay(activity,billingUtils, mProductID);
					break;
				case MESSAGE_ID_SET_GOOGLEPLUS_VISIBIBLE:
					if (mPlusOneButton!=null)
					{
						int visible=View.GONE;
						// arg1 of 1 means visible; any other value, including the 0 sent for
						// false, gives GONE. A null button makes this a no-op.
						if (msg.arg1==1)
							visible=View.VISIBLE;
						
						mPlusOneButton.setVisibility(visible);
					}
					break;
				}
			}
		};
		
		setGooglePlusOneButtonVisible(false);
	}
	
	/**
	 * Error codes passed to native onLoginCenterComplete; LoginNoticeListener sends NO_ERROR or
	 * FAILED.
	 */
	public static final int LOGIN_ERROR_CODE_NO_ERROR=0;
	public static final int LOGIN_ERROR_CODE_INITIALIZE_FAILED=-1;
	public static final int LOGIN_ERROR_CODE_NEED_VERIFY_SESSION_UID = 1;
	public static final int LOGIN_ERROR_CODE_FAILED=-2;
	
	
	
	/**
	 * Reads the session from LoginUtil on the calling thread, then builds a query-style string on
	 * the GL thread and calls native onLoginCenterComplete. When register is true it then calls
	 * onRegisterComplete with the same data. For token abc, login type 1, uid 42 and user bob the
	 * data is token=abc&login_type=1&uid=42&user_name=bob; values are not escaped, and a null
	 * value appears as null.
	 */
	static void onLoginOrRegisterComplete(int errorCode,boolean register)
	{
		final String uid=LoginUtil.getInstance().getUid(activity);
		final String userName=LoginUtil.getInstance().getUserName(activity);
		final String token=LoginUtil.getInstance().getToken(activity);
		final int loginType=LoginUtil.getInstance().getLoginType();
		activity.runOnGLThread(new Runnable(){

			@Override
			public void run() {
				StringBuilder strDatas=new StringBuilder();
				strDatas.append("token=").append(token);
				strDatas.append("&login_type=").append(loginType);
				strDatas.append("&uid=").append(uid);
				strDatas.append("&user_name=").append(userName);
				
				onLoginCenterComplete(channel,errorCode,uid,strDatas.toString());
				if (register)
				{
					onRegisterComplete(channel,errorCode,uid,strDatas.toString());
				}
			}
			
		});
	}
	public static void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only request code 10001 is forwarded to the IAB helper; other results are ignored here.
		// This needs billingUtils, which init creates.
		if (requestCode == 10001) {
			billingUtils.IabHelper().handleActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Forwards the activity pause to the platform navigation bar, Facebook App Events and
	 * AppsFlyer; onResume mirrors it.
	 */
	public static void onPause()
	{
		CytalorGameSDK.getInstance().invisibleNavigationbar(activity);
		AppEventsLogger.deactivateApp(activity); 
		
		AppsFlyerLib.onActivityPause(activity);
	}
	public static void onResume()
	{
		CytalorGameSDK.getInstance().showNavigationbar(activity);
		AppEventsLogger.activateApp(activity); 
		AppsFlyerLib.onActivityResume(activity);
	}
	/**
	 * Releases the billing helper and both receivers and lets ExitHandler clean up. Calling it
	 * without init throws NullPointerException on billingUtils.
	 */
	public static void onDestroy()
	{
		CytalorGameSDK.getInstance().onDestoryNavigationbar(activity);
		billingUtils.onDestory();
		noticeReceiver.onDestory();
		
		billingReceiver.onDestory();
		ExitHandler.getInstance().onDestory(activity);
	}
	
	/**
	 * Implemented in the game's native library. The shown callers queue them on the GL thread with
	 * runOnGLThread, apart from onResourcePackageNotPrepare, which init and the download listener
	 * call directly.
	 */
	native public static void onLoginCenterComplete(String channel,int nErrorCode,String strUid,String strDatas);
	native public static void onRegisterComplete(String channel,int nErrorCode,String strUid,String strDatas);
	native public static void onLogoutComplete(String channel);
	
	native public static void onPurchaseComplete(int nErrorCode,String strProductID,String strThirdPartyTransactionID);
	
	native public static void onResourcePackagePrepare();
	native public static void onResourcePackageNotPrepare();
	
	/**
	 * Codes for native onPurchaseComplete. BillingResultHandler sends NO_ERROR on a successful
	 * Google purchase and PURCHASE_FAILED otherwise.
	 */
	public static final int PURCHASE_ERROR_CODE_NO_ERROR=0;
	public static final int PURCHASE_ERROR_CODE_NOT_LOGIN=-1;
	public static final int PURCHASE_ERROR_CODE_ORDER_EXCEPTION=-2;
	public static final int PURCHASE_ERROR_CODE_PURCHASE_FAILED=-3;
	
	public static boolean isLogin()
	{
		return LoginUtil.getInstance().isLogin();
	}
	
	/**
	 * Posts rather than calling login directly, so the login UI opens on the handler's thread.
	 */
	public static void loginCenter()
	{
		Message retMsg=new Message();
		retMsg.what=MESSAGE_ID_GAME_OPEN_LOGIN_CENTER;
		
		mainThreadHandler.sendMessage(retMsg);
	}
	
	/**
	 * Splits param into pairs on split, then each pair on subSplit; both are regular expressions.
	 * With & and =, the input a=1&b&c=2=3 maps a to 1, b to an empty string, and c to 2, dropping
	 * the part after the second =. A lone = splits to nothing and is skipped, an empty param
	 * yields one empty key, a repeated key keeps the last value, and a null param throws.
	 */
	public static Bundle parseParameters(String param,String split,String subSplit)
	{
		Bundle bundle=new Bundle();
		String[] params=param.split(split);
		
		for (String pair:params)
		{
			String[] kv=pair.split(subSplit);
			if (kv.length<1)
				continue;
			
			if (kv.length==1)
			{
				bundle.putString(kv[0], "");
			}
			else
			{
				bundle.putString(kv[0], kv[1]);
			}
		}
		
		return bundle;
	}
	
	/**
	 * Builds length characters drawn uniformly from lowercase letters and digits, using a fresh
	 * Random. Zero or a negative length gives an empty string.
	 */
	public static String getRandomString(int length) {   
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";   
        Random random = new Random();   
        StringBuffer sb = new StringBuffer();   
        for (int i = 0; i < length; i++) {   
            int number = random.nextInt(str.length());   
            sb.append(str.charAt(number));   
        }   
        return sb.toString();   
    }  
	
	/**
	 * Channel prefix, then millis in lowercase hex, then 10 random characters. For example,
	 * "cytalor" at 1500000000000 ms gives "cytalor15d3ef79800" plus 10 characters. A null channel
	 * becomes the prefix "null".
	 */
	public static String generateUniqueString(String channel)
	{
		long now=System.currentTimeMillis();
		StringBuilder strBuilder=new StringBuilder(String.valueOf(channel));
		strBuilder.append(Long.toHexString(now)).append(getRandomString(10));
	
		return strBuilder.toString();
	}
	
	/**
	 * Only packs the arguments into a message. The handler reads product_id, stores it in
	 * mProductID and starts payment on its own thread, so the result arrives later through
	 * BillingResultHandler.
	 */
	public static void purchase(String channel,String productid,String parameters)
	{
		Message retMsg=new Message();
		retMsg.what=MESSAGE_ID_GAME_PURCHASE;
		
		Bundle bundle=new Bundle();
		bundle.putString("channel",channel);
		bundle.putString("product_id", productid);
		bundle.putString("parameters",parameters);
		retMsg.setData(bundle);
		
		mainThreadHandler.sendMessage(retMsg);
	}
	
	/**
	 * Parses role data such as purchase_callback_url=U&role_id=7&server_id=3, gives the platform
	 * server the URL U?role=7&server=3, then reports play for server 3 and role 7. A missing key
	 * shows up as null in the URL, and U cannot itself contain & or = because the split would cut
	 * it.
	 */
	public static void onRoleLoaded(String parameters)
	{
		Bundle bundle=parseParameters(parameters,"&","=");
		
		StringBuilder strBuilder=new StringBuilder(String.valueOf(bundle.getString("purchase_callback_url")));
		strBuilder.append("?role=").append(bundle.getString("role_id"));
		strBuilder.append("&server=").append(bundle.getString("server_id"));
		CytalorGameSDK.getInstance().setGameServer(activity, strBuilder.toString());
		
		CytalorGameSDK.getInstance().reportGamePlay(activity,bundle.getString("server_id"), bundle.getString("role_id"));
	}
	
	//将游戏传入的FBSDK事件名和参数名转换为Facebook SDK使用的名称，无法识别时原样返回
	private static String ConvertFBSDKEventString(String szEventName)
	{
		// Unknown names fall through unchanged: {FBSDKAppEventNameRated} becomes fb_mobile_rate,
		// while fb_mobile_rate stays as it is. Event names, parameter names and the two yes/no
		// value tokens share this one table, and a null argument throws.
		String szReturn = szEventName;
		if(szEventName.equals("{FBSDKAppEventNameAchievedLevel}"))
		{
			szReturn = "fb_mobile_level_achieved";
		}
		else if(szEventName.equals("{FBSDKAppEventNameAddedPaymentInfo}"))
		{
			szReturn = "fb_mobile_add_payment_info";
		}
		else if(szEventName.equals("{FBSDKAppEventNameAddedToCart}"))
		{
			szReturn = "fb_mobile_add_to_cart";
		}
		else if(szEventName.equals("{FBSDKAppEventNameAddedToWishlist}"))
		{
			szReturn = "fb_mobile_add_to_wishlist";
		} 
		else if(szEventName.equals("{FBSDKAppEventNameCompletedRegistration}"))
		{
			szReturn = "fb_mobile_complete_registration";
		}
		else if(szEventName.equals("{FBSDKAppEventNameCompletedTutorial}"))
		{
			szReturn = "fb_mobile_tutorial_completion";
		}
		else if(szEventName.equals("{FBSDKAppEventNameInitiatedCheckout}"))
		{
			szReturn = "fb_mobile_initiated_checkout";
		}
		else if(szEventName.equals("{FBSDKAppEventNameRated}"))
		{
			szReturn = "fb_mobile_rate";
		}
		else if(szEventName.equals("{FBSDKAppEventNameSearched}"))
		{
			szReturn = "fb_mobile_search";
		}
		else if(szEventName.equals("{FBSDKAppEventNameSpentCredits}"))
		{
			szReturn = "fb_mobile_spent_credits";
		}
		else if(szEventName.equals("{FBSDKAppEventNameUnlockedAchievement}"))
		{
			szReturn = "fb_mobile_achievement_unlocked";
		}
		else if(szEventName.equals("{FBSDKAppEventNameViewedContent}"))
		{
			szReturn = "fb_mobile_content_view";
		} 

		else if(szEventName.equals("{FBSDKAppEventParameterNameContentID}"))
		{
			szReturn = "fb_content_id";
		}
		else if(szEventName.equals("{FBSDKAppEventParameterNameContentType}"))
		{
			szReturn = "fb_content_type";
		}
		else if(szEventName.equals("{FBSDKAppEventParameterNameCurrency}"))
		{
			szReturn = "fb_currency";
		}
		else if(szEventName.equals("{FBSDKAppEventParameterNameDescription}"))
		{
			szReturn = "fb_description";
		}
		else if(szEventName.equals("{FBSDKAppEventParameterNameLevel}"))
		{
			szReturn = "fb_level";
		}
		else if(szEventName.equals("{FBSDKAppEventParameterNameMaxRatingValue}"))
		{
			szReturn = "fb_max_rating_value";
		} 
		else if(szEventName.equals("{FBSDKAppEventParameterNameNumItems}"))
		{
			szReturn = "fb_num_items";
		}
		else if(szEventName.equals("{FBSDKAppEventParameterNamePaymentInfoAvailable}"))
		{
			szReturn = "fb_payment_info_available";
		}
		else if(szEventName.equals("{FBSDKAppEventParameterNameRegistrationMethod}"))
		{
			szReturn = "fb_registration_method";
		}
		else if(szEventName.equals("{FBSDKAppEventParameterNameSearchString}"))
		{
			szReturn = "fb_search_string";
		}
		else if(szEventName.equals("{FBSDKAppEventParameterNameSuccess}"))
		{
			szReturn = "fb_success";
		}
		else if(szEventName.equals("{FBSDKAppEventParameterValueYes}"))
		{
			szReturn = "1";
		}
		else if(szEventName.equals("{FBSDKAppEventParameterValueNo}"))
		{
			szReturn = "0";
		}

		return szReturn;
	}
	
	/**
	 * Same splitting rules as parseParameters, except that each key goes through
	 * ConvertFBSDKEventString; values are kept as written.
	 */
	public static Bundle parseFacebookParameters(String param,String split,String subSplit)
	{
		Bundle bundle=new Bundle();
		String[] params=param.split(split);
		
		for (String pair:params)
		{
			String[] kv=pair.split(subSplit);
			if (kv.length<1)
				continue;
			
			String szKey=ConvertFBSDKEventString(kv[0]);
			
			if (kv.length==1)
			{
				bundle.putString(szKey, "");
			}
			else
			{
				bundle.putString(szKey, kv[1]);
			}
		}
		
		return bundle;
	}
	
	public static int parseIntegerValue(String value,int iValueDef)
	{
		// Null or empty text returns the default at once. Text that Integer.valueOf rejects, such
		// as 1.5 or 3000000000 (which overflows int), prints the stack trace and also returns the
		// default.
		int iValue=iValueDef;
		if (value==null||value.length()==0)
			return iValue;
		
		try 
		{ 
			iValue = Integer.valueOf(value); 
		} 
		catch (NumberFormatException e) 
		{ 
			e.printStackTrace(); 
		} 
		
		return iValue;
	}
	
	public static double parseDoubleValue(String value,double fValueDef)
	{
		// Works like parseIntegerValue but for double: 2.5 gives 2.5, and abc gives the default
		// after a printed stack trace.
		double fValue=fValueDef;
		if (value==null||value.length()==0)
			return fValue;
		
		try 
		{ 
			fValue = Double.valueOf(value); 
		} 
		catch (NumberFormatException e) 
		{ 
			e.printStackTrace(); 
		} 
		
		return fValue;
	}
	
	//无法识别的货币代码时使用USD
	public static Currency parseCurrency(String code)
	{
		// A null code makes Currency.getInstance throw NullPointerException, which the broad catch
		// also turns into USD.
		Currency currency;
		try { 
			currency  = Currency.getInstance(code); 
		} catch (Exception e) { 
			e.printStackTrace(); 
			currency=  Currency.getInstance("USD");
		} 
		
		return currency;
	}
	
	/**
	 * szParameters carries the numeric inputs (amount, currency, sum) and szMap the Facebook
	 * parameters; szType and szMap must be non-null. Any other szType logs nothing.
	 */
	public static void facebookAppEvent(String szType,String szEventId,String szParameters,String szMap)
	{
		Log.d(TAG, "facebookAppEvent:szType=" + szType + ",szEventId=" + szEventId + ",szParameters=" + szParameters + ",szMap=" + szMap);
		Bundle param=parseParameters(szParameters, "&", "=");
		
		if (szType.equals("logPurchase"))
		{
			// A purchase lacking either amount or currency is dropped, and an amount that does not
			// parse logs as 0. For example, amount=5&currency=EUR logs 5 euros.
			if (param.containsKey("amount")&&param.containsKey("currency"))
			{
				BigDecimal amount=new BigDecimal(parseDoubleValue(param.getString("amount"),0));
				Currency currency=parseCurrency(param.getString("currency"));
				
				if (szMap.length()>0)
				{
					mFacebookAppEvents.logPurchase(amount, currency,parseFacebookParameters(szMap,"&","="));
				}
				else
				{
					mFacebookAppEvents.logPurchase(amount, currency);
				}
			}
		}
		else if (szType.equals("logEvent"))
		{
			// One of four logEvent overloads is chosen by whether szMap has content and whether
			// szParameters carries sum. The event id is converted in every case.
			if (szMap.length()>0)
			{
				if (param.containsKey("sum"))
				{
					double sum=parseDoubleValue(param.getString("sum"),0);
					mFacebookAppEvents.logEvent(ConvertFBSDKEventString(szEventId), sum, parseFacebookParameters(szMap,"&","="));
				}
				else
				{
					mFacebookAppEvents.logEvent(ConvertFBSDKEventString(szEventId), parseFacebookParameters(szMap,"&","="));
				}
			}
			else
			{
				if (param.containsKey("sum"))
				{
					double sum=parseDoubleValue(param.getString("sum"),0);
					mFacebookAppEvents.logEvent(ConvertFBSDKEventString(szEventId), sum);
				}
				else
				{
					mFacebookAppEvents.logEvent(ConvertFBSDKEventString(szEventId));
				}
			}
			
			
		}
	}

	
	//将游戏传入的AppsFlyer事件名和参数名转换为AppsFlyer使用的名称，无法识别时原样返回
	private static String ConvertAppsflyerEventString(String szEventName)
	{
		// Same pattern as ConvertFBSDKEventString with the AppsFlyer names: {AFEventPurchase}
		// becomes af_purchase, and an unknown name is returned unchanged.
		String szReturn = szEventName;
		if(szEventName.equals("{AFEventLevelAchieved}"))
		{
			szReturn = "af_level_achieved";
		}
		else if(szEventName.equals("{AFEventAddPaymentInfo}"))
		{
			szReturn = "af_add_payment_info";
		}
		else if(szEventName.equals("{AFEventAddToCart}"))
		{
			szReturn = "af_add_to_cart";
		}
		else if(szEventName.equals("{AFEventAddToWishlist}"))
		{
			szReturn = "af_add_to_wishlist";
		}
		else if(szEventName.equals("{AFEventCompleteRegistration}"))
		{
			szReturn = "af_complete_registration";
		}
		else if(szEventName.equals("{AFEventTutorial_completion}"))
		{
			szReturn = "af_tutorial_completion";
		}
		else if(szEventName.equals("{AFEventInitiatedCheckout}"))
		{
			szReturn = "af_initiated_checkout";
		}
		else if(szEventName.equals("{AFEventPurchase}"))
		{
			szReturn = "af_purchase";
		}
		else if(szEventName.equals("{AFEventRate}"))
		{
			szReturn = "af_rate";
		}
		else if(szEventName.equals("{AFEventSearch}"))
		{
			szReturn = "af_search";
		}
		else if(szEventName.equals("{AFEventSpentCredits}"))
		{
			szReturn = "af_spent_credits";
		}
		else if(szEventName.equals("{AFEventAchievementUnlocked}"))
		{
			szReturn = "af_achievement_unlocked";
		}
		else if(szEventName.equals("{AFEventContentView}"))
		{
			szReturn = "af_content_view";
		}
		else if(szEventName.equals("{AFEventTravelBooking}"))
		{
			szReturn = "af_travel_booking";
		}
		else if(szEventName.equals("{AFEventShare}"))
		{
			szReturn = "af_share";
		}
		else if(szEventName.equals("{AFEventInvite}"))
		{
			szReturn = "af_invite";
		}
		else if(szEventName.equals("{AFEventLogin}"))
		{
			szReturn = "af_login";
		}
		else if(szEventName.equals("{AFEventReEngage}"))
		{
			szReturn = "af_re_engage";
		}
		else if(szEventName.equals("{AFEventUpdate}"))
		{
			szReturn = "af_update";
		}
		else if(szEventName.equals("{AFEventOpenedFromPushNotification}"))
		{
			szReturn = "af_opened_from_push_notification";
		}

		else if(szEventName.equals("{AFEventParamLevel}"))
		{
			szReturn = "af_level";
		}
		else if(szEventName.equals("{AFEventParamScore}"))
		{
			szReturn = "af_score";
		}
		else if(szEventName.equals("{AFEventParamSuccess}"))
		{
			szReturn = "af_success";
		}
		else if(szEventName.equals("{AFEventParamPrice}"))
		{
			szReturn = "af_price";
		}
		else if(szEventName.equals("{AFEventParamContentType}"))
		{
			szReturn = "af_content_type";
		}
		else if(szEventName.equals("{AFEventParamContentId}"))
		{
			szReturn = "af_content_id";
		} 
		else if(szEventName.equals("{AFEventParamContentList}"))
		{
			szReturn = "af_content_list";
		}
		else if(szEventName.equals("{AFEventParamCurrency}"))
		{
			szReturn = "af_currency";
		}
		else if(szEventName.equals("{AFEventParamQuantity}"))
		{
			szReturn = "af_quantity";
		} 
		else if(szEventName.equals("{AFEventParamRegistrationMethod}"))
		{
			szReturn = "af_registration_method";
		} 
		else if(szEventName.equals("{AFEventParamPaymentInfoAvailable}"))
		{
			szReturn = "af_payment_info_available";
		} 
		else if(szEventName.equals("{AFEventParamMaxRatingValue}"))
		{
			szReturn = "af_max_rating_value";
		} 
		else if(szEventName.equals("{AFEventParamRatingValue}"))
		{
			szReturn = "af_rating_value";
		} 
		else if(szEventName.equals("{AFEventParamSearchString}"))
		{
			szReturn = "af_search_string";
		}
		else if(szEventName.equals("{AFEventParamDateA}"))
		{
			szReturn = "af_date_a";
		}
		else if(szEventName.equals("{AFEventParamDateB}"))
		{
			szReturn = "af_date_b";
		}
		else if(szEventName.equals("{AFEventParamDestinationA}"))
		{
			szReturn = "af_destination_a";
		}
		else if(szEventName.equals("{AFEventParamDestinationB}"))
		{
			szReturn = "af_destination_b";
		}
		else if(szEventName.equals("{AFEventParamDescription}"))
		{
			szReturn = "af_description";
		}
		else if(szEventName.equals("{AFEventParamClass}"))
		{
			szReturn = "af_class";
		}
		else if(szEventName.equals("{AFEventParamEventStart}"))
		{
			szReturn = "af_event_start";
		}
		else if(szEventName.equals("{AFEventParamEventEnd}"))
		{
			szReturn = "af_event_end";
		}
		else if(szEventName.equals("{AFEventParamLat}"))
		{
			szReturn = "af_lat";
		}
		else if(szEventName.equals("{AFEventParamLong}"))
		{
			szReturn = "af_long";
		}
		else if(szEventName.equals("{AFEventParamCustomerUserId}"))
		{
			szReturn = "af_customer_user_id";
		}
		else if(szEventName.equals("{AFEventParamValidated}"))
		{
			szReturn = "af_validated";
		}
		else if(szEventName.equals("{AFEventParamRevenue}"))
		{
			szReturn = "af_revenue";
		}
		else if(szEventName.equals("{AFEventParamReceiptId}"))
		{
			szReturn = "af_receipt_id";
		}
		else if(szEventName.equals("{AFEventParam1}"))
		{
			szReturn = "af_param_1";
		}
		else if(szEventName.equals("{AFEventParam2}"))
		{
			szReturn = "af_param_2";
		}
		else if(szEventName.equals("{AFEventParam3}"))
		{
			szReturn = "af_param_3";
		}
		else if(szEventName.equals("{AFEventParam4}"))
		{
			szReturn = "af_param_4";
		}
		else if(szEventName.equals("{AFEventParam5}"))
		{
			szReturn = "af_param_5";
		}
		else if(szEventName.equals("{AFEventParam6}"))
		{
			szReturn = "af_param_6";
		}
		else if(szEventName.equals("{AFEventParam7}"))
		{
			szReturn = "af_param_7";
		}
		else if(szEventName.equals("{AFEventParam8}"))
		{
			szReturn = "af_param_8";
		}
		else if(szEventName.equals("{AFEventParam9}"))
		{
			szReturn = "af_param_9";
		}
		else if(szEventName.equals("{AFEventParam10}"))
		{
			szReturn = "af_param_10";
		}

		return szReturn;
	}

	//af_level与af_score转换为int，af_revenue转换为double，其它保持字符串
	private static Object parseAppsflyerValue(String key,String s)
	{
		Object o=s;
		// The key is checked after conversion, so {AFEventParamLevel}=5 yields Integer 5. A bad
		// number becomes 0 rather than failing.
		if (key.equals("af_level") || key.equals("af_score")) {
			o= parseIntegerValue(s,0); 
		}
		else if (key.equals("af_revenue")) {
			o= parseDoubleValue(s,0); 
		}
		
		return o;
	}
	
	/**
	 * Same splitting rules as parseParameters. Keys are converted first and then decide the value
	 * type, while a pair with no value stores an empty string even for af_level, af_score or
	 * af_revenue.
	 */
	private static Map<String, Object> parseAppsflyerParameters(String param,String split,String subSplit)
	{
		Map<String, Object> map= new HashMap<String, Object>();
		String[] params=param.split(split);
		
		for (String pair:params)
		{
			String[] kv=pair.split(subSplit);
			if (kv.length<1)
				continue;
			String szKey = ConvertAppsflyerEventString(kv[0]);
			
			if (kv.length==1)
			{
				map.put(szKey, "");
			}
			else
			{
				map.put(szKey, parseAppsflyerValue(szKey,kv[1]));
			}
		}
		
		return map;
	}

	/**
	 * Converts the event id and the parameters, then sends them to AppsFlyer with the activity as
	 * context. An empty szParameters sends a map holding one empty key.
	 */
	public static void appsflyerEvent(String szEventId,String szParameters)
	{
		Log.d(TAG, "AppsflyerEvent:szEventId=" + szEventId + ",szParameters=" + szParameters);
		String szEvent = ConvertAppsflyerEventString(szEventId);
		Map<String, Object> mapParameters = parseAppsflyerParameters(szParameters, "&", "=");
		AppsFlyerLib.trackEvent(activity, szEvent, mapParameters);
	}
	
	/**
	 * Posts instead of touching the view, so visibility changes on the handler's thread. init
	 * calls it with false, so the button starts hidden.
	 */
	public static void setGooglePlusOneButtonVisible(boolean bVisible)
	{
		Message retMsg=new Message();
		retMsg.what=MESSAGE_ID_SET_GOOGLEPLUS_VISIBIBLE;
		
		retMsg.arg1=bVisible?1:0;
		
		mainThreadHandler.sendMessage(retMsg);
	}
	
	
	
}
