/*
 * Tests the extension's account-token and consent functions through AirHost. getNowggAuthToken
 * returns false with no account of the added type and true once one exists, then reports the
 * outcome by a status event after the main looper runs. A Robolectric shadow of AccountManager can
 * supply a consented answer. The consent tests init with a file: URL, show the consent flow screen
 * and drive the banner it starts for a result. They check that the flow finishes with
 * CONSENT_DIALOG_RESOLVED, and that a second showConsentDialog finishes at once.
 */
package com.mivivia.extension;

import static host.AirHost.awaitEvents;
import static host.AirHost.call;
import static host.AirHost.codes;
import static host.AirHost.runMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.adobe.fre.FREContext;
import com.mivivia.ane.onetrust.OneTrustConsentDialogActivity;

import host.AirHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MiviViaExtensionTest {
    private Activity activity;
    private FREContext context;

    @Before
    public void setUp() {
        context = AirHost.start(new MiviViaExtension());
        activity = context.getActivity();
    }

    /** The now.gg authenticator's answer: the user consented when asked for a "code" token. */
    @Implements(AccountManager.class)
    public static class NowggAuthenticator extends ShadowAccountManager {
        @Implementation
        protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
                Activity activity, final AccountManagerCallback<Bundle> callback, Handler handler) {
            final Bundle answer = new Bundle();
            // The user counts as consenting only for the token type "code".
            answer.putBoolean("booleanResult", authTokenType.equals("code"));
            // Echoes the client_id option, e.g. client-1 gives code-for-client-1, so the test sees
            // that the option got through.
            answer.putString("authorization_code", "code-for-" + options.getString("client_id"));
            // Already done and never cancelled; both getResult forms return the same bundle
            // without blocking.
            final AccountManagerFuture<Bundle> future = new AccountManagerFuture<Bundle>() {
                public boolean cancel(boolean mayInterruptIfRunning) {
                    return false;
                }

                public boolean isCancelled() {
                    return false;
                }

                public boolean isDone() {
                    return true;
                }

                public Bundle getResult() {
                    return answer;
                }

                public Bundle getResult(long timeout, TimeUnit unit) {
                    return answer;
                }
            };
            // Posted to the main looper rather than run inside getAuthToken, so the token event
            // appears only after runMainLooper.
            new Handler(Looper.getMainLooper()).post(() -> callback.run(future));
            return future;
        }
    }

    @Test
    public void nowggAuthTokenNeedsANowggAccountAndTheUsersConsent() throws Exception {
        // With no such account the function returns false and, as the codes below show, dispatches
        // no event.
        assertEquals("false", call(context, "getNowggAuthToken", "client-1").toString());
        shadowOf(AccountManager.get(activity)).addAccount(new Account("player", "now.gg"));
        // no now.gg authenticator on the device: the token request fails
        assertEquals("true", call(context, "getNowggAuthToken", "client-1").toString());
        runMainLooper();
        assertEquals(Arrays.asList("NOWGG_AUTH_TOKEN_FAILED"), codes(context));
        // Robolectric's own authenticator answers with a token but without the user's consent
        shadowOf(AccountManager.get(activity)).addAuthenticator("now.gg");
        assertEquals("true", call(context, "getNowggAuthToken", "client-1").toString());
        runMainLooper();
        assertEquals(Arrays.asList("NOWGG_AUTH_TOKEN_FAILED", "NOWGG_AUTH_TOKEN_FAILED"), codes(context));
    }

    @Test
    @Config(shadows = NowggAuthenticator.class)
    public void nowggAuthTokenEventCarriesTheAuthorizationCode() throws Exception {
        shadowOf(AccountManager.get(activity)).addAccount(new Account("player", "now.gg"));
        assertEquals("true", call(context, "getNowggAuthToken", "client-1").toString());
        runMainLooper();
        assertEquals("NOWGG_AUTH_TOKEN_GENERATED", context.getStatusEvents().get(0)[0]);
        assertEquals("code-for-client-1", context.getStatusEvents().get(0)[1]);
    }

    @Test
    public void consentFunctionsAreOneTrusts() throws Exception {
        // A file: URL and domain "d1" are enough for init to report success; sdk-ads then reads as
        // not consented.
        call(context, "initOneTrustWebView", "file:example/consent", "d1", "en");
        assertEquals(Arrays.asList("ONE_TRUST_INIT_SUCCESS"), awaitEvents(context, 1));
        assertEquals("true", call(context, "isOneTrustInitialized").toString());
        assertEquals("true", call(context, "shouldShowConsentDialog").toString());
        assertEquals("false", call(context, "getConsentStatus", "sdk-ads").toString());
    }

    /** showConsentDialog, then the consent flow screen built from the intent it started. */
    private ConsentDialogActivity showConsentDialog() throws Exception {
        call(context, "showConsentDialog");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The default true makes this fail if the forceShow extra is absent.
        assertFalse(intent.getBooleanExtra("forceShow", true));
        return Robolectric.buildActivity(ConsentDialogActivity.class, intent).setup().get();
    }

    @Test
    public void consentFlowShowsTheBannerUntilAChoiceIsMade() throws Exception {
        call(context, "initOneTrustWebView", "file:example/consent", "d1", "en");
        awaitEvents(context, 1);

        ConsentDialogActivity flow = showConsentDialog();
        // By the time setup returns, the flow screen has hidden its progress bar and started the
        // banner for a result.
        assertEquals(View.GONE, flow.findViewById(R.id.pBar).getVisibility());
        ShadowActivity.IntentForResult banner = shadowOf(flow).getNextStartedActivityForResult();
        assertEquals(OneTrustConsentDialogActivity.class.getName(), banner.intent.getComponent().getClassName());
        // The banner is built from the started intent as the platform would open it; its dialog is
        // then clicked.
        Robolectric.buildActivity(OneTrustConsentDialogActivity.class, banner.intent).setup();
        runMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runMainLooper();
        // The flow finishes only after the banner's RESULT_OK reaches it, and
        // CONSENT_DIALOG_RESOLVED follows the banner's own events.
        shadowOf(flow).receiveResult(banner.intent, Activity.RESULT_OK, null);
        assertTrue(flow.isFinishing());
        assertEquals(Arrays.asList("ONE_TRUST_INIT_SUCCESS", "ONE_TRUST_ON_SHOW_BANNER", "ONE_TRUST_BANNER_ACCEPT_ALL",
                "ONE_TRUST_ON_HIDE_BANNER", "ONE_TRUST_ALL_SDK_VIEWS_DISMISSED", "CONSENT_DIALOG_RESOLVED"), codes(context));

        // Drops the first show's intent, so showConsentDialog reads the one from the second call.
        shadowOf(activity).clearNextStartedActivities();
        flow = showConsentDialog();
        // Once a choice is made, the flow starts no banner, finishes at once and still dispatches
        // a seventh event, CONSENT_DIALOG_RESOLVED.
        assertNull(shadowOf(flow).getNextStartedActivity());
        assertTrue(flow.isFinishing());
        assertEquals("CONSENT_DIALOG_RESOLVED", codes(context).get(6));
    }
}
