// Stand-in for the OneTrust headless consent SDK (com.lansano.otpublishers.headless), which no registry
// serves: a small working replacement, see OTPublishersHeadlessSDK. What startSDK reports.
package com.lansano.otpublishers.headless.Public;

import com.lansano.otpublishers.headless.Public.Response.OTResponse;

public interface OTCallback {
    void onSuccess(OTResponse otSuccessResponse);

    void onFailure(OTResponse otErrorResponse);
}
