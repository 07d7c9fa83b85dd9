/*
 * Hosts the consent flow: it loads its layout, hides the loading spinner, and then either opens
 * the OneTrust consent banner activity for a result or ends straight away. The banner opens when
 * the "forceShow" extra is set or when the OneTrust SDK reports that it should be shown. The
 * banner's return, or the case where no banner is needed, both lead to finishConsentFlow, which
 * tells the application the dialog is resolved and closes this activity.
 */
package com.mivivia.extension;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.mivivia.ane.onetrust.OneTrustConsentDialogActivity;
import com.mivivia.ane.onetrust.util.Resources;

public class ConsentDialogActivity extends AppCompatActivity {

    private static final String TAG = MiviViaExtension.TAG;
    private static final int CONSENT_BANNER_REQUEST_CODE = 42;

    private ProgressBar loadingSpinner;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing it defaults to false, so the SDK alone decides.
        final boolean forceShow = getIntent().getBooleanExtra("forceShow", false);
        Log.d(TAG, "forceShow=" + forceShow);

        Log.d(TAG, "setting view");
        // The layout and view ids are looked up by name at runtime in this app's package, not
        // taken from compiled R constants.
        setContentView(Resources.getResourseIdByName(getPackageName(), "layout", "activity_consent"));
        loadingSpinner = findViewById(Resources.getResourseIdByName(getPackageName(), "id", "pBar"));

        initConsentFlow(forceShow);

    }

    private void initConsentFlow(boolean forceShow) {
        hideLoadingSpinner();
        // The || short-circuits, so when forceShow is true no SDK instance is created.
        if (forceShow || new OTPublishersHeadlessSDK(this).shouldShowBanner()) {
            Log.d(TAG, "showing consent banner");
            startActivityForResult(new Intent(this, OneTrustConsentDialogActivity.class), CONSENT_BANNER_REQUEST_CODE);
        } else {
            finishConsentFlow();
        }
    }


    private void hideLoadingSpinner() {
                runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingSpinner.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the banner's request code is handled here. The resultCode is not checked, so any
        // return from the banner ends the flow.
        if (requestCode == CONSENT_BANNER_REQUEST_CODE) {
            Log.d(TAG, " consent banner resolved");
            finishConsentFlow();
        }
    }

    private void finishConsentFlow() {
        // Both paths end here: the application is notified first, then the activity finishes.
        Log.d(TAG, "finishConsentFlow");
        ((GoodGameApplication) getApplication()).notifyConsentDialogResolved();
        finish();
    }

}
