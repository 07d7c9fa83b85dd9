/*
 * Context that exposes a single function, registerPush, to ActionScript. Disposing it clears the
 * static Extension.context that createContext set.
 */
package com.midedor.nativeExtensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * ExtensionContext representation for the push ANE.
 */
public class ExtensionContext extends FREContext {

  @Override
  public void dispose() {
    Extension.context = null;
  }

  @Override
  public Map<String, FREFunction> getFunctions() {
    // The map is built anew on each call, with a new FCMRegisterFunction each time.
    Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
    functionMap.put("registerPush", new FCMRegisterFunction());
    return functionMap;
  }
}
