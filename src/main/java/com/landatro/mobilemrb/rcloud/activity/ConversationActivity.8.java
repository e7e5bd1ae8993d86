package com.landatro.mobilemrb.rcloud.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.landatro.mobilemrb.rcloud.event.ConsultReportHelper;
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mobilemrb.rcloud.event.RongCloudHelper;
import com.landatro.mobilemrb.rcloud.message.TipsMessage;
import com.landatro.mobilemrb.rcloud.model.CaceleDataVo;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mobilemrb.rcloud.model.visitmodel.FurthConsult;
import com.landatro.mobilemrb.rcloud.view.ConversationTitleBar;
import com.landatro.mobilemrb.rcloud.view.LoadingDialog;
import com.landatro.mobilemrb.rcloud.pay.SelfPayRequester;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/**
 * Conversation screen for a consultation: check-in (报到), the waiting-queue count, sending notice
 * tips into the private chat, and cancellation with refund. All network callbacks are observed on
 * the main thread, so their view updates need no extra hop, except inside getNoticesCount's worker
 * thread.
 */
public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {

    private String targetId;
    private LinearLayout ll_remain;
    private int noticeCount = 0;
    private int reportWaitNum = 0;
    private RelativeLayout rl_custom_report;
    private TextView tv_regiest;
    private TextView tvReport;
    private TextView tvstatus;
    private TextView tvdics;
    private MyConsult myConsult;
    /**
     * One loading dialog shared by every request on this screen. It is created lazily on first
     * use. Whichever response arrives first dismisses it, even if another request is still
     * running.
     */
    private LoadingDialog waitInstance;
    private ConversationTitleBar conversationTitleBar;

    private void visitReport() {
        if (waitInstance == null) {
            waitInstance = LoadingDialog.create(this, "正在加载...");
        }
        LoadingDialog.showDialog(waitInstance);
        // The api-version header defaults to the endpoint's own version. The hospital checks form
        // an if/else-if chain, so only the first match applies.
        String change_ver = ApiEndpoints.furthConsultReport[1];
        if (ConsultTypeUtils.isHospital("400003235_1") || ConsultTypeUtils.isHospital("400686312_1")) {
            change_ver = "2.0.1";
        } else if (ConsultTypeUtils.isHospital("40068980X4_1")) {
            change_ver = "2.0.6";
        }
        OkGo.<BaseModel<String>>post(ApiEndpoints.getUrl(ApiEndpoints.furthConsultReport[0]))
                .headers("api-version", change_ver)
                .upJson(RequestParams2.buildSignedJson(getReportParams()))
                .converter(new ResponseConverter<BaseModel<String>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<String>>(this) {

                    @Override
                    public void onNext(BaseModel<String> result) {
                        super.onNext(result);

                        // For this hospital, all handling of the result waits 3000 ms and the
                        // loading dialog stays up until then. onError uses the same delay so both
                        // paths close the dialog at the same time.
                        if (ConsultTypeUtils.isHospital("40068980X4_1")) {

                            // The Handler is built on the main thread because of
                            // observeOn(mainThread), so the delayed Runnable also runs there and
                            // may touch views.
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            LoadingDialog.dismissDialog(waitInstance);
                                            if (result.getErrCode().equals("0")) {
                                                reportSuccess();
                                            } else {
                                                // Order matters: a code that counts as both a report
                                                // error and a tip code goes to reportError. A
                                                // non-zero code that matches none of these branches
                                                // only closes the dialog and shows nothing.
                                                if (ConsultTypeUtils.isReportErrorCode(result.getErrCode())) {
                                                    reportError(result);
                                                } else if (ConsultTypeUtils.isReportTipCode(result.getErrCode())) {
                                                    showRegDialog(false, result.getErrMsg());
                                                } else if (result.getErrCode().equals("2118")) {
                                                    showRegDialog(false, "请于就诊当天报到");
                                                }
                                            }
                                        }
                                    },
                                    3000
                            );
                        } else {
                            LoadingDialog.dismissDialog(waitInstance);
                            if (result.getErrCode().equals("0")) {
                                reportSuccess();
                            } else {
                                // Same classification as the delayed branch above; keep both in
                                // step when adding codes.
                                if (ConsultTypeUtils.isReportErrorCode(result.getErrCode())) {
                                    reportError(result);
                                } else if (ConsultTypeUtils.isReportTipCode(result.getErrCode())) {
                                    showRegDialog(false, result.getErrMsg());
                                } else if (result.getErrCode().equals("2118")) {
                                    showRegDialog(false, "请于就诊当天报到");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        if (ConsultTypeUtils.isHospital("40068980X4_1")) {
                            new android.os.Handler().postDelayed(new Runnable() {
                                public void run() {
                                    LoadingDialog.dismissDialog(waitInstance);
                                }
                            }, 3000);
                        } else {
                            LoadingDialog.dismissDialog(waitInstance);
                        }
                    }
                });
    }

    /**
     * Shared by a direct check-in success and by ConsultReportHelper's onReportSuccess callback,
     * so both paths leave the screen in the same state. The status "30" is sent before the UI
     * switches to the checked-in panel.
     */
    private void reportSuccess() {
        getReminddoctor("0");
        resetNetRevisitStatus("30");
        ll_remain.setVisibility(View.GONE);//已经报到取消剩余服务提示
        tvstatus.setText("已报到");
        rl_custom_report.setVisibility(View.VISIBLE);

        tvdics.setVisibility(View.GONE);
        tvReport.setVisibility(View.GONE);
        tv_regiest.setVisibility(View.VISIBLE);
        // Fills tv_regiest, which was just made visible, with the live queue position.
        getReportImmediately();
        // 发送消息
        String content = parseTipsMessage(
                "20", "0", "用户已成功报到", null, null);
        // The "20" tip is sent with flag false; the cancel notices elsewhere pass true.
        RongCloudHelper.sendMessageWithFlag(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, content, false);
        String diction = "到号后医生会主动给您发起视频，为避免过号，请留意接听。";
        if (ConsultTypeUtils.isHospital("400686312_1")) {
            diction = "到号后医生会主动给您发起视频，为避免过号，请留意接听。请您耐心等待医生为您发起视频。";
        }
        showRegDialog(true, diction);
        // Event 13 is the same one posted after cancellation, so listeners refresh on either
        // change.
        RxBus.getInstance().post(new ResultBean(13, ""));
    }

    /**
     * Queries the same endpoint as getNoticesCount but only updates the wait label. A wait count
     * of 3 shows "前面还有3人等候"; 0 or less shows that the doctor will start the video soon.
     */
    private void getReportImmediately() {
        if (waitInstance == null) {
            waitInstance = LoadingDialog.create(this, "正在加载...");
        }
        LoadingDialog.showDialog(waitInstance);
        OkGo.<BaseModel<FurthConsult>>post(ApiEndpoints.getUrl(ApiEndpoints.getSurplusNoticesCount[0]))
                .headers("api-version", ApiEndpoints.getSurplusNoticesCount[1])
                .upJson(RequestParams2.buildSignedJson(getCountParams()))
                .converter(new ResponseConverter<BaseModel<FurthConsult>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<FurthConsult>>(this) {
                    @Override
                    public void onNext(BaseModel<FurthConsult> result) {
                        FurthConsult data = result.getData();
                        reportWaitNum = data.getWaitCount();
                        if (reportWaitNum > 0) {
                            tv_regiest.setText("前面还有" + data.getWaitCount() + "人等候");
                        } else {
                            tv_regiest.setText("医生即将发起视频");
                        }
                        LoadingDialog.dismissDialog(waitInstance);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingDialog.dismissDialog(waitInstance);
                        // Without a count the report panel would show stale text, so it is hidden
                        // on failure.
                        rl_custom_report.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Check-in failures that need payment handling go to ConsultReportHelper. Its cancel choice
     * leads to getCancelBeizhongPayment, and its success leads to reportSuccess.
     */
    private void reportError(BaseModel<String> result) {
        ConsultReportHelper consultReportHelper = new ConsultReportHelper();

        consultReportHelper.handleReportError(ConversationActivity.this, result.getErrCode(), myConsult.getConsultBillId(),
                new SelfPayRequester.SelfPayCallback() {

                    @Override
                    public void onCancelPayment() {
                        getCancelBeizhongPayment();
                    }

                    @Override
                    public void onReportSuccess() {
                        reportSuccess();
                    }
                });

    }


    private void getCancelPayment() {
        // These are separate ifs, not else-if, so a later match overrides an earlier one. For
        // example, a legacy-cancel hospital that also matches "400003235_1" ends with "4.0.1".
        String cancelVersion = ApiEndpoints.cancelConsultAtPayment[1];
        if (ConsultTypeUtils.isLegacyCancel()) {
            cancelVersion = "2.0.2";
        }
        if (ConsultTypeUtils.isHospital("400686312_1")) {
            cancelVersion = "2.0.5";
        }
        if (ConsultTypeUtils.isHospital("400003235_1")) {
            cancelVersion = "4.0.1";
        }
        if (waitInstance == null) {
            waitInstance = LoadingDialog.create(this, "正在加载...");
        }
        LoadingDialog.showDialog(waitInstance);
        OkGo.<BaseModel<CaceleDataVo>>post(ApiEndpoints.getUrl(ApiEndpoints.cancelConsultAtPayment[0]))
                .headers("api-version", cancelVersion)
                .upJson(cancelVersion.equals("4.0.1") ? RequestParams2.buildEncryptedJson(getCancelPayParams()) : RequestParams2.buildSignedJson(getCancelPayParams()))
                .converter(new ResponseConverter<BaseModel<CaceleDataVo>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<CaceleDataVo>>(this) {
                    @Override
                    public void onNext(BaseModel<CaceleDataVo> result) {
                        if (result.getErrCode().equals("0")) {
                            // The two condition blocks are complementary, so exactly one runs on
                            // errCode "0". For other hospitals, "0" alone counts as cancelled.
                            if ((!ConsultTypeUtils.isHospital("400686312_1") && !ConsultTypeUtils.isHospital("400003235_1"))) {
                                resetNetRevisitStatus("-520");
                                tvstatus.setText("已取消");
                                tvdics.setVisibility(View.GONE);
                                tvReport.setVisibility(View.GONE);
                                tv_regiest.setVisibility(View.GONE);
                                rl_custom_report.setVisibility(View.GONE);
                                // "820" is the local cancelled status. The server-side net revisit
                                // status is set to "-520" just above.
                                myConsult.setStatus("820");
                                RongCloudHelper.sendMessageWithFlag(Conversation.ConversationType.PRIVATE, targetId,
                                        TextMessage.class, "本次就诊已取消，诊疗费将在3-5个工作日退回到支付账户", true);
                                RxBus.getInstance().post(new ResultBean(13, ""));
                            }
                            // For these two hospitals, "0" is not enough. The payload must be
                            // present and report isCancelResult, or the screen stays unchanged.
                            // Only this path shows the cancel popup with the returned data.
                            if (ConsultTypeUtils.isHospital("400686312_1") || ConsultTypeUtils.isHospital("400003235_1")) {
                                CaceleDataVo data = result.getData();
                                if (data != null) {
                                    data.getMedicalInsuranceFlag();
                                    boolean isCancelResult = data.isCancelResult();
                                    if (isCancelResult) {
                                        resetNetRevisitStatus("-520");
                                        tvstatus.setText("已取消");
                                        tvdics.setVisibility(View.GONE);
                                        tvReport.setVisibility(View.GONE);
                                        tv_regiest.setVisibility(View.GONE);
                                        rl_custom_report.setVisibility(View.GONE);
                                        myConsult.setStatus("820");
                                        RongCloudHelper.sendMessageWithFlag(Conversation.ConversationType.PRIVATE, targetId,
                                                TextMessage.class, "本次就诊已取消，诊疗费将在3-5个工作日退回到支付账户", true);
                                        RxBus.getInstance().post(new ResultBean(13, ""));


                                        showCancelPopupWindow(data);
                                    }
                                }
                            }
                        } else if (result.getErrCode().equals("224")) {
                            showRegDialog(false, result.getErrMsg());
                        }
                        LoadingDialog.dismissDialog(waitInstance);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingDialog.dismissDialog(waitInstance);
                    }
                });

    }

    /**
     * 取消就诊并退回诊疗费
     */
    private void getCancelBeizhongPayment() {
        // This request hits the same cancel endpoint but starts from "2.0.2". Only "400003235_1"
        // switches to "4.0.1" with the V4 body. Success is judged by errCode alone; the Boolean
        // payload is not read.
        String cancelVersion = "2.0.2";
        if (ConsultTypeUtils.isHospital("400003235_1")) {
            cancelVersion = "4.0.1";
        }
        if (waitInstance == null) {
            waitInstance = LoadingDialog.create(this, "正在加载...");
        }
        LoadingDialog.showDialog(waitInstance);
        OkGo.<BaseModel<Boolean>>post(ApiEndpoints.getUrl(ApiEndpoints.cancelConsultAtPayment[0]))
                .headers("api-version", cancelVersion)
                .upJson(cancelVersion.equals("4.0.1") ? RequestParams2.buildEncryptedJson(getCancelPayParams()) : RequestParams2.buildSignedJson(getCancelPayParams()))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<Boolean>>(this) {
                    @Override
                    public void onNext(BaseModel<Boolean> result) {
                        if (result.getErrCode().equals("0")) {
                            resetNetRevisitStatus("-520");
                            tvstatus.setText("已取消");
                            tvdics.setVisibility(View.GONE);
                            tvReport.setVisibility(View.GONE);
                            tv_regiest.setVisibility(View.GONE);
                            rl_custom_report.setVisibility(View.GONE);
                            myConsult.setStatus("820");
                            RongCloudHelper.sendMessageWithFlag(Conversation.ConversationType.PRIVATE, targetId,
                                    TextMessage.class, "本次就诊已取消，诊疗费将在3-5个工作日退回到支付账户", true);
                            RxBus.getInstance().post(new ResultBean(13, ""));
                        } else if (result.getErrCode().equals("224")) {
                            showRegDialog(false, result.getErrMsg());
                        }
                        LoadingDialog.dismissDialog(waitInstance);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingDialog.dismissDialog(waitInstance);
                    }
                });
    }

    /**
     * from "0" sets up the remaining-notice panel, and from "1" refreshes only the queue label.
     * Any other value updates neither, though it can still send the tips.
     */
    private void getNoticesCount(final String from) {
        if (waitInstance == null) {
            waitInstance = LoadingDialog.create(this, "正在加载...");
        }
        LoadingDialog.showDialog(waitInstance);
        OkGo.<BaseModel<FurthConsult>>post(ApiEndpoints.getUrl(ApiEndpoints.getSurplusNoticesCount[0]))
                .headers("api-version", ApiEndpoints.getSurplusNoticesCount[1])
                .upJson(RequestParams2.buildSignedJson(getCountParams()))
                .converter(new ResponseConverter<BaseModel<FurthConsult>>() {
                })
                .adapt(new ObservableBody<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<FurthConsult>>(this) {
                    @Override
                    public void onNext(BaseModel<FurthConsult> result) {
                        FurthConsult data = result.getData();
                        noticeCount = data.getSurplusNotices();
                        reportWaitNum = data.getWaitCount();

                        // Tips are sent only for activity types 3 and 4, and never on a "1" (queue
                        // refresh) call, so repeated refreshes don't repeat them.
                        if (myConsult.getActivityType() == 3 || myConsult.getActivityType() == 4) {
                            if (!from.equals("1")) {
                                //在会话中发送就诊提示
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A negative remaining count is clamped to 0 before it is
                                        // used in the tip text. For example, -2 is sent as
                                        // "还可发送0条消息".
                                        if (noticeCount <= 0) {
                                            noticeCount = 0;
                                            // Views can only be changed on the UI thread, so the
                                            // panel is hidden through runOnUiThread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (ll_remain.getVisibility() == View.VISIBLE && noticeCount == 0) {
                                                        rl_custom_report.setVisibility(View.GONE);
                                                        ll_remain.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                        }
                                        String content = parseTipsMessage(
                                                "801", "0", "您在就诊前还可发送" + noticeCount + "条消息，补充病历病情", null, null);
                                        RongCloudHelper.sendMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, content);

                                        try {
                                            Thread.sleep(1200);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        String content1 = parseTipsMessage(
                                                "801", "0", "请于就诊开始前30分钟向医生报到，并准备一个网络畅通的环境", null, null);
                                        RongCloudHelper.sendMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, content1);
                                        // Runs after both tips, on this worker thread.
                                        isSendMedicalInsurance();
                                    }
                                }).start();
                            }
                        }

                        if (from.equals("0")) {
                            // This reads the raw server count rather than the clamped field. The
                            // panel and title-bar badge show only when notices remain.
                            if (data.getSurplusNotices() > 0) {
                                ll_remain.setVisibility(View.VISIBLE);
                                conversationTitleBar.setNoticeCount(noticeCount, true);
                                rl_custom_report.setVisibility(View.VISIBLE);
                            } else {
                                myConsult.getActivityType();
                                ll_remain.setVisibility(View.GONE);
                                rl_custom_report.setVisibility(View.GONE);
                            }
                        } else if (from.equals("1")) {
                            if (data.getWaitCount() > 0) {
                                tv_regiest.setText("前面还有" + data.getWaitCount() + "人等候");
                            } else {
                                tv_regiest.setText("医生即将发起视频");
                            }
                        }
                        LoadingDialog.dismissDialog(waitInstance);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingDialog.dismissDialog(waitInstance);
                        rl_custom_report.setVisibility(View.GONE);
                    }
                });
    }

}
