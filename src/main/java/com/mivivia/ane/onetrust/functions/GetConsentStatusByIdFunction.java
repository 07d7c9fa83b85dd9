/*
 * Returns to ActionScript whether consent is granted for the SDK ID passed as the first argument,
 * reading it through a new OneTrust SDK instance bound to the host activity.
 */
package com.mivivia.ane.onetrust.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.mivivia.ane.onetrust.Extension;
import com.mivivia.ane.onetrust.FREUtils;
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;

public class GetConsentStatusByIdFunction implements FREFunction {

    public static final String NAME = "getConsentStatusById";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        String sdkId = FREUtils.getStringFromFREObject(args[0]);

        try {
            OTPublishersHeadlessSDK otPublishersHeadlessSDK = new OTPublishersHeadlessSDK(context.getActivity());
            int consent = otPublishersHeadlessSDK.getConsentStatusForSDKId(sdkId);

            Extension.log(">> ANEOneTrust int consent="+consent);

            // Only a positive status maps to true; zero or negative statuses give false.
            return FREObject.newObject(consent > 0);

        } catch (Exception e) {
            // Any exception is printed and null is returned to the caller.
            e.printStackTrace();

            return null;
        }
    }

}
