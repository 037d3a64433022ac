// Stand-in for the CSJ / GroMore ad SDK (com.bytedance.sdk.openadsdk), an ad service not served here:
// a plain stand-in that lets the project's ad code run on an Activity. Not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

public class TTFullScreenVideoAd {
    private static final String TAG = "TTFullScreenVideoAd";

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays the video to its end: show, complete, close. */
    public void showFullScreenVideoAd(final Activity activity) {
        Log.d(TAG, "show full screen video on " + activity.getClass().getSimpleName());
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                // The video never skips here, while the SDK can call onSkippedVideo instead.
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onAdClose();
            }
        }, 0);
    }
}
