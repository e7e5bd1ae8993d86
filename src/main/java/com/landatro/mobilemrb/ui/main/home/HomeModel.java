/*
 * Builds the home screen's server calls as Rx Observables: patient lists, adverts, notices, app
 * services, visit and dynamic records, page configs, hospital pages, and a family of payment-order
 * and pay-status submissions. Each public method either takes a caller's map or fills one through
 * a private build*Params helper, then hands it to RequestParams2 as signed, encrypted or unsigned
 * JSON. A few methods choose the endpoint or the api-version header from BusinessUtil.isHospital
 * or from BusinessManager's usesAlternatePayApi flag. The parameters, including the current user's
 * id, are read when the method is called, but nothing is sent until the returned Observable is
 * subscribed. Beyond the fragment held by LifecycleBinder there is no shared state, and each call
 * builds a new map.
 */
package com.landatro.mobilemrb.ui.main.home;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.ui.main.home.member.bean.PageInfoOfpatientHospital;
import com.landatro.mociremrb.bean.Advert;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.AisNotice;
import com.landatro.mociremrb.bean.DynamicHr;
import com.landatro.mociremrb.bean.DynamicRecord;
import com.landatro.mociremrb.bean.HospBindModeConfVo;
import com.landatro.mociremrb.bean.InHospitalToken;
import com.landatro.mociremrb.bean.IndexMsgVo;
import com.landatro.mociremrb.bean.PageConf;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.QueryAntcount;
import com.galritia.hybrid.bean.VisitRecordL;
import com.landatro.mociremrb.bean.WxPayInfo;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.LifecycleBinder;
import com.cyriro.utils.VersionChecker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableBody;
import com.lzy.okrx2.adapter.ObservableResponse;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhuxing.baseframe.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every request here is a POST built from a two-element ApiEndpoints entry: [0] is the path and
 * [1] is the default "api-version" header. Each chain makes the call on the io scheduler, delivers
 * results on the Android main thread, and is composed with bindLifecycle(), so emissions stop
 * when the owning fragment's lifecycle ends.
 */
public class HomeModel extends LifecycleBinder {

    /**
     * The fragment is passed to LifecycleBinder, and every chain below composes bindLifecycle(),
     * so this model's requests are tied to that one fragment's lifecycle.
     */
    public HomeModel(RxFragment fragment) {
        super(fragment);
    }

    /**
     * Emits only the parsed body, so the caller sees neither the HTTP response nor whether it came
     * from cache. The signed payload comes from buildUserParams, which reads the current user's id
     * at call time.
     */
    public Observable<BaseModel<List<Patient>>> loadPatients() {
        return OkGo.<BaseModel<List<Patient>>>post(
                ApiEndpoints.getUrl(ApiEndpoints.queryPatientListByUser[0]))
                .headers("api-version", ApiEndpoints.queryPatientListByUser[1])
                .upJson(RequestParams2.buildSignedJson(buildUserParams()))
                .converter(new ResponseConverter<BaseModel<List<Patient>>>() {
                })
                .adapt(new ObservableBody<BaseModel<List<Patient>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * The cache key is the fixed string "GET_ADS", and buildAdParams holds no user or hospital
     * value, so one cached entry serves every caller. A cacheTime of -1 keeps it from expiring.
     * The caller's cacheMode decides whether that entry is read or written. Wrapping the result in
     * Response lets the caller check whether an emission came from cache, which matters for modes
     * that emit a cached copy and then a network copy.
     */
    public Observable<Response<BaseModel<List<Advert>>>> loadAdverts(CacheMode cacheMode) {
        return OkGo.<BaseModel<List<Advert>>>post(
                ApiEndpoints.getUrl(ApiEndpoints.ads[0]))
                .headers("api-version", ApiEndpoints.ads[1])
                .cacheKey("GET_ADS")
                .cacheMode(cacheMode)
                .cacheTime(-1L)
                .upJson(RequestParams2.buildSignedJson(buildAdParams()))
                .converter(new ResponseConverter<BaseModel<List<Advert>>>() {
                })
                .adapt(new ObservableResponse<BaseModel<List<Advert>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Sends the encrypted form of buildHospitalParams, so the request carries the current user and
     * the hospital number. No cache key, mode or time is set here, and the full Response is
     * emitted.
     */
    public Observable<Response<BaseModel<List<Patient>>>> loadPatientList() {
        return OkGo.<BaseModel<List<Patient>>>post(
                ApiEndpoints.getUrl(ApiEndpoints.queryPatientInfoList[0]))
                .headers("api-version", ApiEndpoints.queryPatientInfoList[1])
                .upJson(RequestParams2.buildEncryptedJson(buildHospitalParams()))
                .converter(new ResponseConverter<BaseModel<List<Patient>>>() {
                })
                .adapt(new ObservableResponse<BaseModel<List<Patient>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Reuses buildNoteParams, so this request and loadNotices post the same payload to different
     * endpoints. Only the caller's cacheMode is set; no cacheKey or cacheTime is given, so the
     * library's defaults decide how long an entry lives and what key it uses.
     */
    public Observable<Response<BaseModel<List<AisAppPubService>>>> loadPubServices(CacheMode cacheMode) {
        return OkGo.<BaseModel<List<AisAppPubService>>>post(
                ApiEndpoints.getUrl(ApiEndpoints.appServices[0]))
                .headers("api-version", ApiEndpoints.appServices[1])
                .cacheMode(cacheMode)
                .upJson(RequestParams2.buildSignedJson(buildNoteParams()))
                .converter(new ResponseConverter<BaseModel<List<AisAppPubService>>>() {
                })
                .adapt(new ObservableResponse<BaseModel<List<AisAppPubService>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Cached under the fixed key "GET_NOTES" with no expiry. The payload includes pUserId, but the
     * key does not, so a single entry is shared and overwritten by whichever user's response is
     * cached last. Contrast loadLatestVisitRecords, which appends the user id to its key.
     */
    public Observable<Response<BaseModel<List<AisNotice>>>> loadNotices(CacheMode cacheMode) {
        return OkGo.<BaseModel<List<AisNotice>>>post(
                ApiEndpoints.getUrl(ApiEndpoints.notes[0]))
                .headers("api-version", ApiEndpoints.notes[1])
                .cacheKey("GET_NOTES")
                .cacheMode(cacheMode)
                .cacheTime(-1L)
                .upJson(RequestParams2.buildSignedJson(buildNoteParams()))
                .converter(new ResponseConverter<BaseModel<List<AisNotice>>>() {
                })
                .adapt(new ObservableResponse<BaseModel<List<AisNotice>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * 查询用户最近就诊记录
     */
    public Observable<BaseModel<List<VisitRecordL>>> loadLatestVisitRecords(String userId) {
        // The network is tried first. The copy cached under "GET_LATEST_RECORD" plus the user id is
        // used only when the request fails, and with cacheTime -1 it never expires. Only the body is
        // emitted, so the caller cannot tell a cached list from a fresh one.
        return OkGo.<BaseModel<List<VisitRecordL>>>post(
                ApiEndpoints.getUrl(ApiEndpoints.latestRecord[0]))
                .headers("api-version", ApiEndpoints.latestRecord[1])
                .cacheKey("GET_LATEST_RECORD_" + userId)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheTime(-1L)
                .upJson(RequestParams2.buildSignedJson(buildVisitParams(userId)))
                .converter(new ResponseConverter<BaseModel<List<VisitRecordL>>>() {

                })
                .adapt(new ObservableBody<BaseModel<List<VisitRecordL>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * The caller's map is sent as is through buildUnsignedJson, the only unsigned body in this
     * class. NO_CACHE is set explicitly, so this request never reads or writes the cache whatever
     * mode other requests use.
     */
    public Observable<Response<BaseModel<List<PageConf>>>> loadPageConfs(Map<String, Object> params) {
        return OkGo.<BaseModel<List<PageConf>>>post(
                ApiEndpoints.getUrl(ApiEndpoints.staticPageList[0]))
                .headers("api-version", ApiEndpoints.staticPageList[1])
                .cacheMode(CacheMode.NO_CACHE)
                .upJson(RequestParams2.buildUnsignedJson(params))
                .converter(new ResponseConverter<BaseModel<List<PageConf>>>() {
                })
                .adapt(new ObservableResponse<BaseModel<List<PageConf>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Starts from the endpoint's default api-version and lets a hospital check replace it. The
     * path stays the same in every case.
     */
    public Observable<BaseModel<List<DynamicRecord>>> loadDynamicRecords(String userId) {
        String version = ApiEndpoints.queryDynamicList[1];
        // The checks run in order and the first match wins. For example, on "chaoyang" the header
        // is "2.0.2" and the "bj_hryy" branch is not evaluated.
        if (BusinessUtil.isHospital("chaoyang")) {
            version = "2.0.2";
        } else if (BusinessUtil.isHospital("bj_hryy")) {
            // Any other hospital keeps ApiEndpoints.queryDynamicList[1].
            version = "2.0.4";
        }
        // The signed payload from buildDynamicParams pairs the given userId with the current
        // hospital number. Only the body is emitted.
        return OkGo.<BaseModel<List<DynamicRecord>>>post(
                ApiEndpoints.getUrl(ApiEndpoints.queryDynamicList[0]))
                .headers("api-version", version)
                .upJson(RequestParams2.buildSignedJson(buildDynamicParams(userId)))
                .converter(new ResponseConverter<BaseModel<List<DynamicRecord>>>() {

                })
                .adapt(new ObservableBody<BaseModel<List<DynamicRecord>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Both endpoint pairs receive the same signed caller map; only the path and version change
     * with the pay-API flag.
     */
    public Observable<BaseModel<WxPayInfo>> createWxPay(HashMap<String, Object> params) {
        String url;
        String version;
        // When usesAlternatePayApi() is false, this branch takes ApiEndpoints' default pay pair.
        // Otherwise the wechatPayConsult pair is used. url holds only the path element, which
        // getUrl turns into the full address below.
        if (!BusinessManager.getInstance().usesAlternatePayApi()) {
            url = ApiEndpoints.chinaumsPay[0];
            version = ApiEndpoints.chinaumsPay[1];
        } else {
            url = ApiEndpoints.wechatPayConsult[0];
            version = ApiEndpoints.wechatPayConsult[1];
        }
        return OkGo.<BaseModel<WxPayInfo>>post(
                ApiEndpoints.getUrl(url))
                .headers("api-version", version)
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<BaseModel<WxPayInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * The version string is read once and used twice: as the api-version header and as the input
     * that decides how the body is built.
     */
    public Observable<BaseModel<WxPayInfo>> createPayOrder(HashMap<String, Object> params) {
        String version = ApiEndpoints.payByTreatmentNo[1];
        // If VersionChecker reports the version as valid, the map is sent through
        // buildEncryptedJson; otherwise it is sent through buildSignedJson. Changing
        // payByTreatmentNo[1] can therefore switch the body format as well as the header.
        return OkGo.<BaseModel<WxPayInfo>>post(
                ApiEndpoints.getUrl(ApiEndpoints.payByTreatmentNo[0]))
                .headers("api-version", version)
                .upJson(VersionChecker.getInstance().isValidVersion(version) ? RequestParams2.buildEncryptedJson(params) : RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<BaseModel<WxPayInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Posts the caller's map, encrypted, to the addThirdAuditLog endpoint and emits a body whose
     * data is a String.
     */
    public Observable<BaseModel<String>> fetchStatusText(HashMap<String, Object> map) {
        return OkGo.<BaseModel<String>>post(
                ApiEndpoints.getUrl(ApiEndpoints.addThirdAuditLog[0]))
                .headers("api-version", ApiEndpoints.addThirdAuditLog[1])
                .upJson(RequestParams2.buildEncryptedJson(map))
                .converter(new ResponseConverter<BaseModel<String>>() {
                })
                .adapt(new ObservableBody<BaseModel<String>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Signs the caller's map without changes and posts it to the tranlogWechatPay endpoint. The
     * caller must supply every field the server needs.
     */
    public Observable<BaseModel<WxPayInfo>> submitAppPay(HashMap<String, Object> params) {
        return OkGo.<BaseModel<WxPayInfo>>post(
                ApiEndpoints.getUrl(ApiEndpoints.tranlogWechatPay[0]))
                .headers("api-version", ApiEndpoints.tranlogWechatPay[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<BaseModel<WxPayInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Two independent choices are made here: the pay-API flag selects the path, and on the default
     * path the hospital selects the version.
     */
    public Observable<BaseModel<WxPayInfo>> submitPaymentOrder(HashMap<String, Object> map) {
        String url;
        String version;
        // With the flag false, the path is the default appointment-pay one. Its version is "2.0.1"
        // for "chaoyang", "2.0.6" for "shijitan", and appointChinaumsPay[1] otherwise. For
        // example, a "shijitan" build with the flag false posts to that path with header "2.0.6".
        if (!BusinessManager.getInstance().usesAlternatePayApi()) {
            url = ApiEndpoints.appointChinaumsPay[0];
            if (BusinessUtil.isHospital("chaoyang")) {
                version = "2.0.1";
            } else if (BusinessUtil.isHospital("shijitan")) {
                version = "2.0.6";
            } else {
                version = ApiEndpoints.appointChinaumsPay[1];
            }
        } else {
            // With the alternate flag set, the hospital is not checked and the appointWechatPay
            // pair's own version is used.
            url = ApiEndpoints.appointWechatPay[0];
            version = ApiEndpoints.appointWechatPay[1];
        }
        // Whichever pair was chosen, the body is the caller's map, signed.
        return OkGo.<BaseModel<WxPayInfo>>post(
                ApiEndpoints.getUrl(url))
                .headers("api-version", version)
                .upJson(RequestParams2.buildSignedJson(map))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<BaseModel<WxPayInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * The flag picks between two update-pay-status pairs. With usesAlternatePayApi() false it uses
     * updatePayStatusConsult; with it true it uses updateChinaumsPayStatus.
     */
    public Observable<BaseModel<WxPayInfo>> requestPaymentAlt(HashMap<String, Object> map) {
        String url;
        String version;
        if (!BusinessManager.getInstance().usesAlternatePayApi()) {
            url = ApiEndpoints.updatePayStatusConsult[0];
            version = ApiEndpoints.updatePayStatusConsult[1];
        } else {
            url = ApiEndpoints.updateChinaumsPayStatus[0];
            version = ApiEndpoints.updateChinaumsPayStatus[1];
        }
        return OkGo.<BaseModel<WxPayInfo>>post(
                ApiEndpoints.getUrl(url))
                .headers("api-version", version)
                .upJson(RequestParams2.buildSignedJson(map))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<BaseModel<WxPayInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Encrypts the caller's map, posts it to the getOpenApiToken endpoint and emits the parsed
     * InHospitalToken body.
     */
    public Observable<BaseModel<InHospitalToken>> fetchInHospitalToken(HashMap<String, Object> paramMap) {
        return OkGo.<BaseModel<InHospitalToken>>post(
                ApiEndpoints.getUrl(ApiEndpoints.getOpenApiToken[0]))
                .headers("api-version", ApiEndpoints.getOpenApiToken[1])
                .upJson(RequestParams2.buildEncryptedJson(paramMap))
                .converter(new ResponseConverter<BaseModel<InHospitalToken>>() {
                })
                .adapt(new ObservableBody<BaseModel<InHospitalToken>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Posts the signed caller map to the mergeUpdateChinaumsPayStatus endpoint. No parameters are
     * added here.
     */
    public Observable<BaseModel<WxPayInfo>> submitRecharge(HashMap<String, Object> map) {
        return OkGo.<BaseModel<WxPayInfo>>post(
                ApiEndpoints.getUrl(ApiEndpoints.mergeUpdateChinaumsPayStatus[0]))
                .headers("api-version", ApiEndpoints.mergeUpdateChinaumsPayStatus[1])
                .upJson(RequestParams2.buildSignedJson(map))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<BaseModel<WxPayInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Posts the signed caller map to the updateNursePayStatus endpoint. No parameters are added
     * here.
     */
    public Observable<BaseModel<WxPayInfo>> submitDeposit(HashMap<String, Object> map) {
        return OkGo.<BaseModel<WxPayInfo>>post(
                ApiEndpoints.getUrl(ApiEndpoints.updateNursePayStatus[0]))
                .headers("api-version", ApiEndpoints.updateNursePayStatus[1])
                .upJson(RequestParams2.buildSignedJson(map))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<BaseModel<WxPayInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Posts the signed caller map to the updateTranlogPayStatus endpoint. No parameters are added
     * here.
     */
    public Observable<BaseModel<WxPayInfo>> submitCardBinding(HashMap<String, Object> map) {
        return OkGo.<BaseModel<WxPayInfo>>post(
                ApiEndpoints.getUrl(ApiEndpoints.updateTranlogPayStatus[0]))
                .headers("api-version", ApiEndpoints.updateTranlogPayStatus[1])
                .upJson(RequestParams2.buildSignedJson(map))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<BaseModel<WxPayInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * With usesAlternatePayApi() false it uses the appointUpdateChinaumsPayStatus pair; with it
     * true it uses appointUpdatePayStatus. The version always comes from the chosen pair, with no
     * hospital override.
     */
    public Observable<BaseModel<WxPayInfo>> submitAppointmentPay(HashMap<String, Object> map) {
        String url;
        String version;
        if (!BusinessManager.getInstance().usesAlternatePayApi()) {
            url = ApiEndpoints.appointUpdateChinaumsPayStatus[0];
            version = ApiEndpoints.appointUpdateChinaumsPayStatus[1];
        } else {
            url = ApiEndpoints.appointUpdatePayStatus[0];
            version = ApiEndpoints.appointUpdatePayStatus[1];
        }
        return OkGo.<BaseModel<WxPayInfo>>post(
                ApiEndpoints.getUrl(url))
                .headers("api-version", version)
                .upJson(RequestParams2.buildSignedJson(map))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<BaseModel<WxPayInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Unlike the map-taking pay methods, this one builds its whole payload from orderId through
     * buildPayParams, including the device IP at call time.
     */
    public Observable<BaseModel<WxPayInfo>> createOrderPay(String orderId) {
        return OkGo.<BaseModel<WxPayInfo>>post(
                ApiEndpoints.getUrl(ApiEndpoints.chinaumsPayConsult[0]))
                .headers("api-version", ApiEndpoints.chinaumsPayConsult[1])
                .upJson(RequestParams2.buildSignedJson(buildPayParams(orderId)))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<BaseModel<WxPayInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Its payload comes from buildStatusParams, which places orderId under the "userId" key beside
     * appCode and hospitalNo. It posts to the verifyInviteCode endpoint and emits a String body.
     */
    public Observable<BaseModel<String>> queryPayStatus(String orderId) {
        return OkGo.<BaseModel<String>>post(
                ApiEndpoints.getUrl(ApiEndpoints.verifyInviteCode[0]))
                .headers("api-version", ApiEndpoints.verifyInviteCode[1])
                .upJson(RequestParams2.buildSignedJson(buildStatusParams(orderId)))
                .converter(new ResponseConverter<BaseModel<String>>() {
                })
                .adapt(new ObservableBody<BaseModel<String>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Always posts to the default appointment-pay path, whatever the pay-API flag says, with a
     * body built from orderId by buildPayParams.
     */
    public Observable<BaseModel<WxPayInfo>> createWeChatPay(String orderId) {
        // The empty initial value is never sent, because each branch below overwrites it.
        String version = "";
        // This uses the same hospital-to-version table as submitPaymentOrder's default branch. A
        // change to one of the two should be matched in the other, or the two requests will send
        // different headers to the same path.
        if (BusinessUtil.isHospital("chaoyang")) {
            version = "2.0.1";
        } else if (BusinessUtil.isHospital("shijitan")) {
            version = "2.0.6";
        } else {
            version = ApiEndpoints.appointChinaumsPay[1];
        }
        return OkGo.<BaseModel<WxPayInfo>>post(
                ApiEndpoints.getUrl(ApiEndpoints.appointChinaumsPay[0]))
                .headers("api-version", version)
                .upJson(RequestParams2.buildSignedJson(buildPayParams(orderId)))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<BaseModel<WxPayInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Reads the current user at the moment the request is built. If
     * MainApplication.getCurrentUser() returns null, the call throws NullPointerException before
     * any Observable exists.
     */
    private Map<String, Object> buildUserParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1");
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        return params;
    }

    /**
     * Holds only fixed values, with nothing from the user or hospital. That is why loadAdverts can
     * cache under one constant key.
     */
    private Map<String, Object> buildAdParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1");
        params.put("appVersion", "1.1.0");
        params.put("plat", "AD");
        params.put("locationCode", "Homepage");
        // appUserType is sent as an Integer, not a String, which affects the JSON type the server
        // receives.
        params.put("appUserType", 1);
        return params;
    }

    /**
     * Shared by loadNotices and loadPubServices. It extends the advert fields with targetApp and
     * the current user's id under "pUserId".
     */
    private Map<String, Object> buildNoteParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1");
        params.put("appVersion", "1.1.0");
        params.put("locationCode", "Homepage");
        params.put("plat", "AD");
        params.put("targetApp", "2");
        params.put("pUserId", MainApplication.getCurrentUser().getUserId());
        return params;
    }

    /**
     * This endpoint family uses "appCode" rather than "app" for the same value. The key must match
     * what each endpoint expects, so the two spellings are not interchangeable.
     */
    private Map<String, Object> buildHospitalParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("appCode", "02110005_1");
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        // The hospital number is fetched on every call, so a hospital switch takes effect on the
        // next request without rebuilding the model.
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        return params;
    }

    /**
     * Takes userId from the argument rather than the current user, so loadLatestVisitRecords can
     * query any id it is given.
     */
    private Map<String, Object> buildVisitParams(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1");
        params.put("userId", userId);
        return params;
    }


    /**
     * Same shape as buildHospitalParams, except userId comes from the argument instead of
     * MainApplication.
     */
    private Map<String, Object> buildDynamicParams(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("appCode", "02110005_1");
        params.put("userId", userId);
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        return params;
    }

    /**
     * The argument is stored under "userId"; no "dynamicId" key is sent.
     */
    private Map<String, Object> buildStatusParams(String dynamicId) {
        Map<String, Object> params = new HashMap<>();
        params.put("appCode", "02110005_1");
        params.put("userId", dynamicId);
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        return params;
    }

    /**
     * Builds the pay payload used by createOrderPay and createWeChatPay. The values are fixed
     * except orderId and the IP address.
     */
    private HashMap<String, Object> buildPayParams(String orderId) {
        // The address is looked up on each call and sent as spbillCreateIp, so it reflects the
        // network the device is on when the request is built.
        String spbillCreateIp = NetworkUtils.getIpAddress(true);
        HashMap<String, Object> params = new HashMap<>();
        // openId is always sent as an empty string; the key is present but carries no value.
        params.put("openId", "");
        params.put("orderId", orderId);
        params.put("payAppid", "YOUR_WECHAT_PAY_APP_ID");
        // payOrigin is an Integer while payway is a String. These types carry into the JSON and
        // should be kept as they are.
        params.put("payOrigin", 1);
        params.put("payway", "98");
        params.put("qrtype", "app");
        params.put("spbillCreateIp", spbillCreateIp);
        params.put("wechatTradeType", "APP");
        return params;
    }

    /**
     * Requests only the first page, with up to 20 entries, for the given serviceCode. Later pages
     * are never requested by this class.
     */
    public Observable<BaseModel<PageInfoOfpatientHospital>> loadHospitalPages(String serviceCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appCode", "02110005_1");
        map.put("pageNum", 1);
        map.put("pageSize", 20);
        map.put("serviceCode", serviceCode);
        return OkGo.<BaseModel<PageInfoOfpatientHospital>>post(
                ApiEndpoints.getUrl(ApiEndpoints.queryHospitalInfoByServiceCode[0]))
                .headers("api-version", ApiEndpoints.queryHospitalInfoByServiceCode[1])
                .upJson(RequestParams2.buildSignedJson(map))
                .converter(new ResponseConverter<BaseModel<PageInfoOfpatientHospital>>() {
                })
                .adapt(new ObservableBody<BaseModel<PageInfoOfpatientHospital>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Both the api-version header and the hospitalNo field depend on the hospital, and the two are
     * checked independently.
     */
    public Observable<BaseModel<List<IndexMsgVo>>> loadIndexMessages(String userId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("appCode", "02110005_1");
        String version = null;
        // "beizhong" gets header "2.0.2", and every other hospital gets getIndexMsg[1].
        if (BusinessUtil.isHospital("beizhong")) {
            version = "2.0.2";
        } else {
            version = ApiEndpoints.getIndexMsg[1];
        }
        // hospitalNo defaults to an empty string and is filled only for hospitals other than
        // "chaoyang". For example, "chaoyang" sends hospitalNo "" with the default version, while
        // "beizhong" sends its real number with "2.0.2".
        String hospitalNo = "";
        if (!BusinessUtil.isHospital("chaoyang")) {
            hospitalNo = AppUtils.getHospitalNo2();
        }
        map.put("hospitalNo", hospitalNo);
        map.put("userId", userId);
        return OkGo.<BaseModel<List<IndexMsgVo>>>post(
                ApiEndpoints.getUrl(ApiEndpoints.getIndexMsg[0]))
                .headers("api-version", version)
                .upJson(RequestParams2.buildSignedJson(map))
                .converter(new ResponseConverter<BaseModel<List<IndexMsgVo>>>() {
                })
                .adapt(new ObservableBody<BaseModel<List<IndexMsgVo>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Sends a fixed status of "2" together with the dynamicId to the updateDynamicStatus endpoint
     * and parses the reply as a DynamicHr body.
     */
    public Observable<BaseModel<DynamicHr>> loadDynamicDetail(String dynamicId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", "2");
        map.put("dynamicId", dynamicId);
        return OkGo.<BaseModel<DynamicHr>>post(
                ApiEndpoints.getUrl(ApiEndpoints.updateDynamicStatus[0]))
                .headers("api-version", ApiEndpoints.updateDynamicStatus[1])
                .upJson(RequestParams2.buildSignedJson(map))
                .converter(new ResponseConverter<BaseModel<DynamicHr>>() {
                })
                .adapt(new ObservableBody<BaseModel<DynamicHr>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Signs the caller's map and posts it to the appointmentPay endpoint. Nothing is added here.
     */
    public Observable<BaseModel<WxPayInfo>> submitOrderRequest(HashMap<String, Object> map) {
        return OkGo.<BaseModel<WxPayInfo>>post(
                ApiEndpoints.getUrl(ApiEndpoints.appointmentPay[0]))
                .headers("api-version", ApiEndpoints.appointmentPay[1])
                .upJson(RequestParams2.buildSignedJson(map))
                .converter(new ResponseConverter<BaseModel<WxPayInfo>>() {
                })
                .adapt(new ObservableBody<BaseModel<WxPayInfo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Emits a Boolean body for the given serviceCode, built by buildServiceParams with the current
     * hospital number.
     */
    public Observable<BaseModel<Boolean>> checkService(String serviceCode) {
        return OkGo.<BaseModel<Boolean>>post(
                ApiEndpoints.getUrl(ApiEndpoints.checkHospitalAppService[0]))
                .headers("api-version", ApiEndpoints.checkHospitalAppService[1])
                .upJson(RequestParams2.buildSignedJson(buildServiceParams(serviceCode)))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                })
                .adapt(new ObservableBody<BaseModel<Boolean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Uses "appCode" alongside the fixed appVersion and plat values shared with the advert and
     * notice payloads.
     */
    private Map<String, Object> buildServiceParams(String serviceCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("appCode", "02110005_1");
        params.put("appVersion", "1.1.0");
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        params.put("plat", "AD");
        params.put("serviceCode", serviceCode);
        return params;
    }

    /**
     * Sends only the current hospital number, encrypted, and emits the full Response so the caller
     * can inspect the result beyond the body.
     */
    public Observable<Response<BaseModel<HospBindModeConfVo>>> loadHospBindMode() {
        return OkGo.<BaseModel<HospBindModeConfVo>>post(
                ApiEndpoints.getUrl(ApiEndpoints.hospBindMode[0]))
                .headers("api-version", ApiEndpoints.hospBindMode[1])
                .upJson(RequestParams2.buildEncryptedJson(buildHospitalNoParams()))
                .converter(new ResponseConverter<BaseModel<HospBindModeConfVo>>() {
                })
                .adapt(new ObservableResponse<BaseModel<HospBindModeConfVo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Encrypts the caller's map for the queryMedicalAssistantCount endpoint and emits the Response
     * wrapper around the parsed count.
     */
    public Observable<Response<BaseModel<QueryAntcount>>> queryAntCount(HashMap<String, Object> map) {
        return OkGo.<BaseModel<QueryAntcount>>post(
                ApiEndpoints.getUrl(ApiEndpoints.queryMedicalAssistantCount[0]))
                .headers("api-version", ApiEndpoints.queryMedicalAssistantCount[1])
                .upJson(RequestParams2.buildEncryptedJson(map))
                .converter(new ResponseConverter<BaseModel<QueryAntcount>>() {
                })
                .adapt(new ObservableResponse<BaseModel<QueryAntcount>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindLifecycle());
    }

    /**
     * Holds just hospitalNo, read at call time. It is used only by loadHospBindMode.
     */
    private Map<String, Object> buildHospitalNoParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        return params;
    }
}
