// Stand-in for the carrier billing SDK, which can't be had here: there is no billing
// service behind it, so every order is answered unpaid.
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
    public static final int INIT_OK = 100;
    public static final int UNPAID = 400;
    private static Purchase instance;

    public static Purchase getInstance() {
        if (instance == null) {
            instance = new Purchase();
        }
        return instance;
    }

    public void setAppInfo(String appId, String appKey) {
    }

    public void init(Context context, OnPurchaseListener listener) {
        listener.onInitFinish(INIT_OK);
    }

    public void order(Context context, String payCode, OnPurchaseListener listener) {
        listener.onBillingFinish(UNPAID, null);
    }

    public static String getReason(int code) {
        switch (code) {
        case INIT_OK:
            return "初始化成功";
        case UNPAID:
            return "未付费：没有计费服务";
        default:
            return "未知结果 " + code;
        }
    }
}
