/*
 * Checks the push registration function through the test host. On an ordinary device, registerPush
 * reports REGISTERING at once, then TOKEN_SUCCESS with a non-empty level once the main looper
 * runs, and leaves a notification channel behind. With the build's manufacturer changed, neither
 * events nor the channel appear. Each test gets a fresh extension, context and host activity from
 * AirHost.start.
 */
package com.midedor.nativeExtensions;

import static host.AirHost.call;
import static host.AirHost.codes;
import static host.AirHost.runMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;

import com.adobe.fre.FREContext;

import host.AirHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {
    private Activity activity;
    private FREContext context;

    @Before
    public void setUp() {
        context = AirHost.start(new Extension());
        activity = context.getActivity();
    }

    /**
     * Channel lookups go through the host activity's NotificationManager, whose
     * getNotificationChannel returns null for an id that was never created.
     */
    private NotificationManager notifications() {
        return activity.getSystemService(NotificationManager.class);
    }

    @Test
    public void registerPushDeliversTheTokenAndCreatesTheChannel() throws Exception {
        call(context, "registerPush");
        // REGISTERING is present before the looper runs; TOKEN_SUCCESS appears only after the
        // queued main-thread work has run.
        assertEquals(Arrays.asList("REGISTERING"), codes(context));
        runMainLooper();
        assertEquals(Arrays.asList("REGISTERING", "TOKEN_SUCCESS"), codes(context));
        assertTrue(context.getStatusEvents().get(1)[1].length() > 0);
        assertNotNull(notifications().getNotificationChannel(CreateNotificationChannels.CHANNEL_ID));
    }

    @Test
    public void registerPushIsIgnoredOnAmazonDevices() throws Exception {
        ShadowBuild.setManufacturer("Amazon");
        call(context, "registerPush");
        runMainLooper();
        assertTrue(context.getStatusEvents().isEmpty());
        assertNull(notifications().getNotificationChannel(CreateNotificationChannels.CHANNEL_ID));
    }
}
