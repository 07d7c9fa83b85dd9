/*
 * Entry point for the push extension. Each createContext call makes a new ExtensionContext and
 * stores it in the static context field, which dispose clears.
 */
package com.midedor.nativeExtensions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class Extension implements FREExtension {

  public static FREContext context;
  private static String TAG = "ANE-Push";

  public static void log(String message) {
    Log.d(TAG, message);
  }

  @Override
  public void initialize() {
  }

  @Override
  public FREContext createContext(String extId) {
    return context = new ExtensionContext();
  }

  @Override
  public void dispose() {
    context = null;
  }
}
