// Stand-in for the Adobe AIR runtime's Java API (com.adobe.fre), which only the AIR runtime provides:
// the runtime loads the extension's FREExtension, asks it for an FREContext and calls its functions.
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
