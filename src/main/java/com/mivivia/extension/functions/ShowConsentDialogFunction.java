/*
 * Opens the consent dialog activity from an AIR native-extension call. It first registers the
 * calling context as the application's consent listener, so that it is in place before the dialog
 * starts and can later be resolved.
 */
package com.mivivia.extension.functions;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.mivivia.extension.ConsentDialogActivity;
import com.mivivia.extension.GoodGameApplication;
import com.mivivia.extension.MiviViaExtensionContext;

public class ShowConsentDialogFunction implements FREFunction {

    private boolean alwaysForceShow;

    public ShowConsentDialogFunction(final boolean alwaysForceShow) {
        this.alwaysForceShow = alwaysForceShow;
    }

    @Override
    public FREObject call(final FREContext freContext, final FREObject[] freObjects) {
        Activity activity = freContext.getActivity();
        ((GoodGameApplication) activity.getApplication()).setConsentDialogListener((MiviViaExtensionContext) freContext);
        Intent intent = new Intent(activity, ConsentDialogActivity.class);
        // The same constructor flag is sent on every call.
        intent.putExtra("forceShow", alwaysForceShow);
        activity.startActivity(intent);
        return null;
    }

}
