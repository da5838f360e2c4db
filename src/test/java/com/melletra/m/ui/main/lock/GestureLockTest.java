/*
 * Drives the gesture lock screens through Robolectric against a test backend that AppHost starts.
 * A pattern is drawn by sending touch events at the centres of the 3 × 3 dots. The lock state is
 * read from the preference flag and the saved pattern together, and each move between screens is
 * followed from the intent the previous screen started. The tests set a pattern from the security
 * centre, unlock at the next start, reset or turn off the lock through a login confirmation, and
 * count wrong attempts up to the lockout.
 */
package com.melletra.m.ui.main.lock;

import static com.melletra.m.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melletra.gesturelock.view.LockPatternView;
import com.melletra.m.AppHost;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.tools.SharePreferenceUtils;
import com.melletra.m.ui.main.LoginActivity;
import com.melletra.m.ui.main.MainActivity;
import com.melletra.m.ui.main.MoreActivtiy;
import com.melletra.m.widget.CEditText;
import com.melletra.m.widget.dialog.MessageDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The gesture lock: set in the security centre, asked for at start-up, turned off and reset through login. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    private static final String PHONE = "13800002222";
    private static final String PASSWORD = "abc12345";
    /**
     * Dots are numbered row by row from 0 at the top left. Z runs along the top row, through the
     * centre 4 and along the bottom row; L runs down the left column and then one step right. The
     * two differ, so the tests can show a mismatch or a wrong unlock.
     */
    private static final int[] Z = {0, 1, 2, 4, 6, 7, 8};
    private static final int[] L = {0, 3, 6, 7};

    private final AppHost host = new AppHost();

    /**
     * Runs after every test, so no test carries the backend or its state over to the next one.
     */
    @After
    public void stopBackend() {
        host.stop();
    }

    /** Draws a pattern through the dots numbered 0-8, row by row. */
    private static void draw(Activity screen, int viewId, int... dots) {
        // The view must already be laid out: with a width or height of 0, every point lands at 0,
        // 0.
        LockPatternView view = screen.findViewById(viewId);
        long time = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < dots.length; i++) {
            // The column is dot % 3 and the row is dot / 3, and the 0.5 aims at the cell's centre.
            // On a 300 × 300 view, dot 4 gives x = 1.5 × 300 / 3 = 150 and y = 150.
            x = (dots[i] % 3 + 0.5f) * view.getWidth() / 3;
            y = (dots[i] / 3 + 0.5f) * view.getHeight() / 3;
            // The first dot starts the gesture with DOWN and the rest extend it with MOVE; all
            // events share one timestamp.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // UP at the last point ends the gesture, and that is when the screen checks the pattern.
        // With no dots, only an UP at 0, 0 is sent.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static boolean lockOn() {
        // The lock counts as on only when the flag is set and a pattern is saved, so either half
        // missing reads as off.
        return SharePreferenceUtils.getBoolean("BOOLEAN_ON") && EsunApplication.getInstance().getLockPatternUtils().savedPatternExists();
    }

    /** Draws and confirms pattern on the create screen. */
    private static void create(Activity screen, int... pattern) {
        // The first drawing proposes the pattern and the second confirms it. Only a matching
        // confirmation finishes the create screen.
        draw(screen, R.id.gesturepwd_create_lockview, pattern);
        draw(screen, R.id.gesturepwd_create_lockview, pattern);
        assertTrue(screen.isFinishing());
    }

    private static List<LockPatternView.Cell> cells(int... dots) {
        List<LockPatternView.Cell> cells = new ArrayList<>();
        for (int dot : dots) {
            // Cell.of takes the row and then the column, the same numbering draw uses, so cells(Z)
            // names the cells that draw touches for Z.
            cells.add(LockPatternView.Cell.of(dot / 3, dot % 3));
        }
        return cells;
    }

    /** Confirms the user's password on a login screen that the lock screens opened. */
    private static void confirmLogin(LoginActivity login) {
        // The login screen that the lock screens open comes filled with the logged-in phone,
        // masked to its first three and last four digits.
        assertEquals("138****2222", ((CEditText) login.findViewById(R.id.phone_editText)).getText());
        ((CEditText) login.findViewById(R.id.pwd_editText)).setText(PASSWORD);
        // The login answer comes from the backend, so callers wait for the screen to finish before
        // they check the lock state.
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void lockSetInSecurityCentreGuardsTheNextStart() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        host.guideSeen();
        host.login(PHONE, PASSWORD);
        // guideSeen above skips the guide, so launch lands straight on MainActivity.
        MainActivity main = (MainActivity) host.launch();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_fragment)).getChildAt(2)).getChildAt(2).performClick();
        // Lets the tab switch posted by the click run, so the tab's rightIcon exists before it is
        // clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rightIcon).performClick();
        Activity more = host.follow(main, MoreActivtiy.class);
        ((RecyclerView) more.findViewById(R.id.recyclerView)).findViewWithTag(3).performClick();
        // The list row tagged 3, clicked just above, is the one that started the security centre.
        PasswordManageActivity manage = (PasswordManageActivity) host.follow(more, PasswordManageActivity.class);
        // With no pattern saved, the reset row is hidden; it appears once a pattern is set.
        assertFalse(manage.findViewById(R.id.gesturepwdResetlayout).isShown());

        manage.findViewById(R.id.gesturepwd_guide_switchview).performClick();
        Activity create = host.follow(manage, CreateGesturePasswordActivity.class);
        create(create, Z);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(lockOn());
        // Finishing the create screen does not resume this one in the test, so onResume is called
        // by hand to make it read the lock state again.
        manage.onResume(); // back on the security centre
        assertTrue(manage.findViewById(R.id.gesturepwdResetlayout).isShown());

        // the next start asks for the pattern: the right one opens the app
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        // The loop above drains the intents started so far, so follow meets the unlock screen this
        // new start opens and not an older one.
        main = (MainActivity) host.launch();
        Activity unlock = host.follow(main, UnlockGesturePasswordActivity.class);
        assertEquals("138****2222", text(unlock, R.id.gesturepwd_unlock_phone));
        draw(unlock, R.id.gesturepwd_unlock_lockview, Z);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void securityCentreTurnsLockOffAndResetsItThroughLogin() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        host.login(PHONE, PASSWORD);
        // Opened directly with FINDPWD 2 instead of through the tabs, which the first test already
        // walks.
        PasswordManageActivity manage = host.open(PasswordManageActivity.class, new Intent().putExtra("FINDPWD", 2));
        manage.findViewById(R.id.gesturepwd_guide_switchview).performClick();
        // L is the first pattern, so the reset below can show that Z replaces it.
        create(host.follow(manage, CreateGesturePasswordActivity.class), L);
        manage.onResume();

        // reset: the login password, then a new pattern takes the old one's place
        manage.findViewById(R.id.gesturepwd_guide_reset).performClick();
        LoginActivity login = (LoginActivity) host.follow(manage, LoginActivity.class);
        assertEquals("重置手势密码", text(login, R.id.title));
        confirmLogin(login);
        // Waits up to 10 000 ms, because the login answer comes from the backend on another
        // thread.
        host.await(login::isFinishing, 10000);
        // The confirmed login already turns the old lock off, before any new pattern is drawn.
        assertFalse(lockOn());
        create(host.follow(login, CreateGesturePasswordActivity.class), Z);
        assertTrue(lockOn());
        assertTrue(EsunApplication.getInstance().getLockPatternUtils().checkPattern(cells(Z)));
        assertFalse(EsunApplication.getInstance().getLockPatternUtils().checkPattern(cells(L)));

        // off: the login password, then the lock is gone
        manage.onResume();
        manage.findViewById(R.id.gesturepwd_guide_switchview).performClick();
        // Kept so that the login's result can be handed back below against this same request.
        ShadowActivity.IntentForResult started = shadowOf(manage).getNextStartedActivityForResult();
        login = (LoginActivity) host.follow(manage, LoginActivity.class);
        assertEquals("关闭手势密码", text(login, R.id.title));
        confirmLogin(login);
        host.await(login::isFinishing, 10000);
        // The login alone leaves the lock on; it goes off only when the security centre receives
        // the login's result.
        assertTrue(lockOn());
        // Robolectric does not pass a finished screen's result back on its own, so the login's
        // result code and data are delivered here by hand.
        shadowOf(manage).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertFalse(SharePreferenceUtils.getBoolean("BOOLEAN_ON"));
        assertFalse(EsunApplication.getInstance().getLockPatternUtils().savedPatternExists());
        assertFalse(manage.findViewById(R.id.gesturepwdResetlayout).isShown());
    }

    @Test
    public void patternNeedsFourDotsAndConfirmationAndFiveMissesLeadToLogin() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        host.login(PHONE, PASSWORD);
        // Opened directly, so only the create screen's own checks are tested.
        Activity create = host.open(CreateGesturePasswordActivity.class, new Intent().putExtra("IS_SHOW_LEFTICON", 1));
        // Three dots are below the four-dot minimum, so they are rejected without starting a
        // confirmation.
        draw(create, R.id.gesturepwd_create_lockview, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(create, R.id.gesturepwd_create_text));
        draw(create, R.id.gesturepwd_create_lockview, L);
        assertEquals("请再次绘制解锁图案", text(create, R.id.gesturepwd_create_text));
        // Z does not match the first pattern L, and the lock stays off.
        draw(create, R.id.gesturepwd_create_lockview, Z);
        assertEquals("与上次绘制不一致，请重新绘制", text(create, R.id.gesturepwd_create_text));
        assertFalse(lockOn());
        // The first pattern survives the mismatch, so drawing L again confirms it and finishes the
        // screen.
        draw(create, R.id.gesturepwd_create_lockview, L);
        assertTrue(create.isFinishing());
        assertTrue(lockOn());

        // unlocking: a short pattern costs no try; the fifth wrong one locks the pattern for 30 s
        Activity unlock = host.open(UnlockGesturePasswordActivity.class, new Intent());
        // A two-dot pattern is rejected for its length and does not use one of the five tries.
        draw(unlock, R.id.gesturepwd_unlock_lockview, 0, 1);
        assertEquals("至少连接4个点，请重新绘制", text(unlock, R.id.gesturepwd_unlock_text));
        // Each wrong Z lowers the tries left by one: miss 1 leaves 4 and miss 5 leaves 0.
        for (int miss = 1; miss <= 5; miss++) {
            draw(unlock, R.id.gesturepwd_unlock_lockview, Z);
            assertEquals("手势密码错误，您还可以尝试" + (5 - miss) + "次", text(unlock, R.id.gesturepwd_unlock_text));
        }
        // The fifth miss also opens a MessageDialog that leads to the login.
        Dialog toLogin = ShadowDialog.getLatestDialog();
        assertTrue(toLogin instanceof MessageDialog && toLogin.isShowing());
        // Two seconds into the 30 s lockout, the message counts down to 29.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("29 秒后重试", text(unlock, R.id.gesturepwd_unlock_text));
        // During the lockout even the right pattern L does not finish the screen.
        draw(unlock, R.id.gesturepwd_unlock_lockview, L);
        assertFalse(unlock.isFinishing());
        // Once the lockout has passed, the count is back at five, so the next wrong Z leaves 4.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        draw(unlock, R.id.gesturepwd_unlock_lockview, Z);
        assertEquals("手势密码错误，您还可以尝试4次", text(unlock, R.id.gesturepwd_unlock_text));

        // the dialog leads to the login password, then to a new pattern
        toLogin.findViewById(R.id.message_dialog_textview).performClick();
        assertTrue(unlock.isFinishing());
        LoginActivity login = (LoginActivity) host.follow(unlock, LoginActivity.class);
        confirmLogin(login);
        host.await(login::isFinishing, 10000);
        // A login reached from the lockout turns the lock off, and the finished login opens the
        // create screen for a new pattern.
        assertFalse(lockOn());
        host.follow(login, CreateGesturePasswordActivity.class);
    }
}
