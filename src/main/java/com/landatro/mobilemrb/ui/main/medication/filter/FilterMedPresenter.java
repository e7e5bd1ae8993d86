package com.landatro.mobilemrb.ui.main.medication.filter;

import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.landatro.mvplib.base.LifecycleBinder;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Presenter of the FilterMedFragment drawer. The filter works on local choices only, so its model is the
 * plain lifecycle binder.
 */
public class FilterMedPresenter extends BasePresenter<FilterMedView, LifecycleBinder> {

    public FilterMedPresenter(RxFragment fragment) {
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
