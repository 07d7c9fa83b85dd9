package com.mivivia.ane.onetrust.util;

public class Resources {

    /**
     * The id of the app's resource of that type and name, read from the app's R class
     * (an extension's code is packaged into the app, whose package holds R); 0 when there is none.
     */
    public static int getResourseIdByName(String packageName, String type, String name) {
        try {
            return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
