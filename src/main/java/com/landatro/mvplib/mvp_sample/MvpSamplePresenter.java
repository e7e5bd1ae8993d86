/*
 * Presenter for the sample screen. requestData asks the model to fetch data and hands it a
 * ResultSubscriber bound to the activity. Each value the subscriber receives is cast to String,
 * passed to the superclass's onNext, then shown through the view's updateDate.
 */
package com.landatro.mvplib.mvp_sample;

import com.landatro.mvplib.rx.ResultSubscriber;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class MvpSamplePresenter extends BasePresenter<MvpSampleView, MvpSampleModel> {
    public MvpSamplePresenter(BaseMvpActivity context) {
        super(context);
    }

    @Override
    public MvpSampleModel createModel(BaseMvpActivity activity) {
        return new MvpSampleModel(activity);
    }

    @Override
    public MvpSampleModel createModel(RxFragment fragment) {
        // No model is created for a fragment host.
        return null;
    }

    public void requestData() {
        getModel().fetchData(new ResultSubscriber(mActivity) {
            @Override
            public void onNext(Object o) {
                // The cast throws ClassCastException if the model emits anything other than a
                // String.
                onDataLoaded((String) o);
            }

            public void onDataLoaded(String s) {
                super.onNext(s);
                getView().updateDate(s);
            }
        });
    }

}
