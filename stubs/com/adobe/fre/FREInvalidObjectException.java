// Stand-in for the Adobe AIR runtime's Java API (com.adobe.fre).
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
    public FREInvalidObjectException(String message) {
        super(message);
    }
}
