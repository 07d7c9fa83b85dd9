/*
 * Runs as a WorkManager job that downloads a list of URLs and copies each downloaded file into the
 * app's files directory. doWork reads a base URL and a JSON array of endpoint URLs from the input
 * data. It sends image URLs to downloadImage and all others to downloadFile, and both calls share
 * one map from URL to cached local path. If every download and copy succeeds, it records a
 * timestamp and a downloaded flag in the internal shared preferences and sets the banner flags;
 * otherwise it checks whether an earlier run left a cache. Either way the outcome goes to
 * notifyDownloadStatus, which stores it in StatusHolder and fires the listener callback.
 */
package com.onetrust.otpublisherssdk.Connection;

import sdk.support.logging.helper.LogUtil;
import sdk.core.data.network.DownloadClient;
import sdk.core.data.network.ApiService;
import sdk.core.data.utils.StringUtils;
import sdk.core.data.StatusHolder;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.onetrust.otpublisherssdk.DownloadCompleteStatus;
import com.onetrust.otpublisherssdk.DownloadStatus;
import com.onetrust.otpublisherssdk.Logger.OTLogger;
import com.onetrust.otpublisherssdk.OneTrustDataDownloadListenerSetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class FileDownloadWorker extends Worker {

    /**
     * Kept from the constructor so doWork can reach shared preferences and the files directory.
     */
    public Context appContext;

    public FileDownloadWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        appContext = context;
    }

    @Override
    public Result doWork() {
        OTLogger.e("FDWorker", "do file download work");
        // Both values come from the work request's input data, and endPoint must hold a JSON array
        // string of URLs.
        String baseUrl = getInputData().getString("ot_work_manager_base_url");
        String endPoint = getInputData().getString("ot_work_manager_file_end_point");

        //here we will download all the files
        boolean success = false;
        // Set only when the whole copy phase ends with success, and it gates the success branch
        // below together with success.
        boolean offlineDataFilesSaved = false;
        DownloadClient downloadClient = new DownloadClient(appContext);
        // Filled by the download calls and read later as a URL key mapped to a local source file
        // path. It is set to null to mark a failed download phase, which skips all copying.
        Map<String, String> cachedFiles = new HashMap<>();
        // downloads files and cache them
        ApiService apiService = downloadClient.buildRetrofit(baseUrl).create(ApiService.class);

        try {
            // Malformed JSON, or any other exception inside the loop, lands in the catch and nulls
            // cachedFiles.
            JSONArray urlArray = new JSONArray(endPoint);
            for (int n = 0; n < urlArray.length(); n++) {
                String url = urlArray.get(n).toString();
                OTLogger.a("NetworkCall", "DownloadURl = " + url);
                if (url != null && !StringUtils.isEmpty(url)) {
                    String lowerUrl = url.toLowerCase();
                    success = lowerUrl.endsWith(".png") || lowerUrl.endsWith(".jpeg") || lowerUrl.endsWith(".jpg") || lowerUrl.endsWith(".gif");
                } else {
                    success = false;
                }
                // the download calls return true when the download failed
                if (success) {
                    OTLogger.a("NetworkCall", "Download image, Url = " + url);
                    if (downloadClient.downloadImage(cachedFiles, apiService, url)) {
                        // The first failed download aborts the remaining URLs and the whole copy
                        // phase.
                        cachedFiles = null;
                        break;
                    }
                } else {
                    OTLogger.a("NetworkCall", "Download non image file, Url = " + url);
                    if (downloadClient.downloadFile(cachedFiles, apiService, url)) {
                        cachedFiles = null;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            OTLogger.c("NetworkCall", LogUtil.builder("error while evaluating URLArray").append(e.getMessage()).toString());
            cachedFiles = null;
        }


        if (cachedFiles != null) {
            // From here success means every copy so far succeeded. Starting it at true also covers
            // an empty URL array, where no copies run and the data is still marked as saved.
            success = true;
            OTLogger.e("FDWorker", "Download fiels success, file copies started.");
            //copy the downloaded files into the app's files directory
            for (Map.Entry<String, String> cachedFile : cachedFiles.entrySet()) {

                OTLogger.a("FDWorker", LogUtil.builder("Copy file - ").append(cachedFile.getKey()).toString());
                appContext.getSharedPreferences("com.onetrust.otpublisherssdk.Internal.preference", Context.MODE_PRIVATE);
                String key = cachedFile.getKey();
                File destFile;
                try {
                    String path = new URI(key).getPath();
                    String name = new File(path).getName();
                    String dirPath = path.replace("/" + name, "").replace("/", "//");
                    File destDir = new File(appContext.getFilesDir() + dirPath);
                    if (name.endsWith(".json")) {
                        name = name.replace(".json", ".js");
                    }
                    if (name.endsWith("location")) {
                        name = name + ".js";
                        OTLogger.a("offlineDPath", "location url: " + key);
                    }
                    destFile = new File(destDir + "//" + name);
                    // The canonical check keeps paths with segments such as ../ from writing
                    // outside the files directory. Such an entry gets a null destination, which
                    // ends the copy loop.
                    if (isInsideDirectory(appContext.getFilesDir(), destFile)) {
                        destDir.mkdirs();
                    } else {
                        OTLogger.c("offlineDPath", "Dest file path is outside the files directory = " + destFile);
                        destFile = null;
                    }
                } catch (URISyntaxException e) {
                    OTLogger.c("offlineDPath", LogUtil.builder("Getting dest file pathe failed = ").append(e.getMessage()).toString());
                    destFile = null;
                }

                File sourceFile = new File(cachedFile.getValue());
                // A missing source file or a null destination marks the run as failed.
                if (destFile != null && sourceFile.exists()) {
                    OTLogger.a("offlineDPath", "Copy file to- " + destFile);
                    FileInputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    FileChannel inputChannel = null;
                    FileChannel outputChannel = null;
                    try {
                        inputStream = new FileInputStream(sourceFile);
                        inputChannel = inputStream.getChannel();
                        outputStream = new FileOutputStream(destFile);
                        outputChannel = outputStream.getChannel();
                        if (outputChannel != null && inputChannel != null) {
                            // Copies the whole source in one transfer, starting at position zero
                            // of the destination.
                            outputChannel.transferFrom(inputChannel, 0L, inputChannel.size());
                        }
                    } catch (Exception e) {
                        // a failed copy is only logged, the remaining files are still copied
                        OTLogger.c("offlineDPath", "Error on copy files. url - " + sourceFile);
                    } finally {
                        // Each channel and stream is closed in its own try, so one failed close
                        // does not stop the others.
                        if (inputChannel != null) {
                            try {
                                inputChannel.close();
                            } catch (IOException e) {
                                LogUtil.logError(e, LogUtil.builder("Error on closing FileOutputStream message = "), "offlineDPath");
                            }
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                LogUtil.logError(e, LogUtil.builder("Error on closing FileInputStream message = "), "offlineDPath");
                            }
                        }
                        if (outputChannel != null) {
                            try {
                                outputChannel.close();
                            } catch (IOException e) {
                                LogUtil.logError(e, LogUtil.builder("Error on closing FileOutputStream message = "), "offlineDPath");
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                LogUtil.logError(e, LogUtil.builder("Error on closing FileInputStream message = "), "offlineDPath");
                            }
                        }
                    }
                    // Reached even when the copy itself threw, since that catch only logs.
                    success = true;
                } else {
                    success = false;
                }
                // Stops at the first entry without a usable destination or source, so later
                // entries are not copied and no timestamp is written.
                if (!success) {
                    break;
                }
            }

            SharedPreferences.Editor otDataEditor = appContext.getSharedPreferences("com.onetrust.otpublisherssdk.Internal.preference", Context.MODE_PRIVATE).edit();
            if (success) {
                offlineDataFilesSaved = true;
                long timeStamp = System.currentTimeMillis();
                OTLogger.e("FDWorker", "Resetting last downloaded timestamp. timestamp = " + timeStamp);
                otDataEditor.putLong("LAST_DOWNLOADED_TIMESTAMP", timeStamp).apply();
                // This flag persists across runs and lets a later failed run report that a cache
                // exists.
                otDataEditor.putLong("OT_FILE_DOWNLOADED_STATUS", 1).apply();
            }
        }

        SharedPreferences sharedPref = appContext.getSharedPreferences("com.onetrust.otpublisherssdk.Internal.preference", Context.MODE_PRIVATE);
        String type;
        if (offlineDataFilesSaved && success) {
            // SHOULD_SHOW_BANNER defaults to false when it was never written, which gives
            // APP_SHOULD_SHOW_BANNER the value 0.
            boolean showBanner = sharedPref.getBoolean("SHOULD_SHOW_BANNER", false);
            OTLogger.e("FDWorker", "Evaluated show banner value - " + showBanner);

            if (showBanner) {
                OTLogger.e("FDWorker", "Set App should show banner true.");
                sharedPref.edit().putInt("APP_SHOULD_SHOW_BANNER", 1).apply();
            } else {
                OTLogger.e("FDWorker", "Set App should show banner false.");
                sharedPref.edit().putInt("APP_SHOULD_SHOW_BANNER", 0).apply();
                // Only sets the shown-to-user flag when it is absent, so a value written earlier
                // is kept.
                if (sharedPref.getInt("OT_BANNER_SHOWN_TO_USER", -1) == -1) {
                    OTLogger.e("FDWorker", "Set is banner shown to false.");
                    sharedPref.edit().putInt("OT_BANNER_SHOWN_TO_USER", 0).apply();
                }
            }

            type = "Download Status: Download Successful.";
            OTLogger.e("FDWorker", type);
            // Status code 4 marks a completed download. Both failure paths below pass 3 and differ
            // only in the first value of DownloadCompleteStatus.
            notifyDownloadStatus(new DownloadCompleteStatus(1, type), 4);
        } else {
            long downloadStatus = sharedPref.getLong("OT_FILE_DOWNLOADED_STATUS", -1);
            OTLogger.a("FDWorker", "File download status = " + downloadStatus);
            // Any positive stored status, set by an earlier successful run, means copied files
            // remain; the default of -1 means none do.
            if (downloadStatus > 0) {
                type = "Download Status: Download Interrupted. Cache Exists.";
                OTLogger.e("FDWorker", type);
                notifyDownloadStatus(new DownloadCompleteStatus(1, type), 3);
            } else {
                type = "Download Status: Download Interrupted. Cache doesn't Exist";
                OTLogger.e("FDWorker", type);
                notifyDownloadStatus(new DownloadCompleteStatus(-1, type), 3);
            }
        }

        // the work is always reported as finished successfully
        return Result.success();
    }

    /**
     * Requires the file's canonical path to begin with the base path plus a separator, so a
     * sibling such as files2, or the base directory itself, is rejected. Any IOException while
     * resolving the paths counts as outside.
     */
    private static boolean isInsideDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Publishes the result in two ways: it stores it on the StatusHolder singleton for later reads
     * and passes the DownloadCompleteStatus to the registered listener setter's callback. The int
     * is stored unchanged inside DownloadStatus.
     */
    public final void notifyDownloadStatus(DownloadCompleteStatus downloadStatus, int success) {
        StatusHolder statusHolder = StatusHolder.getInstance();
        DownloadStatus value = new DownloadStatus(downloadStatus, success);
        statusHolder.log("setDownloadStatus :  ", value);
        statusHolder.downloadStatus = value;
        OneTrustDataDownloadListenerSetter.getInstance().sendCallback(downloadStatus);
    }
}
