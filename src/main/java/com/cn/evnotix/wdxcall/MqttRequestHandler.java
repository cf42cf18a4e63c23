/*
 * Acts on pushed messages by what code. 0 passes a text to pingHandler, 1 places a call and opens
 * the dial page, 2 posts a status-bar notice, 3 uploads a dated log file, and 4 stores call
 * statistics. After any code, including unknown ones, the whole map is re-sent through
 * sendMessageWithDetails.
 */
package com.cn.evnotix.wdxcall;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.cn.evnotix.callcenter.common.AppContext;
import com.cn.evnotix.callcenter.model.PlaceInfo;
import com.cn.evnotix.callhelper.JsonUtil;
import com.cn.evnotix.callhelper.PushLog;
import com.cn.evnotix.wdxcall.util.MapUtil;
import com.cn.evnotix.wdxcall.util.StackTraceUtil;
import com.weidianxiao.wdxcall.R;

import java.io.FileNotFoundException;
import java.util.Map;

/**
 * 处理推送消息，what为消息的func_id：0 提示，1 拨号，2 通知，3 上传日志，4 通话统计；
 * 处理后广播消息
 */
class MqttRequestHandler extends Handler {
	final WDXCService service;

	MqttRequestHandler(WDXCService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be the parsed message map. The switch uses msg.what, not the map's func_id,
		// so the sender has to set both to agree.
		Map map = (Map) msg.obj;
		AppContext appContext = (AppContext) service.getApplicationContext();
		switch (msg.what) {
		case 0:
			// The text is handed to pingHandler as what 0 instead of being shown here.
			service.pingHandler.obtainMessage(0, MapUtil.getString(map, "msg")).sendToTarget();
			break;
		case 1:
			dial(appContext, map);
			break;
		case 2:
			notifyNotice(map);
			break;
		case 3:
			try {
				// uploadLog receives the dated log file's path and the raw upload_url value. A
				// missing file is only logged, and the message is still re-sent below.
				service.uploadLog(service, PushLog.logFilePath(MapUtil.getString(map, "log_date")),
						map.get("upload_url"), map);
			} catch (FileNotFoundException e) {
				PushLog.error(StackTraceUtil.getStackTrace(e));
			}
			break;
		case 4:
			// percent1 and percent2 must be numeric strings: "12.5" becomes 12.5, but a
			// non-numeric value throws NumberFormatException, which skips the re-send below.
			appContext.saveCallStats(new PlaceInfo(MapUtil.getString(map, "num1"), MapUtil.getString(map, "num2"),
					Double.valueOf(MapUtil.getString(map, "percent1")),
					Double.valueOf(MapUtil.getString(map, "percent2"))));
			break;
		}
		// The re-send runs for every what value, sending the whole map as JSON with url, user_id,
		// agent_id and func_id pulled out as separate arguments.
		service.sendMessageWithDetails(service.topic, JsonUtil.toJson(map), MapUtil.getString(map, "url"),
				MapUtil.getString(map, "user_id"), MapUtil.getString(map, "agent_id"),
				MapUtil.getString(map, "func_id"));
	}

	/**
	 * 拨打电话并打开拨号页面；本应用拨出的电话不弹出悬浮窗
	 */
	private void dial(AppContext appContext, Map map) {
		String phoneNo = MapUtil.getString(map, "phone_no");
		appContext.setRemembered(false);
		// ACTION_CALL places the call at once rather than opening the dialer, so the app needs the
		// CALL_PHONE permission.
		Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
		call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(call);

		Intent page = new Intent(service, DialWebviewActivity.class);
		page.putExtra("phoneNo", phoneNo);
		page.putExtra("callType", MapUtil.getString(map, "call_type"));
		page.putExtra("taskId", MapUtil.getString(map, "task_id"));
		page.putExtra("accountId", MapUtil.getString(map, "account_id"));
		// If a dial page already runs in the task, the activities above it are closed and it
		// receives this intent, so repeated dials do not stack pages.
		page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		service.startActivity(page);
	}

	/**
	 * 状态栏通知，点击打开通知页面
	 */
	private void notifyNotice(Map map) {
		Intent page = new Intent(service, NoticeWebviewActivity.class);
		page.putExtra("source", MapUtil.getString(map, "source"));
		page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Notification notification = new Notification.Builder(service)
				.setSmallIcon(R.drawable.logo)
				.setContentTitle(service.getString(R.string.app_name))
				.setContentText(MapUtil.getString(map, "msg"))
				.setContentIntent(PendingIntent.getActivity(service, 0, page, PendingIntent.FLAG_UPDATE_CURRENT))
				.setAutoCancel(true)
				.build();
		((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
	}
}
