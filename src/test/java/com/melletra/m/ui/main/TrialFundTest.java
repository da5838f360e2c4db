/*
 * Follows the trial product bought with experience money through the home card or the experience
 * money screen into ExDetailActivity, then ExSuccessActivity, and checks what the backend
 * recorded. Started screens are turned into live ones with host.follow, while the tab helper reads
 * the rows of the experience money pager's pages. The detail's buy handler is called directly, and
 * pending started intents are drained before follow so that it reads the intended screen.
 */
package com.melletra.m.ui.main;

import static com.melletra.m.AppHost.text;
import static com.melletra.m.AppHost.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melletra.m.AppHost;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.model.Product;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * The trial product's detail, buying it with the experience money, the success screen, and the
 * experience money's three tabs, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialFundTest {

    private static final String PHONE = "13800003333";
    private static final String PASSWORD = "abc12345";

    /**
     * A fresh host per test; stopBackend stops it.
     */
    private final AppHost host = new AppHost();

    @After
    public void stopBackend() {
        host.stop();
    }

    /** The rows of the experience money tab index (tapped first): "amount|validity", with "|stamp" when a state stamp shows. */
    private List<String> tab(ExperVoucherActivity screen, int index) {
        ((ViewGroup) screen.findViewById(R.id.menuTags)).getChildAt(index).performClick();
        // The tab header is tapped first so the pager shows that page before its rows are read.
        host.settle();
        List<String> shown = new ArrayList<>();
        for (View row : rows(page(screen, index).findViewById(R.id.recyclerView))) {
            ImageView stamp = row.findViewById(R.id.itemstate_view);
            // A row counts as stamped only if its stamp view is shown and holds a drawable.
            shown.add(((TextView) row.findViewById(R.id.balance_textView)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.validity_textView)).getText()
                    + (stamp.isShown() && stamp.getDrawable() != null ? "|stamp" : ""));
        }
        return shown;
    }

    private static View page(ExperVoucherActivity screen, int index) {
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, so
        // this finds the page for a tab; it fails on null if the page was never created.
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.contentPager + ":" + index).getView();
    }

    @Test
    public void homeTrialCardBuysTheTrialProductWithTheExperienceMoney() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        host.login(PHONE, PASSWORD);
        host.guideSeen();
        MainActivity main = (MainActivity) host.launch();
        RecyclerView cards = main.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.recyclerView);
        // Waits until the home list has more than one card, since the trial card is row 1.
        host.await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 1, 10000);
        // getNextStartedActivity removes each intent it returns, so this drains earlier starts and
        // leaves follow to read the detail screen.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the mask advert of the first start
        }
        rows(cards).get(1).performClick();
        ExDetailActivity detail = (ExDetailActivity) host.follow(main);

        assertEquals("体验标第3期", text(detail, R.id.title));
        assertEquals("3天", text(detail, R.id.number_textView));
        // 8888 for 3 days at 12% a year of 360 days
        assertEquals("8888.00", text(detail, R.id.canbuy_hintTextView));
        // Worked through: 8888 × 0.12 × 3 / 360 = 8.888, shown as 8.89.
        assertEquals("8.89", text(detail, R.id.expect_hintTextView));
        // the first commit stops the sale on the button; its handler buys
        assertFalse(detail.findViewById(R.id.investButton).isEnabled());
        assertEquals("暂停发售", text(detail, R.id.investButton));
        // The handler is called directly because the button is disabled.
        detail.investButtonClick();
        host.settle();

        ExSuccessActivity success = (ExSuccessActivity) host.follow(detail);
        assertTrue(detail.isFinishing());
        // The success screen groups thousands, unlike the detail's 8888.00.
        assertEquals("8,888.00", text(success, R.id.totalmoney));
        assertEquals("8.89", text(success, R.id.shouyi));
        // Maturity is today plus the 3-day term, written with 年/月/日.
        assertEquals(LocalDate.now().plusDays(3).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), text(success, R.id.time));
        assertEquals("实名认证再领3000元体验金", text(success, R.id.exit_button));

        Backend.User user = host.backend.user(PHONE);
        assertEquals(1, user.trialBids.size());
        assertEquals("8888.00", user.trialBids.get(0).get("money").getAsString());
        assertEquals("2001", user.trialBids.get(0).get("sample_toloan_id").getAsString());
        // The whole experience money was spent on the bid.
        assertEquals(0, user.sampleMoney.signum());
        assertEquals("2189", host.backend.products("trial").get(0).get("success_count").getAsString());
    }

    @Test
    public void experienceMoneyTabsShowItsStatesAndUsableMoneyLeadsToTheTrialProduct() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        // besides the registration's 8888, 88.50 that ran out yesterday
        JsonObject expired = host.backend.user(PHONE).sampleMoneyItems.get(0).deepCopy();
        expired.addProperty("money", "88.50");
        expired.addProperty("exp_time", LocalDate.now().minusDays(1).toString());
        host.backend.user(PHONE).sampleMoneyItems.add(expired);
        String in30Days = LocalDate.now().plusDays(30).toString();

        ExperVoucherActivity screen = (ExperVoucherActivity) host.openFromAccountTab(PHONE, PASSWORD, "体验金");
        // Tab 0 lists the usable money, tab 1 is empty at first, and tab 2 holds the expired item.
        assertEquals(List.of("￥8888|有效期至" + in30Days), tab(screen, 0));
        assertEquals(List.of(), tab(screen, 1));
        View empty = page(screen, 1).findViewById(R.id.emptyView);
        assertTrue(empty.isShown());
        assertEquals("暂无记录", ((TextView) empty.findViewById(R.id.emptyMsg)).getText().toString());
        assertEquals(List.of("￥88.50|有效期至" + LocalDate.now().minusDays(1)), tab(screen, 2));

        // the usable money opens the trial product on sale (the row names none); bought, the success
        // screen's close link also closes the experience money screen
        tab(screen, 0);
        ((ViewGroup) page(screen, 0).findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        ExDetailActivity detail = (ExDetailActivity) host.follow(screen);
        assertEquals("体验标第3期", text(detail, R.id.title));
        detail.investButtonClick();
        host.settle();
        ExSuccessActivity success = (ExSuccessActivity) host.follow(detail);
        success.findViewById(R.id.trueNameCloseTextView).performClick();
        host.settle();
        assertTrue(success.isFinishing());
        // Closing the success screen also finishes the ExperVoucherActivity that led to it.
        assertTrue(screen.isFinishing());

        // On a fresh screen after buying, the 8888 has moved from tab 0 to tab 1 with a stamp, and
        // tab 2 still holds only the expired item.
        screen = host.open(ExperVoucherActivity.class, new Intent());
        assertEquals(List.of(), tab(screen, 0));
        assertEquals(List.of("￥8888|有效期至" + in30Days + "|stamp"), tab(screen, 1));
        assertEquals(1, tab(screen, 2).size());
    }

    @Test
    public void detailAsksAGuestToLogInAndWithoutExperienceMoneyNothingIsBought() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        host.guideSeen();
        host.launch();
        Product trial = new Product();
        trial.setId("2001");
        // Only the id is set on the Product; the detail loads the rest itself.
        ExDetailActivity detail = host.open(ExDetailActivity.class, new Intent().putExtra("PRODUCT", trial));
        // A guest sees no hint.
        assertFalse(detail.findViewById(R.id.hint_layout).isShown());
        detail.investButtonClick();
        // For a guest, the buy handler starts LoginActivity for a result instead of buying.
        Intent login = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        host.login(PHONE, PASSWORD);
        // Handing back RESULT_OK makes the detail reload with the account, which now shows 8888.00
        // as buyable.
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, new Intent());
        host.settle();
        assertEquals("8888.00", text(detail, R.id.canbuy_hintTextView));

        // the experience money used up: the button says so and the stand-in refuses a bid
        host.backend.user(PHONE).sampleMoneyItems.get(0).addProperty("used", true);
        // Both the item's flag and the total are changed, so the detail's and the account's
        // answers agree.
        host.backend.user(PHONE).sampleMoney = BigDecimal.ZERO;
        detail = host.open(ExDetailActivity.class, new Intent().putExtra("PRODUCT", trial));
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // the screens started so far
        }
        // the detail's and the account's answers come in either order; the account, reloaded on each resume, then decides
        detail.loadAccount();
        host.settle();
        assertTrue(detail.findViewById(R.id.hint_layout).isShown());
        assertEquals("无可用体验金!", text(detail, R.id.investButton));
        detail.investButtonClick();
        host.settle();
        // The toast text lacks the button's trailing "!".
        assertEquals("无可用体验金", ShadowToast.getTextOfLatestToast());
        // Nothing is started and the backend records no bid.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(0, host.backend.user(PHONE).trialBids.size());
    }

    @Test
    public void successScreenOffersRealNameUntilTheUserHasOne() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        host.login(PHONE, PASSWORD);
        // The extras carry the amount, the earnings and TIME as a plain date string.
        Intent bought = new Intent().putExtra("TOTALMONEY", "8888.00").putExtra("SHOUYI", "8.89").putExtra("TIME", "2030-01-05");
        ExSuccessActivity success = host.open(ExSuccessActivity.class, bought);
        // Without a real name, the close link shows and the exit button leads to
        // RealNameAuthActivity.
        assertTrue(success.findViewById(R.id.trueNameCloseTextView).isShown());
        success.findViewById(R.id.exit_button).performClick();
        Intent realName = shadowOf(success).getNextStartedActivity();
        assertEquals(RealNameAuthActivity.class.getName(), realName.getComponent().getClassName());
        // The real-name screen is given the caller's name in parentActivity.
        assertEquals("ExSuccessActivity", realName.getStringExtra("parentActivity"));
        assertTrue(success.isFinishing());

        ((EsunApplication) AppHost.context()).setRealNameAuthenticated(true);
        success = host.open(ExSuccessActivity.class, bought);
        // TIME is shown reformatted with 年/月/日.
        assertEquals("2030年01月05日", text(success, R.id.time));
        assertEquals("完成", text(success, R.id.exit_button));
        assertFalse(success.findViewById(R.id.trueNameCloseTextView).isShown());
        success.findViewById(R.id.exit_button).performClick();
        assertTrue(success.isFinishing());
        // With a real name, exit sends the login action broadcast as well as finishing the screen.
        assertTrue(shadowOf(success.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.ealicai.android.LOGIN_ACTION".equals(sent.getAction())));
    }
}
