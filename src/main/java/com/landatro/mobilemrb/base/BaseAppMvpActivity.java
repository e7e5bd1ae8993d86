/*
 * Base for MVP activities that keeps each live activity in ActivityStack. After the layout is set,
 * it binds ButterKnife views and applies per-screen bar setup. On each resume it hands itself to
 * DbHelper and runs the DebugDetector check. The object from e.a(this) is configured in
 * setContentView and destroyed in onDestroy.
 */
package com.landatro.mobilemrb.base;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.landatro.guestmodemrb.GuestModeActivity;
import com.landatro.mobilemrb.common.DebugDetector;
import com.landatro.mobilemrb.common.db.DbHelper;
import com.landatro.mobilemrb.ui.flash.FlashActivity;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.medication.MedInstructionActivity;
import com.landatro.mobilemrb.ui.register.RegisterActivity;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.BasePresenter;
import com.landatro.mvplib.base.LifecycleBinder;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.e;
import com.tencent.qcloud.tim.uikit.R;

public abstract class BaseAppMvpActivity<V, M extends LifecycleBinder, P extends BasePresenter<V, M>> extends BaseMvpActivity<V, M, P> {
    /** This activity, for the screens' context calls. */
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // Pushed before super.onCreate, so the activity is already on the stack during the base
        // class's creation work.
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        // The e object is torn down before super.onDestroy, but the stack entry is removed only
        // afterwards. The activity therefore stays on the stack through the base destroy.
        e.a(this).destroy();
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

    /**
     * Branches are tried in order and the first matching screen type wins. MainActivity,
     * MedInstructionActivity and GuestModeActivity get no setup, and any other screen takes the
     * last branch with R.color.translate.
     */
    private void initStatusBar() {
        if (this instanceof FlashActivity) {
            e.a(this)
                    .a(BarHide.FLAG_HIDE_BAR)
                    .a(true).b();
        } else if (this instanceof LoginActivity) {
            e.a(this)
                    .a(0f).a()
                    .a(true).b();
        } else if (this instanceof RegisterActivity) {
            StatusBarHelper.setStatusBar(this);
        } else if (this instanceof MainActivity || this instanceof MedInstructionActivity || this instanceof GuestModeActivity) {
            // no status bar setup for these screens
        } else {
            e.a(this)
                    .b(true).a(R.color.translate)
                    .c(true)
                    .b();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DbHelper.bindContext(this);
        DebugDetector.getInstance().exitIfTampered(this);
    }
}
