/*
 * Exercises the ad extension's functions by name through AirHost. init must succeed with both ids
 * before any other function works. A rewarded video loads, shows and rewards once. An empty ad
 * unit fails to load. pause and resume reach the ad's log, a refused consent is stored and
 * readable, test-device ids gate loading, and the content rating defaults to "G". Status events
 * are compared by code, in dispatch order, after the main looper has run queued work.
 */
package com.mivivia.ane.GoogleAds;

import static host.AirHost.call;
import static host.AirHost.codes;
import static host.AirHost.runMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.adobe.fre.FREContext;

import host.AirHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {
    private Activity activity;
    private FREContext context;

    @Before
    public void setUp() {
        context = AirHost.start(new Extension());
        activity = context.getActivity();
    }

    private void init() throws Exception {
        // call returns an FREObject, so its string form is compared; init gives true only with
        // both an app id and a publisher id.
        assertEquals("true", call(context, "init", "ca-app-pub-1~2", "pub-3").toString());
    }

    @Test
    public void everyFunctionNeedsInitAndInitNeedsBothIds() throws Exception {
        // Every function but init must throw IllegalStateException before init, whatever the three
        // String arguments. The function name is the assertion message, so a failure names the
        // function.
        for (final String name : context.getFunctions().keySet()) {
            if (!name.equals("init")) {
                assertThrows(name, IllegalStateException.class, () -> call(context, name, "a", "b", "c"));
            }
        }
        // With one id, init returns null. The following init still succeeds, so the failed attempt
        // leaves nothing that blocks a later one.
        assertNull(call(context, "init", "ca-app-pub-1~2"));
        init();
    }

    @Test
    public void loadedRewardedVideoShowsAndRewardsOnce() throws Exception {
        init();
        call(context, "loadRewardedVideoAd", "unit-1", "user-1", "data-1");
        runMainLooper();
        assertEquals(Arrays.asList("REWARDED_VIDEO_AD_LOADED"), codes(context));
        assertEquals("true", call(context, "isRewardedVideoAdLoaded").toString());

        call(context, "showRewardedVideoAd");
        runMainLooper();
        assertEquals(Arrays.asList("REWARDED_VIDEO_AD_LOADED", "REWARDED_VIDEO_AD_OPENED", "REWARDED_VIDEO_AD_STARTED",
                "REWARDED_VIDEO_AD_COMPLETED", "REWARDED_VIDEO_AD_REWARDED", "REWARDED_VIDEO_AD_CLOSED"), codes(context));
        // Index 4 is REWARDED_VIDEO_AD_REWARDED, the fifth code above; its level carries the
        // reward as JSON.
        assertEquals("{\"rewardData\":{\"amount\":\"1\",\"type\":\"reward\"}}", context.getStatusEvents().get(4)[1]);
        assertEquals("false", call(context, "isRewardedVideoAdLoaded").toString());

        // A second show once the ad is no longer loaded adds no events, so the count stays at the
        // six listed above.
        call(context, "showRewardedVideoAd");
        runMainLooper();
        assertEquals(6, context.getStatusEvents().size());
    }

    @Test
    public void emptyAdUnitFailsToLoad() throws Exception {
        init();
        call(context, "loadRewardedVideoAd", "", null, null);
        runMainLooper();
        assertEquals(Arrays.asList("REWARDED_VIDEO_AD_FAILED_TO_LOAD"), codes(context));
        assertEquals("false", call(context, "isRewardedVideoAdLoaded").toString());
    }

    @Test
    public void pauseAndResumeReachTheAd() throws Exception {
        init();
        call(context, "pause");
        call(context, "resume");
        assertEquals("pause", ShadowLog.getLogsForTag("RewardedVideoAd").get(0).msg);
        assertEquals("resume", ShadowLog.getLogsForTag("RewardedVideoAd").get(1).msg);
    }

    @Test
    public void refusedConsentReachesAdMobAndUnity() throws Exception {
        init();
        assertEquals("true", call(context, "getConsentToPersonalizedAds").toString());
        call(context, "setConsentToPersonalizedAds", false);
        assertEquals("false", call(context, "getConsentToPersonalizedAds").toString());
        // The refusal is also written, as the string "false", to the shared preferences file and
        // key read here.
        assertEquals("false", activity.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE)
                .getString("gdpr.consent", null));
    }

    @Test
    public void aTestDeviceThatIsNotThisOneAbortsTheRequest() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "4f3c2d1e0a9b8c7d");
        init();
        // With the device id set above, enableTestDevice without an argument lets loading go on.
        // With a different id, the next load throws instead of dispatching. disableTestDevice lets
        // loading work again, so only the first and last loads give LOADED events.
        call(context, "enableTestDevice");
        call(context, "loadRewardedVideoAd", "unit-1", "user-1", "data-1");
        call(context, "enableTestDevice", "SOMEOTHERID");
        assertThrows(RuntimeException.class, () -> call(context, "loadRewardedVideoAd", "unit-1", "user-1", "data-1"));
        call(context, "disableTestDevice");
        call(context, "loadRewardedVideoAd", "unit-1", "user-1", "data-1");
        runMainLooper();
        assertEquals(Arrays.asList("REWARDED_VIDEO_AD_LOADED", "REWARDED_VIDEO_AD_LOADED"), codes(context));
    }

    @Test
    public void maxAdContentRatingDefaultsToGeneral() throws Exception {
        init();
        assertEquals("G", call(context, "getMaxAdContentRating").toString());
        call(context, "setMaxAdContentRating", "T");
        assertEquals("T", call(context, "getMaxAdContentRating").toString());
    }
}
