/*
 * Main screen activity for a logged-in user. Without a login it opens the login page and finishes
 * at once. Otherwise it wires four tiles to NoticeWebviewActivity, adds a more-menu popup, a
 * receiver for push status and message broadcasts, and an EventBus subscription for network
 * changes, then starts the call service and shows the saved call stats. The receiver and the
 * EventBus registration are made together and undone together in onDestroy. The static recording
 * flag is shared with other classes through isRecording.
 */
package com.cn.evnotix.wdxcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.evnotix.callcenter.app.BaseActivity;
import com.cn.evnotix.callcenter.common.AppContext;
import com.cn.evnotix.callcenter.model.FlagHolder;
import com.cn.evnotix.callcenter.model.PlaceInfo;
import com.cn.evnotix.callhelper.CallHelper;
import com.cn.welneto.bluestyle.ui.ArcProgressBar;
import com.cn.welneto.bluestyle.ui.HomeButton;
import com.cn.welneto.bluestyle.ui.OnHomeClickListener;
import com.weidianxiao.wdxcall.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：通话统计、四个功能入口、更多菜单、推送服务状态和网络提示
 */
public class WDXCall extends BaseActivity {
	/** 电话是否处于通话中，由CallStateListener设置 */
	static boolean recording = false;

	/** 四个功能入口打开的页面 */
	private static final int[] HOME_IDS = { R.id.home_1, R.id.home_2, R.id.home_3, R.id.home_4 };
	/**
	 * Parallel to HOME_IDS: the tile at index i opens the page for the source at the same index,
	 * so both arrays must keep the same length and order.
	 */
	private static final String[] HOME_SOURCES = { "wdxappcustomer", "wdxappcallrecord", "wdxapptask", "wdxappnotice" };

	private ArcProgressBar durationBar;
	private ArcProgressBar countBar;
	private TextView statusView;
	private TextView networkTip;
	private MoreMenuPopup menuPopup;

	/** 推送服务的状态和消息广播 */
	private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the STATUS and MSGRECVD actions are registered, so every broadcast that is not
			// a status update is a received message and refreshes the stats.
			if ("org.weidianxiao.android.wdxc.STATUS".equals(intent.getAction())) {
				statusView.setText(intent.getStringExtra("org.weidianxiao.android.wdxc.STATUS_MSG"));
			} else {
				showCallStats();
			}
		}
	};

	public static boolean isRecording() {
		return recording;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!CallHelper.isLoggedIn(this)) {
			CallHelper.openLoginPage(this);
			finish();
			return;
		}
		setContentView(R.layout.activity_main);
		durationBar = (ArcProgressBar) findViewById(R.id.arc_duration);
		countBar = (ArcProgressBar) findViewById(R.id.arc_count);
		statusView = (TextView) findViewById(R.id.tv_status);
		networkTip = (TextView) findViewById(R.id.tv_network_tip);
		for (int i = 0; i < HOME_IDS.length; i++) {
			// Copied to a final local so that the anonymous listener captures this tile's source
			// rather than the loop counter.
			final String source = HOME_SOURCES[i];
			((HomeButton) findViewById(HOME_IDS[i])).setOnHomeClick(new OnHomeClickListener() {
				@Override
				public void onClick() {
					startActivity(new Intent(WDXCall.this, NoticeWebviewActivity.class).putExtra("source", source));
				}
			});
		}
		findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 每次打开时重建菜单，读取最新的录音目录
				if (menuPopup == null || !menuPopup.isShowing()) {
					menuPopup = new MoreMenuPopup(WDXCall.this);
				}
				menuPopup.toggle(v);
			}
		});

		IntentFilter filter = new IntentFilter("org.weidianxiao.android.wdxc.STATUS");
		filter.addAction("org.weidianxiao.android.wdxc.MSGRECVD");
		registerReceiver(pushReceiver, filter);
		EventBus.getDefault().register(this);

		CallHelper.startCallService(this);
		showCallStats();
	}

	/**
	 * 显示保存的通话时长和通话次数统计
	 */
	void showCallStats() {
		PlaceInfo stats = ((AppContext) getApplication()).loadCallStats();
		durationBar.setProgress(stats.getDurationPercent(), stats.getDuration());
		countBar.setProgress(stats.getCountPercent(), stats.getCount());
		durationBar.startAnimation();
		countBar.startAnimation();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetworkChanged(FlagHolder available) {
		// A true flag means a network is available and hides the tip; false shows it.
		networkTip.setVisibility(available.getFlag() ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onCreate returns before registering anything when no user is logged in, so this check
		// also keeps the receiver from being unregistered when it was never registered.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
			unregisterReceiver(pushReceiver);
		}
	}
}
