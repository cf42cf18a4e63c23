/*
 * Provides static helpers shared across screens: toasts and alerts, the logged-in user's CallInfo
 * stored through AppContext, navigation to the home, login and browser pages, a Wi-Fi lock,
 * hang-up, and starting or stopping WDXCService. Login state comes from the cached CallInfo:
 * isLoggedIn is true only when its user id is non-empty, and cacheUserInfo is what stores that id
 * after a login reply.
 */
package com.cn.evnotix.callhelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telecom.TelecomManager;
import android.widget.Toast;

import com.cn.evnotix.callcenter.common.AppContext;
import com.cn.evnotix.callcenter.model.CallInfo;
import com.cn.evnotix.login.LoginActivity;
import com.cn.evnotix.wdxcall.WDXCService;
import com.cn.evnotix.wdxcall.WDXCall;
import com.cn.evnotix.wdxcall.util.MapUtil;

import java.util.Map;

/**
 * 常用操作：提示、用户信息缓存、页面跳转、服务启停和挂机
 */
public class CallHelper {
    /**
     * Created on the first enableWifiStayAwake call and then reused by every later call. No method
     * here releases it.
     */
    private static WifiManager.WifiLock wifiLock;

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showSystemAlert(Context context, String msg) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
                .setPositiveButton("确定", null).show();
    }

    /**
     * 保存登录应答中的用户配置，应答没有user_id时返回null
     */
    public static CallInfo cacheUserInfo(Context context, String company, String account, String pwd, Map map) {
        // The reply map is read by key. Only user_id decides success, and every other key is
        // copied as a string whatever it holds.
        String userId = MapUtil.getString(map, "user_id");
        if (PhoneValidator.isEmpty(userId)) {
            // Nothing is saved in this case, so any previously cached user stays in place.
            return null;
        }
        CallInfo call = new CallInfo();
        call.setUserId(userId);
        call.setCrmUrl(MapUtil.getString(map, "crmurl"));
        call.setLoginId(account);
        call.setCompanyId(company);
        call.setPassword(pwd);
        call.setCrmDomain(MapUtil.getString(map, "crmdomain"));
        call.setWorkType(MapUtil.getString(map, "work_type"));
        call.setLoginB1(MapUtil.getString(map, "login_b1"));
        call.setShowNo(MapUtil.getString(map, "show_no"));
        call.setRecordType(MapUtil.getString(map, "record_type"));
        call.setMqttIp(MapUtil.getString(map, "mqtt_ip"));
        call.setMqttPort(MapUtil.getString(map, "mqtt_port"));
        call.setLoggerLevel(MapUtil.getString(map, "logger_level"));
        call.setOldView(MapUtil.getString(map, "old_view"));
        ((AppContext) context.getApplicationContext()).saveConfig(call);
        return call;
    }

    public static CallInfo getCachedUserInfo(Context context) {
        // isLoggedIn calls getUserId on this result directly, so init must return a CallInfo, not
        // null.
        return ((AppContext) context.getApplicationContext()).init();
    }

    public static boolean isLoggedIn(Context context) {
        return !PhoneValidator.isEmpty(getCachedUserInfo(context).getUserId());
    }

    public static void openHomePage(Context context) {
        Intent intent = new Intent(context, WDXCall.class);
        // NEW_TASK is needed because context may be a service or application context rather than
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openLoginPage(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static void openWebview(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * 保持wifi不休眠，推送连接不断开
     */
    public static synchronized void enableWifiStayAwake(Context context) {
        if (wifiLock == null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "WDXC");
            // With reference counting off, repeated acquire calls hold a single lock, and one
            // release frees it.
            wifiLock.setReferenceCounted(false);
        }
        wifiLock.acquire();
    }

    /**
     * 挂断当前通话
     */
    public static void endCall(Context context) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        // The hang-up goes through the system telecom service, and its boolean result is not
        // checked here.
        telecomManager.endCall();
    }

    public static void startCallService(Context context) {
        // startAction tells WDXCService what this start request is for. stopCallService sends no
        // action and simply stops the service.
        context.startService(new Intent(context, WDXCService.class).setAction(PushActions.startAction));
    }

    public static void stopCallService(Context context) {
        context.stopService(new Intent(context, WDXCService.class));
    }
}
