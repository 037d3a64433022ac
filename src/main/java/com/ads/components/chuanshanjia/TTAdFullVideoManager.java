/*
 * Loads one full-screen video ad through an ad loader that the constructor creates from the shared
 * holder. loadAdWithCallback records the unit id and orientation and requests a preload slot. The
 * result goes only to the caller's listener, so the caller must put the ad into mFullVideoAd
 * before getFullVideoAd or handleAd are of use. handleAd attaches an interaction listener whose
 * callbacks are all empty. destroy drops the ad, activity and listener references.
 */
package com.ads.components.chuanshanjia;

import android.app.Activity;
import android.util.Log;

import com.ads.config.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class TTAdFullVideoManager {

  private static final String TAG = "TTAdFullVideoManager";
  private String mAdUnitId;
  private int mOrientation;
  private Activity mActivity;
  /**
   * Public and assigned only by callers; it stays null until then and becomes null again after
   * destroy.
   */
  public TTFullScreenVideoAd mFullVideoAd;

  private TTAdNative.FullScreenVideoAdListener mTTFullVideoAdLoadCallback;

  private TTAdNative mTTAdNative;

  public TTAdFullVideoManager(Activity activity,
      TTAdNative.FullScreenVideoAdListener fullVideoAdLoadCallback) {
    this.mActivity = activity;
    this.mTTFullVideoAdLoadCallback = fullVideoAdLoadCallback;
    mTTAdNative = TTAdManagerHolder.get().createAdNative(this.mActivity);
  }

  public TTFullScreenVideoAd getFullVideoAd() {
      return mFullVideoAd;
  }

  /**
   * The orientation is passed unchanged into the ad slot as the wanted playback direction.
   */
  public void loadAdWithCallback(final String adUnitId, final int orientation) {
    mOrientation = orientation;
    mAdUnitId = adUnitId;
    Log.e(TAG,"load ad 当前config配置存在，直接加载广告");
    loadAd(mAdUnitId, mOrientation);
  }

  private void loadAd(String codeId, int orientation) {
    //创建全屏广告请求参数AdSlot,注意其中adLoadType属性
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(codeId)
        .setOrientation(orientation)// 期望视频的播放方向
        .setSupportDeepLink(true)
        .setAdLoadType(TTAdLoadType.PRELOAD)
        .build();
    //请求广告，调用loadFullScreenVideoAd接口请求广告
    mTTAdNative.loadFullScreenVideoAd(adSlot, mTTFullVideoAdLoadCallback);
  }

  /**
   * Does nothing while no ad is stored, so calling it before the load result has been assigned
   * attaches no listener and must be repeated later.
   */
  public void handleAd() {
    if (null == mFullVideoAd) {
      return;
    }
    //设置广告交互监听
    mFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

      @Override
      public void onAdShow() {
      }

      @Override
      public void onAdVideoBarClick() {
      }

      @Override
      public void onAdClose() {
      }

      @Override
      public void onVideoComplete() {
      }

      @Override
      public void onSkippedVideo() {
      }
    });
  }

  /**
   * Only references are cleared; the loader in mTTAdNative is kept.
   */
  public void destroy() {
    if (mFullVideoAd != null) {
      this.mFullVideoAd = null;
    }
    mActivity = null;
    mTTFullVideoAdLoadCallback = null;
  }
}
