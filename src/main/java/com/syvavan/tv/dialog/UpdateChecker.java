/*
 * Checks for an app update and installs it: check asks LiveManager2 for the newest version, and
 * showDialog offers it when its version code beats the app's. download then copies the APK on a
 * background thread, and install runs on the main thread once the file is complete. context
 * supplies the files folder, the provider and startActivity, while activity anchors the dialog and
 * gates the answer.
 */
package com.syvavan.tv.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.syvavan.tv.ResultListener;
import com.syvavan.tv.data.LiveManager2;
import com.syvavan.tv.model.bean.UpdateInfo;
import com.syvavan.tv.utils.LogUtil;
import com.syvavan.vlive.model.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the server for the newest version; when it is newer than the app's, UpdateDialog offers it.
 * Its positive button downloads the APK into the app's files and hands it to the installer.
 */
public class UpdateChecker {
    private final Context context;
    private final Activity activity;

    public UpdateChecker(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Status 9 carries the UpdateInfo JSON; any other status changes nothing.
     */
    public void check() {
        LiveManager2.getInstance().checkUpdate(new ResultListener() {
            @Override
            public void onResult(int status, String result) {
                // A finishing activity can no longer show a dialog, so the answer is dropped.
                if (status != 9 || activity.isFinishing()) {
                    return;
                }
                UpdateInfo info = JSON.parseObject(result, UpdateInfo.class);
                // Only a strictly newer version is offered: server 12 against app version "11"
                // shows the dialog, and 11 against "11" does not; the app version must parse as an
                // integer.
                if (info.getVersion_code() > Integer.parseInt(AppConfig.getInstance().getAppVersion())) {
                    showDialog(info);
                }
            }
        });
    }

    private void showDialog(final UpdateInfo info) {
        new UpdateDialog.Builder(activity)
                .setTitle("发现新版本 V" + info.getVersion_name())
                .setMessage(info.getContent())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        download(info.getApk_url());
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void download(final String apkUrl) {
        // Network and file work stay off the main thread; a failure is only logged, and then
        // nothing is installed.
        new Thread() {
            @Override
            public void run() {
                File dir = new File(context.getFilesDir(), "update");
                // The file takes the URL's last path segment, e.g. a URL ending in tv_12.apk
                // becomes files/update/tv_12.apk; a file already there is overwritten.
                final File apk = new File(dir, Uri.parse(apkUrl).getLastPathSegment());
                Request request = new Request.Builder().url(apkUrl).build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        LogUtil.info("UpdateChecker download failed-->" + response.code());
                        return;
                    }
                    dir.mkdirs();
                    // Copies in 8 KB chunks until read returns -1; both streams and the response
                    // close even when an IOException is thrown.
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                } catch (IOException e) {
                    LogUtil.info("UpdateChecker download failed-->" + e.toString());
                    return;
                }
                // install starts an activity, so it is posted back to the main thread, and only
                // after the copy has finished.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        install(apk);
                    }
                });
            }
        }.start();
    }

    private void install(File apk) {
        // The authority is the package name plus .fileprovider; FileProvider requires it to match
        // a provider declared in the manifest whose paths cover files/update, or it throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK is needed because
        // context may not be an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
