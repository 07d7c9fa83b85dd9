/*
 * Holds the extension's native side for one ActionScript session. init builds a MobileAdsWrapper
 * for the current activity and registers a listener that turns each rewarded-video callback into
 * an asynchronous status event whose code names the event. getFunctions exposes the callable
 * functions by their NAME constants. Those functions cast the context back to this class, check
 * isInitialized, and then work through getMobileAdsWrapper, so init must run before any of them.
 * dispose only clears the static Extension.context reference.
 */
package com.mivivia.ane.GoogleAds;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.mivivia.ane.GoogleAds.functions.DisableTestDevice;
import com.mivivia.ane.GoogleAds.functions.EnableTestDevice;
import com.mivivia.ane.GoogleAds.functions.GetConsentToPersonalizedAds;
import com.mivivia.ane.GoogleAds.functions.GetMaxAdContentRating;
import com.mivivia.ane.GoogleAds.functions.Init;
import com.mivivia.ane.GoogleAds.functions.IsRewardedVideoAdLoaded;
import com.mivivia.ane.GoogleAds.functions.LoadRewardedVideoAd;
import com.mivivia.ane.GoogleAds.functions.Pause;
import com.mivivia.ane.GoogleAds.functions.Resume;
import com.mivivia.ane.GoogleAds.functions.SetConsentToPersonalizedAds;
import com.mivivia.ane.GoogleAds.functions.SetMaxAdContentRating;
import com.mivivia.ane.GoogleAds.functions.ShowRewardedVideoAd;
import com.mivivia.ane.GoogleAds.logic.MobileAdsEventListener;
import com.mivivia.ane.GoogleAds.logic.MobileAdsWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ExtensionContext representation for this ANE.
 */
public class ExtensionContext extends FREContext {

  /**
   * Tag for logging
   */
  public static final String TAG = Extension.class.getCanonicalName();
  /**
   * Whether the extension was initialized
   */
  private boolean initialized = false;

  /**
   * {@link MobileAdsWrapper} instance
   */
  private MobileAdsWrapper mobileAdsWrapper;

  /**
   * Init AS environment and extension
   * @param appId AdMob app ID
   * @param pubId Publisher Id.
   */
  public void init(String appId, String pubId) {
    // Each call to init builds a new wrapper and replaces any earlier one, so a second init leaves
    // the old wrapper without a reference held here.
    mobileAdsWrapper = new MobileAdsWrapper(getActivity(), appId, pubId);
    // The listener is attached before the flag is set, so no function can reach a wrapper that is
    // missing its listener.
    mobileAdsWrapper.setMobileAdsEventListener(new MobileAdsEventListener() {
      @Override
      public void onRewardedVideoAdLoaded() {
        // Events that carry no data are sent with an empty string as the level, and the
        // ActionScript side tells them apart only by the code string.
        dispatchStatusEventAsync("REWARDED_VIDEO_AD_LOADED", "");
      }

      @Override
      public void onRewardedVideoAdOpened() {
        dispatchStatusEventAsync("REWARDED_VIDEO_AD_OPENED", "");
      }

      @Override
      public void onRewardedVideoStarted() {
        dispatchStatusEventAsync("REWARDED_VIDEO_AD_STARTED", "");
      }

      @Override
      public void onRewardedVideoAdClosed() {
        dispatchStatusEventAsync("REWARDED_VIDEO_AD_CLOSED", "");
      }

      @Override
      public void onRewarded(Map<String, String> rewardData) {
        // Convert rewardData into JSONObject for AS
        JSONObject jsonObj = new JSONObject();
        try {
          // A map such as {"amount" -> "10"} is sent as {"rewardData":{"amount":"10"}}, with every
          // value staying a string.
          jsonObj.put("rewardData", new JSONObject(rewardData));
        } catch (JSONException e) {
          // If the put fails, the event is still sent below, with the payload "{}".
          Log.e(TAG, e.getMessage(), e);
        }
        dispatchStatusEventAsync("REWARDED_VIDEO_AD_REWARDED", jsonObj.toString());
      }

      @Override
      public void onRewardedVideoAdLeftApplication() {
        dispatchStatusEventAsync("REWARDED_VIDEO_AD_LEFT_APPLICATION", "");
      }

      @Override
      public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // The numeric errorCode is dropped, so ActionScript learns only that loading failed and
        // not why.
        dispatchStatusEventAsync("REWARDED_VIDEO_AD_FAILED_TO_LOAD", "");
      }

      @Override
      public void onRewardedVideoCompleted() {
        dispatchStatusEventAsync("REWARDED_VIDEO_AD_COMPLETED", "");
      }
    });
    // Set last, so the guard in each function passes only after the wrapper and its listener both
    // exist.
    initialized = true;
  }

  /**
   * Dispose AS environment and extension.
   */
  @Override
  public void dispose() {
    // Only the static reference is cleared, and the wrapper and its listener are left as they are.
    Extension.context = null;
  }

  /**
   * Return function mapping for this Context
   *
   * @return function mapping for this Context
   */
  @Override
  public Map<String, FREFunction> getFunctions() {
    // A fresh map and fresh function objects are built on every call, and the keys are the names
    // ActionScript uses to call into the extension.
    Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
    functionMap.put(Init.NAME, new Init());
    functionMap.put(LoadRewardedVideoAd.NAME, new LoadRewardedVideoAd());
    functionMap.put(IsRewardedVideoAdLoaded.NAME, new IsRewardedVideoAdLoaded());
    functionMap.put(ShowRewardedVideoAd.NAME, new ShowRewardedVideoAd());
    functionMap.put(Pause.NAME, new Pause());
    functionMap.put(Resume.NAME, new Resume());
    functionMap.put(GetConsentToPersonalizedAds.NAME, new GetConsentToPersonalizedAds());
    functionMap.put(SetConsentToPersonalizedAds.NAME, new SetConsentToPersonalizedAds());
    functionMap.put(EnableTestDevice.NAME, new EnableTestDevice());
    functionMap.put(DisableTestDevice.NAME, new DisableTestDevice());
    functionMap.put(GetMaxAdContentRating.NAME, new GetMaxAdContentRating());
    functionMap.put(SetMaxAdContentRating.NAME, new SetMaxAdContentRating());

    return functionMap;
  }

  /**
   * Returns null until init has run, which is why callers check isInitialized first.
   */
  public MobileAdsWrapper getMobileAdsWrapper() {
    return mobileAdsWrapper;
  }

  public boolean isInitialized() {
    // Goes from false to true only in init and is never reset, even by dispose.
    return initialized;
  }
}
