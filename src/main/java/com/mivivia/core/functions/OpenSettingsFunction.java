/*
 * Opens an Android settings screen chosen by the first argument, which is an intent action string,
 * and always returns null. An unreadable argument falls back to the general settings screen, and
 * the app-details action is pointed at this app's own package.
 */
package com.mivivia.core.functions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.mivivia.core.MobileDeviceExtension;

/**
 * Opens a settings screen on the device
 *
 */
public class OpenSettingsFunction implements FREFunction
{
    /**
     * @param - FREContext
     * @param FREObject[] - parameters, settings action - is first
     * @return FREObject - null because this function do not need to return values
     */
    public FREObject call(FREContext context, FREObject[] args)
    {
        MobileDeviceExtension.log("OpenSettingsFunction");
        
        String setting = null;
        try {
            // A missing argument or a read error is printed and leaves setting null, which the
            // default below then replaces.
            setting = args[0].getAsString();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Only null takes the default. An empty string is passed on unchanged as the intent
        // action.
        if (setting == null) {
            setting = android.provider.Settings.ACTION_SETTINGS;
        }
        
        MobileDeviceExtension.log("Setting: " + setting);
        Activity activity = context.getActivity();
        Context thisContext = activity.getApplicationContext();
        Intent intent = new Intent(setting);
        // For the app-details action, the intent data becomes a package URI, for example
        // "package:" followed by this app's package name, so the details screen opens for this
        // app.
        if (setting.equals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
            setting = context.getActivity().getApplicationContext().getPackageName();
            intent.setData(Uri.parse("package:" + setting));
        }
        // The activity is started from the application context rather than from the activity, and
        // Android allows that only when FLAG_ACTIVITY_NEW_TASK is set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        thisContext.startActivity(intent);
        return null;
    }
}
