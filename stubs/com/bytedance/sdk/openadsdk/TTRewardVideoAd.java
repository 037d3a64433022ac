// Stand-in for the CSJ / GroMore ad SDK (com.bytedance.sdk.openadsdk), an ad service not served here:
// a plain stand-in that lets the project's ad code run on an Activity. Not the vendor's code.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.UUID;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private final AdSlot slot;
    private final MediationBaseManager mediationManager;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
        // Network and ecpm are fixed here, while the SDK reports the ad that showed.
        this.mediationManager = new MediationBaseManager(new MediationAdEcpmInfo("pangle", slot.getCodeId(), "100"));
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    /** Plays the video to its end and grants the reward, verified by GroMore's server when the slot carries an extra. */
    public void showRewardVideoAd(Activity activity) {
        TTAdNative.post(new Runnable() {
            @Override
            public void run() {
                Object extra = slot.getMediationAdSlot() == null ? null
                        : slot.getMediationAdSlot().getExtraObject().get("gromoreExtra");
                Bundle extraInfo = new Bundle();
                extraInfo.putBoolean("isGroMoreServerSideVerify", extra != null);
                if (extra != null) {
                    extraInfo.putInt("errorCode", 20000);
                    extraInfo.putString("transId", UUID.randomUUID().toString());
                    extraInfo.putString("gromoreExtra", String.valueOf(extra));
                }
                listener.onAdShow();
                listener.onVideoComplete();
                // The reward is always verified here, while the SDK can report it unverified.
                listener.onRewardVerify(true, 1, "reward", 0, "");
                listener.onRewardArrived(true, 0, extraInfo);
                listener.onAdClose();
            }
        }, 0);
    }
}
