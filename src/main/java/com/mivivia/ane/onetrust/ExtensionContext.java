/*
 * AIR context that hands the runtime a table of ActionScript-callable names mapped to FREFunction
 * handlers. Its dispose passes teardown to the OneTrustUtils singleton.
 */
package com.mivivia.ane.onetrust;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.mivivia.ane.onetrust.functions.GetConsentStatusByIdFunction;
import com.mivivia.ane.onetrust.functions.InitOneTrustFunction;
import com.mivivia.ane.onetrust.functions.IsOneTrustInitializedFunction;
import com.mivivia.ane.onetrust.functions.SetDebugModeFunction;
import com.mivivia.ane.onetrust.functions.ShouldShowConsentDialogFunction;
import com.mivivia.ane.onetrust.functions.ShowConsentDialogFunction;
import com.mivivia.ane.onetrust.functions.ShowOneTrustPreferenceCenterFunction;

import java.util.HashMap;
import java.util.Map;

public class ExtensionContext extends FREContext {

    public static final String TAG = Extension.class.getCanonicalName();

    public ExtensionContext() {}

    /**
     * OneTrustUtils.dispose calls context.dispose, which comes back into this method. It clears
     * its reference first, so on that second pass it finds null and stops.
     */
    @Override
    public void dispose() {
        OneTrustUtils.getInstance().dispose();
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // Each call builds a new map with new handler instances. Each key is the handler's NAME
        // constant, so if two handlers shared a NAME, the later put would replace the earlier one.
        Map<String, FREFunction> functionMap = new HashMap<>();

        functionMap.put(InitOneTrustFunction.NAME, new InitOneTrustFunction());
        functionMap.put(SetDebugModeFunction.NAME, new SetDebugModeFunction());
        functionMap.put(GetConsentStatusByIdFunction.NAME, new GetConsentStatusByIdFunction());
        functionMap.put(ShouldShowConsentDialogFunction.NAME, new ShouldShowConsentDialogFunction());
        functionMap.put(IsOneTrustInitializedFunction.NAME,new IsOneTrustInitializedFunction());
        functionMap.put(ShowConsentDialogFunction.NAME, new ShowConsentDialogFunction());
        functionMap.put(ShowOneTrustPreferenceCenterFunction.NAME, new ShowOneTrustPreferenceCenterFunction());

        return functionMap;
    }

}
