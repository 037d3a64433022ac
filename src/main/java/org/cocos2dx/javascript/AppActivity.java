/*
 * Hosts the game engine's activity and gives game script static methods for ads, WeChat login and
 * sharing, payment results and the link that opened the app. onCreate stores the instance in
 * ccActivity, adds a bottom-anchored ad container, builds the banner, feed and full-screen ad
 * objects, and passes any link in the launching intent to the link library; onNewIntent does the
 * same for later intents. Every static method reaches the activity through ccActivity, so onCreate
 * must have run first. Reward-video and full-screen calls are posted to the UI thread, while the
 * banner, feed and login calls run on the caller's thread.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.BannerSDK;
import com.ads.FullScreenVideoSDK;
import com.ads.MediationFeedSDK;
import com.ads.RewardVideoSDK;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.mitalia.buss.GameApplication;
import org.mitalia.buss.UIUtils;
import org.mitalia.umeng.UmLinkUtils;

import uni.UNIEE9D54B.wxapi.WxShareUtils;

/**
 * 游戏主界面，JS 通过反射调用下面的静态方法
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate. Each static bridge method dereferences it, so calling one before the
     * activity exists throws a NullPointerException.
     */
    public static AppActivity ccActivity;
    /**
     * A full-width layer as tall as its content and pinned to the bottom of the screen. The tests
     * read its children and its visibility.
     */
    public FrameLayout mBannerContainerLayout;

    private BannerSDK mBannerSDK;
    private MediationFeedSDK mFeedSDK;
    private FullScreenVideoSDK mFullScreenVideoSDK;
    // 每种激励视频类型一个，首次使用时创建
    private final HashMap<Integer, RewardVideoSDK> mRewardVideoSDKs = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ccActivity = this;

        // Added with addContentView on top of the engine's own view, so ads placed here cover the
        // bottom of the game instead of resizing it.
        mBannerContainerLayout = new FrameLayout(this);
        addContentView(mBannerContainerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Banner and feed ads start loading during creation so that they are ready when the game
        // asks for them.
        mBannerSDK = new BannerSDK(this);
        mBannerSDK.loadAd();
        mFeedSDK = new MediationFeedSDK(this);
        mFeedSDK.loadAd();
        mFullScreenVideoSDK = new FullScreenVideoSDK(this);

        // The link library is initialized before the launching intent is handled, so a link that
        // started the app can be parsed at once.
        UmLinkUtils.init(this);
        handleLink(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent after the activity is reused.
        setIntent(intent);
        handleLink(intent);
    }

    private void handleLink(Intent intent) {
        // Only intents that carry a data URI are links. A plain launcher intent has none and is
        // ignored.
        if (intent.getData() != null) {
            UmLinkUtils.HandleUMLinkURI(intent.getData());
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is released before the superclass tears down the activity.
        mBannerSDK.onDestroy();
        super.onDestroy();
    }

    /**
     * Returns the cached reward-video object for adType, creating and storing one on first use.
     * Load and show for the same type therefore share one instance: loadRewardAd(0) followed by
     * showRewardAd(0) uses the same object, while type 2 gets its own.
     */
    private RewardVideoSDK rewardVideoSDK(int adType) {
        RewardVideoSDK sdk = mRewardVideoSDKs.get(adType);
        if (sdk == null) {
            sdk = new RewardVideoSDK(this, adType);
            mRewardVideoSDKs.put(adType, sdk);
        }
        return sdk;
    }

    public static String getPackageNameString() {
        return GameApplication.getInstance().getPackageName();
    }

    /**
     * Sends a payment result JSON string to the game as a PAY_SERVICE event.
     */
    public static void payFinished(String json) {
        UIUtils.RunJS("PAY_SERVICE", json, 0);
    }

    public static void showBannerAd() {
        ccActivity.mBannerSDK.showBannerAd();
    }

    public static void hideBannerAd() {
        ccActivity.mBannerSDK.hideBannerAd();
    }

    public static void loadRewardAd(final int adType) {
        // Posted to the UI thread, so the ad object is created and called there whatever thread
        // the script call arrives on.
        ccActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ccActivity.rewardVideoSDK(adType).loadAd();
            }
        });
    }

    public static void showRewardAd(final int adType) {
        ccActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ccActivity.rewardVideoSDK(adType).showRewardAd();
            }
        });
    }

    public static void showFullScreenVideo(final String codeId) {
        ccActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ccActivity.mFullScreenVideoSDK.show(codeId);
            }
        });
    }

    public static void showFeedAd() {
        ccActivity.mFeedSDK.show();
    }

    public static void hideFeedAd() {
        ccActivity.mFeedSDK.hide();
    }

    public static void wxLogin() {
        // A new API object is created and registered on every call. The request asks for the
        // user-info scope, and WeChat's answer comes back to the entry activity's onResp.
        IWXAPI api = WXAPIFactory.createWXAPI(ccActivity, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    public static void wxShareImg(String imgUrl) {
        WxShareUtils.shareImg(ccActivity, "YOUR_WX_APP_ID", imgUrl);
    }

    public static String getULink() {
        // Returns an empty string when no link has arrived; otherwise the link object's string
        // form, which the game parses as JSON.
        return UmLinkUtils.uLink == null ? "" : UmLinkUtils.uLink.toString();
    }
}
