/*
 * Context that maps six ActionScript function names to their FREFunction objects. As a
 * ConsentDialogListener, it turns each onConsentDialogResolved call into a CONSENT_DIALOG_RESOLVED
 * status event. Disposing it disposes the OneTrustUtils singleton, the same call the extension's
 * own dispose makes.
 */
package com.mivivia.extension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.mivivia.ane.onetrust.OneTrustUtils;
import com.mivivia.ane.onetrust.functions.GetConsentStatusByIdFunction;
import com.mivivia.ane.onetrust.functions.InitOneTrustFunction;
import com.mivivia.ane.onetrust.functions.IsOneTrustInitializedFunction;
import com.mivivia.ane.onetrust.functions.ShouldShowConsentDialogFunction;
import com.mivivia.extension.functions.GetNowggAuthTokenFunction;
import com.mivivia.extension.functions.ShowConsentDialogFunction;

import java.util.HashMap;
import java.util.Map;

public class MiviViaExtensionContext extends FREContext implements ConsentDialogListener
{
    @Override
    public void dispose()
    {
        OneTrustUtils.getInstance().dispose();
    }

    @Override
    public void onConsentDialogResolved()
    {
        // The level is empty, so ActionScript can tell this event apart only by its code.
        dispatchStatusEventAsync("CONSENT_DIALOG_RESOLVED", "");
    }

    /**
     * <p>Returns a Map of names and FREFunctions; the consent functions are the OneTrust extension's</p>
     */
    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // Keys are the names ActionScript calls. getConsentStatus, initOneTrustWebView and the two
        // "should/is" checks use the OneTrust package's function classes.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put("getNowggAuthToken", new GetNowggAuthTokenFunction());
        functionMap.put("getConsentStatus", new GetConsentStatusByIdFunction());
        functionMap.put("initOneTrustWebView", new InitOneTrustFunction());
        functionMap.put("isOneTrustInitialized", new IsOneTrustInitializedFunction());
        functionMap.put("shouldShowConsentDialog", new ShouldShowConsentDialogFunction());
        functionMap.put("showConsentDialog", new ShowConsentDialogFunction(false));
        return functionMap;
    }
}
