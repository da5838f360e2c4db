// Stand-in for the fraud-detection SDK's cn.fraudmetrix.sdk.FMAgent (not served by the package
// registries). No device data is collected or sent.
package cn.fraudmetrix.sdk;

import android.content.Context;
import android.util.Log;

public class FMAgent {

    public static void onEvent(Context context) {
        Log.d("FMAgent", "onEvent " + context.getClass().getSimpleName());
    }
}
