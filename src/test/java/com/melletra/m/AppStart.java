/*
 * Runs the app's launch through AppHost, then prints the landed activity's class name and every
 * visible, non-empty text in its window, one per line, before stopping the host.
 */
package com.melletra.m;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The app's start under its host, Robolectric (the README's start command, not part of the test run):
 * starts the backend stand-in on a free port and points api.host at it, opens the launcher StartActivity,
 * steps the splash timer and prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppHost host = new AppHost();
        Activity landed = host.launch();
        StringBuilder out = new StringBuilder("Screen: " + landed.getClass().getName() + "\n");
        printTexts(landed.getWindow().getDecorView(), out);
        System.out.println(out);
        host.stop();
    }

    /**
     * Walks the view tree depth-first in child order, so texts print in layout order.
     */
    private static void printTexts(View view, StringBuilder out) {
        // A view that is not shown cuts off its whole subtree, so texts inside hidden parents
        // never print.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
