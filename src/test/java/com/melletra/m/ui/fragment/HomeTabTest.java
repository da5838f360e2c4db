/*
 * Launches MainActivity through AppHost with the guide marked seen, and reads the home tab's
 * product cards as pipe-joined strings. It compares them with the card constants after changing
 * products and user state on host.backend. home waits until the card list has items, cards reads
 * every row, and pullToRefresh drags the refresh view and waits for the refresh to end.
 * investedWithoutTrialMoney and bottomTabs are package-visible so the other tab tests can reuse
 * them.
 */
package com.melletra.m.ui.fragment;

import static com.melletra.m.AppHost.text;
import static com.melletra.m.AppHost.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melletra.m.Api;
import com.melletra.m.AppHost;
import com.melletra.m.R;
import com.melletra.m.model.Product;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.ui.main.DetailActivity;
import com.melletra.m.ui.main.ExDetailActivity;
import com.melletra.m.ui.main.MainActivity;
import com.melletra.m.ui.main.MatchPlanDetailActivity;
import com.melletra.m.ui.main.RegActivity;
import com.melletra.m.ui.main.ViewPagerAdvertiseActivity;
import com.melletra.m.widget.VerticalTextview;
import com.melletra.m.widget.dialog.RegisterAdvertiseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The home tab (HomeFragment in MainActivity) as the launcher opens it, fed by the backend stand-in.
 * A card reads "hint|rate|extra rate|amount|term".
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * These are the six cards in the order a guest sees them; an empty segment means no extra
     * rate.
     */
    static final String VIP = "尊享礼遇 尊贵体验|9.00%|+0.50%|5万元起投|180天";
    static final String TRIAL = "产品优化，暂停发售|12.00%||仅体验金可投|3天";
    static final String NOVICE = "新客专享 机不可失|8.00%|+2.00%|100元起投|15天";
    static final String DEMAND = "产品优化，暂停发售|6.00%||1元起投|随时可赎";
    static final String YICAI = "怡亚通战略助阵 安全省心|8.00%|+0.50%|100元起投|30天";
    static final String HECAI = "合作伙伴推介 项目优质|10.00%||1000元起投|6个月";

    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        // Marked before every launch, since each test expects to land on MainActivity.
        host.guideSeen();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private View home(MainActivity main) {
        View home = main.getSupportFragmentManager().findFragmentByTag("home").getView();
        RecyclerView cards = home.findViewById(R.id.recyclerView);
        // The adapter is set and filled asynchronously, so the tab is only read once it reports at
        // least one card.
        host.await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0, 10000);
        return home;
    }

    private static List<String> cards(View home) {
        List<String> cards = new ArrayList<>();
        // Empty texts still take a slot, which is why a card without an extra rate shows two pipes
        // in a row.
        for (View card : rows(home.findViewById(R.id.recyclerView))) {
            cards.add(String.join("|", text(card, R.id.titleHintTextView), text(card, R.id.annualYieldTextView),
                    text(card, R.id.percentAdd), text(card, R.id.textTopTextView), text(card, R.id.textBottomTextView)));
        }
        return cards;
    }

    /** A finger pulls the refresh view down and lets go; returns once the refresh has ended. */
    private void pullToRefresh(View view) {
        // All four events share one down time and event time; only the action and y change.
        long t = SystemClock.uptimeMillis();
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            // x stays at 100 while y goes 10, 300, 600, 600: a 590-pixel pull released at its
            // lowest point.
            MotionEvent event = MotionEvent.obtain(t, t, (int) step[0], 100, step[1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // The refresh view's first child is its header, and the header's second child is the state
        // text.
        TextView state = (TextView) ((ViewGroup) ((ViewGroup) view).getChildAt(0)).getChildAt(1);
        // Right after release the header must already read refreshing, showing that the pull
        // started a refresh.
        assertEquals("正在刷新...", state.getText().toString());
        host.await(() -> !"正在刷新...".equals(state.getText().toString()), 10000);
    }

    @Test
    public void guestSeesAdvertBannersNoticesOneCardPerKindAndPullReloads() {
        MainActivity main = (MainActivity) host.launch();
        View home = home(main);
        // 300 ms of main looper time lets the advert dialog post and show.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        // first install: the register advert, once
        Dialog advert = ShadowDialog.getLatestDialog();
        assertTrue(advert instanceof RegisterAdvertiseDialog && advert.isShowing());
        advert.findViewById(R.id.registerButton).performClick();
        Intent register = shadowOf(main).getNextStartedActivity();
        assertEquals(RegActivity.class.getName(), register.getComponent().getClassName());
        // ISCLOSE must be true; the default false would fail the check if the extra were missing.
        assertTrue(register.getBooleanExtra("ISCLOSE", false));

        assertEquals(4, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());

        TextView notice = (TextView) ((VerticalTextview) home.findViewById(R.id.text)).getCurrentView();
        assertEquals("关于春节期间提现到账时间的公告", notice.getText().toString());
        notice.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("平台公告", page.getStringExtra("TITLENAME"));
        // The notice page URL is built by Api from the ids "41" and "3", so it follows whatever
        // base URL Api uses.
        assertEquals(Api.getNoticeContentUrl("41", "3"), page.getStringExtra("WEBURL"));

        assertEquals(Arrays.asList(VIP, TRIAL, NOVICE, DEMAND, YICAI, HECAI), cards(home));
        // Each entry holds the expected screen, product id and REPAYWAY extra for the card at the
        // same index. The trial card opens ExDetailActivity, and the demand card opens
        // MatchPlanDetailActivity with way 0.
        Object[][] opens = {{DetailActivity.class, "1001", 3}, {ExDetailActivity.class, "2001", 3},
                {DetailActivity.class, "3001", 6}, {MatchPlanDetailActivity.class, "4001", 0},
                {DetailActivity.class, "5001", 3}, {DetailActivity.class, "6001", 2}};
        List<View> cards = rows(home.findViewById(R.id.recyclerView));
        for (int i = 0; i < opens.length; i++) {
            cards.get(i).performClick();
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) opens[i][0]).getName(), detail.getComponent().getClassName());
            assertEquals(opens[i][1], ((Product) detail.getSerializableExtra("PRODUCT")).getId());
            assertEquals(opens[i][2], detail.getIntExtra("REPAYWAY", -1));
        }

        // Edits host.backend's product in place, so the next fetch returns 8.2, shown as 8.20% on
        // card index 4.
        JsonObject yicai = host.backend.products("yicai").get(0);
        yicai.addProperty("ORIGINAL_YEARRATE", "8.2");
        pullToRefresh(home.findViewById(R.id.xrefreshview));
        assertEquals(YICAI.replace("8.00%", "8.20%"), cards(home).get(4));

        // the next start shows no advert
        home(host.open(MainActivity.class, new Intent()));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Shown dialogs accumulate across the test, so a count of 1 means only the first start's
        // advert ever showed.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RegisterAdvertiseDialog).count());
    }

    @Test
    public void loggedInCardsFollowTheAccountAndTheMaskAdShowsOnce() {
        // Logged in before launch, so the first home load is already the user's.
        host.backend.addUser("13800000001", "abc12345", "1000");
        host.login("13800000001", "abc12345");
        MainActivity main = (MainActivity) host.launch();
        // trial money and no investment yet: the trial and newcomer cards show
        assertEquals(Arrays.asList(VIP, TRIAL, NOVICE, DEMAND, YICAI, HECAI), cards(home(main)));

        // The next started screen must be the ViewPagerAdvertiseActivity overlay.
        Activity overlay = host.follow(main);
        assertTrue(overlay instanceof ViewPagerAdvertiseActivity);
        ViewGroup pager = overlay.findViewById(R.id.viewPager);
        // The first page is looked up by tag 0.
        pager.findViewWithTag(0).performClick();
        Intent page = shadowOf(overlay).getNextStartedActivity();
        assertEquals(host.backend.baseUrl() + "/h5/views/member/my_invite.html", page.getStringExtra("WEBURL"));
        host.settle();
        // After settling, host.backend has recorded exactly one click for the ids "3" and "21".
        assertEquals(1, host.backend.clickCount("3", "21"));
        // back on the home tab (another tab, then home again): no second overlay
        View[] tabs = bottomTabs(main);
        tabs[1].performClick();
        tabs[0].performClick();
        host.settle();
        // Null means the tab switches queued no start at all.
        assertNull(shadowOf(main).getNextStartedActivity());

        // no trial money left and invested once: neither the trial nor the newcomer card
        investedWithoutTrialMoney(host, "13800000001");
        // A new MainActivity, so the home tab fetches again with the changed user.
        MainActivity next = host.open(MainActivity.class, new Intent());
        View home = home(next);
        assertEquals(Arrays.asList(VIP, DEMAND, YICAI, HECAI), cards(home));
        // This launch queues no overlay either.
        assertNull(shadowOf(next).getNextStartedActivity());

        // the vip card shows only while on sale; with no vip product the others still show
        host.backend.products("vip").get(0).addProperty("isaudit", "2");
        pullToRefresh(home.findViewById(R.id.xrefreshview));
        assertEquals(Arrays.asList(DEMAND, YICAI, HECAI), cards(home));
        host.backend.products("vip").clear();
        pullToRefresh(home.findViewById(R.id.xrefreshview));
        assertEquals(Arrays.asList(DEMAND, YICAI, HECAI), cards(home));
    }

    /** The user has used up the trial money and invested once (so no newcomer product is for them). */
    static void investedWithoutTrialMoney(AppHost host, String phone) {
        // Zero trial money plus an investment in product 5001 is the state in which the home and
        // products tabs show no newcomer items.
        host.backend.user(phone).sampleMoney = BigDecimal.ZERO;
        JsonObject investment = new JsonObject();
        investment.addProperty("toloan_id", "5001");
        investment.addProperty("money", "1000");
        host.backend.user(phone).investments.add(investment);
    }

    /** The bottom bar's three tap areas. */
    static View[] bottomTabs(MainActivity main) {
        // Each bar child is a ViewGroup whose child at index 2 takes the click; the array has one
        // entry per bar child.
        ViewGroup bar = main.findViewById(R.id.bottom_fragment);
        View[] tabs = new View[bar.getChildCount()];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = ((ViewGroup) bar.getChildAt(i)).getChildAt(2);
        }
        return tabs;
    }
}
