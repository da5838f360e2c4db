/*
 * Tests the depository flows: opening an account from a real name and ID, changing the card's
 * reserved phone, unbinding the card by email, and where the result screen leads. The depository's
 * pages are not loaded by the WebView here. Instead, post replays what the browser screen would
 * send, submitPage fills the returned form, and the answer's script call is made on the WebView's
 * registered bridge by reflection. Screens are opened and followed through host, and checks on
 * stored data read the backend user's depository object.
 */
package com.melletra.m.ui.main.depository;

import static com.melletra.m.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melletra.m.AppHost;
import com.melletra.m.R;
import com.melletra.m.ui.main.MainActivity;
import com.melletra.m.ui.main.RechargeActivity;
import com.melletra.m.widget.CEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Xiamen depository: opening the account on the depository's page, the card's reserved phone, unbinding the card. */
@RunWith(RobolectricTestRunner.class)
public class DepositoryTest {

    /**
     * Credentials for the user loggedIn creates with a zero balance.
     */
    private static final String PHONE = "13800005555";
    private static final String PASSWORD = "abc12345";

    private final AppHost host = new AppHost();

    @After
    public void stopBackend() {
        host.stop();
    }

    private void loggedIn() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        host.login(PHONE, PASSWORD);
    }

    /** The user's depository account opened with a card reserved to cardPhone. */
    private void opened(String cardPhone) {
        // Only cardno and phone are set; unbinding removes cardno, and the refusal test also
        // removes it by hand.
        JsonObject depository = new JsonObject();
        depository.addProperty("cardno", "6222020200001234");
        depository.addProperty("phone", cardPhone);
        host.backend.user(PHONE).depository = depository;
    }

    private Activity tapAndFollow(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Settling first lets the click's request and the screen start it triggers finish before
        // follow picks up the started screen.
        host.settle();
        return host.follow(screen);
    }

    /** What the WebView does with a page: posts the form to url, returns the page the stand-in answers. */
    private static String post(String url, String form) throws Exception {
        // setDoOutput makes the connection send a POST with the form as its body; the body is
        // written before the response is read.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            // transferTo copies the whole response, so the page comes back as one string, decoded
            // as UTF-8.
            in.transferTo(body);
        }
        return body.toString("UTF-8");
    }

    /** The depository's page in the browser screen, as it loads what the screen posts. */
    private static String page(XiaMenBrowserActivity browser) throws Exception {
        // The browser screen keeps the URL and post data it would load; posting them returns the
        // page the WebView would show.
        return post(browser.pageUrl, browser.postData);
    }

    /**
     * Submits the page's form with the fields the user fills in and runs the answer's call of the app's bridge;
     * the result screen it opens.
     */
    private XiaMenResultActivity submitPage(XiaMenBrowserActivity browser, String page, String fields) throws Exception {
        // Captures the form's action and the numeric order number from the hidden field that
        // directly follows the form tag; any other layout fails with the page as the message.
        Matcher form = Pattern.compile("action=\"([^\"]+)\"><input type=\"hidden\" name=\"orderNo\" value=\"(\\d+)\"").matcher(page);
        assertTrue(page, form.find());
        // The action is resolved against the page URL, so a relative action lands on the same
        // host; the order number goes first, then the user's fields.
        String answer = post(new URL(new URL(browser.pageUrl), form.group(1)).toString(), "orderNo=" + form.group(2) + "&" + fields);
        // Matches a bridge call with a one-digit status and a word flag; a call with status 1 and
        // flag RECHARGE gives groups 1 and RECHARGE.
        Matcher call = Pattern.compile("webonback\\.xiamenAction\\((\\d), '(\\w+)'\\)").matcher(answer);
        assertTrue(answer, call.find());
        bridge(browser, Integer.parseInt(call.group(1)), call.group(2));
        // The bridge call starts the result screen from the browser, which follow then opens.
        return (XiaMenResultActivity) host.follow(browser);
    }

    private static void bridge(XiaMenBrowserActivity browser, int status, String flag) throws Exception {
        // Looks up the object the screen registered under the name webonback, as the page script
        // would.
        Object bridge = shadowOf(browser.webView).getJavascriptInterface("webonback");
        java.lang.reflect.Method action = bridge.getClass().getMethod("xiamenAction", int.class, String.class);
        // setAccessible lets invoke work even when the bridge's class itself is not public.
        action.setAccessible(true);
        action.invoke(bridge, status, flag);
    }

    /** The message the app's own toast (DialogUtil) shows last. */
    private static String dialogMessage() {
        // Takes the latest dialog, so it must be called right after the action that shows the
        // message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msgTextView)).getText().toString();
    }

    @Test
    public void openAccountFromNameAndIdThroughTheDepositoryPage() throws Exception {
        loggedIn();
        OpenXiamenAuthActivity auth = host.open(OpenXiamenAuthActivity.class, new Intent());
        ((EditText) auth.findViewById(R.id.realname_editText)).setText("张三");
        ((EditText) auth.findViewById(R.id.idcard_editText)).setText("110101199001011234");
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // the device has been up a while
        JumpXiaMenActivity jump = (JumpXiaMenActivity) tapAndFollow(auth, R.id.commit_button);
        // The jump screen starts nothing at once; after one more second it has finished and the
        // browser has been started.
        assertNull(shadowOf(jump).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(jump.isFinishing());
        XiaMenBrowserActivity browser = (XiaMenBrowserActivity) host.follow(jump);
        assertEquals("开通存管账户", text(browser, R.id.title));
        assertEquals(host.backend.baseUrl() + "/cgt/page.htm", browser.pageUrl);
        // plain-http scripts are kept off the bank's https pages
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, browser.webView.getSettings().getMixedContentMode());

        // Posting a card number and a mobile on the page opens the account; the backend then holds
        // that mobile and the name typed on the auth screen.
        XiaMenResultActivity result = submitPage(browser, page(browser), "cardNo=6222020200001234&mobile=13900001111");
        assertEquals("银行存管账户开通成功", text(result, R.id.msgTextViewHint1));
        assertEquals("完成", text(result, R.id.payTextView));
        assertEquals("13900001111", host.backend.user(PHONE).depository.get("phone").getAsString());
        assertEquals("张三", host.backend.user(PHONE).name);
        result.findViewById(R.id.payTextView).performClick();
        Intent main = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Finishing leads to the main screen at index 2.
        assertEquals(2, main.getIntExtra("CUR_INDEX", 0));
    }

    @Test
    public void openAccountRefusals() throws Exception {
        loggedIn();
        // The user is already verified under another name and ID, so the typed ones must match
        // those.
        host.backend.user(PHONE).name = "李四";
        host.backend.user(PHONE).idNo = "110101199001015678";
        // Marks the screen as opened from login, which changes what leaving it does.
        Intent fromLogin = new Intent().putExtra("parentActivity", "LoginActivity");
        OpenXiamenAuthActivity auth = host.open(OpenXiamenAuthActivity.class, fromLogin);
        ((EditText) auth.findViewById(R.id.realname_editText)).setText("张三");
        // The commit button stays disabled until the ID is filled in as well.
        assertFalse(auth.findViewById(R.id.commit_button).isEnabled());
        ((EditText) auth.findViewById(R.id.idcard_editText)).setText("110101199001011234");
        auth.findViewById(R.id.commit_button).performClick();
        host.settle();
        assertEquals("姓名或身份证号与实名认证信息不一致", dialogMessage());
        // A mismatch stops on the screen with a message and starts nothing.
        assertNull(shadowOf(auth).getNextStartedActivity());

        // the real name's own ID, a card number the depository refuses: the page reports a failed opening
        ((EditText) auth.findViewById(R.id.realname_editText)).setText("李四");
        ((EditText) auth.findViewById(R.id.idcard_editText)).setText("110101199001015678");
        JumpXiaMenActivity jump = (JumpXiaMenActivity) tapAndFollow(auth, R.id.commit_button);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        XiaMenBrowserActivity browser = (XiaMenBrowserActivity) host.follow(jump);
        // A matching name and ID reach the page, where a card number with a dash is refused, so no
        // depository account is stored.
        XiaMenResultActivity result = submitPage(browser, page(browser), "cardNo=62-22&mobile=13900001111");
        assertEquals("银行存管账户开通失败", text(result, R.id.msgTextViewHint1));
        assertNull(host.backend.user(PHONE).depository);

        // leaving the screen opened from login announces the login
        auth.findViewById(R.id.leftIcon).performClick();
        assertTrue(auth.isFinishing());
        // Leaving sends the login broadcast, the first broadcast of the test.
        assertEquals("com.ealicai.android.LOGIN_ACTION",
                shadowOf((Application) AppHost.context()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void changeTheCardsReservedPhoneOnTheDepositoryPage() throws Exception {
        loggedIn();
        opened("13900001111");
        ResetPhoneActivity screen = host.open(ResetPhoneActivity.class, new Intent().putExtra("CARD_PHONE", "13900001111"));
        // The current phone comes from the CARD_PHONE extra.
        assertEquals("当前预留手机号:13900001111", text(screen, R.id.hintTextView));
        ((CEditText) screen.findViewById(R.id.phone_editText)).setText("13900002222");
        XiaMenBrowserActivity browser = (XiaMenBrowserActivity) tapAndFollow(screen, R.id.pay_button);
        assertEquals("修改预留手机号", text(browser, R.id.title));

        String page = page(browser);
        // The page sends the code to the new phone, and the code the backend last sent there is
        // posted back.
        assertTrue(page, page.contains("验证码已发送至13900002222"));
        XiaMenResultActivity result = submitPage(browser, page, "smsCode=" + host.backend.lastSmsCode("13900002222"));
        assertEquals("您已成功变更预留手机号", text(result, R.id.msgTextViewHint2));
        assertEquals("13900002222", host.backend.user(PHONE).depository.get("phone").getAsString());
    }

    @Test
    public void unbindTheCardByEmail() {
        loggedIn();
        opened("13900001111");
        UnbundingCardActivity screen = host.open(UnbundingCardActivity.class, new Intent());
        ((CEditText) screen.findViewById(R.id.email_editText)).setText("zhang@example.com");
        screen.findViewById(R.id.reg_button).performClick();
        host.await(() -> ShadowToast.getLatestToast() != null, 10000);
        // The toast echoes the email the result goes to, and the card number is dropped from the
        // depository.
        assertEquals("解绑申请已提交，结果将发送至zhang@example.com", ShadowToast.getTextOfLatestToast());
        assertFalse(host.backend.user(PHONE).depository.has("cardno"));
        // The screen closes on its own within half a second of the toast.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void phoneAndUnbindRefusals() throws Exception {
        loggedIn();
        opened("13900001111");
        ResetPhoneActivity screen = host.open(ResetPhoneActivity.class, new Intent().putExtra("CARD_PHONE", "13900001111"));
        CEditText phone = screen.findViewById(R.id.phone_editText);
        phone.setText("1390000");
        // A seven-digit phone keeps the submit button disabled.
        assertFalse(screen.findViewById(R.id.pay_button).isEnabled());
        // a wrong code on the depository's page: the change failed
        phone.setText("13900002222");
        XiaMenBrowserActivity browser = (XiaMenBrowserActivity) tapAndFollow(screen, R.id.pay_button);
        // A wrong code on the page leads to the failed-change message.
        assertEquals("您修改预留手机号失败", text(submitPage(browser, page(browser), "smsCode=000000x"), R.id.msgTextViewHint2));
        // the phone the card has already: the server refuses, the screen gives way to the failure page
        phone.setText("13900001111");
        // The phone already reserved is refused by the server before any page opens, so the reset
        // screen goes straight to the failure result and finishes.
        XiaMenResultActivity refused = (XiaMenResultActivity) tapAndFollow(screen, R.id.pay_button);
        assertEquals(XiaMenEnum.FAIL_SUCCESS.getMassage(), text(refused, R.id.msgTextViewHint1));
        assertTrue(screen.isFinishing());
        assertEquals("13900001111", host.backend.user(PHONE).depository.get("phone").getAsString());

        UnbundingCardActivity unbind = host.open(UnbundingCardActivity.class, new Intent());
        ((CEditText) unbind.findViewById(R.id.email_editText)).setText("zhang@");
        unbind.findViewById(R.id.reg_button).performClick();
        // A malformed email is caught on the screen and shown in the app's own dialog.
        assertEquals("邮箱格式不正确！", dialogMessage());
        // Runs pending main-thread work before the next attempt.
        ShadowLooper.idleMainLooper();
        // Without a card number the request is refused with a toast, and the screen is still open
        // a second later.
        host.backend.user(PHONE).depository.remove("cardno");
        ((CEditText) unbind.findViewById(R.id.email_editText)).setText("zhang@example.com");
        unbind.findViewById(R.id.reg_button).performClick();
        host.await(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals("您尚未在存管账户绑定银行卡", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(unbind.isFinishing());
    }

    /** The result screen's button (and back arrow) after a recharge: where each result leads. */
    @Test
    public void resultScreenLeadsOnByResult() throws Exception {
        // AUTHRECHARGE 1 marks the page as an authorised recharge; DATA is empty because the
        // bridge is called directly.
        Intent page = new Intent().putExtra("TITLENAME", "充值").putExtra("WEBURL", host.backend.baseUrl() + "/cgt/page.htm")
                .putExtra("DATA", "").putExtra("AUTHRECHARGE", 1);
        XiaMenBrowserActivity browser = host.open(XiaMenBrowserActivity.class, page);
        // Status 1 with flag RECHARGE gives the unknown-result screen, whose button leads back to
        // recharging with the authorised-recharge flag.
        bridge(browser, 1, "RECHARGE");
        XiaMenResultActivity result = (XiaMenResultActivity) host.follow(browser);
        assertEquals("充值结果未知", text(result, R.id.msgTextViewHint1));
        result.findViewById(R.id.payTextView).performClick();
        Intent recharge = shadowOf(result).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertTrue(recharge.getBooleanExtra("IS_AUTH_RECHARGE", false));

        // A failed recharge's back arrow only finishes the screen.
        result = host.open(XiaMenResultActivity.class, new Intent().putExtra("RESULT", XiaMenEnum.RECHARGE_FAIL));
        result.findViewById(R.id.leftIcon).performClick();
        assertTrue(result.isFinishing());
        assertNull(shadowOf(result).getNextStartedActivity());

        // A successful recharge's button goes to the main screen with CUR_INDEX_TAB -1, showing
        // the account tab and hiding home.
        result = host.open(XiaMenResultActivity.class, new Intent().putExtra("RESULT", XiaMenEnum.RECHARGE_SUCCESS));
        MainActivity main = (MainActivity) tapAndFollow(result, R.id.payTextView);
        assertEquals(-1, main.getIntent().getIntExtra("CUR_INDEX_TAB", 0));
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("account").isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isHidden());
    }
}
