package com.landatro.mvplib.base;

import android.content.Context;
import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Activity of the MVP screens: sets its layout, creates its presenter, then runs initView and
 * initData in that order.
 *
 * @param <V> the view the presenter reports to (the activity itself)
 * @param <M> the model, bound to this activity's lifecycle
 * @param <P> the presenter
 */
public abstract class BaseMvpActivity<V, M extends LifecycleBinder, P extends BasePresenter<V, M>> extends RxAppCompatActivity {

    protected P mPresenter;
    /** This activity, as the screens hand it to dialogs, intents and requests. */
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getContentViewId());
        mPresenter = createPresenter();
        initView();
        initData();
    }

    public abstract int getContentViewId();

    public abstract P createPresenter();

    public abstract void initView();

    public abstract void initData();
}
