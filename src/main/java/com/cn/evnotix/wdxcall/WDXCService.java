/*
 * Keeps a background MQTT subscription to a per-user topic and turns incoming payloads into
 * handler messages. onCreate resolves host, port and topic and builds the client through connect,
 * which does not open a network connection. connectClient connects and subscribes, and handleStart
 * calls it. Start commands carrying the keep-alive action publish a ping directly, and other
 * starts run on a fresh thread. connectionState and mqttClient are shared by the start threads,
 * the MQTT callbacks and the alarm-driven ping path, and every state change is announced as a
 * STATUS broadcast through updateStatus.
 */
package com.cn.evnotix.wdxcall;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import com.cn.evnotix.callcenter.model.CallInfo;
import com.cn.evnotix.callhelper.CallHelper;
import com.cn.evnotix.callhelper.DesCipher;
import com.cn.evnotix.callhelper.JsonUtil;
import com.cn.evnotix.callhelper.PushActions;
import com.cn.evnotix.callhelper.PushLog;
import com.cn.evnotix.wdxcall.util.StackTraceUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

/**
 * 推送通知服务，通过MQTT服务订阅服务器里此用户对应的主题
 */
public class WDXCService extends Service implements MqttCallback {
	/**
	 * Static, so every publish from any instance uses MQTT QoS 0, which is at-most-once delivery
	 * with no acknowledgement.
	 */
	public static int publishQos = 0;

	public static boolean publishRetained = false;

	/**
	 * Changed by connect failures, connectClient, handleStart, connectionLost and onDestroy;
	 * updateStatus turns it into status text.
	 */
	ConnectionState connectionState = ConnectionState.INITIAL;

	// 服务器ip
	String serverHost = "push.example";
	// 服务器端口
	String serverPort = "1883";

	// mqtt如果是client端，主题可以多个，发布和订阅操作是将消息发布到主题和接收此特定主题的消息
	String topic = "";

	/**
	 * These receivers are non-null only while registered; disconnect clears networkReceiver and
	 * pingReceiver, so a later handleStart registers them again.
	 */
	private NetworkChangeReceiver networkReceiver = null;
	private BackgroundDataReceiver backgroundDataReceiver = null;
	private HeartbeatReceiver pingReceiver = null;
	private CallbackBinder binder;

	// 连接的选项
	MqttConnectOptions connectOptions = null;

	/**
	 * Passed to MqttConnectOptions in connect, so the broker keeps the session across reconnects
	 * of the same client ID.
	 */
	boolean cleanSession = false; // mqtt会话属性，值为false表示连接断开后产生的消息会被保存，值为true表示丢弃连接断开后产生的消息

	NotificationManager notificationManager;

	/**
	 * Holds one entry because subscribe passes a one-element topic array, and both arrays must be
	 * the same length; the default 0 subscribes at QoS 0.
	 */
	private int[] topicQos = new int[1];// 订阅主题的QoS

	// 连接服务器参数 - keep alive interval (in seconds)
	short keepAliveSeconds = 60;
	/**
	 * Built lazily and cached by getClientId, so reconnects of this service instance reuse the
	 * same ID.
	 */
	private String clientId = null;// 客户端标识

	// Mqtt Client
	MqttClient mqttClient = null;

	public Handler statusHandler = new MqttConnectHandler(this);
	private Hashtable pendingMessages = new Hashtable();
	public Handler pingHandler = new ToastHandler(this);
	/**
	 * Receives each decrypted message with what set to its func_id and obj set to the parsed JSON
	 * map.
	 */
	public Handler messageHandler = new MqttRequestHandler(this);// 消息处理
	final Handler errorHandler = new RecordDirHandler(this);

	/**
	 * 显示状态
	 * 
	 * @param status
	 *            状态信息
	 */
	private void showStatus(String status) {
		Intent intent = new Intent();
		intent.setAction("org.weidianxiao.android.wdxc.STATUS");
		intent.putExtra("org.weidianxiao.android.wdxc.STATUS_MSG", status);
		sendBroadcast(intent);
	}

	private void sendMessageBroadcast(String topic, String message) {
		Intent intent = new Intent();
		intent.setAction("org.weidianxiao.android.wdxc.MSGRECVD");
		intent.putExtra("org.weidianxiao.android.wdxc.MSGRECVD_TOPIC", topic);
		intent.putExtra("org.weidianxiao.android.wdxc.MSGRECVD_MSGBODY", message);
		sendBroadcast(intent);
	}

	/**
	 * 广播收到的消息及其附加信息
	 * 
	 * @param topic
	 *            主题
	 * @param message
	 *            json串
	 * @param url
	 *            地址
	 * @param userId
	 *            作为userId发送
	 * @param agentId
	 *            作为requestId发送
	 * @param funcId
	 *            作为funcId发送
	 */
	final void sendMessageWithDetails(String topic, String message, String url,
			String userId, String agentId, String funcId) {
		Intent intent = new Intent();
		intent.setAction("org.weidianxiao.android.wdxc.MSGRECVD");
		intent.putExtra("org.weidianxiao.android.wdxc.MSGRECVD_TOPIC", topic);
		intent.putExtra("org.weidianxiao.android.wdxc.MSGRECVD_MSGBODY", message);
		intent.putExtra("org.weidianxiao.android.wdxc.MSGRECVD_URL", url);
		intent.putExtra("userId", userId);
		intent.putExtra("requestId", agentId);
		intent.putExtra("funcId", funcId);
		sendBroadcast(intent);
	}

	/**
	 * 订阅主题
	 */
	final void subscribe(String topicName) {
		// Stays false on every failure path, so any failure produces exactly one status broadcast
		// at the end.
		boolean subscribed = false;
		if (isConnected()) {
			try {
				// Subscribes at the QoS given in topicQos; an argument error and an MQTT error
				// each only log, and neither is rethrown.
				mqttClient.subscribe(new String[] { topicName }, topicQos);
				PushLog.info("订阅" + topicName + "成功");
				subscribed = true;
			} catch (IllegalArgumentException iaex) {
				PushLog.error("订阅" + topicName + "失败：参数错误");
				PushLog.error(StackTraceUtil.getStackTrace(iaex));
				Log.e("wdxc", "subscribe failed - illegal argument",
						iaex);
			} catch (MqttException ex) {
				PushLog.error("订阅" + topicName + "失败：未知错误"
						+ ex.getMessage());
				PushLog.error(StackTraceUtil.getStackTrace(ex));
				Log.e("wdxc", "subscribe failed - WDXC exception", ex);
			}
		} else {
			PushLog.error("订阅" + topicName + "失败，连接断开");
			Log.e("wdxc", "Unable to subscribe as we are not connected");
		}

		if (subscribed == false) {
			showStatus("订阅消息失败");
		}
	}

	/**
	 * 创建Mqtt客户端并设置回调
	 * 
	 * @param brokerHostName
	 *            : server address
	 * @param port
	 *            : server port
	 */
	final void connect(String brokerHostName, String port) {

		// 1.url地址
		String mqttConnSpec = String.format("tcp://%s:%s", brokerHostName, port);

		try {
			// Create connection spec
			mqttClient = new MqttClient(mqttConnSpec, getClientId(), new MemoryPersistence());
			connectOptions = new MqttConnectOptions();
			connectOptions.setCleanSession(cleanSession);
			connectOptions.setKeepAliveInterval(keepAliveSeconds);
			// Set callback before connect
			mqttClient.setCallback(this);

			PushLog.info("创建Mqtt连接成功");
		} catch (MqttException e) {
			PushLog.error(StackTraceUtil.getStackTrace(e));
			// A null client makes handleStart stop the service instead of trying to connect.
			mqttClient = null;
			connectionState = ConnectionState.NOTCONNECTED_UNKNOWNREASON;
			updateStatus();// 消息
			PushLog.error("创建Mqtt连接失败：" + connectionState + e.getStackTrace());
		}
	}

	/**
	 * Publish message to topic
	 * 
	 * @param topic
	 *            : 主题
	 * @param message
	 *            : 消息
	 */
	private void publish(final String topic, final String message) {
		boolean published = false;
		if (isConnected()) {
			try {
				// The payload bytes use the platform default charset.
				mqttClient.publish(topic, message.getBytes(), publishQos,
						publishRetained);
				PushLog.info("完成发送：" + topic + "  " + message);
				published = true;
			} catch (IllegalArgumentException iaex) {
				PushLog.error("发送失败：参数错误");
				PushLog.error(StackTraceUtil.getStackTrace(iaex));
				Log.e("wdxc", "publish failed - illegal argument",
						iaex);
			} catch (MqttException ex) {
				PushLog.error("发送失败：未知错误" + ex.getMessage());
				PushLog.error(StackTraceUtil.getStackTrace(ex));
				Log.e("wdxc", "publish failed - WDXC exception", ex);
			}
		} else {
			PushLog.error("发送消息失败，连接断开");
			Log.e("wdxc", "Unable to subscribe as we are not connected");
		}
		if (published == false) {
			showStatus("发送消息失败");
		}
	}

	/**
	 * Reconnect to the wdxc Client
	 */
	final void reconnect() {
		// The connection attempt runs on its own thread, so connectionLost returns without
		// blocking the MQTT callback thread.
		MqttConnectThread connectThread = new MqttConnectThread(this);
		connectThread.start();
	}

	/**
	 * 在当前线程连接服务器并订阅主题
	 */
	private boolean connectClient() {
		boolean connected = false;
		try {
			// The alarm is armed before connecting, so a PING broadcast fires after
			// keepAliveSeconds even if this connect fails.
			scheduleKeepAlive();
			// Connect to the server
			mqttClient.connect(connectOptions);

			connectionState = ConnectionState.CONNECTED;
			updateStatus();
			PushLog.info("非线程连接服务成功");
			// Subscribes only after connect has returned without throwing, since subscribe rejects
			// a client that is not connected.
			subscribe(topic);
			connected = true;
		} catch (MqttException ex) {
			PushLog.error(StackTraceUtil.getStackTrace(ex));
			connectionState = ConnectionState.NOTCONNECTED_UNKNOWNREASON;
			updateStatus();
			PushLog.error("非线程连接服务失败");
		}
		return connected;
	}

	/**
	 * 停止接收广播，断开连接
	 */
	final void disconnect() {
		// 1.0 停止接收广播
		try {
			// Both receivers are unregistered before the client is closed; if the first unregister
			// throws, the catch below skips the second.
			if (networkReceiver != null) {
				unregisterReceiver(networkReceiver);
				networkReceiver = null;
			}

			if (pingReceiver != null) {
				unregisterReceiver(pingReceiver);
				pingReceiver = null;

			}
		} catch (Exception ex) {
			PushLog.error(StackTraceUtil.getStackTrace(ex));
			Log.e("wdxc", "unregister failed", ex);
		}

		// 2.0 断开连接
		try {
			if (mqttClient != null) {
				if (mqttClient.isConnected()) {
					mqttClient.disconnect();
				}
				mqttClient.close();
			}
		} catch (MqttException ex) {
			Log.e("wdxc",
					"disconnect failed - MQTT exception", ex);

			PushLog.error(StackTraceUtil.getStackTrace(ex));
		} finally {
			// The client is cleared even if disconnect or close throws, so isConnected returns
			// false afterwards and handleStart will stop the service.
			mqttClient = null;
		}

		// 3.0 清除通知
		NotificationManager mannotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes every notification this app has posted.
		mannotificationManager.cancelAll();

		PushLog.error("Mqtt 连接已断开,重置IMqttClient：disconnectFromBroker.wdxcClient = null");
		PushLog.error("微电销服务已断开");
	}

	/**
	 * Checks if the MQTT client thinks it has an active connection
	 * 
	 * @return true if connected, false if not connected
	 */
	final boolean isConnected() {
		return mqttClient != null && mqttClient.isConnected();
	}

	/**
	 * Schedule the next keep alive interval (a broadcast) at which to send
	 * another keep alive request.
	 */
	final void scheduleKeepAlive() {
		// The request code 0 and the PING action are always the same, so every call gets the same
		// PendingIntent, and AlarmManager.set replaces the earlier alarm instead of adding one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				new Intent("org.weidianxiao.android.wdxc.PING"),
				PendingIntent.FLAG_UPDATE_CURRENT);

		// calculate the start time (always 'current time' plus keep alive
		// interval)
		Calendar wakeUpTime = Calendar.getInstance();
		// For example, a current time of 1,000,000 ms with 60 seconds gives a wake-up time of
		// 1,060,000 ms.
		wakeUpTime.add(Calendar.SECOND, keepAliveSeconds);

		// Schedule the alarm!
		AlarmManager aMgr = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device when the alarm fires, so the ping can still be sent while
		// the device is asleep.
		aMgr.set(AlarmManager.RTC_WAKEUP, wakeUpTime.getTimeInMillis(),
				pendingIntent);

	}

	/**
	 * 由当前时间和设备的Android ID生成客户端标识
	 * 
	 * @return 客户端标识
	 */
	final String getClientId() {
		if (clientId == null) {
			String time = "" + new java.util.Date().getTime();
			String android_id = Settings.System.getString(
					this.getContentResolver(),
					Settings.System.ANDROID_ID);
			// A 13-digit millisecond time plus a 16-character ID gives 29 characters, which are
			// cut to 22: the whole timestamp and the first 9 ID characters.
			clientId = time + android_id;
			// 最多保留22位
			if (clientId.length() > 22) {
				clientId = clientId.substring(0, 22);
			}
		}
		return clientId;
	}

	/**
	 * Check if we are online, ConnectivityManager(android官方网络监测)
	 * 
	 * @return true if we are connected a network, false otherwise.
	 */
	final boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null is checked first, because getActiveNetworkInfo returns null when no network is
		// active.
		return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo()
				.isAvailable() && cm.getActiveNetworkInfo().isConnected());
	}

	/**
	 * 广播当前连接状态
	 */
	public void updateStatus() {

		String status = "";
		switch (connectionState) {
		case INITIAL:
			status = "初始化中...";
			break;
		case CONNECTING:
			status = "正在连接...";
			break;
		case CONNECTED:
			status = "连接服务成功";
			break;
		case NOTCONNECTED_UNKNOWNREASON:
			status = "连接失败：网络连接已断开";
			break;
		case NOTCONNECTED_USERDISCONNECT:
			status = "连接失败：网络连接被禁用";
			break;
		case NOTCONNECTED_DATADISABLED:
			status = "连接失败：网络连接失败";
			break;
		case NOTCONNECTED_WAITINGFORINTERNET:
			status = "连接服务失败：没有网络，等待中...";
			break;
		case NOTCONNECTED_SERVICEDESTROY:
			status = "连接服务失败：后台服务停止";
			break;
		}

		showStatus(status);
	}

	/**
	 * 上传日志
	 */
	public void uploadLog(final Context ctx, final Object filePath,
			final Object uploadUrl, final Map param)
			throws FileNotFoundException {

		// Both arguments are compared as Objects with "", so null and an empty string are both
		// rejected.
		if (filePath != null 
				&& !"".equals(filePath) 
				&& uploadUrl != null
				&& !"".equals(uploadUrl)) {
			File file = new File((String) filePath);
			// A missing file and a zero-length file are both logged and skipped without any
			// request.
			if (!file.exists() || file.length() <= 0) {
				PushLog.error(filePath + "日志文件不存在，上传日志失败");
				return;
			}
			AsyncHttpClient uploader = new AsyncHttpClient();
			RequestParams p = new RequestParams();
			p.put("uploadfile", file);
			// param must hold user_id as a String; the value is cast.
			p.put("userid", (String) param.get("user_id"));
			// The post is asynchronous; LogUploadResponseHandler receives the result along with
			// the file path.
			uploader.post((String) uploadUrl, p,
					new LogUploadResponseHandler(this, filePath));
		} else {
			PushLog.error("参数错误，不能上传日志文件。path or url is null。");
		}
	}

	/**
	 * 处理启动请求：检查后台数据设置，连接服务器并注册网络和心跳广播接收器
	 */
	synchronized void handleStart(Intent intent, int startId) {
		// The client is null when onCreate returned early because the user was not logged in, when
		// connect failed, or after disconnect; in all these cases the service stops itself. The
		// method is synchronized so concurrent start threads cannot connect or register receivers
		// twice.
		if (mqttClient == null) {
			stopSelf();
		} else if (!((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getBackgroundDataSetting()) {
			// With background data off, no connect is attempted and no receivers are registered.
			connectionState = ConnectionState.NOTCONNECTED_DATADISABLED;
			updateStatus();
			PushLog.error("连接服务失败：网络连接失败，DATA DISABLED");
		} else {
			// Broadcasts the state as it was before this start changes it.
			updateStatus();
			if (!isConnected()) {
				connectionState = ConnectionState.CONNECTING;
				updateStatus();
				if (isNetworkAvailable()) {
					connectClient();
				} else {
					connectionState = ConnectionState.NOTCONNECTED_WAITINGFORINTERNET;
					updateStatus();
					PushLog.error("连接服务失败：没有网络，等待中...");
				}
			} else {
				connectionState = ConnectionState.CONNECTED;
				updateStatus();
			}
			// The receivers are registered once and kept until disconnect, whether or not the
			// connect attempt above succeeded.
			if (networkReceiver == null) {
				PushLog.debug("注册 networkReceiver");
				networkReceiver = new NetworkChangeReceiver(this);
				registerReceiver(networkReceiver, new IntentFilter(
						"android.net.conn.CONNECTIVITY_CHANGE"));
			}
			if (pingReceiver == null) {
				PushLog.debug("注册 pingReceiver");
				pingReceiver = new HeartbeatReceiver(this);
				registerReceiver(pingReceiver, new IntentFilter(
						"org.weidianxiao.android.wdxc.PING"));
			}
		}
	}

	/************************************************************************/
	/* METHODS - core Service lifecycle methods */
	/************************************************************************/

	/**
	 * 返回与服务通信的binder
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null if onCreate stopped early before creating the binder, or after onDestroy
		// has released it.
		return binder;
	}

	/**
	 * 初始化服务：注册广播接收器，创建MQTT客户端
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		PushLog.debug("进入OnCreate");

		// 未登录则跳转到登录
		if (!CallHelper.isLoggedIn(this)) {

			PushLog.info("未登录-跳转到登陆");
			CallHelper.openHomePage(getApplicationContext());
			// Returning here leaves the binder, the receivers and mqttClient null; a later
			// handleStart then calls stopSelf.
			return;
		}

		CallHelper.enableWifiStayAwake(getApplicationContext());

		// reset status variable to initial state
		connectionState = ConnectionState.INITIAL;

		// 初始化binder
		binder = new CallbackBinder(this, this);

		// ip，port，topic
		CallInfo cache = CallHelper.getCachedUserInfo(this);
		// The cached values are used only if all three of IP, port and topic are non-null and
		// non-empty; otherwise the defaults are used and the topic is the fixed prefix followed by
		// the cached user ID.
		if (cache.getMqttIp() != null && !cache.getMqttIp().equals("")
				&& cache.getMqttPort() != null
				&& !cache.getMqttPort().equals("") && cache.getMqttTopic() != null
				&& !cache.getMqttTopic().equals("")) {
			serverHost = cache.getMqttIp();
			serverPort = cache.getMqttPort();
			topic = cache.getMqttTopic();
		} else {
			// 1.服务器（域名或者IP+端口）
			serverHost = "push.example";
			serverPort = "1883";
			// 2.客户的话题
			topic = "weidianxiao/" + cache.getUserId();
		}
		PushLog.info(String.format("Mqtt info - ip:[%s] port:[%s] topic:[%s]",
				serverHost, serverPort, topic));

		// 1.0 注册广播接收器
		// DATA数据是否改变
		backgroundDataReceiver = new BackgroundDataReceiver(this);// this指WDXCService
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED);
		// This receiver is registered here and unregistered only in onDestroy, unlike the two
		// receivers that disconnect removes.
		registerReceiver(backgroundDataReceiver, filter);

		// 2.0 数据连接
		connect(serverHost, serverPort);

	}

	/**
	 * Service结束执行调用的方法
	 * 
	 */
	@Override
	public void onDestroy() {
		// disconnect runs first, so the final status broadcast reports the service as destroyed
		// after the client is already closed.
		super.onDestroy();

		// disconnect immediately
		disconnect();

		connectionState = ConnectionState.NOTCONNECTED_SERVICEDESTROY;

		// 更新连接状态
		updateStatus();

		PushLog.info("WDXService 即将关闭：连接断开");

		// The null check covers the case where onCreate returned before registering this receiver.
		if (backgroundDataReceiver != null) {
			unregisterReceiver(backgroundDataReceiver);
			backgroundDataReceiver = null;
		}

		if (binder != null) {
			binder.release();
			binder = null;
		}

	}

	/**
	 * Called in Android 1.5 & 1.6
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		PushLog.debug("进入OnStart");
		// 心跳
		if (intent != null
				&& PushActions.keepAliveAction.equals(intent.getAction())) {
			PushLog.debug("Ping");
			Bundle extras = intent.getExtras();
			String keepaliveTopic = extras.getString("KEEPALIVE_TOPIC");
			String keepaliveMessage = extras
					.getString("KEEPALIVE_MESSAGE");
			if (keepaliveTopic != null && !keepaliveTopic.equals("")
					&& keepaliveMessage != null) {
				// A keep-alive ping is published synchronously on the calling thread, and only
				// when the topic is non-empty and the message is non-null.
				publish(keepaliveTopic, keepaliveMessage);
			} else {
				PushLog.error("参数错误topic:" + keepaliveTopic + "message:"
						+ keepaliveMessage);
			}
		} else {
			// Every other start, including a null intent, goes to a new thread, so the main thread
			// does not wait on the connection work.
			Thread svcThread = new Thread(new StartIntentRunnable(this, intent,
					startId), "WDXCservice");
			svcThread.start();
		}
	}

	/**
	 * Called beginning in Android 2.0
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushLog.debug("进入onStartCommand");
		// 心跳
		if (intent != null
				&& PushActions.keepAliveAction.equals(intent.getAction())) {
			Bundle extras = intent.getExtras();
			String keepaliveTopic = extras.getString("KEEPALIVE_TOPIC");
			String keepaliveMessage = extras
					.getString("KEEPALIVE_MESSAGE");
			if (keepaliveTopic != null && !keepaliveTopic.equals("")
					&& keepaliveMessage != null) {
				publish(keepaliveTopic, keepaliveMessage);
			} else {
				PushLog.error("参数错误topic:" + keepaliveTopic + "message:"
						+ keepaliveMessage);
			}
		} else {
			Thread svcThread = new Thread(new RetryIntentRunnable(this, intent,
					startId), "WDXCservice");
			svcThread.start();
		}
		// START_STICKY asks the system to recreate the service after it is killed; the restart
		// delivers a null intent, which takes the thread branch above.
		return Service.START_STICKY;
	}

	/************************************************************************/
	/* METHODS - MQTT methods inherited from MQTT classes */
	/************************************************************************/

	/**
	 * 收到服务器推送的消息：解密后交给messageHandler处理
	 */
	@Override
	public void messageArrived(String topic, MqttMessage mqttMessage) {
		// 获取唤醒锁，保持CPU运行
		PowerManager.WakeLock lock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WDXC");
		// The partial wake lock keeps the CPU running while the payload is decrypted, parsed and
		// dispatched.
		lock.acquire();

		String messageBody = new String(mqttMessage.getPayload());
		// 信息传递：传递主题和数据信息（线程、Handler、Bundle、Message）
		Message message = new Message();
		try {
			// DES解密
			String decryptedMsg = DesCipher.decrypt("CHANGEME",
					messageBody);
			Map map = JsonUtil.fromJson(decryptedMsg);
			// func_id must be a decimal string; a missing or non-numeric value throws and is
			// handled by the catch below.
			message.what = Integer.parseInt((String) map.get("func_id")); // 消息ID
			message.obj = map;// 消息体
			messageHandler.sendMessage(message);
		} catch (Exception e) {
			PushLog.error("publishArrived error:"
					+ StackTraceUtil.getStackTrace(e));
			PushLog.error(StackTraceUtil.getStackTrace(e));
			message.what = -1;
			message.obj = e;
		}

		// Every received message re-arms the alarm, pushing the next PING keepAliveSeconds further
		// out.
		scheduleKeepAlive();

		// release wakelock(允许设备进入低功耗模式)
		lock.release();
	}

	/**
	 * 连接断开回调：无网络则等待，否则重连
	 */
	@Override
	public void connectionLost(Throwable cause) {

		PowerManager.WakeLock lock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WDXC");
		lock.acquire();

		// With no network, the state is set to waiting and no reconnect is started.
		if (!isNetworkAvailable()) {
			connectionState = ConnectionState.NOTCONNECTED_WAITINGFORINTERNET;
			updateStatus();
			PushLog.info("Mqtt回调,连接服务断开：网络断开");
		} else {
			// 网络正常，重新连接
			connectionState = ConnectionState.NOTCONNECTED_UNKNOWNREASON;
			updateStatus();
			PushLog.info("Mqtt回调,连接服务断开：网络正常，重连中...");
			// With a network present, reconnect starts a new connect thread right away.
			reconnect();
		}

		lock.release();
	}

	/**
	 * 发布的消息（心跳）不等待送达确认
	 */
	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}
}
