package com.liulishuo.filedownloader;

/**
 * Stand-in for FileDownloader's BaseDownloadTask (not usable from the registry): a download of
 * one URL to one file. {@link a_2} is the task class that downloads.
 */
public interface BaseDownloadTask {
}
