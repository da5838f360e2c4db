// Stand-in for the forlong401 log library's com.forlong401.log.transaction.log.manager.LogManager
// (no artifact served). It logs the registration of activities.
package com.forlong401.log.transaction.log.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class LogManager {
    private static final String TAG = "LogManager";
    private static LogManager manager;

    private LogManager() {
    }

    public static synchronized LogManager getManager(Context context) {
        if (manager == null) {
            manager = new LogManager();
        }
        return manager;
    }

    public void registerActivity(Activity activity) {
        Log.d(TAG, "register " + activity.getClass().getSimpleName());
    }

    public void unregisterActivity(Activity activity) {
        Log.d(TAG, "unregister " + activity.getClass().getSimpleName());
    }
}
