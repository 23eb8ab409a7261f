package com.brirotra.hzj.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.brirotra.hzj.CoreApplication;
import com.brirotra.hzj.model.VersionModel;
import com.brirotra.hzj.ui.widget.AlertDialog;

import retrofit.Call;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Asks the app's server whether a newer version than this one exists, and offers an update found
 * that way: a dialog that downloads the new package with the system download manager.
 */
public class UpdateVersionManager {
    private static final String APK_FILE_NAME = "update.apk";

    private final VersionService mService;

    public UpdateVersionManager(Context context) {
        mService = CoreApplication.get(context).getCoralClient().getRestAdapter()
                .create(VersionService.class);
    }

    /**
     * GET /common/version/?version=versionName. The answer has status 1 when the server knows a
     * newer version than versionName, with its version_code, download_url, content (release
     * notes) and need_force_update.
     */
    public void getVersionInfo(String versionName, Callback<VersionModel> callback) {
        mService.getVersionInfo(versionName).enqueue(callback);
    }

    /**
     * Offers the update: its release notes, and a button that downloads it. A forced update can
     * be neither put off nor cancelled.
     */
    public static void showUpdateDialog(final Context context, final String downloadUrl, String content,
                                        boolean needForceUpdate) {
        AlertDialog dialog = new AlertDialog(context).builder()
                .setTitle("发现新版本")
                .setMsg(content)
                .setPositiveButton("立即更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download(context, downloadUrl);
                    }
                });
        if (needForceUpdate) {
            dialog.setCancelable(false);
        } else {
            dialog.setNegativeButton("以后再说", null);
        }
        dialog.show();
    }

    private static void download(Context context, String downloadUrl) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, APK_FILE_NAME);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }

    interface VersionService {
        @GET("/common/version/")
        Call<VersionModel> getVersionInfo(@Query("version") String versionName);
    }
}
