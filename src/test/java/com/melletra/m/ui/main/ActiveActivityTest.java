/*
 * Tests the activity banner list screen and where a tapped banner leads. The screen is fed either
 * the banners the app's home request returns from the backend, or banners built by hand.
 * openWithBanners sends the real home request through Volley, waits for its answer, and passes
 * list0 of it as the ACTIVELIST extra. tap returns the intent the row's click started. For a
 * guest, a banner opens a browser page, a named screen or registration; for a logged-in user the
 * tap instead finishes the screen and sends a broadcast.
 */
package com.melletra.m.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melletra.m.Api;
import com.melletra.m.AppHost;
import com.melletra.m.R;
import com.melletra.m.model.Home;
import com.melletra.m.model.Result;
import com.melletra.m.model.Slider;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity banner list (ActiveActivity). Nothing in the app starts it (More's row 0, the one its
 * class table names, is the greeting and starts nothing), so the host starts it with the extra it reads: the
 * banners as the app's home request gets them from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopBackend() {
        host.stop();
    }

    private ActiveActivity openWithBanners() {
        // A list filled from the listener, because the anonymous class can only capture an
        // effectively final local.
        List<List<Slider>> got = new ArrayList<>();
        Api.getHomeRequest request = new Api.getHomeRequest();
        request.setResponseListener(new ClientResponseListener(AppHost.context()) {
            @Override
            @SuppressWarnings("unchecked")
            public boolean onResponse(VolleyError error, Object response) {
                // Only list0 of the home answer is kept; the cast is unchecked because the
                // listener receives Object.
                got.add(((Result<Home>) response).getLists().getList0());
                return false;
            }
        });
        VolleyManager.addRequest(AppHost.context(), request);
        // Waits up to 10 seconds for the answer before opening the screen, which reads only the
        // extra.
        host.await(() -> !got.isEmpty(), 10000);
        // Copying into an ArrayList selects the Serializable putExtra overload.
        return host.open(ActiveActivity.class, new Intent().putExtra("ACTIVELIST", new ArrayList<>(got.get(0))));
    }

    /** Taps banner row index and returns the screen it starts. */
    private static Intent tap(ActiveActivity screen, int index) {
        ViewGroup list = screen.findViewById(R.id.recyclerView);
        // AppHost.rows is called on the list first, so its rows exist before getChildAt.
        AppHost.rows(list);
        list.getChildAt(index).performClick();
        // null when the tap started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void bannersFromTheStandInOpenTheirPages() {
        ActiveActivity screen = openWithBanners();
        assertEquals("活动", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // The backend's home answer carries four banners.
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        Intent page = tap(screen, 1);
        assertEquals(BaseBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("一分钟了解我们", page.getStringExtra("TITLENAME"));
        // WEBURL is the backend's base URL followed by the banner's page path.
        assertEquals(host.backend.baseUrl() + "/h5/views/index/knowMore.html", page.getStringExtra("WEBURL"));
        // a banner naming a screen opens it for a guest; one naming none opens registering
        Intent mall = tap(screen, 3);
        assertEquals(IntegralMallActivity.class.getName(), mall.getComponent().getClassName());
        // The mall is opened with ISCLOSE set to true.
        assertTrue(mall.getBooleanExtra("ISCLOSE", false));
        assertEquals(RegActivity.class.getName(), tap(screen, 2).getComponent().getClassName());
    }

    @Test
    public void aBannerNamingAScreenWithoutTheBarOpensRegistering() {
        // A hand-built banner whose eventUrl names RegActivity directly.
        Slider banner = new Gson().fromJson("{\"title\":\"注册有礼\",\"imageUrl\":\"/img/reg.png\",\"eventUrl\":\"RegActivity\"}", Slider.class);
        ActiveActivity screen = host.open(ActiveActivity.class, new Intent().putExtra("ACTIVELIST", new ArrayList<>(Arrays.asList(banner))));
        assertEquals(RegActivity.class.getName(), tap(screen, 0).getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserIsSentBackToTheProductsAndNoListShowsNoBanners() {
        host.backend.addUser("13800004444", "abc12345", "0");
        host.login("13800004444", "abc12345");
        ActiveActivity screen = openWithBanners();
        // For a logged-in user the mall banner starts nothing. The screen finishes and broadcasts
        // the voucher action instead.
        assertNull(tap(screen, 3));
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(screen.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.ealicai.android.VOUCHER_ACTION".equals(sent.getAction())));

        // Without an ACTIVELIST extra the adapter is empty.
        screen = host.open(ActiveActivity.class, new Intent());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
