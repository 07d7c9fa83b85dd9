/*
 * Native function that starts a now.gg authorization-code request and reports its outcome later
 * through events. It reads a client id from the first argument and takes the first account of type
 * "now.gg". It asks AccountManager for a "code" token, passing the client id as "client_id". The
 * call returns straight away with a Boolean: true if the request was started, false if no such
 * account exists. The result arrives afterwards as a NOWGG_AUTH_TOKEN_GENERATED event carrying the
 * authorization code, or as a NOWGG_AUTH_TOKEN_FAILED event carrying a reason.
 */
package com.mivivia.extension.functions;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.mivivia.extension.MiviViaExtension;
import com.mivivia.ane.onetrust.FREUtils;

import java.io.IOException;

public class GetNowggAuthTokenFunction implements FREFunction {

    public GetNowggAuthTokenFunction() {
    }

    @Override
    public FREObject call(final FREContext freContext, final FREObject[] freObjects) {
        // Expects at least one argument; an empty array throws ArrayIndexOutOfBoundsException.
        final String clientId = FREUtils.getStringFromFREObject(freObjects[0]);

        final Context context = freContext.getActivity().getApplicationContext();
        Boolean status = false;
        Account[] accounts = AccountManager.get(context).getAccountsByType("now.gg");
        if (accounts.length > 0) {
            status = true;

            // If there are several accounts, only the first is used.
            Account account = accounts[0];

            final Bundle getAuthTokenOptions = new Bundle();
            getAuthTokenOptions.putString("client_id", clientId);

            // Passing the activity lets AccountManager show any prompt the authenticator needs.
            // The null handler means the callback runs on the main thread.
            AccountManager.get(context).getAuthToken(account, "code", getAuthTokenOptions, freContext.getActivity(), new AccountManagerCallback<Bundle>() {

                @Override
                public void run(AccountManagerFuture<Bundle> future) {
                    try {

                        // The future has already finished by the time the callback runs, so
                        // getResult returns at once or throws one of the caught exceptions.
                        final Bundle result = future.getResult();

                        // A missing "booleanResult" counts as false, which leads to the "no user
                        // consent" failure.
                        final boolean userConsent = result.getBoolean("booleanResult", false);

                        if (userConsent) {
                            String authorizationCode = result.getString("authorization_code");

                            freContext.dispatchStatusEventAsync("NOWGG_AUTH_TOKEN_GENERATED", authorizationCode);

                        } else {
                            freContext.dispatchStatusEventAsync("NOWGG_AUTH_TOKEN_FAILED", "no user consent");
                        }
                    } catch (AuthenticatorException e) {
                        // Each exception is handled the same way: the stack trace is printed and
                        // the failure event carries e.toString().
                        e.printStackTrace();
                        freContext.dispatchStatusEventAsync("NOWGG_AUTH_TOKEN_FAILED", e.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                        freContext.dispatchStatusEventAsync("NOWGG_AUTH_TOKEN_FAILED", e.toString());
                    } catch (OperationCanceledException e) {
                        e.printStackTrace();
                        freContext.dispatchStatusEventAsync("NOWGG_AUTH_TOKEN_FAILED", e.toString());
                    }

                }
            }, null);


        }
        // If wrapping status fails, the exception is logged and the function returns null instead
        // of a Boolean.
        try {
            return FREObject.newObject(status);
        } catch (IllegalStateException e) {
            MiviViaExtension.log(e.getMessage());
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return null;
    }

}
