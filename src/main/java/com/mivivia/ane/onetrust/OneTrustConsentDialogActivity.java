/*
 * Hosts the OneTrust consent UI in its own Android activity and relays the user's choices to the
 * AIR side as status events. On creation it reads the showPreferenceCenter intent extra, builds an
 * SDK instance, shows either the preference center or the banner, and then registers a listener.
 * Each listener callback logs; most also forward a fixed event name through the shared FREContext
 * held by OneTrustUtils, and the final choices finish the activity so control returns to the
 * caller.
 */
package com.mivivia.ane.onetrust;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.mivivia.ane.onetrust.util.Resources;
import com.onetrust.otpublishers.headless.Public.OTEventListener;
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason;

public class OneTrustConsentDialogActivity extends AppCompatActivity {

    /**
     * Assigned in showOTBanner on each onCreate.
     */
    private OTPublishersHeadlessSDK otPublishersHeadlessSDK;
    /**
     * Read from the launching intent and false when the extra is absent; it picks which UI is
     * shown and decides whether hiding the preference center ends the activity.
     */
    private boolean showPreferenceCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout ID is looked up by name in the running package instead of through a generated
        // R constant.
        setContentView(Resources.getResourseIdByName(getPackageName(), "layout", "activity_consent_dialog"));

        showPreferenceCenter = getIntent().getBooleanExtra("showPreferenceCenter", false);
        Extension.log("ANEOneTrust showPreferenceCenter=" + showPreferenceCenter);

        showOTBanner();
    }

    private void showOTBanner() {

        Extension.log("ANEOneTrust showOTBanner 1");

        otPublishersHeadlessSDK = new OTPublishersHeadlessSDK(this);

        Extension.log("ANEOneTrust showOTBanner 2");

        try {
            if(showPreferenceCenter) {
                otPublishersHeadlessSDK.showPreferenceCenterUI(this);
            } else {
                otPublishersHeadlessSDK.showBannerUI(this);
            }
            // The listener is registered only after the show call returns, so if either show call
            // throws NoSuchFieldError no listener is attached and none of its events or finish
            // calls happen.
            otPublishersHeadlessSDK.addEventListener(getOTEventListener(this));
        } catch (NoSuchFieldError e) {
            Extension.log("ANEOneTrust showOTBanner e="+e);
        }

        Extension.log("ANEOneTrust showOTBanner 3");

    }

    /**
     * The activity parameter is this same activity and is used to finish it from the callbacks.
     */
    private OTEventListener getOTEventListener(AppCompatActivity activity) {
        return new OTEventListener() {
            // Showing a UI only reports it; the activity stays open.
            @Override
            public void onShowBanner(OTUIDisplayReason uiDisplayReason) {
                Extension.log("ANEOneTrust onShowBanner called.");
                dispatchEventBackToGame("ONE_TRUST_ON_SHOW_BANNER", "");
            }

            // Hiding the banner finishes the activity unconditionally, unlike hiding the
            // preference center below.
            @Override
            public void onHideBanner() {
                Extension.log("ANEOneTrust onHideBanner called.");
                dispatchEventBackToGame("ONE_TRUST_ON_HIDE_BANNER", "");
                activity.finish();
            }

            @Override
            public void onBannerClickedAcceptAll() {
                Extension.log("ANEOneTrust onBannerClickedAcceptAll called");
                dispatchEventBackToGame("ONE_TRUST_BANNER_ACCEPT_ALL", "");
                activity.finish();
            }

            @Override
            public void onBannerClickedRejectAll() {
                Extension.log("ANEOneTrust onBannerClickedRejectAll called.");
                dispatchEventBackToGame("ONE_TRUST_BANNER_REJECT_ALL", "");
                activity.finish();
            }

            @Override
            public void onShowPreferenceCenter(OTUIDisplayReason uiDisplayReason) {
                Extension.log("ANEOneTrust onShowPreferenceCenter called.");
                dispatchEventBackToGame("ONE_TRUST_ON_SHOW_PREFERENCE_CENTER", "");
            }

            // The activity finishes here only when the preference center was opened directly: with
            // the extra true it finishes, and with it false it stays open.
            @Override
            public void onHidePreferenceCenter() {
                Extension.log("ANEOneTrust onHidePreferenceCenter called.");
                dispatchEventBackToGame("ONE_TRUST_ON_HIDE_PREFERENCE_CENTER", "");
                if(showPreferenceCenter) {
                    activity.finish();
                }
            }

            // Accept all, reject all and confirm choices in the preference center all end the
            // activity.
            @Override
            public void onPreferenceCenterAcceptAll() {
                Extension.log("ANEOneTrust onPreferenceCenterAcceptAll called.");
                dispatchEventBackToGame("ONE_TRUST_PREFERENCE_CENTER_ACCEPT_ALL", "");
                activity.finish();
            }

            @Override
            public void onPreferenceCenterRejectAll() {
                Extension.log("ANEOneTrust onPreferenceCenterRejectAll called.");
                dispatchEventBackToGame("ONE_TRUST_PREFERENCE_CENTER_REJECT_ALL", "");
                activity.finish();
            }

            @Override
            public void onPreferenceCenterConfirmChoices() {
                Extension.log("ANEOneTrust onPreferenceCenterConfirmChoices called.");
                dispatchEventBackToGame("ONE_TRUST_PREFERENCE_CENTER_CONFIRM_CHOICES", "");
                activity.finish();
            }

            // Vendor list events and the consent-change callbacks below are only logged; nothing
            // is sent to the game.
            @Override
            public void onShowVendorList() {
                Extension.log("ANEOneTrust onShowVendorList called.");
            }

            @Override
            public void onHideVendorList() {
                Extension.log("ANEOneTrust onHideVendorList called.");
            }

            @Override
            public void onVendorConfirmChoices() {
                Extension.log("ANEOneTrust onVendorConfirmChoices called.");
            }

            // Forwards the dismissal with an empty result but does not finish the activity;
            // interactionType is only logged.
            @Override
            public void allSDKViewsDismissed(String interactionType) {
                Extension.log("ANEOneTrust All SDK views dismissed called. Interaction type : " + interactionType);
                dispatchEventBackToGame("ONE_TRUST_ALL_SDK_VIEWS_DISMISSED", "");
            }

            @Override
            public void onVendorListVendorConsentChanged(String vendorId, int consentStatus) {
                Extension.log("ANEOneTrust onVendorListVendorConsentChanged called. vendorId = " + vendorId + " consentStatus = " + consentStatus);
            }

            @Override
            public void onVendorListVendorLegitimateInterestChanged(String vendorId, int legitInterest) {
                Extension.log("ANEOneTrust onVendorListVendorLegitimateInterestChanged called. vendorId = " + vendorId + " legitInterest = " + legitInterest);
            }

            @Override
            public void onPreferenceCenterPurposeConsentChanged(String categoryId, int consentStatus) {
                Extension.log("ANEOneTrust onPreferenceCenterPurposeConsentChanged called. " + " PurposeID = " + categoryId + " consentStatus = " + consentStatus);
            }

            @Override
            public void onPreferenceCenterPurposeLegitimateInterestChanged(String categoryId, int legitInterest) {
                Extension.log("ANEOneTrust onPreferenceCenterPurposeLegitimateInterestChanged called." + " PurposeID = " + categoryId + " legitInterest = " + legitInterest);
            }
        };
    }

    /**
     * The back key is consumed and routed through onBackPressed; other keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No event is dispatched to the game for a back press.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Extension.log("ANEOneTrust onBackPressed called");
    }

    /**
     * Uses the FREContext stored in the OneTrustUtils singleton, passing event as the status code
     * and result as the level; every caller here passes an empty result.
     */
    private void dispatchEventBackToGame(String event, String result) {
        OneTrustUtils.getInstance().getFreContext().dispatchStatusEventAsync(event, result);
    }

}
