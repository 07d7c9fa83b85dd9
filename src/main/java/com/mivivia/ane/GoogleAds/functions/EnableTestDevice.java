/*
 * Passes an optional device ID from ActionScript to the ads wrapper's enableTestDevice. It throws
 * IllegalStateException, without catching it, when the context is not yet initialized. Errors
 * reading the argument are only logged, and the function returns null in every case.
 */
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

public class EnableTestDevice implements FREFunction {
  public static final String NAME = "enableTestDevice";

  @Override
  public FREObject call(FREContext context, FREObject[] passedArgs) {
    Log.d(TAG, NAME);
    // The cast assumes the context came from Extension.createContext; any other FREContext type
    // makes this throw ClassCastException.
    ExtensionContext extensionContext = (ExtensionContext)context;

    // Check flag
    if (!extensionContext.isInitialized()) {
      String errorMessage = NAME + ": Extension not initialized! Have you called " + Init.NAME + "?";
      Log.e(TAG, errorMessage);
      throw new IllegalStateException(errorMessage);
    }

    try {
      // Read arguments
      String deviceId = null;
      // When the first argument is absent or null, deviceId stays null and is still passed to the
      // wrapper.
      if (passedArgs.length > 0 && passedArgs[0] != null)
        deviceId = passedArgs[0].getAsString();

      // Enable test device
      extensionContext.getMobileAdsWrapper().enableTestDevice(deviceId);
    }
    catch (FREInvalidObjectException e) {
      // Argument read failures are logged and swallowed, so ActionScript receives null rather than
      // an error.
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
