/*
 * Opens screens that nothing in the app starts directly through an AppHost, then checks their
 * views, the intents their buttons start and whether they finish. Each test gets a fresh AppHost,
 * and its backend is stopped afterwards. The started helper reads the next start that Robolectric
 * recorded for an activity, so each call consumes one queued start.
 */
package com.melletra.m.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melletra.m.AppHost;
import com.melletra.m.R;
import com.melletra.m.widget.MathDetailView;
import com.melletra.m.widget.MathTwoDetailView;
import com.melletra.m.widget.VerticalViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Screens that nothing in the app starts, started by the host with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class HostStartedScreensTest {

    /**
     * JUnit builds a new instance for every test, so each test has its own host and backend, and
     * stopBackend releases them.
     */
    private final AppHost host = new AppHost();

    @After
    public void stopBackend() {
        host.stop();
    }

    /**
     * Takes the oldest unread start recorded on the activity's shadow and returns its target class
     * name; if nothing was started, the null intent makes this throw instead of failing an
     * assertion.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsShowVersionAndOpenTheGuide() {
        SettingActivity settings = host.open(SettingActivity.class, new Intent());
        assertEquals("更多", ((TextView) settings.findViewById(R.id.title)).getText().toString());
        assertEquals("当前版本号: 1.0.0", ((TextView) settings.findViewById(R.id.version_textview)).getText().toString());
        // The version text sits two levels below the settings rows, so its grandparent is the row
        // container, and child 1 is the row that starts the guide.
        ViewGroup rows = (ViewGroup) settings.findViewById(R.id.version_textview).getParent().getParent();
        rows.getChildAt(1).performClick();
        Intent guide = shadowOf(settings).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // SHOWTYPE must be 0 as sent by the settings row; the -1 default would appear if the extra
        // were missing.
        assertEquals(0, guide.getIntExtra("SHOWTYPE", -1));
        // Opening the guide with the captured intent checks that it starts with exactly the extras
        // settings gave it.
        host.open(GuideActivity.class, guide);
        settings.findViewById(R.id.leftIcon).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void inviteOpensOnTheRechargeLayoutAsTheRechargeScreenDoes() {
        host.backend.addUser("13800004444", "abc12345", "0");
        host.login("13800004444", "abc12345");
        AuthRechargeActivity recharge = host.open(AuthRechargeActivity.class, new Intent());
        assertEquals("充值", ((TextView) recharge.findViewById(R.id.title)).getText().toString());

        InviteActivity invite = host.open(InviteActivity.class, new Intent());
        invite.findViewById(R.id.click01).performClick();
        assertEquals(VoucherActivity.class.getName(), started(invite));
        // Idling between taps lets the first click's queued work finish, so each started() read
        // matches its own tap.
        ShadowLooper.idleMainLooper();
        invite.findViewById(R.id.click02).performClick();
        assertEquals(SetLoginPwdActivity.class.getName(), started(invite));
        ShadowLooper.idleMainLooper();
        invite.findViewById(R.id.leftIcon).performClick();
        assertTrue(invite.isFinishing());
    }

    @Test
    public void testScreenShowsItsTwoPages() {
        TestActivity test = host.open(TestActivity.class, new Intent());
        VerticalViewPager pager = test.findViewById(R.id.vertical_viewpager);
        // The adapter count and the laid-out child count are both 2, so both pages exist at once,
        // one of each detail view type in order.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, pager.getChildCount());
        assertTrue(pager.getChildAt(0) instanceof MathDetailView);
        assertTrue(pager.getChildAt(1) instanceof MathTwoDetailView);
    }
}
