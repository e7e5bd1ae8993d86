/*
 * Runs the patient's check-in ("报到") for an online follow-up consultation. checkHomeReport asks
 * the server for the earliest pending order and, if one comes back, shows a dialog whose button
 * calls confirmReport. The report's result code then picks a path: success goes to
 * handleReportResult, which opens either a React Native screen or a private RongCloud chat.
 * Failure codes open the failure dialog, whose options retry, switch to self-pay or cancel the
 * order through cancelConsult, and tip codes show a one-button message. Every request runs on an
 * io thread and delivers on the main thread, which is why dialogs can be built inside the
 * callbacks.
 */
package com.landatro.mobilemrb.rcloud.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.R;
import com.landatro.mobilemrb.rcloud.session.ConsultSessionManager;
import com.landatro.mobilemrb.rcloud.callback.ActionCallback;
import com.landatro.mobilemrb.rcloud.service.SelfPayRequester;
import com.landatro.mobilemrb.rcloud.message.TipsMessage;
import com.landatro.mobilemrb.rcloud.model.HomeReportVto;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;
import com.lzy.a.a.b_2;
import com.lzy.okgo.OkGo;
import com.zhuxing.baseframe.utils.AppInfoUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.HashMap;

public class ConsultReportHelper {

    /**
     * Each dialog is kept in a field so that its own click listeners can dismiss it; those
     * listeners exist before build() returns, but they read the field only when clicked, after it
     * has been assigned.
     */
    CustomDialog reportFailureDialog;
    CustomDialog permissionDialog;
    CustomDialog homeReportDialog;
    private CustomDialog messageDialog;

    /**
     * The code argument only reaches configureFailureDialog. The retry option just closes the
     * dialog, while the other two options close it and then hand control on.
     */
    public void showReportFailureDialog(Context context, String code, String consultId, SelfPayRequester.SelfPayCallback callback) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context).setCustomView(LayoutInflater.from(context).inflate
                (R.layout.custom_dialog_reportfailure, null, false))
                .setViewClickListener(R.id.option_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //再次测试
                        if (null != reportFailureDialog) {
                            reportFailureDialog.dismiss();
                        }
                    }
                })
                .setViewClickListener(R.id.option_pay_own, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //自费支付
                        if (null != reportFailureDialog) {
                            reportFailureDialog.dismiss();
                        }
                        // What follows the switch to self-pay, including whether
                        // callback.onConfirm runs, is decided inside SelfPayRequester; in
                        // handleSpecialError, onConfirm continues as a successful report.
                        new SelfPayRequester().changeToSelfPay(consultId, context, callback);
                    }
                }).setViewClickListener(R.id.option_cancle_payment, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消支付
                        if (null != reportFailureDialog) {
                            reportFailureDialog.dismiss();
                        }
                        // No request is made here; the caller's onCancel decides what cancelling
                        // means, and handleSpecialError cancels the order through cancelConsult.
                        callback.onCancel();
                    }
                });
        configureFailureDialog(code, builder);
        reportFailureDialog = builder.build();
        reportFailureDialog.show();
    }

    /**
     * Ignores code and makes the retry option visible, so it shows for every failure code.
     */
    private void configureFailureDialog(String code, CustomDialog.Builder builder) {
        //再次尝试报到
        builder.setViewVisibility(R.id.option_again, View.VISIBLE);
    }

    /**
     * Cancel closes the dialog, toasts the warning that background audio/video and lock-screen
     * answering may suffer, then runs callback. Confirm opens the settings intent from
     * FloatingWindowHelper with request code 2000, so the outcome arrives in the activity's
     * onActivityResult and callback is not run on that path.
     */
    public void showPermissionDialog(AisAppPubService pubService, Activity context, ActionCallback callback) {
        String featureName = FloatingWindowHelper.buildLabel("悬浮窗");
        final String message = String.format("您没有打开%s权限,可能会影响音视频后台和锁屏接听!", featureName);
        String str = String.format("\"%s\"需要您在设置中打开%s权限", AppInfoUtils.getAppName(), featureName);
        permissionDialog = new CustomDialog.Builder(context).setCustomView(LayoutInflater.from(context).inflate
                (R.layout.dialog_custom_layout, null, false))
                .setViewClickListener(R.id.cancle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != permissionDialog) {
                            permissionDialog.dismiss();
                            ToastUtils.show(message);
                            callback.run();
                        }
                    }
                })
                .setViewText(R.id.message, str)
                .setViewClickListener(R.id.ensure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != permissionDialog) {
                            permissionDialog.dismiss();
                            Intent intent = FloatingWindowHelper.getInstance().buildPermissionIntent(context);
                            // buildPermissionIntent may return null, and then the dialog just
                            // closes with nothing started.
                            if (null != intent) {
                                context.startActivityForResult(intent, 2000);
                            }
                        }
                    }
                })
                .setViewTextSize(R.id.message, 18)
                .setViewText(R.id.cancle, "取消")
                .setViewText(R.id.ensure, "确认")
                .setViewVisibility(R.id.title, View.GONE)
                .build();

        permissionDialog.show();
    }

    /**
     * Returns without sending anything when there is no current user, the user id is empty or the
     * hospital number is empty.
     */
    public void checkHomeReport(final Activity activity) {
        HashMap<String, Object> params = new HashMap<>();
        if (AppCache.getInstance().getCurrentUser() == null) {
            return;
        }
        String patientId = AppCache.getInstance().getCurrentUser().getUserId();
        if (StringUtils.isEmpty(patientId))
            return;
        if (StringUtils.isEmpty(AppUtils.getHospitalNo2()))
            return;

        params.put("pUserId", patientId);
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        // Element 0 of the endpoint array is resolved to the URL and element 1 is sent as the
        // api-version header; the body is the params map passed through
        // RequestParams2.buildSignedJson.
        OkGo.<BaseModel<HomeReportVto>>post(ApiEndpoints.getUrl(ApiEndpoints.getPeriodEarliestFurthOrderPatient[0]))
                .headers("api-version", ApiEndpoints.getPeriodEarliestFurthOrderPatient[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<HomeReportVto>>() {
                })
                .adapt(new b_2<BaseModel<HomeReportVto>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BaseModel<HomeReportVto>>(activity) {
                    @Override
                    public void onNext(BaseModel<HomeReportVto> model) {
                        super.onNext(model);
                        // The prompt appears only when the response is valid, carries data and
                        // that data has a non-empty furthConsultOrderId; any other response shows
                        // nothing.
                        if (model.isDataRight() && null != model.getData() && !StringUtils.isEmpty(model.getData().getFurthConsultOrderId())) {
                            // The dialog is built once per helper instance and reused by later
                            // checks.
                            if (null == homeReportDialog) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(activity)
                                        .setCustomView(LayoutInflater.from(activity).inflate(
                                                R.layout.dialog_homereport_layout, null, false))
                                        .setViewText(R.id.message, "message")
                                        .setViewText(R.id.message, "      您有待就诊的在线复诊预约，请点击报到并进入诊室按钮，并准备一个网络畅通，安静的环境；\n" +
                                                "到号后医生会主动给您发起视频，为避免过号，请留意接听。")
                                        .setViewClickListener(R.id.single_ensure, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Closing the prompt first means it is gone before
                                                // the report request starts.
                                                homeReportDialog.dismiss();
                                                ConsultReportHelper.this.confirmReport(activity, model.getData());
                                            }
                                        }).setCanceledOnTouchOutside(true)
                                        .setCancelable(true);
                                homeReportDialog = builder.build();
                            }
                            homeReportDialog.dismiss();
                            homeReportDialog.show();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    /**
     * Dereferences getCurrentUser() without a check, relying on checkHomeReport having found a
     * user. The api-version header here is the fixed "2.0.6" rather than a value from the endpoint
     * array.
     */
    private void confirmReport(Activity context, HomeReportVto vto) {
        String patientId = AppCache.getInstance().getCurrentUser().getUserId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("furthConsultOrderId", vto.getFurthConsultOrderId());
        params.put("userId", patientId);
        OkGo.<BaseModel<String>>post(ApiEndpoints.getUrl(ApiEndpoints.furthConsultReport[0]))
                .headers("api-version", "2.0.6")
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<String>>() {
                })
                .adapt(new b_2<BaseModel<String>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BaseModel<String>>(context) {
                    @Override
                    public void onNext(BaseModel<String> model) {
                        super.onNext(model);
                        // Codes are tested in order: "0", then the ConsultTypeUtils error set,
                        // then its tip set, then "2118". A code in either set never reaches the
                        // "2118" test, and a code matching none of them shows nothing here.
                        if (model.getErrCode().equals("0")) {
                            handleReportResult(context, vto);
                        } else if (ConsultTypeUtils.isReportErrorCode(model.getErrCode())) {
                            handleSpecialError(model, context, vto);
                        } else if (ConsultTypeUtils.isReportTipCode(model.getErrCode())) {
                            showMessageDialog(context, false, model.getErrMsg());
                        }  else if (model.getErrCode().equals("2118")) {
                            showMessageDialog(context, false, "请于就诊当天报到");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    /**
     * Passing false gives an empty title, not a null one, so CustomDialog.applyViews still writes
     * it and blanks the title view. Each call replaces messageDialog, so dismissMessageDialog
     * closes whichever dialog was created last.
     */
    private void showMessageDialog(Activity context, boolean isTitle, String message) {
        String title = isTitle ? "报到成功" : "";
        messageDialog = new CustomDialog.Builder(context)
                .setMessage(message)
                .setSingleButton("我知道了", view -> dismissMessageDialog(view))
                .setTitle(title)
                .buildSingleButtonDialog();
        messageDialog.show();
    }

    private void dismissMessageDialog(View view) {
        messageDialog.dismiss();
    }

    /**
     * Writes "10049" under "revistSeviceCode" in PreferenceStore before either branch runs.
     */
    private void handleReportResult(Activity context, HomeReportVto vto) {
        //报到成功：来源类型为4时进入ReactNative页面，否则进入与医生的单聊
        PreferenceStore.getInstance().put("revistSeviceCode", "10049");
        // The React Native path needs sourceType "4" and an arrival flag that is either empty or
        // "1". For example, sourceType "4" with flag "0" falls through to the chat branch.
        if (!StringUtils.isEmpty(vto.getSourceType()) && "4".equals(vto.getSourceType()) && (StringUtils.isEmpty(vto.getArrivalVisitFlg()) || "1".equals(vto.getArrivalVisitFlg()))) {
            RongCloudHelper.resetExtensionModules();
            // The activity class is looked up by name, and any instance already on ActivityStack
            // is finished first. A missing class only prints the stack trace, leaving the user on
            // the current screen.
            try {
                Class c = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                ActivityStack.getInstance().finishClass(c);
                Intent i = new Intent(context, c);
                // The static field and the "fromHomeReport" preference are both written before
                // startActivity, so they are in place when the new screen starts.
                com.landatro.mociremrb.common.RequestParams2.valueOne = "InternetHospital";
                PreferenceStore.getInstance().put("fromHomeReport", "1");
                context.startActivity(i);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            // The doctor id is the conversation target for both the local tip and
            // startConsultChat; without it, only a "数据错误" (data error) toast is shown.
            if (!StringUtils.isEmpty(vto.getdUserId())) {
                // The tip carries buildExtraJson with type "20", flag "0", text saying the user
                // checked in successfully, and the order id as objectId; neither optional field is
                // sent.
                RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, vto.getdUserId(), TipsMessage.class,
                        buildExtraJson("20", "0", "用户已成功报到", null, null, vto.getFurthConsultOrderId()), false);
                // cancelConsult posts the same ResultBean(13, "") event after a successful
                // cancellation.
                RxBus.getInstance().post(new ResultBean(13, ""));
                MyConsult myConsult = new MyConsult();
                myConsult.setConsultBillId(vto.getFurthConsultOrderId());
                myConsult.setActivityType(5);
                myConsult.setdUserId(vto.getdUserId());
                startConsultChat(context, myConsult);
            } else {
                ToastUtils.show("数据错误");
            }
        }
    }

    /**
     * Builds a two-level envelope whose values are JSON strings, not nested objects. "content"
     * holds type, flag, tips and, when they are non-empty, extras and extraParam; "extra" holds
     * the hospital number, the fixed app and service codes, and consultId as objectId. For
     * example, ("20","0","t",null,null,"A1") gives content text with only type, flag and tips, and
     * extra text whose objectId is "A1".
     */
    private String buildExtraJson(String type, String flag, String tips, String extras, String extraParam, String consultId) {
        JSONObject extra = new JSONObject();
        JSONObject content = new JSONObject();
        content.put("type", type);
        content.put("flag", flag);
        content.put("tips", tips);
        if (!TextUtils.isEmpty(extras)) {
            content.put("extras", extras);
        }
        if (!TextUtils.isEmpty(extraParam)) {
            content.put("extraParam", extraParam);
        }

        // Serialising first makes the outer object store content as an escaped string.
        extra.put("content", content.toJSONString());

        JSONObject fromApp = new JSONObject();
        fromApp.put("hospitalNo", AppUtils.getHospitalNo2());
        fromApp.put("appCode", "02110005_1");
        fromApp.put("serviceCode", "10049");
        fromApp.put("objectId", consultId);

        extra.put("extra", fromApp.toJSONString());
        return extra.toJSONString();
    }

    /**
     * The failure dialog is shown through a separate ConsultReportHelper, so its dialog lives in
     * that instance's field while the callbacks run on this one through ConsultReportHelper.this.
     * Cancel leads to cancelConsult, and confirm treats the report as successful through
     * handleReportResult.
     */
    private void handleSpecialError(final BaseModel<String> model, final Activity context, final HomeReportVto vto) {
        final MyConsult myConsult = new MyConsult();
        myConsult.setConsultBillId(vto.getFurthConsultOrderId());
        myConsult.setdUserId(vto.getdUserId());
        new ConsultReportHelper().showReportFailureDialog(context, model.getErrCode(), myConsult.getConsultBillId(), new SelfPayRequester.SelfPayCallback() {
            @Override
            public void onCancel() {
                ConsultReportHelper.this.cancelConsult(context, myConsult);
            }

            @Override
            public void onConfirm() {
                ConsultReportHelper.this.handleReportResult(context, vto);
            }
        });
    }

    /**
     * Sets activity type 5 and the current hospital number on myConsult, registers context with
     * ConsultSessionManager, then opens the private chat with the doctor id as target and the
     * doctor name as title. The bundle carries myConsult and "flag_rong" = "1".
     */
    public void startConsultChat(Activity context, MyConsult myConsult) {
        myConsult.setActivityType(5);
        myConsult.setHospitalNo(AppUtils.getHospitalNo2());
        ConsultSessionManager.getInstance().addActivity(context);
        String targetId = myConsult.getdUserId();
        String title = myConsult.getDoctorUserName();
        Bundle bundle = new Bundle();
        bundle.putSerializable("myConsult", myConsult);
        bundle.putSerializable("flag_rong", "1");
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title,
                bundle);// 启动单聊
    }

    /**
     * Also dereferences getCurrentUser() without a check. The reason sent is a fixed
     * user-cancellation text.
     */
    private void cancelConsult(Activity context, MyConsult consult) {
        String patientId = AppCache.getInstance().getCurrentUser().getUserId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("furthConsultOrderId", consult.getConsultBillId());
        params.put("reason", "用户自主取消:我选择的科室/医生有误");
        params.put("userId", patientId);
        // The one version string drives both the header and the body: "4.0.1", chosen when
        // ConsultTypeUtils.isHospital matches the given code, sends buildEncryptedJson, while the
        // default "2.0.2" sends buildSignedJson. Because the body test compares against "4.0.1"
        // only, any other version string would get the signed body.
        String version = "2.0.2";
        if (ConsultTypeUtils.isHospital("400003235_1")) {
            version = "4.0.1";
        }
        OkGo.<BaseModel<Boolean>>post(ApiEndpoints.getUrl(ApiEndpoints.cancelConsultAtPayment[0]))
                .headers("api-version", version)
                .upJson(version.equals("4.0.1") ? RequestParams2.buildEncryptedJson(params) : RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                })
                .adapt(new b_2<BaseModel<Boolean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BaseModel<Boolean>>(context) {
                    @Override
                    public void onNext(BaseModel<Boolean> model) {
                        // On "0", the local notice (fee refunded within 3-5 working days) is
                        // inserted only when a doctor id exists, but the refresh event is posted
                        // either way. "224" shows the server's message, and any other code shows
                        // nothing here.
                        if (model.getErrCode().equals("0")) {
                            if (!StringUtils.isEmpty(consult.getdUserId())) {
                                RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, consult.getdUserId(), TextMessage.class,
                                        "本次就诊已取消，诊疗费将在3-5个工作日退回到支付账户", true);
                            }
                            RxBus.getInstance().post(new ResultBean(13, ""));
                        }  else if (model.getErrCode().equals("224")) {
                            showMessageDialog(context, false, model.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

}
