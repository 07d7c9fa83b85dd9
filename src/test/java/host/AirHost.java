package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The AIR runtime's part in the tests: joins extension, context and host activity, calls functions by name. */
public final class AirHost {
    private AirHost() {
    }

    /** Loads the extension as AIR does: initialize, createContext, then attaches a new host activity. */
    public static FREContext start(FREExtension extension) {
        extension.initialize();
        FREContext context = extension.createContext("");
        // setup() takes the activity through create, start and resume, so functions see a running
        // host activity.
        context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        return context;
    }

    /** Calls the context's function of that name; Boolean and String arguments become FREObjects. */
    public static FREObject call(FREContext context, String name, Object... args) throws Exception {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            // A null argument stays null; any other type but Boolean or String throws
            // ClassCastException.
            objects[i] = args[i] instanceof Boolean ? FREObject.newObject((Boolean) args[i])
                    : args[i] == null ? null : FREObject.newObject((String) args[i]);
        }
        return context.getFunctions().get(name).call(context, objects);
    }

    /**
     * Runs the main-looper tasks that are due, such as results posted from background threads.
     */
    public static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the context has dispatched at least that many status events. */
    public static List<String> awaitEvents(FREContext context, int count) throws InterruptedException {
        // Gives up after 200 rounds of 10 ms (about two seconds) and returns whatever has arrived,
        // so callers must check the count.
        for (int i = 0; i < 200 && context.getStatusEvents().size() < count; i++) {
            Thread.sleep(10);
            runMainLooper();
        }
        return codes(context);
    }

    public static List<String> codes(FREContext context) {
        List<String> codes = new ArrayList<>();
        for (String[] event : context.getStatusEvents()) {
            codes.add(event[0]);
        }
        return codes;
    }
}
