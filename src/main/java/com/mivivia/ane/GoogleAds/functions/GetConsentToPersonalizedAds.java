/*
 * Returns the ads wrapper's current consent-to-personalized-ads flag as an ActionScript Boolean.
 * Calling it before the init function has succeeded throws IllegalStateException. A wrong-thread
 * error while creating the result is only logged, and the caller then receives null.
 */
package com.mivivia.ane.GoogleAds.functions;

import static com.mivivia.ane.GoogleAds.ExtensionContext.TAG;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.mivivia.ane.GoogleAds.ExtensionContext;

public class GetConsentToPersonalizedAds implements FREFunction {
  public static final String NAME = "getConsentToPersonalizedAds";

  @Override
  public FREObject call(FREContext context, FREObject[] passedArgs) {
    Log.d(TAG, NAME);
    ExtensionContext extensionContext = (ExtensionContext)context;

    // Check flag
    if (!extensionContext.isInitialized()) {
      String errorMessage = NAME + ": Extension not initialized! Have you called " + Init.NAME + "?";
      Log.e(TAG, errorMessage);
      // This exception is not caught here, unlike the wrong-thread error below.
      throw new IllegalStateException(errorMessage);
    }

    FREObject returnValue = null;
    try {
      // Read current consent state
      boolean personalizedAds = extensionContext.getMobileAdsWrapper().getConsentToPersonalizeAds();
      // If newObject throws, returnValue keeps its initial null.
      returnValue = FREObject.newObject(personalizedAds);
    }
    catch (FREWrongThreadException e) {
      Log.e(TAG, e.getMessage(), e);
    }

    return returnValue;
  }
}
