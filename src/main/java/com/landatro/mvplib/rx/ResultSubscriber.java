package com.landatro.mvplib.rx;

import android.app.Activity;

import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * Observer of a screen's request: logs each result, and shows a failure as a toast while the screen
 * is alive.
 */
public class ResultSubscriber extends CountdownObserver<Object> {

    private final WeakReference<Activity> activity;

    public ResultSubscriber(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void onNext(Object o) {
        LogUtils2.debug("ResultSubscriber", String.valueOf(o));
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        Activity screen = activity.get();
        if (screen != null && !screen.isFinishing()) {
            ToastUtils.show(String.valueOf(e.getMessage()));
        }
    }
}
