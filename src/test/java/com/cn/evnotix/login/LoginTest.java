/*
 * Robolectric tests of LoginActivity against the shared CRM test server. They cover the
 * empty-field checks, a successful login that saves the server's config and opens WDXCall, each
 * refusal message, an unreachable server, the saved form, SMS code login with its countdown, and
 * the double-back exit. The helpers fill the three fields and click login, read the latest alert's
 * message, and take the next started activity. Network answers arrive on the main looper, so
 * results are waited for with await rather than read at once.
 */
package com.cn.evnotix.login;

import static android.os.Looper.getMainLooper;
import static com.cn.evnotix.AppTestSupport.assertExits;
import static com.cn.evnotix.AppTestSupport.await;
import static com.cn.evnotix.AppTestSupport.loginAs1001;
import static com.cn.evnotix.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.cn.evnotix.callcenter.common.AppContext;
import com.cn.evnotix.callcenter.common.CallCenterApi;
import com.cn.evnotix.callcenter.model.CallInfo;
import com.cn.evnotix.wdxcall.WDXCall;
import com.nineoldandroids.animation.ValueAnimator;
import com.weidianxiao.wdxcall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

import crm.CrmServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CrmServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    @After
    public void tearDown() {
        // Clears animations still running so that they do not carry over into the next test.
        ValueAnimator.clearAllAnimations();
    }

    private LoginActivity start() {
        // setup drives the activity through create, start and resume; idling then runs the work it
        // posted to the main looper.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    private void login(String company, String account, String password) {
        field(R.id.login_company).setText(company);
        field(R.id.login_account).setText(account);
        field(R.id.login_password).setText(password);
        activity.findViewById(R.id.login_btn_login).performClick();
    }

    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert has been shown, so an await on the message keeps looping
        // instead of failing.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private String nextActivity() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // one, and null means none was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void emptyFieldsEachToastTheirOwnMessageAndSendNothing() {
        start();
        login("", "zhangsan", "123456");
        assertEquals("公司登录名不能为空", ShadowToast.getTextOfLatestToast());
        login("demo", "", "123456");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        login("demo", "zhangsan", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // No dialog means no progress dialog was opened, which shows that none of the three
        // attempts sent a request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rightLoginSavesTheServersConfigAndOpensTheMainScreen() throws Exception {
        start();
        login("demo", "zhangsan", "123456");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // peek waits without taking the intent off the queue, so getNextStartedActivity below
        // still finds it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(WDXCall.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("LOGIN", false));
        assertTrue(activity.isFinishing());
        // The progress dialog may still be showing when the main screen starts, so its closing is
        // awaited separately.
        await(() -> !progress.isShowing());

        CallInfo saved = ((AppContext) app).init();
        assertEquals("1001", saved.getUserId());
        assertEquals(server.url(), saved.getCrmDomain());
        assertEquals("127.0.0.1", saved.getMqttIp());
        assertEquals(String.valueOf(server.brokerPort()), saved.getMqttPort());
        // The saved topic ends in the user id returned by the server.
        assertEquals("weidianxiao/1001", saved.getMqttTopic());
    }

    @Test
    public void refusedLoginsShowTheirStatusMessageAndClearTheSavedConfig() throws Exception {
        String[][] cases = {
            { "zhangsan", "wrong", "登陆失败，用户名或密码错误" },
            { "wangwu", "111111", "登陆失败，账户异常，不能登录" },
            { "zhaoliu", "111111", "登陆失败，帐号到期请续费" },
            { "sunqi", "111111", "登陆失败，新帐号未续费" },
            { "zhouba", "111111", "登陆失败，帐号被停用" },
            { "wujiu", "111111", "登陆失败，非手机客户端帐号" },
            { "zhengshi", "111111", "登陆失败，手机时间错误,请调整时间" },
        };
        // A config is saved first so that clearing it on each refusal shows up as an empty user
        // id.
        loginAs1001();
        start();
        for (String[] refused : cases) {
            login("demo", refused[0], refused[1]);
            Dialog progress = ShadowDialog.getLatestDialog();
            // Both the alert and the closed progress dialog are awaited before the next case, so
            // the next login starts from a settled screen.
            await(() -> refused[2].equals(alertMessage()));
            await(() -> !progress.isShowing());
            assertEquals("", ((AppContext) app).init().getUserId());
        }
        assertNull(nextActivity());
    }

    @Test
    public void serverDownToastsTheNetworkProblem() throws Exception {
        // Binding port 0 takes a free port, and closing it at once leaves a URL where nothing
        // listens, so the login request is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            CallCenterApi.serverUrl = "http://127.0.0.1:" + closed.getLocalPort();
        }
        start();
        login("demo", "zhangsan", "123456");
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> "可能网络存在异常，请检查网络或重试".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> !progress.isShowing());
        assertNull(nextActivity());
    }

    @Test
    public void savedAccountFillsTheFormAtTheNextStart() throws Exception {
        // The saved company, account and password come back into the form when the activity
        // starts.
        loginAs1001();
        start();
        assertEquals("demo", field(R.id.login_company).getText().toString());
        assertEquals("zhangsan", field(R.id.login_account).getText().toString());
        assertEquals("123456", field(R.id.login_password).getText().toString());
    }

    @Test
    public void smsCodeIsSentWithACountdownAndLogsInAsThePhonesAccount() throws Exception {
        start();
        Button send = (Button) activity.findViewById(R.id.btn_sms_send);
        // Ten digits: the number is rejected before any request is sent, and the send button stays
        // enabled.
        field(R.id.et_phone_no).setText("1380013800");
        send.performClick();
        assertEquals("手机号格式错误，请检查", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isEnabled());

        String phone = "13800138000";
        // Read before sending so the test can show that the new code differs.
        String before = server.smsCode(phone);
        field(R.id.et_phone_no).setText(phone);
        send.performClick();
        shadowOf(getMainLooper()).idle();
        // The button is disabled at once and shows the countdown label, before the server answers.
        assertFalse(send.isEnabled());
        assertEquals("60秒后重发", send.getText().toString());
        await(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.smsCode(phone);
        assertNotEquals(before, code);

        // Picks a six-digit code that surely differs from the real one: 000001 if the real code is
        // 000000, else 000000.
        field(R.id.et_sms_code).setText(code.equals("000000") ? "000001" : "000000");
        activity.findViewById(R.id.btn_sms_login).performClick();
        await(() -> "验证码错误".equals(alertMessage()));

        field(R.id.et_sms_code).setText(code);
        activity.findViewById(R.id.btn_sms_login).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(WDXCall.class.getName(), nextActivity());
        assertEquals("zhangsan", ((AppContext) app).init().getLoginId());

        // Advancing the looper clock by 60 s runs the countdown out, which enables the button and
        // restores its label.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());
        assertEquals("发送验证码", send.getText().toString());
    }

    @Test
    public void backTwiceEndsEveryRegisteredActivityAndTheApp() throws Exception {
        loginAs1001();
        // The main screen is built first so the test can see the second back finish it too.
        WDXCall main = Robolectric.buildActivity(WDXCall.class).setup().get();
        start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back is consumed and only shows a toast; no activity is finished.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        assertExits(() -> activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(main.isFinishing());
        assertTrue(activity.isFinishing());
    }
}
