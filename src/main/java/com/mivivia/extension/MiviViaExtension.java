/*
 * Extension entry point that hands each new context to the OneTrustUtils singleton before
 * returning it. When the extension is disposed, it disposes that singleton.
 */
package com.mivivia.extension;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.mivivia.ane.onetrust.OneTrustUtils;

public class MiviViaExtension implements FREExtension
{
    public static final String TAG = "MiviViaExtension";

    public static void log(String message)
    {
        Log.d(TAG, message);
    }

    /**
     * <p>Creates the extension context, through which the OneTrust consent screen reports too</p>
     */
    @Override
    public FREContext createContext(String s)
    {
        log("MiviViaExtension created context");
        MiviViaExtensionContext context = new MiviViaExtensionContext();
        // This is done before returning, so the singleton already holds this context when the
        // runtime first calls any of its functions.
        OneTrustUtils.getInstance().setFreContext(context);
        return context;
    }

    @Override
    public void dispose()
    {
        OneTrustUtils.getInstance().dispose();
    }

    @Override
    public void initialize() {}
}
