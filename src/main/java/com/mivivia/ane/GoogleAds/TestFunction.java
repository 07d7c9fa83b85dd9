/*
 * Diagnostic function that sends the fixed text "this is test" through Extension.log and returns
 * null.
 */
package com.mivivia.ane.GoogleAds;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class TestFunction implements FREFunction {
  public TestFunction() {
    super();
  }

  @Override
  public FREObject call(FREContext context, FREObject[] args) {
    Extension.log("this is test");
    return null;
  }
}
