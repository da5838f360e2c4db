/*
 * Drives the bank-card screens end to end under Robolectric against the Backend held by AppHost.
 * It covers binding a first card from the empty card list after real-name verification, picking a
 * card for withdraw and recharge with each card's limits checked, and merging two cards into one
 * from the account tab. Each test seeds a user through user(), logs in through AppHost and steps
 * through the screens with tap, which settles after every click. Results between screens are
 * passed back explicitly with returnResult, and the backend is stopped after each test.
 */
package com.melletra.m.ui.main;

import static com.melletra.m.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melletra.m.AppHost;
import com.melletra.m.R;
import com.melletra.m.ui.fragment.AccountFragment;
import com.melletra.m.widget.dialog.AutoCompleteDialog;
import com.melletra.m.widget.dialog.ResultMsgDialog;
import com.melletra.m.widget.dialog.ShuoMingMessageDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.Backend;

/** Bank cards against the stand-in: binding one, picking one for recharge or withdraw, merging several into one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class BankCardsTest {

    /**
     * user() creates the account with this phone and password, and the tests log in with the same
     * pair.
     */
    private static final String PHONE = "13800005555";
    private static final String PASSWORD = "abc12345";

    private final AppHost host = new AppHost();

    @After
    public void stopBackend() {
        host.stop();
    }

    /** A user with real name, trade password, balance and the cards given (bank name, number ...). */
    private Backend.User user(String... cards) {
        // A balance of 1000, which the card picker shows as withdrawable 1,000.00; the trade
        // password set below is the one the merge test must enter.
        host.backend.addUser(PHONE, PASSWORD, "1000");
        Backend.User user = host.backend.user(PHONE);
        user.name = "张三";
        user.tradePassword = "123456";
        // Cards come as name and number pairs, so an odd count fails on cards[i + 1]. For example,
        // user("A", "1", "B", "2") adds two cards in that order.
        for (int i = 0; i < cards.length; i += 2) {
            host.backend.addCard(PHONE, cards[i], cards[i + 1]);
        }
        return user;
    }

    /** Hands the result of the finished screen from to the screen that started it, which then shows again. */
    private void returnResult(Activity from, Activity to) {
        // Only a screen that has called finish may hand back a result; the assertion catches a
        // screen that did not finish.
        assertTrue(from.isFinishing());
        // Delivers onActivityResult to the caller with three things: the intent the finished
        // screen was started with, its result code and its data.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // Resuming the caller mirrors it coming back to the front, so anything it does on resume
        // runs before the assertions.
        new Instrumentation().callActivityOnResume(to);
        host.settle();
    }

    private void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        host.settle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Indexes the list's laid-out child views, not adapter positions; the tall h1000dp screen
     * configured for the class gives the rows room to be laid out.
     */
    private static View row(Activity screen, int list, int index) {
        return ((RecyclerView) screen.findViewById(list)).getChildAt(index);
    }

    /**
     * Returns the latest dialog of that class ever shown, even if it has since closed, or null
     * when there was none. Each match replaces the earlier one as the loop walks the list in
     * order.
     */
    private static <T extends Dialog> T shown(Class<T> kind) {
        T last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            last = kind.isInstance(dialog) ? kind.cast(dialog) : last;
        }
        return last;
    }

    @Test
    public void bindsACardFromTheEmptyCardListAfterTheRealName() {
        Backend.User user = user();
        // With no real name, tapping the empty list's placeholder leads to real-name verification
        // instead of binding.
        user.name = null;
        host.login(PHONE, PASSWORD);
        // as the More screen opens it
        AddBankActivity cards = host.open(AddBankActivity.class, new Intent());
        assertEquals("银行卡管理", text(cards, R.id.title));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.selectBlankLayout).getVisibility());
        Instrumentation device = new Instrumentation();
        // These pause and resume cycles come before the tap, so the later check that binding
        // starts once also covers them.
        for (int i = 0; i < 2; i++) { // the user leaves the list and comes back
            device.callActivityOnPause(cards);
            device.callActivityOnResume(cards);
        }
        tap(cards, R.id.selectBlankLayout);
        device.callActivityOnPause(cards); // under the screens it opens
        // no real name yet: binding gives way to it, and the list opens binding again once it is done
        RealNameAuthActivity realName = (RealNameAuthActivity) host.follow(host.follow(cards));
        type(realName, R.id.realname_editText, "张三");
        type(realName, R.id.idcard_editText, "110101199001011234");
        tap(realName, R.id.commit_button);
        // Confirming the result dialog ends verification; the list, not that screen, then starts
        // binding, as the next follow shows.
        shown(ResultMsgDialog.class).findViewById(R.id.positiveButton).performClick();
        host.settle();
        BindBankActivity bind = (BindBankActivity) host.follow(cards);
        assertNull(shadowOf(cards).getNextStartedActivity()); // once
        assertEquals("张三", text(bind, R.id.name));
        assertEquals("为保证您的资金安全，仅支持“张三”的卡", text(bind, R.id.msg_textView));
        tap(bind, R.id.select_bank_layout);
        SelectBankActivity select = (SelectBankActivity) host.follow(bind);
        // Row 1 of the bank choices is the bank asserted below as chosen.
        row(select, R.id.list_recycler_view, 1).performClick();
        returnResult(select, bind);
        assertEquals("建设银行", text(bind, R.id.card_name));
        type(bind, R.id.cardno_editText, "6227000000005678");
        tap(bind, R.id.add_button);
        // The card reached the backend before the screen closed.
        assertEquals(1, user.cards.size());
        assertEquals("6227000000005678", user.cards.get(0).get("cardno").getAsString());
        returnResult(bind, cards);
        assertEquals(View.GONE, cards.findViewById(R.id.selectBlankLayout).getVisibility());
        // The row shows the bank and the last four digits, so 6227000000005678 gives 尾号5678.
        assertEquals("建设银行(尾号5678)", text(row(cards, R.id.recyclerView, 0), R.id.name));
    }

    @Test
    public void theWithdrawAndRechargeScreensTakeTheCardPickedInTheList() {
        // Three cards in this order, which become rows 0, 1 and 2 of the picker.
        user("工商银行", "6222020000001234", "建设银行", "6227000000005678", "农业银行", "6228480000009012");
        host.guideSeen();
        host.login(PHONE, PASSWORD);
        host.launch();
        TakeOutActivity takeOut = host.open(TakeOutActivity.class, new Intent());
        // Withdraw starts with no card chosen and asks for one.
        assertEquals("请选择银行卡", text(takeOut, R.id.select_View));
        tap(takeOut, R.id.select_bank_layout);
        AddBankActivity pick = (AddBankActivity) host.follow(takeOut);
        assertEquals("选择银行卡", text(pick, R.id.title));
        assertEquals("可提现金额：1,000.00 元", text(row(pick, R.id.recyclerView, 1), R.id.actionName));
        // The first card is already ticked in the picker before any choice is made.
        assertTrue(row(pick, R.id.recyclerView, 0).findViewById(R.id.checked_iconView).isShown());
        // Picking row 1 hands the second card, whose number ends in 5678, back to withdraw.
        row(pick, R.id.recyclerView, 1).performClick();
        returnResult(pick, takeOut);
        assertEquals("建设银行(尾号5678)", text(takeOut, R.id.card_name));

        RechargeActivity recharge = host.open(RechargeActivity.class, new Intent());
        // Recharge preselects the first card and writes the number's tail without the brackets
        // that withdraw uses.
        assertEquals("工商银行1234", text(recharge, R.id.card_name));
        tap(recharge, R.id.select_bank_layout);
        pick = (AddBankActivity) host.follow(recharge);
        row(pick, R.id.recyclerView, 1).performClick();
        returnResult(pick, recharge);
        assertEquals("建设银行5678", text(recharge, R.id.card_name));
        assertEquals("单笔50,000.00元，单日100,000.00元", text(recharge, R.id.limitTextView));
        // an amount within this card's limit, over the next card's (single limit 20000)
        type(recharge, R.id.editText, "30000");
        // 30000 is within this card's single limit of 50,000.00, so the button is enabled.
        assertTrue(recharge.findViewById(R.id.next_button).isEnabled());
        tap(recharge, R.id.select_bank_layout);
        pick = (AddBankActivity) host.follow(recharge);
        // Row 2 is the third card, and its single limit of 20,000.00 is below the 30000 already
        // typed. The same amount now disables the button.
        row(pick, R.id.recyclerView, 2).performClick();
        returnResult(pick, recharge);
        assertEquals("单笔20,000.00元，单日50,000.00元", text(recharge, R.id.limitTextView));
        assertFalse(recharge.findViewById(R.id.next_button).isEnabled());
    }

    @Test
    public void mergingFromTheAccountTabKeepsThePickedCardThenWithdrawGoesOn() {
        Backend.User user = user("工商银行", "6222020000001234", "建设银行", "6227000000005678");
        host.guideSeen();
        host.login(PHONE, PASSWORD);
        MainActivity main = (MainActivity) host.launch();
        // Child 2 of the bottom bar's third group opens the tab whose fragment is tagged account,
        // which the next line relies on.
        ViewGroup tabs = main.findViewById(R.id.bottom_fragment);
        ((ViewGroup) tabs.getChildAt(2)).getChildAt(2).performClick();
        AccountFragment account = (AccountFragment) main.getSupportFragmentManager().findFragmentByTag("account");
        // A one-slot holder, because the lambda below may only capture effectively final locals.
        Intent[] started = new Intent[1];
        // Repeats the tap with 50 ms of main-looper time until a start of BankCardsManage1
        // appears; any other started intents are read off and dropped.
        host.await(() -> {
            account.getView().findViewById(R.id.takeout_textView).performClick();
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                started[0] = BankCardsManage1.class.getName().equals(next.getComponent().getClassName()) ? next : started[0];
            }
            return started[0] != null;
        }, 5000);
        BankCardsManage1 choose = host.open(BankCardsManage1.class, started[0]);
        // The explanation dialog has to be confirmed before the card rows are used.
        shown(ShuoMingMessageDialog.class).findViewById(R.id.sureTextView).performClick();
        host.settle();
        // Row 1 is the second card, so the tip names 建设银行 ending in 5678.
        row(choose, R.id.bankCardsRecycleView, 1).performClick();
        assertEquals("您已选择保留 建设银行 尾号5678 卡做为您唯一充值和提现的银行卡，其他未选择的银行卡将同步解除绑定。",
                text(choose, R.id.showUserTipTextView));
        tap(choose, R.id.nextStepTextView);

        BankCardsManage2 merge = (BankCardsManage2) host.follow(choose);
        assertEquals("建设银行(尾号5678)", text(merge, R.id.name));
        tap(merge, R.id.code_get);
        // The backend records each SMS code, so the test types in the code the app asked for.
        host.await(() -> host.backend.lastSmsCode(PHONE) != null, 10000);
        type(merge, R.id.code_editText, host.backend.lastSmsCode(PHONE));
        // 654321 differs from the 123456 set in user(), so this first merge must be refused.
        type(merge, R.id.tradePasswordEditText, "654321");
        ((CheckBox) merge.findViewById(R.id.checkBox)).setChecked(true);
        tap(merge, R.id.next_button);
        assertTrue(ShadowToast.showedToast("合并卡出错!"));
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        // The refused merge left both cards bound.
        assertEquals(2, user.cards.size());

        // The agreement box stays ticked from the first attempt; only the code and the trade
        // password are entered again.
        tap(merge, R.id.code_get);
        host.await(() -> host.backend.lastSmsCode(PHONE) != null, 10000);
        type(merge, R.id.code_editText, host.backend.lastSmsCode(PHONE));
        type(merge, R.id.tradePasswordEditText, "123456");
        tap(merge, R.id.next_button);
        AutoCompleteDialog done = shown(AutoCompleteDialog.class);
        assertEquals("返回继续提现", text(done, R.id.sureTextView));
        // Only the card picked in the list survives the merge.
        assertEquals(1, user.cards.size());
        assertEquals("6227000000005678", user.cards.get(0).get("cardno").getAsString());
        done.findViewById(R.id.sureTextView).performClick();
        // Confirming the done dialog closes the choose screen too, and the merge screen starts
        // withdraw with the kept card filled in.
        assertTrue(choose.isFinishing());
        TakeOutActivity takeOut = (TakeOutActivity) host.follow(merge);
        assertEquals("建设银行(尾号5678)", text(takeOut, R.id.card_name));
    }
}
