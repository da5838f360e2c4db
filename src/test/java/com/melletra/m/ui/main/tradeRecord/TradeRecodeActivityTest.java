/*
 * Tests the trade record screen, opened from the account tab, against records put into the test
 * backend. The title menu switches between recharges, withdrawals and other changes, and rows are
 * grouped under a header for the month. A withdrawal row opens to show its payouts, and a further
 * page of ten records loads when the list reports the end of a scroll. Every record is stamped
 * with the current time, so the expected header is built from today's date in the same format.
 */
package com.melletra.m.ui.main.tradeRecord;

import static com.melletra.m.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.melletra.m.AppHost;
import com.melletra.m.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The trade records (TradeRecodeActivity): recharge, withdrawal and other records the stand-in recorded. */
@RunWith(RobolectricTestRunner.class)
public class TradeRecodeActivityTest {

    private static final String PHONE = "13800003333";
    private static final String PASSWORD = "abc12345";

    private final AppHost host = new AppHost();

    @After
    public void stopBackend() {
        host.stop();
        // The manager may never have been created in a test, hence the null check.
        if (TradeViewManager.instance != null) {
            TradeViewManager.instance.reset(); // the next test is a fresh process: no pages kept
        }
    }

    /** The shown page's list, laid out whole. */
    private static ListView list(TradeRecodeActivity screen) {
        ListView list = screen.findViewById(R.id.pinnedSectionListView);
        // getChildAt in the callers sees only rows that exist as views, so the list is laid out
        // first.
        AppHost.rows(list);
        return list;
    }

    /** The rows: a month header's title, or "label|amount". */
    private static List<String> rows(TradeRecodeActivity screen) {
        ListView list = list(screen);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A header row is told apart by having a titleTextView; any other row is a record,
            // given as its label and signed amount.
            rows.add(row.findViewById(R.id.titleTextView) != null ? text(row, R.id.titleTextView)
                    : text(row, R.id.translateTypeTextView) + "|" + text(row, R.id.translateTextView));
        }
        return rows;
    }

    /** Picks a record kind from the title's pop-up menu. */
    private void pick(TradeRecodeActivity screen, int item) {
        // The title's centre opens the pop-up menu. Settling lets the menu show and, after the
        // item click, lets the new records arrive.
        screen.findViewById(R.id.llCenter).performClick();
        host.settle();
        // The pop-up is taken from the application's latest window, so the menu just opened is the
        // one clicked.
        shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        host.settle();
    }

    @Test
    public void accountRowShowsRechargesWithdrawalsAndOtherRecordsByMenu() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        host.backend.recordMoney(PHONE, "recharge", "1000", null);
        host.backend.recordMoney(PHONE, "withdraw", "500", null);
        // Change type 1 is money out and 4 is money in, so these rows show with - and + signs.
        host.backend.recordMoney(PHONE, "1", "300", "投资怡财计划第101期");
        host.backend.recordMoney(PHONE, "4", "2.5", "利息");
        String month = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy年 MM月"));

        TradeRecodeActivity screen = (TradeRecodeActivity) host.openFromAccountTab(PHONE, PASSWORD, "交易记录");
        // Recharge records are the kind shown when the screen opens.
        assertEquals("充值记录", text(screen.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals(Arrays.asList(month, "充值|+1,000.00"), rows(screen));

        pick(screen, R.id.btnTakeOutTextView);
        assertEquals("提现记录", text(screen.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals(Arrays.asList(month, "提现|-500.00"), rows(screen));
        // Index 0 is the month header, so index 1 is the only withdrawal.
        View withdrawal = list(screen).getChildAt(1);
        withdrawal.performClick();
        host.settle();
        assertTrue(withdrawal.findViewById(R.id.detailLayout).isShown());
        // 500 less the configured withdraw fee of 2 is paid out as 498.00 through one channel.
        assertEquals("连连支付：－498.00", text(withdrawal, R.id.leftDetailTextView));
        assertEquals("手续费：－2.0", text(withdrawal, R.id.rightDetailTextView));

        pick(screen, R.id.btnOtherTextView);
        assertEquals("其他记录", text(screen.getWindow().getDecorView(), R.id.tvTitle));
        // Newest first: the interest was recorded after the investment, so it leads.
        assertEquals(Arrays.asList(month, "利息|+2.50", "投资怡财计划第101期|-300.00"), rows(screen));
    }

    @Test
    public void anOtherRecordOfAnUnlistedChangeTypeShows() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        // Change type 5 is still listed under other records, labelled by its typeDesc.
        host.backend.recordMoney(PHONE, "5", "50", "活动奖励");
        String month = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy年 MM月"));

        TradeRecodeActivity screen = (TradeRecodeActivity) host.openFromAccountTab(PHONE, PASSWORD, "交易记录");
        pick(screen, R.id.btnOtherTextView);
        assertEquals(Arrays.asList(month, "活动奖励|+50.00"), rows(screen));
    }

    @Test
    public void recordsPageOnAtTheEndAndAWithdrawalWithoutPayoutsSaysSo() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        for (int i = 1; i <= 12; i++) {
            // Twelve recharges of 100 up to 1 200, recorded oldest first.
            host.backend.recordMoney(PHONE, "recharge", String.valueOf(i * 100), null);
        }
        host.backend.recordMoney(PHONE, "withdraw", "500", null);
        // Removing the only payout part leaves this withdrawal with no details to show.
        host.backend.user(PHONE).withdrawals.get(0).getAsJsonArray("parts").remove(0); // not paid out yet

        TradeRecodeActivity screen = (TradeRecodeActivity) host.openFromAccountTab(PHONE, PASSWORD, "交易记录");
        // The first page holds ten records, newest first, plus the month header: 11 rows, with 1
        // 200 at index 1.
        assertEquals(11, rows(screen).size());
        assertEquals("充值|+1,200.00", rows(screen).get(1));
        ListView list = list(screen);
        // Robolectric does not scroll, so the list's listener is told directly that scrolling
        // stopped. With every row shown, this counts as the end and the next page loads.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        host.settle();
        // The second page adds the last two records, 200 and 100, under the same header.
        assertEquals(13, rows(screen).size());
        assertEquals("充值|+100.00", rows(screen).get(12));

        pick(screen, R.id.btnTakeOutTextView);
        View withdrawal = list(screen).getChildAt(1);
        withdrawal.performClick();
        host.settle();
        // A withdrawal without payouts shows the no-details text in place of the channel and fee.
        assertEquals("暂无详情", text(withdrawal, R.id.leftDetailTextView));
    }
}
