/*
 * Drives AppActivity's static bridge and reads the results back in several ways: view state for
 * banner and feed ads, AD_SERVICE events decoded by GameEvents for reward videos, log lines for
 * full-screen video, and getULink for a launching link. Each test builds a fresh activity, which
 * also replaces ccActivity. It then advances the main looper by fixed amounts so that UI-thread
 * work and simulated ad callbacks run before the assertions.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameEvents.idle;
import static org.cocos2dx.javascript.GameEvents.last;
import static org.cocos2dx.javascript.GameEvents.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ads.RewardVideoSDK;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitalia.umeng.UmLinkUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The ad and deep-link jobs, called through AppActivity's bridge as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;

    @Before
    public void startGame() {
        // uLink is static and outlives each test, so it is cleared before the build; otherwise a
        // link from an earlier test would reach getULink.
        UmLinkUtils.uLink = null;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Lets the ad loads started in onCreate finish before the test begins.
        idle(100);
    }

    @Test
    public void bannerShowsInTheBottomContainerAndHides() {
        AppActivity.showBannerAd();
        // One child means the banner view was placed in the bottom container.
        assertEquals(1, activity.mBannerContainerLayout.getChildCount());
        assertEquals(View.VISIBLE, activity.mBannerContainerLayout.getVisibility());

        AppActivity.hideBannerAd();
        // Hidden as INVISIBLE rather than GONE, so the container keeps its layout space.
        assertEquals(View.INVISIBLE, activity.mBannerContainerLayout.getVisibility());
    }

    @Test
    public void rewardVideoLoadsShowsAndReportsToTheGame() throws Exception {
        AppActivity.loadRewardAd(0);
        // The load is posted to the UI thread and the simulated ad answers later, so the looper
        // has to advance before the event exists.
        idle(200);
        JSONObject load = last("AD_SERVICE");
        assertEquals("videoload", load.getString("type"));
        assertEquals("0", load.getString("errCode"));

        AppActivity.showRewardAd(0);
        // The longer wait lets the show finish and its result be reported.
        idle(1500);
        JSONObject show = last("AD_SERVICE");
        assertEquals("videoshow", show.getString("type"));
        assertEquals("0", show.getString("errCode"));
        assertNotNull(show.optString("transId", null));
        assertEquals("100", show.getString("ecpm"));

        // an ad type without a code id
        AppActivity.loadRewardAd(2);
        idle(200);
        JSONObject failed = last("AD_SERVICE");
        assertEquals("videoload", failed.getString("type"));
        // errCode -1 together with adtype 2 tells the game which type failed to load.
        assertEquals("-1", failed.getString("errCode"));
        assertEquals("2", failed.getString("adtype"));
    }

    @Test
    public void rewardIsReportedOnlyWhenItArrived() throws Exception {
        // A separate object is built here so its private listener can be reached by reflection and
        // driven one callback at a time.
        RewardVideoSDK sdk = new RewardVideoSDK(activity, 0);
        sdk.loadAd();
        idle(200);
        // The name must match RewardVideoSDK's private field; after a rename getDeclaredField
        // would throw NoSuchFieldException.
        Field field = RewardVideoSDK.class.getDeclaredField("mTTRewardAdListener");
        field.setAccessible(true);
        TTRewardVideoAd.RewardAdInteractionListener listener = (TTRewardVideoAd.RewardAdInteractionListener) field.get(sdk);

        // skipped, or the video failed: the game hears of the failure only
        listener.onAdShow();
        listener.onSkippedVideo();
        listener.onAdClose();
        idle(1500);
        // Each close reports an outcome, so after every sequence the last AD_SERVICE event is that
        // run's result.
        assertEquals("-1", last("AD_SERVICE").getString("errCode"));
        listener.onAdShow();
        listener.onVideoError();
        listener.onAdClose();
        idle(1500);
        assertEquals("-1", last("AD_SERVICE").getString("errCode"));

        // GroMore's server verified it with code 0
        Bundle extraInfo = new Bundle();
        extraInfo.putBoolean("isGroMoreServerSideVerify", true);
        extraInfo.putInt("errorCode", 0);
        extraInfo.putString("transId", "T0");
        listener.onAdShow();
        listener.onRewardArrived(true, 0, extraInfo);
        listener.onAdClose();
        idle(1500);
        assertEquals("0", last("AD_SERVICE").getString("errCode"));
        assertEquals("T0", last("AD_SERVICE").getString("transId"));

        // the server's code is missing: no reward
        int reports = received("AD_SERVICE").size();
        extraInfo.remove("errorCode");
        listener.onAdShow();
        listener.onRewardArrived(true, 0, extraInfo);
        listener.onAdClose();
        idle(1500);
        assertEquals(reports, received("AD_SERVICE").size());
    }

    @Test
    public void fullScreenVideoLoadsThenShows() {
        AppActivity.showFullScreenVideo("YOUR_FULL_SCREEN_AD_CODE");
        idle(100);
        // The tag holds one log entry after the first call and still one after the empty code id,
        // so an empty id creates no new ad.
        assertEquals(1, ShadowLog.getLogsForTag("TTFullScreenVideoAd").size());

        AppActivity.showFullScreenVideo("");
        idle(100);
        assertEquals(1, ShadowLog.getLogsForTag("TTFullScreenVideoAd").size());
    }

    @Test
    public void feedAdRendersIntoItsBottomLayoutAndHides() {
        AppActivity.showFeedAd();
        idle(100);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The path to the feed layout follows the order in which views were added to the content
        // frame; adding another view earlier would shift it.
        ViewGroup feedLayout = (ViewGroup) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        assertEquals(1, feedLayout.getChildCount());
        View adView = feedLayout.getChildAt(0);
        assertEquals(View.VISIBLE, adView.getVisibility());

        AppActivity.hideFeedAd();
        // hide leaves the same view attached and changes only its visibility.
        assertSame(adView, feedLayout.getChildAt(0));
        assertEquals(View.INVISIBLE, adView.getVisibility());
    }

    @Test
    public void uLinkThatOpensTheGameReachesGetULink() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/app?_scene_=share&invite_code=ABC"));
        // A second activity is built with a link intent. handleLink in its onCreate passes the
        // link to the library, and getULink returns the parsed result as JSON.
        Robolectric.buildActivity(AppActivity.class, link).setup();
        JSONObject uLink = new JSONObject(AppActivity.getULink());
        assertEquals("Umeng", uLink.getString("channel"));
        assertEquals("share", uLink.getString("scene"));
        assertEquals("ABC", uLink.getString("invite_code"));
    }
}
