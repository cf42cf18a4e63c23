/*
 * Robolectric tests of the call flow and the web pages. They cover an outgoing-call broadcast that
 * notifies the server and later opens the floating window, the window's behaviour with and without
 * call log permission, and the dial and notice pages, which load a CRM page with an encrypted
 * package of call data. TelecomManager is shadowed so that each hang-up is counted. setUp resets
 * every static these tests touch, since statics outlive a single test in the same JVM.
 */
package com.cn.evnotix.wdxcall;

import static android.os.Looper.getMainLooper;
import static com.cn.evnotix.AppTestSupport.await;
import static com.cn.evnotix.AppTestSupport.loginAs1001;
import static com.cn.evnotix.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.evnotix.AppTestSupport.CountingTelecomManager;
import com.cn.evnotix.callhelper.DesCipher;
import com.cn.evnotix.callhelper.JsonUtil;
import com.weidianxiao.wdxcall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.Map;

import crm.CrmServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CountingTelecomManager.class)
public class CallAndPagesTest {
    /**
     * Start of the popup page URL that the floating window loads; the tests append each case's own
     * parameter to it.
     */
    private static final String CALL_POPUP = "http://login.callcenter.example/callpopup.php?from=wdxappcall";

    private final Application app = RuntimeEnvironment.getApplication();
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = server();
        loginAs1001();
        // Static state shared with the app code: the hang-up counter, the window's permission
        // state and the call flag are reset so that earlier tests leave no trace.
        CountingTelecomManager.endedCalls = 0;
        FloatWinService.permissionState = 1;
        WDXCall.recording = false;
    }

    private static View view(FloatWinService service, int id) {
        return service.floatView.findViewById(id);
    }

    private boolean windowShows(FloatWinService service) {
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The window counts as shown while the window manager holds the service's float view.
        return ((ShadowWindowManagerImpl) shadowOf(windows)).getViews().contains(service.floatView);
    }

    private int floatFlag() {
        // Reads the saved float flag, giving -1 when no value is stored.
        return app.getSharedPreferences("float_flag", Context.MODE_PRIVATE).getInt("float", -1);
    }

    private static String lastUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void outgoingCallIsNoticedAndItsFloatWindowFollowsTheCall() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13912345678"));
        // 600 ms of looper time is enough for the server notice but, as checked below, not for
        // opening the window; 500 ms more opens it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> server.callNotices().contains("1001:13912345678"));
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent open = shadowOf(app).getNextStartedService();
        assertEquals(FloatWinService.class.getName(), open.getComponent().getClassName());
        assertEquals("13912345678", open.getStringExtra("phoneNo"));

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(getMainLooper()).idle();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        Object listener = shadowOf(telephony).getListener();
        // A second state-change broadcast must keep the listener registered by the first rather
        // than add another.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(getMainLooper()).idle();
        assertSame("one listener for every state change", listener, shadowOf(telephony).getListener());
        // Going off hook sets the static recording flag that WDXCall.isRecording reads.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(getMainLooper()).idle();
        assertTrue(WDXCall.isRecording());

        // The service is built with the intent it was started with, then given one start command
        // with start id 1.
        ServiceController<FloatWinService> controller = Robolectric.buildService(FloatWinService.class, open).create().startCommand(0, 1);
        FloatWinService service = controller.get();
        assertEquals("已拨通电话 ", service.tipsText.getText().toString());
        View pause = view(service, R.id.btnHangUpBottom);
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(View.GONE, service.workButton.getVisibility());
        assertEquals(CALL_POPUP + "&phoneNo=13912345678", lastUrl((WebView) view(service, R.id.wv)));

        // The pause button hangs up once and swaps itself for the work button.
        pause.performClick();
        assertEquals(1, CountingTelecomManager.endedCalls);
        assertEquals(View.GONE, pause.getVisibility());
        assertEquals(View.VISIBLE, service.workButton.getVisibility());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(getMainLooper()).idle();
        assertFalse(WDXCall.isRecording());
        // Destroying the service removes its window, as the next test checks.
        controller.destroy();
    }

    @Test
    public void firstStartChecksTheCallLogPermissionAndStartWorkHangsUpAndCloses() throws Exception {
        // With both call log permissions granted, the window offers the work button.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        // Only created, with no start command: creation alone shows the window, saves float flag 1
        // and loads the start page.
        ServiceController<FloatWinService> controller = Robolectric.buildService(FloatWinService.class).create();
        FloatWinService service = controller.get();
        assertTrue(windowShows(service));
        assertEquals(1, floatFlag());
        assertEquals(CALL_POPUP + "&type=start", lastUrl((WebView) view(service, R.id.wv)));
        // The permission check's tip arrives through the looper, so it is awaited.
        await(() -> "点击开始工作按钮后，才能拨号".equals(service.tipsText.getText().toString()));
        assertEquals(View.VISIBLE, service.workButton.getVisibility());

        service.workButton.performClick();
        assertEquals(1, CountingTelecomManager.endedCalls);
        // The work button hangs up, and the service then stops itself.
        await(() -> shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertFalse(windowShows(service));
        // Destroy removes both the window and the saved float flag.
        assertEquals(-1, floatFlag());

        FloatWinService again = Robolectric.buildService(FloatWinService.class).create().get();
        assertTrue(windowShows(again));
    }

    @Test
    public void withoutTheCallLogPermissionTheWindowSaysSoAndCloseHangsUp() throws Exception {
        // No permissions are granted here, so the tip asks the user to set them and the work
        // button is hidden.
        FloatWinService service = Robolectric.buildService(FloatWinService.class).create().get();
        await(() -> "没有读取和删除联系记录权限，请退出程序，设置权限".equals(service.tipsText.getText().toString()));
        assertEquals(View.GONE, service.workButton.getVisibility());

        TextView close = (TextView) view(service, R.id.btnClose);
        assertEquals("挂机并关闭", close.getText().toString());
        // In this state the close button both hangs up and stops the service.
        close.performClick();
        assertEquals(1, CountingTelecomManager.endedCalls);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void dialPageSendsTheCallToTheCrmAndFollowsThePage() throws Exception {
        Intent intent = new Intent(app, DialWebviewActivity.class).putExtra("phoneNo", "13812345678")
                .putExtra("callType", "2").putExtra("taskId", "7").putExtra("accountId", "9");
        DialWebviewActivity page = Robolectric.buildActivity(DialWebviewActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wv);
        String prefix = server.url() + "/mobile.php?from=wdxappcall&pkg=";
        String url = lastUrl(web);
        assertTrue(url, url.startsWith(prefix));
        // The pkg parameter is URL-decoded, decrypted with DesCipher and parsed as JSON; its field
        // names are the snake_case forms of the extras.
        Map pkg = JsonUtil.fromJson(DesCipher.decrypt("CHANGEME", URLDecoder.decode(url.substring(prefix.length()), "UTF-8")));
        assertEquals("1001", pkg.get("user_id"));
        assertEquals("2", pkg.get("call_type"));
        assertEquals("7", pkg.get("task_id"));
        assertEquals("9", pkg.get("account_id"));
        assertEquals("13812345678", pkg.get("phone_no"));
        // dt_request must be a date and time in yyyy-MM-dd HH:mm:ss form.
        assertTrue(((String) pkg.get("dt_request")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // The page's chrome client copies the title into the title bar and shows the progress bar
        // only below 100.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "客户资料");
        assertEquals("客户资料", ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
        ProgressBar progress = (ProgressBar) page.findViewById(R.id.loadingProgress);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        String link = server.url() + "/customer.php?id=9";
        // The web view client takes over the link: it returns true, loads the link itself and
        // records it as the page's last URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, lastUrl(web));
        assertEquals(link, page.lastUrl);
        // Two history entries give the web view a page to go back to, so back goes back once
        // instead of closing the page.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(link);
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // The hang-up button ends the call; the close button finishes the page.
        page.findViewById(R.id.btnHangUp).performClick();
        assertEquals(1, CountingTelecomManager.endedCalls);
        page.findViewById(R.id.btnClose).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void noticePageOpensTheSourcesCrmPageOnlyWithACrmDomain() throws Exception {
        Intent intent = new Intent(app, NoticeWebviewActivity.class).putExtra("source", "wdxappnotice");
        NoticeWebviewActivity page = Robolectric.buildActivity(NoticeWebviewActivity.class, intent).setup().get();
        // The source extra becomes the from parameter of the CRM page URL.
        String prefix = server.url() + "/mobile.php?from=wdxappnotice&pkg=";
        String url = lastUrl((WebView) page.findViewById(R.id.wv));
        assertTrue(url, url.startsWith(prefix));
        String pkg = DesCipher.decrypt("CHANGEME", URLDecoder.decode(url.substring(prefix.length()), "UTF-8"));
        assertEquals("1001", JsonUtil.fromJson(pkg).get("user_id"));

        ((com.cn.evnotix.callcenter.common.AppContext) app).clearConfig();
        NoticeWebviewActivity empty = Robolectric.buildActivity(NoticeWebviewActivity.class, intent).setup().get();
        assertNull(lastUrl((WebView) empty.findViewById(R.id.wv)));
    }
}
