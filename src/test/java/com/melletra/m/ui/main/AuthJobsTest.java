/*
 * Runs the login, register and forgotten-password journeys from the app's launch against the
 * backend, and shares its helpers with AuthChecksTest. Screens are reached by tapping and
 * host.follow. tap reads Volley's in-flight request set by reflection and waits until every
 * request sent so far is answered, so assertions never run ahead of the backend. Image and SMS
 * codes are never guessed: typeImageCode and typeSmsCode type the values the backend recorded.
 * Each journey ends by checking both the user the backend stored and the account tab the main
 * shell shows.
 */
package com.melletra.m.ui.main;

import static com.melletra.m.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.melletra.m.AppHost;
import com.melletra.m.R;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.CEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/** From the app's start against the stand-in: login, register, forgot login password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AuthJobsTest {

    /**
     * Package-visible so AuthChecksTest uses the same user.
     */
    static final String PHONE = "13800002222";
    static final String PASSWORD = "abc12345";

    private final AppHost host = new AppHost();
    /**
     * Set only by loginFromStart. accountTabShows and rowValue read it, so they work only in tests
     * that started from launch.
     */
    private MainActivity main;

    @After
    public void stopBackend() {
        host.stop();
    }

    /** The app from its start, the account tab tapped: the login screen it opens. */
    private LoginActivity loginFromStart() {
        // guideSeen is called before launch, and the launched activity is then cast to
        // MainActivity.
        host.guideSeen();
        main = (MainActivity) host.launch();
        ViewGroup tabs = main.findViewById(R.id.bottom_fragment);
        ((ViewGroup) tabs.getChildAt(2)).getChildAt(2).performClick();
        host.settle();
        Activity next;
        // Each follow takes the next screen main started, until one is the login screen.
        while (!((next = host.follow(main)) instanceof LoginActivity)) {
            continue; // the home tab's adverts come first
        }
        return (LoginActivity) next;
    }

    /** The screen's input id: an EditText, or the one inside a CEditText. */
    static EditText field(Activity screen, int id) {
        View view = screen.findViewById(id);
        // A CEditText wraps its input, so the EditText with id etText inside it is returned and
        // setText and getError act on the real field.
        return view instanceof CEditText ? view.findViewById(R.id.etText) : (EditText) view;
    }

    static void type(Activity screen, int id, String text) {
        field(screen, id).setText(text);
    }

    /** Taps the view and waits until the requests sent so far have been answered to their screens. */
    static void tap(AppHost host, Activity screen, int id) {
        screen.findViewById(id).performClick();
        // The wait lasts up to 5000 ms, and the pending set is re-read on each poll.
        host.await(() -> pending(screen).isEmpty(), 5000);
    }

    /** The app's requests not yet answered (Volley keeps them until their answer is delivered). */
    private static Set<?> pending(Activity screen) {
        try {
            // Both fields are private: VolleyManager's requestQueue, and Volley's
            // RequestQueue.mCurrentRequests, which holds requests that were added and have not yet
            // finished.
            Field queue = VolleyManager.class.getDeclaredField("requestQueue");
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            queue.setAccessible(true);
            current.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(queue.get(VolleyManager.getInstance(screen)));
            // Volley changes this set while holding its lock, so the copy is taken under the same
            // lock to avoid a ConcurrentModificationException.
            synchronized (requests) {
                return new HashSet<>(requests);
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test as an AssertionError instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Once the screen's image code picture is no longer shown (null: none yet), types the code the stand-in made for it. */
    static void typeImageCode(AppHost host, Activity screen, Drawable shown) {
        ImageView picture = screen.findViewById(R.id.imgcode_get);
        // Waits up to 5000 ms, through host.live, for a picture that is not the one passed in.
        host.live(() -> picture.getDrawable() != null && picture.getDrawable() != shown, 5000);
        // lastImageCode belongs to the newest picture, so it is read only after that picture is
        // shown.
        type(screen, R.id.imgcode_editText, host.backend.lastImageCode());
    }

    /** Asks for the SMS code with the image code typed, and types the code the stand-in sent. */
    static void typeSmsCode(AppHost host, Activity screen, String phone) {
        tap(host, screen, R.id.code_get);
        // A separate wait, because the SMS code is something the backend records rather than an
        // answer delivered to a screen.
        host.await(() -> host.backend.lastSmsCode(phone) != null, 10000);
        type(screen, R.id.code_editText, host.backend.lastSmsCode(phone));
    }

    private boolean accountTabShows(String balance) {
        // False while the fragment or its balance is still loading, so it serves as an await
        // condition.
        return main.getAccountFragment().isVisible()
                && balance.equals(((TextView) main.getAccountFragment().getView().findViewById(R.id.balance_textView)).getText().toString());
    }

    /** The value a row of the account tab shows. */
    private String rowValue(String title) {
        RecyclerView rows = main.getAccountFragment().getView().findViewById(R.id.recyclerView);
        // Only laid-out rows are children; the tall h1000dp configuration keeps the account rows
        // on screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                return ((TextView) rows.getChildAt(i).findViewById(R.id.actionName)).getText().toString();
            }
        }
        // null when no laid-out row has that title.
        return null;
    }

    /** Registers phone from the register screen: the phone, the image and SMS codes, the password; the password screen. */
    static SetLoginPwdActivity register(AppHost host, RegActivity reg, String phone) {
        type(reg, R.id.phone_editText, phone);
        tap(host, reg, R.id.reg_button);
        EditPhoneCodeActivity code = (EditPhoneCodeActivity) host.follow(reg);
        typeImageCode(host, code, null);
        typeSmsCode(host, code, phone);
        // After the SMS code is sent, the button counts down 90 seconds before a resend.
        assertEquals("90秒后重发", text(code, R.id.code_get));
        tap(host, code, R.id.next_button);
        SetLoginPwdActivity set = (SetLoginPwdActivity) host.follow(code);
        type(set, R.id.new_editText, PASSWORD);
        type(set, R.id.new2_editText, PASSWORD);
        // Returns the password screen so the caller can check it finished.
        tap(host, set, R.id.reg_button);
        return set;
    }

    @Test
    public void loginShowsTheUsersAccount() {
        // The third value, 321, is the balance the account tab shows as 321.00.
        host.backend.addUser(PHONE, PASSWORD, "321");
        LoginActivity login = loginFromStart();
        type(login, R.id.phone_editText, PHONE);
        type(login, R.id.pwd_editText, PASSWORD);
        tap(host, login, R.id.login_button);
        // A successful login finishes the login screen.
        assertTrue(login.isFinishing());
        assertEquals(host.backend.user(PHONE).uid, UserCache.getUser(login).getUid());
        host.await(() -> accountTabShows("321.00"), 10000);
        // Checked again after the wait, so the test fails if the balance never showed.
        assertTrue(accountTabShows("321.00"));
    }

    @Test
    public void registerLogsTheNewUserInToTheMainShell() {
        LoginActivity login = loginFromStart();
        // The login screen's right view leads to registration.
        tap(host, login, R.id.right);
        RegActivity reg = (RegActivity) host.follow(login);
        SetLoginPwdActivity set = register(host, reg, PHONE);

        // the stand-in has the user, the app has logged it in; the shell shows its account and no screen of the chain stays
        assertEquals(PASSWORD, host.backend.user(PHONE).password);
        // The uid the app cached matches the user the backend created.
        assertEquals(host.backend.user(PHONE).uid, UserCache.getUser(set).getUid());
        // The login, register and password screens have all finished.
        assertTrue(login.isFinishing() && reg.isFinishing() && set.isFinishing());
        // Waits for the balance and the voucher row together.
        host.await(() -> accountTabShows("0.00") && "70.00".equals(rowValue("代金券")), 10000);
        assertTrue(accountTabShows("0.00"));
        assertEquals("70.00", rowValue("代金券"));
        // The experience-fund row shows the amount the backend gives a new user.
        assertEquals("8,888.00", rowValue("体验金"));
    }

    @Test
    public void forgottenPasswordIsReplacedAndLogsIn() {
        host.backend.addUser(PHONE, PASSWORD, "50");
        LoginActivity login = loginFromStart();
        // remeberTextView leads to the find-password screen.
        tap(host, login, R.id.remeberTextView);
        FindLoginPwdActivity find = (FindLoginPwdActivity) host.follow(login);
        type(find, R.id.phone_editText, PHONE);
        tap(host, find, R.id.next_button);
        ResetPhoneCodePwdActivity reset = (ResetPhoneCodePwdActivity) host.follow(find);
        typeImageCode(host, reset, null);
        typeSmsCode(host, reset, PHONE);
        assertEquals("90秒后重发", text(reset, R.id.code_get));
        tap(host, reset, R.id.next_button);
        SetLoginPwdActivity set = (SetLoginPwdActivity) host.follow(reset);
        type(set, R.id.new_editText, "new12345");
        type(set, R.id.new2_editText, "new12345");
        tap(host, set, R.id.reg_button);
        assertTrue(set.isFinishing());
        // The reset also logs the user in: the cached uid is that user's.
        assertEquals(host.backend.user(PHONE).uid, UserCache.getUser(set).getUid());
        host.await(() -> accountTabShows("50.00"), 10000);
        assertTrue(accountTabShows("50.00"));

        // the old password no longer logs in, the new one does
        UserCache.clear(set);
        LoginActivity again = host.open(LoginActivity.class, null);
        type(again, R.id.phone_editText, PHONE);
        type(again, R.id.pwd_editText, PASSWORD);
        tap(host, again, R.id.login_button);
        // The old password brings up the inline notice with the backend's message.
        assertEquals("手机号或密码错误", text(again, R.id.passwordErrorNotifyTextView1));
        type(again, R.id.pwd_editText, "new12345");
        tap(host, again, R.id.login_button);
        assertTrue(again.isFinishing());
        // The new password logs in and finishes the login screen.
        assertTrue(UserCache.isLoggedIn(UserCache.getUser(again)));
    }
}
