package com.liulishuo.filedownloader;

/**
 * Stand-in for FileDownloader's download listener (not usable from the registry), under the
 * names the code uses. Every method is called on the main thread.
 */
public abstract class i {

    /** Pending: the task has been queued. */
    protected abstract void a(a_2 task, int soFarBytes, int totalBytes);

    /** Progress: bytes written so far out of the total (-1 when the server does not say). */
    protected abstract void b(a_2 task, int soFarBytes, int totalBytes);

    /** Completed: the whole file is at the task's path. */
    protected abstract void a(a_2 task);

    /** Paused. */
    protected abstract void c(a_2 task, int soFarBytes, int totalBytes);

    /** Error: the download failed; nothing is left at the task's path. */
    protected abstract void a(a_2 task, Throwable e);

    /** Warn: a task with the same URL and path is already running, so this one does not start. */
    protected abstract void b(a_2 task);
}
