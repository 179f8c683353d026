/*
 * Holds a Context and reads device data from the telephony service; of the declared fields, only
 * the device ID is fetched.
 */
package com.welmeto.framework.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 获取设备信息
 */
public class DeviceInfoModel {
    private String deviceid;
    private String number;
    private String networkoperator;
    private String simserialnumber;
    private String networkcountryiso;
    private String networkoperatorname;
    private String release;
    private String model;
    private String imsi;

    Context context;

    public DeviceInfoModel(Context context) {

        this.context = context;
    }

    public String getDeviceid() {
        // Each call queries TelephonyManager again and overwrites the cached field; reading the
        // device ID needs the READ_PHONE_STATE permission.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceid = tm.getDeviceId();

        return deviceid;
    }
}
