/*
 * Adds a modal progress dialog to BaseObserver. The dialog is built and shown in onSubscribe and
 * closed on onNext or onError, while the counting, forbidden-access toast and error routing still
 * run through the super calls. The spinner is tinted with the application's primary color.
 * cancelable starts false, so the user cannot dismiss the dialog unless that field is changed.
 */
package com.landatro.mociremrb.common.rx;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.dialog.CommonAlertDialog;
import com.landatro.mociremrb.net.model.BaseModel;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

/**
 * description ： 带圈圈的Observable
 */
public class LoadingObserver<T> extends BaseObserver<T> {

    private CommonAlertDialog progressDialog;
    private boolean cancelable;
    private String loadingMessage;


    public LoadingObserver(Context context) {
        super(context);
    }


    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);

        // Turns a null message into a non-null one before it reaches the dialog.
        if (TextUtils.isEmpty(loadingMessage)) {
            loadingMessage = "";
        }
        // With no live Context no dialog is created, and progressDialog keeps its previous value
        // for the dismiss calls below.
        if (getContext() == null) return;
        final ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.getIndeterminateDrawable().setColorFilter(BusinessApplication.getPrimaryColor(),
                android.graphics.PorterDuff.Mode.SRC_ATOP);
        progressDialog = CommonAlertDialog.create(getContext(), loadingMessage, progressBar);
        // Applied before show so the setting holds from the moment the dialog appears.
        progressDialog.setCancelable(cancelable);

        progressDialog.show();
    }

    @Override
    public void onNext(T t) {
        super.onNext(t);

        // Runs on each onNext after the base handling, so the dialog closes as soon as the first
        // result arrives.
        AppUtils.dismissDialogSafely(progressDialog, getContext());

        if (t instanceof BaseModel) {
            BaseModel baseModel = (BaseModel) t;
            if (baseModel.isForbiddenAccess()) {
                ToastUtils.showLong(baseModel.getResponseMsg());
            }

        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);

        // Runs after super has shown the toast or started the logout, so the dialog closes on
        // failure too.
        AppUtils.dismissDialogSafely(progressDialog, getContext());

    }
}
