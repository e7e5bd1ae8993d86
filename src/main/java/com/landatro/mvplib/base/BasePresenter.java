package com.landatro.mvplib.base;

import android.app.Activity;
import android.content.Context;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Presenter of an MVP screen: the screen is its view, and its model is made by the subclass for the
 * screen, bound to the screen's lifecycle.
 */
public abstract class BasePresenter<V, M extends LifecycleBinder> {

    protected Activity mActivity;
    protected Context context;

    private final V view;
    private final M model;

    @SuppressWarnings("unchecked")
    public BasePresenter(BaseMvpActivity activity) {
        mActivity = activity;
        context = activity;
        view = (V) activity;
        model = createModel(activity);
    }

    @SuppressWarnings("unchecked")
    public BasePresenter(RxFragment fragment) {
        mActivity = fragment.getActivity();
        context = mActivity;
        view = (V) fragment;
        model = createModel(fragment);
    }

    /** Makes the model of an activity screen. */
    public abstract M createModel(BaseMvpActivity activity);

    /** Makes the model of a fragment screen. */
    public abstract M createModel(RxFragment fragment);

    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }
}
