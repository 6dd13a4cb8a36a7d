/*
 * Plain stand-in for the Google Mobile Ads service (not served here; an ad service is not rebuilt):
 * initialization and the one rewarded video ad of the app.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static RewardedVideoAd s_rewardedVideoAd;

    /**
     * Does nothing here, unlike the SDK.
     */
    public static void initialize(Context context, String applicationId) {}

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (s_rewardedVideoAd == null) s_rewardedVideoAd = new RewardedVideoAd();
        return s_rewardedVideoAd;
    }
}
