/*
 * Wraps the loading and lifecycle of a single express banner ad. The constructor creates an ad
 * loader from the shared holder, and loadAdWithCallback requests one ad of 300x75 dp, handing the
 * result to the caller's load listener. The caller must store the loaded ad in mTTAd, then call
 * bindAdListener to attach the interaction and dislike callbacks, and getBannerAdView to get its
 * view. destroy releases the ad and drops the activity reference.
 */
package com.ads.components.chuanshanjia;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.ads.config.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class TTAdBannerManager {

  private String mAdUnitId;
  private Activity mActivity;
  /**
   * Public, and set by callers; inside this class it is only cleared. bindAdListener dereferences
   * it with no null check, so calling that first throws NullPointerException.
   */
  public TTNativeExpressAd mTTAd;

  private long startTime = 0;
  private boolean mHasShowDownloadActive = false;

  private TTAdNative.NativeExpressAdListener bannerTTAdLoadCallback;

  private TTNativeExpressAd.ExpressAdInteractionListener adTTBannerListener;

  private TTAdNative mTTAdNative;
  /**
   * Built from the simple class name, so it resolves to "TMediationSDK_DEMO_TTAdBannerManager".
   */
  private static final String TAG = "TMediationSDK_DEMO_" + TTAdBannerManager.class.getSimpleName();


  public TTAdBannerManager(Activity activity,
      TTAdNative.NativeExpressAdListener bannerAdLoadCallback,
      TTNativeExpressAd.ExpressAdInteractionListener adBannerListener) {
    this.mActivity = activity;
    this.bannerTTAdLoadCallback = bannerAdLoadCallback;
    this.adTTBannerListener = adBannerListener;
    mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
  }

  /**
   * Returns null until a loaded ad has been stored in mTTAd, and again after destroy.
   */
  public View getBannerAdView() {
    if (mTTAd != null) {
      return mTTAd.getExpressAdView();
    } else {
      return null;
    }
  }

  public void loadAdWithCallback(final String adUnitId) {

    mAdUnitId = adUnitId;
    loadBannerAd(mAdUnitId);
  }


  private void loadBannerAd(String codeId) {

    AdSlot adSlot = new AdSlot.Builder()
        //广告位id
        .setCodeId(codeId)
        .setSupportDeepLink(true)
        //展示广告个数
        .setAdCount(1)
        //期望模板广告view的宽、高,单位dp
        .setExpressViewAcceptedSize(300, 75)
        //设置广告类型
        .setAdLoadType(TTAdLoadType.PRELOAD)
        .setMediationAdSlot(
            new MediationAdSlot.Builder().setBidNotify(true).build())
        .build();
    // The load is asynchronous and the loaded ads go only to the caller's listener; nothing here
    // stores them.
    mTTAdNative.loadBannerExpressAd(adSlot, bannerTTAdLoadCallback);
  }

  public void bindAdListener() {
    startTime = System.currentTimeMillis();

    //设置广告互动监听回调
    mTTAd.setExpressInteractionListener(adTTBannerListener);
    // Choosing a dislike reason only logs, so removing or hiding the banner view is left to the
    // caller.
    mTTAd.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
      @Override
      public void onSelected(int position, String value, boolean enforce) {
        Log.d(TAG , "banner closed" );
      }

      @Override
      public void onCancel() {

      }

      @Override
      public void onShow() {

      }
    });
    // 4 为下载类广告的交互类型
    if (mTTAd.getInteractionType() != 4) {
      return;
    }
  }

  public void destroy() {
    if (mTTAd != null) {
      mTTAd.destroy();
    }
    mActivity = null;
    // Once cleared, getBannerAdView returns null and bindAdListener throws until another ad is
    // assigned.
    mTTAd = null;

  }
}
