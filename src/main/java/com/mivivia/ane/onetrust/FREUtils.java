package com.mivivia.ane.onetrust;

import com.adobe.fre.FREObject;

public class FREUtils {

    /** The String that the FREObject holds, or null when it can't be read as one. */
    public static String getStringFromFREObject(FREObject object) {
        try {
            return object.getAsString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The Boolean that the FREObject holds, or null when it can't be read as one. */
    public static Boolean getBooleanFromFREObject(FREObject object) {
        try {
            return object.getAsBool();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
