/*
 * Shows a splash screen for three seconds, then opens either the guide or the main screen.
 * initNavigation reads the isFirstIn flag, which GuidePagerAdapter clears once the guide is
 * finished, and queues a delayed message on a SplashHandler. The handler calls back navigateToMain
 * or navigateToGuide, and each of those finishes this activity. onDestroy drops pending messages,
 * so leaving early cancels the jump.
 */
package com.cn.evnotix.wdxcall.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.cn.evnotix.wdxcall.WDXCall;
import com.weidianxiao.wdxcall.R;

public class SplashActivity extends Activity {
	boolean isFirstIn = false;
        
        private Handler handler=new SplashHandler(this);
	private void initNavigation() {
		SharedPreferences preferences = getSharedPreferences("first_pref",
				MODE_PRIVATE);

		// 读取SharedPreferences中需要的数据
		isFirstIn = preferences.getBoolean("isFirstIn", true);

		if (!isFirstIn) {
			// 3秒后发送跳转到主界面的消息
			handler.sendEmptyMessageDelayed(SplashHandler.GO_HOME, 3000);
		} else {
			// 3秒后发送跳转到引导页面的消息
			handler.sendEmptyMessageDelayed(SplashHandler.GO_GUIDE, 3000);
		}
	}

        final void navigateToMain(){
            Intent intent = new Intent(SplashActivity.this, WDXCall.class);
            startActivity(intent);
            this.finish();
        }
        
        final void navigateToGuide(){
            Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
            startActivity(intent);
            this.finish();
        }
        
	@Override
	protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.splash);
            initNavigation();
	}

	@Override
	protected void onDestroy() {
	    // 用户在等待中按返回键离开时，不再跳转
	    handler.removeCallbacksAndMessages(null);
	    super.onDestroy();
	}
}
