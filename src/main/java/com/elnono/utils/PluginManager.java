package com.elnono.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class PluginManager {
    String DEBUGTAG = "PluginManager";
    private static PluginManager uniqueInstance = null;
    protected static Activity m_activity;
    protected IAPListener m_iapListener;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new PluginManager();
        }

        return uniqueInstance;
    }

    public void setActivityDelege(Activity pActivity) {
        m_activity = pActivity;
    }

    public static Object getActivity(){
    	 System.out.println("PluginManager getActivity");
    	return uniqueInstance;
    }
        
    public String getUDID() {
    	return UDID.getUDID(m_activity);
    }

    public void initPayMenut() {
    	m_iapListener = new IAPListener(m_activity);
    	m_iapListener.IapInit();
    }

    public void purchaseGoods(String chargeType, int num, float price) {
        m_iapListener.purchase(chargeType, num, price);
    }

    public void callExternal(String type, String value2, String value3, String value4) {
        switch (Integer.parseInt(type)) {
        case 100:
            exitGame();
            break;
        }
    }

    public void exitGame() {
    	m_activity.runOnUiThread(new Runnable() {
    		 
            @Override
            public void run() {
        		AlertDialog alertDialog = new AlertDialog.Builder(m_activity)
        				.setMessage("是否退出游戏?")
        				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
        					@Override
        					public void onClick(DialogInterface dialog, int which) {
        						m_activity.finish();
        						System.exit(0);
        					}
        				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
        					@Override
        					public void onClick(DialogInterface dialog, int which) {
        					}
        				}).create(); // 创建对话框        
        		alertDialog.show(); // 显示对话框                
            }
        });
    }
}
