/*
 * Builds the network calls behind the member screen: the patient list, the latest visit record, an
 * in-hospital token and a cloud image URL. Each public method reads a path and version pair from
 * ApiEndpoints and posts JSON made by RequestParams2, with the version in an api-version header.
 * ResponseConverter parses the reply into a BaseModel, which is returned as an RxJava Observable.
 * Work runs on the io scheduler and results arrive on the Android main thread. bindLifecycle from
 * LifecycleBinder ties each stream to the activity given to the constructor.
 */
package com.landatro.mobilemrb.ui.main.home.member;

import com.cyriro.utils.VersionChecker;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.ui.main.home.member.bean.CloudImgDto;
import com.landatro.mociremrb.bean.InHospitalToken;
import com.landatro.mociremrb.bean.Patient;
import com.galritia.hybrid.bean.VisitRecordL;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.LifecycleBinder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okrx2.adapter.ObservableBody;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberModel extends LifecycleBinder {

    public MemberModel(BaseMvpActivity baseMvpActivity) {
        super(baseMvpActivity);
    }

    public Observable<BaseModel<List<Patient>>> getPatientList() {
        // Each ApiEndpoints entry is read as a pair: index 0 is the path resolved by getUrl, and
        // index 1 is the API version sent in the header.
        String url = ApiEndpoints.queryPatientList[0];
        String version = ApiEndpoints.queryPatientList[1];
        // The body depends on the version check: if VersionChecker accepts the version, the
        // buildPatientParams map is encrypted; otherwise the smaller buildUserParams map is
        // signed. Both maps are built when this method is called, not when the Observable is
        // subscribed, so they hold the user who was current at that moment.
        return OkGo.<BaseModel<List<Patient>>>post(ApiEndpoints.getUrl(url))
                .headers("api-version", version)
                .upJson(VersionChecker.getInstance().isValidVersion(version) ?
                        RequestParams2.buildEncryptedJson(buildPatientParams()) : RequestParams2.buildSignedJson(buildUserParams()))
                .converter(new ResponseConverter<BaseModel<List<Patient>>>() {
                })
                .adapt(new ObservableBody<BaseModel<List<Patient>>>())
                .subscribeOn(Schedulers.io())   // 请求,加载,解析多在非UI线程
                .observeOn(AndroidSchedulers.mainThread())  // 结果回调在主线程
                .compose(bindLifecycle());
    }

    /**
     * Uses the key appCode where the other builders use app, and adds the hospital number from
     * AppUtils. getCurrentUser() is dereferenced directly, so calling this with no current user
     * throws NullPointerException.
     */
    private Map<String, Object> buildPatientParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appCode", "02110005_1");
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        return params;
    }

    /**
     * Unlike getPatientList, the body is always signed and the caller supplies all three
     * identifiers. Example: userId u1, hospitalNo h2 and pid p3 give the cache key
     * GET_LATEST_RECORD_u1_h2_p3, and a null argument appears in the key as the text null.
     */
    public Observable<BaseModel<VisitRecordL>> getLatestRecord(String userId, String hospitalNo, String pid) {
        String url = ApiEndpoints.latestRecord[0];
        String version = ApiEndpoints.latestRecord[1];
        // With REQUEST_FAILED_READ_CACHE, a failed request falls back to the last stored response.
        // With cacheTime -1, that entry never expires. The key holds one entry for each
        // userId, hospitalNo and pid.
        return OkGo.<BaseModel<VisitRecordL>>post(ApiEndpoints.getUrl(url))
                .headers("api-version", version)
                .cacheKey("GET_LATEST_RECORD_" + userId + "_" + hospitalNo + "_" + pid)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheTime(-1)
                .upJson(RequestParams2.buildSignedJson(buildRecordParams(userId, hospitalNo, pid)))
                .converter(new ResponseConverter<BaseModel<VisitRecordL>>() {
                })
                .adapt(new ObservableBody<BaseModel<VisitRecordL>>())
                .subscribeOn(Schedulers.io())   // 请求,加载,解析多在非UI线程
                .observeOn(AndroidSchedulers.mainThread())  // 结果回调在主线程
                .compose(bindLifecycle());
    }

    private Map<String, Object> buildRecordParams(String userId, String hospitalNo, String pid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1");
        params.put("userId", userId);
        params.put("hospitalNo", hospitalNo);
        params.put("pid", pid);
        return params;
    }

    /**
     * Used as the signed body of getPatientList when the version check fails; like
     * buildPatientParams, it needs a current user.
     */
    private Map<String, Object> buildUserParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1");
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        return params;
    }

    /**
     * The caller builds the whole parameter map, and it is always sent encrypted, whatever the
     * version.
     */
    public Observable<BaseModel<InHospitalToken>> getInHospitalToken(HashMap<String, Object> params) {
        String url = ApiEndpoints.getOpenApiToken[0];
        String version = ApiEndpoints.getOpenApiToken[1];
        return OkGo.<BaseModel<InHospitalToken>>post(ApiEndpoints.getUrl(url))
                .headers("api-version", version)
                .upJson(RequestParams2.buildEncryptedJson(params))
                .converter(new ResponseConverter<BaseModel<InHospitalToken>>() {
                })
                .adapt(new ObservableBody<BaseModel<InHospitalToken>>())
                .subscribeOn(Schedulers.io())   // 请求,加载,解析多在非UI线程
                .observeOn(AndroidSchedulers.mainThread())  // 结果回调在主线程
                .compose(bindLifecycle());
    }

    /**
     * Same request shape as getInHospitalToken, but with the photographic-film endpoint and a
     * CloudImgDto result.
     */
    public Observable<BaseModel<CloudImgDto>> getCloudImgUrl(HashMap<String, Object> params) {
        String url = ApiEndpoints.getPhotographicFilm[0];
        String version = ApiEndpoints.getPhotographicFilm[1];
        return OkGo.<BaseModel<CloudImgDto>>post(ApiEndpoints.getUrl(url))
                .headers("api-version", version)
                .upJson(RequestParams2.buildEncryptedJson(params))
                .converter(new ResponseConverter<BaseModel<CloudImgDto>>() {
                })
                .adapt(new ObservableBody<BaseModel<CloudImgDto>>())
                .subscribeOn(Schedulers.io())   // 请求,加载,解析多在非UI线程
                .observeOn(AndroidSchedulers.mainThread())  // 结果回调在主线程
                .compose(bindLifecycle());
    }
}
