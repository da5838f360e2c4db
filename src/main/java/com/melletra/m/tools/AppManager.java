/*
 * Process-wide singleton holding the open activities in creation order, so the newest is last.
 * Lookups scan from either end. The finishing methods remove entries themselves and also call
 * finish, so the later removeActivity call from onDestroy finds nothing and does no harm.
 */
package com.melletra.m.tools;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Stack of the open screens: BaseActivity adds each screen in onCreate and removes it in
 * onDestroy. The last element is the newest screen.
 */
public class AppManager {

    /**
     * Created lazily on first access; only getInstance is synchronized, and the other methods take
     * no lock.
     */
    private static AppManager instance;

    /**
     * Holds strong references, so an activity stays here until removeActivity or one of the
     * finishing methods drops it.
     */
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Stack.remove drops the first entry equal to the activity; an absent activity leaves the
        // stack unchanged.
        activityStack.remove(activity);
    }

    /**
     * @return the open screens, oldest first
     */
    public Stack<Activity> getActivityStack() {
        // Returns the live stack, not a copy, so changes made through it change the manager.
        return activityStack;
    }

    /**
     * @return whether a screen of this class is open
     */
    public boolean hasActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            // Exact class match, so a subclass of cls does not count.
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the newest open screen whose class has this simple name, or null
     */
    public Activity findActivity(String simpleName) {
        // Scanning from the end returns the newest match when several screens share a simple name,
        // even from different packages.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Finishes every open screen of this class.
     */
    public void finishActivity(Class<?> cls) {
        // Iterates a copy because removing from activityStack while looping over it would throw
        // ConcurrentModificationException.
        for (Activity activity : activityStackCopy()) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes the screens opened after the newest screen of this class, so that screen is on
     * top again. Nothing happens when no such screen is open.
     */
    public void backTo(Class<?> cls) {
        int index = -1;
        // Searching from the end picks the newest screen of cls.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().equals(cls)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        // For example, with stack [A, B, C, D] and backTo(B), index is 1; D and then C are popped
        // and finished, leaving [A, B].
        while (activityStack.size() > index + 1) {
            activityStack.pop().finish();
        }
    }

    /**
     * Closes the app: finishes every open screen.
     */
    public void exitApp(Context context) {
        // Finishes from a copy, then clears at once, so the stack is empty before any onDestroy
        // callback runs.
        for (Activity activity : activityStackCopy()) {
            activity.finish();
        }
        activityStack.clear();
    }

    private Stack<Activity> activityStackCopy() {
        Stack<Activity> copy = new Stack<Activity>();
        copy.addAll(activityStack);
        return copy;
    }
}
