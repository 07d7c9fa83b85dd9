/*
 * Native extension function that asks the context's mobile ads wrapper to show a rewarded video,
 * once it has checked that the extension is initialized.
 */
package com.mivivia.ane.GoogleAds.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.mivivia.ane.GoogleAds.ExtensionContext;

public class ShowRewardedVideoAd implements FREFunction {

  public static final String NAME = "showRewardedVideoAd";

  @Override
  public FREObject call(FREContext context, FREObject[] passedArgs) {
    Log.d(ExtensionContext.TAG, NAME);

    ExtensionContext ctx = (ExtensionContext) context;

    if (!ctx.isInitialized()) {
      String errorMessage =
          NAME + ": Extension not initialized! Have you called " + Init.NAME + "?";
      Log.e(ExtensionContext.TAG, errorMessage);
      throw new IllegalStateException(errorMessage);
    }

    // Any passed arguments are ignored, and the caller always gets null back once this call
    // returns.
    ctx.getMobileAdsWrapper().showRewardedVideo();

    return null;
  }

}
