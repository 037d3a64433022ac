/*
 * Requests up to three feed ads whose image size is the current screen width by a 200 dp height.
 * The constructor creates a loader from the shared holder. loadAdWithCallback records the unit id
 * and orientation and calls loadAd, which needs mActivity for the size lookups. The results go to
 * the caller's feed listener; mTTFeedAd is public and set by callers, and destroy releases it and
 * drops the activity.
 */
package com.ads.components.chuanshanjia;

import android.app.Activity;

import com.ads.config.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import org.mitalia.buss.UIUtils;

public class TTMediationFeedManager {

  private static final String TAG = "TTMediationFeedManager";
  private String mAdUnitId;
  private int mOrientation;
  private Activity mActivity;
  public TTFeedAd mTTFeedAd;

  private TTAdNative.FeedAdListener mTTFeedAdListener;

  private TTAdNative mTTAdNative;

  public TTMediationFeedManager(Activity activity,
      TTAdNative.FeedAdListener feedAdListener) {
    this.mActivity = activity;
    this.mTTFeedAdListener = feedAdListener;
    mTTAdNative = TTAdManagerHolder.get().createAdNative(this.mActivity);
  }

  public TTFeedAd getmTTFeedAd() {
    return mTTFeedAd;
  }

  /**
   * orientation just like TTAdConstant.HORIZONTAL
   */
  public void loadAdWithCallback(final String adUnitId, final int orientation) {
    mOrientation = orientation;
    mAdUnitId = adUnitId;
    loadAd(mAdUnitId);
  }

  private void loadAd(String codeId) {
    // Both sizes are in pixels, and the width follows the device screen, so the requested image
    // size differs from device to device.
    int width = UIUtils.getScreenWidthInPx(mActivity);
    int px = UIUtils.dp2px(mActivity, 200);//图片高度 200dp

    //创建信息流广告请求参数AdSlot
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(codeId)
        .setImageAcceptedSize(width, px)
        .setAdCount(3)
        .build();
    //请求广告
    mTTAdNative.loadFeedAd(adSlot, mTTFeedAdListener);
  }

  /**
   * Only the single ad stored in mTTFeedAd is destroyed; any other ads delivered to the listener
   * are left to the caller.
   */
  public void destroy() {
    if (mTTFeedAd != null) {
      this.mTTFeedAd.destroy();
    }
    mActivity = null;
  }
}
