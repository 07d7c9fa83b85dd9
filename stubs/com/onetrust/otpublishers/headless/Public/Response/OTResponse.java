// Stand-in for the OneTrust headless consent SDK, see OTPublishersHeadlessSDK: the result of startSDK.
package com.onetrust.otpublishers.headless.Public.Response;

public class OTResponse {
    private final int responseCode;
    private final String responseMessage;
    private final String responseData;

    public OTResponse(int responseCode, String responseMessage, String responseData) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.responseData = responseData;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getResponseData() {
        return responseData;
    }

    @Override
    public String toString() {
        return "OTResponse{responseCode=" + responseCode + ", responseMessage=" + responseMessage + "}";
    }
}
