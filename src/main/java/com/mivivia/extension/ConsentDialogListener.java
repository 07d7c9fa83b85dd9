/*
 * Declares a single no-argument callback signalling that a consent dialog was resolved.
 */
package com.mivivia.extension;

public interface ConsentDialogListener {

    void onConsentDialogResolved();

}
