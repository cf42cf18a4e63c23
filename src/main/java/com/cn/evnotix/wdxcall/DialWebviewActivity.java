/*
 * Full-screen web page for one call, shown without a title bar and with the screen kept on. The
 * launching intent's phone number, call type, task id and account id are put into a JSON map
 * together with the CRM user id and the request time. That map is encrypted, URL-encoded and
 * appended as "pkg" to the CRM domain's mobile page. A later intent with FLAG_ACTIVITY_CLEAR_TOP
 * reloads the page from its own extras.
 */
package com.cn.evnotix.wdxcall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.evnotix.callcenter.common.AppContext;
import com.cn.evnotix.callhelper.DesCipher;
import com.cn.evnotix.callhelper.JsonUtil;
import com.cn.evnotix.callhelper.PhoneValidator;
import com.weidianxiao.wdxcall.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DialWebviewActivity extends Activity {

	private WebView webView;
	TextView titleView;
	ProgressBar progressBar;
	String lastUrl;
	private Button closeButton;
	private Button hangUpButton;
	
	private void loadPage(Intent intent) {
		if (intent != null) {
			String phoneNo = intent.getStringExtra("phoneNo");
			String callType = intent.getStringExtra("callType");
			String taskId = intent.getStringExtra("taskId");
			String accountId = intent.getStringExtra("accountId");

			Map map = new HashMap();
			AppContext appContext = (AppContext)getApplicationContext();
			map.put("user_id", appContext.getCrmUserId());
			map.put("dt_request", PhoneValidator.currentTime());
			map.put("call_type", callType);
			map.put("task_id", taskId);
			map.put("account_id", accountId);
			map.put("phone_no", phoneNo);
			String pkg = JsonUtil.toJson(map);
			// If encryption throws, this stays null and string concatenation puts the text "null"
			// into the pkg parameter.
			String encryptStr = null;
			try {
				encryptStr = URLEncoder.encode(DesCipher.encrypt("CHANGEME", pkg));
			} catch (Exception e) {
				e.printStackTrace();
			}
            
			webView.loadUrl(appContext.getCrmDomain() + "/mobile.php?from=wdxappcall&pkg=" 
					+ encryptStr);
            
            // Fresh client objects are set on every load and replace those from the previous load.
            webView.setWebChromeClient(new DialWebChromeClient(this));
            webView.setWebViewClient(new DialWebViewClient(this));
		}
	}
	
	/**
	 * The public signature taking a View matches what Android requires for a layout onClick
	 * handler.
	 */
	public void close(View view) {
		finish();	
	};
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        // Must come before setContentView, since Android rejects window feature requests after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);   
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_webview);
        
        webView = (WebView) findViewById(R.id.wv); 
        titleView = (TextView) findViewById(R.id.txtTitle);
        closeButton = (Button) findViewById(R.id.btnClose);
        progressBar = (ProgressBar) findViewById(R.id.loadingProgress);
        hangUpButton = (Button) findViewById(R.id.btnHangUp);
        
        // Made visible here; the notice screen has no hang-up button.
        hangUpButton.setVisibility(Button.VISIBLE);
        
        webView.getSettings().setJavaScriptEnabled(true);
        
        closeButton.setOnClickListener(new DialCloseListener(this));
        hangUpButton.setOnClickListener(new DialHangUpClickListener(this));
        
        loadPage(this.getIntent());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks web history, e.g. two pages deep takes two presses to reach the first
		// page; after that it is swallowed and never finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK) { // back is swallowed when there is no page history
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);	
		// Only CLEAR_TOP deliveries reload; setIntent is not called, so getIntent still returns
		// the first intent.
		if (intent !=null && ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
			loadPage(intent);	 
		}
	}
}
