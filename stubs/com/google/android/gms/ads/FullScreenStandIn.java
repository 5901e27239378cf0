// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: lets the app's ad code run with no network.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

/** The shared show of the stand-in's full-screen ads: draws nothing, reports shown, then dismissed. */
public final class FullScreenStandIn {
    private FullScreenStandIn() {
    }

    /** Both reports are posted on the main thread, to the callback that is set when each runs. */
    public static void show(Supplier<FullScreenContentCallback> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (callback.get() != null) {
                callback.get().onAdShowedFullScreenContent();
            }
        });
        main.post(() -> {
            if (callback.get() != null) {
                callback.get().onAdDismissedFullScreenContent();
            }
        });
    }
}
