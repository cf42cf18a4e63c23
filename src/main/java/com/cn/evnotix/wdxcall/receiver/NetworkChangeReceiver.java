/*
 * Turns connectivity-change broadcasts into EventBus events. On each such broadcast it queries
 * NetworkUtil for overall availability, Wi-Fi, mobile data and connection type, prints them to
 * standard output, and posts a FlagHolder. Subscribers thus get a post on every broadcast, even
 * when availability has not changed.
 */
package com.cn.evnotix.wdxcall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.greenrobot.eventbus.EventBus;

import com.cn.evnotix.callcenter.model.FlagHolder;
import com.cn.evnotix.wdxcall.util.NetworkUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action reaching this receiver is ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Only this value decides what is posted; the other three are used just for logging.
            boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);

            boolean wifi = NetworkUtil.isWifiConnected(context);

            boolean mobileNetwork = NetworkUtil.isMobileConnected(context);

            int netWorkType = NetworkUtil.getConnectedType(context);
            System.out.println("网络状态：" + networkAvailable);
            System.out.println("wifi状态：" + wifi);
            System.out.println("移动网络状态：" + mobileNetwork);
            System.out.println("网络连接类型：" + netWorkType);
            // 通知订阅者网络是否可用
            if (networkAvailable) {
                // A FlagHolder true when the network is available, false otherwise, is posted
                // on the default EventBus.
                EventBus.getDefault().post(new FlagHolder(true));
            }else{
                EventBus.getDefault().post(new FlagHolder(false));
            }
        }
    }
}
