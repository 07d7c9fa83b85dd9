// Stand-in for the Adobe AIR runtime's Java API (com.adobe.fre): the context through which ActionScript
// calls the extension's functions and receives its status events. The host (the AIR runtime; here
// example/AirHostExample or a test) attaches its activity and reads the status events in order.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class FREContext {
    private Activity activity;
    private final List<String[]> statusEvents = Collections.synchronizedList(new ArrayList<String[]>());

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    /** For the host: the activity that getActivity() returns. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Delivers {code, level} to ActionScript as a StatusEvent; here it is kept for the host to read. */
    public void dispatchStatusEventAsync(String code, String level) {
        statusEvents.add(new String[] {code, level});
    }

    /** For the host: the status events dispatched so far, {code, level} each, in order. */
    public List<String[]> getStatusEvents() {
        synchronized (statusEvents) {
            return new ArrayList<String[]>(statusEvents);
        }
    }

    /** The id of the app's resource named "type.name", such as "string.app_name". */
    public int getResourceId(String resourceName) throws IllegalArgumentException {
        String[] parts = resourceName.split("\\.", 2);
        int id = activity.getResources().getIdentifier(parts[1], parts[0], activity.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no resource " + resourceName);
        }
        return id;
    }
}
