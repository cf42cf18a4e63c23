/*
 * Draws a full-screen overlay from a background service, with a web view of the call popup page
 * and a tips bar holding work, pause and hang-up buttons. onCreate builds and attaches the
 * overlay, and unless the old view is configured it loads the start page and launches a permission
 * check thread. Each later start command sets the overlay's state from the intent's phone number,
 * the recording flag, the old-view setting and the static permissionState. A "float" entry in
 * private preferences records whether the overlay is attached: 1 after adding and -1 after
 * removal.
 */
package com.cn.evnotix.wdxcall;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.evnotix.callcenter.common.AppContext;
import com.cn.evnotix.callcenter.model.CallInfo;
import com.cn.evnotix.callhelper.CallHelper;
import com.cn.evnotix.callhelper.PushLog;
import com.cn.evnotix.wdxcall.util.StackTraceUtil;
import com.weidianxiao.wdxcall.R;

public class FloatWinService extends Service { 
	// 1: initial, 2: work not started yet, 3: call log permission missing
	static int permissionState = 1;
	/**
	 * Cleared by every start command that carries an intent and set again by startWork.
	 */
	static boolean isRunning = false;
	
	private WebView floatWebView;
	private Button closeButton;
	private Button hangUpButton;
	private Button hangUpBottomButton;
	ProgressBar loadingProgress;
	TextView titleView;
	RelativeLayout tipsLayout;
	TextView tipsText;
	String phoneNo;
	Button workButton;
	
    View floatView = null; 
    WindowManager windowManager = null;
    LayoutParams layoutParams = null;
    private CallInfo callInfo = null;
    
    final Handler messageHandler = new FloatWinHandler(this);
    
	@Override
	public IBinder onBind(Intent intent) { 
		return null; 
	}
	
	/**
	 * Shows the tips bar, marks the service running and ends the current call. A failure there is
	 * only logged, and StopServiceThread is started either way.
	 */
	final void startWork() {
	    try {
    		tipsLayout.setVisibility(View.VISIBLE);
    		isRunning = true;
    		
    		CallHelper.endCall(this.getApplicationContext());
        	
	    } catch(Exception e) {
	    	PushLog.error(StackTraceUtil.getStackTrace(e));
	    }
    		
    	Thread th = new StopServiceThread(this);
    	th.start();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("FxService", "onCreat");
		
		// A null CallInfo skips the start-page setup below and also rules out the old-view branch
		// in onStartCommand.
		callInfo = ((AppContext)getApplicationContext()).init();
		addFloatView(); 
		
		// With the old view ("1"), nothing is loaded and the tips bar stays hidden until a start
		// command arrives.
		if (callInfo != null && !"1".equals(callInfo.getOldView())) {
			// hide WorkButton
			tipsLayout.setVisibility(View.VISIBLE);
			tipsText.setText("正在检查权限..."); 
			workButton.setVisibility(View.GONE);
			hangUpBottomButton.setVisibility(View.GONE);
	        
		    //loading default url
	        floatWebView.loadUrl("http://login.callcenter.example/callpopup.php?from=wdxappcall&type=start");
	        
	        Thread th = new PermissionCheckThread(this);
	        th.start();
		}
	}
	
	/**
	 * An absent key defaults to -1, so on a first run the overlay counts as not attached.
	 */
	private boolean isFloatHidden() {
		SharedPreferences prefs = getSharedPreferences("float_flag", MODE_PRIVATE);
		
		return prefs.getInt("float", -1) == -1;
	}
	
	private void initFloatView() {
		floatView = LayoutInflater.from(this).inflate(R.layout.activity_webview_float, null);
		floatWebView = (WebView) floatView.findViewById(R.id.wv); 
        titleView = (TextView) floatView.findViewById(R.id.txtTitle);
        tipsLayout = (RelativeLayout) floatView.findViewById(R.id.rl_tips);
        tipsText = (TextView) floatView.findViewById(R.id.tv_tips);
        
        tipsLayout.setVisibility(View.GONE);
        
        closeButton = (Button) floatView.findViewById(R.id.btnClose);
        hangUpButton = (Button) floatView.findViewById(R.id.btnHangUp);
        hangUpBottomButton = (Button) floatView.findViewById(R.id.btnHangUpBottom);
        workButton = (Button) floatView.findViewById(R.id.btnWorkBottom);
        
        hangUpButton.setVisibility(Button.GONE);
        closeButton.setVisibility(Button.VISIBLE);
        closeButton.setText("挂机并关闭");
        
        loadingProgress = (ProgressBar) floatView.findViewById(R.id.loadingProgress);
        
        floatWebView.getSettings().setJavaScriptEnabled(true);
        
        // Fills the whole screen from the top-left corner; the system-error window type draws
        // above other apps and needs the overlay permission.
        layoutParams = new LayoutParams(); 
    	windowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE); 
        //设置类型  
        layoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.flags = LayoutParams.FLAG_FULLSCREEN;
        layoutParams.flags |= LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT; 
        layoutParams.x = 0; 
        layoutParams.y = 0; 
        layoutParams.width = LayoutParams.FILL_PARENT; 
        layoutParams.height = LayoutParams.FILL_PARENT; 

        // The top close button gets the hang-up listener, and the top hang-up button, hidden
        // above, gets the standby listener.
        closeButton.setOnClickListener(new HangUpClickListener(this));
        workButton.setOnClickListener(new StartWorkClickListener(this)); 
        hangUpButton.setOnClickListener(new StandbyClickListener(this));
        hangUpBottomButton.setOnClickListener(new PauseClickListener(this));
	}
	
	private void addFloatView() {
		try {
			// Views are inflated once per service instance and reused on later calls.
			if (floatView == null) {
				initFloatView();
			}
			
			// The flag persists across service instances, so a stored 1 makes a new instance skip
			// addView. The flag is committed before addView, so an exception from addView is only
			// logged and the flag still reads 1.
			if (isFloatHidden()) {
				SharedPreferences prefs = getSharedPreferences("float_flag"
						, MODE_PRIVATE);
		        Editor editor = prefs.edit();
		        editor.putInt("float", 1);
		        editor.commit();
				
				windowManager.addView(floatView, layoutParams);
			
				//试着调整一下大小…… 
				floatView.measure(View.MeasureSpec.makeMeasureSpec(0, 
						View.MeasureSpec.UNSPECIFIED), View.MeasureSpec 
						.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			}

		} catch (Exception e) {
			e.printStackTrace();
			PushLog.error(StackTraceUtil.getStackTrace(e));
		}
	}
	
	private void removeFloatView() {
		// Both fields are checked, so nothing is removed if the view was never built. Resetting
		// the flag to -1 lets the next onCreate attach the overlay again.
		if (windowManager != null && floatView != null) {
			windowManager.removeView(floatView);
			
			// save state "float = -1"
			SharedPreferences prefs = getSharedPreferences("float_flag", MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putInt("float", -1);
			editor.commit();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		removeFloatView();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The superclass result is returned unchanged; a null intent leaves the overlay exactly as
		// it was.
		int r = super.onStartCommand(intent, flags, startId);
		
		if (intent != null) { 
			isRunning = false;
			Bundle data = intent.getExtras();
			String phoneNo = data.getString("phoneNo");
			
			tipsLayout.setVisibility(View.VISIBLE);
			// A non-empty number shows the connected state with the pause button and loads the
			// popup for that number when recording is on or the old view is set. For example, a
			// number with recording off and old view "0" falls through to the start page below.
			if (WDXCall.isRecording() && phoneNo != null && !phoneNo.equals("")) {
				// show pause button
				tipsText.setText("已拨通电话 "); 
				workButton.setVisibility(View.GONE);
				hangUpBottomButton.setVisibility(View.VISIBLE);
				floatWebView.loadUrl("http://login.callcenter.example/callpopup.php?from=wdxappcall"
						+ "&phoneNo=" + phoneNo);
			} else if (phoneNo != null && !phoneNo.equals("") && callInfo != null 
					&& "1".equals(callInfo.getOldView())) {
				// show pause button
				tipsText.setText("已拨通电话 "); 
				workButton.setVisibility(View.GONE);
				hangUpBottomButton.setVisibility(View.VISIBLE);
				floatWebView.loadUrl("http://login.callcenter.example/callpopup.php?from=wdxappcall"
						+ "&phoneNo=" + phoneNo);
			} else {
				// Re-enabled and relabelled here because the overlay outlives calls and may still
				// show an earlier state.
				workButton.setEnabled(true);
				workButton.setText("开始工作");
				
				if (permissionState == 2) {
					tipsLayout.setVisibility(View.VISIBLE);
					tipsText.setText("点击开始工作按钮后，才能拨号"); 
					workButton.setVisibility(View.VISIBLE);
				} else if (permissionState == 3) {
					tipsLayout.setVisibility(View.VISIBLE);
					tipsText.setText("没有读取和删除联系记录权限，请退出程序，设置权限"); 
					workButton.setVisibility(View.GONE);
				}
				
				hangUpBottomButton.setVisibility(View.GONE);
				floatWebView.loadUrl("http://login.callcenter.example/callpopup.php?from=wdxappcall"
						+ "&type=start");
			}
			
	        // New client objects on each start command replace the previous ones.
	        floatWebView.setWebChromeClient(new FloatWinChromeClient(this));
	        floatWebView.setWebViewClient(new FloatWinWebViewClient(this));
		}
		
		return r;
	}
	
	@Override
	public void onStart(Intent intent, int startid) {
		Log.d("FloatService", "onStart");
		super.onStart(intent, startid);
	} 
}
