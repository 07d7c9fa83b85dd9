/*
 * Handler that starts OneTrustConsentDialogActivity from the AIR host activity with
 * showPreferenceCenter set to false. It returns null to ActionScript whether the launch works or
 * fails.
 */
package com.mivivia.ane.onetrust.functions;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.mivivia.ane.onetrust.Extension;
import com.mivivia.ane.onetrust.OneTrustConsentDialogActivity;

public class ShowConsentDialogFunction implements FREFunction {

    public static final String NAME = "showConsentDialog";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {

            Extension.log(">> ANEOneTrust showing consent dialog 1...");

            // The activity must come from the calling context, because startActivityForResult
            // below reports back to it.
            Activity host = context.getActivity();
            Intent intent = new Intent(host, OneTrustConsentDialogActivity.class);

            intent.putExtra("showPreferenceCenter", false);

            host.startActivityForResult(intent, Extension.ONETRUST_HOST_ACTIVITY_REQUEST_CODE);

            Extension.log(">> ANEOneTrust showing consent dialog 2...");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
