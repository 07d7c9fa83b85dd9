/*
 * Adobe AIR native-extension function whose call ignores its context and arguments and always
 * returns null.
 */
package com.mivivia.extension.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetConsentStatusFunction implements FREFunction {

    public GetConsentStatusFunction() {
    }

    @Override
    public FREObject call(final FREContext freContext, final FREObject[] freObjects) {
        return null;
    }

}
