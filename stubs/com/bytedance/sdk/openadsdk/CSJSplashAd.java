// Stand-in for the CSJ / GroMore ad SDK (com.bytedance.sdk.openadsdk), an ad service not served here:
// a plain stand-in that lets the project's ad code run on an Activity. Not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class CSJSplashAd {
    /** The splash counts down this long after it is shown, then closes. */
    static final int COUNTDOWN_MS = 3000;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final View splashView;

    CSJSplashAd(Context context) {
        splashView = new View(context);
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashAdListener(final SplashAdListener listener) {
        final CSJSplashAd ad = this;
        // Unlike the SDK, timers fire show and close whether the view shows.
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdShow(ad);
            }
        }, 0);
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdClose(ad, 1);
            }
        }, COUNTDOWN_MS);
    }
}
