/*
 * Drives the demand plan's screens end to end under Robolectric, against the backend held by host.
 * Each test logs in or stays a guest, opens the plan from a main tab, then buys in, redeems or
 * browses income. It checks both the screen texts and the backend user's balance and holding. The
 * helpers chain: start launches and logs in, openPlan clicks a tab and a list row, and next polls
 * started intents until the wanted screen appears and opens it. buyIn and redeem walk the pay or
 * redeem screens to their result screen, sharing main and the last redeem confirmation in confirm
 * with the assertions.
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
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melletra.m.Api;
import com.melletra.m.AppHost;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.widget.IncomeViewManager;
import com.melletra.m.widget.dialog.AutoToastDialog;
import com.melletra.m.widget.dialog.CommomDialog;
import com.melletra.m.widget.dialog.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.LocalDate;

import backend.Backend;

/** The demand plan (火柴计划): detail, buy in with the trade password, redeem, and their results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MatchPlanTest {

    /**
     * Credentials the user is created with in setUp and logged in with by start and by the guest
     * test.
     */
    private static final String PHONE = "13800002222";
    private static final String PASSWORD = "abc12345";

    /**
     * Owns the backend and the launched screens; JUnit makes a new test instance per test, so each
     * test gets a fresh one, which tearDown stops.
     */
    private final AppHost host = new AppHost();
    /**
     * The backend's own record of the user, so tests can set balance and holdings before the app
     * loads them and read them back after a trade.
     */
    private Backend.User user;
    private MainActivity main;
    /**
     * The confirmation dialog the last redeem call tapped, kept so a test can read its title text
     * after the dialog has been used.
     */
    private CommomDialog confirm;

    @Before
    public void setUp() {
        // Every test starts with a balance of 5000 and nothing held unless it changes user first.
        host.backend.addUser(PHONE, PASSWORD, "5000");
        user = host.backend.user(PHONE);
        // buyIn types 123456 into the password dialog; the guest test types 654321 to reach the
        // wrong-password path.
        user.tradePassword = "123456";
        host.backend.addCard(PHONE, "工商银行", "6222020000005678");
        host.guideSeen();
    }

    @After
    public void tearDown() {
        host.stop();
        // The income view manager is a singleton reached through the application context, so its
        // view is destroyed here or it would outlive this test.
        IncomeViewManager.getInstance(AppHost.context()).destroyView();
    }

    /** The app from its start, logged in (trade password set), on the home tab. */
    private void start() {
        main = (MainActivity) host.launch();
        // Login runs only after launch, with main already showing.
        host.login(PHONE, PASSWORD);
        ((EsunApplication) AppHost.context()).setTradePasswordSet(true);
    }

    /** The plan as the home tab's demand-plan card (or, with tab 2, the account tab's row) opens it. */
    private MatchPlanDetailActivity openPlan(int tab) {
        // tab is a child index into the bottom bar, 0 for home and 2 for account; within the
        // chosen tab, its child at index 2 gets the click.
        ViewGroup tabs = main.findViewById(R.id.bottom_fragment);
        ((ViewGroup) tabs.getChildAt(tab)).getChildAt(2).performClick();
        // Any tab other than 0 is looked up as the account fragment.
        View list = main.getSupportFragmentManager().findFragmentByTag(tab == 0 ? "home" : "account").getView();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Rows arrive after loading, so it waits up to ten seconds for more than three; the plan
        // is row 3 on home and row 0 on account.
        host.await(() -> rows.getChildCount() > 3, 10000);
        rows.getChildAt(tab == 0 ? 3 : 0).performClick();
        MatchPlanDetailActivity plan = next(MatchPlanDetailActivity.class);
        // An empty total-left text means the plan details have not arrived yet; waiting for any
        // text keeps assertions off the blank layout.
        host.await(() -> !"".equals(text(plan, R.id.totalLeaveTextView)), 10000);
        return plan;
    }

    /** The text of view id in row position of the list, laid out on a screen tall enough for all. */
    static String rowText(ListView list, int position, int id) {
        // getChildAt counts only attached views, so the position is shifted by the first visible
        // one: position 17 with first visible 10 reads child 7.
        AppHost.rows(list);
        return ((TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
    }

    /** A finger drags the list up to its end and lets go. */
    static void scrollToEnd(AppHost host, ListView list) {
        // A 400-pixel-high window makes the list shorter than its rows, so there is something to
        // scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 400);
        long t = SystemClock.uptimeMillis();
        // Each step is an action and a y: down at 390, moves to 300, -3000 and -6000, and release
        // at -6000, a long upward drag with events 10 ms apart.
        float[][] steps = {{MotionEvent.ACTION_DOWN, 390}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, -3000},
                {MotionEvent.ACTION_MOVE, -6000}, {MotionEvent.ACTION_UP, -6000}};
        for (float[] step : steps) {
            // obtain takes each event from the pool, and recycle returns it once the list has
            // handled it.
            MotionEvent event = MotionEvent.obtain(t, t += 10, (int) step[0], 100, step[1], 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        // The condition never holds, so the fling and the next-page load it sets off get the full
        // 1000 ms.
        host.live(() -> false, 1000);
    }

    /** Opens the next screen of this class started (passing over the home tab's adverts). */
    private <T extends Activity> T next(Class<T> screen) {
        // A one-element array, because the lambda can capture only effectively final locals but
        // must hand the intent out.
        Intent[] next = {null};
        host.await(() -> {
            // getNextStartedActivity removes the intent it returns, so each poll passes over
            // earlier starts, such as the home tab's adverts, until the wanted class comes up.
            next[0] = shadowOf(main).getNextStartedActivity();
            return next[0] != null && next[0].getComponent().getClassName().equals(screen.getName());
        }, 10000);
        return host.open(screen, next[0]);
    }

    /** Types amount on the screen's number pad and closes it with its done key. */
    static void type(Activity screen, String amount) throws Exception {
        ((EditText) screen.findViewById(R.id.editText)).setText("");
        // Clicking the field brings up the number pad; typing then goes through the pad's
        // listener, so the screen's own key handling runs.
        screen.findViewById(R.id.editText).performClick();
        KeyboardView pad = screen.findViewById(R.id.keyboard_view);
        // KeyboardView's getter for its listener is not public, so it is reached by reflection.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keys = (KeyboardView.OnKeyboardActionListener) listener.invoke(pad);
        for (char c : amount.toCharArray()) {
            // Each character is sent as its own key code, so '5' goes as 53 and '.' as 46.
            keys.onKey(c, null);
        }
        // -4 is Keyboard.KEYCODE_DONE, the pad's done key.
        keys.onKey(-4, null);
    }

    /** Buys amount into the plan on its pay screen with the trade password; returns the result screen. */
    private CurrentPayResultActivity buyIn(MatchPlanDetailActivity plan, String amount) throws Exception {
        plan.findViewById(R.id.intoMatchButton).performClick();
        CurrentPayActivity pay = next(CurrentPayActivity.class);
        type(pay, amount);
        // Until the amount is accepted, the sure button shows an error or a shortfall, so clicking
        // before it reads 确定 would take another path.
        host.await(() -> "确定".equals(text(pay, R.id.sureButton)), 10000);
        pay.findViewById(R.id.sureButton).performClick();
        // Read back as the latest dialog shown right after the click.
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.editText)).setText("123456");
        password.findViewById(R.id.positiveButton).performClick();
        return next(CurrentPayResultActivity.class);
    }

    /** Redeems amount on the plan's redeem screen and confirms the dialog; returns the result screen. */
    private CurrentRemoveResultActivity redeem(MatchPlanDetailActivity plan, String amount) {
        plan.findViewById(R.id.removeMatchButton).performClick();
        CurrentRemoveActivity remove = next(CurrentRemoveActivity.class);
        ((EditText) remove.findViewById(R.id.editText)).setText(amount);
        remove.findViewById(R.id.sureButton).performClick();
        // The confirmation appears after a round trip, so it waits for a CommomDialog rather than
        // taking whatever dialog is latest.
        host.await(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog, 10000);
        confirm = (CommomDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.sureTextView).performClick();
        return next(CurrentRemoveResultActivity.class);
    }

    @Test
    public void buyInAndRedeemMoveTheMoneyAndShowTheirResults() throws Exception {
        start();
        MatchPlanDetailActivity plan = openPlan(0);
        // Nothing is held yet; a logged-in user sees the total left with one decimal, while the
        // guest test expects two.
        assertEquals("0.00", text(plan, R.id.numberTextView));
        assertEquals("7,500,000.0", text(plan, R.id.totalLeaveTextView));
        // the guide, until the first buy-in; the second page answers the common questions
        assertTrue(plan.findViewById(R.id.userGuild2LinearLayout).isShown());
        plan.findViewById(R.id.nextStepImageView).performClick();
        // Runs the pending main-thread posts so the next guide page is visible before it is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(plan.findViewById(R.id.userGuild3RelativeLayout).isShown());
        plan.findViewById(R.id.knowImageView).performClick();
        assertFalse(plan.findViewById(R.id.userGuild3RelativeLayout).isShown());
        // Page 1 of the vertical pager is the answers page, reached through the adapter's
        // getTwoDetailView.
        plan.verticalViewPager.setCurrentItem(1);
        host.settle();
        View answers = ((MatchPlanDetailActivity.DemoPagerAdapter) plan.verticalViewPager.getAdapter()).getTwoDetailView();
        RecyclerView questions = answers.findViewById(R.id.recyclerView);
        assertEquals(7, questions.getAdapter().getItemCount());
        // pull-to-refresh only at the top of the answers
        answers.findViewById(R.id.main_scroll).scrollTo(0, 50);
        assertFalse(plan.mSwipeRefreshWidget.isEnabled());
        answers.findViewById(R.id.main_scroll).scrollTo(0, 0);
        assertTrue(plan.mSwipeRefreshWidget.isEnabled());
        CurrentPayResultActivity payResult = buyIn(plan, "1000");
        assertEquals("成功转入￥1,000.00", text(payResult, R.id.moneyTextView));
        // Interest starts the day after the buy-in.
        assertEquals(LocalDate.now().plusDays(1).toString(), text(payResult, R.id.begineTextView));
        // Buying 1000 from a balance of 5000 leaves 4000; compareTo is used so that 4000 and
        // 4000.00 count as equal.
        assertEquals(0, new BigDecimal("4000").compareTo(user.balance));
        assertEquals(0, new BigDecimal("1000").compareTo(user.huoqi));
        payResult.findViewById(R.id.sureButton).performClick();
        // Confirming the result finishes the plan screen too, so the next openPlan gets a fresh
        // one showing the new holding.
        assertTrue(plan.isFinishing());

        // redeem, from the account tab's row
        plan = openPlan(2);
        assertEquals("1,000.00", text(plan, R.id.numberTextView));
        // Once a buy-in has been made, the guide is no longer shown.
        assertFalse(plan.findViewById(R.id.userGuild2LinearLayout).isShown());
        CurrentRemoveResultActivity removeResult = redeem(plan, "300");
        // Nothing has accrued, so the 300 is all principal, and 1000 - 300 = 700 keeps earning.
        assertEquals("您本次共申请转出300.00元,\n包含利息0.00元,回购本金300.00元,\n此次转出后剩余可计息本金700.00元。",
                ((TextView) confirm.findViewById(R.id.titleTextView)).getText().toString());
        // Record 0 is the buy-in and record 1 the redemption; its time cut to 16 characters is
        // what the result screen shows for both dates.
        String redeemed = user.huoqiRecords.get(1).get("time").getAsString().substring(0, 16);
        assertEquals("300.00", text(removeResult, R.id.removeMoneyTextView));
        assertEquals(redeemed, text(removeResult, R.id.removeDateTextView));
        assertEquals(redeemed, text(removeResult, R.id.removeDaoTextView));
        // 5000 - 1000 + 300 = 4300 in the balance, and 1000 - 300 = 700 held.
        assertEquals(0, new BigDecimal("4300").compareTo(user.balance));
        assertEquals(0, new BigDecimal("700").compareTo(user.huoqi));
    }

    @Test
    public void aGuideStatusThatFailsAfterALoginClosesItsLoadingDialog() {
        start();
        MatchPlanDetailActivity plan = openPlan(0);
        // With the backend stopped, every later request fails.
        host.backend.stop();
        // Delivered as the return from the login screen, which sets off the plan's guide-status
        // request.
        shadowOf(plan).callOnActivityResult(0, Activity.RESULT_OK, new Intent()); // back from logging in
        host.settle();
        // Every dialog shown in the test is checked, so a loading dialog left open by the failed
        // request would show up here.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
    }

    @Test
    public void incomeScreenListsWhatTheStandInRecorded() throws Exception {
        // A balance of 50000 covers the 20000 buy-in without a recharge.
        user.balance = new BigDecimal("50000");
        start();
        MatchPlanDetailActivity plan = openPlan(0);
        // Confirming each result closes the plan, so the plan is reopened before the next step.
        buyIn(plan, "20000").findViewById(R.id.sureButton).performClick();
        plan = openPlan(0);
        redeem(plan, "500").findViewById(R.id.sureButton).performClick();
        BigDecimal total = BigDecimal.ZERO;
        // Pays fifteen consecutive days of interest on the backend and sums what each day returns;
        // that sum must head the income screen.
        for (int day = 0; day < 15; day++) {
            total = total.add(host.backend.payHuoqiInterest(PHONE, LocalDate.of(2024, 5, 20).plusDays(day)));
        }

        plan = openPlan(0);
        plan.findViewById(R.id.matchZuoRiLayout).performClick();
        IncomeActivity income = next(IncomeActivity.class);
        assertEquals("收益", text(income, R.id.tvTitle));
        ListView list = income.findViewById(R.id.pinnedSectionListView);
        // sum, June, 3 days, May, the next 7 days of the first page
        assertEquals(total.toPlainString(), rowText(list, 0, R.id.sumIncomeTextView));
        assertEquals("2024年 06月", rowText(list, 1, R.id.titleTextView));
        assertEquals("2024-06-03", rowText(list, 2, R.id.dateTextView));
        assertEquals("2024年 05月", rowText(list, 5, R.id.titleTextView));
        assertEquals(13, list.getAdapter().getCount());
        // at the end of the list the next page comes
        scrollToEnd(host, list);
        // The second page adds the remaining five days, 13 + 5 = 18, with the earliest day last at
        // row 17.
        host.await(() -> list.getAdapter().getCount() == 18, 10000);
        assertEquals("2024-05-20", rowText(list, 17, R.id.dateTextView));
        // Record 2 is the first interest payment, after the buy-in and redemption records.
        assertEquals("+" + user.huoqiRecords.get(2).get("money").getAsString(), rowText(list, 17, R.id.translateTextView));

        // the title menu: buy-ins, redemptions, back to the income (from its first page), the assets
        View page = null;
        // Titles and buttons pair up by index, and the menu is reopened from the title before each
        // choice.
        String[] titles = {"转入", "转出", "收益", "我的资产"};
        int[] buttons = {R.id.btn_zhuanru, R.id.btn_zhuanchu, R.id.btn_shouyi, R.id.btn_zichan};
        for (int i = 0; i < titles.length; i++) {
            income.findViewById(R.id.llCenter).performClick();
            // The menu is a popup window, so its content is taken from the application's latest
            // popup.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(buttons[i]).performClick();
            host.settle();
            assertEquals(titles[i], text(income, R.id.tvTitle));
            // Each choice puts its page as the first child of the content layout; after the loop,
            // page holds the assets page.
            page = ((ViewGroup) income.findViewById(R.id.contentLinearLayout)).getChildAt(0);
            if (i < 2) {
                ListView changes = page.findViewById(R.id.pinnedSectionListView);
                // Two rows: a header and the single buy-in or redemption.
                assertEquals(2, changes.getAdapter().getCount());
                assertEquals(i == 0 ? "+20000.00" : "-500.00", rowText(changes, 1, R.id.translateTextView));
                // The row's date is the record's time from its sixth to its sixteenth character.
                assertEquals(user.huoqiRecords.get(i).get("time").getAsString().substring(5, 16), rowText(changes, 1, R.id.dateTextView));
            } else if (i == 2) {
                // Going back to income shows its first page of 13 rows again, not the 18 loaded by
                // scrolling.
                assertEquals(13, ((ListView) page.findViewById(R.id.pinnedSectionListView)).getAdapter().getCount());
            }
        }
        // The assets page shows the holding with thousands grouping and two decimals.
        assertEquals(String.format("%,.2f", user.huoqi), ((TextView) page.findViewById(R.id.tvPlanMoneyTextView)).getText().toString());

        // the asset-package sheet: the packages the holding fills, each opening its page; the contract
        income.findViewById(R.id.right).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView packages = sheet.findViewById(R.id.recyclerView);
        // Laid out 2000 pixels tall, so every package row gets a child view to count.
        packages.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        packages.layout(0, 0, 720, 2000);
        // The holding fills two packages: the first with 5000, the second with the rest, the
        // holding less 5000.
        assertEquals(2, packages.getChildCount());
        assertEquals("5000.00元", ((TextView) packages.getChildAt(0).findViewById(R.id.moneyTextView)).getText().toString());
        assertEquals(user.huoqi.subtract(new BigDecimal(5000)).toPlainString() + "元",
                ((TextView) packages.getChildAt(1).findViewById(R.id.moneyTextView)).getText().toString());
        packages.getChildAt(1).performClick();
        // The second package's page is titled and addressed for package 72, and opening it
        // dismisses the sheet.
        Intent page72 = next(BaseBrowserActivity.class).getIntent();
        assertEquals("应收账款资产包第2期", page72.getStringExtra("TITLENAME"));
        assertEquals(Api.getAssetPackageUrl("72"), page72.getStringExtra("WEBURL"));
        assertFalse(sheet.isShowing());
        income.findViewById(R.id.right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.showHeTongButton).performClick();
        // The contract link is built from the user's uid.
        assertEquals(Api.getAssetPackageContractUrl(user.uid), next(BaseBrowserActivity.class).getIntent().getStringExtra("WEBURL"));
    }

    @Test
    public void buyInChecksTheAmountTheBalanceAndTheTradePassword() throws Exception {
        // a guest sees the plan; buying in asks to log in first, then goes on to the pay screen
        main = (MainActivity) host.launch();
        MatchPlanDetailActivity plan = openPlan(0);
        assertEquals("7,500,000.00", text(plan, R.id.totalLeaveTextView));
        plan.findViewById(R.id.intoMatchButton).performClick();
        ShadowActivity.IntentForResult login;
        // Polls the started-for-result intents until the login screen, passing over anything
        // started before it.
        do {
            login = shadowOf(plan).getNextStartedActivityForResult();
        } while (!login.intent.getComponent().getClassName().equals(LoginActivity.class.getName()));
        assertEquals(2, login.intent.getIntExtra("LOGINTYPERESULT", -1));
        host.login(PHONE, PASSWORD);
        ((EsunApplication) AppHost.context()).setTradePasswordSet(true);
        // Delivering RESULT_OK for the login intent lets the plan go on to the pay screen it was
        // opening.
        shadowOf(plan).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        CurrentPayActivity pay = next(CurrentPayActivity.class);
        // The most this user may buy is 200,000, which the cut at 300000 below keeps to.
        assertEquals("你还可买入200,000元", text(pay, R.id.canBuyTextView));
        View sure = pay.findViewById(R.id.sureButton);
        View hint = pay.findViewById(R.id.payHintTextView);
        // 0 is refused: the sure button shows the error and is disabled.
        type(pay, "0");
        assertEquals("请输入正确的金额", text(pay, R.id.sureButton));
        assertFalse(sure.isEnabled());
        // above the balance: the shortfall is recharged, at least the minimum recharge
        type(pay, "5050");
        assertEquals("余额不足，需充值100.00元", text(pay, R.id.sureButton));
        assertTrue(sure.isEnabled() && hint.getVisibility() == View.VISIBLE);
        assertEquals("充值金额最低100元", text(pay, R.id.payHintTextView));
        // 5300 is short by 300, above the minimum, so the button asks for 300.00 and the hint
        // hides.
        type(pay, "5300");
        assertEquals("余额不足，需充值300.00元", text(pay, R.id.sureButton));
        assertEquals(View.GONE, hint.getVisibility());
        sure.performClick();
        // The recharge screen gets the shortfall as text with two decimals.
        assertEquals("300.00", next(RechargeActivity.class).getIntent().getStringExtra("REALRECHERGEAMOUNT"));
        // above what one may hold: cut to it
        type(pay, "300000");
        // 300000 is above the 200,000 cap and is cut to it.
        assertEquals("200000", text(pay, R.id.editText));
        // a wrong trade password moves nothing
        type(pay, "1000");
        host.await(() -> "确定".equals(text(pay, R.id.sureButton)), 10000);
        sure.performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.editText)).setText("654321");
        password.findViewById(R.id.positiveButton).performClick();
        // The refusal arrives as an auto toast dialog once the server rejects the password.
        host.await(() -> ShadowDialog.getLatestDialog() instanceof AutoToastDialog, 10000);
        assertEquals("交易密码有误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textTextView)).getText().toString());
        assertFalse(password.isShowing());
        // The balance stays 5000 and nothing is held.
        assertEquals(0, new BigDecimal("5000").compareTo(user.balance));
        assertEquals(0, user.huoqi.signum());
    }

    @Test
    public void redeemStaysWithinWhatIsHeldAndTheDailyLimit() {
        // 800.5 held, of which 12.5 is accrued interest.
        user.huoqi = new BigDecimal("800.5");
        user.huoqiInterest = new BigDecimal("12.5");
        start();
        MatchPlanDetailActivity plan = openPlan(0);
        plan.findViewById(R.id.removeMatchButton).performClick();
        CurrentRemoveActivity remove = next(CurrentRemoveActivity.class);
        EditText amount = remove.findViewById(R.id.editText);
        View sure = remove.findViewById(R.id.sureButton);
        // The redeemable amount shows as 800.00, not the full 800.5, and today's remaining amount
        // shows the same figure.
        assertEquals("800.00", text(remove, R.id.keZhuanChuTextView));
        assertEquals("800.00元", text(remove, R.id.haveZhuanChuTextView));
        // Each pair is the typed text and what it becomes, empty meaning refused: 0 is refused,
        // 12.345 is cut to 12.34, a lone dot is removed and 1000 is cut to 800.
        String[][] typed = {{"0", ""}, {"12.345", "12.34"}, {".", ""}, {"1000", "800"}};
        for (String[] entry : typed) {
            amount.setText(entry[0]);
            // For refused input the expected text is the typed text with any dot removed, so '.'
            // becomes '' and '0' stays '0'; the button is enabled only for kept input.
            assertEquals(entry[1].isEmpty() ? entry[0].replace(".", "") : entry[1], amount.getText().toString());
            assertEquals(!entry[1].isEmpty(), sure.isEnabled());
        }

        // the interest goes first; what is left of the day's limit shrinks
        CurrentRemoveResultActivity result = redeem(plan, "800");
        // Interest goes first: 800 = 12.50 interest + 787.50 principal, leaving 800.5 - 787.5 =
        // 0.50 earning.
        assertEquals("您本次共申请转出800.00元,\n包含利息12.50元,回购本金787.50元,\n此次转出后剩余可计息本金0.50元。",
                ((TextView) confirm.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("800.00", text(result, R.id.removeMoneyTextView));
        assertEquals(0, new BigDecimal("0.5").compareTo(user.huoqi));
        // The whole 800 lands in the balance, 5800 against the 5000 it started with.
        assertEquals(0, new BigDecimal("800").compareTo(user.balance.subtract(new BigDecimal("5000"))));
        result.findViewById(R.id.sureButton).performClick();
        // A larger holding set on the backend, picked up when the plan is reopened.
        user.huoqi = new BigDecimal("60000");
        plan = openPlan(0);
        plan.findViewById(R.id.removeMatchButton).performClick();
        remove = next(CurrentRemoveActivity.class);
        // Only 49,200 is available, what is left of the day's limit after the 800 already
        // redeemed, not the 60,000 held; typing 60000 is cut to it.
        assertEquals("49,200.00元", text(remove, R.id.haveZhuanChuTextView));
        ((EditText) remove.findViewById(R.id.editText)).setText("60000");
        assertEquals("49200", text(remove, R.id.editText));
    }
}
