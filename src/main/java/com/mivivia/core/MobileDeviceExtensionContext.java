/*
 * Supplies the extension context, which maps script-side names to three native functions and
 * clears the shared static context in MobileDeviceExtension when it is disposed.
 */
package com.mivivia.core;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.mivivia.core.functions.CheckPermissionFunction;
import com.mivivia.core.functions.OpenSettingsFunction;
import com.mivivia.core.functions.RequestPermissionFunction;

import java.util.HashMap;
import java.util.Map;

public class MobileDeviceExtensionContext extends FREContext
{
    public void dispose()
    {
        MobileDeviceExtension.context = null;
    }

    /**
     * <p>Returns a Map of names and FREFunctions</p>
     */
    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // A fresh map and fresh function objects are built on every call. The string keys are the
        // exact names the AS3 side must use to invoke each function, so renaming a key breaks
        // those callers.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        MobileDeviceExtension.log("getFunctions");
        functionMap.put("openSettings", new OpenSettingsFunction());
        functionMap.put("checkPermission", new CheckPermissionFunction());
        functionMap.put("requestPermission", new RequestPermissionFunction());
        return functionMap;

    }
}
