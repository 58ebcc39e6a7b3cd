/*
 * Downloads a new version's APK in the background and hands it to the system installer. A caller
 * builds the start intent with createIntent, which packs a NewVersionInfo under EXTRA_NEW_VERSION.
 * onStart reads it back and, if present, fetches apkUrl into the public Downloads directory.
 * Progress callbacks post an ongoing notification. Error and success both clear that notification
 * and stop the service, and success also opens the downloaded file for installation. The
 * notification id -1 is shared by showProgress and removeNotification, so the cancel removes
 * exactly the bar posted during the download.
 */
package com.alvadex.foodpost.main.other.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.alvadex.foodpost.R;
import com.alvadex.foodpost.frame.application.ESApplication;
import com.alvadex.foodpost.frame.utils.CommonUtil;
import com.alvadex.foodpost.main.other.pojo.NewVersionInfo;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class UpdateService extends Service {

    public static final String EXTRA_NEW_VERSION = "extraNewVersionInfo";

    /**
     * Built on the application instance rather than a caller's context, so it can be called from
     * anywhere the application object exists.
     */
    public static final Intent createIntent(@NonNull NewVersionInfo newVersionInfo) {
        Intent intent = new Intent(ESApplication.getInstance(), UpdateService.class);
        intent.putExtra(EXTRA_NEW_VERSION, newVersionInfo);
        return intent;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Without an intent or the extra, nothing is downloaded.
        NewVersionInfo nvi = intent == null ? null : intent.getParcelableExtra(EXTRA_NEW_VERSION);
        if (nvi != null) {
            OkHttpUtils.get().url(nvi.apkUrl).build().execute(new FileCallBack(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), "AlvaDex.apk") {
                @Override
                public void inProgress(float progress, long total) {
                    // Scaled by 100 before reaching showProgress, whose bar has a maximum of 100.
                    showProgress(progress * 100);
                }

                @Override
                public void onError(Call call, Exception e) {
                    CommonUtil.showToast(getString(R.string.update_version_failure));
                    Logger.e(e, "更新版本失败");
                    removeNotification();
                    stopSelf();
                }

                @Override
                public void onResponse(File response) {
                    if (response != null) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(response), "application/vnd.android.package-archive");
                        // A Service has no task of its own, so starting an activity from it needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        removeNotification();
                    }
                    // Runs even for a null file, so the service ends after every completed
                    // response.
                    stopSelf();
                }
            });
        }
    }

    /**
     * Last whole percentage drawn. It starts at 0, so progress below 1% posts nothing.
     */
    private int mProgress = 0;

    public void showProgress(float progress) {
        // Reposts only when the integer percentage changes. For example, 12.3 and 12.9 share one
        // update, and 13.0 triggers the next.
        if ((int) progress != mProgress) {
            mProgress = (int) progress;
            NotificationManagerCompat nm = NotificationManagerCompat.from(this);
            Notification nc = new NotificationCompat.Builder(this)
                    .setOngoing(true)
                    .setProgress(100, mProgress, false)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(getString(R.string.start_download_apk))
                    .setContentTitle(getString(R.string.download_new_version_hint))
                    .setVibrate(null)
                    .setSound(null)
                    .build();
            nm.notify(-1, nc);
        }
    }

    public void removeNotification() {
        NotificationManagerCompat nm = NotificationManagerCompat.from(this);
        nm.cancel(-1);
    }
}
