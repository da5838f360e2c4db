/*
 * Opens LoginActivity with each LOGINTYPERESULT mode and checks where a login, a registration or a
 * back press leads: a result to the caller, the main shell's account tab, a screen named by a
 * push, or a new gesture pattern. Tests run on a 1000dp-tall screen, with one backend user added
 * before each. lockOn and assertLockCleared set and check the gesture lock in the application's
 * LockPatternUtils and the BOOLEAN_ON preference. lastStarted drains all queued starts to report
 * only the newest.
 */
package com.melletra.m.ui.main;

import static com.melletra.m.ui.main.AuthJobsTest.PASSWORD;
import static com.melletra.m.ui.main.AuthJobsTest.PHONE;
import static com.melletra.m.ui.main.AuthJobsTest.tap;
import static com.melletra.m.AppHost.text;
import static com.melletra.m.ui.main.AuthJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.melletra.gesturelock.view.LockPatternView;
import com.melletra.m.AppHost;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.SharePreferenceUtils;
import com.melletra.m.ui.main.lock.CreateGesturePasswordActivity;
import com.melletra.m.ui.main.lock.UnlockGesturePasswordActivity;
import com.melletra.m.widget.CEditText;
import com.melletra.m.widget.MainBottomGroupView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Each mode LoginActivity's callers start it with takes its branch and returns where that branch says. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class LoginModesTest {

    private final AppHost host = new AppHost();

    @Before
    public void addUser() {
        // Added before every test, so each login has an account to match.
        host.backend.addUser(PHONE, PASSWORD, "0");
    }

    @After
    public void stopBackend() {
        host.stop();
    }

    private LoginActivity open(int mode) {
        // This extra alone picks the screen's branch.
        return host.open(LoginActivity.class, new Intent().putExtra("LOGINTYPERESULT", mode));
    }

    /** Types the password (and the phone, unless the screen shows the cached one) and logs in. */
    private void logIn(LoginActivity login, boolean typePhone) {
        // Modes that show the cached user fill the phone field themselves, so typing it is skipped
        // there.
        if (typePhone) {
            type(login, R.id.phone_editText, PHONE);
        }
        type(login, R.id.pwd_editText, PASSWORD);
        tap(host, login, R.id.login_button);
        // A successful login finishes the screen; this is checked before any started screen is
        // read.
        assertTrue(login.isFinishing());
    }

    /** A logged-in user whose gesture lock is on. */
    private void lockOn() {
        host.login(PHONE, PASSWORD);
        // Saves a four-cell pattern and sets BOOLEAN_ON so the lock counts as on;
        // assertLockCleared checks that both are undone.
        EsunApplication.getInstance().getLockPatternUtils().saveLockPattern(Arrays.asList(
                LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2)));
        SharePreferenceUtils.putBoolean("BOOLEAN_ON", true);
    }

    private void assertLockCleared() {
        assertFalse(EsunApplication.getInstance().getLockPatternUtils().savedPatternExists());
        assertFalse(SharePreferenceUtils.getBoolean("BOOLEAN_ON"));
    }

    /** The screen started last (any screen's start counts), forgetting the earlier ones; null if none. */
    private String lastStarted(LoginActivity from) {
        String last = null;
        // Each call removes one start from the queue, so later calls see only starts made after
        // this one.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            last = next.getComponent().getClassName();
        }
        return last;
    }

    @Test
    public void resultModesAnswerTheirCaller() {
        // for a result (a product's buy button): data back to the caller
        LoginActivity login = open(2);
        logIn(login, true);
        // Mode 2 sets a result intent for its caller.
        assertNotNull(shadowOf(login).getResultIntent());

        // closing the gesture lock: the cached user's phone, shown masked, logs in; the lock screen is told
        lockOn();
        login = open(10);
        assertEquals("关闭手势密码", text(login, R.id.title));
        assertEquals("关闭手势密码", text(login, R.id.login_button));
        // The cached phone shows masked to its first three and last four digits, so logIn is told
        // not to type it.
        assertEquals("138****2222", ((CEditText) login.findViewById(R.id.phone_editText)).getText());
        logIn(login, false);
        assertNotNull(shadowOf(login).getResultIntent());
    }

    @Test
    public void exitModeLogsInToTheAccountTab() {
        // back after logout goes to the main shell
        LoginActivity login = open(3);
        // Back on the exit-mode screen starts MainActivity.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // logging in again switches the old user's gesture lock off and opens the account tab
        lockOn();
        // Clearing the cached user makes the next login a fresh one, while the lock set by lockOn
        // stays saved.
        UserCache.clear(login);
        login = open(3);
        logIn(login, true);
        // Logging in from mode 3 removes the old user's pattern and lock flag.
        assertLockCleared();
        MainActivity main = (MainActivity) host.follow(login);
        // the bottom icons come from the stand-in after the switch (on a device they always do): the tab stays
        ((MainBottomGroupView) main.findViewById(R.id.bottom_menu)).doRequestIcon();
        host.settle();
        assertTrue(main.getAccountFragment().isVisible());

        // registering there instead: no shell is left after logout, a new one opens on the new user's account
        UserCache.clear(login);
        login = open(3);
        tap(host, login, R.id.right);
        // Registering from mode 3's right button ends at SetLoginPwdActivity, which starts
        // MainActivity with isFromRegisterActivity set.
        SetLoginPwdActivity set = AuthJobsTest.register(host, (RegActivity) host.follow(login), "13900004444");
        Intent shell = shadowOf(set).getNextStartedActivity();
        assertTrue(shell.getBooleanExtra("isFromRegisterActivity", false));
        main = host.open(MainActivity.class, shell);
        assertTrue(main.getAccountFragment().isVisible());
        assertEquals("13900004444", UserCache.getUser(main).getPhone());
    }

    @Test
    public void pushModesOpenWhatThePushNamed() {
        // a push that needs login (vouchers) opens the login screen; after it the vouchers open
        MainActivity main = host.open(MainActivity.class, new Intent().putExtra("action", "2"));
        LoginActivity login = (LoginActivity) host.follow(main);
        // MainActivity turns push action 2 into login mode 4.
        assertEquals(4, login.getIntent().getIntExtra("LOGINTYPERESULT", 1));
        logIn(login, true);
        assertEquals(VoucherActivity.class.getName(), lastStarted(login));

        // the same push while the login screen is open already: that screen takes the push's mode
        UserCache.clear(login);
        login = open(1);
        // A second push while this login screen is open starts nothing from it at once; its login
        // then leads to the vouchers.
        MainActivity pushed = host.open(MainActivity.class, new Intent().putExtra("action", "2"));
        assertNull(lastStarted(login));
        logIn(login, true);
        assertEquals(VoucherActivity.class.getName(), lastStarted(login));

        // a push's event screens (modes 5-8): the main shell opens the account tab, with vouchers or trial money on it, or the income screen
        Class<?>[] screens = {null, VoucherActivity.class, ExperVoucherActivity.class, IncomeActivity.class};
        for (int mode = 5; mode <= 8; mode++) {
            UserCache.clear(login);
            // Switching back to tab 0 first makes the account-tab check depend only on the current
            // mode.
            pushed.selectTab(0);
            login = open(mode);
            logIn(login, true);
            assertEquals(screens[mode - 5] == null ? null : screens[mode - 5].getName(), lastStarted(login));
            assertEquals(mode != 8, pushed.getAccountFragment().isVisible());
        }
    }

    @Test
    public void gestureModesLetTheUserDrawANewPattern() {
        // reset (from the lock settings or after five wrong patterns) and forgotten gesture: the cached
        // user logs in, the old pattern goes and a new one is drawn
        for (int mode : new int[]{9, 11}) {
            lockOn();
            LoginActivity login = open(mode);
            assertEquals("重置手势密码", text(login, R.id.title));
            // Both reset modes hide the remember text and use the cached phone.
            assertFalse(login.findViewById(R.id.remeberTextView).isShown());
            logIn(login, false);
            assertLockCleared();
            Intent create = shadowOf(login).getNextStartedActivity();
            assertEquals(CreateGesturePasswordActivity.class.getName(), create.getComponent().getClassName());
            // The pattern screen gets IS_SHOW_LEFTICON 1; a missing extra would read as the
            // default 0.
            assertEquals(1, create.getIntExtra("IS_SHOW_LEFTICON", 0));
        }

        // forgotten gesture, left without login: back to the lock screen
        lockOn();
        LoginActivity login = open(11);
        // Leaving mode 11 by the left icon starts the unlock screen instead of logging in.
        tap(host, login, R.id.leftIcon);
        assertEquals(UnlockGesturePasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
