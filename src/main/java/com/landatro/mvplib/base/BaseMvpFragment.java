package com.landatro.mvplib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Fragment of the MVP screens that loads at once: with its view it creates its presenter, then runs
 * initView and initData.
 *
 * @param <M> the model type of the screen
 * @param <V> the view the presenter reports to (the fragment itself)
 * @param <P> the presenter
 */
public abstract class BaseMvpFragment<M, V, P> extends RxFragment {

    protected P mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mPresenter = createPresenter();
        initView(view);
        initData();
        return view;
    }

    public abstract int getLayoutId();

    public abstract P createPresenter();

    public abstract void initView(View view);

    public abstract void initData();
}
