/*
 * Checks the investment-record screens against bids seeded on AppHost's backend: the three state
 * tabs of MyBallotRecordActivity, a record's detail with its time line and repayment plan, the
 * experience-money records, a trial product's bid list, and the contract image screen. Bid times
 * are set relative to today with daysAgo, and expected dates are built with day or LocalDate
 * arithmetic, so the assertions hold on any run date. rows, tab, describe and timeLine flatten
 * views into pipe-joined strings, so whole screens compare as lists.
 */
package com.melletra.m.ui.main;

import static com.melletra.m.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melletra.m.AppHost;
import com.melletra.m.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My investment records by state, a record's detail and repayment plan, the experience-money records, a trial
 * product's bid records and the contract images. All against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestmentRecordsTest {

    static final String PHONE = "13800002222";
    static final String PASSWORD = "abc12345";

    private final AppHost host = new AppHost();

    @After
    public void stopBackend() {
        host.stop();
    }

    /** A bid time daysAgo days before today. */
    static String daysAgo(int days) {
        // The time is fixed at 10:00, so only the date varies; LocalDate.toString gives ISO
        // yyyy-MM-dd.
        return LocalDate.now().minusDays(days) + " 10:00:00";
    }

    /**
     * Positive values are future days and negative ones past days; for example day(-7) is a week
     * ago as yyyy-MM-dd.
     */
    static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).toString();
    }

    /** The rows of a list laid out on a screen tall enough for all, each as the texts of those ids. */
    static List<String> rows(ViewGroup list, int... ids) {
        List<String> rows = new ArrayList<>();
        // An id missing from a row is skipped rather than failing, so one id list fits rows of
        // different layouts; an id present with empty text still adds an empty part.
        for (View row : AppHost.rows(list)) {
            List<String> texts = new ArrayList<>();
            for (int id : ids) {
                if (row.findViewById(id) != null) {
                    texts.add(text(row, id));
                }
            }
            if (!texts.isEmpty()) { // not a list footer
                rows.add(String.join("|", texts));
            }
        }
        return rows;
    }

    /** The page of tab index of a tabbed records screen, after tapping the tab. */
    View tab(FragmentActivity screen, int index) {
        ((ViewGroup) screen.findViewById(R.id.menuTags)).getChildAt(index).performClick();
        // Settling lets the tab's page load its records before its fragment is looked up by the
        // FragmentPagerAdapter tag.
        host.settle();
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.contentPager + ":" + index).getView();
    }

    /**
     * A record row's fields in order: name, amount, interest, state and date text; an empty date
     * leaves a trailing separator, as in the failed bid's row.
     */
    static final int[] RECORD = {R.id.title, R.id.amount, R.id.percent, R.id.state, R.id.ballot_time};

    @Test
    public void accountRowListsBidsByStateAndARecordOpensItsDetailAndPlan() {
        host.backend.addUser(PHONE, PASSWORD, "10000");
        // Bid age picks the tab: the 1-day-old bid still raises, the 70-day-old one repays in
        // instalments and the 40-day-old one is paid back, while the trial bid shows only in the
        // experience records.
        host.backend.addBid(PHONE, "5001", "5000.00", daysAgo(1));
        host.backend.addBid(PHONE, "6003", "12000.00", daysAgo(70));
        host.backend.addBid(PHONE, "5007", "3000.00", daysAgo(40));
        host.backend.addTrialBid(PHONE, "2001", "8888.00", daysAgo(1));

        MyBallotRecordActivity records = (MyBallotRecordActivity) host.openFromAccountTab(PHONE, PASSWORD, "我的投资记录");
        assertEquals(Arrays.asList("怡财计划第101期EALC稳健型|5,000.00|+35.42|投标中|募集结束日:" + day(2)),
                rows(tab(records, 0).findViewById(R.id.recyclerView), RECORD));
        // A 70-day-old bid starts interest 3 days later, at day -67, and ends six months after
        // that; every instalment date is counted from day -67.
        assertEquals(Arrays.asList("合财计划第20期EALC平衡型|12,000.00|+352.42|还款中|到期日:" + LocalDate.now().minusDays(67).plusMonths(6)),
                rows(tab(records, 1).findViewById(R.id.recyclerView), RECORD));
        assertEquals(Arrays.asList("怡财计划第107期EALC稳健型|3,000.00|+20.00|已还款|回款日:" + day(-7)),
                rows(tab(records, 2).findViewById(R.id.recyclerView), RECORD));

        // the held record: its detail, time line and repayment plan
        InvestmentDetailActivity detail = openDetail(records, tab(records, 1), 0);
        assertEquals("合财计划第20期|10.00%|12,000.00|+352.42|还款中|预计结束日:" + LocalDate.now().minusDays(67).plusMonths(6) + "|contract|plan",
                describe(detail));
        assertEquals(Arrays.asList("投资成功|" + day(-70) + "|reached", "开始计息|" + day(-67) + "|reached",
                "到期回款|" + LocalDate.now().minusDays(67).plusMonths(6)), timeLine(detail));
        detail.findViewById(R.id.plan_layout).performClick();
        PaymentPlanActivity plan = (PaymentPlanActivity) host.follow(detail);
        List<String> instalments = rows(plan.findViewById(R.id.recyclerView), R.id.currentnum_textView, R.id.predictdate_textView,
                R.id.remoney_textView, R.id.surplusprincipal_textView, R.id.state_textView);
        // Six monthly instalments: the first, one month after interest starts, is repaid; the
        // last, on the end date, is not. Principal left goes from 10,041.26 = 12,000.00 - 1,958.74
        // down to 0.00.
        assertEquals(6, instalments.size());
        assertEquals("1期|" + LocalDate.now().minusDays(67).plusMonths(1) + "|1,958.74 + 100.00|10,041.26|已还款", instalments.get(0));
        assertEquals("6期|" + LocalDate.now().minusDays(67).plusMonths(6) + "|2,041.71 + 17.01|0.00|未还款", instalments.get(5));

        // the experience-money records
        records.findViewById(R.id.right).performClick();
        MyExperienceRecordActivity experience = (MyExperienceRecordActivity) host.follow(records);
        assertEquals(Arrays.asList("体验标第3期|8,888.00|+8.89|计息中|到期日:" + day(2)),
                rows(tab(experience, 0).findViewById(R.id.recyclerView), RECORD));
    }

    @Test
    public void contractImagesShowThePagesOfABidsContract() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        String held = host.backend.addBid(PHONE, "6003", "12000.00", daysAgo(70));
        host.login(PHONE, PASSWORD);
        ImageContractShowActivity contract = host.open(ImageContractShowActivity.class,
                new Intent().putExtra("bussinessId", held).putExtra("imageCount", "2"));
        RecyclerView pages = contract.findViewById(R.id.recyclerView);
        // Contract images load asynchronously; the test waits until both pages are in the adapter.
        host.await(() -> pages.getAdapter().getItemCount() == 2, 10000);
        // decoded at half the served 240 x 320
        assertEquals(Arrays.asList("120x160", "120x160"), pageSizes(pages));
    }

    /** The contract pages a contract screen shows, as their bitmaps' sizes. */
    static List<String> pageSizes(RecyclerView pages) {
        // Called only to lay out the pages. Each page's bitmap is then read from its ImageView,
        // and the cast throws if that image is not a BitmapDrawable yet.
        rows(pages);
        List<String> sizes = new ArrayList<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            android.graphics.Bitmap page = ((android.graphics.drawable.BitmapDrawable)
                    ((android.widget.ImageView) pages.getChildAt(i).findViewById(R.id.showImageView)).getDrawable()).getBitmap();
            sizes.add(page.getWidth() + "x" + page.getHeight());
        }
        return sizes;
    }

    @Test
    public void contractPagesExistOnlyOnceTheLoanRepaysAndOnlyAsManyAsItHas() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        String raising = host.backend.addBid(PHONE, "5001", "5000.00", daysAgo(1));
        String repaid = host.backend.addBid(PHONE, "5007", "3000.00", daysAgo(40));
        host.login(PHONE, PASSWORD);
        ImageContractShowActivity contract = host.open(ImageContractShowActivity.class,
                new Intent().putExtra("bussinessId", raising).putExtra("imageCount", "2"));
        host.settle();
        // A still-raising bid has no contract, so nothing lists even when two pages are asked for.
        assertEquals(0, ((RecyclerView) contract.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // asked for more pages than there are: the ones there are
        contract = host.open(ImageContractShowActivity.class, new Intent().putExtra("bussinessId", repaid).putExtra("imageCount", "3"));
        RecyclerView pages = contract.findViewById(R.id.recyclerView);
        // Three pages are asked for but two are served, so the adapter settles at 2.
        host.await(() -> pages.getAdapter().getItemCount() == 2, 10000);
        host.settle();
        assertEquals(2, pageSizes(pages).size());
        // no count: nothing asked
        contract = host.open(ImageContractShowActivity.class, new Intent().putExtra("bussinessId", repaid));
        host.settle();
        assertEquals(0, ((RecyclerView) contract.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void tabsSayWhenThereAreNoBidsAndPageTenAtATime() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        MyBallotRecordActivity records = (MyBallotRecordActivity) host.openFromAccountTab(PHONE, PASSWORD, "我的投资记录");
        String[] details = {"据说经常理财会交好运哦，快去投资吧！", "去看看投资的标的是不是都结清回款了呢？", "标的还没有到期，耐心等待或者去购买新标吧！"};
        for (int index = 0; index < 3; index++) {
            View page = tab(records, index);
            // With no bids, the refresh list is hidden and each tab shows its own empty message.
            assertFalse(page.findViewById(R.id.swipeRefreshWidget).isShown());
            assertEquals("暂无投资记录|" + details[index], text(page, R.id.emptyMsg) + "|" + text(page, R.id.emptyMsgDetail));
        }

        // Twelve raising bids of 1000 + i*100 are added, with i = 11 the newest at 2100. The first
        // page holds the ten newest, 2,100.00 down to 1,200.00; the two 1,100/1,000 bids and the
        // older full 5004 bid come on page two.
        host.backend.addBid(PHONE, "5011", "1000.00", daysAgo(30));
        host.backend.addBid(PHONE, "5004", "2000.00", daysAgo(20));
        for (int i = 0; i < 12; i++) {
            host.backend.addBid(PHONE, "5001", (1000 + i * 100) + ".00", daysAgo(12 - i));
        }
        // A fresh screen is opened so that the newly added bids are fetched.
        records = host.open(MyBallotRecordActivity.class, new Intent());
        RecyclerView raising = tab(records, 0).findViewById(R.id.recyclerView);
        List<String> rows = rows(raising, R.id.amount, R.id.state);
        assertEquals(Arrays.asList("2,100.00|投标中", "2,000.00|投标中"), rows.subList(0, 2));
        assertEquals(10, rows.size());
        // a fling to the end asks for the next page
        raising.requestLayout();
        ShadowLooper.idleMainLooper();
        raising.fling(0, 20000);
        // Waits up to 5000 ms for the second page to bring the item count to at least 13.
        host.live(() -> raising.getAdapter().getItemCount() >= 13, 5000);
        // the product that filled still raises; the one that failed to fill is settled, with no interest and no payback day
        assertEquals(Arrays.asList("1,100.00|投标中", "1,000.00|投标中", "2,000.00|满标"), rows(raising, R.id.amount, R.id.state).subList(10, 13));
        assertEquals(Arrays.asList("怡财计划第111期EALC稳健型|1,000.00|+0.00|流标|"), rows(tab(records, 2).findViewById(R.id.recyclerView), RECORD));
    }

    /** Taps row index of a records page and opens the detail screen it starts. */
    InvestmentDetailActivity openDetail(Activity records, View page, int row) {
        ((ViewGroup) page.findViewById(R.id.recyclerView)).getChildAt(row).performClick();
        // follow returns the screen the tap started; the cast fails if it was not the detail
        // screen.
        return (InvestmentDetailActivity) host.follow(records);
    }

    /** "title|percent|amount|interest|state|date", then "|contract" and "|plan" when those rows show. */
    static String describe(InvestmentDetailActivity detail) {
        // isShown is true only if the view and all its ancestors are visible, so a hidden contract
        // or plan row adds nothing.
        return String.join("|", text(detail, R.id.title_textView), text(detail, R.id.percent_textView), text(detail, R.id.number_textView),
                text(detail, R.id.have_textView), text(detail, R.id.state_textView), text(detail, R.id.date_textView))
                + (detail.findViewById(R.id.contract_layout).isShown() ? "|contract" : "") + (detail.findViewById(R.id.plan_layout).isShown() ? "|plan" : "");
    }

    /** The detail's time line: "name|date", then "|reached" for the steps marked reached. */
    static List<String> timeLine(InvestmentDetailActivity detail) {
        // The time line's list is looked up inside investLiqueView, so no other recyclerView on
        // the screen is picked.
        ViewGroup list = detail.findViewById(R.id.investLiqueView).findViewById(R.id.recyclerView);
        List<String> steps = rows(list, R.id.nameTextView, R.id.timeTextView);
        for (int i = 0; i < steps.size(); i++) {
            View dot = list.getChildAt(i).findViewById(R.id.imgTextView);
            // A step is reached when its dot's background came from the green income mipmap. Steps
            // match children by index, which assumes every child yielded a row.
            steps.set(i, steps.get(i) + (shadowOf(dot.getBackground()).getCreatedFromResId() == R.mipmap.income_my_assest_green ? "|reached" : ""));
        }
        return steps;
    }

    @Test
    public void detailShowsContractPlanAndEndDateByTheBidsState() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        // Three bids: the 50-day-old one failed to fill, the 80-day-old one was paid back once at
        // day -17, and the 1-day-old one still raises.
        host.backend.addBid(PHONE, "5011", "1000.00", daysAgo(50));
        host.backend.addBid(PHONE, "5008", "3000.00", daysAgo(80));
        host.backend.addBid(PHONE, "5001", "5000.00", daysAgo(1));
        MyBallotRecordActivity records = (MyBallotRecordActivity) host.openFromAccountTab(PHONE, PASSWORD, "我的投资记录");
        // raising: no contract yet, an expected end
        InvestmentDetailActivity detail = openDetail(records, tab(records, 0), 0);
        assertEquals("怡财计划第101期|8.50%|5,000.00|+35.42|投标中|预计结束日:" + day(32), describe(detail));
        // A raising bid: interest starts on day 2 and ends on day 32, thirty days later; only the
        // bid step is reached so far.
        assertEquals(Arrays.asList("投资成功|" + day(-1) + "|reached", "开始计息|" + day(2), "到期回款|" + day(32)), timeLine(detail));
        // paid back once at the end: the contract, the end that was, no plan to show
        detail = openDetail(records, tab(records, 2), 0);
        assertEquals("怡财计划第108期|8.50%|3,000.00|+42.50|已还款|投资结束日:" + day(-17) + "|contract", describe(detail));
        assertEquals(Arrays.asList("投资成功|" + day(-80) + "|reached", "开始计息|" + day(-77) + "|reached", "到期回款|" + day(-17) + "|reached"),
                timeLine(detail));
        // failed to fill: no contract, no end
        detail = openDetail(records, tab(records, 2), 1);
        assertEquals("怡财计划第111期|8.00%|1,000.00|+0.00|流标|", describe(detail));
        // A failed bid's time line ends at the refund step, 3 days after the bid, with no payback
        // step.
        assertEquals(Arrays.asList("投资成功|" + day(-50) + "|reached", "流标，资金已退回|" + day(-47) + "|reached"), timeLine(detail));
    }

    @Test
    public void experienceRecordsSplitRunningAndPaidBackTrialBidsAndTheTrialProductListsAllItsBids() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        // The other user's ten trial bids, 30 to 21 days old, fill the product's bid list past one
        // page.
        host.backend.addUser("13900001111", PASSWORD, "0");
        for (int i = 0; i < 10; i++) {
            host.backend.addTrialBid("13900001111", "2001", "100.00", daysAgo(30 - i));
        }
        host.backend.addTrialBid(PHONE, "2001", "3000.00", daysAgo(5));
        host.backend.addTrialBid(PHONE, "2001", "8888.00", daysAgo(1));
        MyBallotRecordActivity records = (MyBallotRecordActivity) host.openFromAccountTab(PHONE, PASSWORD, "我的投资记录");
        records.findViewById(R.id.right).performClick();
        MyExperienceRecordActivity experience = (MyExperienceRecordActivity) host.follow(records);
        // Trial interest follows the amount: 8,888.00 earns +8.89 and 3,000.00 earns +3.00. The
        // 5-day-old bid is already settled, so it sits on tab 1.
        assertEquals(Arrays.asList("体验标第3期|8,888.00|+8.89|计息中|到期日:" + day(2)), rows(tab(experience, 0).findViewById(R.id.recyclerView), RECORD));
        assertEquals(Arrays.asList("体验标第3期|3,000.00|+3.00|已结清|回款日:" + day(-2)), rows(tab(experience, 1).findViewById(R.id.recyclerView), RECORD));
        // a paid-back trial bid's detail: no contract, no plan
        InvestmentDetailActivity detail = openDetail(experience, tab(experience, 1), 0);
        assertEquals("体验标第3期|12.00%|3,000.00|+3.00|已结清|投资结束日:" + day(-2), describe(detail));
        assertEquals(Arrays.asList("投资成功|" + day(-5) + "|reached", "到期回款|" + day(-2) + "|reached"), timeLine(detail));

        // the trial product's bid records: every user's trial bids, ten a page
        ExDetailActivity product = host.open(ExDetailActivity.class, new Intent().putExtra("PRODUCT",
                new com.google.gson.Gson().fromJson(host.backend.products("trial").get(0), com.melletra.m.model.Product.class)));
        product.findViewById(R.id.click03).performClick();
        ExBallotRecordActivity bids = (ExBallotRecordActivity) host.follow(product);
        RecyclerView list = bids.findViewById(R.id.recyclerView);
        List<String> shown = rows(list, R.id.phone_textview, R.id.totalprice_textview, R.id.creattime_textview);
        assertEquals(10, shown.size());
        // Bids from all users list newest first, with phones masked to their first three and last
        // four digits and amounts shown without decimals.
        assertEquals(Arrays.asList("138****2222|8,888|" + day(-1), "138****2222|3,000|" + day(-5), "139****1111|100|" + day(-21)), shown.subList(0, 3));
        list.requestLayout();
        ShadowLooper.idleMainLooper();
        // Scrolling far past the end asks for the next page; more than 11 items means that page
        // arrived.
        list.scrollBy(0, 100000);
        host.await(() -> list.getAdapter().getItemCount() > 11, 10000);
        // Rows 11 and 12 are the other user's two oldest bids.
        assertEquals(Arrays.asList("139****1111|100|" + day(-29), "139****1111|100|" + day(-30)),
                rows(list, R.id.phone_textview, R.id.totalprice_textview, R.id.creattime_textview).subList(10, 12));
    }
}
