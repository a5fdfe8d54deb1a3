/*
 * Gets the system TelephonyManager once in the constructor and reads three values from it: the
 * device id, the SIM line-one number and the cell location.
 */
package com.cyrara.utils;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

/**
 * Android系统中手机设备工具类
 */
public class TelephonyUtil {
    private TelephonyManager tm = null;

    public TelephonyUtil(Context context){
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获得设备编号
     * @return
     */
    public String getDeviceId(){
        String result = "";
        // If the service lookup gave null, these methods return "" or null. Otherwise the
        // manager's own value is passed straight through, and that value may itself be null.
        if(tm != null){
            result = tm.getDeviceId();
        }
        return result;
    }

    /**
     * 获得SIM卡手机号
     * @return
     */
    public String getLine1Number(){
        String result = "";
        if(tm != null){
            result = tm.getLine1Number();
        }
        return result;
    }

    /**
     * 获得手机位置信息
     * @return
     */
    public CellLocation getCellLocation(){
        CellLocation result = null;
        if(tm != null){
            result = tm.getCellLocation();
        }
        return result;
    }
}
