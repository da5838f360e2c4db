/*
 * Drives the app's main shell in Robolectric through a fresh AppHost per test. launchMain marks
 * the guide as seen before launching, and the tab helper reaches into the bottom bar. Each test
 * clicks views, then idles the main looper before it reads fragment visibility, the next started
 * activity or the dialog state. One test switches tabs and waits for the bottom icons to load from
 * the host's backend. The other checks that the back key raises an exit dialog, which can be
 * cancelled and later confirmed. The host is stopped after every test.
 */
package com.melletra.m.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melletra.m.AppHost;
import com.melletra.m.R;
import com.melletra.m.widget.dialog.ExitDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The main shell: its three tabs, the bottom icons from the stand-in, the back key's exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own host and backend
     * and no state carries over.
     */
    private final AppHost host = new AppHost();

    @After
    public void stopBackend() {
        // Runs even when an assertion fails, so one test's backend never lingers into the next.
        host.stop();
    }

    private MainActivity launchMain() {
        // The guide flag has to be set before launch, because the cast below expects the launched
        // screen to be MainActivity.
        host.guideSeen();
        return (MainActivity) host.launch();
    }

    /** Tab index i of the bottom bar: [label, icon, click mask]. */
    private static ViewGroup tab(MainActivity main, int i) {
        // Child i of the bottom_fragment container is tab i. The tests take child 1 of a tab as
        // its icon and child 2 as the view that receives clicks.
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_fragment)).getChildAt(i);
    }

    /** The stand-in serves its 64 x 31 picture for every icon; the bundled ones are 48 x 48. */
    private static boolean fromStandIn(ImageView icon) {
        Drawable drawable = icon.getDrawable();
        // Only a BitmapDrawable exactly 64 pixels wide counts. Any other drawable type or width,
        // and a missing drawable, gives false.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 64;
    }

    @Test
    public void tabsSwitchAndBottomIconsComeFromStandIn() {
        MainActivity main = launchMain();
        FragmentManager fragments = main.getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag("home").isVisible());
        for (int i = 0; i < 3; i++) {
            ImageView icon = (ImageView) tab(main, i).getChildAt(1);
            // Waits up to 5000 ms for the icon to load. The assertion that follows re-checks, so a
            // timeout names the failing icon index.
            host.live(() -> fromStandIn(icon), 5000);
            assertTrue("icon " + i, fromStandIn(icon));
        }

        // The click goes to child 2, the click mask, not to the label or the icon.
        tab(main, 1).getChildAt(2).performClick();
        // Idling runs the fragment transaction the click posted. Without it the visibility checks
        // would read the old state.
        ShadowLooper.idleMainLooper();
        assertTrue(fragments.findFragmentByTag("product").isVisible());
        assertTrue(fragments.findFragmentByTag("home").isHidden());

        // the account tab needs a logged-in user: the login screen opens, the products stay
        tab(main, 2).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity consumes the intent it returns, so a later check does not see
        // this login screen again.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fragments.findFragmentByTag("account").isHidden());

        tab(main, 0).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fragments.findFragmentByTag("home").isVisible());
    }

    @Test
    public void backKeyAsksBeforeExit() {
        MainActivity main = launchMain();
        // Only ACTION_DOWN is dispatched, and that is enough to raise the exit dialog.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        // Cancelling only dismisses the dialog. The activity must not start finishing.
        exit.findViewById(R.id.cancelButton).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        // The second press reshows the same dialog instance: the exit reference from the first
        // press is showing again.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.sureButton).performClick();
        // Confirming starts finishing the activity, which the earlier cancel did not.
        assertTrue(main.isFinishing());
    }
}
