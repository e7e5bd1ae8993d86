package com.landatro.mobilemrb.rcloud.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mobilemrb.rcloud.event.ConsultViewHelper;
import com.landatro.mobilemrb.rcloud.event.RongCloudHelper;
import com.landatro.mobilemrb.rcloud.event.SpUtils;
import com.landatro.mobilemrb.rcloud.message.EventBusMessage;
import com.landatro.mobilemrb.rcloud.message.TipsMessage;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mobilemrb.rcloud.view.BreastConsultExtention;
import com.landatro.mobilemrb.rcloud.view.ConversationOrderDetail;
import com.landatro.mobilemrb.rcloud.view.ConversationTitleBar;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mvplib.model.RxBus;
import com.landatro.mvplib.model.ResultBean;
import com.zhuxing.baseframe.utils.ToastUtils;
import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Conversation screen for a consult. EventBus messages keyed by getWhat() drive the visit status
 * label, the report panel and the cached status code.
 */
public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_remaindoc_count;
    private TextView tv_show_or_hide;
    private ImageView iv_show_or_hide;
    private ConversationOrderDetail conversationOrderDetail;
    private BreastConsultExtention breastConsultExtention;
    private ConversationTitleBar conversationTitleBar;
    LinearLayout liner_show_detail;
    LinearLayout liner_show_detail_net;
    LinearLayout liner_hide_detail;

    private RelativeLayout ll_root_view;

    private RongExtension extension;
    private LinearLayout ext_main_bar;
    private LinearLayout ll_remain;
    private Context mContext;

    private Button rc_custom_bt_info;
    private LinearLayout rc_custom_ll_pay;
    private LinearLayout llLongDistance;
    private TextView tv_rePatient;
    private TextView tv_reWardName;
    private TextView tv_reRmName;
    private TextView tv_reGetTime;
    private TextView tv_regiest;
    private TextView tvstatus;
    private TextView tvdics;
    private TextView tvReport;
    private  TextView tv_medicalFlag;
    private  TextView tv_patientflag;
    private TextView rc_custom_tv_paySum;
    private TextView rc_custom_tv_payInstant;
    private TextView rc_custom_status_bar_text;
    private LinearLayout rc_custom_status_bar;
    private RelativeLayout rl_remain_doctor;
    private RelativeLayout rl_custom_report;
    private RelativeLayout rl_reportType;
    private ImageView iv_remoteDoctor;
    private String fromType;
    private String consultBillId;
    private String status;
    private MyConsult myConsult;
    private String targetId;
    /**
     * While this is "1", queue-position updates (type "37") are ignored. Every other event type is
     * still handled.
     */
    private String is_cancel = "0";
    /**
     * Only set to true, when event 28 starts the title-bar timer.
     */
    private boolean isNetSHowTimer;

    /**
     * Delivery is already on the main thread, so runOnUiThread runs the block at once rather than
     * queueing it behind other UI work.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(final EventBusMessage event) {
        ConversationActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cases 17, 24, 27 and 21 read this payload. Case 18 reads it again as the id to
                // compare.
                String JsonData = event.getJsonData();
                switch (event.getWhat()) {
                    case 17:
                        sendMedicalRecords(JsonData);
                        break;
                    case 26:
                        ConversationActivity.this.completeBreast();
                        break;
                    case 28:
                        if (ConsultTypeUtils.isSpecialServiceCode("400686312_1")) {
                            ll_remain.setVisibility(View.VISIBLE);
                            // 5 * 60L gives 300, passed as a long. The remain bar is made visible
                            // first, so the timer is never shown on a hidden view.
                            conversationTitleBar.setTimerForCY(5 * 60L);
                            isNetSHowTimer = true;
                        }
                        break;
                    case 27:
                        if (ConsultTypeUtils.isSpecialServiceCode("400686312_1")){
                            // The label text is the only guard here. A consult whose label was
                            // already set to "已完成" by type "706" gets a toast and no second
                            // completion.
                            if ("已完成".equals(ConversationActivity.this.tvstatus.getText().toString())){
                                ToastUtils.show("订单已完成");
                            }else {
                                // The status code is stored before the dialog opens, so anything
                                // the dialog triggers sees "200".
                                ConversationActivity.this.resetNetRevisitStatus("200");
                                showCompleteDialog(JsonData);

                            }
                        }
                        break;
                    case 24:

                        // Type is compared with type.equals(...) in most branches, so the payload
                        // must carry a "type" key.
                        String type = JSONObject.parseObject(JsonData).getString("type");

                        if (type.equals("37")) {
                            if (is_cancel.equals("1"))return;
                            String waitNum = JSONObject.parseObject(JsonData).getString("waitNum");
                            // Only the exact string "0" gets the special text. Any other value,
                            // including a non-numeric one, goes into the "前面还有 N 人等候" template as
                            // is.
                            if (waitNum.equals("0")) {
                                tv_regiest.setText("医生即将发起视频");
                            } else {
                                tv_regiest.setText("前面还有" + waitNum + "人等候");
                            }
                            rl_custom_report.setVisibility(View.VISIBLE);
                            // Every status branch below hides the right title button, except for
                            // team consults.
                            if (!ConsultTypeUtils.isTeamConsult()) {
                                conversationTitleBar.getRightBtn().setVisibility(View.GONE);
                            }
                        } else if ("702".equals(type)) {
                            getReminddoctor("0");
                            getNoticesCount("1");
                            ll_remain.setVisibility(View.GONE);
                            resetNetRevisitStatus("30");
                            tvstatus.setText("已报到");
                            tvdics.setVisibility(View.GONE);
                            tvReport.setVisibility(View.GONE);
                            tv_regiest.setVisibility(View.VISIBLE);
                            rl_custom_report.setVisibility(View.VISIBLE);
                            if (!ConsultTypeUtils.isTeamConsult()) {
                                conversationTitleBar.getRightBtn().setVisibility(View.GONE);
                            }
                        } else if (type.equals("709") || type.equals("716")) {
                            if (type.equals("709")) {
                                RxBus.getInstance().post(new ResultBean(13, ""));
                            }
                            resetNetRevisitStatus("-540");
                            tvstatus.setText("已取消");
                            tvdics.setVisibility(View.GONE);
                            tvReport.setVisibility(View.GONE);
                            tv_regiest.setVisibility(View.GONE);
                            rl_custom_report.setVisibility(View.GONE);
                            if (!ConsultTypeUtils.isTeamConsult()) {
                                conversationTitleBar.getRightBtn().setVisibility(View.GONE);
                            }
                        } else if (type.equals("703")) {
                            // For this service code the remind-doctor row is hidden as soon as the
                            // visit starts.
                            if (ConsultTypeUtils.isSpecialServiceCode("400686312_1")) {
                                rl_remain_doctor.setVisibility(View.GONE);
                            }
                            resetNetRevisitStatus("40");
                            tvstatus.setText("就诊中");
                            tvdics.setVisibility(View.GONE);
                            tvReport.setVisibility(View.GONE);
                            tv_regiest.setVisibility(View.GONE);
                            rl_custom_report.setVisibility(View.VISIBLE);
                            if (!ConsultTypeUtils.isTeamConsult()) {
                                conversationTitleBar.getRightBtn().setVisibility(View.GONE);
                            }
                            if (ConsultTypeUtils.isSpecialServiceCode("400686312_1")) {
                                ll_remain.setVisibility(View.GONE);
                            }
                        } else if ("704".equals(type) || "705".equals(type)) {
                            getReminddoctor("0");
                            resetNetRevisitStatus("-530");
                            tvstatus.setText("已过号");
                            tvdics.setVisibility(View.GONE);
                            // Only this service code offers re-reporting after a missed turn. For
                            // all others the report link stays hidden.
                            if (ConsultTypeUtils.isSpecialServiceCode("400003235_1")){
                                tvReport.setText("重新报到");
                                tvReport.setVisibility(View.VISIBLE);
                            }else {
                                tvReport.setVisibility(View.GONE);
                            }
                            tv_regiest.setVisibility(View.GONE);
                            rl_custom_report.setVisibility(View.GONE);
                            if (!ConsultTypeUtils.isTeamConsult()) {
                                conversationTitleBar.getRightBtn().setVisibility(View.GONE);
                            }
                            // ResultBean 13 is posted for types 709, 704/705, 706, 707/708 and
                            // 710. It is never posted for 702, 703 or 716.
                            RxBus.getInstance().post(new ResultBean(13, ""));
                        } else if (type.equals("706")) {
                            resetNetRevisitStatus("200");
                            tvstatus.setText("已完成");
                            tvdics.setVisibility(View.GONE);
                            tvReport.setVisibility(View.GONE);
                            tv_regiest.setVisibility(View.GONE);
                            rl_custom_report.setVisibility(View.GONE);
                            if (!ConsultTypeUtils.isTeamConsult()) {
                                conversationTitleBar.getRightBtn().setVisibility(View.GONE);
                            }
                            RxBus.getInstance().post(new ResultBean(13, ""));
                            isReportVote();
                        }   else if (type.equals("707") || type.equals("708")) {
                            resetNetRevisitStatus("-550");
                            tvstatus.setText("已爽约");
                            tvdics.setVisibility(View.GONE);
                            tvReport.setVisibility(View.GONE);
                            tv_regiest.setVisibility(View.GONE);
                            rl_custom_report.setVisibility(View.GONE);
                            if (!ConsultTypeUtils.isTeamConsult()) {
                                conversationTitleBar.getRightBtn().setVisibility(View.GONE);
                            }
                            RxBus.getInstance().post(new ResultBean(13, ""));
                        } else if (type.equals("710")) {
                            resetNetRevisitStatus("-520");
                            tvstatus.setText("已停诊");
                            tvdics.setVisibility(View.GONE);
                            tvReport.setVisibility(View.GONE);
                            tv_regiest.setVisibility(View.GONE);
                            rl_custom_report.setVisibility(View.GONE);
                            if (!ConsultTypeUtils.isTeamConsult()) {
                                conversationTitleBar.getRightBtn().setVisibility(View.GONE);
                            }
                            // A tips message is added to the local conversation with targetId, on
                            // top of the label change.
                            String msg = parseTipsMessage("805", "0", "本次就诊已取消（医生停诊）",null,null);
                            RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class,msg,false);
                            RxBus.getInstance().post(new ResultBean(13, ""));
                        }
                        break;
                    case 18:
                        // Only activity types 1 and 2 are handled. Inside this block the 3/4/5
                        // test is always false, so the else branch always runs.
                        if (myConsult.getActivityType() == 1 || myConsult.getActivityType() == 2) {
                        String msg = event.getJsonData();
                        String dId = myConsult.getdUserId();
                        if (TextUtils.isEmpty(dId)) {
                            AppCache.getInstance().getCurrentUser().getUserId();
                            // A missing doctor id becomes "". Only an empty payload then matches
                            // it.
                            dId = "";
                        }
                        if (myConsult.getActivityType() == 3 || myConsult.getActivityType() == 4 || myConsult.getActivityType() == 5) {
                        } else {
                            if (msg.equals(dId)) {
                                // firstReplyToServer runs only when the payload matches the doctor
                                // id and the cached status is still "20".
                                if ("20".equals(status)) {
                                    firstReplyToServer(consultBillId);
                                }
                            }
                            String wait = (String) SpUtils.get(ConversationActivity.this, "FRIST_WAIT", "");
                            // The stored flag makes getWaitHealthTime run only while the stored
                            // value isn't "1". After the first call it is written as "1" and stays
                            // so.
                            if (!wait.equals("1")) {
                                    Log.e("tag_sendtype==0=", myConsult.getActivityType() + "");
                                    SpUtils.put(ConversationActivity.this, "FRIST_WAIT", "1");
                                    getWaitHealthTime();
                               }
                        }
                        }
                        break;
                    case 20:
                        Log.e("wxpay_fs", "EventBusMessage.CONSULT_WX_PAY_SUCCEED");
                        onWXPaySucceed();
                        break;
                    case 21:
                        // Tips messages are handled only for activity types 1 and 2, like case 18.
                        if (myConsult.getActivityType() == 1 || myConsult.getActivityType() == 2) {
                            onReceiveTipsMessage(JsonData);
                        }
                        break;
                    case 813:
                        // medical staff has joined the remote visit
                        tv_medicalFlag.setText("医护已进入");
                        iv_remoteDoctor.setBackgroundResource(AppResources.drawable.remote_visit);
                        break;
                    case 29:
                        rc_custom_bt_info.setVisibility(View.GONE);
                        break;

                }
            }
        });
    }

    /**
     * This is the only writer of the status field in this class. It does not touch any view.
     */
    private void resetNetRevisitStatus(String status) {
        this.status = status;
    }

    /**
     * fromType, myConsult and mContext are read at the end of this method, so they must be set
     * before it is called.
     */
    private void initView() {
        extension = (RongExtension) findViewById(AppResources.id.rc_extension);
        tv_remaindoc_count = (TextView) findViewById(AppResources.id.tv_remain_count);
        rl_remain_doctor = (RelativeLayout) findViewById(AppResources.id.rl_remain_doctor);
        rl_remain_doctor.setOnClickListener(this);
        iv_show_or_hide = (ImageView) findViewById(AppResources.id.iv_show_or_hide);
        tv_show_or_hide = (TextView) findViewById(AppResources.id.tv_show_or_hide);
        ll_root_view = (RelativeLayout) findViewById(AppResources.id.ll_root_view);
        conversationTitleBar = (ConversationTitleBar) findViewById(AppResources.id.conversationTitleBar);
        // ll_remain belongs to the title bar, so the title bar must be looked up first.
        ll_remain = conversationTitleBar.getLl_remain();
        // These ids come from the io.rong.imkit R class, not AppResources, because the views live
        // in the extension's layout.
        rc_custom_status_bar = (LinearLayout) findViewById(R.id.rc_custom_status_bar);
        rc_custom_status_bar_text = (TextView) findViewById(R.id.rc_custom_status_bar_text);
        ext_main_bar = (LinearLayout) findViewById(R.id.ext_main_bar);
        rc_custom_bt_info = (Button) findViewById(R.id.rc_custom_bt_info);
        rc_custom_ll_pay = (LinearLayout) findViewById(R.id.rc_custom_ll_pay);
        rl_custom_report = (RelativeLayout) findViewById(R.id.rl_report);
        rc_custom_tv_paySum = (TextView) findViewById(R.id.rc_custom_tv_paySum);
        rc_custom_tv_payInstant = (TextView) findViewById(R.id.rc_custom_tv_payInstant);
        tvstatus = (TextView) findViewById(AppResources.id.tv_status);
        tvdics = (TextView) findViewById(AppResources.id.tv_dics);
        tvReport = (TextView) findViewById(AppResources.id.tv_report);
        tv_regiest = (TextView) findViewById(AppResources.id.tv_regiest);
        rl_reportType = (RelativeLayout) findViewById(AppResources.id.rl_report_type);
        llLongDistance = (LinearLayout) findViewById(AppResources.id.ll_long_distance);
        liner_show_detail = (LinearLayout) findViewById(AppResources.id.liner_show_detail);
        liner_show_detail_net = (LinearLayout) findViewById(AppResources.id.liner_show_detail_net);
        tv_rePatient = (TextView) findViewById(AppResources.id.tv_re_patient);
        tv_reWardName = (TextView) findViewById(AppResources.id.tv_re_wardName);
        tv_reRmName = (TextView) findViewById(AppResources.id.tv_re_rmName);
        tv_reGetTime = (TextView) findViewById(AppResources.id.tv_re_getTime);
        tv_medicalFlag = (TextView) findViewById(AppResources.id.tv_medicalFlag);
        tv_patientflag = (TextView) findViewById(AppResources.id.tv_patientflag);
        iv_remoteDoctor = (ImageView) findViewById(AppResources.id.iv_remote_doctor);
        liner_hide_detail = (LinearLayout) findViewById(AppResources.id.liner_hide_detail);
        liner_hide_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDetailHide();
            }
        });
        liner_show_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDetailShow();
            }
        });

        liner_show_detail_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNetDetailShow();
            }
        });
        conversationOrderDetail = (ConversationOrderDetail) findViewById(AppResources.id.conversationOrderDetail);
        breastConsultExtention = (BreastConsultExtention) findViewById(AppResources.id.breast_consult_extension);
        // For customer-service conversations the report row, order detail and consult views are
        // hidden. They are never shown again in this method.
        if (ConsultTypeUtils.isCustomerServiceType(fromType)) {
            rl_reportType.setVisibility(View.GONE);
            conversationOrderDetail.setVisibility(View.GONE);
            ConsultViewHelper.hideConsultViews(mContext, ext_main_bar, rc_custom_bt_info, myConsult);
        }
    }

    /**
     * This and setDetailHide keep the order detail and its "show" link mutually exclusive. Exactly
     * one of them is visible after either call.
     */
    private void setDetailShow() {
        conversationOrderDetail.setVisibility(View.VISIBLE);
        liner_show_detail.setVisibility(View.GONE);
    }

    private void setDetailHide() {
        conversationOrderDetail.setVisibility(View.GONE);
        liner_show_detail.setVisibility(View.VISIBLE);
    }
}
