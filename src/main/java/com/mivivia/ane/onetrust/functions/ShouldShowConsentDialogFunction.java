/*
 * Asks a new OneTrust SDK instance built on the host activity whether the consent banner should be
 * shown, and returns the answer to ActionScript as a Boolean.
 */
package com.mivivia.ane.onetrust.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.mivivia.ane.onetrust.Extension;
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK;

public class ShouldShowConsentDialogFunction implements FREFunction {

    public static final String NAME = "shouldShowConsentDialog";

    @Override
    public FREObject call(FREContext context, FREObject[] freObjects) {
        try {
            OTPublishersHeadlessSDK otPublishersHeadlessSDK = new OTPublishersHeadlessSDK(context.getActivity());
            Boolean shouldShowBanner = otPublishersHeadlessSDK.shouldShowBanner();

            Extension.log(">> ANEOneTrust shouldShowBanner="+shouldShowBanner);

            return FREObject.newObject(shouldShowBanner.booleanValue());

        } catch (Exception e) {
            // Any exception, including one raised while building the SDK instance, is printed and
            // null is returned instead of a Boolean.
            e.printStackTrace();
            return null;
        }
    }
}
