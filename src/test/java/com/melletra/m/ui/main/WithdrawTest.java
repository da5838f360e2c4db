/*
 * Takes a withdrawal through TakeOutActivity and TakeOutAuthActivity against host.backend. The
 * user helper seeds a user with a name, trade password, balance and card, and takeOut opens the
 * screen once its data has loaded. areaAndBranch fills in the card's area and branch, and confirm
 * completes the SMS code and trade password step. The tests then read balance, uninvestedRecharge
 * and freeWithdrawTimes back from the backend user to check what moved. The order matters: the
 * user is set up before the app starts, login comes before the screen opens, and the area and
 * amount are filled in before Next.
 */
package com.melletra.m.ui.main;

import static com.melletra.m.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melletra.m.AppHost;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.ui.fragment.AccountFragment;
import com.melletra.m.widget.CEditText;
import com.melletra.m.widget.dialog.EditPasswordDialog;
import com.melletra.m.widget.dialog.ResultMsgDialog;
import com.melletra.m.widget.dialog.SelectAddressDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.CountDownLatch;

import backend.Backend;

/** Withdraw against the stand-in: amount and fee, the card's area and branch, then the SMS code and the trade password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class WithdrawTest {

    private static final String PHONE = "13800004444";
    private static final String PASSWORD = "abc12345";

    private final AppHost host = new AppHost();

    @After
    public void stopBackend() {
        host.stop();
    }

    /** A user with real name, trade password, balance and a 工商银行 card; the guide seen. */
    private Backend.User user(String balance) {
        // The balance is a decimal string; some tests set uninvestedRecharge and freeWithdrawTimes
        // on the returned user right after, before the app reads them.
        host.backend.addUser(PHONE, PASSWORD, balance);
        Backend.User user = host.backend.user(PHONE);
        user.name = "张三";
        user.tradePassword = "pay123";
        host.backend.addCard(PHONE, "工商银行", "6222020000001234");
        host.guideSeen();
        return user;
    }

    /** The started app, the user logged in: the withdraw screen once its card, account and province list have come. */
    private TakeOutActivity takeOut() {
        host.launch();
        // After login the application's trade-password flag is set directly, so the screen treats
        // the password as set; the third test clears it again to reach the set-password path.
        host.login(PHONE, PASSWORD);
        ((EsunApplication) AppHost.context()).setTradePasswordSet(true);
        return provinces(host.open(TakeOutActivity.class, new Intent()));
    }

    /** Waits until the screen's province list has come (its task is done). */
    private TakeOutActivity provinces(TakeOutActivity screen) {
        CountDownLatch fetched = new CountDownLatch(1);
        // AsyncTask.SERIAL_EXECUTOR runs its tasks one at a time in order, so this count-down runs
        // only after every task queued before it, the screen's province fetch included; the latch
        // reaching zero therefore means the fetch is done.
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        host.await(() -> fetched.getCount() == 0, 10000);
        // Settling then runs the main-thread work the finished task posted.
        host.settle();
        return screen;
    }

    /** Picks the area the dialog offers first (广东 深圳) and names the branch. */
    private void areaAndBranch(TakeOutActivity screen) {
        // tap settles after the click, so the dialog is showing by the time shown looks for it.
        tap(screen, R.id.select_address);
        SelectAddressDialog address = shown(SelectAddressDialog.class);
        // each province of the stand-in's list (23) once, however often the screen was opened
        ViewGroup provinces = address.findViewById(R.id.picker_ui_view1);
        // The province wheel's first child holds a ListView whose count must be 23, one per
        // province in the backend's list; a higher count would mean entries were added again.
        assertEquals(23, ((ListView) ((ViewGroup) provinces.getChildAt(0)).getChildAt(0)).getCount());
        // The right button confirms the first entry of each wheel, which gives the area text
        // asserted next.
        address.findViewById(R.id.right).performClick();
        assertEquals("广东深圳", text(screen, R.id.actionName2));
        type(screen, R.id.bank_zhihang, "深圳科技园支行");
    }

    /** On the auth screen: sends the SMS code, types it and the trade password, taps Next. */
    private void confirm(TakeOutAuthActivity auth, String tradePassword) {
        tap(auth, R.id.code_get);
        // The code is read from the backend once it has been sent, so the test types exactly the
        // code the backend expects.
        host.await(() -> host.backend.lastSmsCode(PHONE) != null, 10000);
        type(auth, R.id.code_editText, host.backend.lastSmsCode(PHONE));
        type(auth, R.id.password_editText, tradePassword);
        // The toast record is cleared before Next so that an older toast cannot end the wait
        // below.
        ShadowToast.reset();
        tap(auth, R.id.next_button);
        // Success shows a ResultMsgDialog and a refusal shows a toast, so the wait ends on either
        // and the caller asserts which one came.
        host.await(() -> shown(ResultMsgDialog.class) != null || ShadowToast.getLatestToast() != null, 10000);
    }

    private void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Settling after each click lets its work, such as a request or a new screen, finish
        // before the next step.
        host.settle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static <T extends Dialog> T shown(Class<T> kind) {
        T last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Keeps the last matching dialog in show order, which is the most recent of that kind
            // even if it is no longer showing.
            last = kind.isInstance(dialog) ? kind.cast(dialog) : last;
        }
        return last;
    }

    private static void assertMoney(String expected, BigDecimal actual) {
        // compareTo ignores scale, so "200" matches 200.00 where equals would not.
        assertEquals(0, new BigDecimal(expected).compareTo(actual));
    }

    @Test
    public void withdrawFromTheAccountTabLowersTheBalance() {
        Backend.User user = user("1000");
        // Of the 1000 balance, 400 is recharge not yet invested, which leaves 1000 - 400 = 600
        // free of fee, as the free amount field shows.
        user.uninvestedRecharge = new BigDecimal("400");
        MainActivity main = (MainActivity) host.launch();
        ViewGroup tabs = main.findViewById(R.id.bottom_fragment);
        ((ViewGroup) tabs.getChildAt(2)).getChildAt(2).performClick();
        host.login(PHONE, PASSWORD);
        ((EsunApplication) AppHost.context()).setTradePasswordSet(true);
        AccountFragment account = (AccountFragment) main.getSupportFragmentManager().findFragmentByTag("account");
        // The intent the tap starts is opened through the host, so the withdraw screen gets
        // whatever the account tab passes to it.
        Intent started = host.tapUntilStarted(main, account.getView().findViewById(R.id.takeout_textView), TakeOutActivity.class);
        TakeOutActivity screen = provinces(host.open(TakeOutActivity.class, started));
        assertEquals("工商银行(尾号1234)", text(screen, R.id.card_name));
        assertEquals("可提现金额: 1,000.00 元", text(screen, R.id.actionName));
        // A new user starts with three free withdrawals.
        assertEquals("您还有3次免费提现次数", text(screen, R.id.lifttime_textview));
        assertEquals("600.00元", text(screen, R.id.freeMoneyTextview));
        // above the free amount, but free withdrawals are left: no fee
        type(screen, R.id.editText, "800");
        assertEquals("您输入的提现金额超过账户免费提现金额，超出部分平台将不会为您垫付提现手续费！", text(screen, R.id.hint3));
        // With free withdrawals left, 800 is above the free 600, yet the fee stays 0.00 and the
        // full 800.00 is paid out.
        assertEquals("0.00元", text(screen, R.id.moneyValue));
        assertEquals("800.00元", text(screen, R.id.returnValue));
        areaAndBranch(screen);
        tap(screen, R.id.next_button);

        TakeOutAuthActivity auth = (TakeOutAuthActivity) host.follow(screen);
        assertEquals("800.00元", text(auth, R.id.value_textView));
        assertEquals("0.00元", text(auth, R.id.moneyValue));
        assertEquals("请向您绑定的手机138****4444发送验证码", text(auth, R.id.msg_textView));
        confirm(auth, "pay123");
        assertEquals("申请提现成功", text(shown(ResultMsgDialog.class), R.id.msg_textView));
        // Withdrawing 800 of 1000 leaves 200; the 200 above the free 600 comes out of
        // uninvestedRecharge (400 - 200 = 200), and one free withdrawal is used, 3 down to 2.
        assertMoney("200", user.balance);
        assertMoney("200", user.uninvestedRecharge);
        assertEquals(2, user.freeWithdrawTimes);
        shown(ResultMsgDialog.class).findViewById(R.id.positiveButton).performClick();
        // Confirming the dialog closes both withdraw screens but leaves MainActivity open.
        assertTrue(auth.isFinishing());
        assertTrue(screen.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void feeIsTheRateOnTheAmountAboveTheFreeAmountOnceNoFreeWithdrawalIsLeft() {
        Backend.User user = user("1000");
        user.uninvestedRecharge = new BigDecimal("400");
        user.freeWithdrawTimes = 0;
        TakeOutActivity screen = takeOut();
        View next = screen.findViewById(R.id.next_button);
        assertEquals("您还有0次免费提现次数", text(screen, R.id.lifttime_textview));
        areaAndBranch(screen);
        // empty: the hint asks for the amount from the minimum (config min_withdraw 10)
        assertEquals("请输入提现金额(10元起)", ((EditText) screen.findViewById(R.id.editText)).getHint().toString());
        assertFalse(next.isEnabled());
        type(screen, R.id.editText, "9.99");
        // Below the minimum of 10, even by a cent, the amount is refused and Next stays disabled.
        assertEquals("提现金额不能小于10元！", text(screen, R.id.hint3));
        assertFalse(next.isEnabled());
        type(screen, R.id.editText, "1000.01");
        // One cent above the 1000 balance is refused, and the fee field stays 0.00.
        assertEquals("提现金额超出可提现余额！", text(screen, R.id.hint3));
        assertEquals("0.00元", text(screen, R.id.moneyValue));
        assertFalse(next.isEnabled());
        type(screen, R.id.editText, "600");
        assertEquals("", text(screen, R.id.hint3));
        assertEquals("0.00元", text(screen, R.id.moneyValue));
        // 200 above the free 600, at the rate 0.002
        type(screen, R.id.editText, "800.009");
        // The field keeps at most two decimals, so "800.009" becomes "800.00".
        assertEquals("800.00", text(screen, R.id.editText));
        assertEquals("您输入的提现金额超过账户免费提现金额，超出部分平台将不会为您垫付提现手续费！", text(screen, R.id.hint3));
        // 800 - 600 = 200 is above the free amount, 200 × 0.002 = 0.40 is the fee, and 800 - 0.40
        // = 799.60 is paid out.
        assertEquals("0.40元", text(screen, R.id.moneyValue));
        assertEquals("799.60元", text(screen, R.id.returnValue));
        assertTrue(next.isEnabled());
        tap(screen, R.id.next_button);
        TakeOutAuthActivity auth = (TakeOutAuthActivity) host.follow(screen);
        // The auth screen shows the net amount, not the 800 that was typed.
        assertEquals("799.60元", text(auth, R.id.value_textView));
        assertEquals("0.40元", text(auth, R.id.moneyValue));
    }

    @Test
    public void withoutTradePasswordItIsSetFirstThenAWrongOneIsRefused() {
        Backend.User user = user("1000");
        user.tradePassword = null;
        TakeOutActivity screen = takeOut();
        ((EsunApplication) AppHost.context()).setTradePasswordSet(false);
        type(screen, R.id.editText, "800");
        areaAndBranch(screen);
        tap(screen, R.id.next_button);
        shown(EditPasswordDialog.class).findViewById(R.id.my_button).performClick();
        SetTradePwdActivity set = (SetTradePwdActivity) host.follow(screen);
        ((CEditText) set.findViewById(R.id.new_editText)).setText("pay123");
        ((CEditText) set.findViewById(R.id.new2_editText)).setText("pay123");
        tap(set, R.id.reg_button);
        shown(ResultMsgDialog.class).findViewById(R.id.positiveButton).performClick();
        // The set-password screen's result code and intent are handed to the withdraw screen
        // directly, and it then moves on to TakeOutAuthActivity.
        shadowOf(screen).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());

        confirm((TakeOutAuthActivity) host.follow(screen), "pay321");
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        // The password set on SetTradePwdActivity reached the backend, and the wrong one left the
        // balance and the free withdrawals unchanged.
        assertEquals("pay123", user.tradePassword);
        assertMoney("1000", user.balance);
        assertEquals(3, user.freeWithdrawTimes);
    }
}
