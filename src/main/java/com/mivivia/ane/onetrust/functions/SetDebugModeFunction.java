/*
 * Switches debug logging for both this extension and the OneTrust SDK, using the Boolean passed as
 * the first argument.
 */
package com.mivivia.ane.onetrust.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.mivivia.ane.onetrust.Extension;
import com.mivivia.ane.onetrust.FREUtils;
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;

public class SetDebugModeFunction implements FREFunction {
    public static final String NAME = "setDebugMode";

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        Boolean enabled = FREUtils.getBooleanFromFREObject(objects[0]);

        Extension.log(">> ANEOneTrust set debug to " + enabled);

        // Stored in a static field of Extension, which every caller in the process shares.
        Extension.DEBUG_ENABLED = enabled;
        // true selects VERBOSE SDK logging; false keeps only ERROR-level messages.
        OTPublishersHeadlessSDK.enableOTSDKLog(enabled ? android.util.Log.VERBOSE : android.util.Log.ERROR);

        return null;
    }
}
