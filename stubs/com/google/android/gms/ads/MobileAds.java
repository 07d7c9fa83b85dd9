// Stand-in for Google Mobile Ads (play-services-ads), an ad service whose ads come from Google's servers,
// which can't be reached here. A plain stand-in that lets the GoogleAds extension run; see RewardedVideoAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
        Log.d("MobileAds", "initialized for " + applicationCode);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
