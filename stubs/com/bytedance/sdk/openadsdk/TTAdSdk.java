// Stand-in for the CSJ / GroMore ad SDK (com.bytedance.sdk.openadsdk), an ad service not served here:
// a plain stand-in that lets the project's ad code run on an Activity. Not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig sConfig;
    private static TTAdManager sManager;

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
        sManager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }

    /** Starts the SDK; the answer comes on the main looper. */
    public static void start(final Callback callback) {
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                if (sConfig == null || TextUtils.isEmpty(sConfig.getAppId())) {
                    callback.fail(4000, "app id is empty");
                } else {
                    callback.success();
                }
            }
        }, 0);
    }
}
