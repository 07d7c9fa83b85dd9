/*
 * Asks Android for one runtime permission, named by the first argument, when the app does not
 * already hold it. It checks the current status against the application context, logs whether a
 * rationale is advised, and then starts the system request from the host activity. The function
 * always returns null, so the user's answer is not reported through this call.
 */
package com.mivivia.core.functions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.mivivia.core.MobileDeviceExtension;

// ContextCompat.checkSelfPermission, ActivityCompat.requestPermissions
// Also need ActivityCompat.shouldShowRequestPermissionRationale first

public class RequestPermissionFunction implements FREFunction
{
    public FREObject call(FREContext context, FREObject[] args)
    {
    	MobileDeviceExtension.log("RequestPermissionFunction");
    	
        FREObject returnFREObject = null;
        
        String permission = null;
        try {
            // Read failures, including a missing first argument, are printed and leave permission
            // null. That skips the whole request below, and the function returns null.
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
        
        if (permission == null || permission.length() == 0)
        {
            MobileDeviceExtension.log("Couldn't read permission from AS3.");
        }
        else {
        	// The SDK level is only logged, and no branch depends on it.
        	int android_version = Build.VERSION.SDK_INT;
        	MobileDeviceExtension.log("Android SDK version: " + android_version);
        	
        	Activity activity = context.getActivity();
            Context thisContext = activity.getApplicationContext();
            
            MobileDeviceExtension.log("Checking permission: " + permission);
            
            try {
            	
            	int permissionStatus = ContextCompat.checkSelfPermission(thisContext, permission);
            	
                MobileDeviceExtension.log("Permission status: " + permissionStatus);
                
                if(permissionStatus != PackageManager.PERMISSION_GRANTED)
                {
                    MobileDeviceExtension.log("Requesting permission: " + permission);
                    
                    // A true result here is only logged. The request below is sent whether or not
                    // a rationale is advised.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(context.getActivity(), permission))
                    {
                        MobileDeviceExtension.log("We should explain why we need: " + permission);
                    }
                    
                    // Every request from this function uses the same code, 1, whichever permission
                    // is being asked for.
                    int requestCode = 1;
                    ActivityCompat.requestPermissions(context.getActivity(), new String[]{permission}, requestCode);
                }
                else {
                    MobileDeviceExtension.log("Already had permission: " + permission);
                }
            
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException thrown by the check or the request is logged instead
                // of propagated. The function still reaches its end message and returns null.
                MobileDeviceExtension.log("RequestPermissionFunction threw: " + e);
            }
            
            MobileDeviceExtension.log("RequestPermissionFunction end");
        }
        
        
        
        return returnFREObject;
    }
    
}
