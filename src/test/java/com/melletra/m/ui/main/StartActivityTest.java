package com.melletra.m.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melletra.m.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The start as the launcher runs it: splash, guide on the first run, then the main shell on its home tab.
 * No server listens on api.host, so every request ends in the app's own error handling.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void pointApiAtNothing() {
        System.setProperty("api.host", "http://127.0.0.1:9");
    }

    private Intent splashLeadsTo(Class<?> expected) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        return next;
    }

    private void assertHomeTabShown(Intent intent) {
        // as on a device, the running task reports the screen on top
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(home.isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("account").isHidden());
    }

    @Test
    public void firstRunShowsGuideThenMainOnHomeTab() {
        Intent guideIntent = splashLeadsTo(GuideActivity.class);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.sureClickTextView);
            if (button.getVisibility() == View.VISIBLE) {
                button.performClick();
            }
        }
        Intent mainIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertHomeTabShown(mainIntent);
        // the guide is seen: the next start goes straight to the main shell
        assertHomeTabShown(splashLeadsTo(MainActivity.class));
    }
}
