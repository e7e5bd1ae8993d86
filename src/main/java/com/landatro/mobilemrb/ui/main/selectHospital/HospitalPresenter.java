/*
 * Issues the signed POST that lists the hospitals for a service and returns it as an RxJava
 * Observable of the OkGo Response. The caller supplies the complete parameter map, which
 * RequestParams2.buildSignedJson signs into the JSON body. The URL and api-version header come
 * from the two-element ApiEndpoints.getServiceHospital array. The request runs on the io
 * scheduler, the result arrives on the main thread, and bindLifecycle() ties the stream to the
 * activity.
 */
package com.landatro.mobilemrb.ui.main.selectHospital;

import com.landatro.mociremrb.bean.ServicesHospitalListVo;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.LifecycleBinder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class HospitalPresenter extends LifecycleBinder {

    public HospitalPresenter(BaseMvpActivity activity) {
        super(activity);
    }

    public Observable<Response<BaseModel<List<ServicesHospitalListVo>>>> loadHospitals(Map<String, Object> params) {
        return OkGo.<BaseModel<List<ServicesHospitalListVo>>>post(ApiEndpoints.getUrl(ApiEndpoints.getServiceHospital[0]))
                .headers("api-version", ApiEndpoints.getServiceHospital[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<List<ServicesHospitalListVo>>>() {
                })
                .adapt(new com.lzy.a.a.c_2<BaseModel<List<ServicesHospitalListVo>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

}
