/*
 * Central source of app and ad slot identifiers as constant strings, with getRewardADCode picking
 * a reward slot by index from a fixed table.
 */
package org.mitalia.buss;

public class AppConst {
    // 微信开放平台接口地址（测试时指向本机）
    public static String wxApiHost = "https://api.weixin.qq.com";

    // 激励视频广告位，下标为广告类型；没有广告位的类型为空串
    private static final String[] REWARD_AD_CODES = {"YOUR_REWARD_AD_CODE", "YOUR_REWARD_AD_CODE_1"};

    public static boolean isCSJGMAD() {
        return true;
    }

    public static String getAppID() {
        return "YOUR_CSJ_APP_ID";
    }

    public static String getSplashADCode() {
        return "YOUR_SPLASH_AD_CODE";
    }

    public static String getBannerADCode() {
        return "YOUR_BANNER_AD_CODE";
    }

    public static String getFeedADCode() {
        return "YOUR_FEED_AD_CODE";
    }

    /**
     * An out-of-range adType returns an empty string instead of throwing, so with two entries both
     * -1 and 2 yield "".
     */
    public static String getRewardADCode(int adType) {
        return adType >= 0 && adType < REWARD_AD_CODES.length ? REWARD_AD_CODES[adType] : "";
    }
}
