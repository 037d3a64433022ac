/*
 * Shows a bytedance express banner in the AppActivity's banner container, and the ad calls do
 * nothing unless AppConst.isCSJGMAD() is true. The constructor builds the load and interaction
 * listeners before the TTAdBannerManager that receives them, so that order matters. loadAd asks
 * the manager for an ad; the load listener swaps in the first ad returned and binds its
 * interaction listener. showBannerAd later puts the manager's view into the container on the UI
 * thread. hideBannerAd hides the container and at once starts loading the next banner.
 */
package com.ads;

import android.util.Log;
import android.view.View;

import com.ads.components.chuanshanjia.TTAdBannerManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.mitalia.buss.AppConst;

public class BannerSDK {
    private static final String TAG = BannerSDK.class.getSimpleName();

    private AppActivity activity;
    private String mAdUnitVerticalId;

    private TTAdBannerManager mTTAdBannerManager;

    private TTAdNative.NativeExpressAdListener loadTTCallback;
    private TTNativeExpressAd.ExpressAdInteractionListener bannerTTAdListener;

    public BannerSDK(AppActivity activity) {
        this.activity = activity;
        // The banner unit id is read once here; loadAd always uses this stored value.
        mAdUnitVerticalId = AppConst.getBannerADCode();

        if (AppConst.isCSJGMAD()) {
            initTTListener();
        }

        initAdLoader();
    }

    public void initTTListener() {
        //加载广告  回调
        loadTTCallback = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves the current ad in place.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                // The previous ad is destroyed before its reference is replaced, so the manager
                // holds only the newest loaded ad.
                if (mTTAdBannerManager.mTTAd != null) {
                    mTTAdBannerManager.mTTAd.destroy();
                }
                mTTAdBannerManager.mTTAd = ads.get(0);
                // 30 * 1000 = 30000 is passed as the slide interval of the new ad.
                mTTAdBannerManager.mTTAd.setSlideIntervalTime(30 * 1000);
                mTTAdBannerManager.bindAdListener();
                Log.i(TAG, "load success!");
            }
        };
        // 广告 回调
        bannerTTAdListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.i(TAG, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i(TAG, "渲染成功:width: " + width + "height:" + height);
            }
        };
    }

    public void initAdLoader() {
        if (AppConst.isCSJGMAD()) {
            mTTAdBannerManager = new TTAdBannerManager(activity, loadTTCallback, bannerTTAdListener);
        }
    }

    public void loadAd() {
        if (AppConst.isCSJGMAD()) {
            // Relies on the constructor having created the manager; that happens only under the
            // same flag checked here.
            mTTAdBannerManager.loadAdWithCallback(mAdUnitVerticalId);
        }
    }

    public void showBannerAd() {
        if (AppConst.isCSJGMAD() && mTTAdBannerManager != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final View bannerAdView = mTTAdBannerManager.getBannerAdView();
                    // A null view leaves the container as it was.
                    if (bannerAdView != null) {
                        // Clearing first keeps at most one banner view in the container across
                        // repeated shows.
                        activity.mBannerContainerLayout.removeAllViews();
                        activity.mBannerContainerLayout.addView(bannerAdView);
                        activity.mBannerContainerLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public void hideBannerAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE keeps the container's layout space. The loadAd call then fetches a
                // replacement ad, so the next showBannerAd can use a fresh one.
                activity.mBannerContainerLayout.setVisibility(View.INVISIBLE);
                loadAd();
            }
        });
    }

    public void onDestroy() {
        if (AppConst.isCSJGMAD()) {
            if (mTTAdBannerManager != null) {
                mTTAdBannerManager.destroy();
            }
        }
    }
}
