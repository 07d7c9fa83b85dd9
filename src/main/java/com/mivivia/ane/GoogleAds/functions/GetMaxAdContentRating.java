/*
 * Returns the ads wrapper's current maximum ad content rating as an ActionScript String. Calling
 * it before the init function has succeeded throws IllegalStateException. A wrong-thread error
 * while creating the result is only logged, and the caller then receives null.
 */
package com.mivivia.ane.GoogleAds.functions;

import static com.mivivia.ane.GoogleAds.ExtensionContext.TAG;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.mivivia.ane.GoogleAds.ExtensionContext;

public class GetMaxAdContentRating implements FREFunction {
  public static final String NAME = "getMaxAdContentRating";

  @Override
  public FREObject call(FREContext context, FREObject[] passedArgs) {
    Log.d(TAG, NAME);
    ExtensionContext extensionContext = (ExtensionContext)context;

    // Check flag
    if (!extensionContext.isInitialized()) {
      String errorMessage = NAME + ": Extension not initialized! Have you called " + Init.NAME + "?";
      Log.e(TAG, errorMessage);
      throw new IllegalStateException(errorMessage);
    }

    // This stays null unless both the wrapper read and newObject succeed.
    FREObject returnValue = null;
    try {
      // Read current max ad content rating
      String maxAdRating = extensionContext.getMobileAdsWrapper().getMaxAdContentRating();
      // The rating string from the wrapper is wrapped exactly as returned.
      returnValue = FREObject.newObject(maxAdRating);
    }
    catch (FREWrongThreadException e) {
      Log.e(TAG, e.getMessage(), e);
    }

    return returnValue;
  }
}
