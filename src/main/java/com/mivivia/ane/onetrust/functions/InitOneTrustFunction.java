/*
 * Starts the OneTrust SDK with the domain URL, domain ID and language code passed as the first
 * three arguments and reports the outcome asynchronously. The call itself returns null right away.
 * The result arrives later through the OTCallback, which sets the shared initialized flag in
 * Extension and dispatches ONE_TRUST_INIT_SUCCESS with the response data, or ONE_TRUST_INIT_FAIL
 * with the error response's string form.
 */
package com.mivivia.ane.onetrust.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.mivivia.ane.onetrust.Extension;
import com.mivivia.ane.onetrust.FREUtils;
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.onetrust.otpublishers.headless.Public.OTCallback;
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

public class InitOneTrustFunction implements FREFunction {
    public static final String NAME = "initOneTrustSDK";

    @Override
    public FREObject call(FREContext context, FREObject[] objects) {
        Extension.log(">> ANEOneTrust 1 "+"1 res");
        Extension.log(">> ANEOneTrust 1 "+"1 err_ott_empty_parameters="+context.getResourceId("string.err_ott_empty_parameters"));

        Extension.log(">> ANEOneTrust 1 "+"getActivity context="+context.getActivity());

        OTPublishersHeadlessSDK otPublishersHeadlessSDK = new OTPublishersHeadlessSDK(context.getActivity());

        String domainURL = FREUtils.getStringFromFREObject(objects[0]);
        String domainId = FREUtils.getStringFromFREObject(objects[1]);
        String languageCode = FREUtils.getStringFromFREObject(objects[2]);

        Extension.log(">> ANEOneTrust 2");
        Extension.log(">> ANEOneTrust domainURL="+domainURL);
        Extension.log(">> ANEOneTrust domainId="+domainId);
        Extension.log(">> ANEOneTrust languageCode="+languageCode);

        // The builder sets no options, so only the three arguments configure the start.
        OTSdkParams otSdkParams = OTSdkParams.SdkParamsBuilder.newInstance().build();
        Extension.log(">> ANEOneTrust 3 params="+otSdkParams);

        Extension.log(">> ANEOneTrust 4");

        otPublishersHeadlessSDK.startSDK(domainURL, domainId, languageCode, otSdkParams, new OTCallback() {
            @Override
            public void onSuccess(OTResponse otSuccessResponse) {
                String otData = otSuccessResponse.getResponseData();
                // The flag is set before the event is dispatched, so a listener reacting to
                // ONE_TRUST_INIT_SUCCESS sees it as true.
                Extension.setInitialized(true);
                Extension.log(">> otData=" + otData.toString());

                // The dispatch is skipped when context is null, but the initialized flag is still
                // updated.
                if(context != null) {
                    context.dispatchStatusEventAsync("ONE_TRUST_INIT_SUCCESS", otData.toString());
                }
            }

            @Override
            public void onFailure(OTResponse otErrorResponse) {
                otErrorResponse.getResponseCode();
                otErrorResponse.getResponseMessage();

                // A failure sets the flag to false, which also clears any earlier success.
                Extension.setInitialized(false);

                Extension.log(">> otErrorResponse=" + otErrorResponse.toString());
                if(context != null) {
                    context.dispatchStatusEventAsync("ONE_TRUST_INIT_FAIL", otErrorResponse.toString());
                }
            }
        });

        Extension.log(">> ANEOneTrust 5");
        return null;
    }
}
