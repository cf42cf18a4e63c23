/*
 * Robolectric tests that run WDXCService against the CRM server from AppTestSupport and its
 * embedded MQTT broker. Each test logs in as 1001 where it needs to, then starts the service
 * through startService(). The test then watches what the service does from outside: broadcasts
 * recorded by the shadow application, toasts, started activities, notifications, scheduled alarms
 * and the push log. startService() sets controller and service, and tearDown destroys the service.
 * Pushes are handled on the MQTT client's thread, so results are waited for with await rather than
 * asserted straight away.
 */
package com.cn.evnotix.wdxcall;

import static android.os.Looper.getMainLooper;
import static com.cn.evnotix.AppTestSupport.await;
import static com.cn.evnotix.AppTestSupport.loginAs1001;
import static com.cn.evnotix.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.cn.evnotix.callcenter.common.AppContext;
import com.cn.evnotix.callhelper.PushActions;
import com.cn.evnotix.callhelper.PushLog;
import com.weidianxiao.wdxcall.R;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import crm.CrmServer;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    /**
     * Action of the service's status broadcasts; the status text is read from the extra named
     * STATUS + "_MSG".
     */
    private static final String STATUS = "org.weidianxiao.android.wdxc.STATUS";
    /**
     * Action under which the service hands each decrypted push on, with the extras STATUS-like
     * "_TOPIC" and "_MSGBODY" suffixes on this action plus "funcId".
     */
    private static final String MSGRECVD = "org.weidianxiao.android.wdxc.MSGRECVD";

    private final Application app = RuntimeEnvironment.getApplication();
    private CrmServer server;
    private ServiceController<WDXCService> controller;
    private WDXCService service;

    @Before
    public void setUp() throws Exception {
        // Each test pushes through this server and reads its broker port and URL from it.
        server = server();
        // as on every device since Android 4.0
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
    }

    @After
    public void tearDown() {
        // controller stays null in tests that never start the service, such as the network-tip
        // test.
        if (controller != null) {
            controller.destroy();
        }
    }

    private void startService() {
        // Starting with startAction and startId 1 mirrors a real start; the keep-alive test later
        // sends startId 2 through the same controller.
        controller = Robolectric.buildService(WDXCService.class,
                new Intent(app, WDXCService.class).setAction(PushActions.startAction));
        service = controller.create().startCommand(0, 1).get();
    }

    /**
     * Returns the matching broadcasts in the order they were sent. A
     * ConcurrentModificationException means the recorded list grew during the scan, so the whole
     * scan is redone.
     */
    private List<Intent> broadcasts(String action) {
        while (true) {
            try {
                List<Intent> found = new ArrayList<Intent>();
                for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                    if (action.equals(intent.getAction())) {
                        found.add(intent);
                    }
                }
                return found;
            } catch (ConcurrentModificationException e) {
                // the service broadcasts from the MQTT client's thread too; read again
            }
        }
    }

    /**
     * Gives the text of the newest status broadcast, or null before any status has been sent.
     */
    private String lastStatus() {
        List<Intent> statuses = broadcasts(STATUS);
        return statuses.isEmpty() ? null : statuses.get(statuses.size() - 1).getStringExtra(STATUS + "_MSG");
    }

    /**
     * pairs alternate key and value: push("0", "msg", "hi") sends {func_id: "0", msg: "hi"} to
     * user 1001. An odd count fails on pairs[i + 1].
     */
    private void push(String funcId, String... pairs) throws Exception {
        Map<String, Object> message = new HashMap<String, Object>();
        message.put("func_id", funcId);
        for (int i = 0; i < pairs.length; i += 2) {
            message.put(pairs[i], pairs[i + 1]);
        }
        server.push("1001", message);
    }

    /** Today's push log of the app. */
    private static String pushLog() {
        try {
            return new String(Files.readAllBytes(new File(PushLog.logFilePath(null)).toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /**
     * Setting null means no network. The broadcast lets the app's connectivity receivers react,
     * and idling the main looper runs them before this returns, so callers can assert the result
     * at once.
     */
    private void setNetwork(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Kept by tests so the original network can be restored after setNetwork(null).
     */
    private NetworkInfo network() {
        return ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    @Test
    public void withoutLoginTheServiceOpensTheHomePageAndStops() throws Exception {
        startService();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(WDXCall.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        await(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void pushedMessagesAreHandledByTheirFuncIdAndHandedOn() throws Exception {
        loginAs1001();
        WDXCall main = Robolectric.buildActivity(WDXCall.class).setup().get();
        TextView status = (TextView) main.findViewById(R.id.tv_status);
        startService();
        // The connection status is checked on the main screen's TextView. The later toast about
        // setting the recording folder is awaited so that it cannot be mistaken for the toast of
        // the first push.
        await(() -> "连接服务成功".equals(status.getText().toString()));
        assertTrue(service.isConnected());
        await(() -> "请在“更多”菜单中设置录音文件目录".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so that the next started activities are only those caused by the func_id 1 push.
        shadowOf(app).clearNextStartedActivities();

        // func_id 0 shows its msg as a toast.
        push("0", "msg", "今天下午三点开会");
        await(() -> "今天下午三点开会".equals(ShadowToast.getTextOfLatestToast()));

        // func_id 1 starts two activities, the dial page carrying the four fields and an
        // ACTION_CALL to the number.
        push("1", "phone_no", "13812345678", "call_type", "2", "task_id", "7", "account_id", "9");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // the most recent start comes first
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(DialWebviewActivity.class.getName(), dial.getComponent().getClassName());
        assertEquals("13812345678", dial.getStringExtra("phoneNo"));
        assertEquals("2", dial.getStringExtra("callType"));
        assertEquals("7", dial.getStringExtra("taskId"));
        assertEquals("9", dial.getStringExtra("accountId"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, dial.getFlags());
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13812345678", call.getDataString());
        // isRemembered is still false before the outgoing-call broadcast and becomes true after
        // it.
        assertFalse(((AppContext) app).isRemembered());
        // the app's own call opens no float window, and the next call will again
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13812345678"));
        // Two seconds let delayed work from the outgoing-call broadcast run.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(((AppContext) app).isRemembered());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // func_id 2 posts notification id 1, whose content intent opens the notice page with the
        // source passed on.
        push("2", "source", "wdxappnotice", "msg", "新公告");
        await(() -> shadowOf(notifications).getNotification(1) != null);
        Notification notice = shadowOf(notifications).getNotification(1);
        Intent page = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(NoticeWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("wdxappnotice", page.getStringExtra("source"));

        // func_id 3 asks for today's push log to be uploaded to the server, which stores it under
        // the user's folder. The old copy is deleted first, so the read below sees only the fresh
        // upload.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        File uploaded = new File("target/crm-test/logs/1001/push." + today + ".log");
        uploaded.delete();
        push("3", "log_date", today, "upload_url", server.url() + "/upload.php", "user_id", "1001");
        await(() -> pushLog().contains("上传日志成功"));
        // The subscription line proves that the uploaded file is the app's own push log.
        assertTrue(new String(Files.readAllBytes(uploaded.toPath()), "UTF-8").contains("订阅weidianxiao/1001成功"));

        // func_id 4 carries call statistics. The count is stored as given, and the percentages
        // appear on the arcs with "%".
        push("4", "num1", "30分钟", "num2", "12次", "percent1", "25", "percent2", "80");
        await(() -> "12次".equals(((AppContext) app).loadCallStats().getCount()));
        // Idling lets the main screen's delayed update run before the arcs are read.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("25%", MainScreenTest.arcText(main, R.id.arc_duration));
        assertEquals("80%", MainScreenTest.arcText(main, R.id.arc_count));

        // An unencrypted payload on the same topic must be logged as "publishArrived error" and
        // must not stop later pushes, since the next toast is still awaited.
        server.publish("weidianxiao/1001", "not encrypted".getBytes("UTF-8"));
        Map<String, Object> last = new HashMap<String, Object>();
        last.put("func_id", "0");
        last.put("msg", "最后一条");
        // The mix of a string and a Long checks that the handed-on body keeps the number unquoted.
        last.put("phones", List.of("13800138000", 13900139000L));
        server.push("1001", last);
        await(() -> "最后一条".equals(ShadowToast.getTextOfLatestToast()));
        List<String> funcIds = new ArrayList<String>();
        String lastBody = null;
        // Six pushes were encrypted and the plain one was not, so the expected list holds exactly
        // six func_ids, in the order they were pushed.
        for (Intent handedOn : broadcasts(MSGRECVD)) {
            assertEquals("weidianxiao/1001", handedOn.getStringExtra(MSGRECVD + "_TOPIC"));
            funcIds.add(handedOn.getStringExtra("funcId"));
            lastBody = handedOn.getStringExtra(MSGRECVD + "_MSGBODY");
        }
        assertEquals(List.of("0", "1", "2", "3", "4", "0"), funcIds);
        // The body is the assertion message, so a failure shows it.
        assertTrue(lastBody, lastBody.contains("\"phones\":[\"13800138000\",13900139000]"));
        assertTrue(pushLog().contains("publishArrived error"));
    }

    @Test
    public void keepAliveIsPublishedAndALostConnectionIsRestored() throws Exception {
        loginAs1001();
        startService();
        await(() -> "连接服务成功".equals(lastStatus()));

        // Synchronized because the paho callback adds from its own thread while await reads.
        List<String> pings = Collections.synchronizedList(new ArrayList<String>());
        // A separate client listens on the keep-alive topic. The service publishes its client id
        // there.
        MqttClient watcher = new MqttClient("tcp://127.0.0.1:" + server.brokerPort(), "watcher", new MemoryPersistence());
        watcher.connect();
        watcher.subscribe(HeartbeatReceiver.KEEPALIVE_TOPIC, (topic, message) -> pings.add(new String(message.getPayload())));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The first scheduled alarm must be the PING. Firing it makes a receiver start the service
        // with keepAliveAction. The test delivers that intent itself through the controller as
        // startId 2.
        ShadowAlarmManager.ScheduledAlarm ping = alarms.getNextScheduledAlarm();
        assertEquals("org.weidianxiao.android.wdxc.PING", shadowOf(ping.operation).getSavedIntent().getAction());
        ping.operation.send();
        shadowOf(getMainLooper()).idle();
        Intent keepAlive = shadowOf(app).getNextStartedService();
        assertEquals(PushActions.keepAliveAction, keepAlive.getAction());
        controller.withIntent(keepAlive).startCommand(0, 2);
        await(() -> pings.contains(service.getClientId()));
        // The keep-alive schedules the next alarm no earlier than the one just fired.
        assertTrue(alarms.getNextScheduledAlarm().triggerAtTime >= ping.triggerAtTime);
        watcher.disconnect();
        watcher.close();

        // With the broker down the status reports a lost connection. After a restart, the test
        // expects firing the next alarm to reconnect.
        server.stopBroker();
        await(() -> "连接失败：网络连接已断开".equals(lastStatus()));
        server.startBroker();
        alarms.getNextScheduledAlarm().operation.send();
        await(() -> "连接服务成功".equals(lastStatus()));

        NetworkInfo network = network();
        // setNetwork idles the looper, so the no-network status can be checked without await.
        setNetwork(null);
        assertEquals("连接服务失败：没有网络，等待中...", lastStatus());
        // The broker is stopped while there is no network. The reconnect then has to come from
        // restoring the network rather than from an alarm.
        server.stopBroker();
        await(() -> !service.isConnected());
        server.startBroker();
        setNetwork(network);
        await(() -> "连接服务成功".equals(lastStatus()) && service.isConnected());
    }

    @Test
    public void mainScreenShowsANetworkTipWhileThereIsNoNetwork() throws Exception {
        loginAs1001();
        WDXCall main = Robolectric.buildActivity(WDXCall.class).setup().get();
        View tip = main.findViewById(R.id.tv_network_tip);
        // The tip is hidden while a network is active, shown once setNetwork(null) broadcasts the
        // change, and hidden again when the network returns.
        assertEquals(View.GONE, tip.getVisibility());
        NetworkInfo network = network();
        setNetwork(null);
        assertEquals(View.VISIBLE, tip.getVisibility());
        setNetwork(network);
        assertEquals(View.GONE, tip.getVisibility());
    }
}
