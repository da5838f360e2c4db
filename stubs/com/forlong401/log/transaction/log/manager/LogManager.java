// Stand-in for the forlong401 log library's com.forlong401.log.transaction.log.manager.LogManager
// (no artifact served). It keeps the registered activities and logs their registration.
package com.forlong401.log.transaction.log.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LogManager {
    private static final String TAG = "LogManager";
    private static LogManager manager;

    private final Context context;
    private final List<String> activities = new ArrayList<String>();

    private LogManager(Context context) {
        this.context = context;
    }

    public static synchronized LogManager getManager(Context context) {
        if (manager == null) {
            manager = new LogManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return manager;
    }

    public synchronized void registerActivity(Activity activity) {
        activities.add(activity.getClass().getName());
        Log.d(TAG, "register " + activity.getClass().getSimpleName());
    }

    public synchronized void unregisterActivity(Activity activity) {
        activities.remove(activity.getClass().getName());
        Log.d(TAG, "unregister " + activity.getClass().getSimpleName());
    }
}
