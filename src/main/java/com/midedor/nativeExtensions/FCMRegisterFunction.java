/*
 * Starts asynchronous Firebase registration for push notifications and reports each stage to
 * ActionScript as status events. On devices whose manufacturer is exactly "Amazon" nothing is
 * requested. Otherwise call() attaches a RegisterCompleteListener to the instance-ID task and at
 * once dispatches REGISTERING. When the task finishes, the listener passes the token, or null on
 * failure, to sendRegistrationIdToBackend, which dispatches TOKEN_SUCCESS or TOKEN_FAIL.
 * Notification channels are created only after a token arrives.
 */
package com.midedor.nativeExtensions;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.lang.ref.WeakReference;

public class FCMRegisterFunction implements FREFunction {
    private static String TAG = "c2dmRegister";

    @Override
    public FREObject call(FREContext freContext, FREObject[] args) {

        // The match is exact and case-sensitive, and no status event is dispatched in this branch,
        // so ActionScript gets no REGISTERING event on these devices.
        if (Build.MANUFACTURER.equals("Amazon")) {
            Log.d(TAG, "Push notifications are disabled on Amazon devices, ignoring register");
        } else {

            // The application context is handed to the listener for later notification channel
            // creation.
            Context applicationContext = freContext.getActivity().getApplicationContext();
            Log.d(TAG, "C2DMRegisterFunction.call");

            try {
                // The token is delivered asynchronously to the listener
                Log.d(TAG, "Registering in background...");
                // getInstanceId() returns a pending task immediately, so call() finishes before
                // the token exists.
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(
                    new RegisterCompleteListener(
                        applicationContext, freContext
                    )
                );
                // "success" here only means the request was started; the actual outcome arrives
                // later as TOKEN_SUCCESS or TOKEN_FAIL.
                freContext.dispatchStatusEventAsync("REGISTERING", "success");
            } catch (Exception e) {
                // Any exception thrown while starting the request is reported as "error " followed
                // by the exception text.
                freContext.dispatchStatusEventAsync("REGISTERING", "error " + e.toString());
                Log.e(TAG, "Error sending registration intent.", e);
            }
        }
        return null;
    }

    /**
     * A null token selects the failure branch. The events go through Extension.context, not
     * through the FREContext given to call().
     */
    private static void sendRegistrationIdToBackend(String token) {
        if (token != null) {
            Extension.log("Registered successfully with token: " + token);
            // Notify AS about the token received
            Extension.context.dispatchStatusEventAsync(
                "TOKEN_SUCCESS",
                token
            );
        } else {
            Extension.log("Registration failed with error");
            // Notify AS about the fail
            String invalidTokenStatus = "INVALID";
            Extension.context.dispatchStatusEventAsync(
                "TOKEN_FAIL",
                invalidTokenStatus
            );
        }
    }

    private static class RegisterCompleteListener implements OnCompleteListener<InstanceIdResult> {

        /**
         * Weak references let the contexts be collected while the task is pending, so get() may
         * return null by the time onComplete runs.
         */
        private WeakReference<Context> refAppContext;
        private WeakReference<FREContext> refFreContext;

        RegisterCompleteListener(Context appContext, FREContext freContext) {
            refAppContext = new WeakReference<>(appContext);
            refFreContext = new WeakReference<>(freContext);
        }

        @Override
        public void onComplete(@NonNull Task<InstanceIdResult> task) {
            // Failure reports TOKEN_FAIL and returns early, so no notification channels are
            // created.
            if (!task.isSuccessful()) {
                Log.e(TAG, "getInstanceId failed", task.getException());
                sendRegistrationIdToBackend(null);
                return;
            }

            String refreshedToken = task.getResult().getToken();

            sendRegistrationIdToBackend(refreshedToken);

            // This runs only after a successful token, and either context passed here may be null
            // if it was collected.
            new CreateNotificationChannels(
                refAppContext.get(), refFreContext.get()
            ).create();
        }
    };
}
