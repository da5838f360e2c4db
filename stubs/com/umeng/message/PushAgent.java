// Stand-in for the Umeng push SDK's com.umeng.message.PushAgent (the SDK is not served by the
// package registries). No push service is reached: aliases are kept in memory, and the
// registration id is a device token made once per install and kept in the app's preferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static final String PREFS = "umeng_push_stand_in";
    private static final String KEY_TOKEN = "device_token";

    private static PushAgent instance;

    private final Context context;
    /** alias type -> alias */
    private final Map<String, String> aliases = new HashMap<String, String>();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Marks an app start for push statistics; the stand-in only logs it. */
    public void onAppStart() {
        Log.d(TAG, "onAppStart");
    }

    /** The device token of this install (44 characters, like the SDK's). */
    public synchronized String getRegistrationId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").substring(0, 44);
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    /** Binds the alias to this device, replacing any alias of the same type. */
    public void addExclusiveAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        boolean ok = alias != null && alias.length() > 0 && aliasType != null && aliasType.length() > 0;
        if (ok) {
            synchronized (aliases) {
                aliases.put(aliasType, alias);
            }
        }
        if (callBack != null) {
            callBack.onMessage(ok, ok ? "" : "alias or type is empty");
        }
    }

    /** Unbinds the alias of that type if it is the bound one. */
    public void removeAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        boolean ok;
        synchronized (aliases) {
            ok = alias != null && alias.equals(aliases.get(aliasType));
            if (ok) {
                aliases.remove(aliasType);
            }
        }
        if (callBack != null) {
            callBack.onMessage(ok, ok ? "" : "alias not bound");
        }
    }
}
