/*
 * Sends each call-center request the same way. A method collects string fields in a map, and pkg
 * turns that map into JSON, DES-encrypts it under KEY and wraps it as the single form field "pkg".
 * HttpHelper then posts it to a path under serverUrl. login, sendAuthSms, verifySmsCode and
 * checkVersion pass the caller's AsyncHttpResponseHandler through, so the reply arrives
 * asynchronously. sendCallNotice posts with no handler. serverUrl is a public mutable static, so
 * changing it redirects every later request.
 */
package com.cn.evnotix.callcenter.common;

import com.cn.evnotix.callcenter.app.HttpHelper;
import com.cn.evnotix.callhelper.DesCipher;
import com.cn.evnotix.callhelper.JsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 呼叫中心服务器接口：请求参数转成json后DES加密，放在表单字段pkg中post，应答的pkg字段同样加密
 */
public class CallCenterApi {
    /** 服务器地址 */
    public static String serverUrl = "http://login.callcenter.example";

    /** 协议密钥 */
    static final String KEY = "CHANGEME";

    /**
     * The returned map holds only the "pkg" key. DES is symmetric, so the receiving side can read
     * it only with this same KEY, and changing KEY here alone makes every request unreadable to
     * it.
     */
    private static Map<String, Object> pkg(Map<String, Object> data) {
        Map<String, Object> input = new HashMap<String, Object>();
        input.put("pkg", DesCipher.encrypt(KEY, JsonUtil.toJson(data)));
        return input;
    }

    /**
     * 登录
     */
    public static void login(String company, String loginId, String pwd, String recordDir,
            String deviceId, String deviceName, AsyncHttpResponseHandler handler) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("login_company", company);
        data.put("login_id", loginId);
        data.put("pwd", pwd);
        data.put("record_dir", recordDir);
        data.put("device_id", deviceId);
        data.put("device_name", deviceName);
        HttpHelper.postPkgWithHandler(serverUrl + "/login.php", pkg(data), null, handler);
    }

    /**
     * 给手机号发送登录验证码
     */
    public static void sendAuthSms(String phone, AsyncHttpResponseHandler handler) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("phone_no", phone);
        HttpHelper.postPkgWithHandler(serverUrl + "/sendsms.php", pkg(data), null, handler);
    }

    /**
     * 校验验证码，成功则返回手机号对应的帐号
     */
    public static void verifySmsCode(String phone, String code, AsyncHttpResponseHandler handler) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("phone_no", phone);
        data.put("sms_code", code);
        HttpHelper.postPkgWithHandler(serverUrl + "/checksms.php", pkg(data), null, handler);
    }

    /**
     * 查询服务器上的最新版本
     */
    public static void checkVersion(int versionCode, AsyncHttpResponseHandler handler) {
        Map<String, Object> data = new HashMap<String, Object>();
        // The version code is sent as a decimal string, so 12 becomes "12", like the other fields,
        // which are all strings.
        data.put("version_code", String.valueOf(versionCode));
        HttpHelper.postPkgWithHandler(serverUrl + "/version.php", pkg(data), null, handler);
    }

    /**
     * 通知服务器用户拨出了电话，不等待应答
     */
    public static void sendCallNotice(String userId, String phone) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("user_id", userId);
        data.put("phone_no", phone);
        // postPkg is given no response handler, so the caller never learns whether the notice
        // arrived.
        HttpHelper.postPkg(serverUrl + "/callnotice.php", pkg(data), null);
    }
}
