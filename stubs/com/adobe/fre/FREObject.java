// Stand-in for the Adobe AIR runtime's Java API (com.adobe.fre): an ActionScript value passed to or
// returned from a function. Holds a boolean or a String, the kinds that the extensions exchange.
package com.adobe.fre;

public class FREObject {
    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(boolean value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public String getAsString()
            throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException, IllegalStateException {
        if (!(value instanceof String)) {
            throw new FRETypeMismatchException("not a String: " + value);
        }
        return (String) value;
    }

    public boolean getAsBool()
            throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException, IllegalStateException {
        if (!(value instanceof Boolean)) {
            throw new FRETypeMismatchException("not a Boolean: " + value);
        }
        return (Boolean) value;
    }

    /** For the host: the value as ActionScript would print it. */
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
