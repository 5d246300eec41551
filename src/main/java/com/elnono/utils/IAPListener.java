package com.elnono.utils;

import android.app.Activity;

public class IAPListener  {
    public native void RestorePurchase(String type);
    public  void IapInit() {}
 public    void purchase(String chargeType, int num, float price){this.sendPurchaseResult(true);}; //chargeType: 订购类型; price:金额; num:道具数量
    public native void sendPurchaseResult(boolean isOK);
    public static final int INIT_FINISH = 10000;
    public static final int BILL_FINISH = 10001;
    public static final int QUERY_FINISH = 10002;
    public static final int UNSUB_FINISH = 10003;
    private final String TAG = "IAPListener";
    private Activity mActivity;
    
    public IAPListener(Activity activity)
	{
		mActivity = activity;
	}

}
