// Stand-in for the OneTrust headless consent SDK (com.onetrust.otpublishers.headless), which no registry
// serves: a small working replacement with only what the extensions call. startSDK reads the domain's
// consent data, <domainURL>/<domainId>/<languageCode>.json, a JSON object whose "sdkIds" array names the
// SDKs that need consent; the banner and the preference center are plain dialogs that record the user's
// choice. Data and consent are kept in the app's SharedPreferences, so every instance sees the same.
package com.onetrust.otpublishers.headless.Public;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

public class OTPublishersHeadlessSDK {
    private static final String TAG = "OTPublishersHeadlessSDK";
    private static final String DATA = "data";
    private static final String CHOICE_MADE = "choice_made";
    private static final String CONSENT = "consent.";
    private static final int EMPTY_PARAMETERS = 1;
    private static final int DATA_NOT_READ = 2;
    private static int logLevel = Log.ERROR;

    private final Context context;
    private final SharedPreferences preferences;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private OTEventListener eventListener = new OTEventListener() {
    };

    public OTPublishersHeadlessSDK(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("OTPublishersHeadlessSDK", Context.MODE_PRIVATE);
    }

    public static void enableOTSDKLog(int level) {
        logLevel = level;
    }

    private static void log(int level, String message) {
        if (level >= logLevel) {
            Log.println(level, TAG, message);
        }
    }

    public void startSDK(String domainURL, String domainId, String languageCode, OTSdkParams params,
                         final OTCallback callback) {
        log(Log.DEBUG, "startSDK " + domainURL + " " + domainId + " " + languageCode);
        if (isEmpty(domainURL) || isEmpty(domainId) || isEmpty(languageCode)) {
            int message = context.getResources().getIdentifier("err_ott_empty_parameters", "string", context.getPackageName());
            callback.onFailure(new OTResponse(EMPTY_PARAMETERS, context.getString(message), null));
            return;
        }
        final String url = (domainURL.matches("(?i)(https?|file):.*") ? domainURL : "https://" + domainURL)
                + "/" + domainId + "/" + languageCode + ".json";
        new Thread(new Runnable() {
            @Override
            public void run() {
                OTResponse response;
                try (InputStream in = new URL(url).openStream()) {
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        data.write(buffer, 0, n);
                    }
                    String json = new JSONObject(data.toString("UTF-8")).toString();
                    preferences.edit().putString(DATA, json).commit();
                    response = new OTResponse(200, "OneTrust data downloaded from " + url, json);
                } catch (IOException | JSONException e) {
                    log(Log.ERROR, "startSDK: " + e);
                    response = new OTResponse(DATA_NOT_READ, "could not read " + url + ": " + e, null);
                }
                final OTResponse result = response;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.getResponseData() != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(result);
                        }
                    }
                });
            }
        }).start();
    }

    public boolean shouldShowBanner() {
        return preferences.contains(DATA) && !preferences.getBoolean(CHOICE_MADE, false);
    }

    /** 1: consent given, 0: refused, -1: an unknown SDK id, or no choice made yet. */
    public int getConsentStatusForSDKId(String sdkId) {
        return Arrays.asList(sdkIds()).contains(sdkId) ? preferences.getInt(CONSENT + sdkId, -1) : -1;
    }

    public void addEventListener(OTEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void showBannerUI(Activity activity) {
        final String[] ids = sdkIds();
        DialogInterface.OnClickListener choice = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean accepted = which == DialogInterface.BUTTON_POSITIVE;
                boolean[] given = new boolean[ids.length];
                Arrays.fill(given, accepted);
                record(ids, given);
                if (accepted) {
                    eventListener.onBannerClickedAcceptAll();
                } else {
                    eventListener.onBannerClickedRejectAll();
                }
                eventListener.onHideBanner();
                eventListener.allSDKViewsDismissed(accepted ? "BANNER_ALLOW_ALL" : "BANNER_REJECT_ALL");
            }
        };
        // The banner is a plain AlertDialog, unlike OneTrust's SDK, which draws its own banner
        // from the downloaded data.
        show(new AlertDialog.Builder(activity)
                .setTitle("We value your privacy")
                .setMessage("These SDKs ask for your consent: " + Arrays.toString(ids))
                .setPositiveButton("Accept All", choice)
                .setNegativeButton("Reject All", choice), true);
    }

    public void showPreferenceCenterUI(Activity activity) {
        final String[] ids = sdkIds();
        final boolean[] given = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            given[i] = getConsentStatusForSDKId(ids[i]) == 1;
        }
        DialogInterface.OnClickListener choice = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which != DialogInterface.BUTTON_NEUTRAL) {
                    Arrays.fill(given, which == DialogInterface.BUTTON_POSITIVE);
                }
                record(ids, given);
                String interaction;
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    eventListener.onPreferenceCenterAcceptAll();
                    interaction = "PREFERENCE_CENTER_ALLOW_ALL";
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    eventListener.onPreferenceCenterRejectAll();
                    interaction = "PREFERENCE_CENTER_REJECT_ALL";
                } else {
                    eventListener.onPreferenceCenterConfirmChoices();
                    interaction = "PREFERENCE_CENTER_CONFIRM";
                }
                eventListener.onHidePreferenceCenter();
                eventListener.allSDKViewsDismissed(interaction);
            }
        };
        // Lists SDK ids as checkboxes, unlike OneTrust's SDK, whose preference center is its own
        // view built from the downloaded data.
        show(new AlertDialog.Builder(activity)
                .setTitle("Privacy Preference Center")
                .setMultiChoiceItems(ids, given, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        given[which] = isChecked;
                    }
                })
                .setPositiveButton("Accept All", choice)
                .setNegativeButton("Reject All", choice)
                .setNeutralButton("Confirm My Choices", choice), false);
    }

    private void show(AlertDialog.Builder builder, final boolean banner) {
        AlertDialog dialog = builder.setCancelable(false).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (banner) {
                    eventListener.onShowBanner(new OTUIDisplayReason());
                } else {
                    eventListener.onShowPreferenceCenter(new OTUIDisplayReason());
                }
            }
        });
        dialog.show();
    }

    private void record(String[] ids, boolean[] given) {
        SharedPreferences.Editor editor = preferences.edit().putBoolean(CHOICE_MADE, true);
        for (int i = 0; i < ids.length; i++) {
            editor.putInt(CONSENT + ids[i], given[i] ? 1 : 0);
        }
        editor.commit();
    }

    private String[] sdkIds() {
        try {
            JSONArray array = new JSONObject(preferences.getString(DATA, "{}")).optJSONArray("sdkIds");
            String[] ids = new String[array == null ? 0 : array.length()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = array.getString(i);
            }
            return ids;
        } catch (JSONException e) {
            log(Log.ERROR, "sdkIds: " + e);
            return new String[0];
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
