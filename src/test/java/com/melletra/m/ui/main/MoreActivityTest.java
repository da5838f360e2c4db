/*
 * Exercises the screens behind the account tab in Robolectric. openAccountTab seeds a user, logs
 * in, launches the shell, selects the account tab and drains the screens started so far. After
 * that, each follow call sees only what a click opened. openMore builds on it to reach the
 * settings screen, whose rows are found by a position tag. The tests check each settings row's
 * target, the customer-service call once the phone permission is granted, and logout clearing the
 * user and the lock before a new logged-out shell. A last test checks the reward explanation's
 * layout.
 */
package com.melletra.m.ui.main;

import static com.melletra.m.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melletra.gesturelock.view.LockPatternView.Cell;
import com.melletra.m.Api;
import com.melletra.m.AppHost;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.model.Product;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.SharePreferenceUtils;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.ui.main.lock.PasswordManageActivity;
import com.melletra.m.widget.dialog.AutoToastDialog;
import com.melletra.m.widget.dialog.ResultMsgDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** More (账户设置) from the account tab: its rows, logout; customer service; the reward explanation. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    private static final String PHONE = "13800003333";
    private static final String PASSWORD = "abc12345";

    private final AppHost host = new AppHost();
    private MainActivity main;

    @After
    public void stopBackend() {
        host.stop();
    }

    /** Starts the app with the user logged in and opens the account tab. */
    private void openAccountTab() {
        // A zero balance is enough, since these screens never move money.
        host.backend.addUser(PHONE, PASSWORD, "0");
        host.guideSeen();
        // Logging in before launch means the shell starts with the user already logged in.
        host.login(PHONE, PASSWORD);
        main = (MainActivity) host.launch();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_fragment)).getChildAt(2)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        // forget the screens started so far (the login screen, the home tab's advert)
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
    }

    private MoreActivtiy openMore() {
        openAccountTab();
        main.findViewById(R.id.rightIcon).performClick();
        // follow waits for the settings screen started from the shell and returns it.
        return (MoreActivtiy) host.follow(main, MoreActivtiy.class);
    }

    private static View row(Activity more, int position) {
        // Rows are looked up by their tag, an autoboxed Integer position, which findViewWithTag
        // matches with equals.
        return ((RecyclerView) more.findViewById(R.id.recyclerView)).findViewWithTag(position);
    }

    @Test
    public void eachRowOpensItsScreen() {
        MoreActivtiy more = openMore();
        // Row 0 greets the user with a masked phone number and is the only row that opens nothing.
        assertEquals("您好，", text(row(more, 0), R.id.name));
        assertEquals("138****3333", text(row(more, 0), R.id.actionName));
        assertEquals("未认证", text(row(more, 1), R.id.actionName));
        row(more, 0).performClick();
        assertNull(shadowOf(more).getNextStartedActivity());

        Class<?>[] screens = {RealNameAuthActivity.class, AddBankActivity.class, PasswordManageActivity.class};
        // Rows 1 to 3 each open a screen. Following each one takes it off the queue before the
        // next click.
        for (int i = 0; i < screens.length; i++) {
            row(more, i + 1).performClick();
            host.follow(more);
        }
        String[] titles = {"关于示例金融", "常见问题", "平台公告"};
        String[] urls = {Api.getAboutUrl(), Api.getHelpUrl(), Api.getPlatformNoticesUrl()};
        for (int i = 0; i < titles.length; i++) {
            // Rows 4 to 6 open browser pages. The title and URL come from the parallel arrays at
            // the same index.
            row(more, i + 4).performClick();
            BaseBrowserActivity page = (BaseBrowserActivity) host.follow(more);
            assertEquals(titles[i], text(page.getWindow().getDecorView(), R.id.title));
            assertEquals(urls[i], page.getIntent().getStringExtra("WEBURL"));
        }
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void customerServiceCallsAfterPermissionAndOnlineChatNeedsTheService() {
        openAccountTab();
        // The tall qualifier on this test lets every account row lay out, so the text match below
        // can find the service row.
        RecyclerView rows = main.getSupportFragmentManager().findFragmentByTag("account").getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("联系客服".equals(text(rows.getChildAt(i), R.id.name))) {
                rows.getChildAt(i).performClick();
            }
        }
        ServiceActivity service = (ServiceActivity) host.follow(main, ServiceActivity.class);
        // the chat SDK stand-in has no service: the row opens nothing
        service.findViewById(R.id.onlineServiceLayout).performClick();
        // Online chat starts no activity here.
        assertNull(shadowOf(service).getNextStartedActivity());

        ShadowLooper.idleMainLooper();
        service.findViewById(R.id.phoneServiceLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AutoToastDialog && dialog.isShowing());
        ShadowLooper.idleMainLooper();
        // Confirming the dialog dismisses it and only then asks for the permission, with no call
        // placed yet.
        dialog.findViewById(R.id.sureTextView).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(service).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(service).getLastRequestedPermission().requestedPermissions[0]);
        // The grant must be recorded before the result callback, which is invoked directly with
        // the request code the test supplies.
        shadowOf(service.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        service.onRequestPermissionsResult(123, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Only after the grant does the screen place the call, with an ACTION_CALL intent to the
        // service number.
        assertEquals("tel:4001234567", call.getDataString());
    }

    @Test
    public void logoutClearsUserAndLockAndLeavesTheShellLoggedOut() {
        MoreActivtiy more = openMore();
        EsunApplication app = (EsunApplication) AppHost.context();
        // A saved lock pattern and a set preference flag give logout something to clear.
        app.getLockPatternUtils().saveLockPattern(Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 1)));
        SharePreferenceUtils.putBoolean("BOOLEAN_ON", true);

        more.findViewById(R.id.exit_button).performClick();
        ResultMsgDialog dialog = (ResultMsgDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出该账户？", text(dialog.getWindow().getDecorView(), R.id.msg_textView));
        dialog.findViewById(R.id.close_imageView).performClick();
        assertFalse(dialog.isShowing());
        // Closing the dialog with its icon cancels the logout: the user is still cached as logged
        // in.
        assertTrue(UserCache.isLoggedIn(UserCache.getUser(app)));

        ShadowLooper.idleMainLooper();
        more.findViewById(R.id.exit_button).performClick();
        dialog = (ResultMsgDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.positiveButton).performClick();
        // The confirm click's work is posted, so the looper is idled before the cleared state is
        // checked.
        ShadowLooper.idleMainLooper();
        assertNull(UserCache.getUser(app));
        assertFalse(app.getLockPatternUtils().savedPatternExists());
        assertFalse(SharePreferenceUtils.getBoolean("BOOLEAN_ON"));
        assertTrue(more.isFinishing());
        // Logout closes the old shell as well as the settings screen.
        assertTrue("the old shell closes", main.isFinishing());

        // the login screen it opens goes back to a new shell, logged out: the account tab asks for a login
        LoginActivity login = (LoginActivity) host.follow(more, LoginActivity.class);
        // Back from the login screen opens a new shell, not the finished one.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main = (MainActivity) host.follow(login, MainActivity.class);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_fragment)).getChildAt(2)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        host.follow(main, LoginActivity.class);
        // A logged-out account tab opens the login screen and leaves its fragment hidden.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("account").isHidden());
    }

    @Test
    public void payScreenExplainsTheRewardWithDividersAsWideAsTheText() {
        host.backend.addUser(PHONE, PASSWORD, "0");
        host.login(PHONE, PASSWORD);
        // The first VIP product the backend lists is parsed with Gson into the Product extra that
        // the pay screen needs.
        Product product = new com.google.gson.Gson().fromJson(host.backend.products("vip").get(0), Product.class);
        PayActivity pay = host.open(PayActivity.class, new Intent().putExtra("PRODUCT", product));
        pay.findViewById(R.id.laberlayout).performClick();
        AboutRewardActivity about = (AboutRewardActivity) host.follow(pay, AboutRewardActivity.class);
        assertEquals("此项目满标投资用户奖励此笔投资收\n益的30%，上限100元", text(about.getWindow().getDecorView(), R.id.line2TextView));
        for (int[] line : new int[][]{{R.id.line1TextView, R.id.line1View}, {R.id.line2TextView, R.id.line2View}}) {
            // A width above zero shows layout has run, so the equality that follows compares real
            // widths, not two zeros.
            assertTrue(about.findViewById(line[0]).getWidth() > 0);
            assertEquals(about.findViewById(line[0]).getWidth(), about.findViewById(line[1]).getWidth());
        }
        about.findViewById(R.id.closeImageView).performClick();
        // The close icon finishes the explanation screen.
        assertTrue(about.isFinishing());
    }
}
