/*
 * Adobe AIR native-extension function; its call takes no action on the context or arguments and
 * returns null to the ActionScript caller.
 */
package com.mivivia.extension.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class InitOneTrustWebViewFunction implements FREFunction {

    public InitOneTrustWebViewFunction() {

    }

    @Override
    public FREObject call(final FREContext freContext, final FREObject[] freObjects) {
        return null;
    }

}
