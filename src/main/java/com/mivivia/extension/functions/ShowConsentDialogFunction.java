package com.mivivia.extension.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ShowConsentDialogFunction implements FREFunction {

    private boolean alwaysForceShow;

    public ShowConsentDialogFunction(final boolean alwaysForceShow) {
        this.alwaysForceShow = alwaysForceShow;
    }

    @Override
    public FREObject call(final FREContext freContext, final FREObject[] freObjects) {
        return null;
    }

}
