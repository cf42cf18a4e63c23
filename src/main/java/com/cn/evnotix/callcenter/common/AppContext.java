/*
 * Keeps the login and server settings in the private preference file "NEWI" and mirrors a few of
 * them in fields. init reads the stored settings into a new CallInfo, applies the stored log level
 * to PushLog and caches userId, crmUrl, loginId and crmDomain. saveConfig writes a CallInfo back
 * and refreshes the same fields, while clearConfig blanks the stored values and nulls the fields.
 * saveCallStats and loadCallStats keep one set of call statistics in the same file.
 */
package com.cn.evnotix.callcenter.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.cn.evnotix.callhelper.PushLog;
import com.cn.evnotix.callcenter.app.CallCenterApp;
import com.cn.evnotix.callcenter.model.CallInfo;
import com.cn.evnotix.callcenter.model.PlaceInfo;

/**
 * 应用程序全局类
 */
@SuppressLint("HandlerLeak")
public class AppContext extends CallCenterApp {

    /**
     * userId, loginId, crmUrl and crmDomain are filled by init and saveConfig and reset to null by
     * clearConfig, so they are null until one of those has run.
     */
    private String userId;
    private String loginId;
    private String password;
    private String recordDir;
    private String crmUrl;
    private String crmDomain;
    private boolean remembered = true;
    private boolean autoLogin = false;
    private boolean oldView = false;


    public CallInfo init() {

        // Missing string keys come back as null and a missing is_remembered as false, so a fresh
        // install yields a CallInfo with null fields and remembered false.
        SharedPreferences prefs = this.getSharedPreferences("NEWI",
                Context.MODE_PRIVATE);

        CallInfo call = new CallInfo();
        call.setUserId(prefs.getString("user_id", null));
        call.setCrmUrl(prefs.getString("crmurl", null));
        call.setLoginId(prefs.getString("login_id", null));
        call.setCompanyId(prefs.getString("companyId", null));
        call.setPassword(prefs.getString("pwd", null));
        call.setCrmDomain(prefs.getString("crmdomain", null));
        call.setWorkType(prefs.getString("work_type", null));
        call.setLoginB1(prefs.getString("login_b1", null));
        call.setShowNo(prefs.getString("show_no", null));
        call.setRemembered(prefs.getBoolean("is_remembered", false));

        call.setRecordType(prefs.getString("record_type", null));
        call.setMqttIp(prefs.getString("mqtt_ip", null));
        call.setMqttPort(prefs.getString("mqtt_port", null));
        call.setMqttTopic(prefs.getString("mqtt_topic", null));

        call.setLoggerLevel(prefs.getString("logger_level", null));
        call.setOldView(prefs.getString("old_view", null));
        // The log level is applied here so logging follows the stored setting as soon as the
        // configuration is loaded.
        PushLog.setLevel(call.getLoggerLevel());

        // recordDir is read straight from preferences because CallInfo is not given a record
        // directory; getRecordDir reads it again on each call.
        recordDir = prefs.getString("record_dir", null);
        userId = call.getUserId();
        crmUrl= call.getCrmUrl();
        loginId = call.getLoginId();
        crmDomain = call.getCrmDomain();

        return call;
    }

    public void saveCallStats(PlaceInfo place){

        SharedPreferences prefs = this.getSharedPreferences("NEWI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("num1", place.getDuration());
        editor.putString("num2", place.getCount());

        // Percentages are stored as their string form, e.g. 12.5 becomes "12.5", and loadCallStats
        // parses them back.
        editor.putString("percent1", place.getDurationPercent().toString());
        editor.putString("percent2", place.getCountPercent().toString());

        // commit writes synchronously before returning, so a following loadCallStats sees the new
        // values.
        editor.commit();
    }
    public PlaceInfo loadCallStats(){

        SharedPreferences prefs = this.getSharedPreferences("NEWI",
                Context.MODE_PRIVATE);

        PlaceInfo place = new PlaceInfo();
        // With nothing saved, counts come back as empty strings and percentages as 0.0 from the
        // "0" default; a stored value that is not a number makes Double.valueOf throw
        // NumberFormatException.
        place.setDuration(prefs.getString("num1", ""));
        place.setCount(prefs.getString("num2", ""));
        place.setDurationPercent(Double.valueOf(prefs.getString("percent1", "0")));
        place.setCountPercent(Double.valueOf(prefs.getString("percent2", "0")));

        return place;

    }

    public void saveConfig(CallInfo call) {

        SharedPreferences prefs = this.getSharedPreferences("NEWI",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("user_id", call.getUserId());
        editor.putString("crmurl", call.getCrmUrl());
        editor.putString("login_id", call.getLoginId());
        editor.putString("companyId", call.getCompanyId());
        editor.putString("pwd", call.getPassword());
        editor.putString("crmdomain", call.getCrmDomain());
        editor.putString("work_type", call.getWorkType());
        editor.putString("login_b1", call.getLoginB1());
        editor.putString("show_no", call.getShowNo());
        editor.putBoolean("is_remembered", call.isRemembered());

        editor.putString("record_type", call.getRecordType());
        editor.putString("mqtt_ip", call.getMqttIp());
        editor.putString("mqtt_port", call.getMqttPort());
        editor.putString("logger_level", call.getLoggerLevel());
        editor.putString("old_view", call.getOldView());


        // The new log level takes effect at once, before the editor is committed.
        PushLog.setLevel(call.getLoggerLevel());

        // The MQTT topic is not taken from the CallInfo but built from the user id, e.g. user "42"
        // gives "weidianxiao/42"; this derived value is what init later reads back.
        editor.putString("mqtt_topic", "weidianxiao/" + call.getUserId());

        userId = call.getUserId();
        crmUrl= call.getCrmUrl();
        loginId = call.getLoginId();
        crmDomain = call.getCrmDomain();

        editor.commit();
    }

    public void clearConfig(){
        SharedPreferences prefs = this.getSharedPreferences("NEWI",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        // Keys are overwritten with empty strings rather than removed, so a later init returns ""
        // instead of null for them; is_remembered goes back to true, and record_dir is left as it
        // was.
        editor.putString("user_id", "");
        editor.putString("crmurl", "");
        editor.putString("login_id", "");
        editor.putString("companyId", "");
        editor.putString("pwd", "");
        editor.putString("crmdomain", "");
        editor.putString("work_type", "");
        editor.putString("login_b1", "");
        editor.putString("show_no", "");
        editor.putBoolean("is_remembered", true);

        editor.putString("record_type", "");
        editor.putString("mqtt_ip", "");
        editor.putString("mqtt_port", "");
        editor.putString("mqtt_topic", "");
        editor.putString("logger_level", "");
        editor.putString("old_view", "");

        // The cached fields return to null, matching the state before init.
        userId = null;
        crmUrl= null;
        loginId = null;
        crmDomain = null;

        editor.commit();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRemembered(boolean remembered) {
        this.remembered = remembered;
    }

    public void setCrmUrl(String url){
        this.crmUrl = url;
    }

    public void setOldView(boolean v){
        this.oldView = v;
    }

    public String getCrmUserId() {
        return userId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCrmUrl() {
        return crmUrl;
    }

    public String getCrmDomain() {
        return crmDomain;
    }

    public boolean isRemembered() {
        return remembered;
    }

    public String getRecordDir(){
        // Re-reading on each call returns the value stored now instead of the one cached by init.
        recordDir = getSharedPreferences("NEWI", Context.MODE_PRIVATE).getString("record_dir", null);
        return recordDir;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isOldView() {
        return oldView;
    }
}
