/*
 * Drives MainActivity's account tab for a logged-in user against host.backend. openAccountTab logs
 * in through the guest path, waits for the assets and empties the started-activity queue, so that
 * opened() then sees only what each tap starts. returnFrom replays a startActivityForResult round
 * trip: it changes app or backend state, then delivers RESULT_OK. row only finds rows attached as
 * children, and the h1000dp screen height leaves room for them.
 */
package com.melletra.m.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.melletra.m.Api;
import com.melletra.m.AppHost;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.ui.main.AuthRechargeActivity;
import com.melletra.m.ui.main.BankCardsManage1;
import com.melletra.m.ui.main.BindBankActivity;
import com.melletra.m.ui.main.ExperVoucherActivity;
import com.melletra.m.ui.main.LoginActivity;
import com.melletra.m.ui.main.MainActivity;
import com.melletra.m.ui.main.MatchPlanDetailActivity;
import com.melletra.m.ui.main.MoreActivtiy;
import com.melletra.m.ui.main.MyBallotRecordActivity;
import com.melletra.m.ui.main.RealNameAuthActivity;
import com.melletra.m.ui.main.RechargeActivity;
import com.melletra.m.ui.main.ServiceActivity;
import com.melletra.m.ui.main.SetTradePwdActivity;
import com.melletra.m.ui.main.TakeOutActivity;
import com.melletra.m.ui.main.VoucherActivity;
import com.melletra.m.ui.main.tradeRecord.TradeRecodeActivity;
import com.melletra.m.widget.dialog.EditPasswordDialog;
import com.melletra.m.widget.dialog.LoadingDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/** The account tab of a logged-in user: assets from the stand-in, the rows, recharge and withdraw routing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AccountTabTest {

    /**
     * Credentials registered with host.backend.addUser in each test before openAccountTab logs in
     * with them.
     */
    private static final String PHONE = "13800001111";
    private static final String PASSWORD = "abc12345";

    private final AppHost host = new AppHost();
    /**
     * The application object, whose trade password and real-name flags are flipped inside
     * returnFrom work.
     */
    private final EsunApplication app = (EsunApplication) AppHost.context();
    private MainActivity main;
    private AccountFragment account;

    @After
    public void stopBackend() {
        host.stop();
    }

    /** Starts the app as a guest, taps the account tab, logs in on the screen it opens; the tab then shows. */
    private void openAccountTab() {
        host.guideSeen();
        main = (MainActivity) host.launch();
        // Index 2 is the account tab; a guest's tap starts LoginActivity instead of showing it.
        tapTab(2);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        host.login(PHONE, PASSWORD);
        account = (AccountFragment) main.getSupportFragmentManager().findFragmentByTag("account");
        // the loading dialog closes shortly after the card list has come, as the clock runs on
        host.await(() -> {
            // Each poll advances the main looper's clock by 50 ms, so delayed posts such as the
            // dialog's close can run.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Both must hold: the balance leaving 0.00 means the assets answer arrived, and the
            // loading dialog must be gone as well.
            return !"0.00".equals(text(R.id.balance_textView)) && !LoadingDialog.getInstance(main).isShowing();
        }, 10000);
        assertTrue(account.isVisible());
        // Later opened() calls pop from this queue, so earlier starts must not be left in front.
        drainStarted();
    }

    /** Forgets the screens started so far (the login screen, the home tab's adverts). */
    private void drainStarted() {
        // Each call pops one intent, so the loop empties the queue; the body has nothing to do.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
    }

    private void tapTab(int index) {
        // Each bottom tab is a ViewGroup whose child at index 2 is the view that takes the click.
        ViewGroup tabs = main.findViewById(R.id.bottom_fragment);
        ((ViewGroup) tabs.getChildAt(index)).getChildAt(2).performClick();
        host.settle();
    }

    /** Taps a view of the tab (its click handlers take one tap per looper turn). */
    private void tap(int id) {
        account.getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) account.getView().findViewById(id)).getText().toString();
    }

    private View row(String title) {
        RecyclerView rows = account.getView().findViewById(R.id.recyclerView);
        // getChildCount counts only attached rows, so a row outside the laid-out area would not be
        // found.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private Intent opened(Class<?> screen) {
        Intent next = shadowOf(main).getNextStartedActivity();
        // A missing start compares null with the expected name, failing the assertion instead of
        // throwing NullPointerException.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Checks that screen was started for requestCode, then comes back to the tab after it has done its work. */
    private void returnFrom(Class<?> screen, int requestCode, Runnable work) {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // Requests started from a support Fragment carry the fragment's index in the upper 16
        // bits; masking keeps the fragment's own code, e.g. 0x10001 & 0xffff = 1.
        assertEquals(requestCode, started.requestCode & 0xffff);
        // A start for result is also queued as a plain start; popping it here keeps the next
        // opened() from reading it.
        shadowOf(main).getNextStartedActivity();
        work.run();
        // The unmasked code is passed back so FragmentActivity can route the result to the
        // fragment that asked.
        shadowOf(main).callOnActivityResult(started.requestCode, Activity.RESULT_OK, new Intent());
        host.await(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
    }

    @Test
    public void showsAssetsAndEachRowOpensItsScreen() {
        host.backend.addUser(PHONE, PASSWORD, "1500.5");
        host.backend.user(PHONE).huoqi = new BigDecimal("2000");
        host.backend.user(PHONE).earnings = new BigDecimal("12.34");
        openAccountTab();

        // total = balance + plan holding; vouchers: the two unused registration gifts; trial money from the seed
        assertEquals("3,500.50", text(R.id.assets_textView));
        assertEquals("1,500.50", text(R.id.balance_textView));
        assertEquals("12.34", text(R.id.earnings_textView));
        assertEquals("2000.00", ((TextView) row("火柴计划").findViewById(R.id.actionName)).getText().toString());
        assertEquals("70.00", ((TextView) row("代金券").findViewById(R.id.actionName)).getText().toString());
        assertEquals("8,888.00", ((TextView) row("体验金").findViewById(R.id.actionName)).getText().toString());
        assertEquals("", ((TextView) row("交易记录").findViewById(R.id.actionName)).getText().toString());
        assertTrue(account.getView().findViewById(R.id.vouchar_iconView).isShown());

        Class<?>[] screens = {MatchPlanDetailActivity.class, VoucherActivity.class, ExperVoucherActivity.class,
                MyBallotRecordActivity.class, ServiceActivity.class};
        String[] titles = {"火柴计划", "代金券", "体验金", "我的投资记录", "联系客服"};
        // titles[i] must open screens[i], so the two arrays keep the same order.
        for (int i = 0; i < titles.length; i++) {
            row(titles[i]).performClick();
            opened(screens[i]);
        }
        row("交易记录").performClick();
        assertEquals(0, opened(TradeRecodeActivity.class).getIntExtra("menuType", -1));
        tap(R.id.rightIcon);
        // With no card yet, More must receive the extra explicitly as false; the default true
        // would fail the check if it were missing.
        assertFalse(opened(MoreActivtiy.class).getBooleanExtra("IS_MERGE_BANKCARD", true));

        row("邀请好友拿好礼").performClick();
        // The invite row's start is followed into a real BaseBrowserActivity so its title and
        // WebView load can be read.
        BaseBrowserActivity invite = (BaseBrowserActivity) host.follow(main);
        assertEquals("邀请好友拿好礼", ((TextView) invite.findViewById(R.id.title)).getText().toString());
        assertEquals(Api.getMyInviteUrl(), shadowOf((WebView) invite.findViewById(R.id.browser_webview)).getLastLoadedUrl());
        assertTrue(Api.getMyInviteUrl().startsWith(host.backend.baseUrl()));
    }

    @Test
    public void rechargeAndWithdrawGoThroughTradePasswordRealNameAndCards() {
        // The user starts with no card; the trade password and real-name gates are passed below by
        // flipping app flags.
        host.backend.addUser(PHONE, PASSWORD, "100");
        openAccountTab();

        // no trade password: the dialog leads to setting one, then recharge goes on (no card yet); until the
        // card list has come (the home tab's answer may close the loading dialog first) a tap only says 网络不给力
        host.await(() -> {
            // Taps are repeated inside await because taps made before the card list arrives bring
            // up no password dialog.
            tap(R.id.recharge_textView);
            return ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown instanceof EditPasswordDialog);
        }, 5000);
        // The shown-dialogs list can hold other dialogs, so the password dialog is picked by type.
        EditPasswordDialog dialog = (EditPasswordDialog) ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown instanceof EditPasswordDialog).findFirst().get();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.my_button).performClick();
        assertFalse(dialog.isShowing());
        // The tab's request code for setting a trade password is 1; the app flag is set before the
        // result comes back.
        returnFrom(SetTradePwdActivity.class, 1, () -> app.setTradePasswordSet(true));
        opened(AuthRechargeActivity.class);

        // withdraw: real name first, then a card, then the withdraw screen
        tap(R.id.takeout_textView);
        // Codes 2 and 0 are the real-name and bind-card requests; the card is added on
        // host.backend, so the tab's next card query finds it.
        returnFrom(RealNameAuthActivity.class, 2, () -> app.setRealNameAuthenticated(true));
        returnFrom(BindBankActivity.class, 0, () -> host.backend.addCard(PHONE, "招商银行", "6225880000001234"));
        opened(TakeOutActivity.class);
        // card and real name: recharge goes straight to the recharge screen
        tap(R.id.recharge_textView);
        opened(RechargeActivity.class);

        // a second card: once the tab has reloaded (after a visit to home, which opens its mask ad), both go
        // to card management, and More is told to offer merging the cards
        host.backend.addCard(PHONE, "工商银行", "6222020000005678");
        tapTab(0);
        tapTab(2);
        drainStarted();
        // A one-element array lets the lambda hand the last More intent out, since captured locals
        // must be effectively final.
        Intent[] more = new Intent[1];
        host.await(() -> {
            tap(R.id.rightIcon);
            more[0] = opened(MoreActivtiy.class);
            return more[0].getBooleanExtra("IS_MERGE_BANKCARD", false);
        }, 10000);
        assertTrue(more[0].getBooleanExtra("IS_MERGE_BANKCARD", false));
        tap(R.id.recharge_textView);
        opened(BankCardsManage1.class);
        tap(R.id.takeout_textView);
        opened(BankCardsManage1.class);
    }
}
