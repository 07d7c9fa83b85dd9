// The start: does the AIR runtime's part for one extension, under Robolectric as the Android host.
// It loads the FREExtension named by -Dextension as AIR does from the extension descriptor, creates its
// context with the host activity attached, calls the functions named in -Dcalls by name and prints what
// comes back: the return values and the status events. Run it with
//   mvn -B test -Dtest=AirHostExample -Dextension=com.mivivia.core.MobileDeviceExtension \
//       -Dcalls="checkPermission(android.permission.CAMERA);openSettings()"
// Arguments: true and false are booleans, null is null, anything else is a String.
// As Android would, it opens each activity that a call starts, and prints the title of the dialog that it
// shows; it presses nothing.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AirHostExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the host device's id, which every Android device has and Robolectric's lacks
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "4f3c2d1e0a9b8c7d");
        FREExtension extension = (FREExtension) Class.forName(System.getProperty("extension"))
                .getDeclaredConstructor().newInstance();
        extension.initialize();
        FREContext context = extension.createContext("");
        context.setActivity(activity);
        Map<String, FREFunction> functions = context.getFunctions();

        int printed = 0;
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.trim().isEmpty()) {
                continue;
            }
            String name = call.substring(0, call.indexOf('(')).trim();
            String argText = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')).trim();
            List<FREObject> args = new ArrayList<>();
            for (String arg : argText.isEmpty() ? new String[0] : argText.split(",")) {
                arg = arg.trim();
                args.add(arg.equals("null") ? null
                        : arg.equals("true") || arg.equals("false") ? FREObject.newObject(Boolean.parseBoolean(arg))
                        : FREObject.newObject(arg));
            }
            FREFunction function = functions.get(name);
            if (function == null) {
                throw new IllegalArgumentException("the context has no function " + name);
            }
            FREObject result = function.call(context, args.toArray(new FREObject[0]));
            // let the main looper run, and give work off the main thread a moment to report back
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println(name + "(" + argText + ") returned " + result);
            // Android opens the activities that were started, and those that they start in turn
            Intent started;
            while ((started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
                System.out.println("  started " + started.toUri(0));
                if (started.getComponent() != null) {
                    Dialog before = ShadowDialog.getLatestDialog();
                    Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                            .asSubclass(Activity.class), started).setup();
                    shadowOf(Looper.getMainLooper()).idle();
                    Dialog shown = ShadowDialog.getLatestDialog();
                    if (shown != null && shown != before) {
                        System.out.println("  dialog shown: " + shadowOf(shown).getTitle());
                    }
                }
            }
            List<String[]> events = context.getStatusEvents();
            for (; printed < events.size(); printed++) {
                System.out.println("  status event " + events.get(printed)[0] + " " + events.get(printed)[1]);
            }
        }
        context.dispose();
    }
}
