/*
 * Starts a file download from a URL to a save path through the FileDownloader library and relays
 * its events to a DownloadCallback. download hands the URL, the save path and the listener built
 * by onCompleted to the library in one call chain. The listener forwards progress, completion and
 * errors to the callback when one is given, and the remaining overrides only write log lines.
 */
package com.landatro.mobilemrb.common.pay;

import android.util.Log;

import com.liulishuo.filedownloader.q;

public class DownloadHelper {
    public static DownloadHelper instance;
    private final String tag = DownloadHelper.class.getName();

    public static DownloadHelper getInstance() {
        if (null == instance) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    public void download(String url, String savePath, DownloadCallback callback) {
        q.a().a(url)
                .a(savePath)
                .a(onCompleted(callback)).c();
    }

    /**
     * A new listener is built for each download. Every override checks callback for null, so a
     * null callback is accepted and only the log lines run.
     */
    private com.liulishuo.filedownloader.i onCompleted(DownloadCallback callback) {
        return new com.liulishuo.filedownloader.i() {
            @Override
            protected void a(com.liulishuo.filedownloader.a_2 task, int soFarBytes, int totalBytes) {
                Log.i(tag, "DownloadTask pending 等待，已经进入下载队列");
            }

            @Override
            protected void b(com.liulishuo.filedownloader.a_2 task, int soFarBytes, int totalBytes) {
                if (null != callback) {
                    // The byte counts pass through unchanged, so any percentage is left to the
                    // callback: for example, 512000 of 2048000 bytes gives 512000*100/2048000 =
                    // 25.
                    callback.onProgress(task, soFarBytes, totalBytes);
                }

            }

            @Override
            /**
             * 完成整个下载过程
             */
            protected void a(com.liulishuo.filedownloader.a_2 task) {
                Log.i(tag, "DownloadTask completed 完成整个下载过程");
                if (null != callback) {
                    callback.onCompleted(task);
                }

            }

            @Override
            protected void c(com.liulishuo.filedownloader.a_2 task, int soFarBytes, int totalBytes) {
                Log.i(tag, "DownloadTask paused 暂停下载");
            }

            @Override
            protected void a(com.liulishuo.filedownloader.a_2 task, Throwable e) {
                if (null != callback) {
                    callback.onError(task, e);
                }
            }

            @Override
            protected void b(com.liulishuo.filedownloader.a_2 task) {
                // This override only logs, so the callback hears neither completion nor error for
                // this event.
                Log.i(tag, "DownloadTask warn 在下载队列中(正在等待/正在下载)已经存在相同下载连接与相同存储路径的任务");

            }

        };
    }


    public interface DownloadCallback {
        /**
         * 下载进度回调
         */
        void onProgress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes);

        /**
         * 完成下载回调
         */
        void onCompleted(com.liulishuo.filedownloader.BaseDownloadTask task);

        /**
         * 下载异常回调
         */
        void onError(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e);
    }

}
