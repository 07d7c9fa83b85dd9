/*
 * Native extension function that passes a maximum ad content rating string from the AIR caller to
 * the context's mobile ads wrapper. It needs the extension initialized first, reads one string
 * argument, and logs rather than rethrows argument or conversion errors, so a call that gets past
 * the check returns null.
 */
package com.mivivia.ane.GoogleAds.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.mivivia.ane.GoogleAds.ExtensionContext;

public class SetMaxAdContentRating implements FREFunction {

  public static final String NAME = "setMaxAdContentRating";

  @Override
  public FREObject call(FREContext context, FREObject[] passedArgs) {
    Log.d(ExtensionContext.TAG, NAME);

    ExtensionContext ctx = (ExtensionContext) context;

    // An uninitialized context is the only failure surfaced to the caller, as an
    // IllegalStateException; later errors are only logged.
    if (!ctx.isInitialized()) {
      String errorMessage =
          NAME + ": Extension not initialized! Have you called " + Init.NAME + "?";
      Log.e(ExtensionContext.TAG, errorMessage);
      throw new IllegalStateException(errorMessage);
    }

    try {
      String maxAdContentRating;

      // A missing or null first argument becomes an IllegalArgumentException so it reaches the
      // same logging path as conversion errors.
      if (passedArgs.length < 1 || passedArgs[0] == null) {
        throw new IllegalArgumentException("Missing argument 0: maxAdContentRating");
      }
      maxAdContentRating = passedArgs[0].getAsString();

      ctx.getMobileAdsWrapper().setMaxAdContentRating(maxAdContentRating);
    } catch (IllegalArgumentException e) {
      Log.e(ExtensionContext.TAG, e.getMessage(), e);
    } catch (FREInvalidObjectException e) {
      Log.e(ExtensionContext.TAG, e.getMessage(), e);
    } catch (FREWrongThreadException e) {
      Log.e(ExtensionContext.TAG, e.getMessage(), e);
    } catch (FRETypeMismatchException e) {
      Log.e(ExtensionContext.TAG, e.getMessage(), e);
    }

    return null;
  }

}
