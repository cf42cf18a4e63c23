/*
 * Robolectric tests of the launch path: the splash waits about three seconds and then opens the
 * guide on first run. After the guide's start button has cleared the "isFirstIn" preference, the
 * splash opens WDXCall instead. Going back from the splash during the wait must cancel the pending
 * start.
 */
package com.cn.evnotix.wdxcall.guide;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.cn.evnotix.wdxcall.WDXCall;
import com.weidianxiao.wdxcall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashGuideTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Launches the app as the launcher does and returns what the splash opens after 3 s. */
    private String afterSplash() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Exactly one of six dots, the current page's, is disabled, which also fixes the guide at six
     * pages.
     */
    private static void assertCurrentDot(LinearLayout dots, int current) {
        for (int i = 0; i < 6; i++) {
            assertEquals("dot " + i, i != current, dots.getChildAt(i).isEnabled());
        }
    }

    @Test
    public void firstRunShowsTheGuideWhoseStartButtonLeadsToMainFromThenOn() {
        assertEquals(GuideActivity.class.getName(), afterSplash());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.ll);
        assertCurrentDot(dots, 0);
        pager.setCurrentItem(3);
        assertCurrentDot(dots, 3);
        // On the last page the looper is idled before the dots are checked.
        pager.setCurrentItem(5);
        shadowOf(getMainLooper()).idle();
        assertCurrentDot(dots, 5);

        guide.findViewById(R.id.iv_start_weibo).performClick();
        // The start button writes isFirstIn false, which is why the second afterSplash() below
        // leads to WDXCall.
        assertFalse(app.getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true));
        assertEquals(WDXCall.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        assertEquals(WDXCall.class.getName(), afterSplash());
    }

    @Test
    public void backDuringTheWaitOpensNothingLater() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        // Four seconds is past the three-second delay, so any start still pending would have shown
        // up.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
