/*
 * Handler that returns Extension's static initialization flag to ActionScript as a Boolean and
 * logs the value when debug logging is on.
 */
package com.mivivia.ane.onetrust.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.mivivia.ane.onetrust.Extension;

public class IsOneTrustInitializedFunction implements FREFunction {

    public static final String NAME = "isOneTrustInitialized";

    @Override
    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        try {
            Boolean isInit = Extension.getInitialized();

            Extension.log(">> ANEOneTrust isInitialized="+isInit);

            // If the flag was set to null, unboxing throws, and the catch below returns null to
            // the caller.
            return FREObject.newObject(isInit.booleanValue());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
