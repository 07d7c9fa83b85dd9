/*
 * Defines callbacks for rewarded video ad events, from loading through opening, playback, reward
 * and closing; load failures carry an int error code and rewards a string map.
 */
package com.mivivia.ane.GoogleAds.logic;

import java.util.Map;

/**
 * Interface to abstract AdMob rewarded video events / callbacks
 */
public interface MobileAdsEventListener {
  void onRewardedVideoAdLeftApplication();

  void onRewardedVideoAdClosed();

  void onRewardedVideoAdFailedToLoad(int errorCode);

  void onRewardedVideoAdLoaded();

  void onRewardedVideoAdOpened();

  void onRewarded(Map<String, String> rewardItem);

  void onRewardedVideoStarted();

  void onRewardedVideoCompleted();
}
