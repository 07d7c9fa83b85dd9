/*
 * Wraps one AdMob rewarded video ad: the constructor initializes the SDK, gets the ad instance and
 * registers an inner listener, then callers load with an ad unit, user ID and custom data, and
 * show once loaded. Personalization consent, test device and maximum content rating live in fields
 * that buildAdRequest reads on each load, so changes apply to the next request only. Consent is
 * also written to Unity Ads metadata whenever it is set. SDK callbacks are logged and passed to an
 * optional MobileAdsEventListener, with the reward turned into a map of strings.
 */
package com.mivivia.ane.GoogleAds.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.mivivia.ane.GoogleAds.Extension;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.metadata.MetaData;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class MobileAdsWrapper {
    public static final String TAG = Extension.class.getCanonicalName();
    private Context nativeContext = null;

    private RewardedVideoAd rewardedVideoAd;

    /**
     * Defaults to true, so requests are personalized and Unity metadata is committed with consent
     * until setConsentToPersonalizeAds(false) is called.
     */
    private boolean consentToPersonalizeAds = true;
    /**
     * Null means no test device; when set, buildAdRequest adds it and refuses to return a request
     * the SDK does not treat as coming from a test device.
     */
    private String testDeviceId = null;
    private String maxAdContentRating = AdRequest.MAX_AD_CONTENT_RATING_G;

    private MobileAdsEventListener listener;

    @SuppressLint("MissingPermission")
    public MobileAdsWrapper(Context nativeContext, String appId, String pubId) {
        this.nativeContext = nativeContext;
        MobileAds.initialize(nativeContext, appId);
        Log.d(TAG, "MobileAds initialized with App ID: " + appId);
        Log.d(TAG, "MobileAds publisher ID: " + pubId);


        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(nativeContext);
        // The inner wrapper reads the listener field at callback time, so a listener set after
        // construction still receives later events.
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListenerWrapper());

        // hook setting consent up to unity via its MetaData
        setUnityGdprConsent(consentToPersonalizeAds);
    }

    /**
     * Updates both the field read by future ad requests and the Unity metadata, which is committed
     * at once; a load already started keeps the request it was built with.
     */
    public void setConsentToPersonalizeAds(boolean value) {
        this.consentToPersonalizeAds = value;
        setUnityGdprConsent(value);
    }


    public boolean getConsentToPersonalizeAds() {
        return this.consentToPersonalizeAds;
    }

    public boolean isRewardVideoAdLoaded() {
        return rewardedVideoAd.isLoaded();
    }

    private AdRequest buildAdRequest() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        if (!this.consentToPersonalizeAds) {
            // Indicate that ads should be non-personalized.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequestBuilder = adRequestBuilder.addNetworkExtrasBundle(
                    AdMobAdapter.class, extras);
        }
        if (testDeviceId != null) {
            adRequestBuilder = adRequestBuilder.addTestDevice(testDeviceId);
        }

        adRequestBuilder.setMaxAdContentRating(maxAdContentRating);

        AdRequest adRequest = adRequestBuilder.build();
        // Asks the SDK whether the current device counts as a test device for this built request.
        boolean isTestDevice = adRequest.isTestDevice(nativeContext);
        Log.d(TAG, "isTestDevice: " + isTestDevice);

        // If a test ID was set but this device does not match it, the exception propagates out of
        // loadRewardedVideoAd before loadAd runs, so no ad is requested.
        if (testDeviceId != null && !isTestDevice) {
            // there was a problem setting the test device, so abort
            RuntimeException ex = new RuntimeException();
            Log.wtf(
                    TAG,
                    "buildAdRequest: setting test device did NOT work, could be flagged for fraud, ABORT!",
                    ex
            );
            throw ex;
        }

        return adRequest;
    }

    public void loadRewardedVideoAd(String adUnitId, String userId, String customData) {
        Log.d(
                TAG,
                "loadRewardedVideoAd: params " +
                        "adUnitId=" + adUnitId + ", " +
                        "userId=" + userId + ", " +
                        "customData=" + customData
        );
        // User ID and custom data are set on the shared ad instance before loading so they
        // accompany this request.
        rewardedVideoAd.setUserId(userId);
        rewardedVideoAd.setCustomData(customData);
        // results are reported through the listener
        rewardedVideoAd.loadAd(adUnitId, this.buildAdRequest());
    }

    public void showRewardedVideo() {
        // When nothing is loaded this only logs a warning; callers can check isRewardVideoAdLoaded
        // first.
        if (rewardedVideoAd.isLoaded()) {
            Log.d(TAG, "showRewardedVideo");
            rewardedVideoAd.show();
        } else {
            Log.w(TAG, "showRewardedVideo: cannot show, video not loaded");
        }
    }

    /**
     * Uses the passed context rather than the one stored at construction.
     */
    public void pause(Context nativeContext) {
        Log.v(TAG, "pause");
        rewardedVideoAd.pause(nativeContext);
    }

    public void resume(Context nativeContext) {
        Log.v(TAG, "resume");
        rewardedVideoAd.resume(nativeContext);
    }

    public void setMobileAdsEventListener(MobileAdsEventListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument falls back to this device's hashed Android ID; if hashing throws, the
     * previous testDeviceId is kept and only an error is logged.
     */
    public void enableTestDevice(String testDeviceId) {
        try {
            this.testDeviceId = testDeviceId != null ? testDeviceId : getHashedAndroidId();
            Log.d(TAG, "enabledTestDevice: " + testDeviceId);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Log.e(TAG, "enabledTestDevice: could not get hashedAndroidID", e);
        }
    }

    public void disableTestDevice() {
        this.testDeviceId = null;
    }

    /**
     * Stored as given without validation and applied from the next buildAdRequest call.
     */
    public void setMaxAdContentRating(String value) {
        this.maxAdContentRating = value;
    }

    public String getMaxAdContentRating() {
        return this.maxAdContentRating;
    }

    private String getHashedAndroidId() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        String androidId = Settings.Secure.getString(nativeContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Turns the 32-character lowercase hex digest from md5 into uppercase.
        return md5(androidId).toUpperCase();
    }

    private void setUnityGdprConsent(boolean consent) {
        MetaData gdprMetaData = new MetaData(nativeContext);
        gdprMetaData.set("gdpr.consent", consent);
        gdprMetaData.commit();
    }

    private static String md5(final String s) throws UnsupportedEncodingException, NoSuchAlgorithmException {

        final String MD5 = "MD5";

        // Create MD5 Hash
        MessageDigest digest = MessageDigest.getInstance(MD5);

        byte[] array = digest.digest(s.getBytes("UTF-8"));

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < array.length; ++i) {
            // OR-ing with 0x100 forces three hex digits so the substring keeps two with a leading
            // zero: byte 0x0A gives 266, "10a", then "0a"; byte 0xFF gives 511, "1ff", then "ff".
            sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
        }

        return sb.toString();

    }


    /**
     * Non-static inner class, so it sees the enclosing wrapper's listener; every callback logs,
     * then forwards only if a listener is set, otherwise the event is dropped.
     */
    class RewardedVideoAdListenerWrapper implements RewardedVideoAdListener {

        @Override
        public void onRewardedVideoAdLeftApplication() {
            Log.v(TAG, "onRewardedVideoAdLeftApplication");
            if (listener != null) {
                listener.onRewardedVideoAdLeftApplication();
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.v(TAG, "onRewardedVideoAdClosed");
            if (listener != null) {
                listener.onRewardedVideoAdClosed();
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            Log.v(TAG, "onRewardedVideoAdFailedToLoad");
            if (listener != null) {
                listener.onRewardedVideoAdFailedToLoad(errorCode);
            }
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            Log.v(TAG, "onRewardedVideoAdLoaded");
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Log.v(TAG, "onRewardedVideoAdOpened");
            if (listener != null) {
                listener.onRewardedVideoAdOpened();
            }
        }

        @Override
        public void onRewarded(final RewardItem rewardItem) {
            Log.v(TAG, "onRewarded");
            if (listener != null) {
                // map entries are passed on as Strings
                Map<String, String> rewardItemMap = new HashMap<String, String>() {{
                    put("type", rewardItem.getType());
                    put("amount", "" + rewardItem.getAmount());
                }};
                listener.onRewarded(rewardItemMap);
            }
        }

        @Override
        public void onRewardedVideoStarted() {
            Log.v(TAG, "onRewardedVideoStarted");
            if (listener != null) {
                listener.onRewardedVideoStarted();
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            Log.v(TAG, "onRewardedVideoCompleted");
            if (listener != null) {
                listener.onRewardedVideoCompleted();
            }
        }
    }
}
