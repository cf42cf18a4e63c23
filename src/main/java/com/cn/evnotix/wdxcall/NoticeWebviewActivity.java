/*
 * Shows a CRM mobile page in a full-screen web view with the screen kept on. The intent's "source"
 * extra becomes the page's from parameter, and the only payload is the current CRM user id,
 * encrypted and URL-encoded into "pkg". Nothing is loaded while the CRM domain is null or empty.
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
import com.weidianxiao.wdxcall.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class NoticeWebviewActivity extends Activity {

	private WebView webView;
	TextView titleView;
	ProgressBar progressBar;
	String lastUrl;
	private Button closeButton;
	
	private void loadPage(Intent intent) {
		if (intent != null) {
			String source = intent.getStringExtra("source");

			Map map = new HashMap();
			AppContext appContext = (AppContext)getApplicationContext();
			// Returning here leaves the web view blank and installs no clients.
			if (appContext.getCrmDomain() == null || "".equals(appContext.getCrmDomain())) {
				return;
			}

			map.put("user_id", appContext.getCrmUserId());
			
			String pkg = JsonUtil.toJson(map);
			String encryptStr = null;
			try {
				// If encryption throws, encryptStr stays null and the URL carries the text "null"
				// as pkg.
				encryptStr = URLEncoder.encode(DesCipher.encrypt("CHANGEME", pkg));
			} catch (Exception e) {
				e.printStackTrace();
			}
            
			// source is appended without encoding; a missing extra is null and appears as the text
			// "null".
			webView.loadUrl(appContext.getCrmDomain() + "/mobile.php?from=" + source 
					+ "&pkg=" + encryptStr);
            
            webView.setWebChromeClient(new NoticeChromeClient(this));
            webView.setWebViewClient(new NoticeWebViewClient(this));
		}
	}
	
	public void close(View view) {
		finish();	
	};
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Still ahead of setContentView, which is the order Android requires; setting the
        // keep-screen-on flag first does not affect that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
        
        webView = (WebView) findViewById(R.id.wv); 
        titleView = (TextView) findViewById(R.id.txtTitle);
        closeButton = (Button) findViewById(R.id.btnClose);
        progressBar = (ProgressBar) findViewById(R.id.loadingProgress);
        
        webView.getSettings().setJavaScriptEnabled(true);
        
        closeButton.setOnClickListener(new NoticeCloseListener(this));
        
        loadPage(this.getIntent());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks web history while there is any and is otherwise consumed, so the key never
		// closes this screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);	
		// Only CLEAR_TOP deliveries reload the page, using the new intent's "source".
		if (intent !=null && ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
			loadPage(intent);	 
		}
	}
}
