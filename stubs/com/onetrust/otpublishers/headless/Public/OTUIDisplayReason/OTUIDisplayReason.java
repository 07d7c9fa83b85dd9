// Stand-in for the OneTrust headless consent SDK, see OTPublishersHeadlessSDK: why a consent view shows.
package com.onetrust.otpublishers.headless.Public.OTUIDisplayReason;

public class OTUIDisplayReason {
}
