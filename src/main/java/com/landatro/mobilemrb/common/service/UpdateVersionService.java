/*
 * Downloads an APK from the intent's url into the app's base directory, shows progress in a
 * notification, then swaps in a notification that opens the package installer. onHandleIntent
 * resolves the target file, posts the first notification and runs DownloadTask directly on the
 * worker thread. DownloadTask calls downloadFile and posts what 0 on success or what 1 on failure
 * to handler, which is created with the service on the main thread. Every notification uses id 0,
 * so each update replaces the same entry. channelId is shared state that createChannel rewrites
 * before each builder reads it through applyChannel, and the downloading flag keeps a second
 * request out while one is running.
 */
package com.landatro.mobilemrb.common.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.core.content.FileProvider;

import com.landatro.mociremrb.common.FilePaths;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本安装包，在通知栏显示下载进度，下载完成后提示安装
 */
public class UpdateVersionService extends IntentService {

    private Context context;
    private int titleId = 0;
    private String channelId;
    private File saveDir = null;
    private File apkFile = null;
    private NotificationManager notificationManager = null;
    private Notification notification = null;
    private Intent serviceIntent = null;
    private PendingIntent contentIntent = null;
    /**
     * progressPercent is the last step shown, a multiple of 10; downloadedBytes is the running
     * byte count; totalBytes is the Content-Length, which is -1 when the server does not send one.
     */
    int progressPercent = 0;
    int downloadedOffset = 0;
    long downloadedBytes = 0;
    int totalBytes = 0;
    private String url = "";
    /**
     * Set just before the download starts and cleared on success, on failure and in onDestroy, so
     * queued intents that arrive meanwhile return at once.
     */
    private boolean downloading = false;

    public UpdateVersionService() {
        super("updateVersionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        } else {
            if (downloading) {
                return;
            }
        }
        // The service instance and its fields persist across queued intents, so the progress
        // counters are reset here for each new download.
        context = this;
        titleId = intent.getIntExtra("titleId", 0);
        url = intent.getStringExtra("url");
        //重置下载进度
        downloadedBytes = 0;
        progressPercent = 0;
        if ("".equals(url)) {
            return;
        }
        // 获取SDCard根目录
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            saveDir = new File(FilePaths.getBaseDir());
            // SD卡中apk保存的路径
            apkFile = new File(saveDir.getPath(), getResources().getString(R.string.app_name_mocire) + ".apk");
        }
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel(NotificationManager.IMPORTANCE_DEFAULT);
        // serviceIntent是开始服务。此处Intent调到本身
        serviceIntent = new Intent(this, UpdateVersionService.class);
        // Tapping the in-progress notification targets this service class; the completion handler
        // later replaces this with an installer intent.
        contentIntent = PendingIntent.getActivity(this, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher_app)
                .setContentTitle(ResourceUtils.getString(R.string.app_name_mocire))
                .setContentText("正在下载")
                .setContentIntent(contentIntent);
        applyChannel(builder);
        notification = builder.build();
        notificationManager.notify(0, notification);
        downloading = true;
        // run is called directly rather than on a new thread, so onHandleIntent returns only after
        // the whole download has finished.
        new UpdateVersionService.DownloadTask().run();
    }

    class DownloadTask implements Runnable {

        /**
         * The message is obtained once, when the task is created; run only sets what to 0 or 1
         * before sending it.
         */
        Message message = handler.obtainMessage();

        @Override
        public void run() {

            message.what = 0;

            try {
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                if (!apkFile.exists()) {
                    apkFile.createNewFile();
                }
                long bytesCopied = downloadFile(url, apkFile);
                // A zero-byte result sends nothing, so neither the install notification nor the
                // failure notification is posted, and downloading stays true until onDestroy.
                if (bytesCopied > 0) {
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = 1;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * The Handler is built when the service object is constructed on the main thread, so
     * handleMessage runs there even though the download runs on the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 安装进入APP
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // From API 24, file URIs passed to another app throw FileUriExposedException,
                    // so the APK is shared through the FileProvider with read permission granted
                    // instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(UpdateVersionService.this.context, "com.easygroup.ngaripatient.beijinggc.fileprovider", apkFile);
                        installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        installIntent.setDataAndType(
                                Uri.fromFile(apkFile),
                                "application/vnd.android.package-archive");
                    }
                    contentIntent = PendingIntent.getActivity(
                            UpdateVersionService.this, 0, installIntent, 0);
                    createChannel(NotificationManager.IMPORTANCE_DEFAULT);
                    Notification.Builder builder = new Notification.Builder(context)
                            .setSmallIcon(R.mipmap.ic_launcher_app)
                            .setContentTitle(ResourceUtils.getString(R.string.app_name_mocire))
                            .setContentText("下载完成,请点击安装")
                            .setContentIntent(contentIntent);
                    applyChannel(builder);
                    notification = builder.build();
                    notificationManager.notify(0, notification);
                    //停止服务
                    stopService(serviceIntent);
                    downloading = false;
                    // Returning here skips the stopService call after the switch, which only the
                    // failure branch reaches.
                    return;
                case 1:
                    // Re-posts the last progress notification with a failure ticker, so its
                    // progress view stays at the last displayed step.
                    notification.tickerText = "下载失败";
                    notificationManager.notify(0, notification);
                    //停止服务
                    stopSelf();
                    downloading = false;
                    break;
            }
            stopService(serviceIntent);
        }
    };

    /**
     * Writes the response body to fileSave from the start, because append is false, and returns
     * downloadedBytes. Connect and read time out after 10 s and 20 s; a 404 or any I/O error is
     * thrown for DownloadTask to report.
     */
    public long downloadFile(String urlStr, File fileSave) throws Exception {
        createChannel(NotificationManager.IMPORTANCE_LOW);
        HttpURLConnection conn = null;
        InputStream bis = null;
        try (FileOutputStream out = new FileOutputStream(fileSave, false)) {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "PacificHttpClient");
            // A Range header is sent only when a positive offset is held; otherwise the whole file
            // is requested.
            if (downloadedOffset > 0) {
                conn.setRequestProperty("RANGE", "bytes=" + downloadedOffset + "-");
            }
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            totalBytes = conn.getContentLength();
            if (conn.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            bis = conn.getInputStream();
            byte[] buffer = new byte[4096];
            int byteRead = 0;
            // 下载开始显示通知
            createChannel(NotificationManager.IMPORTANCE_LOW);
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher_app)
                    .setContentTitle(ResourceUtils.getString(R.string.app_name_mocire))
                    .setContentIntent(contentIntent);
            applyChannel(builder);
            notification = builder.build();
            while ((byteRead = bis.read(buffer)) > 0) {
                out.write(buffer, 0, byteRead);
                downloadedBytes += byteRead;
                // The first chunk always shows 10%; after that a step is shown only when the real
                // percent exceeds the shown one by more than 10. With totalBytes = 1,000,000 the
                // display moves to 20 once 210,000 bytes arrive (21 - 10 > 10), then to 30 at 31%.
                // With totalBytes of -1 it stays at 10.
                if (progressPercent == 0 || (totalBytes > 0 && (int) (downloadedBytes * 100 / totalBytes) - 10 > progressPercent)) {
                    progressPercent += 10;
                    //更新通知内容
                    notification.tickerText = "正在下载";
                    // 获取RemoteViews
                    RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
                    // 指定个性化视图中的文本
                    contentView.setTextViewText(R.id.notificationPercent, progressPercent + "%");
                    contentView.setProgressBar(R.id.notificationProgress, 100, progressPercent, false);
                    notification.contentView = contentView;
                    // 发出通知
                    notificationManager.notify(0, notification);
                }
            }
            out.close();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (bis != null) {
                bis.close();
            }
        }
        return downloadedBytes;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag even when the handler never ran, so a later start can download again.
        downloading = false;
    }

    /**
     * 设置通道
     */
    private void createChannel(int importance) {
        // Notification channels exist only from API 26; below that the builder is used without a
        // channel. Each importance gets its own id, so the LOW progress channel and the DEFAULT
        // start and finish channel are separate, and creating an existing channel again does not
        // change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            generateChannelId(importance);
            String name = "name";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.setShowBadge(true);
            notificationChannel.setBypassDnd(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * @param builder 设置builder
     */
    private void applyChannel(Notification.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }
    }

    /**
     * 生成ID
     */
    private void generateChannelId(int importance) {
        // IMPORTANCE_LOW is 2 and IMPORTANCE_DEFAULT is 3, giving the ids clinic_online2 and
        // clinic_online3.
        channelId = "clinic_online" + importance;
    }
}
