/*
 * Base RxJava observer for network calls. It counts onNext deliveries and shows a long toast when
 * a BaseModel result reports forbidden access. On error it forces a logout through AppUtils for
 * AppException SSO, ticket or ticket-expiry failures, and hands every other throwable to
 * ErrorHandler for a toast. The Context is held weakly, so each use goes through getContext and
 * must tolerate the context having been collected. LoadingObserver calls super in each callback,
 * so this counting and error routing still run under it.
 */
package com.landatro.mociremrb.common.rx;

import android.app.Activity;
import android.content.Context;

import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.rx.CountdownObserver;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 通用Observable
 *
 */
public abstract class BaseObserver<T> extends CountdownObserver<T> {

    /**
     * Incremented once per onNext and read by isFirstExe, so it only tells the first delivery on
     * this observer instance apart from later ones.
     */
    private  int onNextExeTimes = 0 ;

    /**
     * 整个生命周期只有当前Context有效
     * 防止内存泄漏
     */
    private WeakReference<Context> mWrContext;

    public BaseObserver(Context context) {

        mWrContext = new WeakReference<>(context);
    }

    @Override
    public void onNext(T t) {

        // The count is raised before the type check, so values that are not BaseModel also count
        // toward isFirstExe.
        onNextExeTimes++ ;
        if (t instanceof BaseModel) {
            BaseModel baseModel = (BaseModel) t;
            if (baseModel.isForbiddenAccess()) {
                ToastUtils.showLong(baseModel.getResponseMsg());
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        // The superclass handling runs before the relogin or toast logic below.
        super.onError(t);
        if (t instanceof AppException) {
            AppException exception = (AppException) t;
            if (exception.getBaseModel().isSSOError()) {
                showReloginDialog(exception);
            } else if(exception.getBaseModel().isTicketError()) {
                showReloginDialog(exception);
            }else if(exception.getBaseModel().isTicketEXPIRE()) {
                showReloginDialog(exception);
            }else if(exception.getBaseModel().isVisaFailure()) {

            }
        } else {
            // Anything that is not an AppException, including network and storage errors, goes to
            // the shared toast mapping.
            ErrorHandler.showErrorToast(t);
        }
    }

    public Context getContext() {
        if (mWrContext != null) {
            return mWrContext.get();
        }
        return null;
    }

    public boolean isFirstExe(){
        // True only right after the first onNext: false before any delivery (count 0) and after
        // later ones (count 2 or more).
        return onNextExeTimes == 1 ;
    }

    private void showReloginDialog(AppException exception) {
        // Forcing a logout needs an Activity, so if the context was collected or is not an
        // Activity, the error produces no dialog at all.
        if(getContext() == null || !(getContext() instanceof  Activity)) return;

            AppUtils.forceLogout((Activity) getContext(), BusinessApplication.getCurrentUser(), null ,exception.getBaseModel().getErrMsg());

    }
}
