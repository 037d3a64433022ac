/*
 * Wraps a mediated rewarded-video ad from the openadsdk library for one activity and ad type, and
 * reports each outcome to the web layer as a JSON string sent through UIUtils.RunJS on the
 * AD_SERVICE channel. The constructor builds the interaction listeners and the TTAdRewardManager.
 * loadAd then requests an ad, and the cached callback stores it and sets mLoadSuccess, which
 * showRewardAd requires before attaching the listener and playing. During playback the listener
 * collects transId and ecpm from server-side reward verification. On close, reportEcpm sends at
 * most one videoshow result per show, guarded by isReported. When AppConst.isCSJGMAD() is false,
 * loading, showing and destroying do nothing.
 */
package com.ads;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.ads.components.chuanshanjia.TTAdRewardManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.HashMap;

import org.json.JSONObject;
import org.mitalia.buss.AppConst;
import org.mitalia.buss.UIUtils;

public class RewardVideoSDK {
   private static final String TAG = "RewardVideoSDK";
    private Activity activity;

    /**
     * Ad unit code from AppConst.getRewardADCode(adType), passed unchanged to loadAdWithCallback
     * whatever the orientation.
     */
    private String mAdUnitVerticalId;

    private TTAdRewardManager mTTAdRewardManager;
    private TTRewardVideoAd mTTRewardAd;
    private TTRewardVideoAd.RewardAdInteractionListener mTTRewardAdListener;
    private TTRewardVideoAd.RewardAdInteractionListener mTTRewardPlayAgainAdListener;

    /**
     * Set true only when onRewardVideoCached(ad) delivers an ad and set false on a load error;
     * showRewardAd does nothing while it is false.
     */
    private boolean mLoadSuccess;
    public int adType = 0;
    /**
     * Shared scratch map for every outgoing JSON message; each sender clears it first so keys from
     * an earlier message, such as transId, do not carry into the next.
     */
    private HashMap<String,String> hashMap=new HashMap<>();
    /**
     * While true, reportEcpm sends nothing; only onAdShow resets it, so the error, skip and
     * failed-verification paths set it to block the success report that onAdClose would otherwise
     * send.
     */
    private boolean isReported=false;
    private String transId=null;
    /**
     * Kept as text and starting at 0; only a successful verification overwrites it, and a new show
     * does not reset it.
     */
    private String ecpm="0";
    public RewardVideoSDK(Activity activity,int adtype) {
        this.activity = activity;
        adType=adtype;
        this.mAdUnitVerticalId = AppConst.getRewardADCode(adtype);

        // With the flag off the listeners stay null, and initAdLoader checks the same flag, so no
        // manager is created either.
        if (AppConst.isCSJGMAD()) {
            initTTListener();
        }
        initAdLoader();
    }



    public void initTTListener() {
        mTTRewardAdListener = new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.d(TAG, "onRewardedAdShow");
                // Reset per show so the following close can send one success report, and a transId
                // from an earlier show is not reused.
                isReported=false;
                transId=null;
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d(TAG, "onAdVideoBarClick" + ", errCode: ");
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose" + ", errCode: "+isReported);
                // Sends the success report 500 ms later unless an error, skip or failed
                // verification has already set isReported for this show.
                reportEcpm(500);
            }

            @Override
            public void onVideoComplete() {
                // 广告播放完成的回调
                Log.d(TAG, "onVideoComplete" + ", errCode: "+isReported);
            }

            @Override
            public void onVideoError() {
                // 广告视频播放失败的回调
                isReported=true;
                // isReported was set just before this call, so the later onAdClose does not also
                // send a success report after this failure message.
                UIUtils.RunJS("AD_SERVICE", "{\"errCode\": \"-1\",\"type\": \"videoshow\"}",100);
                Log.d(TAG, "onRewardedAdShowFail" + ", errCode: ");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // 广告发送验证行为的回调
                Log.d(TAG, "onRewardVerify" + ", errCode: ");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                Log.d(TAG, "onRewardArrived" + ", errCode: "+isReported);
                // Only server-side verification carries transId and ecpm; without it the show is
                // marked reported and onAdClose sends no success report.
                if (extraInfo.getBoolean("isGroMoreServerSideVerify")) {
                    // Adapter处理奖励返回数据
                    Integer rewardReason = extraInfo.getInt("reason");
                    if (rewardReason != null) {
                        Log.d(TAG, "onRewardArrived，开发者服务器回传的reason，开发者不传时为空");
                    }
                    Integer rewardErrCode = (Integer) extraInfo.get("errorCode");
                    // Codes 0 and 20000 count as a successful verification. A null code or any
                    // other value, for example 40001, marks the show as reported, so onAdClose
                    // sends nothing.
                    if (rewardErrCode == null || rewardErrCode != 0 && rewardErrCode != 20000) {
                        // gromore服务端验证异常
                        String rewardErrMsg = (String) extraInfo.get("errorMsg");
                        Log.d(TAG, "onRewardArrived" + ", gromore服务端验证异常时的错误信息，未发生异常时为0或者20000：errorCode:" + rewardErrCode + ", errMsg: "+rewardErrMsg);
                        isReported=true;
                    } else {
                        String extra = (String) extraInfo.get("gromoreExtra");
                        Log.d(TAG, "rewardItem, 开发者通过AdSlot传入的extra信息，会透传给媒体的服务器。开发者不传时为空，extra:" + extra);
                        // gromore服务端验证产生的transId
                        transId=(String) extraInfo.get("transId");
                        Log.d(TAG, "rewardItem, gromore服务端验证产生的transId，一次广告播放会产生的唯一的transid: " + transId);

                        // mTTRewardAd is the ad now playing, stored by onRewardVideoCached(ad)
                        // before showRewardAd could run; the ecpm of the shown network is kept for
                        // the close report.
                        MediationBaseManager adapterManager = mTTRewardAd.getMediationManager();
                        if (adapterManager != null) {
                            MediationAdEcpmInfo showEcpm = adapterManager.getShowEcpm();
                            if (showEcpm != null) {
                                ecpm=showEcpm.getEcpm();
                                logEcpmInfo(showEcpm);
                            }
                        }
                    }
                } else {
                    isReported=true;
                    transId=null;
                }
            }

            @Override
            public void onSkippedVideo() {
                // 广告发生跳过的回调
                Log.d(TAG, "onSkippedVideo" + ", errCode: ");
                // A skip counts as a failure: the error message goes out now, and isReported
                // blocks the success report on close.
                isReported=true;
                UIUtils.RunJS("AD_SERVICE", "{\"errCode\": \"-1\",\"type\": \"videoshow\"}",100);
            }
        };

        // Sends the same failure message on error or skip, but leaves isReported, transId and ecpm
        // untouched.
        mTTRewardPlayAgainAdListener = new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,
                                       int errorCode, String errorMsg) {
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onRewardedAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose");
            }

            @Override
            public void onVideoComplete() {
                // 广告播放完成的回调
                Log.d(TAG, "onVideoComplete");
            }

            @Override
            public void onVideoError() {
                // 广告视频播放失败的回调
                UIUtils.RunJS("AD_SERVICE", "{\"errCode\": \"-1\",\"type\": \"videoshow\"}",100);
                Log.d(TAG, "onRewardedAdShowFail" + ", errCode: ");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            }

            @Override
            public void onSkippedVideo() {
                // 广告发生跳过的回调
                Log.d(TAG, "onSkippedVideo" + ", errCode: ");
                UIUtils.RunJS("AD_SERVICE", "{\"errCode\": \"-1\",\"type\": \"videoshow\"}",100);
            }
        };

    }

    public void initAdLoader() {
        if (AppConst.isCSJGMAD()) {
            Log.e(TAG, "load RewardVideo TTAdRewardManager activity"+activity.toString());
            Log.e(TAG, "RewardVideo "+activity.getClass().getSuperclass().getSimpleName());
            // This listener receives the results of every loadAd call on the manager; a load error
            // and a cached ad each send a videoload message tagged with adType.
            mTTAdRewardManager = new TTAdRewardManager(activity, adType, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // With mLoadSuccess cleared, showRewardAd does nothing until a later load
                    // caches an ad.
                    mLoadSuccess = false;
                    Log.e(TAG, "load RewardVideo TTAdRewardManager ad error : " + code + ", " + message);
                    hashMap.clear();
                    hashMap.put("errCode", "-1");
                    hashMap.put("type", "videoload");
                    hashMap.put("adtype", ""+adType);
                    JSONObject jsonObject = new JSONObject(hashMap);
                    UIUtils.RunJS("AD_SERVICE", jsonObject.toString(),100);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    // At this point the ad is loaded but not yet cached; nothing is stored until
                    // onRewardVideoCached(ad) runs.
                    Log.e(TAG, "onRewardVideoAdLoad ad success !");
                }

                @Override
                public void onRewardVideoCached() {
                    Log.d(TAG, "onRewardVideoCached()....缓存成功");
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {
                    // Only this overload stores the ad and enables showing; the no-argument
                    // overload above only logs.
                    mLoadSuccess = true;
                    Log.d(TAG, "onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd)....缓存成功");
                    mTTRewardAd = ad;
                    hashMap.clear();
                    hashMap.put("errCode", "0");
                    hashMap.put("type", "videoload");
                    hashMap.put("adtype", ""+adType);
                    JSONObject jsonObject = new JSONObject(hashMap);
                    UIUtils.RunJS("AD_SERVICE", jsonObject.toString(),100);
                }
            });
        }
    }

    public void loadAd() {

        if (AppConst.isCSJGMAD()) {
            // 1: vertical, 2: horizontal
            int orientation = 1;
            // Portrait maps to 1; every other requested orientation, including unspecified or
            // landscape, maps to 2.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                orientation = 1;
            }else{
                orientation = 2;
            }
            // Results arrive later in the listener passed in initAdLoader, not as a return value.
            mTTAdRewardManager.loadAdWithCallback(this.mAdUnitVerticalId, orientation);
        }

    }

    public void showRewardAd() {
        // Requires a cached ad. The listener is attached just before playing, so onAdShow resets
        // the per-show state.
        if(AppConst.isCSJGMAD() && this.mLoadSuccess){
            if (mTTRewardAd != null) {
                mTTRewardAd.setRewardAdInteractionListener(mTTRewardAdListener);
                mTTRewardAd.showRewardVideoAd(activity);
            }
        }
    }

    protected void onDestroy() {
        if(AppConst.isCSJGMAD()) {
            //释放资源
            if (mTTAdRewardManager != null) {
                mTTAdRewardManager.destroy();
            }
            // Once this is null, showRewardAd does nothing even though mLoadSuccess may still be
            // true.
            if (mTTRewardAd != null) {
                mTTRewardAd = null;
            }
        }
    }


    public void reportEcpm(int delayTime){
        // The flag is set before the timer starts, so a second call during the delay sends
        // nothing.
        if(!isReported){
            isReported=true;
            // The timer is used only for onFinish, which fires after delayTime ms (500 when called
            // from onAdClose), with callbacks on the creating thread's Looper.
            new CountDownTimer(delayTime, 1) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    // ecpm and transId are read when the timer finishes, not when it starts, so a
                    // reward verification that arrives within the delay is still included.
                    String ecpmString = ecpm + "";
                    hashMap.clear();
                    hashMap.put("errCode", "0");
                    hashMap.put("type", "videoshow");
                    hashMap.put("adtype", ""+adType);
                    hashMap.put("transId", transId);
                    hashMap.put("ecpm", ecpmString);
                    JSONObject jsonObject = new JSONObject(hashMap);
                    // delayTime is also passed to RunJS here, where the load messages pass 100.
                    UIUtils.RunJS("AD_SERVICE", jsonObject.toString(),delayTime);
                }
            }.start();
        }

    }

    public void logEcpmInfo(MediationAdEcpmInfo bean) {
        StringBuilder builder = new StringBuilder();
        // Builds one multi-line debug entry from the fields of the ecpm info; it only logs and
        // changes no state.
        builder.append("EcpmInfo: ").append("\nSdkName: ").append(bean.getSdkName()).append(",\nCustomSdkName: ").append(bean.getCustomSdkName()).append(",\nSlotId: ").append(bean.getSlotId()).append(",\nEcpm: ").append(bean.getEcpm()).append(",\nReqBiddingType: ").append(bean.getReqBiddingType()).append(",\nErrorMsg: ").append(bean.getErrorMsg()).append(",\nRequestId: ").append(bean.getRequestId()).append(",\nRitType: ").append(bean.getRitType()).append(",\nAbTestId: ").append(bean.getAbTestId()).append(",\nScenarioId: ").append(bean.getScenarioId()).append(",\nSegmentId: ").append(bean.getSegmentId()).append(",\nChannel: ").append(bean.getChannel()).append(",\nSubChannel: ").append(bean.getSubChannel()).append(",\ncustomData: ").append(bean.getCustomData());

        Log.d(TAG, builder.toString());
    }
}
