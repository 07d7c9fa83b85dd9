/*
 * Lazily created singleton that holds the FREContext made by Extension.createContext. Teardown
 * from either the extension or the context reaches that context here.
 */
package com.mivivia.ane.onetrust;

import com.adobe.fre.FREContext;

public class OneTrustUtils {

    private static OneTrustUtils instance;
    private FREContext freContext;

    private OneTrustUtils() {

    }

    public static OneTrustUtils getInstance() {

        if(instance == null) {
            instance = new OneTrustUtils();
        }

        return instance;
    }

    public FREContext getFreContext() {
        return freContext;
    }

    public void setFreContext(FREContext freContext) {
        this.freContext = freContext;
    }

    public void dispose() {
        FREContext context = freContext;
        // The field is cleared before dispose runs, so the nested call from
        // ExtensionContext.dispose sees null and returns.
        freContext = null;
        if(context != null) {
            context.dispose();
        }
    }
}
