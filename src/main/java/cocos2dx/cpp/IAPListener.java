package cocos2dx.cpp;

import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {

    private final String TAG = "IAPListener";
    private IAPHandler iapHandler;
    private AppActivity context;

    public IAPListener(AppActivity context, IAPHandler iapHandler) {
        super();
        this.context = context;
        this.iapHandler = iapHandler;
    }

    @Override
    public void onAfterApply() {

    }

    @Override
    public void onAfterDownload() {

    }

    @Override
    public void onBeforeApply() {

    }

    @Override
    public void onBeforeDownload() {

    }

    @Override
    public void onBillingFinish(int code, HashMap arg1) {
        Log.d(TAG, "billing finish, status code = " + code);
        String result = "订购结果：订购成功";
        iapHandler.obtainMessage(10001);
        switch (code) {
        case 102:
        case 104:
        	context.sendPurchaseOK();
            if (arg1 != null) {
                String temp = (String) arg1.get("LeftDay");
                if (temp != null && temp.trim().length() != 0) {
                    result += ",剩余时间 ： "
                            + (String) arg1.get("LeftDay");
                }
                temp = (String) arg1.get("OrderId");
                if (temp != null && temp.trim().length() != 0) {
                    result += ",OrderID ： "
                            + (String) arg1.get("OrderId");
                }
                temp = (String) arg1.get("Paycode");
                if (temp != null && temp.trim().length() != 0) {
                    result += ",Paycode:" + arg1.get("Paycode");
                }
                temp = (String) arg1.get("TradeID");
                if (temp != null && temp.trim().length() != 0) {
                    result += ",tradeID:" + arg1.get("TradeID");
                }
                temp = (String) arg1.get("OrderType");
                if (temp != null && temp.trim().length() != 0) {
                    result += ",ORDERTYPE:" + arg1.get("OrderType");
                }

            }
        	break;
        default:
        	context.sendPurchaseError();
            result = "订购结果：" + Purchase.getReason(code);
            break;
        }

        System.out.println(result);
    }

    @Override
    public void onInitFinish(int code) {
    }

    @Override
    public void onQueryFinish(int code, HashMap arg1) {
        Log.d(TAG, "license finish, status code = " + code);
        String result = "查询结果：";
        iapHandler.obtainMessage(10002);
        switch (code) {
        case 101:
            result = "查询成功,该商品已购买";

            String temp = (String) arg1.get("LeftDay");
            if (temp != null && temp.trim().length() != 0) {
                result += ",剩余时间 ： " + (String) arg1.get("LeftDay");
            }
            temp = (String) arg1.get("OrderId");
            if (temp != null && temp.trim().length() != 0) {
                result += ",OrderID ： "
                        + (String) arg1.get("OrderId");
            }
            temp = (String) arg1.get("Paycode");
            if (temp != null && temp.trim().length() != 0) {
                result += ",Paycode:"
                        + arg1.get("Paycode");
            }
            break;
        default:
            result += Purchase.getReason(code);
            break;
        }

        System.out.println(result);
    }

    @Override
    public void onUnsubscribeFinish(int code) {
        String result = "退订结果：" + Purchase.getReason(code);

        System.out.println(result);
    }
}
