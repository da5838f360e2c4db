/*
 * Exercises the points mall under Robolectric against the Backend held by AppHost. It covers
 * listing each tab's offers, exchanging points for a voucher and then checking the balance, points
 * records and voucher list, a guest reaching the mall from a home banner, too few points, and a
 * next page of records that fails to load. offers taps a tab and reads its ViewPager page, which
 * page finds by the fragment tag the pager adapter assigns. exchange taps an offer, checks the
 * confirm dialog and waits until answer finds the dialog shown after it. Credentials and the
 * voucher-list reader come from VoucherActivityTest.
 */
package com.melletra.m.ui.main;

import static com.melletra.m.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melletra.m.AppHost;
import com.melletra.m.R;
import com.melletra.m.widget.dialog.ExchangeIntegralDialog;
import com.melletra.m.widget.dialog.ExchangeIntegralSuccessDialog;
import com.melletra.m.widget.dialog.Toast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The points mall (IntegralMallActivity): offers, exchanging points for a voucher, the points records. */
@RunWith(RobolectricTestRunner.class)
public class IntegralMallActivityTest {

    private static final String PHONE = VoucherActivityTest.PHONE;
    private static final String PASSWORD = VoucherActivityTest.PASSWORD;

    private final AppHost host = new AppHost();

    @After
    public void stopBackend() {
        host.stop();
    }

    /** The offers of tab index (tapped first): "money|limit|validity|points". */
    private List<String> offers(IntegralMallActivity mall, int index) {
        // Index 0 selects the first tab and any other value the second; the tab is tapped before
        // its page is read so that its offers are loaded.
        mall.findViewById(index == 0 ? R.id.tab01Layout : R.id.tab02Layout).performClick();
        host.settle();
        ViewGroup list = page(mall, index).findViewById(R.id.recyclerView);
        layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows holding the points field are offers; any other children of the list are
            // skipped.
            if (row.findViewById(R.id.integralNumTextView) != null) {
                rows.add(String.join("|", text(row, R.id.integralNumTextView), text(row, R.id.name),
                        text(row, R.id.actionName), text(row, R.id.actionName2)));
            }
        }
        return rows;
    }

    private static View page(IntegralMallActivity mall, int index) {
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so index is
        // the page position.
        return mall.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.contentPager + ":" + index).getView();
    }

    private static void layOut(ViewGroup list) {
        // The returned rows are dropped; the call is made only for its effect on the list before
        // its children are read.
        AppHost.rows(list);
    }

    /** Taps the exchange button of offer row of tab index and confirms; returns the dialog that follows. */
    private Dialog exchange(IntegralMallActivity mall, int index, int row, String question, String offer) {
        ViewGroup list = page(mall, index).findViewById(R.id.recyclerView);
        // The offer's exchange button is the row's checkedTextView.
        list.getChildAt(row).findViewById(R.id.checkedTextView).performClick();
        host.settle(); // the dialog is drawn before a finger can reach it
        // The newest dialog after the tap must be the confirmation, and the cast fails the test
        // otherwise.
        ExchangeIntegralDialog confirm = (ExchangeIntegralDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, text(confirm.findViewById(android.R.id.content), R.id.titleTextView));
        assertEquals(offer, text(confirm.findViewById(android.R.id.content), R.id.titleContextTextView));
        confirm.findViewById(R.id.sureTextView).performClick();
        // The outcome comes back from the backend, so the test waits for a matching dialog to
        // appear after the confirmation.
        host.await(() -> answer(confirm) != null, 10000);
        return answer(confirm);
    }

    /** The success or message dialog shown after confirm (other screens' loading dialogs passed over). */
    private static Dialog answer(Dialog confirm) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from newest down to just above the confirmation; lastIndexOf gives -1 when the
        // confirmation is absent, and then the whole list is searched.
        for (int i = shown.size() - 1; i > shown.lastIndexOf(confirm); i--) {
            // Toast here is the app's dialog class of that name, which carries refusal messages
            // such as too few points.
            if (shown.get(i) instanceof ExchangeIntegralSuccessDialog || shown.get(i) instanceof Toast) {
                return shown.get(i);
            }
        }
        return null;
    }

    @Test
    public void exchangingPointsForAVoucherShowsInThePointsRecordsAndVouchers() {
        host.backend.addUser(PHONE, PASSWORD, "1000");
        // 1200 points from one reward: enough for the 500-point offer but not the 2000-point one.
        host.backend.addPoints(PHONE, 1200, "邀请好友奖励");
        host.login(PHONE, PASSWORD);
        host.guideSeen();
        host.launch();
        IntegralMallActivity mall = host.open(IntegralMallActivity.class, new Intent());
        assertEquals("1200", text(mall.getWindow().getDecorView(), R.id.integralTextView));
        assertEquals(Arrays.asList("10元|使用门槛:满1000+元可用|有效期:领取后30天内有效|500积分",
                "50元|使用门槛:满5000+元可用|有效期:领取后30天内有效|2000积分"), offers(mall, 0));

        Dialog done = exchange(mall, 0, 0, "您将使用500积分兑换", "10元代金券");
        assertTrue(done instanceof ExchangeIntegralSuccessDialog && done.isShowing());
        assertEquals("恭喜您兑换成功10元代金券", text(done.findViewById(android.R.id.content), R.id.titleContextTextView));
        // 1200 − 500 leaves 700, both on screen and in the backend.
        assertEquals("700", text(mall.getWindow().getDecorView(), R.id.integralTextView));
        assertEquals(700, host.backend.user(PHONE).points);

        while (shadowOf(mall).getNextStartedActivity() != null) {
            continue; // the home tab's mask advert
        }
        mall.findViewById(R.id.recordIntegralTextView).performClick();
        IntegralRecord2Activity records = (IntegralRecord2Activity) host.follow(mall);
        assertEquals("700", text(records.getWindow().getDecorView(), R.id.integralTextView));
        ListView list = records.findViewById(R.id.pinnedSectionListView);
        layOut(list);
        // Month headers use a two-digit month, for example 03月 in March.
        String month = String.format("%02d月", LocalDate.now().getMonthValue());
        // Newest first under this month's header, whose +700 is the net of +1200 and −500.
        assertEquals(Arrays.asList(month + "|+700", "兑换积分代金券|-500", "邀请好友奖励|+1200"), pointRows(list));

        // the success dialog leads to the products
        done.findViewById(R.id.sureTextView).performClick();
        // The success dialog's button opens the main screen at tab index 1.
        Intent products = shadowOf(mall).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), products.getComponent().getClassName());
        assertEquals(1, products.getIntExtra("CUR_INDEX", -1));
        VoucherActivity vouchers = host.open(VoucherActivity.class, new Intent());
        // The voucher's expiry is today plus the offer's 30 days, written by LocalDate in
        // yyyy-MM-dd form.
        assertEquals("10|积分代金券|*满1000元可用|有效期至" + LocalDate.now().plusDays(30),
                VoucherActivityTest.tab(host, vouchers, 0).get(0));
    }

    /** The points list rows: "month|sum" for a month header, "remark|points" for a record. */
    private static List<String> pointRows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(row.findViewById(R.id.monthTextView) != null
                    ? text(row, R.id.monthTextView) + "|" + text(row, R.id.soTextView)
                    : text(row, R.id.remarkTextView) + "|" + text(row, R.id.soTextView));
        }
        return rows;
    }

    @Test
    public void aNextPageOfPointsRecordsThatFailsHidesItsLoadingRow() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        // Eleven records of 10 points add up to the 110 passed as PROFIT, and all eleven must be
        // listed before the backend stops.
        for (int i = 0; i < 11; i++) {
            host.backend.addPoints(PHONE, 10, "邀请好友奖励");
        }
        host.login(PHONE, PASSWORD);
        IntegralRecord2Activity records = host.open(IntegralRecord2Activity.class, new Intent().putExtra("PROFIT", "110"));
        ListView list = records.findViewById(R.id.pinnedSectionListView);
        host.await(() -> list.getCount() == 11, 10000);
        // With the backend stopped, the page request made by scrolling to the end fails.
        host.backend.stop();
        MatchPlanTest.scrollToEnd(host, list);
        assertEquals(View.GONE, records.findViewById(R.id.llRefresh).getVisibility());
    }

    @Test
    public void aGuestOpensTheMallFromItsHomeBannerAndIsToldToLogInToExchange() {
        // No login, so the mall is reached as a guest.
        host.guideSeen();
        MainActivity main = (MainActivity) host.launch();
        ViewPager banners = main.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.view_pager);
        // Waits for the four home banners; the last one, index 3, is the one the follow below
        // turns into the mall.
        host.await(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 4, 10000);
        banners.setCurrentItem(3, false);
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue; // the register advert's screens
        }
        for (int i = 0; i < banners.getChildCount(); i++) {
            banners.getChildAt(i).performClick(); // the pages around the points-mall banner open nothing
        }
        IntegralMallActivity mall = (IntegralMallActivity) host.follow(main);
        assertEquals("0", text(mall.getWindow().getDecorView(), R.id.integralTextView));
        // Tab 1 holds a single 800-point offer.
        assertEquals(Arrays.asList("20元|使用门槛:满2000元可用|有效期:领取后15天内有效|800积分"), offers(mall, 1));
        Dialog refused = exchange(mall, 1, 0, "您将使用800积分兑换", "20元红礼券");
        // The guest's exchange is refused with a message that the login has expired.
        assertEquals("登录已失效，请重新登录", text(refused.findViewById(android.R.id.content), R.id.msgTextView));
        // no account came: the points records still open
        mall.findViewById(R.id.recordIntegralTextView).performClick();
        // follow with a class checks that the started screen is the points records.
        host.follow(mall, IntegralRecord2Activity.class);
    }

    @Test
    public void tooFewPointsExchangeNothingAndNoRecordsListNone() {
        host.backend.addUser(PHONE, PASSWORD, "1000");
        host.backend.user(PHONE).points = 300; // from before the stand-in kept points records
        host.login(PHONE, PASSWORD);
        IntegralMallActivity mall = host.open(IntegralMallActivity.class, new Intent());
        assertEquals(2, offers(mall, 0).size());
        Dialog refused = exchange(mall, 0, 0, "您将使用500积分兑换", "10元代金券");
        // 300 is under the 500 the first offer costs, so the exchange is refused and the shown
        // points stay at 300.
        assertEquals("积分不足", text(refused.findViewById(android.R.id.content), R.id.msgTextView));
        assertEquals("300", text(mall.getWindow().getDecorView(), R.id.integralTextView));
        // Still the user's two vouchers, with none added.
        assertEquals(2, host.backend.user(PHONE).vouchers.size());

        mall.findViewById(R.id.recordIntegralTextView).performClick();
        IntegralRecord2Activity records = (IntegralRecord2Activity) host.follow(mall);
        // Points set directly leave no record, so the list is empty.
        assertEquals(0, ((ListView) records.findViewById(R.id.pinnedSectionListView)).getCount());
    }
}
