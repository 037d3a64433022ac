// Stand-in for the CSJ / GroMore ad SDK (com.bytedance.sdk.openadsdk), an ad service not served here:
// a plain stand-in that lets the project's ad code run on an Activity. Not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final View adView;

    TTNativeExpressAd(Context context) {
        adView = new View(context);
    }

    public View getExpressAdView() {
        return adView;
    }

    public void setSlideIntervalTime(int intervalTime) {
    }

    /**
     * The listener is dropped, so no show, click or render events come, unlike the SDK.
     */
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /** 2: opens a page in the browser; 4 would be a download ad. */
    public int getInteractionType() {
        return 2;
    }

    public void destroy() {
    }
}
