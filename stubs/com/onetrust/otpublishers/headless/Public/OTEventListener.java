// Stand-in for the OneTrust headless consent SDK, see OTPublishersHeadlessSDK: what its consent views
// report. Each method does nothing unless overridden.
package com.onetrust.otpublishers.headless.Public;

import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason;

public abstract class OTEventListener {
    public void onShowBanner(OTUIDisplayReason uiDisplayReason) {
    }

    public void onHideBanner() {
    }

    public void onBannerClickedAcceptAll() {
    }

    public void onBannerClickedRejectAll() {
    }

    public void onShowPreferenceCenter(OTUIDisplayReason uiDisplayReason) {
    }

    public void onHidePreferenceCenter() {
    }

    public void onPreferenceCenterAcceptAll() {
    }

    public void onPreferenceCenterRejectAll() {
    }

    public void onPreferenceCenterConfirmChoices() {
    }

    public void onShowVendorList() {
    }

    public void onHideVendorList() {
    }

    public void onVendorConfirmChoices() {
    }

    public void allSDKViewsDismissed(String interactionType) {
    }

    public void onVendorListVendorConsentChanged(String vendorId, int consentStatus) {
    }

    public void onVendorListVendorLegitimateInterestChanged(String vendorId, int legitInterest) {
    }

    public void onPreferenceCenterPurposeConsentChanged(String categoryId, int consentStatus) {
    }

    public void onPreferenceCenterPurposeLegitimateInterestChanged(String categoryId, int legitInterest) {
    }
}
