/*
 * Drives the recharge screens through Robolectric against a local backend held by AppHost, then
 * checks the on-screen texts and the backend user's balance. Each test seeds a user (with
 * userWithCard or bare), logs in, opens RechargeActivity or AuthRechargeActivity, types an amount
 * and taps Next. The helpers then wait for a toast, a ResultMsgDialog or the next started screen.
 * Three flags pick the outcome: MobileSecurePayer's static paid flag, the backend's pay type and
 * the backend's paid flag. Dialogs are found by kind among all shown dialogs, and a new dialog is
 * told from an old one by identity.
 */
package com.melletra.m.ui.main;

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
import android.widget.TextView;

import com.melletra.m.AppHost;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.ui.fragment.AccountFragment;
import com.melletra.m.widget.dialog.ResultMsgDialog;
import com.melletra.m.widget.dialog.TengFuTongPaySureDialog;
import com.melletra.m.widget.dialog.Toast;
import com.melletra.m.widget.dialog.YiBaoPaySureDialog;
import com.melletra.m.yintong.pay.utils.MobileSecurePayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/** Recharge against the stand-in: with a bound card (LianLian, Yeepay, TFTPay) and the first one with real name and card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class RechargeTest {

    /**
     * Every test uses the same account; this is harmless because each test gets its own backend.
     */
    private static final String PHONE = "13800003333";
    private static final String PASSWORD = "abc12345";
    /** the phone the bank has for the card */
    private static final String BANK_PHONE = "13900006666";

    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh host and
     * backend, which stopBackend tears down.
     */
    private final AppHost host = new AppHost();

    @After
    public void stopBackend() {
        // The paid flag is static on MobileSecurePayer, so it must be cleared here or a paying
        // test would carry success into the next one.
        MobileSecurePayer.setPaidForTest(false);
        host.stop();
    }

    /** A user with real name, trade password and a 工商银行 card (single limit 50000). */
    private Backend.User userWithCard() {
        // The user is registered first so that user(PHONE) finds it. The name, id and trade
        // password are then written straight onto the backend's user object, so the app reads them
        // back as already set.
        host.backend.addUser(PHONE, PASSWORD, "0");
        Backend.User user = host.backend.user(PHONE);
        user.name = "张三";
        user.idNo = "110101199001011234";
        user.tradePassword = "pay123";
        // The card number's last four digits are what the screens show after the bank name, as in
        // 工商银行1234 and 工商银行(1234).
        host.backend.addCard(PHONE, "工商银行", "6222020000001234");
        return user;
    }

    /** The recharge screen (as the account tab opens it), the amount typed and Next tapped. */
    private RechargeActivity recharge(String amount) {
        // The screen gets no extras, so what it shows comes from the logged-in user's data.
        RechargeActivity screen = host.open(RechargeActivity.class, new Intent());
        type(screen, R.id.editText, amount);
        screen.findViewById(R.id.next_button).performClick();
        // Settling lets the request answers and the next dialog or started screen arrive before
        // the caller inspects them.
        host.settle();
        return screen;
    }

    /** Hands the result of the finished screen from to the screen that started it. */
    private void returnResult(Activity from, Activity to) {
        // A result is handed back only once the screen has called finish, so this catches a screen
        // that set a result but stayed open.
        assertTrue(from.isFinishing());
        // Replays Robolectric's activity-result path: the finished screen's own intent is passed
        // as the request, together with its result code and data.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        host.settle();
    }

    private static void type(Object holder, int id, String text) {
        ((EditText) find(holder, id)).setText(text);
    }

    private static String text(Object holder, int id) {
        return ((TextView) find(holder, id)).getText().toString();
    }

    /**
     * Works on a dialog, a view or an activity; any other holder fails with a ClassCastException
     * on the Activity cast.
     */
    private static View find(Object holder, int id) {
        return holder instanceof Dialog ? ((Dialog) holder).findViewById(id)
                : holder instanceof View ? ((View) holder).findViewById(id) : ((Activity) holder).findViewById(id);
    }

    /** The dialog of that kind shown last, or null. */
    private static <T extends Dialog> T shown(Class<T> kind) {
        // Walks every dialog shown since the test began and keeps the latest one of the kind, so
        // an older dialog of that kind never masks a newer one; the result is null when none was
        // shown.
        T last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            last = kind.isInstance(dialog) ? kind.cast(dialog) : last;
        }
        return last;
    }

    /** Taps the view, lets the answers come: the toast it shows (the plain one or the app's own). */
    private String tapForMessage(Object holder, int id) {
        // Cleared first so that a toast left over from an earlier tap cannot be read as this tap's
        // answer.
        ShadowToast.reset();
        // The app's Toast is a Dialog, so it is tracked by identity: a different last instance
        // after the tap means a new one appeared.
        Toast before = shown(Toast.class);
        find(holder, id).performClick();
        host.await(() -> ShadowToast.getLatestToast() != null || shown(Toast.class) != before, 10000);
        // A platform toast wins when both kinds appeared; otherwise the text comes from the app
        // toast's msgTextView.
        return ShadowToast.getLatestToast() != null ? ShadowToast.getTextOfLatestToast() : text(shown(Toast.class), R.id.msgTextView);
    }

    /** Taps the view, lets the answers come as the clock runs on: the text of the result dialog it leads to. */
    private String tapForResult(Object holder, int id) {
        // Remembered before the tap so the wait below can tell the new result dialog from one left
        // by an earlier step.
        ResultMsgDialog before = shown(ResultMsgDialog.class);
        find(holder, id).performClick();
        return nextResult(before);
    }

    private String nextResult(ResultMsgDialog before) {
        host.await(() -> {
            // Each poll advances the main looper clock by 500 ms so that delayed posts get to run;
            // without this, a dialog shown after a delay would never appear.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return shown(ResultMsgDialog.class) != before;
        }, 5000);
        // If no new dialog came within the 5000 limit, this reads the old dialog (or fails on
        // null), and the caller's assertEquals reports the mismatch.
        return text(shown(ResultMsgDialog.class), R.id.msg_textView);
    }

    private static void assertBalance(String expected, Backend.User user) {
        // compareTo ignores scale, so 150 matches 150.00. Both the balance and the uninvested
        // recharge must equal the expected amount.
        assertEquals(0, new BigDecimal(expected).compareTo(user.balance));
        assertEquals(0, new BigDecimal(expected).compareTo(user.uninvestedRecharge));
    }

    @Test
    public void rechargeWithBoundCardFromTheAccountTabRaisesTheBalance() {
        Backend.User user = userWithCard();
        host.guideSeen();
        MainActivity main = (MainActivity) host.launch();
        // The tests switch tabs by tapping child 2 of a tab's group; group 2 leads to the fragment
        // tagged account.
        ViewGroup tabs = main.findViewById(R.id.bottom_fragment);
        ((ViewGroup) tabs.getChildAt(2)).getChildAt(2).performClick();
        // Login comes after the tab tap. The trade password flag is set on the application
        // directly rather than through a screen.
        host.login(PHONE, PASSWORD);
        ((EsunApplication) AppHost.context()).setTradePasswordSet(true);
        AccountFragment account = (AccountFragment) main.getSupportFragmentManager().findFragmentByTag("account");
        // tapUntilStarted only yields the intent the tap started; host.open then builds a live
        // RechargeActivity from it.
        Intent started = host.tapUntilStarted(main, account.getView().findViewById(R.id.recharge_textView), RechargeActivity.class);
        RechargeActivity screen = host.open(RechargeActivity.class, started);
        assertEquals("张三", text(screen, R.id.name));
        assertEquals("工商银行1234", text(screen, R.id.card_name));
        // The limits shown come from the backend's bank data: 50000 per payment and 200000 per
        // day, formatted with grouping and two decimals.
        assertEquals("单笔50,000.00元，单日200,000.00元", text(screen, R.id.limitTextView));
        type(screen, R.id.editText, "150");
        // For this user, typing 150 shows the first-recharge voucher hint.
        assertEquals("首次充值成功送30元代金券", text(screen, R.id.msgTextViewHint));

        // the stand-in answers LianLian (its default); the payer pays and notifies the stand-in
        MobileSecurePayer.setPaidForTest(true);
        // With the payer's paid flag set, Next leads straight to the success result dialog.
        assertEquals("充值成功", tapForResult(screen, R.id.next_button));
        shown(ResultMsgDialog.class).findViewById(R.id.positiveButton).performClick();
        // Confirming the result dialog finishes the recharge screen.
        assertTrue(screen.isFinishing());
        assertBalance("150", user);
        // back on the tab (it reloads when shown again)
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        ((ViewGroup) tabs.getChildAt(2)).getChildAt(2).performClick();
        // The balance text only changes after the reload's answer arrives, so the test waits for
        // it instead of reading it right after the tab switch.
        host.await(() -> "150.00".equals(text(account.getView(), R.id.balance_textView)), 10000);
        assertEquals("150.00", text(account.getView(), R.id.balance_textView));
    }

    @Test
    public void firstRechargeTakesRealNameBankAndCardThenPays() {
        // The bare user has no name or card, which is the case AuthRechargeActivity handles.
        host.backend.addUser(PHONE, PASSWORD, "0");
        host.login(PHONE, PASSWORD);
        AuthRechargeActivity screen = host.open(AuthRechargeActivity.class, new Intent());
        assertEquals("首次充值需要进行实名认证", text(screen, R.id.msg_textView));
        type(screen, R.id.truename_editText, "李四");
        type(screen, R.id.id_editText, "110101198502023456");

        screen.findViewById(R.id.select_bank_layout).performClick();
        // follow turns the activity started by the tap into a live screen.
        SelectBankActivity select = (SelectBankActivity) host.follow(screen);
        RecyclerView banks = select.findViewById(R.id.list_recycler_view);
        assertEquals(3, banks.getChildCount());
        assertEquals("建设银行", text(banks.getChildAt(1), R.id.name));
        assertEquals("单笔50,000.00元，单日100,000.00元", text(banks.getChildAt(1), R.id.actionName));
        banks.getChildAt(1).performClick();
        // Picking a row finishes SelectBankActivity with the bank as its result. returnResult
        // hands that result to the auth screen, which then shows the bank and its limits.
        returnResult(select, screen);
        assertEquals("建设银行", text(screen, R.id.card_name));
        assertEquals("单笔50,000.00元，单日100,000.00元", text(screen, R.id.limitTextView));

        type(screen, R.id.cardno_editText, "6227000000005678");
        // The card number field groups digits in fours: 16 digits become four groups of four.
        assertEquals("6227 0000 0000 5678", text(screen, R.id.cardno_editText));
        type(screen, R.id.editText, "200");
        MobileSecurePayer.setPaidForTest(true);
        // One tap on Next stores the real name, binds the card on the backend and pays.
        assertEquals("充值成功", tapForResult(screen, R.id.next_button));

        Backend.User user = host.backend.user(PHONE);
        assertEquals("李四", user.name);
        assertEquals("110101198502023456", user.idNo);
        assertEquals(1, user.cards.size());
        // The backend stores cards as JSON objects keyed by cardno and bankName.
        assertEquals("6227000000005678", user.cards.get(0).get("cardno").getAsString());
        assertEquals("建设银行", user.cards.get(0).get("bankName").getAsString());
        assertBalance("200", user);
    }

    @Test
    public void lianLianNotPaidLeavesTheBalance() {
        Backend.User user = userWithCard();
        host.login(PHONE, PASSWORD);
        RechargeActivity screen = host.open(RechargeActivity.class, new Intent());
        type(screen, R.id.editText, "150");
        // The payer's paid flag is left false here, so the payment ends with the user-cancel
        // message and the balance stays at 0.
        assertEquals("用户中途取消支付操作", tapForResult(screen, R.id.next_button));
        assertBalance("0", user);
    }

    @Test
    public void yeepayPaysOnItsScreenFirstThenInTheSmsDialog() {
        Backend.User user = userWithCard();
        host.login(PHONE, PASSWORD);
        // With pay type 4, Next opens YiBaoPay instead of paying in place. On this channel the
        // backend's own paid flag, not MobileSecurePayer's, decides the result.
        host.backend.setPayType("4");
        host.backend.setPaidForTest(true);
        RechargeActivity first = recharge("300");
        YiBaoPay pay = (YiBaoPay) host.follow(first);
        assertEquals("300.00元", text(pay, R.id.moneyTextView));
        assertEquals("工商银行(1234)", text(pay, R.id.bankCountTextView));
        assertEquals("张三", text(pay, R.id.nameTextView));
        type(pay, R.id.phoneEditText, BANK_PHONE);
        pay.findViewById(R.id.sendCertifynumTextView).performClick();
        // Once the code is sent, the resend label counts down from 90 s.
        host.await(() -> "重发(90s)".equals(text(pay, R.id.sendTextVeiw)), 10000);
        assertEquals("重发(90s)", text(pay, R.id.sendTextVeiw));
        // The code is read from the backend's record of the last SMS sent to the bank phone.
        type(pay, R.id.editText, host.backend.lastSmsCode(BANK_PHONE));
        // the device has been up a while; the result is asked for after the interval the stand-in gave (2 s)
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The first tap posts a delayed result query instead of finishing at once, so the screen
        // is still open after settling.
        pay.findViewById(R.id.payTextView).performClick();
        host.settle();
        assertFalse(pay.isFinishing());
        // Advancing the clock by 2 s, the interval the backend gave, lets the query run and the
        // screen finish with its result.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        host.await(pay::isFinishing, 10000);
        returnResult(pay, first);
        // Once the result is handed back, the success dialog appears on the recharge screen.
        assertEquals("充值成功", text(shown(ResultMsgDialog.class), R.id.msg_textView));
        assertBalance("300", user);

        // the card is open for Yeepay now: the next recharge sends the code itself and confirms in a dialog
        host.backend.setPaidForTest(false);
        // On the second payment with the same card there is no YiBaoPay screen; instead a
        // YiBaoPaySureDialog asks for the SMS code.
        RechargeActivity again = recharge("500");
        YiBaoPaySureDialog dialog = shown(YiBaoPaySureDialog.class);
        // The dialog masks the middle four digits of the bank phone.
        assertEquals("本次交易需要短信确认，验证码已发送至您手机139****6666", text(dialog, R.id.textTextView));
        host.await(() -> host.backend.lastSmsCode(BANK_PHONE) != null, 10000);
        type(dialog, R.id.codeEditText, host.backend.lastSmsCode(BANK_PHONE));
        // With the backend's paid flag cleared, confirming shows a not-charged message and keeps
        // the dialog open. Cancelling it then ends in the user-cancel result.
        assertEquals("支付未成功，银行未扣款", tapForMessage(dialog, R.id.sureButton));
        assertEquals("用户中途取消支付操作", tapForResult(dialog, R.id.cancelButton));
        assertBalance("300", user);
    }

    @Test
    public void tftpaySignsAndPaysFirstThenRepeatPaymentNotPaid() {
        Backend.User user = userWithCard();
        host.login(PHONE, PASSWORD);
        // Pay type 6 makes Next open TengFuTongPay.
        host.backend.setPayType("6");
        host.backend.setPaidForTest(true);
        RechargeActivity first = recharge("400");
        TengFuTongPay pay = (TengFuTongPay) host.follow(first);
        assertEquals("400.00元", text(pay, R.id.moneyTextView));
        type(pay, R.id.phoneEditText, BANK_PHONE);
        pay.findViewById(R.id.sendCertifynumTextView).performClick();
        // The first code signs the card; the wait ensures the code exists before it is typed.
        host.await(() -> host.backend.lastSmsCode(BANK_PHONE) != null, 10000);
        type(pay, R.id.editText, host.backend.lastSmsCode(BANK_PHONE));
        pay.findViewById(R.id.payTextView).performClick();
        // signed: the dialog asks for the payment's own code
        host.await(() -> shown(TengFuTongPaySureDialog.class) != null && host.backend.lastSmsCode(BANK_PHONE) != null, 10000);
        TengFuTongPaySureDialog dialog = shown(TengFuTongPaySureDialog.class);
        assertEquals("本次交易需要短信确认，验证码已发送至您手机139****6666", text(dialog, R.id.textTextView));
        type(dialog, R.id.codeEditText, host.backend.lastSmsCode(BANK_PHONE));
        dialog.findViewById(R.id.sureButton).performClick();
        // Confirming with the paid flag set finishes TengFuTongPay, whose result is handed back to
        // the recharge screen.
        host.await(pay::isFinishing, 10000);
        returnResult(pay, first);
        assertEquals("充值成功", text(shown(ResultMsgDialog.class), R.id.msg_textView));
        assertBalance("400", user);

        // signed card: the repeat payment goes straight to the dialog; not paid ends on the failure screen
        host.backend.setPaidForTest(false);
        RechargeActivity again = recharge("500");
        TengFuTongPaySureDialog repeat = shown(TengFuTongPaySureDialog.class);
        // A signed card skips TengFuTongPay. The dialog must be a fresh instance, not the one left
        // from the first payment.
        assertTrue(repeat != dialog);
        host.await(() -> host.backend.lastSmsCode(BANK_PHONE) != null, 10000);
        type(repeat, R.id.codeEditText, host.backend.lastSmsCode(BANK_PHONE));
        repeat.findViewById(R.id.sureButton).performClick();
        // When not paid, the recharge screen finishes and starts YibaoFaildActivity, which carries
        // the failure text.
        host.await(again::isFinishing, 10000);
        YibaoFaildActivity failed = (YibaoFaildActivity) host.follow(again);
        assertEquals("支付未成功，银行未扣款", text(failed, R.id.yibao_faild_msg));
        assertBalance("400", user);
    }

    @Test
    public void rechargeAmountMustBeWithinTheMinimumAndTheCardLimit() {
        userWithCard();
        host.login(PHONE, PASSWORD);
        RechargeActivity screen = host.open(RechargeActivity.class, new Intent());
        EditText amount = screen.findViewById(R.id.editText);
        View next = screen.findViewById(R.id.next_button);
        // 100 is the minimum, so Next starts disabled and stays so for 99.99.
        assertEquals("最低100元起", amount.getHint().toString());
        assertFalse(next.isEnabled());
        amount.setText("99.99");
        assertFalse(next.isEnabled());
        // 50000.01 is one cent over the card's single limit of 50000.
        amount.setText("50000.01");
        assertEquals("当前充值金额超出快捷支付单笔限额，请分笔充值", text(screen, R.id.msgTextViewHint));
        assertFalse(next.isEnabled());
        // Input past two decimals is cut, not rounded: 100.456 becomes 100.45 (rounding would give
        // 100.46). That is at least 100 and within the limit, so Next is enabled.
        amount.setText("100.456");
        assertEquals("100.45", amount.getText().toString());
        assertTrue(next.isEnabled());
    }

    @Test
    public void firstRechargeRefusesMissingNameIdCardAndAmount() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        host.guideSeen();
        host.launch();
        host.login(PHONE, PASSWORD);
        AuthRechargeActivity screen = host.open(AuthRechargeActivity.class, new Intent());
        // With every field empty, Next shows the empty-input toast.
        assertEquals("输入不能为空!", tapForMessage(screen, R.id.next_button));
        type(screen, R.id.truename_editText, "李四");
        assertEquals("输入不能为空!", tapForMessage(screen, R.id.next_button));
        // A name alone is not enough: nothing reaches the backend while the id is missing.
        assertNull(host.backend.user(PHONE).name);

        type(screen, R.id.id_editText, "110101198502023456");
        screen.findViewById(R.id.select_bank_layout).performClick();
        SelectBankActivity select = (SelectBankActivity) host.follow(screen);
        ((RecyclerView) select.findViewById(R.id.list_recycler_view)).getChildAt(2).performClick();
        // Row 2 of the bank list is chosen, and the card is later stored under 农业银行.
        returnResult(select, screen);
        // the real name passes; the card number is missing
        screen.findViewById(R.id.next_button).performClick();
        host.settle();
        assertEquals("李四", host.backend.user(PHONE).name);
        assertEquals("请输入银行卡卡号!", tapForMessage(screen, R.id.next_button));

        // the card binds; the amount is missing
        type(screen, R.id.cardno_editText, "6228480000009012");
        // The card is bound on this tap, before the amount check refuses the empty amount.
        assertEquals("请输入大于等于100.0的金额!", tapForMessage(screen, R.id.next_button));
        assertEquals("农业银行", host.backend.user(PHONE).cards.get(0).get("bankName").getAsString());
        View next = screen.findViewById(R.id.next_button);
        type(screen, R.id.editText, "99");
        assertFalse(next.isEnabled());
        // 20000.01 is already over this bank's single limit, which is lower than the 50000 of the
        // card in the other tests.
        type(screen, R.id.editText, "20000.01");
        assertEquals("当前充值金额超出快捷支付单笔限额，请分笔充值", text(screen, R.id.msgTextViewHint));
        assertFalse(next.isEnabled());
        type(screen, R.id.editText, "100");
        assertTrue(next.isEnabled());
        // No payment was made, so the balance is untouched.
        assertBalance("0", host.backend.user(PHONE));
    }
}
