/*
 * Initializes the extension context with an app ID and a publisher ID read from the first two
 * arguments. It returns the context's isInitialized() flag as a Boolean. Every other function in
 * this package that checks isInitialized() throws until this has succeeded. Missing arguments and
 * FRE read errors are caught and logged, and the caller then receives null instead of an
 * exception.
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

public class Init implements FREFunction {
  public static final String NAME = "init";

  @Override
  public FREObject call(FREContext context, FREObject[] passedArgs) {
    Log.d(TAG, NAME);

    FREObject returnValue = null;
    try {
      // Read arguments
      if (passedArgs.length < 2) {
        throw new IllegalArgumentException("Missing arguments");
      }

      if (passedArgs[0] == null) {
        throw new IllegalArgumentException("Missing argument 0: appId");
      }
      if (passedArgs[1] == null) {
        throw new IllegalArgumentException("Missing argument 1: pubId");
      }

      String appId = passedArgs[0].getAsString();
      String pubId = passedArgs[1].getAsString();

      // Init extension
      ExtensionContext extensionContext = (ExtensionContext)context;
      // Conversion of both arguments has already succeeded here, so init runs only with two read
      // strings.
      extensionContext.init(appId, pubId);

      // The result reflects the flag after init, so a false value means init ran without marking
      // the context initialized.
      returnValue = FREObject.newObject(extensionContext.isInitialized());
      Log.d(TAG, NAME + ": successfully initliazed");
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

    // This is null on every caught failure path, which lets ActionScript tell a failed call apart
    // from a false result.
    return returnValue;
  }
}
