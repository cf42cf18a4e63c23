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

        SharedPreferences prefs = this.getSharedPreferences("NEWI",
                Context.MODE_PRIVATE);

        CallInfo call = new CallInfo();
        call.setContactName(prefs.getString("user_id", null));
        call.setCallType(prefs.getString("crmurl", null));
        call.setCallTime(prefs.getString("login_id", null));
        call.setPhone(prefs.getString("companyId", null));
        call.setDuration(prefs.getString("pwd", null));
        call.setRecordPath(prefs.getString("crmdomain", null));
        call.setStatus(prefs.getString("work_type", null));
        call.setCreateTime(prefs.getString("login_b1", null));
        call.setRemark(prefs.getString("show_no", null));
        call.setSelected(prefs.getBoolean("is_remembered", false));

        call.setUpdateTime(prefs.getString("record_type", null));
        call.setCallerId(prefs.getString("mqtt_ip", null));
        call.setCalleeId(prefs.getString("mqtt_port", null));
        call.setExtra(prefs.getString("mqtt_topic", null));

        call.setNote(prefs.getString("logger_level", null));
        call.setTag(prefs.getString("old_view", null));
        PushLog.setLevel(call.getNote());

        recordDir = prefs.getString("record_dir", null);
        userId = call.getContactName();
        crmUrl= call.getCallType();
        loginId = call.getCallTime();
        crmDomain = call.getRecordPath();

        return call;
    }

    public void saveCallStats(PlaceInfo place){

        SharedPreferences prefs = this.getSharedPreferences("NEWI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("num1", place.getName());
        editor.putString("num2", place.getAddress());

        editor.putString("percent1", place.getLatitude().toString());
        editor.putString("percent2", place.getLongitude().toString());

        editor.commit();
    }
    public PlaceInfo loadCallStats(){

        SharedPreferences prefs = this.getSharedPreferences("NEWI",
                Context.MODE_PRIVATE);

        PlaceInfo place = new PlaceInfo();
        place.setName(prefs.getString("num1", ""));
        place.setAddress(prefs.getString("num2", ""));
        place.setLatitude(Double.valueOf(prefs.getString("percent1", "0")));
        place.setLongitude(Double.valueOf(prefs.getString("percent2", "0")));

        return place;

    }

    public void saveConfig(CallInfo call) {

        SharedPreferences prefs = this.getSharedPreferences("NEWI",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("user_id", call.getContactName());
        editor.putString("crmurl", call.getCallType());
        editor.putString("login_id", call.getCallTime());
        editor.putString("companyId", call.getPhone());
        editor.putString("pwd", call.getDuration());
        editor.putString("crmdomain", call.getRecordPath());
        editor.putString("work_type", call.getStatus());
        editor.putString("login_b1", call.getCreateTime());
        editor.putString("show_no", call.getRemark());
        editor.putBoolean("is_remembered", call.getSelected());

        editor.putString("record_type", call.getUpdateTime());
        editor.putString("mqtt_ip", call.getCallerId());
        editor.putString("mqtt_port", call.getCalleeId());
        editor.putString("logger_level", call.getNote());
        editor.putString("old_view", call.getTag());


        PushLog.setLevel(call.getNote());

        editor.putString("mqtt_topic", "weidianxiao/" + call.getContactName());

        userId = call.getContactName();
        crmUrl= call.getCallType();
        loginId = call.getCallTime();
        crmDomain = call.getRecordPath();

        editor.commit();
    }

    public void clearConfig(){
        SharedPreferences prefs = this.getSharedPreferences("NEWI",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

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
