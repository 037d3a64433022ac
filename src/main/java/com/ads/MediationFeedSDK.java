/*
 * Loads a bytedance mediation feed ad and shows it in a bottom-aligned layer over the activity's
 * content, only when AppConst.isCSJGMAD() is true. Building the object creates the listeners, then
 * adds the layout layer, then creates the TTMediationFeedManager with the load listener. loadAd
 * leads to the first loaded ad being stored on the manager. show runs on the UI thread: it makes
 * that ad's view visible and, for template (express) ads, attaches the render listener and
 * renders. A successful render moves the ad view into mRelativeLayout. hide makes the ad view
 * invisible but keeps the ad stored.
 */
package com.ads;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ads.components.chuanshanjia.TTMediationFeedManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.List;

import org.mitalia.buss.AppConst;
import org.mitalia.buss.UIUtils;

public class MediationFeedSDK {

    private static final String TAG = MediationFeedSDK.class.getSimpleName();

    private Activity activity;
    private String mAdUnitVerticalId;

    private TTAdNative.FeedAdListener mFeedAdListener;
    private MediationExpressRenderListener mExpressAdInteractionListener;
    private TTNativeAd.AdInteractionListener mAdInteractionListener;
    private TTMediationFeedManager mTTMediationFeedManager;
    /**
     * Public layout containers that addViewComponent creates; they stay null until it runs, which
     * happens only with the flag on.
     */
    public RelativeLayout mRelativeLayout;
    public LinearLayout mLinearLayout;

    public MediationFeedSDK(Activity activity) {
        this.activity = activity;
        mAdUnitVerticalId = AppConst.getFeedADCode();
        if (AppConst.isCSJGMAD()) {
            initTTListener();
        }

        initAdLoader();
    }

    public void initTTListener() {
        mFeedAdListener = new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                Log.d(TAG, "feed load fail, errCode: " + errCode + ", errMsg: " + errMsg);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads != null && ads.size() > 0) {
                    Log.d(TAG, "feed load success");
                    // Each successful load replaces the stored ad with the first one in the list
                    // and ignores the rest. A null or empty list keeps the earlier ad.
                    mTTMediationFeedManager.mTTFeedAd = ads.get(0);
                } else {
                    Log.d(TAG, "feed load success, but list is null");
                }
            }
        };

        mExpressAdInteractionListener = new MediationExpressRenderListener() {
            @Override
            public void onRenderFail(View view, String errMsg, int errCode) {
                Log.d(TAG, "feed express render fail, errCode: " + errCode + ", errMsg: " + errMsg);
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "feed express click");
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "feed express show");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                Log.d(TAG, "feed express render success");
                // Takes the manager's current ad; if none is stored, the render result is ignored.
                TTFeedAd ad = mTTMediationFeedManager.getmTTFeedAd();
                if (ad == null) {
                    return;
                }
                View adView = ad.getAdView();
                // A View that still has a parent cannot be added to another ViewGroup, so the ad
                // view is detached before it goes into mRelativeLayout.
                UIUtils.removeFromParent(adView);
                // Clearing first leaves only the current ad's view in the container.
                mRelativeLayout.removeAllViews();
                mRelativeLayout.addView(adView);
                mRelativeLayout.setVisibility(View.VISIBLE);
            }

        };

        mAdInteractionListener = new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Log.d(TAG, "feed click");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Log.d(TAG, "feed creative click");
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                Log.d(TAG, "feed show");
            }
        };
    }

    public void show() {
        if (AppConst.isCSJGMAD()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TTFeedAd ad = mTTMediationFeedManager.getmTTFeedAd();
                    if (ad == null) {
                        Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
                        return;
                    }
                    // Visibility is set before rendering, so a view hidden by an earlier hide call
                    // appears again. Ads that are not express get only this visibility change and
                    // no render call here.
                    ad.getAdView().setVisibility(View.VISIBLE);
                    MediationNativeManager manager = ad.getMediationManager();
                    //模板渲染
                    if (manager != null && manager.isExpress()) {
                        //模板渲染回调
                        ad.setExpressRenderListener(mExpressAdInteractionListener);

                        // The result arrives on mExpressAdInteractionListener, whose
                        // onRenderSuccess does the actual placement.
                        ad.render();
                    }
                }
            });
        }
    }

    private void initAdLoader() {
        if (AppConst.isCSJGMAD()) {
            addViewComponent();
            // addViewComponent runs before the manager exists, so mRelativeLayout is ready before
            // any render callback can arrive.
            mTTMediationFeedManager = new TTMediationFeedManager(activity, mFeedAdListener);
        }
    }

    public void addViewComponent() {
        // The inner RelativeLayout takes the full width but only the height of its content.
        RelativeLayout.LayoutParams mRelparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams mLayoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The outer LinearLayout fills the content area, and its bottom gravity puts the banner
        // row at the bottom of the screen.
        mLayoutparams.gravity = Gravity.BOTTOM;
        mLinearLayout = new LinearLayout(activity);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setGravity(Gravity.BOTTOM);
        // addContentView adds the layer on top of the activity's existing content instead of
        // replacing it.
        activity.addContentView(mLinearLayout, mLayoutparams);

        mRelativeLayout = new RelativeLayout(activity);
        mRelativeLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        mLinearLayout.addView(mRelativeLayout, mRelparams);
    }

    public void loadAd() {
        if (AppConst.isCSJGMAD()) {
            mTTMediationFeedManager.loadAdWithCallback(mAdUnitVerticalId, 0);
        }
    }

    public void hide() {
        if (!AppConst.isCSJGMAD()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the same guard as show, including show's log message.
                TTFeedAd ad = mTTMediationFeedManager.getmTTFeedAd();
                if (ad == null) {
                    Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
                    return;
                }

                // INVISIBLE keeps the view's layout space, and the ad object stays stored, so a
                // later show can reveal it again without a new load.
                ad.getAdView().setVisibility(View.INVISIBLE);
            }
        });
    }

    protected void onDestroy() {
        if (AppConst.isCSJGMAD()) {
            if (mTTMediationFeedManager != null) {
                mTTMediationFeedManager.destroy();
            }
        }
    }
}
