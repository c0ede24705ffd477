/*
 * Receives payment outcomes from the billing receiver that CytalorSDK builds with this listener,
 * and turns them into toasts. For Google Play results it also calls native onPurchaseComplete on
 * the Cocos2d-x GL thread, passing the product id stored in CytalorSDK.mProductID when the
 * purchase started.
 */
package com.cytalor.heroapk;

import android.util.Log;
import android.widget.Toast;

import com.cytalor.android.trivialdrivesample.util.IabResult;
import com.cytalor.android.trivialdrivesample.util.Purchase;
import com.cytalor.platform.bean.BillingResult;
import com.cytalor.platform.billing.BillingStatus;
import com.cytalor.platform.listener.BillingResultListener;

class BillingResultHandler implements BillingResultListener {

	//第三方支付渠道的回调
	@Override
	public void thirdPartyBillingResult(BillingStatus status, BillingResult ret) {
		// Only a toast is shown here, so native code is not told of third-party results. A status
		// outside these four does nothing.
		switch (status) {
		case CANCEL://取消支付
			Toast.makeText(CytalorSDK.activity, "Third party payment is cancelled", Toast.LENGTH_SHORT)
					.show();
			break;
		case SUCCESS://支付成功
			Toast.makeText(CytalorSDK.activity, "Third party payment is successful", Toast.LENGTH_SHORT)
			.show();
			break;
		case FAIL://支付失败
			Toast.makeText(CytalorSDK.activity, "Third party payment is failed", Toast.LENGTH_SHORT)
			.show();
			break;
		case WAIT://支付在进行中
			Toast.makeText(CytalorSDK.activity, "Third party payment is in progress", Toast.LENGTH_SHORT)
			.show();
			break;
		}
	}

	//Google 支付的回调
	@Override
	public void billingResult(Purchase purchase, IabResult result) {
		Log.e("CytalorSDK", "billingResult: " + "purchase=" + purchase + ", result="
				+ result);

		// A null result leaves the data empty and takes the failure branch, so native code gets
		// PURCHASE_FAILED with an empty string.
		String data = "";
		if (result != null) 
		{
			data = result.getMessage();
		}
		
		// Both values are copied into finals before posting. The runnable therefore sends the
		// product id as it was when this callback ran, even if a later purchase changes mProductID
		// before the GL thread runs it.
		final String productId=CytalorSDK.mProductID;
		final String purchaseData=data;
		if (result != null && result.isSuccess()) 
		{
			Toast.makeText(CytalorSDK.activity, "Google payment is successful", Toast.LENGTH_SHORT)
			.show();
			
			CytalorSDK.activity.runOnGLThread(new Runnable()
			{
				@Override
				public void run() 
				{
					// The result message fills the strThirdPartyTransactionID parameter of
					// onPurchaseComplete.
					CytalorSDK.onPurchaseComplete(CytalorSDK.PURCHASE_ERROR_CODE_NO_ERROR, productId, purchaseData);
				}
				
			});
			
			Log.d("CytalorSDK", "pay success: " + data);
		} 
		else //payment failure
		{
			Toast.makeText(CytalorSDK.activity, "Google payment is failed", Toast.LENGTH_SHORT)
			.show();
			CytalorSDK.activity.runOnGLThread(new Runnable()
			{
				@Override
				public void run() 
				{
					CytalorSDK.onPurchaseComplete(CytalorSDK.PURCHASE_ERROR_CODE_PURCHASE_FAILED, 
							productId, purchaseData);
				}
				
			});
			Log.d("CytalorSDK", "pay failed: " + data);
		}
	}
	
}
