/*
 * Base for lazy MVP fragments that binds ButterKnife views in initView and unbinds them on
 * destroy. It reports page start and end to AnalyticsHelper under the class's simple name, rebinds
 * DbHelper when the fragment becomes visible, and resolves the current user.
 */
package com.landatro.mobilemrb.base;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.common.AnalyticsHelper;
import com.landatro.mobilemrb.common.db.DbHelper;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mociremrb.bean.User;
import com.landatro.mvplib.base.BaseMvpLazyFragment;
import com.landatro.mvplib.base.BasePresenter;
import com.landatro.mvplib.base.LifecycleBinder;
import com.zhuxing.baseframe.utils.LogUtils2;

public abstract class BaseAppMvpFragment<V, M extends LifecycleBinder, P extends BasePresenter<V, M>> extends BaseMvpLazyFragment<V, M, P> {

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each resume-to-pause span counts as one page visit.
        AnalyticsHelper.onPageStart(getClass().getSimpleName());
    }
    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.onPageEnd(getClass().getSimpleName());

    }

    @Override
    public void onDestroy() {
        // unbinder is still null if initView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Asks the host MainActivity first. Any other host throws ClassCastException, which is logged.
     * In that case, and also when MainActivity returns null, MainApplication.getCurrentUser() is
     * used.
     */
    public User getUser() {
        User user = null;
        try {
            user = ((MainActivity) getActivity()).getLoginUser();
        }catch (ClassCastException e){
            LogUtils2.error(getClass().getSimpleName());
        }
        if(user==null)
            user=MainApplication.getCurrentUser();
        return user;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        DbHelper.bindContext(this);
    }
}
