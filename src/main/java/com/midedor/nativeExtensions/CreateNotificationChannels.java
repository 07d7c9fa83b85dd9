/*
 * Registers a notification channel when create() is called on Android 8 or later. The channel has
 * the id push_notifications and uses the app's label as its visible name. On older versions
 * create() does nothing.
 */
package com.midedor.nativeExtensions;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.adobe.fre.FREContext;

/**
 * Creates, on Android 8 and later, the notification channel that this app's push notifications are posted to.
 */
public class CreateNotificationChannels {
  public static final String CHANNEL_ID = "push_notifications";

  private final Context appContext;

  public CreateNotificationChannels(Context appContext, FREContext freContext) {
    this.appContext = appContext;
  }

  public void create() {
    // NotificationChannel and createNotificationChannel exist only from API 26, so this check
    // keeps older devices from reaching them.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      CharSequence name = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager());
      NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
      appContext.getSystemService(NotificationManager.class).createNotificationChannel(channel);
      Extension.log("Notification channel created: " + CHANNEL_ID);
    }
  }
}
