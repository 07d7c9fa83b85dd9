/*
 * Checks the device functions through AirHost. openSettings starts the general settings screen, or
 * with ACTION_APPLICATION_DETAILS_SETTINGS the details page for this app's package.
 * checkPermission follows Robolectric's permission grants, and requestPermission asks only for a
 * permission not yet granted. Started intents are read from the application's shadow, requested
 * permissions from the activity's.
 */
package com.mivivia.core;

import static host.AirHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.adobe.fre.FREContext;

import host.AirHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileDeviceExtensionTest {
    private Activity activity;
    private FREContext context;

    @Before
    public void setUp() {
        context = AirHost.start(new MobileDeviceExtension());
        activity = context.getActivity();
    }

    @Test
    public void openSettingsOpensTheSettingsOrThisAppsDetails() throws Exception {
        call(context, "openSettings");
        // getNextStartedActivity removes the intent it returns, so the next read in this test sees
        // only the second openSettings.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());

        call(context, "openSettings", Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Intent details = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + activity.getPackageName(), details.getDataString());
    }

    @Test
    public void checkPermissionFollowsTheGrant() throws Exception {
        assertEquals("false", call(context, "checkPermission", "android.permission.CAMERA").toString());
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA");
        assertEquals("true", call(context, "checkPermission", "android.permission.CAMERA").toString());
        // An empty permission name returns null, not an FREObject, so toString isn't called on it.
        assertNull(call(context, "checkPermission", ""));
    }

    @Test
    public void requestPermissionAsksOnlyForAPermissionTheAppLacks() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA");
        call(context, "requestPermission", "android.permission.CAMERA");
        // Still null because no permission has been requested in this test yet.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        call(context, "requestPermission", "android.permission.RECORD_AUDIO");
        assertArrayEquals(new String[] {"android.permission.RECORD_AUDIO"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
