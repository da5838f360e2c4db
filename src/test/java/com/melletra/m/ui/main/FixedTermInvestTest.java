/*
 * Runs the fixed-term purchase flow under Robolectric against the Backend held by AppHost. A test
 * reaches a product's detail from the home list or directly with extras, logs in as a guest
 * partway through, enters amounts, chooses vouchers and confirms with the trade password. It then
 * checks both the screens and the backend's balance, vouchers, product counts and bid records. The
 * helpers pair each start-for-result with a manual receiveResult, peeking at the request intent
 * before follow so the result goes back on the same request. The buying tests also rely on the ￥50
 * and ￥20 vouchers the backend user carries.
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
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melletra.m.AppHost;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.model.Product;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.widget.CEditText;
import com.melletra.m.widget.dialog.AutoToastDialog;
import com.melletra.m.widget.dialog.BuySuccessResultDialog;
import com.melletra.m.widget.dialog.InvestBeforeDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A fixed-term product's detail, the pay screen with vouchers and the trade password, the success
 * dialog and the product's bid records, against the backend stand-in. The user has a card and a trade password.
 */
@RunWith(RobolectricTestRunner.class)
public class FixedTermInvestTest {

    private static final String PHONE = "13800002222";
    private static final String PASSWORD = "abc12345";

    private final AppHost host = new AppHost();

    @After
    public void stopBackend() {
        host.stop();
    }

    /**
     * Every test starts here; submit passes 123456 in the successful cases and 654321 as the wrong
     * password.
     */
    private void addUser(String balance) {
        host.backend.addUser(PHONE, PASSWORD, balance);
        host.backend.user(PHONE).tradePassword = "123456";
        host.backend.addCard(PHONE, "招商银行", "6225880000001234");
    }

    /** The app knows of the trade password once the user is logged in (the screens that set it do this). */
    private static void tradePasswordKnown() {
        ((EsunApplication) AppHost.context()).setTradePasswordSet(true);
    }

    /** The dialog of that kind shown last, if it still shows. */
    private static <T extends Dialog> T showing(Class<T> kind) {
        // Searches newest first and fails the test if the newest dialog of that kind has closed;
        // with none at all, it throws as well.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (kind.isInstance(shown.get(i))) {
                assertTrue(kind.getSimpleName() + " closed", shown.get(i).isShowing());
                return kind.cast(shown.get(i));
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        host.settle();
    }

    private void enterAmount(PayActivity pay, String amount) {
        ((EditText) pay.findViewById(R.id.editText)).setText(amount);
        // Runs the main looper's pending tasks, so whatever the screen does in reaction to the new
        // text has happened before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** A guest taps buy on the detail screen, logs in on the screen that opens, and comes back. */
    private void buyAsGuest(DetailActivity detail) {
        detail.findViewById(R.id.investButton).performClick();
        // Peeked at before follow so that the request intent is kept for receiveResult below.
        ShadowActivity.IntentForResult toLogin = shadowOf(detail).peekNextStartedActivityForResult();
        LoginActivity login = (LoginActivity) host.follow(detail);
        ((CEditText) login.findViewById(R.id.phone_editText)).setText(PHONE);
        ((CEditText) login.findViewById(R.id.pwd_editText)).setText(PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        // Login finishes on its own after the backend answers, and waiting on isFinishing means
        // the result code and data are in place before they are read.
        host.await(login::isFinishing, 10000);
        // Set before the login result is delivered, so the flag is already in place when the
        // detail screen receives it.
        tradePasswordKnown();
        shadowOf(detail).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        host.settle();
    }

    /** A logged-in user starts the app, opens the product's detail screen (as the lists do) and taps buy. */
    private PayActivity openPay(JsonObject product) {
        // Order matters here: the user is logged in and the trade password flagged before launch,
        // so the app starts as that user.
        host.login(PHONE, PASSWORD);
        tradePasswordKnown();
        host.guideSeen();
        host.launch();
        // The backend's product JSON becomes the app's Product model. REPAYWAY is 3 here, while
        // the newcomer test passes 6.
        Intent intent = new Intent().putExtra("PRODUCT", new Gson().fromJson(product, Product.class)).putExtra("REPAYWAY", 3);
        DetailActivity detail = host.open(DetailActivity.class, intent);
        tap(detail, R.id.investButton);
        return (PayActivity) host.follow(detail);
    }

    /** Opens the voucher choice, taps the rows given, confirms; returns the rows (money, ticked, greyed) and the sum. */
    private List<String> chooseVouchers(PayActivity pay, int... taps) {
        pay.findViewById(R.id.selectLayout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(pay).peekNextStartedActivityForResult();
        ChooseVoucherActivity choose = (ChooseVoucherActivity) host.follow(pay);
        RecyclerView list = choose.findViewById(R.id.recyclerView);
        // Taps go in the order given, so chooseVouchers(pay, 0, 1) ticks the first voucher and
        // then the second.
        for (int row : taps) {
            rows(list).get(row).performClick();
        }
        List<String> shown = new ArrayList<>();
        for (View row : rows(list)) {
            // A row counts as ticked when its check image was created from select_green_icon.
            boolean checked = shadowOf(((ImageView) row.findViewById(R.id.checkBoxImageView)).getDrawable())
                    .getCreatedFromResId() == R.drawable.select_green_icon;
            // A row counts as greyed when its background was created from voucher_nocheck.
            boolean grey = shadowOf(row.findViewById(R.id.vouchar_layout).getBackground()).getCreatedFromResId() == R.mipmap.voucher_nocheck;
            // Each row becomes its money text plus the markers, for example "￥50 checked" or "￥20
            // grey".
            shown.add(text(row, R.id.name) + (checked ? " checked" : "") + (grey ? " grey" : ""));
        }
        // The last entry joins the count and sum shown at the foot of the choice screen with a
        // space.
        shown.add(text(choose, R.id.numberVoucherTextView) + " " + text(choose, R.id.moenyVoucherTextView));
        tap(choose, R.id.sureButton);
        // Hands the confirmed choice back to the pay screen on the request peeked at above.
        shadowOf(pay).receiveResult(started.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        host.settle();
        return shown;
    }

    /** Taps submit, enters the trade password in the dialog it opens and confirms. */
    private void submit(PayActivity pay, String tradePassword) {
        tap(pay, R.id.pay_button);
        // The dialog must still be showing, since showing() fails the test otherwise.
        InvestBeforeDialog dialog = showing(InvestBeforeDialog.class);
        ((EditText) dialog.findViewById(R.id.editText)).setText(tradePassword);
        dialog.findViewById(R.id.positiveButton).performClick();
        host.settle();
    }

    @Test
    public void guestInvestsFromAHomeCardWithAVoucherAndSeesTheBid() {
        addUser("10000");
        host.guideSeen();
        MainActivity main = (MainActivity) host.launch();
        RecyclerView cards = main.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.recyclerView);
        // Waits for more than four cards, because row 4 is the one tapped below.
        host.await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 4, 10000);
        // Drops every start the main screen made while loading, so the follow below reaches the
        // detail screen.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        rows(cards).get(4).performClick();
        DetailActivity detail = (DetailActivity) host.follow(main);
        assertEquals("怡财计划第101期", text(detail, R.id.title));
        assertEquals("8.50", text(detail, R.id.tenderMoney));
        assertEquals("30天", text(detail, R.id.number_textView));
        assertEquals("100.00元", text(detail, R.id.mixlendunit_textView));
        assertEquals("180,000.00元", text(detail, R.id.have_textView));

        // a guest is sent to login and comes back to pay
        buyAsGuest(detail);
        PayActivity pay = (PayActivity) host.follow(detail);
        // The 10000 balance from addUser, formatted with thousands separators and two decimals.
        assertEquals("10,000.00元", text(pay, R.id.money_textView));
        assertEquals("您有可用代金券", text(pay, R.id.voucher_textView));

        enterAmount(pay, "5000");
        // At 5000, only the ￥50 voucher is ticked and the ￥20 one is greyed; the last entry sums
        // the one voucher chosen.
        assertEquals("[￥50 checked, ￥20 grey, 选择使用代金券：1张 金额：50元]", chooseVouchers(pay, 0).toString());
        assertEquals("选用1张，共50元", text(pay, R.id.voucher_textView));
        submit(pay, "123456");
        BuySuccessResultDialog success = showing(BuySuccessResultDialog.class);
        // 5,050 is the 5,000 paid plus the 50 voucher, and 35.77 equals 5,050 × 8.50% × 30 / 360
        // rounded to cents.
        assertEquals("本次投资：5,050元\n账户支出：5,000元\n使用代金券：50元 1张\n预计收益：35.77元",
                text(success.findViewById(android.R.id.content), R.id.touziInfoTextView));

        // the stand-in: balance paid, voucher used, the product's remaining lowered, the bid recorded
        assertEquals("5000.00", host.backend.user(PHONE).balance.setScale(2).toPlainString());
        // Above, the 10,000 balance less the 5,000 paid leaves 5000.00 after setScale(2); here,
        // the first voucher, the ￥50 one, is now marked used.
        assertTrue(host.backend.user(PHONE).vouchers.get(0).get("used").getAsBoolean());
        assertEquals("1251", host.backend.products("yicai").get(0).get("success_count").getAsString());
        JsonObject bid = host.backend.user(PHONE).investments.get(0);
        // Joined as toloan_id|money|paid|vouchers|state: money counts the voucher but paid does
        // not, and vouchers holds the voucher id as a JSON array.
        assertEquals("5001|5050.00|5000.00|[\"100001\"]|1", String.join("|", bid.get("toloan_id").getAsString(),
                bid.get("money").getAsString(), bid.get("paid").getAsString(), bid.get("vouchers").toString(), bid.get("state").getAsString()));

        // closing the dialog reloads the pay screen
        success.findViewById(R.id.close_imageView).performClick();
        host.settle();
        assertEquals("5,000.00元", text(pay, R.id.money_textView));
        // The remaining amount falls from 180,000.00 to 174,900.00, which is 5,100 less, for a bid
        // of 5,050.
        assertEquals("174,900.00元", text(pay, R.id.have_textView));
        assertEquals("30天", text(pay, R.id.number_textView));

        // the detail's bid records list the bid
        tap(detail, R.id.click03);
        // The detail screen's click03 entry opens the bid records.
        BallotRecordActivity records = (BallotRecordActivity) host.follow(detail);
        List<View> bids = rows(records.findViewById(R.id.recyclerView));
        assertEquals(1, bids.size());
        // The phone keeps its first three and last four digits, so 13800002222 gives 138****2222;
        // the date is the first ten characters of the bid's recorded time.
        assertEquals("138****2222|5,050|" + bid.get("time").getAsString().substring(0, 10), String.join("|",
                text(bids.get(0), R.id.phone_textview), text(bids.get(0), R.id.totalprice_textview), text(bids.get(0), R.id.creattime_textview)));

        // the account tab shows the new balance
        ViewGroup tabs = main.findViewById(R.id.bottom_fragment);
        ((ViewGroup) tabs.getChildAt(2)).getChildAt(2).performClick();
        View account = main.getSupportFragmentManager().findFragmentByTag("account").getView();
        // The balance text can arrive after the tab opens, so the test waits for 5,000.00 before
        // asserting it.
        host.await(() -> "5,000.00".equals(((TextView) account.findViewById(R.id.balance_textView)).getText().toString()), 10000);
        assertEquals("5,000.00", ((TextView) account.findViewById(R.id.balance_textView)).getText().toString());
    }

    @Test
    public void payScreenChecksTheAmountAndRoutesAShortBalanceToRecharge() {
        addUser("10000");
        PayActivity pay = openPay(host.backend.products("yicai").get(0));
        TextView button = pay.findViewById(R.id.pay_button);
        enterAmount(pay, "50");
        // 50 is under the 100 minimum, so the button shows the reason and stays disabled.
        assertEquals("投资金额至少100元", button.getText().toString());
        assertFalse(button.isEnabled());
        enterAmount(pay, "150");
        // 150 passes the minimum but is not a multiple of 100.
        assertEquals("投资金额需为100的整数倍", button.getText().toString());
        assertFalse(button.isEnabled());
        // above the remaining amount: cut to it
        enterAmount(pay, "200000");
        // 200000 exceeds the 180,000 remaining, so the field is rewritten to 180000.
        assertEquals("180000", text(pay, R.id.editText));
        // 全投: the balance, in whole units
        tap(pay, R.id.touZiAllTextView);
        // All-in fills in the 10,000 balance, which is below the remaining amount.
        assertEquals("10000", text(pay, R.id.editText));
        assertEquals("提交", button.getText().toString());
        assertTrue(button.isEnabled());

        // above the balance: recharge the difference, at least the minimum recharge
        enterAmount(pay, "10500");
        // 10500 against a 10,000 balance needs 500 more; that is above the 100 minimum, so no hint
        // shows.
        assertEquals("余额不足,需充值500.00元", button.getText().toString());
        assertFalse(pay.findViewById(R.id.payHintTextView).isShown());
        enterAmount(pay, "10100");
        assertEquals("余额不足,需充值100.00元", button.getText().toString());
        // A shortfall of exactly 100 also shows the minimum-recharge hint.
        assertEquals("充值金额最低100元", text(pay, R.id.payHintTextView));
        tap(pay, R.id.pay_button);
        // Tapping the button while short of funds starts recharge instead of the trade-password
        // dialog.
        Intent recharge = shadowOf(pay).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(1, recharge.getIntExtra("AUTHRECHARGE", 0));
        assertEquals("100.00", recharge.getStringExtra("REALRECHERGEAMOUNT"));
        // back from recharging: the balance is read again and the trade password asked at once
        host.backend.user(PHONE).balance = new BigDecimal("10100");
        // The balance is raised by hand on the backend to what a 100 recharge gives, 10,000 + 100,
        // before the result is delivered.
        shadowOf(pay).receiveResult(recharge, Activity.RESULT_OK, new Intent());
        host.settle();
        // The dialog opens straight after the result, showing the 10,100 amount and a reminder
        // that vouchers are still unused.
        assertEquals("支付金额：10,100元\n哎呀，您还有代金券没有使用哦！\n我的余额：10,100.00元",
                text(showing(InvestBeforeDialog.class).findViewById(android.R.id.content), R.id.money_textView));
    }

    @Test
    public void vouchersNeedTheirLimitsAndAWrongTradePasswordChangesNothing() {
        addUser("10000");
        PayActivity pay = openPay(host.backend.products("yicai").get(0));
        // below both vouchers' limits: none to choose
        enterAmount(pay, "1000");
        // 1000 is under both vouchers' thresholds.
        assertEquals("暂无可用代金券", text(pay, R.id.voucher_textView));
        // Tapping a greyed row ticks nothing, so the count and sum stay at 0.
        assertEquals("[￥50 grey, ￥20 grey, 选择使用代金券：0张 金额：0元]", chooseVouchers(pay, 0).toString());
        // the limits together within the amount: both
        enterAmount(pay, "7000");
        // At 7000, both vouchers can be ticked together: 50 + 20 = 70.
        assertEquals("[￥50 checked, ￥20 checked, 选择使用代金券：2张 金额：70元]", chooseVouchers(pay, 0, 1).toString());
        assertEquals("选用2张，共70元", text(pay, R.id.voucher_textView));

        submit(pay, "654321");
        // A wrong trade password shows this dialog instead of success, and the backend balance and
        // bids stay untouched.
        AutoToastDialog wrong = showing(AutoToastDialog.class);
        assertEquals("交易密码有误", text(wrong.findViewById(android.R.id.content), R.id.textTextView));
        assertEquals("10000.00", host.backend.user(PHONE).balance.setScale(2).toPlainString());
        assertTrue(host.backend.user(PHONE).investments.isEmpty());
        // 重新输入: the password dialog again
        wrong.findViewById(R.id.cancelTextView).performClick();
        // The re-enter action reopens the password dialog with the vouchers still chosen, as the
        // 7070.00 bid below shows.
        InvestBeforeDialog again = showing(InvestBeforeDialog.class);
        ((EditText) again.findViewById(R.id.editText)).setText("123456");
        again.findViewById(R.id.positiveButton).performClick();
        host.settle();
        showing(BuySuccessResultDialog.class);
        // 10,000 less the 7,000 paid, while the bid's money of 7070.00 adds the 70 in vouchers.
        assertEquals("3000.00", host.backend.user(PHONE).balance.setScale(2).toPlainString());
        assertEquals("7070.00", host.backend.user(PHONE).investments.get(0).get("money").getAsString());
        assertTrue(host.backend.user(PHONE).vouchers.stream().allMatch(v -> v.get("used").getAsBoolean()));
        // the used vouchers are gone from the pay screen
        assertEquals("暂无可用代金券", text(pay, R.id.voucher_textView));
    }

    @Test
    public void aVoucherWithCentsCountsInFull() {
        addUser("10000");
        // Turns the 20 voucher into 20.5 on the backend before the pay screen loads it.
        host.backend.user(PHONE).vouchers.stream().filter(v -> v.get("money").getAsString().equals("20"))
                .forEach(v -> v.addProperty("money", "20.5"));
        PayActivity pay = openPay(host.backend.products("yicai").get(0));
        enterAmount(pay, "7000");
        // The row prints two decimals, ￥20.50, while the sum prints 70.5 with no trailing zero;
        // the half is neither dropped nor rounded.
        assertEquals("[￥50 checked, ￥20.50 checked, 选择使用代金券：2张 金额：70.5元]", chooseVouchers(pay, 0, 1).toString());
        assertEquals("选用2张，共70.5元", text(pay, R.id.voucher_textView));
    }

    @Test
    public void newcomerProductIsForUsersWithoutABid() {
        addUser("10000");
        // No login here, so the first purchase goes through the guest path.
        host.guideSeen();
        host.launch();
        // A newcomer product with REPAYWAY 6, unlike the 3 used for the regular product.
        Intent intent = new Intent().putExtra("PRODUCT", new Gson().fromJson(host.backend.products("novice").get(0), Product.class))
                .putExtra("REPAYWAY", 6);
        // no bid yet: pay, without vouchers
        DetailActivity detail = host.open(DetailActivity.class, intent);
        buyAsGuest(detail);
        PayActivity pay = (PayActivity) host.follow(detail);
        // The newcomer pay screen hides the voucher choice.
        assertFalse(pay.findViewById(R.id.selectLayout).isShown());
        enterAmount(pay, "1000");
        submit(pay, "123456");
        showing(BuySuccessResultDialog.class);
        // logged out, the same again: the button says the user is no newcomer now
        UserCache.clear(AppHost.context());
        // Clearing the cached user logs the app out, while the backend keeps the bid.
        detail = host.open(DetailActivity.class, intent);
        buyAsGuest(detail);
        // Once logged in again, the detail screen sees that the user already has a bid and
        // disables buying.
        assertEquals("大侠，您已不是新手咯", text(detail, R.id.investButton));
        assertFalse(detail.findViewById(R.id.investButton).isEnabled());
        // logged in, the same check before any pay screen
        detail = host.open(DetailActivity.class, intent);
        // Still logged in from the guest step above.
        tap(detail, R.id.investButton);
        assertEquals("大侠，您已不是新手咯", text(detail, R.id.investButton));
        // The check happens on the detail screen, so no screen is started.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aBidThatFillsTheProductEndsItsSale() {
        addUser("10000");
        // The raised count leaves only 1,000 to sell, which all-in below picks over the 10,000
        // balance.
        host.backend.products("yicai").get(0).addProperty("success_count", "2990");
        PayActivity pay = openPay(host.backend.products("yicai").get(0));
        tap(pay, R.id.touZiAllTextView);
        assertEquals("1000", text(pay, R.id.editText));
        submit(pay, "123456");
        showing(BuySuccessResultDialog.class).findViewById(R.id.close_imageView).performClick();
        host.settle();
        // That bid sold the rest.
        assertEquals("0.00元", text(pay, R.id.have_textView));

        // A fresh Product is built from the backend record as it stands after the bid.
        Intent intent = new Intent().putExtra("PRODUCT", new Gson().fromJson(host.backend.products("yicai").get(0), Product.class));
        DetailActivity detail = host.open(DetailActivity.class, intent);
        assertEquals("已满标", text(detail, R.id.investButton));
        assertFalse(detail.findViewById(R.id.investButton).isEnabled());
        // a product that failed to fill: no bids to list
        intent.putExtra("PRODUCT", new Gson().fromJson(host.backend.products("yicai").get(10), Product.class));
        // Index 10 of the backend's list is a product that failed to fill, as the button text
        // shows.
        detail = host.open(DetailActivity.class, intent);
        assertEquals("已流标", text(detail, R.id.investButton));
        assertFalse(detail.findViewById(R.id.investButton).isEnabled());
        tap(detail, R.id.click03);
        BallotRecordActivity records = (BallotRecordActivity) host.follow(detail);
        assertEquals("暂无记录", text(records, R.id.emptyMsg));
        // The empty message is shown and the refresh container is hidden.
        assertFalse(records.findViewById(R.id.swipeRefreshWidget).isShown());
    }
}
