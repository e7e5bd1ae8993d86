/*
 * Presenter-backed base activity that adds the same lifecycle bookkeeping as BaseCmActivity on top
 * of BaseMvpActivity. It pushes itself onto ActivityStack before the parent onCreate. On destroy
 * it releases ImmersionBar, then removes itself once the parent onDestroy has run.
 */
package com.landatro.mocire.baserxmvp.app.base;

import android.os.Bundle;

import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.landatro.mvplib.base.LifecycleBinder;
import com.gyf.barlibrary.ImmersionBar;

/**
 * mvp activity基类，管理所有activity
 */

public abstract class BaseCmMvpActivity<V, M extends LifecycleBinder, P extends BasePresenter<V, M>> extends BaseMvpActivity<V, M, P> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ImmersionBar.with(this).destroy();//销毁ImmersionBar
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

}
