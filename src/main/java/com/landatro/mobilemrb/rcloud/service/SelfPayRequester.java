package com.landatro.mobilemrb.rcloud.service;

import android.content.Context;

import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.lzy.a.a.b_2;
import com.lzy.okgo.OkGo;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Turns a revisit whose insurance settlement failed at check-in into a self-paid one: the server
 * checks the patient in without the insurance, and the caller goes on as after a check-in.
 */
public class SelfPayRequester {

    /** Told how the user left the insurance-failure dialog. */
    public interface SelfPayCallback {

        /** The user cancelled the consult. */
        void onCancel();

        /** The consult is now self-paid and checked in. */
        void onConfirm();
    }

    public void changeToSelfPay(String consultId, Context context, final SelfPayCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("furthConsultOrderId", consultId);
        OkGo.<BaseModel<Boolean>>post(ApiEndpoints.getUrl(ApiEndpoints.changeToOwnExpense[0]))
                .headers("api-version", ApiEndpoints.changeToOwnExpense[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                })
                .adapt(new b_2<BaseModel<Boolean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BaseModel<Boolean>>(context) {
                    @Override
                    public void onNext(BaseModel<Boolean> model) {
                        if ("0".equals(model.getErrCode())) {
                            callback.onConfirm();
                        } else {
                            ToastUtils.show(model.getErrMsg());
                        }
                    }
                });
    }
}
