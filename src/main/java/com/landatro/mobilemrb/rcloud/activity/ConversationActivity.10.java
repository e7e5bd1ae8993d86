package com.landatro.mobilemrb.rcloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mobilemrb.rcloud.event.CustomDialog;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mobilemrb.rcloud.model.RemindDoctorBean;
import com.landatro.mobilemrb.rcloud.model.RemoteOrderVo;
import com.landatro.mobilemrb.rcloud.view.ConversationMenuPopup;
import com.landatro.mobilemrb.rcloud.view.ConversationTitleBar;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;
import com.lzy.a.a.b_2;
import com.lzy.okgo.OkGo;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongExtension;
import java.util.HashMap;
import java.util.Map;

/**
 * Chat screen for a consultation that also runs the remote-visit flow. Every request is subscribed
 * on the io scheduler and observed on the main thread, so the callbacks can update views directly.
 */
public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {

    private ConversationTitleBar conversationTitleBar;
    private RongExtension extension;
    private MyConsult myConsult;
    private boolean isNetPatientC;
    private TextView tv_regiest;
    private TextView tvstatus;
    private TextView tvdics;

    private TextView tv_rePatient, tv_reWardName, tv_reRmName, tv_reGetTime, tv_medicalFlag;
    private LinearLayout llLongDistance;

    private String remoteOrderType = "0"; //默认是0，如果取消则变成1
    private ConversationMenuPopup conversationMenuPopup;
    private TextView tvReport;
    private RelativeLayout rl_reportType;
    private ImageView iv_remoteDoctor;
    private LinearLayout ll_remain;
    private RelativeLayout rl_custom_report;
    private TextView tv_remaindoc_count;
    private RelativeLayout rl_remain_doctor;
    private CustomDialog mupdateDialog;

    /**
     * Marks the follow-up consult as complete. Only a reply with valid data whose value is true
     * switches the screen to the completed state. Any other reply shows a failure toast and leaves
     * the screen as it was.
     */
    private void endNetRevisit(HashMap<String, Object> params) {
        Observable<BaseModel<Boolean>> observable;

        observable = OkGo.<BaseModel<Boolean>>b(ApiEndpoints.getUrl(ApiEndpoints.completeConsult[0]))
                .headers("api-version", ApiEndpoints.completeConsult[1])
                .upJson_3(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                })
                .adapt(new b_2<BaseModel<Boolean>>());

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<Boolean>>(ConversationActivity.this) {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                    }

                    @Override
                    public void onNext(BaseModel<Boolean> resultBean) {
                        super.onNext(resultBean);

                        // Both checks are needed: a valid reply can still carry false, and that
                        // must not be shown as completed.
                        if (resultBean.isDataRight() && resultBean.getData()) {
                            resetNetRevisitStatus("200");
                            tvstatus.setText("已完成");
                            tvdics.setVisibility(View.GONE);
                            tvReport.setVisibility(View.GONE);
                            tv_regiest.setVisibility(View.GONE);
                            rl_custom_report.setVisibility(View.GONE);
                            // Team consults keep the title bar's right button visible after
                            // completion.
                            if (!ConsultTypeUtils.isTeamConsult()) {
                                conversationTitleBar.getRightBtn().setVisibility(View.GONE);
                            }

                            // Posts code 13 on RxBus so other subscribers learn of the completion,
                            // after the local views have already changed.
                            RxBus.getInstance().post(new ResultBean(13, ""));

                            ll_remain.setVisibility(View.GONE);
                        } else {
                            ToastUtils.show("完成复诊单失败！");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Reports that the countdown has finished for this consult.
     */
    private void remainServer() {
        Map<String, Object> params = new HashMap<>();
        params.put("furthConsultOrderId", myConsult.getFurthConsultOrderId());
        // For this service code with isNetPatientC set, the consult's own hospital number is sent.
        // If it is empty, a warning is shown and no request is made. Otherwise the app-wide
        // hospital number is used.
        if (isCYNetRevisit()) {
            if (StringUtils.isEmpty(myConsult.getHospitalNo())) {
                ToastUtils.show("医院编码为空，无法区分院区！");
                return;
            } else {
                params.put("hospitalNo", myConsult.getHospitalNo());
            }
        } else {
            params.put("hospitalNo", AppUtils.getHospitalNo2());
        }
        OkGo.<BaseModel<Boolean>>b(ApiEndpoints.getUrl(ApiEndpoints.countdownFinish[0]))
                .headers("api-version", ApiEndpoints.countdownFinish[1])
                .upJson_3(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                })
                .adapt(new b_2<BaseModel<Boolean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<Boolean>>(ConversationActivity.this) {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                    }

                    @Override
                    public void onNext(BaseModel<Boolean> resultBean) {
                        super.onNext(resultBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 获取提醒医生接诊的剩余次数
     */
    private void getReminddoctor(String sendFlag) {
        // For any other service code this method does nothing, so the reminder row is left
        // unchanged.
        if (ConsultTypeUtils.isSpecialServiceCode("400686312_1")) { //判断服务号进行接口调用
            Map<String, Object> params = new HashMap<>();
            params.put("furthConsultOrderId", myConsult.getFurthConsultOrderId());
            if (isCYNetRevisit()) {
                if (StringUtils.isEmpty(myConsult.getHospitalNo())) {
                    ToastUtils.show("医院编码为空，无法区分院区！");
                    return;
                } else {
                    params.put("hospitalNo", myConsult.getHospitalNo());
                }
            } else {
                params.put("hospitalNo", AppUtils.getHospitalNo2());
            }

            // sendFlag is passed through unchanged. Each caller decides whether a reminder message
            // is sent or only the count is read.
            params.put("sendRemindMsgFlag", sendFlag);
            OkGo.<BaseModel<RemindDoctorBean>>b(ApiEndpoints.getUrl(ApiEndpoints.remindDoctor[0]))
                    .headers("api-version", ApiEndpoints.remindDoctor[1])
                    .upJson_3(RequestParams2.buildSignedJson(params))
                    .converter(new ResponseConverter<BaseModel<RemindDoctorBean>>() {
                    })
                    .adapt(new b_2<BaseModel<RemindDoctorBean>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseModel<RemindDoctorBean>>(ConversationActivity.this) {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            super.onSubscribe(disposable);
                        }

                        @Override
                        public void onNext(BaseModel<RemindDoctorBean> resultBean) {
                            super.onNext(resultBean);
                            String times = resultBean.getData().getRemainingTimes();
                            // The row is shown only for a positive count: "3" gives "提醒医生接诊(3次)".
                            // An empty count or "0" hides it.
                            if (!StringUtils.isEmpty(times) && Integer.parseInt(times) > 0) {
                                rl_remain_doctor.setVisibility(View.VISIBLE);
                                tv_remaindoc_count.setText("提醒医生接诊(" + times + "次)");
                            } else {
                                rl_remain_doctor.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }
    }

    /**
     * The views are switched to remote-visit mode before the request is sent, so the layout
     * changes even if the request fails.
     */
    private void getRemotevisitorderinfo() { // 获取远程探视订单信息
        //隐藏输入框
        extension.setVisibility(View.GONE);
        conversationTitleBar.setTargetNameText("探视室");
        rl_reportType.setVisibility(View.GONE);
        llLongDistance.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("remoteOrderId", myConsult.getRemoteOrderId());
        // Same appType value as the exit request in getRemotevisitorderBack.
        params.put("appType", "1");

        OkGo.<BaseModel<RemoteOrderVo>>b(ApiEndpoints.getUrl(ApiEndpoints.remoteVisitOrderInfo[0]))
                .headers("api-version", ApiEndpoints.remoteVisitOrderInfo[1])
                .upJson_3(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<RemoteOrderVo>>() {
                })
                .adapt(new b_2<BaseModel<RemoteOrderVo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<RemoteOrderVo>>(ConversationActivity.this) {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                    }

                    @Override
                    public void onNext(BaseModel<RemoteOrderVo> resultBean) {
                        super.onNext(resultBean);
                        RemoteOrderVo resultData = resultBean.getData();
                        // The panel is filled only when errCode is "0" and data is present.
                        // Otherwise it keeps its earlier text.
                        if (resultBean.getErrCode().equals("0") && resultData != null) {
                            tv_rePatient.setText("患者：" + resultData.getPatientName());
                            tv_reWardName.setText("病房名称：" + resultData.getWardName());
                            tv_reRmName.setText("探视人：" + resultData.getRmPatientName());
                            tv_reGetTime.setText("预约时间：" + resultData.getGetTime());
                            // Only "2" shows the staff-entered text and image. Every other value
                            // shows the not-entered state.
                            if (resultData.getMedicalFlag().equals("2")) {
                                tv_medicalFlag.setText("医护已进入");
                                iv_remoteDoctor.setBackgroundResource(AppResources.DrawableResources.remote_visit);
                            } else {
                                tv_medicalFlag.setText("医护未进入");
                                iv_remoteDoctor.setBackgroundResource(AppResources.DrawableResources.remote_visit_patient);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /*
    * 取消远程探视订单
    * */
    private void getCancelRemoteordermedical() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("medicalId", myConsult.getMedicalId());
        params.put("reason", "");
        params.put("remoteOrderId", myConsult.getRemoteOrderId());
        params.put("type", "");
        params.put("wardName", "");
        OkGo.<BaseModel<RemoteOrderVo>>b(ApiEndpoints.getUrl(ApiEndpoints.cancelRemoteOrder[0]))
                .headers("api-version", ApiEndpoints.cancelRemoteOrder[1])
                .upJson_3(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<RemoteOrderVo>>() {
                })
                .adapt(new b_2<BaseModel<RemoteOrderVo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<RemoteOrderVo>>(ConversationActivity.this) {

                    // This handler does not call super.onNext, so BaseObserver's own onNext
                    // handling does not run here.
                    @Override
                    public void onNext(BaseModel<RemoteOrderVo> resultBean) {

                        if (resultBean.getErrCode().equals("0")) {
                            // On success the menu is shown again from the right button, then
                            // remoteOrderType becomes "1" to record the cancellation.
                            conversationMenuPopup.showMenu(conversationTitleBar.getRightBtn());

                            ToastUtils.show("您已取消订单");
                            remoteOrderType = "1";
                        } else {
                            ToastUtils.show("服务异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**退出远程探视订单并关闭界面
     * */
    private void getRemotevisitorderBack() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("remoteOrderId",myConsult.getRemoteOrderId());
        params.put("appType","1");
        OkGo.<BaseModel<RemoteOrderVo>>b(ApiEndpoints.getUrl(ApiEndpoints.remoteVisitOrderBack[0]))
                .headers("api-version", ApiEndpoints.remoteVisitOrderBack[1])
                .upJson_3(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<RemoteOrderVo>>() {
                })
                .adapt(new b_2<BaseModel<RemoteOrderVo>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<RemoteOrderVo>>(ConversationActivity.this) {

                    @Override
                    public void onNext(BaseModel<RemoteOrderVo> resultBean) {
                        RemoteOrderVo resultData = resultBean.getData();
                        if(resultBean.getErrCode().equals("0")){
                        }
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        finish();
                    }
                });
    }




    /*
     * 显示取消订单确认框*/
    private void showCYRemoteDialog() {

        // The cancel request is sent only after the user confirms. Both buttons dismiss the dialog
        // first.
        mupdateDialog = new CustomDialog.Builder(this)
                .setMessage("是否取消订单？")
                .setPositiveButton("确定", v -> {
                    mupdateDialog.dismiss();
                    getCancelRemoteordermedical();

                })
                .setNegativeButton("取消", v -> {
                    mupdateDialog.dismiss();
                })
                .create();
        mupdateDialog.show();
    }

    /**
     * True only when isNetPatientC is set and the special service code matches. This decides where
     * hospitalNo is taken from.
     */
    private boolean isCYNetRevisit() {
        return isNetPatientC && ConsultTypeUtils.isSpecialServiceCode("400686312_1");
    }
}
