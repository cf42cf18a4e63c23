/*
 * Answers connectivity questions from the ConnectivityManager's active network, treating a missing
 * or unconnected network as none.
 */
package com.cn.evnotix.wdxcall.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    private static NetworkInfo activeNetwork(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return getConnectedType(context) == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        return getConnectedType(context) == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 已连接网络的类型，没有连接时为-1
     */
    public static int getConnectedType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // -1 matches neither TYPE_WIFI nor TYPE_MOBILE, so with no connection isWifiConnected and
        // isMobileConnected both return false.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
