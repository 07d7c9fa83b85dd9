/*
 * Reports whether the app holds one Android permission, named by the first argument, as a boolean
 * FREObject. It returns null instead when the name cannot be read or is empty, or when building
 * the boolean result throws.
 */
package com.mivivia.core.functions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.mivivia.core.MobileDeviceExtension;

public class CheckPermissionFunction implements FREFunction
{
    public FREObject call(FREContext context, FREObject[] args)
    {
        FREObject returnFREObject = null;
        MobileDeviceExtension.log("CheckPermissionFunction");
        
        String permission = null;
        // Any read failure, including an empty args array, is printed and leaves permission null.
        // The check below then skips the lookup and returns null.
        try {
            permission = args[0].getAsString();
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
        
        // Both null and an empty string are rejected here, so the AS3 side receives null rather
        // than false for a missing name.
        if (permission == null || permission.length() == 0)
        {
            MobileDeviceExtension.log("Couldn't read permission from AS3.");
        }
        else {
            
            try {
                Activity activity = context.getActivity();
                Context thisContext = activity.getApplicationContext();
                thisContext.getPackageManager();
                // The status is checked against the application context of the host activity. Any
                // status other than PERMISSION_GRANTED, such as PERMISSION_DENIED, yields false.
                int permissionStatus = ContextCompat.checkSelfPermission(thisContext, permission);
                
                if(permissionStatus == PackageManager.PERMISSION_GRANTED)
                {
                    returnFREObject = FREObject.newObject(true);
                } else {
                    returnFREObject = FREObject.newObject(false);
                }
            } catch (FREWrongThreadException e) {
                e.printStackTrace();
            }
        }
        
        return returnFREObject;
    }
    
}
