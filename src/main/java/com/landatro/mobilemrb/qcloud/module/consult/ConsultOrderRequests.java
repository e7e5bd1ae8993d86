/*
 * Sends the consultation-order HTTP calls and reports each result to a ResponseListener as three
 * values: a string tag, the server error code as text, and a payload. The calls cover remaining
 * time, attachments, the app token, first reply, cancellation, evaluation status, vote read and
 * save, and upper-limit status. Most operations have two variants. One is a RequestBuilder call
 * built from a path carrying a "##version##" marker plus an ApiEndpoints entry. The other is an
 * OkGo call that posts a signed or encrypted JSON map to ApiEndpoints.getUrl(entry[0]), puts
 * entry[1] in the api-version header, and delivers on the Android main thread. Both variants of an
 * operation report under the same tag, and most public methods read
 * ImLoginManager.publicParameters, so that object has to be populated before they run.
 */
package com.landatro.mobilemrb.qcloud.module.consult;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilemrb.qcloud.bean.ConsultOrder;
import com.landatro.mociremrb.bean.TokenVo;
import com.landatro.mobilemrb.qcloud.callback.ResponseListener;
import com.landatro.mobilemrb.qcloud.im.ImLoginManager;
import com.landatro.mobilemrb.rcloud.http.BaseEntry;
import com.landatro.mobilemrb.qcloud.net.http.RequestBuilder;
import com.landatro.mobilemrb.qcloud.net.http.ResultCallbackAdapter;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.lzy.okgo.OkGo;
import com.tencent.qcloud.tim.uikit.breastconsult.BreastConsultOrderVo;
import com.galritia.hybrid.bridge2.LoadingDialog;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Static methods only, with no fields, so nothing is kept between calls: every request rebuilds
 * its parameters from the arguments, preferences and publicParameters at the moment it is made.
 */
public class ConsultOrderRequests {

    /**
     * 获取剩余咨询时间
     */
    public static void queryRemainTime(final Context context, String consultBillId, final ResponseListener listener) {
        // The ticket is read from preferences at call time here, while most other methods in this
        // class take the ticket as an argument from the caller.
        String ticket = PreferenceStore.getInstance().getString("ticket","");
        // The names array and the values array here are parallel: position 0 pairs consultBillId
        // with its value, and so on through serviceCode. Adding a parameter therefore needs an
        // entry at the same index in both arrays. The ApiEndpoints.queryRemainTimeAndNumbers entry
        // is also used by queryFurtherRemainTime, so editing it affects both variants.
        RequestBuilder.create()
                .withContext(context)
                .withMethod("GET")
                .withBaseUrl("")
                .withPath("/consult/order/queryremaintimeandnumbers##1.0.0##")
                .withPathParams(ApiEndpoints.queryRemainTimeAndNumbers)
                .withParamNames(new String[]{"consultBillId", "ticket", "hospitalNo", "serviceCode"})
                .withParamValues(new String[]{consultBillId,ticket, AppUtils.getHospitalNo2(),
                        ImLoginManager.publicParameters.getServiceCode()})
                .execute(new ResultCallbackAdapter<BaseEntry>() {
                    @Override
                    public void onEntry(BaseEntry entry) {
                        // The data is forwarded as the raw string the adapter parsed into the
                        // entry, with no re-serialization.
                        String data = entry.getData();
                        // The int error code becomes text by string concatenation, so a code of 0
                        // reaches the listener as "0".
                        listener.onResponse("GetRemain", entry.getErrCode() + "", data);
                    }
                });
    }

    /**
     * 获取剩余咨询时间
     */
    public static void queryFurtherRemainTime(final Context context, String furthConsultOrderId, final ResponseListener listener) {
        // Uses the same preference-backed ticket as queryRemainTime, and additionally sends the
        // furthConsultOrderId argument in the JSON body.
        String ticket = PreferenceStore.getInstance().getString("ticket","");
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("ticket", ticket);
        requestMap.put("furthConsultOrderId", furthConsultOrderId);
        requestMap.put("hospitalNo", AppUtils.getHospitalNo2());
        // serviceCode is the fixed literal "10126" in this body, whereas the RequestBuilder
        // variant reads publicParameters.getServiceCode().
        requestMap.put("serviceCode", "10126");
        // consultBillId is taken from the shared IM login parameters at call time rather than from
        // an argument.
        requestMap.put("consultBillId", ImLoginManager.publicParameters.getConsultBillId());
        // Index 0 of the ApiEndpoints entry becomes the URL and index 1 the api-version header.
        // The map is passed through RequestParams2.buildSignedJson before upload. Work is
        // subscribed on the io scheduler and observed on the main thread, so the listener can
        // touch views directly.
        OkGo.<BaseModel<HashMap>>post(ApiEndpoints.getUrl(ApiEndpoints.queryRemainTimeAndNumbers[0]))
                .headers("api-version", ApiEndpoints.queryRemainTimeAndNumbers[1])
                .upJson(RequestParams2.buildSignedJson(requestMap))
                .converter(new ResponseConverter<BaseModel<HashMap>>() {
                })
                .adapt(new com.lzy.a.a.b_2<BaseModel<HashMap>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onNext(Object o) {
                        // Unchecked cast: BaseObserver's onNext receives Object, so the element
                        // type here depends on the converter's type parameter declared above.
                        BaseModel<HashMap> baseModel = (BaseModel<HashMap>) o;
                        handleModel(baseModel);
                    }

                    // Repackages the OkGo model as a BaseEntry so the listener sees the same
                    // code-and-string shape the RequestBuilder variant delivers under "GetRemain".
                    public void handleModel(BaseModel<HashMap> baseModel) {
                        BaseEntry entry=new BaseEntry();
                        // Integer.parseInt throws NumberFormatException for a null or non-numeric
                        // code, and in that case the listener below is not reached. Example: a
                        // code of "0" parses to 0 and is later reported as "0".
                        entry.setErrCode(Integer.parseInt(baseModel.getErrCode()));
                        // fastjson turns the HashMap back into JSON text. Example: a map holding
                        // key a with value 1 becomes the string {"a":1}, which matches the string
                        // payload of the other variant.
                        entry.setData(JSON.toJSONString(baseModel.getData()));
                        entry.setErrMsg(baseModel.getErrMsg());
                        listener.onResponse("GetRemain", entry.getErrCode()+"", entry.getData());
                    }

                    // Only delegates to BaseObserver and never notifies the listener, so a caller
                    // waiting on "GetRemain" receives no callback when the request fails.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 获取咨询单附件
     */
    public static void postOrderAttach(final Context context, String ticket, String furthConsultOrderId, final ResponseListener listener) {
        // In this body the ticket comes from the caller, but consultBillId comes from
        // publicParameters.
        HashMap<String, Object> orderAttachMap = new HashMap<>();
        orderAttachMap.put("ticket", ticket);
        orderAttachMap.put("furthConsultOrderId", furthConsultOrderId);
        orderAttachMap.put("serviceCode", "10126");
        orderAttachMap.put("consultBillId", ImLoginManager.publicParameters.getConsultBillId());
        // Uses the same ApiEndpoints entry as getOrderAttachList and converts the response into
        // BaseModel<ConsultOrder>.
        OkGo.<BaseModel<ConsultOrder>>post(ApiEndpoints.getUrl(ApiEndpoints.getAttachListByConsultBillId[0]))
                .headers("api-version", ApiEndpoints.getAttachListByConsultBillId[1])
                .upJson(RequestParams2.buildSignedJson(orderAttachMap))
                .converter(new ResponseConverter<BaseModel<ConsultOrder>>() {
                })
                .adapt(new com.lzy.a.a.b_2<BaseModel<ConsultOrder>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onNext(Object o) {
                        BaseModel<ConsultOrder> baseModel = (BaseModel<ConsultOrder>) o;
                        handleModel(baseModel);
                    }

                    public void handleModel(BaseModel<ConsultOrder> baseModel) {
                        BaseEntry entry=new BaseEntry();
                        entry.setErrCode(Integer.parseInt(baseModel.getErrCode()));
                        entry.setData(JSON.toJSONString(baseModel.getData()));
                        entry.setErrMsg(baseModel.getErrMsg());
                        // The ConsultOrder is serialized to JSON text for the listener, matching
                        // the string data that getOrderAttachList forwards under the same tag.
                        listener.onResponse("getOrderAttachByServer", entry.getErrCode()+"", JSON.toJSONString(baseModel.getData()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 根据咨询单id、票据获取附件列表
     */
    public static void getOrderAttachList(final Context context,  String ticket, String consultBillId,final ResponseListener listener) {
        // GET variant with path version 1.1.0. Unlike queryRemainTime, it sends no hospitalNo, and
        // its serviceCode comes from publicParameters.
        RequestBuilder.create()
                .withContext(context)
                .withMethod("GET")
                .withBaseUrl("")
                .withPath("/consult/order/getattachlistbyconsultbillid##1.1.0##")
                .withPathParams(ApiEndpoints.getAttachListByConsultBillId)
                .withParamNames(new String[]{"consultBillId", "ticket", "serviceCode"})
                .withParamValues(new String[]{consultBillId,ticket,ImLoginManager.publicParameters.getServiceCode()})
                .execute(new ResultCallbackAdapter<BaseEntry>() {
                    @Override
                    public void onEntry(BaseEntry entry) {
                        String data = entry.getData();
                        listener.onResponse("getOrderAttachByServer", entry.getErrCode() + "", data);
                    }
                });
    }



    /**
     * 获取appToken
     */
    public static void getAppToken(final Context context, final ResponseListener listener) {
        // app, plat and partner are sent both as query parameters and as headers, while format is
        // sent only as a header. This is the one method here that sends no ticket, hospitalNo or
        // consultBillId and does not read publicParameters.
        OkGo.<BaseModel<TokenVo>>get(ApiEndpoints.getUrl(ApiEndpoints.token[0]+"?app=YOUR_APP_CODE&plat=AD&partner=YOUR_PARTNER_ID"))
                .headers("app","YOUR_APP_CODE")
                .headers("plat","AD")
                .headers("partner","YOUR_PARTNER_ID")
                .headers("format","json")
                .converter(new ResponseConverter<BaseModel<TokenVo>>() {})
                .adapt(new com.lzy.a.a.b_2<BaseModel<TokenVo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onNext(Object o) {
                        BaseModel<TokenVo> baseModel = (BaseModel<TokenVo>) o;
                        handleModel(baseModel);
                    }

                    public void handleModel(BaseModel<TokenVo> baseModel) {
                        // Passes the model to BaseObserver.onNext before notifying the listener,
                        // whereas the first four handlers in this class skip the superclass.
                        super.onNext(baseModel);
                        // The error-code slot is an empty string, and the payload is the TokenVo
                        // object itself rather than JSON text, so a listener handling
                        // "GetAppToken" has to treat the third argument as that object.
                        listener.onResponse("GetAppToken", "", baseModel.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 提交首次回复
     */
    public static void requestFirstReply(final Context context,  String ticket, String consultBillId, final ResponseListener listener) {
        // POST variant; only the outcome code matters to its caller, since no data is forwarded.
        RequestBuilder.create()
                .withContext(context)
                .withMethod("POST")
                .withBaseUrl("")
                .withPath("/consult/order/firstreply##1.0.0##")
                .withPathParams(ApiEndpoints.firstReply)
                .withParamNames(new String[]{"consultBillId", "ticket", "hospitalNo", "serviceCode"})
                .withParamValues(new String[]{consultBillId,ticket, AppUtils.getHospitalNo2(),
                        ImLoginManager.publicParameters.getServiceCode()})
                .execute(new ResultCallbackAdapter<BaseEntry>() {
                    @Override
                    public void onEntry(BaseEntry entry) {
                        // The payload is always an empty string, so listeners for
                        // "firstReplyToServer" can rely only on the code.
                        listener.onResponse("firstReplyToServer", entry.getErrCode() + "", "");
                    }
                });
    }

    /**
     * 提交首次回复
     */
    public static void postFirstReply(final Context context,  String ticket, String consultBillId, final ResponseListener listener) {
        // The caller's ticket is sent, while serviceCode and consultBillId are filled in from a
        // literal and from publicParameters.
        HashMap<String, Object> postFirstReplyMap = new HashMap<>();
        postFirstReplyMap.put("ticket", ticket);
        postFirstReplyMap.put("hospitalNo", AppUtils.getHospitalNo2());
        postFirstReplyMap.put("serviceCode", "10126");
        postFirstReplyMap.put("consultBillId", ImLoginManager.publicParameters.getConsultBillId());
        OkGo.<BaseModel<String>>post(ApiEndpoints.getUrl(ApiEndpoints.firstReply[0]))
                .headers("api-version", ApiEndpoints.firstReply[1])
                .upJson(RequestParams2.buildSignedJson(postFirstReplyMap))
                .converter(new ResponseConverter<BaseModel<String>>() {})
                .adapt(new com.lzy.a.a.b_2<BaseModel<String>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onNext(Object o) {
                        BaseModel<String> baseModel = (BaseModel<String>) o;
                        handleModel(baseModel);
                    }

                    // Only the error code and message are copied; the listener receives the code
                    // and an empty payload, just as the RequestBuilder variant delivers.
                    public void handleModel(BaseModel<String> baseModel) {
                        BaseEntry entry=new BaseEntry();
                        entry.setErrCode(Integer.parseInt(baseModel.getErrCode()));
                        entry.setErrMsg(baseModel.getErrMsg());
                        listener.onResponse("firstReplyToServer", entry.getErrCode()+"", "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }



    /**
     * 取消订单
     */
    public static void postCancelOrder(final Context context, String userId, final String consultBillId, String reason, final ResponseListener listener) {
        // This body carries only userId, reason and consultBillId. cancelOrderWithToast posts to
        // the same cancelConsult endpoint but also adds ticket, hospitalNo and serviceCode.
        HashMap<String, Object> cancelOrderMap = new HashMap<>();
        cancelOrderMap.put("userId", userId);
        cancelOrderMap.put("reason", reason);
        cancelOrderMap.put("consultBillId", ImLoginManager.publicParameters.getConsultBillId());
        OkGo.<BaseModel<String>>post(ApiEndpoints.getUrl(ApiEndpoints.cancelConsult[0]))
                .headers("api-version", ApiEndpoints.cancelConsult[1])
                .upJson(RequestParams2.buildSignedJson(cancelOrderMap))
                .converter(new ResponseConverter<BaseModel<String>>() {})
                .adapt(new com.lzy.a.a.b_2<BaseModel<String>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onNext(Object o) {
                        BaseModel<String> baseModel = (BaseModel<String>) o;
                        handleModel(baseModel);
                    }

                    public void handleModel(BaseModel<String> baseModel) {
                        BaseEntry entry=new BaseEntry();
                        entry.setErrCode(Integer.parseInt(baseModel.getErrCode()));
                        entry.setErrMsg(baseModel.getErrMsg());
                        // The payload is the reason argument captured by the closure, not server
                        // data, so the listener learns which reason was submitted next to the
                        // returned code.
                        listener.onResponse("isCancelOrder", entry.getErrCode()+"", reason);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 取消咨询单
     */
    public static void requestCancelConsult(Context context,  String ticket, String userId, String consultBillId, String reason, ResponseListener listener) {
        // POST variant with path version 1.1.1. The names and values arrays line up index by
        // index: userId, consultBillId, reason, ticket.
        RequestBuilder.create().withContext(context)
                .withMethod("POST")
                .withBaseUrl("")
                .withPath("/consult/order/cancelconsult##1.1.1##")
                .withPathParams(ApiEndpoints.cancelConsult)
                .withParamNames(new String[]{"userId", "consultBillId", "reason", "ticket"})
                .withParamValues(new String[]{userId, consultBillId, reason, ticket})
                .execute(new ResultCallbackAdapter<BaseEntry>() {
                    @Override
                    public void onEntry(BaseEntry entry) {
                        // As in postCancelOrder, the submitted reason is echoed as the payload
                        // under "isCancelOrder".
                        listener.onResponse("isCancelOrder", entry.getErrCode() + "", reason);
                    }
                });
    }

    /**
     * 查询评价状态
     */
    public static void postVoteStatus(final Context context,  String ticket, String userId, String consultBillId, final ResponseListener listener) {
        // The JSON body for the evaluation-status query includes the fixed appCode and serviceCode
        // literals next to the caller's ticket.
        HashMap<String, Object> voteMap = new HashMap<>();
        voteMap.put("ticket", ticket);
        voteMap.put("hospitalNo", AppUtils.getHospitalNo2());
        voteMap.put("appCode", "YOUR_APP_CODE");
        voteMap.put("serviceCode", "10126");
        voteMap.put("consultBillId", ImLoginManager.publicParameters.getConsultBillId());
        voteMap.put("consultTypeId", userId);
        // Uses the isOpenEvaluate endpoint entry, which is the same one the isOpenEvaluate method
        // uses, and both report under "isVoteByServer".
        OkGo.<BaseModel<String>>post(ApiEndpoints.getUrl(ApiEndpoints.isOpenEvaluate[0]))
                .headers("api-version", ApiEndpoints.isOpenEvaluate[1])
                .upJson(RequestParams2.buildSignedJson(voteMap))
                .converter(new ResponseConverter<BaseModel<String>>() {})
                .adapt(new com.lzy.a.a.b_2<BaseModel<String>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onNext(Object o) {
                        BaseModel<String> baseModel = (BaseModel<String>) o;
                        handleModel(baseModel);
                    }


                    public void handleModel(BaseModel<String> baseModel) {
                        BaseEntry entry=new BaseEntry();
                        entry.setErrCode(Integer.parseInt(baseModel.getErrCode()));
                        // The data is already a String in this model, so it is copied through
                        // unchanged; no fastjson step is needed.
                        entry.setData(baseModel.getData());
                        entry.setErrMsg(baseModel.getErrMsg());
                        listener.onResponse("isVoteByServer",entry.getErrCode()+"" ,entry.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 取消订单接口，带提示
     */
    public static void cancelOrderWithToast(final Activity activity, String ticket, String userId, final String reason, final ResponseListener listener) {
        // Carries the fullest cancellation body in this class: ticket, hospitalNo, userId,
        // serviceCode, consultBillId and reason.
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("ticket", ticket);
        requestMap.put("hospitalNo", AppUtils.getHospitalNo2());
        requestMap.put("userId", userId);
        requestMap.put("serviceCode", "10126");
        requestMap.put("consultBillId", ImLoginManager.publicParameters.getConsultBillId());
        requestMap.put("reason", reason);
        // Subscribes with LoadingObserver, which is constructed from an Activity, and that is why
        // this method takes an Activity instead of a Context.
        OkGo.<BaseModel<String>>post(ApiEndpoints.getUrl(ApiEndpoints.cancelConsult[0]))
                .headers("api-version", ApiEndpoints.cancelConsult[1])
                .upJson(RequestParams2.buildSignedJson(requestMap))
                .converter(new ResponseConverter<BaseModel<String>>() {})
                .adapt(new com.lzy.a.a.b_2<BaseModel<String>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver(activity) {
                    @Override
                    public void onNext(Object o) {
                        BaseModel<String> baseModel = (BaseModel<String>) o;
                        handleModel(baseModel);
                    }

                    // Calls the superclass onNext first, then shows a toast and notifies the
                    // listener only when isDataRight() holds. When it does not hold, the listener
                    // receives nothing.
                    public void handleModel(BaseModel<String> baseModel) {
                        super.onNext(baseModel);
                        if (baseModel.isDataRight()) {

                            ToastUtils.show("取消成功");
                            listener.onResponse("isCancelOrder",baseModel.getErrCode() + "", reason);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * GET variant; serviceCode comes from the caller and appCode is a literal. The names and
     * values arrays pair up by position starting with hospitalNo.
     */
    public static void isOpenEvaluate(Context context, String ticket, String consultBillId, String serviceCode, final ResponseListener listener) {
        String hospitalNo = AppUtils.getHospitalNo2();
        RequestBuilder.create()
                .withContext(context)
                .withMethod("GET")
                .withBaseUrl("")
                .withPath("/consult/order/isopenevaluate##1.0.0##")
                .withPathParams(ApiEndpoints.isOpenEvaluate)
                .withParamNames(new String[]{"hospitalNo", "ticket", "appCode", "consultBillId",
                        "serviceCode"})
                .withParamValues(new String[]{hospitalNo, ticket, "YOUR_APP_CODE", consultBillId, serviceCode})
                .execute(new ResultCallbackAdapter<BaseEntry>() {
                    @Override
                    public void onEntry(BaseEntry entry) {
                        String data = entry.getData();
                        listener.onResponse("isVoteByServer", entry.getErrCode() + "", data);
                    }
                });

    }

    /**
     * 达到上限时更新咨询单状态
     */
    public static void updateStatusByUpperLimit(final Context context, String ticket, String serviceCode, String consultBillId,String upperLimitType, final ResponseListener listener) {
        // The upperLimitType argument is forwarded unchanged, and the caller's serviceCode is
        // sent. The result is reported with an empty payload.
        RequestBuilder.create()
                .withContext(context)
                .withMethod("POST")
                .withBaseUrl("")
                .withPath("/consult/order/updatesatusbyupperlimit##1.0.0##")
                .withPathParams(ApiEndpoints.updateStatusByUpperLimit)
                .withParamNames(new String[]{"consultBillId", "upperLimitType", "ticket", "hospitalNo", "serviceCode"})
                .withParamValues(new String[]{consultBillId,upperLimitType, ticket, AppUtils.getHospitalNo2(), serviceCode})
                .execute(new ResultCallbackAdapter<BaseEntry>() {
                    @Override
                    public void onEntry(BaseEntry entry) {
                        listener.onResponse("remainFinishToServer", entry.getErrCode() + "", "");
                    }
                });
    }

    /**
     * 达到上限时更新咨询单状态
     */
    public static void postRemainFinish(final Context context, String ticket, String serviceCode, String consultBillId, String upperLimitType, final ResponseListener listener) {
        // OkGo variant of updateStatusByUpperLimit. Its body sends the literal "10126" as
        // serviceCode and takes consultBillId from publicParameters.
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("ticket", ticket);
        requestMap.put("hospitalNo", AppUtils.getHospitalNo2());
        requestMap.put("serviceCode", "10126");
        requestMap.put("upperLimitType", upperLimitType);
        requestMap.put("consultBillId", ImLoginManager.publicParameters.getConsultBillId());
        OkGo.<BaseModel<String>>post(ApiEndpoints.getUrl(ApiEndpoints.updateStatusByUpperLimit[0]))
                .headers("api-version", ApiEndpoints.updateStatusByUpperLimit[1])
                .upJson(RequestParams2.buildSignedJson(requestMap))
                .converter(new ResponseConverter<BaseModel<String>>() {})
                .adapt(new com.lzy.a.a.b_2<BaseModel<String>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onNext(Object o) {
                        BaseModel<String> baseModel = (BaseModel<String>) o;
                        handleModel(baseModel);
                    }

                    // The data is copied into the entry, but the listener is given an empty
                    // payload, the same as the RequestBuilder variant under
                    // "remainFinishToServer".
                    public void handleModel(BaseModel<String> baseModel) {
                        BaseEntry entry=new BaseEntry();
                        entry.setErrCode(Integer.parseInt(baseModel.getErrCode()));
                        entry.setData(baseModel.getData());
                        entry.setErrMsg(baseModel.getErrMsg());
                        listener.onResponse("remainFinishToServer", entry.getErrCode()+"", "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 获取评价内容
     */
    public static void postVoteInfo(final Context context, String ticket, String serviceCode, String consultBillId, final ResponseListener listener) {
        // The loading dialog is created before the request starts, so the show and dismiss
        // callbacks below all refer to this single instance.
        final LoadingDialog progress = LoadingDialog.create(context, "正在加载...");
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("ticket", ticket);
        requestMap.put("serviceCode", "10126");
        requestMap.put("consultBillId", ImLoginManager.publicParameters.getConsultBillId());
        OkGo.<BaseModel<HashMap>>post(ApiEndpoints.getUrl(ApiEndpoints.getVoteByConsultId[0]))
                .headers("api-version", ApiEndpoints.getVoteByConsultId[1])
                .upJson(RequestParams2.buildSignedJson(requestMap))
                .converter(new ResponseConverter<BaseModel<HashMap>>() {})
                .adapt(new com.lzy.a.a.b_2<BaseModel<HashMap>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onNext(Object o) {
                        BaseModel<HashMap> baseModel = (BaseModel<HashMap>) o;
                        handleModel(baseModel);
                    }

                    // RxJava calls onSubscribe before any onNext or onError, so the dialog is
                    // already showing before either dismiss path runs.
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Guards against LoadingDialog.create returning null; the dismiss calls
                        // below receive the same reference without a check.
                        if (progress != null) {
                            LoadingDialog.showDialog(progress);
                        }
                    }

                    // The dialog is dismissed before the listener is notified, so the listener can
                    // open other UI. The payload is fastjson text of the returned map.
                    public void handleModel(BaseModel<HashMap> baseModel) {
                        LoadingDialog.dismissDialog(progress);
                        String data = JSON.toJSONString(baseModel.getData());
                        listener.onResponse("getVoteByServer", baseModel.getErrCode() + "", data);

                    }

                    // The error path also dismisses the dialog, so a failed request does not leave
                    // it on screen, although the listener is not called.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingDialog.dismissDialog(progress);
                    }
                });
    }

    /**
     * 根据咨询单ID获取评论内容
     */
    public static void getVoteByConsultId(Context context, String ticket, String consultBillId, String serviceCode, final ResponseListener listener) {
        // GET variant of postVoteInfo with its own dialog. It is dismissed in onEntry and onError,
        // and the result is reported under the same "getVoteByServer" tag.
        final LoadingDialog progress = LoadingDialog.create(context, "正在加载...");
        RequestBuilder.create()
                .withContext(context)
                .withMethod("GET")
                .withBaseUrl("")
                .withPath("/consult/order/getvotebyconsultid##1.0.0##")
                .withPathParams(ApiEndpoints.getVoteByConsultId)
                .withParamNames(new String[]{"consultBillId", "ticket", "serviceCode"})
                .withParamValues(new String[]{consultBillId,ticket, serviceCode})
                .execute(new ResultCallbackAdapter<BaseEntry>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (progress != null) {
                            LoadingDialog.showDialog(progress);
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        LoadingDialog.dismissDialog(progress);
                    }

                    // The dialog is dismissed before the raw data string is handed to the
                    // listener.
                    @Override
                    public void onEntry(BaseEntry entry) {
                        LoadingDialog.dismissDialog(progress);
                        String data = entry.getData();
                        listener.onResponse("getVoteByServer", entry.getErrCode() + "", data);
                    }
                });
    }

    /**
     * 提交评价
     */
    public static void saveVoteAndGet(final Context context, String ticket, String serviceCode, StringEntity entity, HashMap<String, Object> requestMap, final ResponseListener listener) {
        // The JSON body is built only from the caller's requestMap after
        // RequestParams2.buildSignedJson, so the caller must put every field the save endpoint
        // expects into that map.
        final LoadingDialog progress = LoadingDialog.create(context, "正在加载...");
        OkGo.<BaseModel<String>>post(ApiEndpoints.getUrl(ApiEndpoints.saveVote[0]))
                .headers("api-version", ApiEndpoints.saveVote[1])
                .upJson(RequestParams2.buildSignedJson(requestMap))
                .converter(new ResponseConverter<BaseModel<String>>() {})
                .adapt(new com.lzy.a.a.b_2<BaseModel<String>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onNext(Object o) {
                        BaseModel<String> baseModel = (BaseModel<String>) o;
                        handleModel(baseModel);
                    }

                    // The dialog is shown when the subscription starts, which pairs it with the
                    // dismissals in handleModel and onError.
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (progress != null) {
                            LoadingDialog.showDialog(progress);
                        }
                    }

                    public void handleModel(BaseModel<String> baseModel) {
                        LoadingDialog.dismissDialog(progress);

                        String data = baseModel.getData();
                        // When isDataRight() holds, "saveVoteRToServer" is sent first, and then
                        // "getVoteByServer" follows unconditionally. A successful save therefore
                        // produces two callbacks in that order, and any other result produces one.
                        if (baseModel.isDataRight()) {

                            listener.onResponse("saveVoteRToServer", baseModel.getErrCode() + "", "");
                        }
                        // The string data returned by the save is forwarded under the vote-content
                        // tag, so listeners for "getVoteByServer" also hear from saves.
                        listener.onResponse("getVoteByServer", baseModel.getErrCode() + "", data);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingDialog.dismissDialog(progress);
                    }
                });
    }

    /**
     * 提交评价
     */
    public static void saveVoteByForm(final Context context, String ticket, String serviceCode, StringEntity entity, HashMap<String, Object> requestMap
            , final ResponseListener listener) {
        // Form variant of the vote save: the StringEntity is sent as the request body, and the
        // caller's requestMap is sent as headers instead of being signed into JSON.
        final LoadingDialog progress= LoadingDialog.create(context, "正在加载...");
        RequestBuilder.create()
                .withContext(context)
                .withMethod("POST")
                .withBody(entity)
                .withBaseUrl("")
                .withHeaders(requestMap)
                .withPath("/consult/order/savevote##1.0.0##")
                .withPathParams(ApiEndpoints.saveVote)
                .withParamNames(new String[]{"ticket", "hospitalNo", "serviceCode"})
                .withParamValues(new String[]{ticket, AppUtils.getHospitalNo2(), serviceCode})
                .execute(new ResultCallbackAdapter<BaseEntry>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (progress != null) {
                            LoadingDialog.showDialog(progress);
                        }
                    }

                    // Dismisses the dialog when the adapter reports success, after the superclass
                    // handling has run.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString, BaseEntry parsed) {
                        super.onSuccess(statusCode, headers, responseString, parsed);
                        LoadingDialog.dismissDialog(progress);
                    }

                    @Override
                    public void onEntry(BaseEntry entry) {
                        // Only error code 0 produces a callback; any other code is passed over
                        // silently, and no vote-content callback is sent here.
                        if (entry.getErrCode() == 0) {

                            listener.onResponse("saveVoteRToServer", entry.getErrCode() + "", "");
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        LoadingDialog.dismissDialog(progress);
                    }
                });
    }


    /**
     * 根据咨询单ID获取咨询单附件
     */
    public static void fetchConsultOrderAttachById(final Context context,  String consultBillId,
                                                   final ResponseListener listener) {
        // Posts the body built by buildConsultAttachParams to the queryWaitBreastOrder endpoint,
        // and reports under the same tag as fetchConsultOrderAttach even though the endpoint
        // differs.
        OkGo.<BaseModel<BreastConsultOrderVo>>post(ApiEndpoints.getUrl(ApiEndpoints.queryWaitBreastOrder[0]))
                .headers("api-version", ApiEndpoints.queryWaitBreastOrder[1])
                .upJson(RequestParams2.buildSignedJson(buildConsultAttachParams(consultBillId)))
                .converter(new ResponseConverter<BaseModel<BreastConsultOrderVo>>() {
                })
                .adapt(new com.lzy.a.a.b_2<BaseModel<BreastConsultOrderVo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onNext(Object o) {
                        BaseModel<BreastConsultOrderVo> baseModel = (BaseModel<BreastConsultOrderVo>) o;
                        handleModel(baseModel);
                    }

                    // Passes the model to BaseObserver first, then notifies the listener only when
                    // isDataRight() holds. The payload is the BreastConsultOrderVo object itself,
                    // not JSON text.
                    public void handleModel(BaseModel<BreastConsultOrderVo> baseModel) {
                        super.onNext(baseModel);
                        if (baseModel.isDataRight()) {
                            if (baseModel != null) {
                            listener.onResponse("getConsultOrderAttachByServer", baseModel.getErrCode() + "", baseModel.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Builds the body for fetchConsultOrderAttachById. It uses serviceCode "10125", which differs
     * from the "10126" used elsewhere, and takes consultBillId from the argument rather than from
     * publicParameters.
     */
    private static Map<String, Object> buildConsultAttachParams(String consultBillId) {
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("serviceCode", "10125");
        requestMap.put("consultBillId", consultBillId);
        requestMap.put("hospitalNo", AppUtils.getHospitalNo2());
        return requestMap;
    }

    /**
     * 获取咨询单附件
     */
    public static void fetchConsultOrderAttach(final Context context, final ResponseListener listener) {
        // Uses RequestParams2.buildEncryptedJson where the other OkGo calls use buildSignedJson.
        // It posts to the same attachment endpoint as postOrderAttach.
        OkGo.<BaseModel<ConsultOrder>>post(ApiEndpoints.getUrl(ApiEndpoints.getAttachListByConsultBillId[0]))
                .headers("api-version", ApiEndpoints.getAttachListByConsultBillId[1])
                .upJson(RequestParams2.buildEncryptedJson(buildHospitalParams()))
                .converter(new ResponseConverter<BaseModel<ConsultOrder>>() {
                })
                .adapt(new com.lzy.a.a.b_2<BaseModel<ConsultOrder>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onNext(Object o) {
                        BaseModel<ConsultOrder> baseModel = (BaseModel<ConsultOrder>) o;
                        handleModel(baseModel);
                    }

                    // When isDataRight() holds, the ConsultOrder object is sent as the payload
                    // under "getConsultOrderAttachByServer". postOrderAttach instead sends JSON
                    // text under a different tag.
                    public void handleModel(BaseModel<ConsultOrder> baseModel) {
                        super.onNext(baseModel);
                        if (baseModel.isDataRight()) {

                            listener.onResponse("getConsultOrderAttachByServer", baseModel.getErrCode() + "", baseModel.getData());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * The values are read when fetchConsultOrderAttach runs, so they reflect publicParameters as
     * they stand at that moment.
     */
    private static Map<String, Object> buildHospitalParams() {
        HashMap<String, Object> requestMap = new HashMap<>();
        // serviceCode is "10219", and hospitalNo comes from ImLoginManager.publicParameters, where
        // most other requests use AppUtils.getHospitalNo2(). consultBillId is also taken from
        // publicParameters.
        requestMap.put("serviceCode", "10219");
        requestMap.put("hospitalNo", ImLoginManager.publicParameters.getHospitalNo());
        requestMap.put("consultBillId", ImLoginManager.publicParameters.getConsultBillId());
        return requestMap;
    }

}
