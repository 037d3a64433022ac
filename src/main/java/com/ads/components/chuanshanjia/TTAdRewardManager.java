/*
 * Requests a rewarded video ad through an ad loader that the constructor creates from the shared
 * holder. loadAdWithCallback stores the unit id and orientation in fields before loadAd runs,
 * because loadAd reads the orientation from the field. The slot uses the LOAD type with bid
 * notification and four extra string entries for the mediation layer. The loaded ad is handed only
 * to the caller's listener and is never kept here; destroy clears that listener and the activity.
 */
package com.ads.components.chuanshanjia;

import android.app.Activity;

import com.ads.config.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class TTAdRewardManager {
  
  private static final String TAG = "TTAdRewardManager";

  //广告ID，广告类型
  private String mAdUnitId;
  private int adType = 0;

  private Activity mActivity;
  private int mOrientation;

  private TTAdNative.RewardVideoAdListener mTTRewardedAdLoadCallback;
  private TTAdNative mTTAdNative;

  public TTAdRewardManager(Activity activity, int rewardAdType,
      TTAdNative.RewardVideoAdListener rewardedAdLoadCallback) {

    this.adType = rewardAdType;
    this.mActivity = activity;
    this.mTTRewardedAdLoadCallback = rewardedAdLoadCallback;
    mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);

  }

  public void loadAdWithCallback(final String adUnitId, final int orientation) {
    mOrientation = orientation;
    mAdUnitId = adUnitId;
    loadAd(mAdUnitId);
  }

  /**
   * Takes the unit id as a parameter but the orientation from mOrientation, so it depends on
   * loadAdWithCallback having set that field first.
   */
  private void loadAd(String adUnitId) {

    AdSlot adSlot = new AdSlot.Builder()
        //广告id
        .setCodeId(adUnitId)
        //广告方向
        .setOrientation(mOrientation)
        //广告设置类型
        .setAdLoadType(TTAdLoadType.LOAD)
        .setMediationAdSlot(
            new MediationAdSlot.Builder().setExtraObject("gromoreExtra", "YOUR_WX_APP_ID")
                .setExtraObject("pangle", "YOUR_WX_APP_ID")
                .setExtraObject("gdt", "YOUR_WX_APP_ID")
                .setExtraObject("baidu", "YOUR_WX_APP_ID")
                .setBidNotify(true)
                .build())
        .build();
    // The request is asynchronous, and its outcome reaches only the listener passed to the
    // constructor.
    mTTAdNative.loadRewardVideoAd(adSlot, mTTRewardedAdLoadCallback);
  }


  public void destroy() {
    if (mTTRewardedAdLoadCallback != null) {
      this.mTTRewardedAdLoadCallback = null;
    }
    mActivity = null;
  }

}
