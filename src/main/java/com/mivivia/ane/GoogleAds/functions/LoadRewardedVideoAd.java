package com.mivivia.ane.GoogleAds.functions;

import static com.mivivia.ane.GoogleAds.ExtensionContext.TAG;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.mivivia.ane.GoogleAds.ExtensionContext;

/**
 * Asks the ads wrapper to load a rewarded video ad for the given ad unit, with an optional user ID
 * and custom data string. Calling it before initialization throws IllegalStateException. Other
 * errors are caught and logged, and the function returns null in every case.
 */
public class LoadRewardedVideoAd implements FREFunction {
  public static final String NAME = "loadRewardedVideoAd";

  @Override
  public FREObject call(FREContext context, FREObject[] passedArgs) {
    Log.d(TAG, NAME);
    ExtensionContext extensionContext = (ExtensionContext)context;

    // Check flag
    if (!extensionContext.isInitialized()) {
      String errorMessage = NAME + ": Extension not initialized! Have you called " + Init.NAME + "?";
      Log.e(TAG, errorMessage);
      // Unlike the argument errors below, this exception propagates to the caller.
      throw new IllegalStateException(errorMessage);
    }

    try {
      // Read arguments
      if (passedArgs.length < 1 || passedArgs[0] == null) {
        // This IllegalArgumentException is caught by the first handler below and only logged, so
        // the caller sees no error.
        throw new IllegalArgumentException("Missing argument 0: adUnitId");
      }

      String adUnitId = passedArgs[0].getAsString();
      // A null second or third entry is forwarded to the wrapper as null rather than as a string.
      String userId = passedArgs[1] != null ? passedArgs[1].getAsString() : null;
      String customData = passedArgs[2] != null ? passedArgs[2].getAsString() : null;

      // Load rewarded video ad
      extensionContext.getMobileAdsWrapper().loadRewardedVideoAd(adUnitId, userId, customData);
    }
    catch (IllegalArgumentException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    catch (FREInvalidObjectException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    catch (FREWrongThreadException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    catch (FRETypeMismatchException e) {
      Log.e(TAG, e.getMessage(), e);
    }

    return null;
  }
}
