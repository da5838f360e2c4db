// Stand-in for the customer-service chat SDK's com.qiyukf.unicorn.api.Unicorn (not served by the
// package registries). There is no chat service here, so it reports the service as unavailable.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {

    public static boolean isServiceAvailable() {
        return false;
    }

    /**
     * Only logs in this stub, while the SDK opens its chat screen.
     */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.w("Unicorn", "customer-service chat is not available: " + title);
    }
}
