// Stand-in for the OneTrust headless consent SDK (com.onetrust.otpublishers.headless), which no registry
// serves: a small working replacement, see OTPublishersHeadlessSDK. What startSDK reports.
package com.onetrust.otpublishers.headless.Public;

import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

public interface OTCallback {
    void onSuccess(OTResponse otSuccessResponse);

    void onFailure(OTResponse otErrorResponse);
}
