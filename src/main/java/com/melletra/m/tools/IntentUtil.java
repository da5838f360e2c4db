/*
 * Wraps a started screen's extras for typed reading, and groups the static calls that start
 * screens and set their transitions. The reader keeps the intent's Bundle from the moment from is
 * called and answers every getter from it, returning a default or null instead of throwing when a
 * key is missing or holds another type. The transition helpers only take effect when called right
 * after the start or finish they belong to. isActivityRunning relies on the AppManager registry
 * that BaseActivity fills in onCreate and empties in onDestroy.
 */
package com.melletra.m.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Screen switching: starting screens, the transitions that go with it, and reading a screen's
 * intent extras ({@code IntentUtil.from(activity).getStringExtra(key)}).
 */
public class IntentUtil {

    private final Bundle extras;

    private IntentUtil(Bundle extras) {
        // An intent without extras gets an empty Bundle, so the getters never dereference null and
        // every key simply reads as missing.
        this.extras = extras == null ? new Bundle() : extras;
    }

    /**
     * @return a reader of the extras of the intent that started activity
     */
    public static IntentUtil from(Activity activity) {
        Intent intent = activity.getIntent();
        return new IntentUtil(intent == null ? null : intent.getExtras());
    }

    /**
     * @return the int extra (also numeric text), 0 when it is missing
     */
    public int getIntExtra(String key) {
        return getIntExtra(key, 0);
    }

    /**
     * @return the int extra (also numeric text), defaultValue when it is missing
     */
    public int getIntExtra(String key, int defaultValue) {
        Object value = extras.get(key);
        // A stored Long or Double is truncated by intValue, so 12.9 gives 12. Text such as "12" or
        // "1,200" goes through FilterParamsUtil.toInt, and non-numeric text gives defaultValue.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return FilterParamsUtil.toInt(value, defaultValue);
    }

    /**
     * @return the extra as text, null when it is missing
     */
    public String getStringExtra(String key) {
        Object value = extras.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * @return the extra if it is a cls (for example a Serializable model), else null
     */
    public <T> T getExtra(String key, Class<T> cls) {
        Object value = extras.get(key);
        // isInstance is false for null and for any other type, so a mismatch gives null instead of
        // a ClassCastException.
        return cls.isInstance(value) ? cls.cast(value) : null;
    }

    /**
     * Slide/fade transition for a screen just started; call right after startActivity. Does
     * nothing when context is no Activity.
     */
    public static void enterAnimation(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Transition back to the previous screen; call right after finish(). Does nothing when
     * context is no Activity.
     */
    public static void exitAnimation(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Starts the screen cls (from a non-Activity context in a new task).
     */
    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Starting a screen from an Application or Service context requires
        // FLAG_ACTIVITY_NEW_TASK; an Activity context starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The result comes back to activity.onActivityResult with the same requestCode.
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    /**
     * @return whether a screen of class cls is open
     */
    public static boolean isActivityRunning(Context context, Class<?> cls) {
        // Only the registry is consulted, so a screen counts as open from its onCreate until its
        // onDestroy, even while it is in the background.
        return AppManager.getInstance().hasActivity(cls);
    }
}
