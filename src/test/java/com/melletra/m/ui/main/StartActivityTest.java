/*
 * Checks the splash flow. The first launch shows GuideActivity; later launches go through
 * StartActivity, which shows an opening ad fetched from the backend, offers a skip control, and
 * stores the configuration it loads on the application. The tests read the screens Robolectric
 * records as started and advance the main looper clock to run delayed navigation. A start that
 * should not happen therefore shows up as a non-null next started activity.
 */
package com.melletra.m.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melletra.m.AppHost;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.model.Config;
import com.melletra.m.ui.base.BaseBrowserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The splash: guide on the first run, the opening ad from the stand-in, its skip, the config stored at start. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * A fresh host per test; stopBackend stops it.
     */
    private final AppHost host = new AppHost();

    @After
    public void stopBackend() {
        host.stop();
    }

    @Test
    public void firstRunShowsGuideThenMainOnHomeTab() {
        GuideActivity guide = (GuideActivity) host.launch();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        // Jumps to the last guide page without smooth scrolling; idling the looper lets the pager
        // lay that page out.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        ShadowLooper.idleMainLooper();
        // The pager keeps neighbouring pages as children, so only the button actually on screen is
        // tapped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.sureClickTextView);
            if (button.isShown()) {
                button.performClick();
            }
        }
        MainActivity main = (MainActivity) host.follow(guide);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isVisible());
        // the guide is seen: the next start goes straight to the main shell
        assertTrue(host.launch() instanceof MainActivity);
    }

    /** The splash after the opening ad's answer and picture have arrived, the ad on show. */
    private StartActivity splashShowingAd() {
        host.guideSeen();
        StartActivity start = host.open(StartActivity.class, null);
        View skip = start.findViewById(R.id.jumpLinearLayout);
        // Waits, within a 4500 limit, for the skip control to show, which happens once the ad's
        // data and picture have arrived.
        host.live(skip::isShown, 4500);
        assertTrue(start.findViewById(R.id.openImageView).isShown());
        assertTrue(skip.isShown());
        return start;
    }

    @Test
    public void openingAdTapOpensItsPageAndIsCounted() {
        StartActivity start = splashShowingAd();
        start.findViewById(R.id.openImageView).performClick();
        // The tap starts the browser screen with the ad's title and page URL and finishes the
        // splash.
        Intent page = shadowOf(start).getNextStartedActivity();
        assertEquals(BaseBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("新手福利", page.getStringExtra("TITLENAME"));
        assertEquals(host.backend.baseUrl() + "/h5/views/index/knowMore.html", page.getStringExtra("WEBURL"));
        assertTrue(start.isFinishing());
        // The click is counted on the backend by a request; the wait allows for it to land.
        host.await(() -> host.backend.clickCount("4", "11") == 1, 5000);
        assertEquals(1, host.backend.clickCount("4", "11"));
        // the main screen does not open over the ad's page later
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Five seconds of looper time pass, and still nothing more is started after the ad tap.
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void skipOpensMainAtOnce() {
        StartActivity start = splashShowingAd();
        start.findViewById(R.id.jumpLinearLayout).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        host.guideSeen();
        // setup runs create, start and resume; the splash is then backed out and destroyed.
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Six seconds of looper time is enough for any posted navigation to fire, yet none may.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void configLoadedAtStartIsStored() {
        host.open(StartActivity.class, null);
        EsunApplication app = (EsunApplication) AppHost.context();
        // The configuration arrives asynchronously, and a non-null min_recharge marks it as
        // loaded.
        host.await(() -> app.getConfig().getMin_recharge() != null, 5000);
        Config config = app.getConfig();
        assertEquals("100", config.getMin_recharge());
        assertEquals("0.002", config.getWithdraw_rate());
        assertEquals("10", config.getMin_withdraw());
        assertEquals("流标", app.getStateMap().get("6"));
        assertEquals("按月付息 到期还本", app.getRepaywayHints().get("2"));
    }
}
