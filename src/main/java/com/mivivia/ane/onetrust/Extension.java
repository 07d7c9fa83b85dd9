/*
 * Entry point of the AIR native extension. createContext builds an ExtensionContext and registers
 * it with the OneTrustUtils singleton, and dispose tears it down through that singleton. Static
 * flags hold the debug switch and the initialization state that exported functions read.
 */
package com.mivivia.ane.onetrust;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class Extension implements FREExtension {
    private static String TAG = "ANEOneTrust";
    /**
     * log writes to Logcat only while this is true, and it starts false.
     */
    public static Boolean DEBUG_ENABLED = false;
    private static Boolean isInitialized = false;

    /**
     * Android hands this code back with the launched activity's result, so the host can match that
     * result to the consent screen.
     */
    public static final int ONETRUST_HOST_ACTIVITY_REQUEST_CODE = 42;

    public static void log(String text) {
        if(DEBUG_ENABLED)
            Log.d(TAG, text);
    }

    @Override
    public FREContext createContext(String s) {
        ExtensionContext context = new ExtensionContext();
        // The context is registered so that a later dispose can reach it.
        OneTrustUtils.getInstance().setFreContext(context);
        return context;
    }

    @Override
    public void dispose() {
        OneTrustUtils.getInstance().dispose();
    }

    @Override
    public void initialize() {

    }

    public static Boolean getInitialized() {
        return isInitialized;
    }

    public static void setInitialized(Boolean newValue) {
        isInitialized = newValue;
    }

}
