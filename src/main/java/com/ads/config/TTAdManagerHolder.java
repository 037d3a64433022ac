/*
 * Initialises the ad SDK with the app ID from AppConst and reports the asynchronous start result
 * to SplashActivity. get returns the SDK's manager, and isLoadSucc lets callers check whether
 * start has succeeded.
 */
package com.ads.config;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.mitalia.buss.AppConst;
import org.mitalia.buss.SplashActivity;

public class TTAdManagerHolder {
    private static final String TAG = TTAdManagerHolder.class.getSimpleName();
    /**
     * Set only from the success callback and never reset, so it stays false after a failed or
     * unfinished start.
     */
    public static boolean isLoadSucc;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(AppConst.getAppID()).build());
        // start follows init, and both outcomes call InvokeFromTTSDK, so the splash screen hears
        // back whether the SDK came up or not.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                isLoadSucc = true;
                SplashActivity.InvokeFromTTSDK(true);
            }

            @Override
            public void fail(int code, String msg) {
                Log.e(TAG, "TTAdSdk start fail: " + code + ", " + msg);
                SplashActivity.InvokeFromTTSDK(false);
            }
        });
    }
}
