/*
 * Drives the app under Robolectric against a local Backend. The constructor points the API host at
 * it and resets static state that would otherwise carry over between tests in one JVM: the Volley
 * singleton, the ButterKnife click guard, the mask-advert flag and the screen stack. stop closes
 * windows, cancels requests and stops the backend. Screens open through Robolectric's activity
 * controller after the running task is faked, and waiting steps the main looper with real sleeps
 * until Volley's in-flight set drains. launch, follow and openFromAccountTab chain these steps to
 * reach a screen as a user would.
 */
package com.melletra.m;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melletra.m.ui.main.LoginActivity;
import com.melletra.m.ui.main.StartActivity;
import com.melletra.m.widget.CEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * What the host does for the tests and the start: runs the backend stand-in, opens screens as the system
 * would (the running task reports the screen on top) and lets the network answer.
 */
public class AppHost {

    public final Backend backend = Backend.start(0);

    public AppHost() {
        // Set before any screen opens, so every request the app makes goes to this backend.
        System.setProperty("api.host", backend.baseUrl());
        // each test is a fresh process: the app's request queue (it keeps the application it was made with),
        // the once-per-run mask advert and the stack of open screens start over
        try {
            // Stops the old queue's threads before its owner is dropped.
            com.android.volley.RequestQueue requests = requestQueue();
            if (requests != null) {
                requests.stop();
            }
            java.lang.reflect.Field queue = com.melletra.m.volley.client.VolleyManager.class.getDeclaredField("instance");
            queue.setAccessible(true);
            // A null instance makes the next access build a new queue bound to the current
            // application.
            queue.set(null, null);
            // ButterKnife's click guard: a click turns it off until the looper runs its re-enable post; a test
            // that ends on a click leaves that post unrun (the looper is cleared), so later clicks would be lost
            java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        EsunApplication.maskActivityShown = false;
        com.melletra.m.tools.AppManager.getInstance().getActivityStack().clear(); // no screen open yet
    }

    /**
     * Ends the test as the system ends the app's process: closes its windows (work still running, such as an
     * SMS countdown, then touches no screen between tests), cancels the requests on their way, stops the stand-in.
     */
    public void stop() {
        // Every root window still attached is removed at once (immediate true).
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String window : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(window), true);
        }
        try {
            com.android.volley.RequestQueue requests = requestQueue();
            if (requests != null) {
                // The predicate accepts every request, so nothing still queued reaches a screen
                // after the test.
                requests.cancelAll(request -> true);
                requests.stop();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        backend.stop();
    }

    /** The app's request queue, or null before the app has made one. */
    private static com.android.volley.RequestQueue requestQueue() throws ReflectiveOperationException {
        java.lang.reflect.Field queue = com.melletra.m.volley.client.VolleyManager.class.getDeclaredField("instance");
        queue.setAccessible(true);
        if (queue.get(null) == null) {
            return null;
        }
        // The field is looked up on the instance's own type and read from the current instance.
        java.lang.reflect.Field requests = queue.getType().getDeclaredField("requestQueue");
        requests.setAccessible(true);
        return (com.android.volley.RequestQueue) requests.get(queue.get(null));
    }

    /** The text of view id on a screen, dialog or view. */
    public static String text(Object holder, int id) {
        // A holder that is not a Dialog, View or Activity fails with a ClassCastException.
        View view = holder instanceof android.app.Dialog ? ((android.app.Dialog) holder).findViewById(id)
                : holder instanceof View ? ((View) holder).findViewById(id) : ((Activity) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The rows of a list as it lays them out on a screen tall enough for all. */
    public static List<View> rows(ViewGroup list) {
        // An exact 720 × 20000 size makes the list lay out every row, not only those that fit a
        // real screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the screen that intent names, as the system does. */
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        // App code that asks ActivityManager for the running tasks then sees this screen on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(context(), screen);
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // as on a device, the window is laid out before an answer to what onResume asks for can reach the screen
        T activity = Robolectric.buildActivity(screen, intent).create().start().postCreate(null).visible().resume()
                .topActivityResumed(true).get();
        // Waits for the requests made during start-up and the answers that follow them.
        settle();
        return activity;
    }

    /** Opens the screen that from started last. */
    public Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started from " + from, next != null);
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the next started screen of that kind, as the system does (the started ones before it are dropped). */
    public Activity follow(Activity from, Class<? extends Activity> screen) {
        Intent intent;
        do {
            // Started intents of other kinds are taken off the list and dropped.
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !screen.getName().equals(intent.getComponent().getClassName()));
        assertTrue("no " + screen.getSimpleName() + " started", intent != null);
        return open(screen, intent);
    }

    /** The launcher: StartActivity, its splash timer stepped, then the screen it opens. */
    public Activity launch() {
        StartActivity start = open(StartActivity.class, null);
        // the clock in steps, as on a device: the splash sets its next timer when a timer fires (an opening ad
        // whose answer has come delays the main screen to 5 s)
        for (int i = 0; i < 60; i++) {
            // 60 steps of 100 ms give 6 s of looper time, enough for the 5 s ad delay.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return follow(start);
    }

    /**
     * Taps button (a tap only goes on once the screen's data has come) until from has started screen, and
     * returns that start, passing over the other screens started meanwhile (the home tab's adverts).
     */
    public Intent tapUntilStarted(Activity from, View button, Class<? extends Activity> screen) {
        // A one-element array so the lambda can store the match.
        Intent[] started = new Intent[1];
        await(() -> {
            button.performClick();
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                // Drains every start made since the tap and keeps the last one of the wanted kind.
                started[0] = screen.getName().equals(next.getComponent().getClassName()) ? next : started[0];
            }
            return started[0] != null;
        }, 5000);
        return started[0];
    }

    /** Lets requests reach the stand-in and their answers reach the screen. */
    public void settle() {
        // The condition is never true, so this always idles for the full 600 ms of real time.
        await(() -> false, 600);
        // Then waits, for up to 10 s, until Volley has no request in flight.
        await(() -> requestsOnTheirWay() == 0, 10000); // a slow machine: answers still coming
    }

    private static int requestsOnTheirWay() {
        try {
            com.android.volley.RequestQueue requests = requestQueue();
            java.lang.reflect.Field current = com.android.volley.RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            // Before the app has a queue, the count is 0.
            java.util.Set<?> onTheirWay = requests == null ? java.util.Collections.emptySet() : (java.util.Set<?>) current.get(requests);
            // Locks the set while reading its size, since network threads change it.
            synchronized (onTheirWay) {
                return onTheirWay.size();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Steps the main looper until condition holds (or the time is up), then checks it. */
    public void await(BooleanSupplier condition, long millis) {
        // Runs at least once even with millis 0; after the deadline a final idle lets posts from
        // the last pass run.
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    /** As await, but the looper clock runs along with real time, as on a device (splash timer, picture loads). */
    public void live(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // The looper clock moves 20 ms per pass, matching the 20 ms real sleep.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs phone in through the app's login screen. */
    public void login(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((CEditText) login.findViewById(R.id.phone_editText)).setText(phone);
        ((CEditText) login.findViewById(R.id.pwd_editText)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // Polls UserCache until it reports the stored user as logged in.
        await(() -> com.melletra.m.provider.toolbox.UserCache.isLoggedIn(
                com.melletra.m.provider.toolbox.UserCache.getUser(context())), 10000);
    }

    /** Starts the app with phone logged in, taps the account tab's row of that title and opens the screen it starts. */
    public Activity openFromAccountTab(String phone, String password, String row) {
        login(phone, password);
        guideSeen();
        // guideSeen comes first, so the launch does not stop at the guide.
        FragmentActivity main = (FragmentActivity) launch();
        // Waits for the advert screen the home tab starts before switching tabs.
        await(() -> shadowOf(main).peekNextStartedActivity() != null, 10000); // the home tab's mask advert
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_fragment)).getChildAt(2)).getChildAt(2).performClick();
        settle();
        for (View each : rows(main.getSupportFragmentManager().findFragmentByTag("account").getView().findViewById(R.id.recyclerView))) {
            // Every row whose name matches is clicked; follow then opens the screen started last.
            if (row.equals(text(each, R.id.name))) {
                each.performClick();
            }
        }
        return follow(main);
    }

    /** Marks the guide as seen, as GuideActivity does when its button is pressed. */
    public void guideSeen() {
        ((EsunApplication) context()).onGuideFinished();
    }
}
