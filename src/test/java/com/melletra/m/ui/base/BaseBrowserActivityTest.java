/*
 * Opens BaseBrowserActivity through AppHost with the extras its callers pass. It then checks the
 * title view and the URL the WebView loaded, and what the back key and the left icon do depending
 * on IS_FROM_AD.
 */
package com.melletra.m.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.melletra.m.Api;
import com.melletra.m.AppHost;
import com.melletra.m.R;
import com.melletra.m.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The in-app web page: the title and URL it is given, and where leaving it goes. */
@RunWith(RobolectricTestRunner.class)
public class BaseBrowserActivityTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own host and backend.
     */
    private final AppHost host = new AppHost();

    @After
    public void stopBackend() {
        host.stop();
    }

    /** Opens the page as its callers do: RegActivity (agreement) without IS_FROM_AD, the opening ad with it. */
    private BaseBrowserActivity page(String title, String url, boolean fromAd) {
        Intent intent = new Intent(AppHost.context(), BaseBrowserActivity.class);
        intent.putExtra("TITLENAME", title);
        intent.putExtra("WEBURL", url);
        // On the agreement path IS_FROM_AD is absent, not set to false.
        if (fromAd) {
            intent.putExtra("IS_FROM_AD", true);
        }
        return host.open(BaseBrowserActivity.class, intent);
    }

    @Test
    public void showsTitleAndLoadsUrl() {
        BaseBrowserActivity page = page("示例理财协议", Api.getAgreementUrl(), false);
        assertEquals("示例理财协议", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The agreement URL from Api resolves under the backend's base URL, so this load shows
        // that Api points at it.
        assertEquals(host.backend.baseUrl() + "/html/agreement",
                shadowOf((WebView) page.findViewById(R.id.browser_webview)).getLastLoadedUrl());
    }

    @Test
    public void leavingClosesThePageAndFromTheOpeningAdOpensMain() {
        BaseBrowserActivity page = page("示例理财协议", Api.getAgreementUrl(), false);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        // A plain page finishes without starting anything; null here means the started-activity
        // queue is empty.
        assertNull(shadowOf(page).getNextStartedActivity());

        BaseBrowserActivity ad = page("新手福利", host.backend.baseUrl() + "/h5/views/index/knowMore.html", true);
        // The left icon is the other way out; opened from the ad, finishing also starts
        // MainActivity.
        ad.findViewById(R.id.leftIcon).performClick();
        assertTrue(ad.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }
}
