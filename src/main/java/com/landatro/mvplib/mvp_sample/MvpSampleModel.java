package com.landatro.mvplib.mvp_sample;

import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.LifecycleBinder;
import com.landatro.mvplib.rx.ResultSubscriber;
import com.landatro.mvplib.task.BackgroundTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Model of the MVP sample: makes its result text in the background.
 */
public class MvpSampleModel extends LifecycleBinder {

    public MvpSampleModel(BaseMvpActivity activity) {
        super(activity);
    }

    /** Delivers one String, the time the data was made, to the subscriber on the main thread. */
    public void fetchData(ResultSubscriber subscriber) {
        observe(new BackgroundTask<Object>() {
            @Override
            public Object doInBackground() {
                return "Data loaded at " + new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
            }
        }).subscribe(subscriber);
    }
}
