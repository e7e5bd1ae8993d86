package com.landatro.mobilemrb.ui.main.emr.filter;

import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.landatro.mvplib.base.LifecycleBinder;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Presenter of the FilterFragment drawer. The filter works on local choices only, so its model is the
 * plain lifecycle binder.
 */
public class FilterPresenter extends BasePresenter<FilterView, LifecycleBinder> {

    public FilterPresenter(RxFragment fragment) {
        super(fragment);
    }

    @Override
    public LifecycleBinder createModel(BaseMvpActivity activity) {
        return new LifecycleBinder(activity);
    }

    @Override
    public LifecycleBinder createModel(RxFragment fragment) {
        return new LifecycleBinder(fragment);
    }
}
