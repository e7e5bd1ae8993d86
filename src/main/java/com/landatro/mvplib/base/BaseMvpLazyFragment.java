package com.landatro.mvplib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Fragment of the MVP screens that loads lazily: its layout, presenter and views are made with its view,
 * initData runs the first time the user sees it, and createdChange2Visible and onVisible each time it
 * becomes visible (resumed, not hidden, and the current page of a pager).
 */
public abstract class BaseMvpLazyFragment<V, M extends LifecycleBinder, P extends BasePresenter<V, M>> extends RxFragment {

    protected Activity mActivity;
    protected P mPresenter;

    private boolean dataLoaded;
    private boolean visibleToUser;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mPresenter = createPresenter();
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void onDestroyView() {
        visibleToUser = false;
        dataLoaded = false;
        super.onDestroyView();
    }

    private void updateVisibility() {
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint() && getView() != null;
        if (visible == visibleToUser) {
            return;
        }
        visibleToUser = visible;
        if (visible) {
            if (!dataLoaded) {
                dataLoaded = true;
                initData();
            }
            createdChange2Visible();
            onVisible();
        }
    }

    /** Called each time the fragment becomes visible to the user. */
    protected void onVisible() {
    }

    /** Whether the fragment is the one the user sees now (resumed, shown, current page). */
    public boolean isFragmentVisible() {
        return visibleToUser;
    }

    public abstract int getLayoutId();

    public abstract P createPresenter();

    protected abstract void initView(View view);

    /** Loads the fragment's data, the first time it is visible. */
    protected abstract void initData();

    /** Refreshes what must be current each time the fragment becomes visible. */
    protected abstract void createdChange2Visible();
}
