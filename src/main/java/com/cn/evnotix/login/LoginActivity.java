/*
 * Runs the welcome and login screen: a ViewPager with two pages, the login form and the register
 * form, switched by tapping the two tab labels or by swiping. onCreate builds the views and
 * schedules the intro, so the form panel slides up after 300 ms and the logo shrinks and rises
 * after 500 ms. Focus on any login field later calls showFormCompact. Two back presses within two
 * seconds end the session and the process.
 */
package com.cn.evnotix.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.evnotix.callcenter.common.SessionManager;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.weidianxiao.wdxcall.R;

public class LoginActivity extends FragmentActivity {

	private  RelativeLayout mVpParent,mRlParent;
	ImageView mIvLogo;
	/**
	 * Logo's starting Y, read lazily by ShowAnimRunnable once layout has placed the view; 0 means
	 * it has not been read yet.
	 */
	float mLogoY;
	/**
	 * Set once showFormCompact has run, so later focus changes do not replay the slide.
	 */
	public  boolean isShow = false;
	ViewPager viewPager;
	Fragment loginFragment;
	Fragment registerFragment;
	TextView loginView, regView;
	private AnimatorSet animatorSet;

	private long mExitTime = 0;

	private void initViews() {
		mIvLogo = (ImageView) findViewById(R.id.iv_logo);
		mVpParent = (RelativeLayout) findViewById(R.id.vp_parent);
		mRlParent = (RelativeLayout) findViewById(R.id.rl_parent);
		viewPager = (ViewPager) findViewById(R.id.view_pager_fragment);
		// The fragments are created once here and handed out by LoginPagerAdapter, so the pager
		// shows these instances.
		loginFragment = new LoginFormFragment(this);
		registerFragment = new RegisterFragment(this);
		loginView = (TextView) findViewById(R.id.tv_Login);
		regView = (TextView) findViewById(R.id.tv_reg);
		regView.setOnClickListener(new RegisterClickListener(this));
		loginView.setOnClickListener(new LoginClickListener(this));

		// 初始化ViewPager
		viewPager.setAdapter(new LoginPagerAdapter(this, getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	private void scheduleAnimations() {
		mIvLogo.postDelayed(new ShowAnimRunnable(this), 500);
		mVpParent.postDelayed(new ShowFormRunnable(this), 300);
	}


	final void animateLogo() {
		// Shrinks the logo to half size on both axes while moving it from mLogoY to 15 dp from the
		// top, all three over 1000 ms.
		ObjectAnimator animX = ObjectAnimator.ofFloat(mIvLogo, "scaleX", new float[]{1.0F,
				0.5F});
		ObjectAnimator animY = ObjectAnimator.ofFloat(mIvLogo, "scaleY", new float[]{1.0F,
				0.5F});
		ObjectAnimator moveY = ObjectAnimator.ofFloat(mIvLogo, "y", new float[]{mLogoY,
				ScreenUtil.dipToPx(this, 15.0f)});
		// A set that is still running is cancelled first so two overlapping runs do not animate
		// the same properties at once.
		if(animatorSet != null && animatorSet.isRunning()){
			animatorSet.cancel();
			animatorSet = null;
		}
		animatorSet = new AnimatorSet();
		// Chaining animX with animY and animY with moveY makes all three start together.
		animatorSet.play(animX).with(animY);
		animatorSet.play(animY).with(moveY);
		animatorSet.setDuration(1000);
		animatorSet.start();
	}

	/**
	 * 显示整个登录表单
	 */
	public  void showForm() {
		// Slides the panel from the screen's bottom edge up to 160 dp over one second.
		mRlParent.setVisibility(View.VISIBLE);
		ObjectAnimator anim = ObjectAnimator.ofFloat(mRlParent, "y",
				new float[]{ScreenUtil.getScreenHeight(this), ScreenUtil.dipToPx(this, 160.0f)});
		AnimatorSet animSet = new AnimatorSet();
		animSet.play(anim);
		animSet.setDuration(1000L);
		animSet.start();
	}

	/**
	 * 显示精简的登录表单
	 */
	public  void showFormCompact() {
		// Same slide as showForm but ending higher, at 80 dp, in 500 ms, and only while isShow is
		// still false.
		if (!isShow) {
			mRlParent.setVisibility(View.VISIBLE);
			ObjectAnimator anim = ObjectAnimator.ofFloat(mRlParent, "y",
					new float[]{ScreenUtil.getScreenHeight(this), ScreenUtil.dipToPx(this, 80.0f)});
			AnimatorSet animSet = new AnimatorSet();
			animSet.play(anim);
			animSet.setDuration(500L);
			animSet.start();
			isShow = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_welcome);

		initViews();
		scheduleAnimations();

	}

	/**
	 * 监听键盘回退事件实现
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// mExitTime starts at 0, so the first press always shows the hint; e.g. presses
				// 1500 ms apart exit, while presses 2500 ms apart only show the hint again and
				// restart the window.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					SessionManager.getInstance().exit(LoginActivity.this);

					finish();
					System.exit(0);
				}
				// Returning true consumes the back press so the default handling does not finish
				// the activity.
				return true;
			}
			// Other key actions and other keys fall through to the default handling.
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
