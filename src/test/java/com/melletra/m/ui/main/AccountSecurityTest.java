/*
 * Drives the account-security screens in Robolectric against the AppHost backend: changing the
 * login password, setting and resetting the trade password, real-name authentication, and changing
 * the login phone. Each test seeds a user in host.backend and logs in through host.login. It then
 * opens or follows screens, types into fields by id, taps buttons, and waits with host.await for
 * the dialog or toast the backend's answer produces. Assertions check both the screen (dialog
 * text, button enablement, finishing) and the user the backend stored, so a test passes only if
 * the request really reached it. host.stop is called after every test.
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
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melletra.m.AppHost;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.ui.fragment.AccountFragment;
import com.melletra.m.ui.main.depository.XiaMenResultActivity;
import com.melletra.m.ui.main.lock.PasswordManageActivity;
import com.melletra.m.widget.CEditText;
import com.melletra.m.widget.dialog.AutoToastDialog;
import com.melletra.m.widget.dialog.EditPasswordDialog;
import com.melletra.m.widget.dialog.ResultMsgDialog;
import com.melletra.m.widget.dialog.Toast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Account security: login and trade passwords, real-name authentication, login phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AccountSecurityTest {

    /**
     * The user most tests seed. loggedIn, logsIn and the backend lookups all use these two values.
     */
    private static final String PHONE = "13800002222";
    private static final String PASSWORD = "abc12345";

    /**
     * JUnit builds a new instance for each test method, so each test gets its own host and
     * backend.
     */
    private final AppHost host = new AppHost();
    /**
     * Cast to EsunApplication so the tests can read the app-wide flags hasTradePassword and
     * isRealNameAuthenticated.
     */
    private final EsunApplication app = (EsunApplication) AppHost.context();

    @After
    public void stopBackend() {
        host.stop();
    }

    /**
     * Seeds the user and logs in, for tests that need the app already logged in. The "0" is the
     * third value addUser takes; AuthJobsTest shows it as the account balance.
     */
    private void loggedIn() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        host.login(PHONE, PASSWORD);
    }

    /** Logs out and tries phone/password on the login screen: whether it logs in. */
    private boolean logsIn(String phone, String password) {
        // Clearing the cache first means the result reflects this attempt alone. Without it, a
        // login left from earlier in the test would make a wrong password look accepted.
        UserCache.clear(AppHost.context());
        host.login(phone, password);
        // True only if this login stored a logged-in user in UserCache.
        return UserCache.isLoggedIn(UserCache.getUser(AppHost.context()));
    }

    /** The More screen's row of that index, tapped: the screen it opens. */
    private Activity moreRow(int index) {
        // A fresh More screen on each call, so the index is the adapter's row order. Row 1 opens
        // real-name authentication and row 3 opens password management in the tests below.
        MoreActivtiy more = host.open(MoreActivtiy.class, new Intent());
        ((RecyclerView) more.findViewById(R.id.recyclerView)).getChildAt(index).performClick();
        // host.follow returns the activity the tap started.
        return host.follow(more);
    }

    private Activity tapAndFollow(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // host.settle is called between the click and host.follow, so work the click queued gets
        // its turn before the started screen is looked for.
        host.settle();
        return host.follow(screen);
    }

    private static void type(Activity screen, int id, String text) {
        View field = screen.findViewById(id);
        // A CEditText gets its own setText; casting it to EditText here would throw.
        if (field instanceof CEditText) {
            ((CEditText) field).setText(text);
        } else {
            ((EditText) field).setText(text);
        }
    }

    /** The dialog of that kind shown last, or null. */
    private static <T extends Dialog> T shown(Class<T> kind) {
        // ShadowDialog lists every dialog shown since the test began, oldest first, so the loop
        // runs backwards to return the newest match.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (kind.isInstance(dialogs.get(i))) {
                return kind.cast(dialogs.get(i));
            }
        }
        // null lets callers wait for a dialog to appear, or assert that none was shown.
        return null;
    }

    /** Taps the button, lets the answer come: the toast it shows (the plain one or the app's own). */
    private String tapForMessage(Activity screen, int id) {
        // Clears the platform toast record so a toast from an earlier tap is not taken for this
        // one.
        ShadowToast.reset();
        // The app's Toast is a dialog, which ShadowToast does not see. Remembering the newest one
        // lets the wait notice a new instance by reference.
        Toast before = shown(Toast.class);
        screen.findViewById(id).performClick();
        // A platform toast, or an app Toast other than the one remembered, ends the wait; it lasts
        // 10000 ms at most.
        host.await(() -> ShadowToast.getLatestToast() != null || shown(Toast.class) != before, 10000);
        // The platform toast wins when both exist; otherwise the text comes from msgTextView of
        // the newest app Toast.
        return ShadowToast.getLatestToast() != null ? ShadowToast.getTextOfLatestToast() : text(shown(Toast.class), R.id.msgTextView);
    }

    private static String string(int id) {
        return AppHost.context().getString(id);
    }

    @Test
    public void changeLoginPasswordFromMore() {
        loggedIn();
        // Row 3 of More opens PasswordManageActivity; the cast fails the test if the row order
        // changes.
        PasswordManageActivity manage = (PasswordManageActivity) moreRow(3);
        ChangeLoginPwdActivity screen = (ChangeLoginPwdActivity) tapAndFollow(manage, R.id.loginpwd_guide_reset);
        type(screen, R.id.oldpwd_editText, PASSWORD);
        type(screen, R.id.new_editText, "new12345");
        type(screen, R.id.new2_editText, "new12345");
        screen.findViewById(R.id.sure_button).performClick();
        // The result dialog appears only once the backend's answer arrives, so it is polled for,
        // up to 10 seconds.
        host.await(() -> shown(ResultMsgDialog.class) != null, 10000);
        assertEquals("修改成功", text(shown(ResultMsgDialog.class), R.id.msg_textView));
        // Confirming the result dialog is what finishes the change screen.
        shown(ResultMsgDialog.class).findViewById(R.id.positiveButton).performClick();
        assertTrue(screen.isFinishing());

        // The backend's stored password proves the request carried the new value, not only that a
        // success message was shown.
        assertEquals("new12345", host.backend.user(PHONE).password);
        // Each attempt starts from a cleared cache, so the old password is refused and the new one
        // accepted on their own merits.
        assertFalse(logsIn(PHONE, PASSWORD));
        assertTrue(logsIn(PHONE, "new12345"));
    }

    @Test
    public void changeLoginPasswordRefusesMistakes() {
        loggedIn();
        ChangeLoginPwdActivity screen = host.open(ChangeLoginPwdActivity.class, new Intent());
        View sure = screen.findViewById(R.id.sure_button);
        // empty or short fields: the button stays off
        type(screen, R.id.new_editText, "new12345");
        type(screen, R.id.new2_editText, "new12345");
        // With the old-password field still empty, the button stays off even though the new pair
        // is filled.
        assertFalse(sure.isEnabled());
        type(screen, R.id.oldpwd_editText, "wrong123");
        // Any non-empty old password enables the button; the wrong value is only caught by the
        // backend later.
        assertTrue(sure.isEnabled());
        type(screen, R.id.new2_editText, "new1");
        // A four-character confirmation disables the button again, so length is checked as the
        // user types.
        assertFalse(sure.isEnabled());

        // Eight letters pass the length check but are refused on tap with error_format_string.
        type(screen, R.id.new_editText, "abcdefgh");
        type(screen, R.id.new2_editText, "abcdefgh");
        assertEquals(string(R.string.error_format_string), tapForMessage(screen, R.id.sure_button));
        type(screen, R.id.new_editText, "new12345");
        // A confirmation that differs from the new password gives error_noeq_string.
        type(screen, R.id.new2_editText, "new54321");
        assertEquals(string(R.string.error_noeq_string), tapForMessage(screen, R.id.sure_button));
        type(screen, R.id.new2_editText, "new12345");
        // Only with a well-formed, matching pair does the request reach the backend, which refuses
        // the wrong old password.
        assertEquals("原登录密码错误", tapForMessage(screen, R.id.sure_button));
        // None of the refused attempts changed the stored password or showed the success dialog.
        assertEquals(PASSWORD, host.backend.user(PHONE).password);
        assertNull(shown(ResultMsgDialog.class));
    }

    @Test
    public void setTradePasswordFromAccountTabThenResetItBySms() {
        // Logs in from the account tab rather than through loggedIn, so the main shell and its
        // AccountFragment are built first.
        host.backend.addUser(PHONE, PASSWORD, "0");
        host.guideSeen();
        MainActivity main = (MainActivity) host.launch();
        ViewGroup tabs = main.findViewById(R.id.bottom_fragment);
        ((ViewGroup) tabs.getChildAt(2)).getChildAt(2).performClick();
        host.settle();
        host.login(PHONE, PASSWORD);
        AccountFragment account = (AccountFragment) main.getSupportFragmentManager().findFragmentByTag("account");
        // no trade password: recharge offers to set one (once the account and card list have come)
        host.await(() -> {
            // The click is repeated on every poll, because a click made before the account and
            // card list arrive shows no dialog. The looper is idled 50 ms so the dialog can appear
            // before the check.
            account.getView().findViewById(R.id.recharge_textView).performClick();
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return shown(EditPasswordDialog.class) != null;
        }, 5000);
        // my_button starts SetTradePwdActivity for a result. Robolectric only records the start,
        // so the test opens the screen itself from the recorded intent.
        shown(EditPasswordDialog.class).findViewById(R.id.my_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        SetTradePwdActivity set = host.open(SetTradePwdActivity.class, started.intent);
        type(set, R.id.new_editText, "pay123");
        type(set, R.id.new2_editText, "pay123");
        set.findViewById(R.id.reg_button).performClick();
        host.await(() -> shown(ResultMsgDialog.class) != null, 10000);
        assertEquals("设置成功", text(shown(ResultMsgDialog.class), R.id.msg_textView));
        shown(ResultMsgDialog.class).findViewById(R.id.positiveButton).performClick();
        // Result code 1 is what the screen set on confirming; the same code is handed back to main
        // further down.
        assertEquals(1, shadowOf(set).getResultCode());
        assertEquals("pay123", host.backend.user(PHONE).tradePassword);
        // The app-wide flag changed as well, not only the backend's record.
        assertTrue(app.hasTradePassword());
        // back on the tab, recharge goes on (no card yet: the first-recharge screen)
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        // Delivers the set screen's result to main with the original request code, as the system
        // would.
        shadowOf(main).callOnActivityResult(started.requestCode, 1, new Intent());
        host.settle();
        // With a trade password and no card, recharge goes on to AuthRechargeActivity.
        assertEquals(AuthRechargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // reset: 安全中心 -> SMS code to the bound phone -> the new trade password
        ResetPhoneCodePwdActivity reset = (ResetPhoneCodePwdActivity) tapAndFollow(moreRow(3), R.id.jiyipwd_guide_reset);
        // The bound phone is shown masked, keeping its first three and last four digits.
        assertEquals("请向您绑定的手机138****2222发送验证码", text(reset, R.id.msg_textView));
        reset.findViewById(R.id.code_get).performClick();
        // The SMS code is read from the backend once it has recorded one for the phone, not
        // guessed.
        host.await(() -> host.backend.lastSmsCode(PHONE) != null, 10000);
        type(reset, R.id.code_editText, host.backend.lastSmsCode(PHONE));
        FindTradePwdActivity find = (FindTradePwdActivity) tapAndFollow(reset, R.id.next_button);
        type(find, R.id.new_editText, "pay456");
        type(find, R.id.new2_editText, "pay456");
        find.findViewById(R.id.reg_button).performClick();
        // Success here shows an AutoToastDialog, not the ResultMsgDialog the set screen shows.
        host.await(() -> shown(AutoToastDialog.class) != null, 10000);
        assertEquals("交易密码设置成功", text(shown(AutoToastDialog.class), R.id.textTextView));
        // Closing the dialog finishes the find screen.
        shown(AutoToastDialog.class).findViewById(R.id.cancelTextView).performClick();
        assertTrue(find.isFinishing());
        assertEquals("pay456", host.backend.user(PHONE).tradePassword);
    }

    @Test
    public void tradePasswordScreensRefuseMistakes() {
        loggedIn();
        SetTradePwdActivity set = host.open(SetTradePwdActivity.class, new Intent());
        type(set, R.id.new_editText, "pay123");
        type(set, R.id.new2_editText, "pay12");
        // A five-character confirmation keeps reg_button off.
        assertFalse(set.findViewById(R.id.reg_button).isEnabled());
        type(set, R.id.new_editText, "123456");
        type(set, R.id.new2_editText, "123456");
        // Digits alone are refused on tap with error_format_string.
        assertEquals(string(R.string.error_format_string), tapForMessage(set, R.id.reg_button));
        type(set, R.id.new_editText, "pay123");
        type(set, R.id.new2_editText, "pay321");
        assertEquals(string(R.string.error_noeq_string), tapForMessage(set, R.id.reg_button));
        // None of the refused attempts stored a trade password.
        assertNull(host.backend.user(PHONE).tradePassword);

        // reset: a wrong SMS code keeps the user on the code screen
        host.backend.user(PHONE).tradePassword = "pay123";
        Intent resetIntent = new Intent().putExtra("FINDPWD", 2);
        ResetPhoneCodePwdActivity reset = host.open(ResetPhoneCodePwdActivity.class, resetIntent);
        reset.findViewById(R.id.code_get).performClick();
        host.await(() -> host.backend.lastSmsCode(PHONE) != null, 10000);
        // Types whichever of two fixed codes differs from the one sent, so the code is wrong
        // whatever the backend generated.
        type(reset, R.id.code_editText, host.backend.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", tapForMessage(reset, R.id.next_button));
        // The wrong code starts no next screen.
        assertNull(shadowOf(reset).getNextStartedActivity());

        FindTradePwdActivity find = host.open(FindTradePwdActivity.class, new Intent());
        type(find, R.id.new_editText, "abcdefg");
        type(find, R.id.new2_editText, "abcdefg");
        // FindTradePwdActivity applies the same format and match checks as the set screen.
        assertEquals(string(R.string.error_format_string), tapForMessage(find, R.id.reg_button));
        type(find, R.id.new_editText, "pay456");
        type(find, R.id.new2_editText, "pay654");
        assertEquals(string(R.string.error_noeq_string), tapForMessage(find, R.id.reg_button));
        // The trade password set in the backend above is unchanged.
        assertEquals("pay123", host.backend.user(PHONE).tradePassword);
    }

    @Test
    public void realNameAuthFromMoreCountsAfterAFreshLogin() {
        loggedIn();
        // Row 1 of More opens RealNameAuthActivity.
        RealNameAuthActivity screen = (RealNameAuthActivity) moreRow(1);
        // commit_button stays off until both the name and the ID number are filled.
        assertFalse(screen.findViewById(R.id.commit_button).isEnabled());
        type(screen, R.id.realname_editText, "张三");
        type(screen, R.id.idcard_editText, "110101199001011234");
        screen.findViewById(R.id.commit_button).performClick();
        host.await(() -> shown(ResultMsgDialog.class) != null, 10000);
        assertEquals("实名认证成功", text(shown(ResultMsgDialog.class), R.id.msg_textView));
        shown(ResultMsgDialog.class).findViewById(R.id.positiveButton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("张三", host.backend.user(PHONE).name);
        assertEquals("110101199001011234", host.backend.user(PHONE).idNo);
        // The app-wide flag is set by the successful submission.
        assertTrue(app.isRealNameAuthenticated());

        // a fresh install: the login tells the app the real name
        UserCache.clear(app);
        // Wiping user_flags removes any locally kept flag, so the true that follows can only come
        // from the login's answer.
        app.getSharedPreferences("user_flags", Context.MODE_PRIVATE).edit().clear().commit();
        host.login(PHONE, PASSWORD);
        assertTrue(app.isRealNameAuthenticated());
        MoreActivtiy more = host.open(MoreActivtiy.class, new Intent());
        RecyclerView rows = more.findViewById(R.id.recyclerView);
        // Row 0 greets the user by the authenticated name, and row 1 shows the authenticated
        // label.
        assertEquals("您好，张三", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("已认证", ((TextView) rows.getChildAt(1).findViewById(R.id.actionName)).getText().toString());
    }

    @Test
    public void changeLoginPhoneStartedByIntent() {
        loggedIn();
        ChangePhoneActivity screen = host.open(ChangePhoneActivity.class, new Intent());
        // Both fields get the same new phone; the SMS code is sent to it.
        type(screen, R.id.new_editText, "13900003333");
        type(screen, R.id.new2_editText, "13900003333");
        screen.findViewById(R.id.code_get).performClick();
        host.await(() -> host.backend.lastSmsCode("13900003333") != null, 10000);
        type(screen, R.id.code_editText, host.backend.lastSmsCode("13900003333"));
        // A correct code completes the change and opens XiaMenResultActivity.
        XiaMenResultActivity result = (XiaMenResultActivity) tapAndFollow(screen, R.id.next_button);
        assertEquals("您已成功变更您的登录手机号", text(result, R.id.msgTextViewHint1));
        assertEquals("请重新登录！", text(result, R.id.msgTextViewHint2));
        // The backend now has the user under the new phone only.
        assertEquals("13900003333", host.backend.user("13900003333").phone);
        assertNull(host.backend.user(PHONE));

        // payTextView leads to the login screen with the new phone already typed in.
        LoginActivity login = (LoginActivity) tapAndFollow(result, R.id.payTextView);
        assertEquals("13900003333", ((CEditText) login.findViewById(R.id.phone_editText)).getText());
        assertFalse(logsIn(PHONE, PASSWORD));
        assertTrue(logsIn("13900003333", PASSWORD));
    }

    @Test
    public void changeLoginPhoneRefusesMistakes() {
        loggedIn();
        // A second user whose phone the change must refuse as already registered.
        host.backend.addUser("13900004444", "xyz12345", "0");
        ChangePhoneActivity screen = host.open(ChangePhoneActivity.class, new Intent());
        type(screen, R.id.new_editText, "13900003333");
        type(screen, R.id.new2_editText, "1390000");
        // A short number in the second field is refused when the code is asked for.
        assertEquals("手机号格式不正确", tapForMessage(screen, R.id.code_get));
        type(screen, R.id.new2_editText, "13900004444");
        assertEquals("手机号已经被注册", tapForMessage(screen, R.id.code_get));
        // next_button with no code typed is refused.
        assertEquals("验证码不能为空", tapForMessage(screen, R.id.next_button));
        type(screen, R.id.code_editText, "12");
        // A two-digit code is refused as wrong.
        assertEquals("验证码错误", tapForMessage(screen, R.id.next_button));

        // the two phones differ: the code of the first does not move the login to the second
        type(screen, R.id.new2_editText, "13900005555");
        screen.findViewById(R.id.code_get).performClick();
        host.await(() -> host.backend.lastSmsCode("13900003333") != null, 10000);
        type(screen, R.id.code_editText, host.backend.lastSmsCode("13900003333"));
        assertEquals("验证码已失效，请重新获取", tapForMessage(screen, R.id.next_button));
        // Nothing moved: the backend's user, the cached user and the started screens are all
        // unchanged.
        assertEquals(PHONE, host.backend.user(PHONE).phone);
        assertEquals(PHONE, UserCache.getUser(app).getPhone());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
