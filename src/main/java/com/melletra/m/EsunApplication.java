/*
 * Holds app-wide state in one instance, reachable through getInstance once onCreate has run. Some
 * state lives only in memory for this run: the account, the static flags and versionChecked. The
 * two server maps are mirrored between fields and the "Ealicai" preferences, written by
 * setToloanIsAudit and setToloanRepayWay and read back in onCreate, while getConfig rebuilds the
 * whole config from those preferences. The trade-password and real-name flags live in
 * "user_flags", keyed by the cached user's uid.
 */
package com.melletra.m;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.melletra.gesturelock.LockPatternUtils;
import com.melletra.m.model.Account;
import com.melletra.m.model.Config;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.VersionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Map;

/**
 * The application: keeps the state that the screens share (server config, the last account
 * summary, the user's trade-password and real-name flags, the gesture lock).
 */
public class EsunApplication extends Application {

    /** Preferences where StartActivity caches the server config (config.htm). */
    private static final String CONFIG_PREFS = "Ealicai";
    /** Preferences of the per-user flags that no server model carries. */
    private static final String FLAG_PREFS = "user_flags";
    /**
     * Keys of the two maps inside the config preferences, where they are stored as JSON text.
     */
    private static final String KEY_TOLOAN_ISAUDIT = "p2p_toloan_isaudit";
    private static final String KEY_TOLOAN_REPAYWAY = "p2p_toloan_repayway";

    /**
     * Set in onCreate; null before that.
     */
    private static EsunApplication instance;

    /** Screen size, set by StartActivity. */
    public static int screenWidth;
    public static int screenHeight;
    /** true once the home mask advert has been shown in this run. */
    public static boolean maskActivityShown;
    public static boolean isAppRunning;
    /** Login flag of this run. */
    public static boolean loggedIn;

    private LockPatternUtils lockPatternUtils;
    private Account account;
    /** loan state code -> state name */
    private Map<String, String> stateMap;
    /** repay way code -> income hint */
    private Map<String, String> repaywayHints;
    private boolean versionChecked;
    private boolean needLogin;
    private boolean fromRegister;

    public static EsunApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getInstance is not null once onCreate moves on to the rest
        // of the setup.
        instance = this;
        isAppRunning = true;
        lockPatternUtils = new LockPatternUtils(this);
        // The isInited guard skips a second init of the shared loader.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        SharedPreferences prefs = getSharedPreferences(CONFIG_PREFS, MODE_PRIVATE);
        // Restores the maps saved by a previous run; a missing key gives null.
        stateMap = readMap(prefs.getString(KEY_TOLOAN_ISAUDIT, null));
        repaywayHints = readMap(prefs.getString(KEY_TOLOAN_REPAYWAY, null));
    }

    public LockPatternUtils getLockPatternUtils() {
        return lockPatternUtils;
    }

    /**
     * @return the server config as last cached in the "Ealicai" preferences (fields stay null
     * when it was never loaded)
     */
    public Config getConfig() {
        SharedPreferences prefs = getSharedPreferences(CONFIG_PREFS, MODE_PRIVATE);
        JsonObject json = new JsonObject();
        // Only string values are copied; entries of other types in these preferences are left out.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                String key = entry.getKey();
                String value = (String) entry.getValue();
                // The two map entries are JSON text, so they are parsed and added as nested
                // objects rather than as plain strings before Gson maps the whole object onto
                // Config.
                if (KEY_TOLOAN_ISAUDIT.equals(key) || KEY_TOLOAN_REPAYWAY.equals(key)) {
                    json.add(key, new Gson().fromJson(value, JsonObject.class));
                } else {
                    json.addProperty(key, value);
                }
            }
        }
        // Gson ignores keys that have no matching Config field, so extra preference entries do no
        // harm here.
        return new Gson().fromJson(json, Config.class);
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * @return whether the logged-in user has set a trade password
     */
    public boolean hasTradePassword() {
        return getFlag("trade_password_");
    }

    public void setTradePasswordSet(boolean set) {
        setFlag("trade_password_", set);
    }

    /**
     * @return whether the logged-in user passed the real-name check; a cached user with a real
     * name counts as checked
     */
    public boolean isRealNameAuthenticated() {
        User user = UserCache.getUser(this);
        // Either the stored flag or a non-empty name on the cached user counts, so clearing the
        // flag does not undo the check for a user who has a name.
        return getFlag("real_name_") || (user != null && !TextUtils.isEmpty(user.getName()));
    }

    public void setRealNameAuthenticated(boolean authenticated) {
        setFlag("real_name_", authenticated);
    }

    /**
     * @return loan state code -> state name, from the server config (null before it is loaded)
     */
    public Map<String, String> getStateMap() {
        return stateMap;
    }

    /**
     * @return repay way code -> income hint, from the server config (null before it is loaded)
     */
    public Map<String, String> getRepaywayHints() {
        return repaywayHints;
    }

    public void setToloanIsAudit(Map<String, String> isAudit) {
        stateMap = isAudit;
        saveMap(KEY_TOLOAN_ISAUDIT, isAudit);
    }

    public void setToloanRepayWay(Map<String, String> repayWay) {
        repaywayHints = repayWay;
        saveMap(KEY_TOLOAN_REPAYWAY, repayWay);
    }

    /**
     * The update check runs once per run: the first call answers false and marks it done.
     */
    public boolean isVersionChecked() {
        // Reads the flag, then sets it: successive calls answer false, true, true, and nothing
        // resets it during the run.
        boolean checked = versionChecked;
        versionChecked = true;
        return checked;
    }

    /**
     * The guide is shown once: StartActivity skips it from now on.
     */
    public void onGuideFinished() {
        VersionUtils.putBoolean(this, "isNeedGuide", false);
    }

    /**
     * Logging out drops the account summary of the old user.
     */
    public void setLogout(boolean logout) {
        // false changes nothing; only true drops the in-memory account and the login flag, and the
        // per-user flags stay stored.
        if (logout) {
            account = null;
            loggedIn = false;
        }
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public boolean isFromRegister() {
        return fromRegister;
    }

    public void setFromRegister(boolean fromRegister) {
        this.fromRegister = fromRegister;
    }

    /** Flags are kept per user id, so another user on this device starts without them. */
    private boolean getFlag(String prefix) {
        // When UserCache.isLoggedIn rejects the cached user, the flag reads false whatever is
        // stored.
        User user = UserCache.getUser(this);
        if (!UserCache.isLoggedIn(user)) {
            return false;
        }
        // The key is the prefix plus the uid, e.g. "trade_password_" and uid 42 give
        // "trade_password_42".
        return getSharedPreferences(FLAG_PREFS, MODE_PRIVATE).getBoolean(prefix + user.getUid(), false);
    }

    private void setFlag(String prefix, boolean value) {
        User user = UserCache.getUser(this);
        // Without a logged-in user the value is dropped, not kept for later.
        if (UserCache.isLoggedIn(user)) {
            getSharedPreferences(FLAG_PREFS, MODE_PRIVATE).edit().putBoolean(prefix + user.getUid(), value).commit();
        }
    }

    private void saveMap(String key, Map<String, String> map) {
        SharedPreferences.Editor editor = getSharedPreferences(CONFIG_PREFS, MODE_PRIVATE).edit();
        // Saving null removes the key, so the next start reads null for that map.
        if (map == null) {
            editor.remove(key);
        } else {
            editor.putString(key, new Gson().toJson(map));
        }
        editor.commit();
    }

    private static Map<String, String> readMap(String json) {
        // Null or empty text gives null, not an empty map.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds a map of strings
        // to strings.
        return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
