/*
 * Opens VoucherActivity for a user of host.backend and reads each of its three tab pages as row
 * strings. The tests check which vouchers land under usable, used and expired, what an empty tab
 * shows, where a usable voucher leads and how a guest is sent to login first. Voucher states are
 * set beforehand by editing the backend user's voucher JSON. tab taps a tab header, settles the
 * host and reads the rows of the page that page finds among the pager's fragments.
 */
package com.melletra.m.ui.main;

import static com.melletra.m.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melletra.m.AppHost;
import com.melletra.m.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The vouchers screen (VoucherActivity) and its three tabs, fed by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoucherActivityTest {

    static final String PHONE = "13800002222";
    static final String PASSWORD = "abc12345";
    /**
     * Computed once when the class loads; validity rows print the date in this ISO form after
     * their fixed prefix.
     */
    static final String IN_30_DAYS = LocalDate.now().plusDays(30).toString();

    private final AppHost host = new AppHost();

    @After
    public void stopBackend() {
        host.stop();
    }

    /** The rows of tab index (tapped first): "money|name|limit|validity", with "|stamp" when a state stamp is drawn. */
    static List<String> tab(AppHost host, VoucherActivity screen, int index) {
        ((ViewGroup) screen.findViewById(R.id.menuTags)).getChildAt(index).performClick();
        // Settling lets the tapped tab's page load before its list is read.
        host.settle();
        ViewGroup list = page(screen, index).findViewById(R.id.recyclerView);
        AppHost.rows(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes its four text fields joined by "|", such as "50|...|...|..." for
            // the first usable voucher, with "|stamp" added only when itemstate_view holds a
            // drawable.
            rows.add(String.join("|", text(row, R.id.balance_textView), text(row, R.id.msg_textView),
                    text(row, R.id.hint2), text(row, R.id.validity_textView))
                    + (((ImageView) row.findViewById(R.id.itemstate_view)).getDrawable() != null ? "|stamp" : ""));
        }
        return rows;
    }

    /** The page the pager shows for tab index. */
    static View page(VoucherActivity screen, int index) {
        // A pager page is found by the fragment tag FragmentPagerAdapter gives it,
        // "android:switcher:" + pager id + ":" + position, so index must be a position the pager
        // has already created.
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.contentPager + ":" + index).getView();
    }

    @Test
    public void accountRowShowsUsableUsedAndExpiredVouchers() {
        host.backend.addUser(PHONE, PASSWORD, "1000");
        // the 20 yuan gift was used by an investment; one more voucher ran out yesterday
        host.backend.user(PHONE).vouchers.get(1).addProperty("used", true);
        // deepCopy keeps the other fields of voucher 0, so only money and expiry differ and the
        // row reads like the first voucher.
        JsonObject expired = host.backend.user(PHONE).vouchers.get(0).deepCopy();
        expired.addProperty("money", "8.5");
        expired.addProperty("exp_time", LocalDate.now().minusDays(1).toString());
        host.backend.user(PHONE).vouchers.add(expired);

        VoucherActivity screen = (VoucherActivity) host.openFromAccountTab(PHONE, PASSWORD, "代金券");
        assertEquals(Arrays.asList("50|注册红包|*满5000元可用|有效期至" + IN_30_DAYS), tab(host, screen, 0));
        // The used voucher is the only row drawn with the state stamp.
        assertEquals(Arrays.asList("20|注册红包|*满2000元可用|有效期至" + IN_30_DAYS + "|stamp"), tab(host, screen, 1));
        // Money is set as "8.5" and shown with two decimals, "8.50"; the voucher that expired
        // yesterday goes to the third tab.
        assertEquals(Arrays.asList("8.50|注册红包|*满5000元可用|有效期至" + LocalDate.now().minusDays(1)), tab(host, screen, 2));
        // opening the screen marks the vouchers seen
        assertTrue(host.backend.user(PHONE).vouchers.stream().allMatch(v -> v.get("seen").getAsBoolean()));
    }

    @Test
    public void aUsableVoucherLeadsToTheProductsAndEmptyTabsSayNoRecords() {
        host.backend.addUser(PHONE, PASSWORD, "1000");
        // Removing voucher 1 leaves one usable voucher and nothing used or expired.
        host.backend.user(PHONE).vouchers.remove(1);
        VoucherActivity screen = (VoucherActivity) host.openFromAccountTab(PHONE, PASSWORD, "代金券");
        for (int index : new int[]{1, 2}) {
            assertEquals(0, tab(host, screen, index).size());
            View empty = page(screen, index).findViewById(R.id.emptyView);
            assertTrue(empty.isShown());
            assertEquals("暂无记录", text(empty, R.id.emptyMsg));
        }

        tab(host, screen, 0);
        ((ViewGroup) page(screen, 0).findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Tapping a usable voucher closes the screen and sends the VOUCHER_ACTION broadcast.
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(screen.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.ealicai.android.VOUCHER_ACTION".equals(sent.getAction())));
    }

    @Test
    public void opensBeforeAnyStartHasKeptTheVoucherRatio() {
        host.backend.addUser(PHONE, PASSWORD, "1000");
        host.login(PHONE, PASSWORD);
        VoucherActivity screen = host.open(VoucherActivity.class, new Intent());
        // Logged in but with the app never launched, the two vouchers of a new user still show in
        // the usable tab.
        assertEquals(2, tab(host, screen, 0).size());
    }

    @Test
    public void aGuestLogsInFirstAndWithoutLoginTheScreenCloses() {
        host.backend.addUser(PHONE, PASSWORD, "1000");
        host.guideSeen();
        host.launch(); // the start keeps the config the voucher hint reads
        VoucherActivity screen = host.open(VoucherActivity.class, new Intent());
        // The screen asks for login with startActivityForResult and LOGINTYPERESULT 2; results are
        // handed back to it directly through its shadow.
        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("LOGINTYPERESULT", 0));
        shadowOf(screen).receiveResult(login, Activity.RESULT_CANCELED, null);
        // A cancelled login closes the screen.
        assertTrue(screen.isFinishing());

        screen = host.open(VoucherActivity.class, new Intent());
        login = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The login is made on the host before the OK result arrives, so the screen loads as a
        // logged-in user.
        host.login(PHONE, PASSWORD);
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, new Intent());
        host.settle();
        assertEquals(2, tab(host, screen, 0).size());
    }
}
