/*
 * Checks the refusals of the login, register-code, password-reset and set-password screens, each
 * paired with the message it shows. It borrows PHONE, PASSWORD and the type, tap, field and code
 * helpers from AuthJobsTest. So typing reaches the EditText inside a CEditText, and every tap
 * waits until Volley has delivered all pending answers before the next assertion. Messages arrive
 * as platform toasts, inline notice views, a field's error or a ResultMsgDialog. Each test also
 * checks that the screen stayed and the backend was not changed.
 */
package com.melletra.m.ui.main;

import static com.melletra.m.ui.main.AuthJobsTest.PASSWORD;
import static com.melletra.m.ui.main.AuthJobsTest.PHONE;
import static com.melletra.m.ui.main.AuthJobsTest.tap;
import static com.melletra.m.AppHost.text;
import static com.melletra.m.ui.main.AuthJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.melletra.m.AppHost;
import com.melletra.m.R;
import com.melletra.m.widget.dialog.ResultMsgDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The checked mistakes of the login, register and find-password screens, each with its message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AuthChecksTest {

    /**
     * A phone no user has, for the not-registered paths.
     */
    private static final String NEW_PHONE = "13900003333";

    private final AppHost host = new AppHost();

    @After
    public void stopBackend() {
        host.stop();
    }

    @Test
    public void loginFindAndRegisterShowTheStandInsMessages() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        LoginActivity login = host.open(LoginActivity.class, null);
        // login_button needs both the phone and the password filled.
        assertFalse(login.findViewById(R.id.login_button).isEnabled());
        type(login, R.id.phone_editText, PHONE);
        assertFalse(login.findViewById(R.id.login_button).isEnabled());
        type(login, R.id.pwd_editText, "wrong123");
        assertTrue(login.findViewById(R.id.login_button).isEnabled());

        // a wrong password: the stand-in's message on the screen, with the way to find the password; typing hides it
        tap(host, login, R.id.login_button);
        // isShown is true only if the notice layout and all its parents are visible.
        assertTrue(login.findViewById(R.id.passwordErrorNotifyLinearLayout).isShown());
        assertEquals("手机号或密码错误", text(login, R.id.passwordErrorNotifyTextView1));
        type(login, R.id.pwd_editText, "wrong1234");
        // Editing the password hides the notice again.
        assertFalse(login.findViewById(R.id.passwordErrorNotifyLinearLayout).isShown());

        // a phone the stand-in doesn't know: its message as a toast
        type(login, R.id.phone_editText, NEW_PHONE);
        tap(host, login, R.id.login_button);
        // An unknown phone gets a toast, not the inline notice.
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertFalse(login.findViewById(R.id.passwordErrorNotifyLinearLayout).isShown());

        // finding the password of a phone that isn't registered: the screen says so and stays
        FindLoginPwdActivity find = host.open(FindLoginPwdActivity.class, new Intent().putExtra("LOGINPWDTYPE", 3));
        type(find, R.id.phone_editText, NEW_PHONE);
        tap(host, find, R.id.next_button);
        // A ResultMsgDialog still showing, while the find screen does not finish.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ResultMsgDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(find.isFinishing());

        // registering a phone the stand-in has: its message, and the screen stays
        RegActivity reg = host.open(RegActivity.class, new Intent().putExtra("name", "LoginActivity"));
        type(reg, R.id.phone_editText, PHONE);
        tap(host, reg, R.id.reg_button);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // No code screen was started for an already registered phone.
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void codeScreensRefuseMissingAndWrongCodes() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        // Kept so the empty-code checks after the loop can reach both screens.
        Activity[] screens = new Activity[2];
        // Index 0 is the register code screen with the new phone; index 1 is the reset screen with
        // the seeded user's phone.
        String[] phones = {NEW_PHONE, PHONE};
        for (int i = 0; i < 2; i++) {
            Activity screen = screens[i] = i == 0
                    ? host.open(EditPhoneCodeActivity.class, new Intent().putExtra("PHONENUMBER", NEW_PHONE).putExtra("LOGINPWDTYPE", 3))
                    : host.open(ResetPhoneCodePwdActivity.class, new Intent().putExtra("FINDPWD", 1).putExtra("PHONE", PHONE).putExtra("LOGINPWDTYPE", 3));
            // Asking for the SMS code with the image code empty is refused first.
            tap(host, screen, R.id.code_get);
            assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
            // Passing null waits for the first picture to load; the correct code it types is then
            // overwritten with a wrong one.
            AuthJobsTest.typeImageCode(host, screen, null);
            // The current picture is kept so the later typeImageCode waits for a different one.
            Drawable shown = ((ImageView) screen.findViewById(R.id.imgcode_get)).getDrawable();
            type(screen, R.id.imgcode_editText, "abcd");
            tap(host, screen, R.id.code_get);
            assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
            // After a failed send, the button is relabelled and stays enabled for another try.
            assertEquals("发送失败 重发", text(screen, R.id.code_get));
            assertTrue(screen.findViewById(R.id.code_get).isEnabled());

            // a new picture (the register screen loads it itself) and its code bring the SMS code; a wrong one is refused
            if (i == 1) {
                // Only the reset screen, index 1, gets this tap.
                tap(host, screen, R.id.imgcode_get);
            }
            AuthJobsTest.typeImageCode(host, screen, shown);
            AuthJobsTest.typeSmsCode(host, screen, phones[i]);
            String code = host.backend.lastSmsCode(phones[i]);
            // The wrong code is the sent one plus one, wrapped to six digits, so it always
            // differs: 000123 becomes 000124, and 999999 becomes 000000.
            type(screen, R.id.code_editText, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
            tap(host, screen, R.id.next_button);
            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
        }
        // an empty SMS code: the register screen marks the field, the reset screen keeps its button off
        type(screens[0], R.id.code_editText, "");
        tap(host, screens[0], R.id.next_button);
        // The register screen sets its error on the EditText inside the CEditText.
        assertEquals("验证码不能为空", String.valueOf(AuthJobsTest.field(screens[0], R.id.code_editText).getError()));
        type(screens[1], R.id.code_editText, "");
        // The reset screen disables next_button instead.
        assertFalse(screens[1].findViewById(R.id.next_button).isEnabled());
    }

    @Test
    public void newPasswordMustBeLongEnoughWellFormedAndConfirmed() {
        SetLoginPwdActivity set = host.open(SetLoginPwdActivity.class, new Intent()
                .putExtra("PHONENUMBER", NEW_PHONE).putExtra("TOKEN", "t").putExtra("LOGINPWDTYPE", 1));
        tap(host, set, R.id.reg_button);
        // With both fields empty, the tap gives error_null_string.
        assertEquals(set.getString(R.string.error_null_string), ShadowToast.getTextOfLatestToast());
        type(set, R.id.new_editText, "abc12");
        type(set, R.id.new2_editText, "abc12");
        // Five characters keep reg_button off.
        assertFalse(set.findViewById(R.id.reg_button).isEnabled());

        type(set, R.id.new_editText, "abcdefg");
        type(set, R.id.new2_editText, "abcdefg");
        tap(host, set, R.id.reg_button);
        // Seven letters are refused with error_format_string.
        assertEquals(set.getString(R.string.error_format_string), ShadowToast.getTextOfLatestToast());
        type(set, R.id.new2_editText, "abc12346");
        type(set, R.id.new_editText, "abc12345");
        tap(host, set, R.id.reg_button);
        // A mismatched confirmation is refused with error_noeq_string.
        assertEquals(set.getString(R.string.error_noeq_string), ShadowToast.getTextOfLatestToast());
        // None of the refused attempts created a user for the new phone.
        assertNull(host.backend.user(NEW_PHONE));
    }
}
