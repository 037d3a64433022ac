/*
 * Loads and plays bytedance full-screen video ads, only when AppConst.isCSJGMAD() is true. The
 * constructor creates the listener before the TTAdFullVideoManager that takes it. show only starts
 * a load, and playback happens inside the load callback. That callback stores the ad on the
 * manager, lets the manager handle it and shows it on the stored activity. The cached callback
 * stores and handles the ad again but does not show it.
 */
package com.ads;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.ads.components.chuanshanjia.TTAdFullVideoManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import org.mitalia.buss.AppConst;

public class FullScreenVideoSDK {

    private static final String TAG = FullScreenVideoSDK.class.getSimpleName();

    private Activity activity;
    private TTAdNative.FullScreenVideoAdListener mTTFullVideoAdListener;
    private TTAdFullVideoManager mTTAdFullVideoManager;
    private boolean mLoadSuccess;

    public FullScreenVideoSDK(Activity activity) {
        this.activity = activity;
        if (AppConst.isCSJGMAD()) {
            initTTListener();
        }
        initAdLoader();
    }

    public void initTTListener() {
        mTTFullVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mLoadSuccess = true;
                mTTAdFullVideoManager.mFullVideoAd = ad;
                mTTAdFullVideoManager.handleAd();
                // Playback starts as soon as the ad loads, without waiting for the video to be
                // cached.
                mTTAdFullVideoManager.mFullVideoAd.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                mLoadSuccess = true;
                mTTAdFullVideoManager.mFullVideoAd = ad;
                mTTAdFullVideoManager.handleAd();
            }
        };
    }

    public void show(String codeId) {
        if (AppConst.isCSJGMAD()) {
            loadAd(codeId);
        }
    }

    private void initAdLoader() {
        if (AppConst.isCSJGMAD()) {
            mTTAdFullVideoManager = new TTAdFullVideoManager(activity, mTTFullVideoAdListener);
        }
    }

    public void loadAd(String codeId) {
        if (AppConst.isCSJGMAD()) {
            // Any requested orientation other than portrait maps to 2, including landscape and
            // unspecified; only portrait maps to 1. For example, SCREEN_ORIENTATION_LANDSCAPE
            // gives 2.
            int orientation = activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 2 : 1;
            // Needs the manager that initAdLoader creates under the same flag.
            mTTAdFullVideoManager.loadAdWithCallback(codeId, orientation);
        }
    }

    protected void onDestroy() {
        if (AppConst.isCSJGMAD()) {
            if (mTTAdFullVideoManager != null) {
                mTTAdFullVideoManager.destroy();
            }
        }
    }
}
