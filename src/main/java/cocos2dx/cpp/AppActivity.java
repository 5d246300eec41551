package cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

import com.elnono.utils.PluginManager;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity{
	
	private IAPListener mListener;
	public static Activity mContext = null;
	private static boolean isCallExtiGame = false;
	public static Purchase mPurchase;
	
	public native void sendPurchaseError();
	public native void sendPurchaseOK();
	
    static {
        System.loadLibrary("cocos2dcpp");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        //初始化
        mContext  = this;
        PluginManager.getInstance().setActivityDelege(mContext);
        
        IAPHandler iapHandler = new IAPHandler(this);
        mListener = new IAPListener(this, iapHandler);

        mPurchase = Purchase.getInstance();//用于发起计费请求
        // 设置AppID
        try {
        	
				mPurchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		// 初始化购买点
        try {
        	mPurchase.init(mContext, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

@Override
public Cocos2dxGLSurfaceView onCreateView() {
    Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    // should create stencil buffer
    glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    
    return glSurfaceView;
}

    public static Object getActivity(){
    	 System.out.println("getActivity");
    	return mContext;
    }
    
    public static boolean getIsOpenMusic(){
    	return true;
    }
    public void Context(int orderType){
    	String payCode = "YOUR_PAYCODE_PREFIX"+orderType;
    	// 调用订购代码
    			mPurchase.order(mContext, payCode, mListener); 
    }
    public static void exit_game()
	{
    	System.exit(0);
	}
    public static void more_game(){
    }
}
