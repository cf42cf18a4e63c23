/*
 * Receives the asynchronous login response and acts on it. For HTTP 200 the body's JSON field
 * "pkg" is decrypted into a second JSON object, and its login_stat picks the outcome. "1" caches
 * the account and opens the main screen; any other value, including a missing one, clears the
 * stored configuration and shows a reason. Network failures get a toast, and onFinish closes the
 * progress dialog in every case. The constructor keeps the typed company, account and password so
 * the success path can cache them.
 */
package com.cn.evnotix.login;

import android.content.Intent;

import com.cn.evnotix.callhelper.CallHelper;
import com.cn.evnotix.callhelper.DesCipher;
import com.cn.evnotix.callhelper.JsonUtil;
import com.cn.evnotix.callhelper.PushLog;
import com.cn.evnotix.callcenter.common.AppContext;
import com.cn.evnotix.wdxcall.WDXCall;
import com.cn.evnotix.wdxcall.util.StackTraceUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

class LoginResponseHandler extends AsyncHttpResponseHandler {

    final private LoginFragment fragment;
    private final String company;
    private final String account;
    private final String password;
    private final AppContext appContext;

    LoginResponseHandler(LoginFragment fragment, String company, String account, String password, AppContext context) {
        super();
        this.fragment = fragment;
        this.company = company;
        this.account = account;
        this.password = password;
        this.appContext = context;
    }

    @Override
    public void onStart() {
        // The start, retry and progress callbacks only log.
        PushLog.debug("asyncHttpClientPost onStart");
    }

    @Override
    public void onRetry(int retryNo) {
        PushLog.debug("asyncHttpClientPost onRetry" + retryNo);
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        PushLog.debug("asyncHttpClientPost onProgress");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        // A success callback with any other status code does nothing here, leaving only the dialog
        // dismissal in onFinish.
        if(statusCode == 200){
            PushLog.debug("asyncHttpClientPost onSuccess");
            try {
                // the response carries an encrypted "pkg" field holding the actual JSON
                String json = DesCipher.decrypt("CHANGEME", (String) JsonUtil.fromJson(new String(body)).get("pkg"));
                // The decrypted text is parsed again; login_stat and login_msg are cast to String,
                // so a non-string value throws and is logged by the catch below.
                Map map = JsonUtil.fromJson(json);
                String loginStatus = (String) map.get("login_stat");
                String loginMsg = (String) map.get("login_msg");

                PushLog.debug("登陆返回状态：" + loginStatus);
                // Only status "1" is a successful login; e.g. {"login_stat":"1"} leads here, while
                // {"login_stat":"4"} reaches the renewal message.
                if((loginStatus != null && "1".equals(loginStatus))){
                    // A null result from cacheUserInfo keeps the user on the login screen with no
                    // message.
                    if(CallHelper.cacheUserInfo(fragment.getActivity(), company, account, password, map) != null){
                        CallHelper.showToast(fragment.getActivity(), "登录成功");
                        Intent it = new Intent(fragment.getActivity(), WDXCall.class);
                        // WDXCall is started with LOGIN set to true, and the login activity is
                        // finished so back does not return to the form.
                        it.putExtra("LOGIN", true);
                        fragment.startActivity(it);
                        fragment.getActivity().finish();
                    }
                }else if((loginStatus != null && "2".equals(loginStatus))){
                    // Each failure status first clears the saved configuration, so the stored
                    // credentials are blanked before the reason is shown.
                    appContext.clearConfig();
                    fragment.showMessage("登陆失败，用户名或密码错误");
                }else if((loginStatus != null && "3".equals(loginStatus))){
                    appContext.clearConfig();
                    fragment.showMessage("登陆失败，账户异常，不能登录");
                }else if((loginStatus != null && "4".equals(loginStatus))){
                    appContext.clearConfig();
                    fragment.showMessage("登陆失败，帐号到期请续费");
                }else if((loginStatus != null && "5".equals(loginStatus))){
                    appContext.clearConfig();
                    fragment.showMessage("登陆失败，新帐号未续费");
                }else if((loginStatus != null && "6".equals(loginStatus))){
                    appContext.clearConfig();
                    fragment.showMessage("登陆失败，帐号被停用");
                }else if((loginStatus != null && "7".equals(loginStatus))){
                    appContext.clearConfig();
                    fragment.showMessage("登陆失败，非手机客户端帐号");
                }else if((loginStatus != null && "8".equals(loginStatus))){
                    appContext.clearConfig();
                    fragment.showMessage("登陆失败，手机时间错误,请调整时间");
                }else{
                    appContext.clearConfig();
                    fragment.showMessage(loginMsg);
                }

            }catch(Exception e){
                // Decryption, parsing and cast errors end here and are only logged, so the user
                // sees nothing beyond the dialog closing.
                PushLog.error(StackTraceUtil.getStackTrace(e));
            }
        }
    }



    @Override
    public void onFinish() {
        // 登录结束（成功、失败或出错）都关闭进度框
        fragment.progressDialog.dismiss();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        PushLog.debug("asyncHttpClientPost onFailure");
        // Runs for error responses and connection failures alike; onFinish still closes the dialog
        // afterwards.
        CallHelper.showToast(fragment.getActivity(), "可能网络存在异常，请检查网络或重试");
    }
}
