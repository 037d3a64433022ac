// Stand-in for com.kwad.sdk.utils.bm of Kuaishou's ad SDK (not served here): only the UI-thread helper the project calls.
package com.kwad.sdk.utils;

import android.os.Handler;
import android.os.Looper;

public class bm {

    /** Runs at once on the main thread, otherwise posts to the main looper. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
