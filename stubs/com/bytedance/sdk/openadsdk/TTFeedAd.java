// Stand-in for the CSJ / GroMore ad SDK (com.bytedance.sdk.openadsdk), an ad service not served here:
// a plain stand-in that lets the project's ad code run on an Activity. Not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public class TTFeedAd extends TTNativeAd {
    private final View adView;
    private final AdSlot slot;
    private final MediationNativeManager mediationManager = new MediationNativeManager(null);
    private MediationExpressRenderListener renderListener;

    TTFeedAd(Context context, AdSlot slot) {
        this.adView = new View(context);
        this.slot = slot;
    }

    public View getAdView() {
        return adView;
    }

    public MediationNativeManager getMediationManager() {
        return mediationManager;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    /** Renders the express ad at the slot's accepted size and tells the render listener. */
    public void render() {
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                // Render always succeeds here, while the SDK can call onRenderFail.
                renderListener.onRenderSuccess(adView, slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight(), true);
            }
        }, 0);
    }

    public void destroy() {
    }
}
