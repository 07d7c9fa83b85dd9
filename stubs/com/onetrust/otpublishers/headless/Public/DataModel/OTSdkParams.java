// Stand-in for the OneTrust headless consent SDK, see OTPublishersHeadlessSDK: the optional start
// parameters, of which the extension sets none.
package com.onetrust.otpublishers.headless.Public.DataModel;

public class OTSdkParams {
    private OTSdkParams() {
    }

    public static class SdkParamsBuilder {
        public static SdkParamsBuilder newInstance() {
            return new SdkParamsBuilder();
        }

        public OTSdkParams build() {
            return new OTSdkParams();
        }
    }
}
