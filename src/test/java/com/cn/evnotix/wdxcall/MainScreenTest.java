/*
 * Robolectric tests of the WDXCall main screen and its more menu against the shared CRM test
 * server. They cover the login redirect, the push service start, the stats arcs and tiles, the
 * help links, logout, quit, the record folder choice, and the update check with its download. The
 * helpers open the menu and keep its popup, tap a row or a dialog button and then run the main
 * looper, and take the next started activity off the queue. Each test that needs a user calls
 * loginAs1001 before start, since onCreate checks the login at once.
 */
package com.cn.evnotix.wdxcall;

import static android.os.Looper.getMainLooper;
import static com.cn.evnotix.AppTestSupport.assertExits;
import static com.cn.evnotix.AppTestSupport.await;
import static com.cn.evnotix.AppTestSupport.loginAs1001;
import static com.cn.evnotix.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cn.evnotix.callcenter.common.AppContext;
import com.cn.evnotix.callcenter.common.CallCenterApi;
import com.cn.evnotix.callcenter.model.PlaceInfo;
import com.cn.evnotix.login.LoginActivity;
import com.cn.welneto.bluestyle.ui.ArcProgressBar;
import com.ipaulpro.afilechooser.FileChooserActivity;
import com.weidianxiao.wdxcall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import crm.CrmServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CrmServer server;
    private WDXCall main;
    private PopupWindow menu;

    @Before
    public void setUp() throws Exception {
        server = server();
    }

    private WDXCall start() {
        main = Robolectric.buildActivity(WDXCall.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    private void openMenu() {
        main.findViewById(R.id.btn_more).performClick();
        // The popup is the latest one created, so tap uses the menu that this call opened.
        menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
    }

    private void tap(int row) {
        menu.getContentView().findViewById(row).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the button posted to the main looper before the test checks its
        // effects.
        shadowOf(getMainLooper()).idle();
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    static String arcText(WDXCall main, int id) throws Exception {
        // centerText is a private field of ArcProgressBar, so it is read by reflection.
        Field text = ArcProgressBar.class.getDeclaredField("centerText");
        text.setAccessible(true);
        return (String) text.get(main.findViewById(id));
    }

    @Test
    public void withoutLoginTheMainScreenOpensLoginAndCloses() {
        start();
        // With no saved login, the first started activity is the login page, and the main screen
        // finishes.
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedInItStartsThePushServiceShowsTheStatsAndEachTileOpensItsPage() throws Exception {
        loginAs1001();
        ((AppContext) app).saveCallStats(new PlaceInfo("120分钟", "35次", 60.0, 40.0));
        start();
        // onCreate starts the push service through CallHelper.startCallService.
        assertEquals(WDXCService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Two seconds of looper time let the arc animations end, so centerText holds its final
        // text.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("60%", arcText(main, R.id.arc_duration));
        assertEquals("40%", arcText(main, R.id.arc_count));
        // an arc inflated without a type draws with no title
        ArcProgressBar untyped = new ArcProgressBar(main, Robolectric.buildAttributeSet().build());
        untyped.layout(0, 0, 300, 450);
        untyped.draw(new Canvas(Bitmap.createBitmap(300, 450, Bitmap.Config.ARGB_8888)));

        int[] tiles = { R.id.home_1, R.id.home_2, R.id.home_3, R.id.home_4 };
        String[] sources = { "wdxappcustomer", "wdxappcallrecord", "wdxapptask", "wdxappnotice" };
        for (int i = 0; i < tiles.length; i++) {
            View tile = main.findViewById(tiles[i]);
            // A press alone starts nothing; the page opens only when the touch ends with
            // ACTION_UP.
            tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            assertNull(shadowOf(app).peekNextStartedActivity());
            tile.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
            Intent page = nextActivity();
            assertEquals(NoticeWebviewActivity.class.getName(), page.getComponent().getClassName());
            // Each tile's source must match its position, the same pairing as HOME_IDS and
            // HOME_SOURCES.
            assertEquals(sources[i], page.getStringExtra("source"));
        }

        openMenu();
        // A second click while the popup is showing reuses it, so toggle hides it.
        main.findViewById(R.id.btn_more).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void helpForumContactAndNewsOpenTheirPages() throws Exception {
        loginAs1001();
        start();
        Object[][] rows = {
            { R.id.ll_help, "http://www.helpdesk.example/apphelp/" },
            { R.id.ll_help2, "http://www.helpdesk.example/weizhan/index.php/list/5" },
            { R.id.ll_contactus, "http://www.helpdesk.example/weizhan/wxlink.html" },
            { R.id.ll_news, "http://www.helpdesk.example/weizhan/index.php/list/1/list_1.html" },
        };
        // Clears the intents started before the menu is used, so each row's page is the next one
        // taken.
        shadowOf(app).clearNextStartedActivities();
        for (Object[] row : rows) {
            openMenu();
            tap((Integer) row[0]);
            // Each row closes the menu and opens its link through an ACTION_VIEW intent.
            assertFalse(menu.isShowing());
            Intent page = nextActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(row[1], page.getDataString());
        }
    }

    @Test
    public void logoutAsksFirstThenStopsTheServiceClearsTheConfigAndOpensLogin() throws Exception {
        loginAs1001();
        start();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification with id 1 is posted so the test can see logout cancel it.
        notifications.notify(1, new Notification());
        openMenu();
        tap(R.id.ll_logout);
        // The negative button keeps the user logged in and the screen open.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1001", ((AppContext) app).init().getUserId());
        assertFalse(main.isFinishing());

        // The same menu row is tapped again without reopening the popup.
        tap(R.id.ll_logout);
        shadowOf(app).clearNextStartedActivities();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // The positive button stops WDXCService, cancels notification 1, clears the saved user and
        // opens the login page.
        assertEquals(WDXCService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(notifications).getNotification(1));
        assertEquals("", ((AppContext) app).init().getUserId());
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void quitAsksFirstThenStopsTheServiceAndEndsEveryActivity() throws Exception {
        loginAs1001();
        start();
        openMenu();
        tap(R.id.ll_quit);
        // Quit closes the menu before asking.
        assertFalse(menu.isShowing());
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        // Cancelling stops no service and keeps the screen open.
        assertNull(shadowOf(app).getNextStoppedService());
        assertFalse(main.isFinishing());

        openMenu();
        tap(R.id.ll_quit);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming stops the push service, finishes the screen and ends with System.exit(0),
        // which assertExits intercepts.
        assertExits(() -> press(confirm, AlertDialog.BUTTON_POSITIVE));
        assertEquals(WDXCService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void recordFolderIsChosenAtOnceAndAfterwardsChangedOnlyOnConfirm() throws Exception {
        loginAs1001();
        start();
        // A Recordings folder on external storage gives the chooser a folder to pick.
        File folder = new File(Environment.getExternalStorageDirectory(), "Recordings");
        assertTrue(folder.mkdirs());
        openMenu();
        tap(R.id.ll_set_record);
        // With no record folder saved yet, the row opens the file chooser at once.
        assertEquals(FileChooserActivity.class.getName(), nextActivity().getComponent().getClassName());

        FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        // The chooser's layout is found by position: child 2 is the folder list and child 1 is the
        // button that confirms the choice.
        LinearLayout layout = (LinearLayout) ((android.view.ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        ListView folders = (ListView) layout.getChildAt(2);
        int position = 0;
        // Walks the list until it reaches the Recordings entry; this relies on the folder being
        // listed.
        while (!"Recordings".equals(folders.getItemAtPosition(position))) {
            position++;
        }
        shadowOf(folders).performItemClick(position);
        layout.getChildAt(1).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(folder.getAbsolutePath(), ((AppContext) app).getRecordDir());

        openMenu();
        tap(R.id.ll_set_record);
        // Once a folder is saved, the row first asks, showing the current path, and starts the
        // chooser only after the positive button.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(String.valueOf(shadowOf(confirm).getMessage()).contains(folder.getAbsolutePath()));
        assertNull(shadowOf(app).peekNextStartedActivity());
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        assertEquals(FileChooserActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The server offers version 2 with a change log, newer than the installed 1.0.
        server.setVersion(2, "2.0", "新增通话统计");
        // The download needs mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loginAs1001();
        start();
        shadowOf(app).clearNextStartedActivities();
        openMenu();
        tap(R.id.ll_update);
        // A progress dialog shows while the version is checked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The update dialog's message is the server's change log.
        await(() -> "新增通话统计".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        ProgressDialog download = (ProgressDialog) ShadowDialog.getLatestDialog();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Once the installer is started, some progress has been reported and the download dialog
        // is closed.
        assertTrue(download.getProgress() > 0);
        assertFalse(download.isShowing());

        Intent install = nextActivity();
        // The install intent carries the package archive MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The file is saved under the update folder, named with the current version, and its size
        // equals the file the server serves.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "newi/update/微电销1.0.apk"), apk);
        assertEquals(new File("target/resources.ap_").length(), apk.length());
    }

    @Test
    public void sameVersionAndServerErrorOnlyToast() throws Exception {
        // The server's version equals the installed one, so only a toast says nothing is newer.
        server.setVersion(1, "1.0", "");
        loginAs1001();
        start();
        openMenu();
        tap(R.id.ll_update);
        await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // A path the server does not serve makes the check fail in the same way as a network
        // error.
        CallCenterApi.serverUrl = server.url() + "/missing";
        openMenu();
        tap(R.id.ll_update);
        await(() -> "可能网络存在异常，请检查网络或重试".equals(ShadowToast.getTextOfLatestToast()));
        // no update dialog: the only dialog is the check's progress
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }
}
