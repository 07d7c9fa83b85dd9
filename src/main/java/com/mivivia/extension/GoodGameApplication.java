package com.mivivia.extension;

import android.app.Application;

/**
 * The app's Application: tells the listener that the consent flow screen has resolved the consent dialog.
 */
public class GoodGameApplication extends Application
{
    private ConsentDialogListener consentDialogListener;

    public void setConsentDialogListener(ConsentDialogListener consentDialogListener)
    {
        this.consentDialogListener = consentDialogListener;
    }

    public void notifyConsentDialogResolved()
    {
        if (consentDialogListener != null)
        {
            consentDialogListener.onConsentDialogResolved();
        }
    }
}
