// Stand-in for Google Mobile Ads (play-services-ads): what a rewarded video ad reports.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();
}
