/*
 * Entry point of the native extension. createContext builds a new ExtensionContext and stores it
 * in the static context, and dispose clears it. log always writes to logcat and, while a context
 * is set, also forwards the message as a LOGGING status event.
 */
package com.mivivia.ane.GoogleAds;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class Extension implements FREExtension {

  public static FREContext context;
  private static String TAG = "ANE-GoogleAds";

  public static void log(String message) {
	Log.d(TAG, message);
	Log.d(TAG, ">> context=" + context);

    if (context != null) {
      context.dispatchStatusEventAsync("LOGGING", message);
    }
  }

  @Override
  public void initialize() {
  }

  @Override
  public FREContext createContext(String extId) {
    return context = new com.mivivia.ane.GoogleAds.ExtensionContext();
  }

  @Override
  public void dispose() {
    context = null;
  }
}
