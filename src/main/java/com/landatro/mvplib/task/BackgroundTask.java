package com.landatro.mvplib.task;

/**
 * Work to run off the main thread.
 */
public interface BackgroundTask<T> {

    T doInBackground() throws Exception;
}
