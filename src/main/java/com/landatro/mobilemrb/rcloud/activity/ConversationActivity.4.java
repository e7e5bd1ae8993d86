package com.landatro.mobilemrb.rcloud.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mobilemrb.rcloud.event.RongCloudHelper;
import com.landatro.mobilemrb.rcloud.event.SpUtils;
import com.landatro.mobilemrb.rcloud.http.BaseEntry;
import com.landatro.mobilemrb.rcloud.http.RequestBuilder;
import com.landatro.mobilemrb.rcloud.http.SimpleCallback;
import com.landatro.mobilemrb.rcloud.message.ReportMessage;
import com.landatro.mobilemrb.rcloud.message.TipsMessage;
import com.landatro.mobilemrb.rcloud.message.VisitMessage;
import com.landatro.mobilemrb.rcloud.model.ConsultAttach;
import com.landatro.mobilemrb.rcloud.model.DocIndex;
import com.landatro.mobilemrb.rcloud.model.MessageSendFlag;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mobilemrb.rcloud.model.MyMessage;
import com.landatro.mobilemrb.rcloud.model.VisitRecord;
import com.landatro.mobilemrb.rcloud.view.ConversationTitleBar;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.RequestParams2;
import com.landatro.mociremrb.net.HttpUtils;
import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {
    private int remainCount;
    private long remainTime;
    private String msgLimit;
    private String targetId;
    private String consultBillId;
    private String status;
    private String fromType;
    private MyConsult myConsult;
    private List<ConsultAttach> attachList;
    private ConversationTitleBar conversationTitleBar;
    private JSONObject jsonExtra;

    private String toCosultName;
    private String fromServerCode;

    private boolean isShouldShowCancel;
    private String cancelReason;
    private TextView tvstatus;
    private String actionType;


    /**
     * Picks a service code by consult type and queries the remaining time and message count for
     * consultBillId. It then updates the title bar and chains to the attachment query.
     */
    private void getRemainAndOrderAttachByServer() {
        //按咨询类型确定服务编码
        String serviceCode;
        if (ConsultTypeUtils.isVideoOrAudioType(myConsult.getActivityType())) {
            serviceCode = ConsultTypeUtils.getServiceCode(fromType);
        } else {
            serviceCode = "10049";
        }

        TextUtils.isEmpty(fromServerCode);

        String mTicket = PreferenceStore.getInstance().getString("ticket", "");

        String hospitalNo = AppUtils.getHospitalNo2();
        // For this revisit type the hospital number must come from the consult itself. If it is
        // empty, the user is told and no request is made.
        if (isCYNetRevisit()) {
            if (StringUtils.isEmpty(myConsult.getHospitalNo())) {
                ToastUtils.show("医院编码为空，无法区分院区！");
                return;
            }
            hospitalNo = myConsult.getHospitalNo();
        }
        RequestBuilder
                .getInstance().with(ConversationActivity.this)
                .method("GET")
                .serviceType(fromType)
                .path("/consult/order/queryremaintimeandnumbers##1.0.0##")
                .server(HttpUtils.HTTP_HEAD_BD)
                .keys(new String[]{"consultBillId", "ticket", "hospitalNo", "serviceCode",})
                .values(new String[]{consultBillId, mTicket, hospitalNo, serviceCode,})
                .execute(new SimpleCallback<BaseEntry>() {
                    @Override
                    public void onSuccess(BaseEntry baseEntry) {
                        String data = baseEntry.getData();
                        if (data != null && !"".equals(data)) {
                            try {
                                JSONObject jsonData = JSON.parseObject(data);
                                String maxTime = jsonData.getString("maxTime");
                                String currentTime = jsonData.getString("currentTime");
                                String timerEnd = jsonData.getString("consultEndTime");
                                String currentNum = jsonData.getString("currentNum");
                                msgLimit = jsonData.getString("msgLimit");

                                if (!TextUtils.isEmpty(timerEnd) && !TextUtils.isEmpty(currentTime)) {
                                    // Both values come from the server in the same unit. For
                                    // example, consultEndTime 1000600 minus currentTime 1000000
                                    // gives 600. A zero or negative result means the window has
                                    // passed, and the title bar falls back to maxTime. Non-numeric
                                    // text throws and is caught below, which leaves remainTime at
                                    // its earlier value.
                                    remainTime = (Long.valueOf(timerEnd) - Long.valueOf(currentTime));
                                }
                                if (!TextUtils.isEmpty(msgLimit) && !TextUtils.isEmpty(currentNum)) {
                                    // For example, msgLimit 20 minus currentNum 5 gives 15. When
                                    // msgLimit is empty, remainCount is not recomputed and the
                                    // title bar is told there is no limit.
                                    remainCount = (Integer.valueOf(msgLimit) - Integer.valueOf(currentNum));
                                }
                                // The countdown runs only for status "40" or "20" with time left.
                                // Every other case shows the full maxTime.
                                if ("40".equals(status) || "20".equals(status)) {
                                    if (remainTime > 0) {
                                        conversationTitleBar.setTimer(remainTime);
                                    } else {
                                        conversationTitleBar.setMaxTimer(Long.valueOf(maxTime));
                                    }
                                } else {
                                    conversationTitleBar.setMaxTimer(Long.valueOf(maxTime));

                                }
                                conversationTitleBar.setRemainCount(remainCount, !TextUtils.isEmpty(msgLimit));
                            } catch (Exception ex) {
                            }
                        }
                        // This runs whether data was empty, parsed, or failed to parse, so the
                        // attachment query always follows the remain query. It does not run after
                        // the early return for a missing hospital code.
                        getOrderAttachByServer();
                    }

                });
    }

    /**
     * Returns null, not an empty list, for null or empty input, so callers check for null. Each
     * entry is a JSON string whose "content" is itself a serialized JSON string. jsonExtra must
     * already be set, or this throws.
     */
    private ArrayList<String> parseVisitMessage(List<VisitRecord> visitRecords) {
        ArrayList<String> result = null;
        if (visitRecords != null && visitRecords.size() > 0) {
            result = new ArrayList<>();
            for (VisitRecord visitRecord : visitRecords) {
                JSONObject jso = new JSONObject();
                JSONObject content = new JSONObject();
                content.put("visitType", visitRecord.getVisitTypeName());
                content.put("visitTime", visitRecord.getVisitTime());
                content.put("diagnose", visitRecord.getDiagnosis());
                content.put("visitOffice", visitRecord.getDeptName());
                content.put("operateDes", "相关就诊记录");
                // The round trip through JSON copies every bean property of the record into extra.
                // "app" and "objectName" are then added on top, overwriting any same-named
                // property.
                JSONObject extra = JSON.parseObject(JSON.toJSONString(visitRecord));
                //应用ID_应用场景ID
                extra.put("app", "02110005_1");
                extra.put("objectName", "Mocire:VisitMsg");
                content.put("extraParam", extra.toJSONString());
                jso.put("content", content.toJSONString());
                jso.put("extra", jsonExtra.toJSONString());
                result.add(jso.toJSONString());
            }
        }
        return result;
    }

    /**
     * Same shape and null result as parseVisitMessage, but built from report entries.
     */
    private ArrayList<String> parseReportMessage(List<DocIndex> docIndexs) {
        ArrayList<String> result = null;
        if (docIndexs != null && docIndexs.size() > 0) {
            result = new ArrayList<>();
            for (DocIndex docIndex : docIndexs) {
                JSONObject jso = new JSONObject();
                JSONObject content = new JSONObject();
                content.put("reportType", parseReportType(docIndex.getReportType()));
                content.put("reportClass", docIndex.getReportClass());
                content.put("reportName", docIndex.getReportName());

                JSONObject extra = JSON.parseObject(JSON.toJSONString(docIndex));
                //应用ID_应用场景ID
                extra.put("app", "02110005_1");
                extra.put("objectName", "Mocire:ReportMsg");
                content.put("extraParam", extra.toJSONString());

                jso.put("content", content.toJSONString());
                jso.put("extra", jsonExtra.toJSONString());
                result.add(jso.toJSONString());
            }
        }
        return result;
    }

    /**
     * Returns "" for an empty url. formType "1" selects the guide-form title, and any other value
     * selects the questionnaire title.
     */
    private String parseXieheForm(String url, String formType) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        JSONObject jso = new JSONObject();
        JSONObject content = new JSONObject();
        if ("1".equals(formType)) {
            content.put("title", "引导咨询单已填写");
        } else {
            content.put("title", "调查问卷已填写");
        }
        content.put("formUrl", url);
        content.put("formType", formType);

        JSONObject extra = new JSONObject();
        //应用ID_应用场景ID
        extra.put("app", "02110005_1");
        extra.put("objectName", "Mocire:QuestionnaireMsg");
        content.put("extraParam", extra.toJSONString());

        jso.put("content", content.toJSONString());
        jso.put("extra", jsonExtra.toJSONString());
        return jso.toJSONString();
    }

    /**
     * extras and extraParam are left out when empty. type, flag and tips are always put.
     */
    private String parseTipsMessage(String type, String flag, String tips, String extras, String extraParam) {
        JSONObject jso = new JSONObject();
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
        jso.put("content", content.toJSONString());
        jso.put("extra", jsonExtra.toJSONString());
        return jso.toJSONString();
    }

    /**
     * Builds and inserts or sends chat messages for one order status. Nothing happens when
     * myConsult is null. MessageSendFlag, saved per consultBillId, records which one-time messages
     * were already handled.
     */
    private void sendMessageByOrderStatus(String status, String actionType) {
        if (myConsult == null) {
            return;
        }
        String textContent;
        ArrayList<String> mVisitMessages = null;
        ArrayList<String> mReportMessages = null;

        String patientName = myConsult.getPatientName();
        int sex = myConsult.getSex();
        String age = myConsult.getAge();
        String gender = "";
        // Gender is added only when an age is present, and only for sex 1 or 2. For example, a
        // patient with sex 1 and age "30" gives "name，男，30".
        if (!StringUtils.isEmpty(age)) {
            if (sex == 1) {
                gender = "男";
            } else if (sex == 2) {
                gender = "女";
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(patientName);
        if (!StringUtils.isEmpty(gender)) {
            sb.append("，" + gender);
        }
        if (!StringUtils.isEmpty(age)) {
            sb.append("，" + age);
        }
        textContent = sb.toString();

        parseXieheForm(myConsult.getQuestionUrl(), "2");
        parseXieheForm(myConsult.getOperDocUrl(), "1");

        int contentType = myConsult.getContentType();
        if (contentType == 1) {
            mVisitMessages = parseVisitMessage(myConsult.getRecordList());
        } else if (contentType == 2) {
            mReportMessages = parseReportMessage(myConsult.getDocList());
        }

        // This uses the field actionType as display text. The parameter of the same name is a
        // code, compared with "1" and "4" in the cases below.
        String consultPurpose = "【" + this.actionType + "目的】"
                + myConsult.getConsultPurpose();
        String illnessDesc = "【病情描述】" + myConsult.getIllnessDesc();

        // This list stays null when there are no attachments, which skips the image loop.
        ArrayList<String> conosultAttachList = null;
        if (attachList != null && attachList.size() > 0) {
            conosultAttachList = new ArrayList<>();
            for (ConsultAttach attach : attachList) {
                conosultAttachList.add(attach.getAttachUrl());
            }
        }

        // SpUtils returns "" when nothing is saved under this consultBillId, which parses to null.
        // Each branch that writes the flag creates a new MessageSendFlag in that case. Because the
        // flag is keyed per bill, a one-time tip stays sent across reopenings of the same
        // conversation.
        MessageSendFlag messageSendFlag = JSON.parseObject((String) SpUtils.get(this, consultBillId, ""), MessageSendFlag.class);

        // status must be non-null, since a switch on a null String throws NullPointerException.
        switch (status) {
            case "1":
                if (!"10126".equals(fromType)) {
                    if (messageSendFlag != null) {
                        messageSendFlag.isFormInfo();
                    }
                    if (!ConsultTypeUtils.isQuickDoctorType(fromType)) {
                        // The insertion order is the order shown in the chat: patient line, visit
                        // records, reports, images, illness description, purpose. Quick-doctor
                        // types omit the patient line and the illness description.
                        RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                TextMessage.class, textContent, true);
                    }
                    if (mVisitMessages != null && mVisitMessages.size() > 0) {
                        for (String vs : mVisitMessages) {
                            RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                    VisitMessage.class, vs, true);
                        }
                    }
                    if (mReportMessages != null && mReportMessages.size() > 0) {
                        for (String vs : mReportMessages) {
                            RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                    ReportMessage.class, vs, true);
                        }
                    }
                    if (conosultAttachList != null && conosultAttachList.size() > 0) {
                        for (String vs : conosultAttachList) {
                            RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                    ImageMessage.class, vs, true);
                        }
                    }

                    if (!ConsultTypeUtils.isQuickDoctorType(fromType)) {
                        RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                TextMessage.class, illnessDesc, true);
                    }
                    RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                            TextMessage.class, consultPurpose, true);
                    if (messageSendFlag == null) {
                        messageSendFlag = new MessageSendFlag();
                    }
                    messageSendFlag.setFormInfo(true);
                    SpUtils.put(this, consultBillId, JSON.toJSONString(messageSendFlag));
                }
                break;
            case "200":
                getIsVoteByServer();
                break;
            case "40":
                // Sent at most once per bill, and only when the actionType parameter is "1". The
                // flag is saved right after sending.
                if ("1".equals(actionType) && (messageSendFlag == null || !messageSendFlag.isJustSuggest())) {
                    String tipString = "温馨提示\n" + this.toCosultName + "的回复仅为建议，具体诊疗请到医院进行。";
                    textContent = parseTipsMessage("00", "0", tipString, null, null);
                    RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, textContent);

                    if (messageSendFlag == null) {
                        messageSendFlag = new MessageSendFlag();
                    }
                    messageSendFlag.setJustSuggest(true);
                    SpUtils.put(this, consultBillId, JSON.toJSONString(messageSendFlag));
                }
                break;
            case "-500":
                // The intro messages are deleted from RongIM and the cached id list is reset to
                // empty before the intro is inserted again. This keeps the intro from appearing
                // twice, and a second run finds no ids to delete.
                if (myConsult.getActivityType() == 2 && !ConsultTypeUtils.isBreastOrSurgicalType(fromType) &&
                        !"10126".equals(fromType)) {
                    List<MyMessage> messages = AppCache.getInstance().getList(targetId, MyMessage.class);
                    if (messages != null && messages.size() > 0) {
                        // These ids come from the local cache for this targetId, not from a server
                        // query.
                        int[] mgsIds = new int[messages.size()];
                        for (int i = 0; i < messages.size(); i++) {
                            mgsIds[i] = messages.get(i).getMsgId();
                        }
                        RongIM.getInstance().deleteMessages(mgsIds, null);
                        AppCache.getInstance().putList(targetId, new ArrayList<MyMessage>());
                    }
                    if (!ConsultTypeUtils.isQuickDoctorType(fromType)) {
                        RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                TextMessage.class, textContent, true);
                    }
                    if (mVisitMessages != null && mVisitMessages.size() > 0) {
                        for (String vs : mVisitMessages) {
                            RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                    VisitMessage.class, vs, true);
                        }
                    }
                    if (mReportMessages != null && mReportMessages.size() > 0) {
                        for (String vs : mReportMessages) {
                            RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                    ReportMessage.class, vs, true);
                        }
                    }
                    if (conosultAttachList != null && conosultAttachList.size() > 0) {
                        for (String vs : conosultAttachList) {
                            RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                    ImageMessage.class, vs, true);
                        }
                    }

                    if (!ConsultTypeUtils.isQuickDoctorType(fromType)) {
                        RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                                TextMessage.class, illnessDesc, true);
                    }
                    RongCloudHelper.insertLocalMessage(Conversation.ConversationType.PRIVATE, targetId,
                            TextMessage.class, consultPurpose, true);
                    if (messageSendFlag == null) {
                        messageSendFlag = new MessageSendFlag();
                    }
                    messageSendFlag.setFormInfo(true);
                    SpUtils.put(this, consultBillId, JSON.toJSONString(messageSendFlag));
                }
                break;
            case "-520":
                // Cancel tips need an unset flag, actionType "4" and isShouldShowCancel all at
                // once. The second tip is added only when a cancel reason exists. Both tips carry
                // jsonExtra as their extraParam.
                if ((messageSendFlag == null || !messageSendFlag.isCancelOrderTips()) && "4".equals(actionType)
                        && isShouldShowCancel) {
                    //用户取消订单
                    textContent = parseTipsMessage("20", "0", "本次" +
                            this.actionType + "已取消，如果您支付了费用，系统会为您自动退款", null, jsonExtra.toJSONString());
                    RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, textContent);
                    if (!TextUtils.isEmpty(cancelReason)) {
                        textContent = parseTipsMessage("25", "0", "本次" + this.actionType + "用户已取消" +
                                "(" + cancelReason + ")", null, jsonExtra.toJSONString());
                        RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, textContent);
                    }
                    if (messageSendFlag == null) {
                        messageSendFlag = new MessageSendFlag();
                    }
                    messageSendFlag.setCancelOrderTips(true);
                    SpUtils.put(this, consultBillId, JSON.toJSONString(messageSendFlag));
                }
                break;
            case "-540":
                break;
            default:
                break;

        }

    }

    /**
     * Dispatches on the clicked view id. myConsult is dereferenced without a null check in several
     * branches.
     */
    @Override
    public void onClick(View v) {
        int rightBtn = com.landatro.mobilemrb.rcloud.AppResources.IdResources.iv_rightBtn;
        int leftBtn = com.landatro.mobilemrb.rcloud.AppResources.IdResources.iv_leftBtn;
        int rc_custom_bt_info = R.id.rc_custom_bt_info;

        int rc_custom_tv_payInstant = R.id.rc_custom_tv_payInstant;
        int id = v.getId();
        //返回
        if (id == leftBtn) {
            if (myConsult.getActivityType() == 3 || myConsult.getActivityType() == 4 || myConsult.getActivityType() == 5) {
                // While the status text reads "已报到", leaving is replaced by a dialog and the
                // screen stays open.
                if (tvstatus.getText().toString().equals("已报到")) {
                    showRegisterDialog();
                } else {

                    // Types 3 and 4, or the text "就诊中", post result 13 when video is enabled and
                    // 12 otherwise, before finishing.
                    if (myConsult.getActivityType() == 3 || myConsult.getActivityType() == 4 ||
                            (tvstatus.getText().toString().equals("就诊中"))) {
                        if (ConsultTypeUtils.isVideoEnabled()) {
                            RxBus.getInstance().post(new ResultBean(13, ""));
                        } else {
                            RxBus.getInstance().post(new ResultBean(12, ""));
                        }

                    }
                    finish();
                }
            } else if (myConsult.getActivityType() == 1 && !ConsultTypeUtils.isBreastOrSurgicalType(fromType)) {
                String serviceCode;
                if (ConsultTypeUtils.isVideoOrAudioType(myConsult.getActivityType())) {
                    serviceCode = ConsultTypeUtils.getServiceCode(fromType);
                } else {
                    serviceCode = "10049";
                }

                TextUtils.isEmpty(fromServerCode);
                try {
                    // The class is loaded by name, so if it is absent the error is only logged and
                    // the screen still finishes. Existing MyConsultActivity instances are finished
                    // first so only the new one remains.
                    Class<?> rnClass = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                    ActivityStack.getInstance().finishActivity(rnClass);
                    ActivityStack.getInstance().finishActivity(MyConsultActivity.class);
                    Intent rnIntent = new Intent(ConversationActivity.this, MyConsultActivity.class);
                    rnIntent.putExtra("from", "RN");
                    rnIntent.putExtra("fromType", fromType);
                    rnIntent.putExtra("serviceCode", serviceCode);
                    startActivity(rnIntent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                finish();
            } else if (myConsult.getActivityType() == 11) {
                getRemotevisitorderBack();
            } else {
                finish();
            }
        }
        //菜单
        else if (id == rightBtn) {
            operateMenu();
        }
        //再次复诊
        else if (id == rc_custom_bt_info) {
            TextView tv = (TextView) v;
            // Acts only when the trimmed button text equals "再次" followed by actionType.
            if (("再次" + actionType).equals(tv.getText().toString().trim())) {
                if (ConsultTypeUtils.isQuickDoctorType(fromType)) {
                    try {
                        Class<?> rnClass = Class.forName("com.landatro.mobilemrb.ui.main.MainActivity");
                        ActivityStack.getInstance().finishActivity(rnClass);
                        startActivity(new Intent(ConversationActivity.this, rnClass));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                } else {
                    if (myConsult.getActivityType() == 5 && ConsultTypeUtils.isPushEnabled()) {
                        finish();
                        EventBus.getDefault().c(new MessageEvent("finishnetreexcounsultagain", true));
                    } else if ("10126".equals(fromType)) {
                        RxBus.getInstance().post(new ResultBean(11090, myConsult
                                .getDoctorUserId(), myConsult.getConsultTypeId()));
                        finish();
                    } else {
                        try {
                            Class<?> rnClass = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                            ActivityStack.getInstance().finishActivity(rnClass);
                            Intent rnIntent = new Intent(ConversationActivity.this, rnClass);
                            // This static value and the saved doctorUserId are set before the
                            // activity starts so they are in place when it opens.
                            RequestParams2.valueOne = ConsultTypeUtils.getConsultTypeCode(fromType);
                            //保存再次复诊医生id
                            PreferenceStore.getInstance().put("doctorUserId", myConsult.getDoctorUserId());
                            startActivity(rnIntent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        //底部布局立即支付
        else if (id == rc_custom_tv_payInstant) {
            paySelect();
        }
        //请提醒我的医生
        else if (id == com.landatro.mobilemrb.rcloud.AppResources.IdResources.rl_remain_doctor) {
            // The text is sent before the remind request, with "1" passed as its argument.
            RongCloudHelper.sendTextMessage(Conversation.ConversationType.PRIVATE, targetId, "我已在线，请您发起视频", false);
            getReminddoctor("1");
        }
    }


}
