/*
 * Serves as the extension's entry point. createContext builds a MobileDeviceExtensionContext and
 * stores it in the shared static context field, and dispose here or in that context clears it
 * again; log writes debug messages under TAG while PRINT_LOG is set.
 */
package com.mivivia.core;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class MobileDeviceExtension implements FREExtension
{
    public static FREContext context;
    private static Boolean PRINT_LOG = true;
    public static String TAG = "MobileDeviceExtension";

    public MobileDeviceExtension()
    {
    }
    
    public static void log(String message)
    {
        // Every class here reports progress through this method, so clearing PRINT_LOG silences
        // all of those messages, though the stack traces they print still appear.
        if (PRINT_LOG)
        {
            Log.d(TAG, message);
        }
    }

    /**
     * <p>Creates the extension context and keeps it in the static field</p>
     */
    public FREContext createContext(String s)
    {
        log("MobileDeviceExtension created context");
        // Each call replaces whatever context was stored before, so only the most recently created
        // context stays reachable through the static field.
        context = new MobileDeviceExtensionContext();
        return context;
    }

    public void dispose()
    {
        context = null;
    }

    public void initialize() {}
}
