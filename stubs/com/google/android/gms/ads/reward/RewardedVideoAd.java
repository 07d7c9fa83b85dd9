// Stand-in for Google Mobile Ads (play-services-ads): a rewarded video ad, with no ad server behind it.
// It reports through its listener on the main looper, as the real one does: an empty ad unit id fails
// to load, any other loads; showing a loaded ad opens, starts, completes, rewards and closes it.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static final String TAG = "RewardedVideoAd";
    /** The SDK's ERROR_CODE_INVALID_REQUEST. */
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private String userId;
    private String customData;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(final String adUnitId, AdRequest request) {
        Log.d(TAG, "loadAd " + adUnitId + " for " + userId + " (" + customData + "): " + request);
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                } else {
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem("reward", 1));
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public void pause(Context context) {
        Log.d(TAG, "pause");
    }

    public void resume(Context context) {
        Log.d(TAG, "resume");
    }
}
