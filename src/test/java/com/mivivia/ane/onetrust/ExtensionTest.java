/*
 * Drives the consent extension's init, banner and preference-center functions through AirHost,
 * with domain data read from a temporary folder. setUp writes d1/en.json under the folder and
 * keeps the folder's file URI as the domain URL, so init with domain "d1" and language "en" finds
 * that JSON and returns it as the success event's level. open and choose do the platform's part:
 * they build the consent activity from the intent started for a result, run the main looper and
 * click a dialog button. The tests then compare event codes, the activity's finishing state and
 * the stored consent.
 */
package com.mivivia.ane.onetrust;

import static host.AirHost.awaitEvents;
import static host.AirHost.call;
import static host.AirHost.codes;
import static host.AirHost.runMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.adobe.fre.FREContext;

import host.AirHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private FREContext context;
    private String domainURL;

    @Before
    public void setUp() throws Exception {
        context = AirHost.start(new Extension());
        activity = context.getActivity();
        new File(folder.getRoot(), "d1").mkdir();
        // Lists two ids, which getConsentStatusById reads as false until a choice is made.
        Files.write(new File(folder.getRoot(), "d1/en.json").toPath(), "{\"sdkIds\":[\"sdk-1\",\"sdk-2\"]}".getBytes());
        domainURL = folder.getRoot().toURI().toString();
    }

    /** initOneTrustSDK, waiting for its event. */
    private String[] init(String domainURL, String domainId) throws Exception {
        call(context, "initOneTrustSDK", domainURL, domainId, "en");
        // init reports later, off the call. awaitEvents runs the main looper in 10 ms steps, at
        // most 200 times, until an event exists, and init returns the first one.
        awaitEvents(context, 1);
        return context.getStatusEvents().get(0);
    }

    @Test
    public void initReadsTheDomainsDataThenTheBannerIsDue() throws Exception {
        String[] event = init(domainURL, "d1");
        assertEquals("ONE_TRUST_INIT_SUCCESS", event[0]);
        assertEquals("{\"sdkIds\":[\"sdk-1\",\"sdk-2\"]}", event[1]);
        assertEquals("true", call(context, "isOneTrustInitialized").toString());
        assertEquals("true", call(context, "shouldShowConsentDialog").toString());
        assertEquals("false", call(context, "getConsentStatusById", "sdk-1").toString());
    }

    @Test
    public void initFailsOnAnEmptyParameterOrDataThatCannotBeRead() throws Exception {
        assertEquals("ONE_TRUST_INIT_FAIL", init(domainURL, "")[0]);
        // The failure's level contains the text of the app's string resource
        // err_ott_empty_parameters.
        assertTrue(context.getStatusEvents().get(0)[1].contains(activity.getString(R.string.err_ott_empty_parameters)));
        assertEquals("false", call(context, "isOneTrustInitialized").toString());

        // A fresh extension and context, so the second failure is again event 0, the only index
        // init returns.
        context = AirHost.start(new Extension());
        assertEquals("ONE_TRUST_INIT_FAIL", init(domainURL, "no-such-domain")[0]);
        assertEquals("false", call(context, "isOneTrustInitialized").toString());
        assertEquals("false", call(context, "shouldShowConsentDialog").toString());
    }

    @Test
    public void debugModeTurnsTheLogsOnAndOff() throws Exception {
        // With debug mode on, even a failing init with an empty domain id logs under both tags;
        // after turning it off and clearing the log, the same call logs under neither.
        call(context, "setDebugMode", true);
        init(domainURL, "");
        assertFalse(ShadowLog.getLogsForTag("ANEOneTrust").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("OTPublishersHeadlessSDK").isEmpty());

        call(context, "setDebugMode", false);
        ShadowLog.clear();
        init(domainURL, "");
        assertTrue(ShadowLog.getLogsForTag("ANEOneTrust").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("OTPublishersHeadlessSDK").isEmpty());
    }

    /** Starts the consent activity from the intent that the function started. */
    private Activity open(String function) throws Exception {
        init(domainURL, "d1");
        call(context, function);
        // The function starts the consent activity for a result from the host activity; its intent
        // is used to build that activity as the platform would.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity dialogActivity = Robolectric.buildActivity(OneTrustConsentDialogActivity.class, intent).setup().get();
        runMainLooper();
        return dialogActivity;
    }

    /** Opens the consent activity and clicks the dialog's button. */
    private Activity choose(String function, int button) throws Exception {
        Activity dialogActivity = open(function);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work posted by the click, so the hide and dismissed events are in place before
        // codes are compared.
        runMainLooper();
        return dialogActivity;
    }

    @Test
    public void consentBannerRecordsAcceptAllAndFinishes() throws Exception {
        Activity dialogActivity = choose("showConsentDialog", DialogInterface.BUTTON_POSITIVE);
        // Order is init success, show, the chosen action, hide, then all views dismissed.
        assertEquals(Arrays.asList("ONE_TRUST_INIT_SUCCESS", "ONE_TRUST_ON_SHOW_BANNER", "ONE_TRUST_BANNER_ACCEPT_ALL",
                "ONE_TRUST_ON_HIDE_BANNER", "ONE_TRUST_ALL_SDK_VIEWS_DISMISSED"), codes(context));
        assertTrue(dialogActivity.isFinishing());
        assertEquals("true", call(context, "getConsentStatusById", "sdk-1").toString());
        // An id absent from the domain data reads as false even after accept-all.
        assertEquals("false", call(context, "getConsentStatusById", "not-in-the-data").toString());
        assertEquals("false", call(context, "shouldShowConsentDialog").toString());
    }

    @Test
    public void preferenceCenterRecordsRejectAllAndFinishes() throws Exception {
        Activity dialogActivity = choose("showOneTrustPreferenceCenter", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("ONE_TRUST_INIT_SUCCESS", "ONE_TRUST_ON_SHOW_PREFERENCE_CENTER",
                "ONE_TRUST_PREFERENCE_CENTER_REJECT_ALL", "ONE_TRUST_ON_HIDE_PREFERENCE_CENTER",
                "ONE_TRUST_ALL_SDK_VIEWS_DISMISSED"), codes(context));
        assertTrue(dialogActivity.isFinishing());
        assertEquals("false", call(context, "getConsentStatusById", "sdk-2").toString());
    }

    @Test
    public void backKeyClosesOnlyTheConsentActivity() throws Exception {
        Activity dialogActivity = open("showConsentDialog");
        dialogActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shadowOf(dialogActivity).isTaskMovedToBack());
        assertTrue(dialogActivity.isFinishing());
    }

    @Test
    public void disposingTheContextOrTheExtensionEnds() {
        // Disposing the context must clear the context held by OneTrustUtils' instance; disposing
        // the extension itself after a fresh start must do the same.
        context.dispose();
        assertNull(OneTrustUtils.getInstance().getFreContext());

        Extension extension = new Extension();
        AirHost.start(extension);
        extension.dispose();
        assertNull(OneTrustUtils.getInstance().getFreContext());
    }
}
