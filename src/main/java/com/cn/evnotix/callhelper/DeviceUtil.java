/*
 * Identifies the device at login: getDeviceId returns the platform's ANDROID_ID, and getDeviceName
 * joins the manufacturer and model with a space.
 */
package com.cn.evnotix.callhelper;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtil {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
