/*
 * Drives the app's update check from three entry points: the start of MainActivity, the check row
 * on the More screen and the version row on the settings screen. Each test first sets the latest
 * version and update flags on host.backend, then triggers the check. The helpers shown and offered
 * find the update dialog among all recorded dialogs, and downloadIsRefused takes a dialog through
 * its download tap. startMain reopens MainActivity with the application's once-per-run check flag
 * cleared, and stopBackend stops the host after every test.
 */
package com.melletra.m.ui.main;

import static com.melletra.m.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melletra.m.AppHost;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.widget.dialog.OnlineUpdateDialog;
import com.melletra.m.widget.dialog.Toast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The update check: at start-up in MainActivity, from More's "检查更新" row and from the settings screen's
 * "版本更新", and the download it offers.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * The text the dialog's size field shows after a download that gave no installable package;
     * downloadIsRefused waits for exactly this string and then asserts it.
     */
    private static final String DOWNLOAD_FAILED = "文件不存在或者错误!";

    /**
     * JUnit makes a new instance for each test, so each test gets its own host and backend set-up,
     * and stopBackend stops it afterwards.
     */
    private final AppHost host = new AppHost();

    @After
    public void stopBackend() {
        host.stop();
    }

    /** The dialog of that kind shown last, or null: others, e.g. the first-install advert, may show over it. */
    private static <T extends Dialog> T shown(Class<T> kind) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks back from the newest entry, so with two update dialogs recorded (the start-up one
        // and one from More) the later one is returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (kind.isInstance(shown.get(i))) {
                return kind.cast(shown.get(i));
            }
        }
        return null;
    }

    /** The update dialog on show, or null. */
    private static OnlineUpdateDialog offered() {
        OnlineUpdateDialog dialog = shown(OnlineUpdateDialog.class);
        // Robolectric keeps dismissed dialogs in its shown list, so without the isShowing check a
        // closed offer would still count as an offer.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the dialog's download button: the stand-in's file is no package of this app, so the app refuses it. */
    private void downloadIsRefused(OnlineUpdateDialog dialog) {
        // The size field ends in "M" only once the dialog has its size, so the tap is not made
        // before the download information has arrived.
        host.await(() -> text(dialog, R.id.appSizeTextView).endsWith("M"), 5000);
        dialog.findViewById(R.id.updateButton).performClick();
        host.await(() -> DOWNLOAD_FAILED.equals(text(dialog, R.id.appSizeTextView)), 5000);
        assertEquals(DOWNLOAD_FAILED, text(dialog, R.id.appSizeTextView));
        // After the refusal, no file under the package name may remain in external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "app_ealicai.apk").exists());
    }

    /** Opens MainActivity as StartActivity does, in a new run of the app (its update check is due again). */
    private void startMain(long waitForOffer) throws ReflectiveOperationException {
        // versionChecked is private on EsunApplication and stays set for the rest of a run, so it
        // is cleared by reflection; without this, a second MainActivity in the same test would
        // skip the check and no offer would ever come.
        Field checked = EsunApplication.class.getDeclaredField("versionChecked");
        checked.setAccessible(true);
        checked.set(AppHost.context(), false);
        host.open(MainActivity.class, null);
        // The wait lasts at most waitForOffer milliseconds; the cases that expect no offer pass
        // 2000 so they do not sit through the longer wait.
        host.await(() -> offered() != null, waitForOffer);
    }

    @Test
    public void newerVersionAtStartOffersUpdateWhoseDownloadRuns() {
        // false makes the offer optional, so its close icon shows.
        host.backend.setLatestVersion("1.0.1", false);
        host.guideSeen();
        host.launch();
        host.await(() -> offered() != null, 5000);
        OnlineUpdateDialog dialog = offered();
        assertEquals("V1.0.1", text(dialog, R.id.versionTextView));
        assertEquals("1. 优化首页展示\n2. 修复已知问题", text(dialog, R.id.updateMessageTextVeiw));
        assertTrue(dialog.findViewById(R.id.close_imageView).isShown());
        downloadIsRefused(dialog);
    }

    @Test
    public void updateIsOfferedOnlyForNewerLiveVersionsInTheApp() throws ReflectiveOperationException {
        host.guideSeen();
        // The app's own version equals 1.0.0 here and 0.9.12 is older; 1.0.10 is newer, so in the
        // flag cases below only the flags decide the outcome.
        host.backend.setLatestVersion("1.0.0", false);
        startMain(2000);
        assertNull("same version", offered());
        host.backend.setLatestVersion("0.9.12", false);
        startMain(2000);
        assertNull("older version", offered());
        host.backend.setLatestVersion("1.0.10", false);
        // Of the flag pairs tried, only ("0", "1") gets an offer; ("1", "1") and ("0", "0") both
        // keep the dialog away even for a newer version.
        host.backend.setUpdateFlags("1", "1");
        startMain(2000);
        assertNull("not to be offered in the app", offered());
        host.backend.setUpdateFlags("0", "0");
        startMain(2000);
        assertNull("not live", offered());

        host.backend.setUpdateFlags("0", "1");
        // true makes the update forced, which the dialog shows by hiding its close icon.
        host.backend.setLatestVersion("1.0.10", true);
        startMain(5000);
        assertEquals("V1.0.10", text(offered(), R.id.versionTextView));
        // a forced update cannot be closed
        assertFalse(offered().findViewById(R.id.close_imageView).isShown());
    }

    @Test
    public void moreChecksForUpdateAfterTheStartUpOfferWasClosed() {
        host.backend.addUser("13800001234", "abc12345", "0");
        host.backend.setLatestVersion("1.0.1", false);
        host.guideSeen();
        host.login("13800001234", "abc12345");
        MainActivity main = (MainActivity) host.launch();
        host.await(() -> offered() != null, 5000);
        OnlineUpdateDialog startUpOffer = offered();
        // Closing dismisses the start-up dialog, so offered() returns null again and the next wait
        // needs a new dialog.
        startUpOffer.findViewById(R.id.close_imageView).performClick();
        assertFalse(startUpOffer.isShowing());

        // The bottom bar's third child is the account tab, and its third child takes the click;
        // the looper is then idled so the tab's fragment is in place before rightIcon is looked
        // up.
        ViewGroup accountTab = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_fragment)).getChildAt(2);
        accountTab.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rightIcon).performClick();
        Activity more = host.follow(main);
        assertTrue(more instanceof MoreActivtiy);
        // The check row is found by its view tag 7 in the More list.
        View checkRow = ((RecyclerView) more.findViewById(R.id.recyclerView)).findViewWithTag(7);
        checkRow.performClick();
        host.await(() -> offered() != null, 5000);
        OnlineUpdateDialog moreOffer = offered();
        // The two are compared by identity: More must open its own dialog rather than re-show the
        // closed one.
        assertTrue(moreOffer != startUpOffer);
        downloadIsRefused(moreOffer);

        // With the version back at 1.0.0, the same row finds nothing newer and answers with the
        // app's Toast dialog instead of an offer.
        host.backend.setLatestVersion("1.0.0", false);
        checkRow.performClick();
        host.await(() -> shown(Toast.class) != null, 5000);
        assertEquals("已经是最新版本!", text(shown(Toast.class), R.id.msgTextView));
    }

    @Test
    public void settingsVersionUpdateOffersANewerVersionElseSaysLatest() {
        host.backend.setLatestVersion("1.0.1", false);
        SettingActivity settings = host.open(SettingActivity.class, new Intent());
        // The row that takes the click is the parent of the version text view.
        View updateRow = (View) settings.findViewById(R.id.version_textview).getParent();
        updateRow.performClick();
        host.await(() -> offered() != null, 10000);
        assertEquals("V1.0.1", text(offered(), R.id.versionTextView));

        host.backend.setLatestVersion("1.0.0", false);
        updateRow.performClick();
        host.await(() -> shown(Toast.class) != null, 10000);
        assertEquals("已经是最新版本!", text(shown(Toast.class), R.id.msgTextView));
    }
}
