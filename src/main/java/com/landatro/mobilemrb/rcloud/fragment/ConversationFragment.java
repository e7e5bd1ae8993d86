/*
 * Overrides the chat SDK's history loading for a medical consult conversation so that pages come
 * from the app's own history endpoints. The endpoint is chosen by the consult's activity type and
 * fromType. Each loader fetches one page of stored records and maps each record's objectName and
 * JSON content to an SDK message content. It drops record kinds that must stay hidden, wraps the
 * rest in Message objects and hands them to the SDK's history callback. Paging state is shared in
 * fields: the numeric dTime cursor, the messageTime string and the isComplete flag.
 * getHistoryMessage must run before getRemoteHistoryMessages, because it stores the fromType that
 * the second hook reads.
 */
package com.landatro.mobilemrb.rcloud.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.activity.ConversationActivity;
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mobilemrb.rcloud.event.RongCloudHelper;
import com.landatro.mobilemrb.rcloud.http.BaseEntry;
import com.landatro.mobilemrb.rcloud.http.RequestBuilder;
import com.landatro.mobilemrb.rcloud.http.SimpleCallback;
import com.landatro.mobilemrb.rcloud.message.CheckListMessage;
import com.landatro.mobilemrb.rcloud.message.ChemotherapyMessage;
import com.landatro.mobilemrb.rcloud.message.ClinicAppointNoMessage;
import com.landatro.mobilemrb.rcloud.message.CustomerServiceInfoMessage;
import com.landatro.mobilemrb.rcloud.message.NotesAfterConsultationMessage;
import com.landatro.mobilemrb.rcloud.message.PaymentSlipMessage;
import com.landatro.mobilemrb.rcloud.message.PrescribeMessage;
import com.landatro.mobilemrb.rcloud.message.ReportMessage;
import com.landatro.mobilemrb.rcloud.message.TipsBeforeMessage;
import com.landatro.mobilemrb.rcloud.message.TipsBeforeVisitMessage;
import com.landatro.mobilemrb.rcloud.message.TipsInhospitalMessage;
import com.landatro.mobilemrb.rcloud.message.TipsMessage;
import com.landatro.mobilemrb.rcloud.message.VisitMessage;
import com.landatro.mobilemrb.rcloud.message.WMedicalReMessage;
import com.landatro.mobilemrb.rcloud.message.XieHeFormMessage;
import com.landatro.mobilemrb.rcloud.model.HistoryBase;
import com.landatro.mobilemrb.rcloud.model.HistoryMessage;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.galritia.hybrid.bridge2.LoadingDialog;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.calllib.message.CallHangupMessage;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit.fragment.IHistoryDataResultCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both SDK history hooks are overridden here; the private helpers below do the network work and
 * call the SDK callback themselves. The Rx-based loaders observe on
 * AndroidSchedulers.mainThread(), so their handlers read and write the cursor, flag and dialog
 * fields on the main thread. Because those fields are shared by every loader, a page fetched by
 * one path moves the cursor that the next path starts from.
 */
public class ConversationFragment extends io.rong.imkit.fragment.ConversationFragment {
    private String currentPage = "1";
    /**
     * String cursor sent as messageTime by the report, breast, customer-service and remote-visit
     * loaders. Each of them rebuilds it from its dTime argument before sending; a dTime of 0
     * becomes an empty string. Each handler then overwrites it with the first record's
     * msgTimestamp. historyList sends that value when getReportHistory needs a further page.
     */
    private String messageTime = "";
    private boolean is_refrah = false;
    private boolean is_select = false;

    /**
     * Set to true by the report, breast and historyList handlers whenever a page comes back with
     * at least one record.
     */
    private boolean is_frist = false;
    /**
     * Holds the type string of the most recently parsed tip record. Every Rx loader writes it
     * while filtering tips; getConsultHistory uses only locals. The value therefore reflects
     * whichever page was parsed last, not the conversation as a whole.
     */
    private String type = "";
    /**
     * Loading dialog created on first use by the report or breast loader and reused for the
     * fragment's lifetime. A report, breast or historyList request dismisses it when it ends,
     * whether it delivers results or fails. The one exception is the hand-off from
     * getReportHistory to historyList, where it stays up.
     */
    private LoadingDialog waitInstance;
    /**
     * Derived from fromType in getHistoryMessage. Only getConsultHistory's GET request sends it;
     * the other loaders take serviceCode from their parameter builders.
     */
    private String serviceCode;
    /**
     * Consult read from the activity extras on each getHistoryMessage call.
     * getRemoteHistoryMessages asks ConversationActivity for its own copy instead.
     */
    private MyConsult myConsult;
    /**
     * Consult source type, set in getHistoryMessage and read again by getRemoteHistoryMessages.
     * The second hook relies on the first having run at least once, otherwise the fromType checks
     * there see null.
     */
    private String fromType;
    /**
     * Numeric paging cursor holding a record msgTimestamp; 0 means no cursor yet, which every
     * loader turns into an empty messageTime. The consult, report, breast and historyList handlers
     * set it from element 0 of the server list. The customer-service and remote-visit handlers set
     * it from the last element.
     */
    private long dTime = 0;
    /**
     * Becomes true when a loader decides no more history exists. That happens on a short or empty
     * page, or after any customer-service or remote-visit reply. getRemoteHistoryMessages then
     * answers activity types 3 to 5 with onError instead of issuing a request. No code in this
     * class sets it back to false.
     */
    private boolean isComplete = false;

    /**
     * Reads the consult from the hosting activity's "myConsult" extra. The activity is closed when
     * it has no extras at all. The SDK's start index is ignored: the request uses the dTime cursor
     * and count as the page size.
     */
    @Override
    public void getHistoryMessage(Conversation.ConversationType conversationType, String targetId, int oldestMessageId, int count, final LoadMessageDirection loadMessageDirection, final IHistoryDataResultCallback<List<Message>> iHistoryDataResultCallback) {
        // Extras come from the hosting activity's launch intent, so the consult is re-read on
        // every call rather than cached from an earlier one.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle == null) {
            getActivity().finish();
            return;
        }
        // The launching intent must carry a MyConsult under "myConsult"; its fromType is read
        // straight away to pick the endpoint family.
        myConsult = (MyConsult) bundle.getSerializable("myConsult");
        fromType = myConsult.getFromType();
        serviceCode = ConsultTypeUtils.getServiceCode(fromType);
        // This list is passed to the report, breast, customer-service and remote-visit loaders.
        // They append kept messages to it inside their asynchronous handlers and pass it, or a
        // copy, to the callback. getConsultHistory builds its own list instead.
        final List<Message> list = new ArrayList<>();
        List<Message> historyList;
        // Activity types 1 and 2 use the consult endpoint unless fromType is a breast or surgical
        // type, and types 3 to 5 use the report endpoint. Any other value starts nothing in this
        // switch. Every loader here receives the dTime field as its cursor, so the first call
        // sends an empty messageTime and later calls continue from the stored cursor.
        switch (myConsult.getActivityType()) {
            case 1:
                    case 2:
                if (!ConsultTypeUtils.isBreastOrSurgicalType(fromType)) {
                    historyList = getConsultHistory(myConsult, conversationType, targetId, dTime, count, iHistoryDataResultCallback);
                    if (historyList == null) {
                        super.getHistoryMessage(conversationType, "", 0, count, loadMessageDirection, iHistoryDataResultCallback);
                    }
                }
                break;
            case 3:
                    case 4:
                    case 5:
                historyList = getReportHistory(myConsult, conversationType, targetId, dTime, count, iHistoryDataResultCallback, list);
                if (historyList == null) {
                    super.getHistoryMessage(conversationType, "", 0, count, loadMessageDirection, iHistoryDataResultCallback);
                }
                break;
        }

        // These fromType checks run after the activity-type switch and independently of it.
        // Breast/surgical, customer-service and remote-visit consults each start their own loader
        // here whatever their activity type.
        if (ConsultTypeUtils.isBreastOrSurgicalType(fromType)) {
            historyList = getBreastConsultHistory(myConsult, conversationType, targetId, dTime, count, iHistoryDataResultCallback, list);
            if (historyList == null) {
                super.getHistoryMessage(conversationType, "", 0, count, loadMessageDirection, iHistoryDataResultCallback);
            }
        }

        if (ConsultTypeUtils.isCustomerServiceType(fromType)) {
            historyList = getBZCustomerServiceHistory(myConsult, conversationType, targetId, dTime, count, iHistoryDataResultCallback, list);
            if (historyList == null) {
                super.getHistoryMessage(conversationType, "", 0, count, loadMessageDirection, iHistoryDataResultCallback);
            }
        }

        if (ConsultTypeUtils.isRemoteVisitType(fromType)) {
            historyList = getCYRemoteVisitHistory(myConsult, conversationType, targetId, dTime, count, iHistoryDataResultCallback, list);
            if (historyList == null) {
                super.getHistoryMessage(conversationType, "", 0, count, loadMessageDirection, iHistoryDataResultCallback);
            }
        }
    }

    /**
     * Fetches one page for consult activity types as a GET through RequestBuilder, converts it and
     * calls the SDK callback from onSuccess. The returned list is created here and filled only
     * inside onSuccess, after the records are reversed. When mMyConsult is null no request is made
     * and the list comes back empty with no callback call.
     */
    private List<Message> getConsultHistory(final MyConsult mMyConsult, final Conversation.ConversationType conversationType, final String targetId, long dTime, int count, final IHistoryDataResultCallback<List<Message>> iHistoryDataResultCallback) {
        final List<Message> list = new ArrayList<>();
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        // The session ticket stored under "ticket" in preferences travels as an ordinary request
        // parameter; an empty string is sent when none is stored.
        String ticket = preferenceStore.getString("ticket", "");
        if (mMyConsult != null) {
            // A zero cursor is sent as an empty messageTime; any other value is the timestamp this
            // fragment stored from the previous page.
            String dTimeStr = dTime !=0 ? String.valueOf(dTime) : "";
            String hospitalNo = AppUtils.getHospitalNo2();
            String consultId = mMyConsult.getConsultBillId();
            String consultTypeId = mMyConsult.getConsultTypeId();
            RequestBuilder.create()
                    .setContext(getContext())
                    .setMethod("GET")
                    .setApiCode(fromType)
                    .setUrl("/consult/physician/selectapphistorymsgs##1.1.0##")
                    .setVersionedUrl(ApiEndpoints.selectPhysicianAppHistoryMsgs)
                    .setParamNames(new String[]{"hospitalNo",
                            "serviceCode", "messageSize", "objectId", "messageTime", "ticket", "consultTypeId"})
                    .setParamValues(new String[]{hospitalNo, serviceCode, count + "", consultId, dTimeStr, ticket, consultTypeId})
                    .execute(new SimpleCallback<BaseEntry>() {
                        @Override
                        public void onSuccess(BaseEntry entry) {
                            List<Message> resultList = new ArrayList<>();
                            List<HistoryMessage> iMessageList;
                            String dataStr = "";
                            // For fromType "10126" the payload is an object whose
                            // rongcloudMessageHistoryVo field holds the record array. For every
                            // other fromType the data string is the array itself.
                            if ("10126".equals(fromType)) {
                                JSONObject jsonObject = JSON.parseObject(entry.getData());
                                dataStr = jsonObject.getString("rongcloudMessageHistoryVo");
                            } else {
                                dataStr = entry.getData();
                            }
                            JSONArray jsonArray = JSON.parseArray(dataStr);
                            // Serialising the parsed array and parsing it again with a target
                            // class binds each element to a HistoryMessage bean.
                            iMessageList = JSON.parseArray(jsonArray.toJSONString(), HistoryMessage.class);
                            if (iMessageList != null && iMessageList.size() > 0) {
                                for (int i = 0; i < iMessageList.size(); i++) {
                                    HistoryMessage mHistoryMessage = iMessageList.get(i);
                                    String objectName = mHistoryMessage.getObjectName();
                                    String content = mHistoryMessage.getContent();
                                    int type = -1;
                                    // objectName is first mapped to a local code so the next
                                    // switch can build content. Unknown names keep -1, and code 3
                                    // has no branch in the next switch; both leave the content
                                    // null, so those records are skipped.
                                    switch (objectName) {
                                        case "RC:TxtMsg":
                                            type = 0;
                                            break;
                                        case "RC:ImgMsg":
                                            type = 1;
                                            break;
                                        case "RC:VcMsg":
                                            type = 2;
                                            break;
                                        case "RC:ImgTextMsg":
                                            type = 3;
                                            break;
                                        case "Mocire:TipsMsg":
                                            type = 4;
                                            break;
                                        case "Mocire:VisitMsg":
                                            type = 5;
                                            break;
                                        case "Mocire:ReportMsg":
                                            type = 6;
                                            break;
                                        case "Mocire:QuestionnaireMsg":
                                            type = 7;
                                            break;
                                    }

                                    MessageContent picMessageContent = null;
                                    switch (type) {
                                        case 0:
                                            // TextMessage is built from the raw content bytes, so
                                            // the record's content must be the SDK's JSON for a
                                            // text message.
                                            TextMessage tMessage = new TextMessage(content.getBytes());
                                            picMessageContent = tMessage;
                                            break;
                                        case 1:
                                            // The base64 data under the content key is written to
                                            // a temporary .jpg and becomes the first Uri of
                                            // ImageMessage.obtain. The imageUri field, or an empty
                                            // string when it is absent, is parsed into the second.
                                            Uri mImageUri = null;
                                            JSONObject contentJson = JSON.parseObject(content);
                                            String ss = contentJson.getString("content");
                                            if (!StringUtils.isEmpty(ss)) {
                                                mImageUri = base64ToPicFile(ss);
                                            }
                                            String imageUriStr = contentJson.getString("imageUri");
                                            ImageMessage iMessage = ImageMessage.obtain(mImageUri, Uri.parse(imageUriStr == null ? "" : imageUriStr), true);
                                            picMessageContent = iMessage;
                                            break;

                                        case 2:
                                            // Voice records hold base64 audio under content and
                                            // its length under duration; fastjson's getIntValue
                                            // gives 0 when duration is absent. The audio goes to a
                                            // temporary .voice file. Any exception while parsing,
                                            // decoding or writing lands in the catch, which leaves
                                            // the content null so only this record is dropped.
                                            try {
                                                JSONObject jsonObject = JSON.parseObject(content);
                                                String mContent = jsonObject.getString("content");
                                                int time = jsonObject.getIntValue("duration");
                                                Uri uri = base64ToFile(mContent);
                                                VoiceMessage voiceMessage = VoiceMessage.obtain(uri, time);
                                                picMessageContent = voiceMessage;
                                            } catch (Exception e) {

                                            }
                                            break;

                                        case 4:
                                            TipsMessage tMessage1 = new TipsMessage(content.getBytes());
                                            // The tip type is read from the JSON string stored in
                                            // the content's own content field, one level below the
                                            // outer record.
                                            JSONObject jsonObject = JSON.parseObject(JSON.parseObject(content).getString("content"));
                                            String jsontype = jsonObject.getString("type");
                                            // tips of type 24 and 25 are not shown
                                            if (jsontype == null || "".equals(jsontype) || !"24".equals(jsontype) && !"25".equals(jsontype)) {
                                                picMessageContent = tMessage1;
                                            }
                                            break;

                                        case 5:
                                            VisitMessage vMessage = new VisitMessage(content.getBytes());
                                            picMessageContent = vMessage;
                                            break;

                                        case 6:
                                            ReportMessage reportMessage = new ReportMessage(content.getBytes());
                                            picMessageContent = reportMessage;
                                            break;
                                        case 7:
                                            XieHeFormMessage xieHeFormMessage = new XieHeFormMessage(content.getBytes());
                                            picMessageContent = xieHeFormMessage;
                                            break;
                                    }
                                    if (picMessageContent != null) {
                                        // Message.obtain starts from the record's toUserId and
                                        // PRIVATE; the conversation type is then replaced with the
                                        // caller's, so the SDK files the message under the
                                        // conversation being viewed.
                                        Message mMessage = Message.obtain(mHistoryMessage.getToUserId(), Conversation.ConversationType.PRIVATE, picMessageContent);
                                        mMessage.setConversationType(conversationType);
                                        mMessage.setTargetId(mHistoryMessage.getToUserId());

                                        String conMessageId = String.valueOf(System.currentTimeMillis());
                                        // Local ids come from the clock: the last eight digits of
                                        // currentTimeMillis plus the record index. For a clock
                                        // string ending in 00012345, record i = 3 gets 12348.
                                        // Eight digits keep the value below 100,000,000, well
                                        // inside int range. Ids built in the same millisecond
                                        // differ only by i.
                                        int messageId = Integer.parseInt(conMessageId.substring(conMessageId.length() - 8, conMessageId.length())) + i;
                                        mMessage.setMessageId(messageId);
                                        // A record addressed to the conversation target is shown
                                        // as sent by the local user, with sent status value 30.
                                        // Every other record is shown as received, with status
                                        // value 40. Voice records get a received status marked
                                        // listened in both directions.
                                        if (targetId.equals(mHistoryMessage.getToUserId())) {
                                            mMessage.setMessageDirection(Message.MessageDirection.SEND);
                                            Message.SentStatus sentStatus = Message.SentStatus.setValue(30);
                                            if ("RC:VcMsg".equals(objectName)) {
                                                Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(2);
                                                receivedStatus.setListened();
                                                mMessage.setReceivedStatus(receivedStatus);
                                            }
                                            mMessage.setSentStatus(sentStatus);
                                        } else {
                                            if ("RC:VcMsg".equals(objectName)) {
                                                Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(2);
                                                receivedStatus.setListened();
                                                mMessage.setReceivedStatus(receivedStatus);
                                            }
                                            mMessage.setMessageDirection(Message.MessageDirection.RECEIVE);
                                            mMessage.setSentStatus(Message.SentStatus.setValue(40));
                                        }
                                        mMessage.setSenderUserId(mHistoryMessage.getFromUserId());
                                        // Both times come from msgTimestamp, which must parse as a
                                        // long; Long.valueOf throws NumberFormatException for a
                                        // non-numeric value.
                                        mMessage.setReceivedTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                        mMessage.setSentTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                        mMessage.setObjectName(mHistoryMessage.getObjectName());
                                        mMessage.setContent(picMessageContent);
                                        mMessage.setExtra("");
                                        mMessage.setUId(mHistoryMessage.getMsgUid());

                                        // Tips are checked again, this time against the type field
                                        // at the outer level of content. A tip is added only when
                                        // neither the nested type nor the outer type is 24 or 25.
                                        if (objectName.equals("Mocire:TipsMsg")) {
                                            JSONObject _jsonObject = JSON.parseObject(content);
                                            String _jsontype = _jsonObject.getString("type");
                                            if (_jsontype == null || "".equals(_jsontype) || !"24".equals(_jsontype) && !"25".equals(_jsontype)) {
                                                resultList.add(mMessage);
                                            }
                                        } else {
                                            resultList.add(mMessage);
                                        }
                                    }
                                }

                                // Records are reversed before delivery, while dTime is taken from
                                // element 0 of the unreversed server list. The next request
                                // therefore starts from that record's timestamp.
                                Collections.reverse(resultList);
                                list.addAll(resultList);
                                ConversationFragment.this.dTime = Long.parseLong(iMessageList.get(0).getMsgTimestamp());
                                iHistoryDataResultCallback.onResult(resultList);
                            } else {
                                // An empty page marks history complete and reports onError to the
                                // SDK instead of an empty result.
                                isComplete = true;
                                iHistoryDataResultCallback.onError();
                            }
                        }
                    });
        }
        return list;
    }

    /**
     * Loads a page for report activity types from the historyMessage endpoint while the loading
     * dialog shows. Kept messages are appended to iList. When the page was full but filtering left
     * fewer than 10, historyList keeps fetching older pages into the same list before the callback
     * fires. The returned backList is filled only inside the handler, after this method has
     * already returned.
     */
    private List<Message> getReportHistory(final MyConsult mMyConsult, final Conversation.ConversationType conversationType, final String targetId, long dTime, final int count, final IHistoryDataResultCallback<List<Message>> iHistoryDataResultCallback, final List<Message> iList) {
        final List<Message> backList = new ArrayList<>();
        if (messageTime.equals("")) {
            messageTime = "";
        }
        // messageTime is rebuilt from the dTime argument on every call. From getHistoryMessage
        // that argument is the dTime field; from getRemoteHistoryMessages it is the SDK's
        // timestamp.
        messageTime = dTime != 0 ? String.valueOf(dTime) : "";
        // The dialog is created once and reused. It is shown before the request goes out, so every
        // exit path of the handler has a dialog to dismiss.
        if (waitInstance == null) {
            waitInstance = LoadingDialog.create(getActivity(), "正在加载...");
        }
        LoadingDialog.showDialog(waitInstance);
        // The endpoint URL and the api-version header both come from the two-element
        // historyMessage array. The body is the parameter map signed by RequestParams2. The
        // request runs on the io scheduler and the result is observed on the main thread, so the
        // handler can update fields and the dialog directly.
        OkGo.<BaseModel<List<HistoryMessage>>>post(ApiEndpoints.getUrl(ApiEndpoints.historyMessage[0]))
                .headers("api-version", ApiEndpoints.historyMessage[1])
                .upJson(RequestParams2.buildSignedJson(getReportHistoryParams(mMyConsult, count, messageTime)))
                .converter(new ResponseConverter<BaseModel<List<HistoryMessage>>>() {
                })
                .adapt(new ObservableBody<BaseModel<List<HistoryMessage>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<List<HistoryMessage>>>(getActivity()) {
                    @Override
                    public void onNext(BaseModel<List<HistoryMessage>> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseModel<List<HistoryMessage>> response) {
                        List<HistoryMessage> iMessageList = response.getData();
                        if (iMessageList != null && iMessageList.size() > 0) {
                            // messageTime is set to the first record's timestamp before parsing
                            // starts. It is the cursor historyList sends if this page turns out to
                            // need a follow-up.
                            is_frist = true;
                            messageTime = iMessageList.get(0).getMsgTimestamp();
                            for (int i = 0; i < iMessageList.size(); i++) {
                                HistoryMessage mHistoryMessage = iMessageList.get(i);
                                String objectName = mHistoryMessage.getObjectName();
                                String content = mHistoryMessage.getContent();
                                String fromUserId = mHistoryMessage.getFromUserId();
                                int type = -1;
                                // This loader recognises seventeen record names and is the only
                                // one that handles TipsInHospitalMsg and TipsBeforeClinicMsg.
                                // ImgTextMsg still gets code 3 with no builder, and unlisted names
                                // keep -1; both produce no message.
                                switch (objectName) {
                                    case "RC:TxtMsg":
                                        type = 0;
                                        break;
                                    case "RC:ImgMsg":
                                        type = 1;
                                        break;
                                    case "RC:VcMsg":
                                        type = 2;
                                        break;
                                    case "RC:ImgTextMsg":
                                        type = 3;
                                        break;
                                    case "Mocire:TipsMsg":
                                        type = 4;
                                        break;
                                    case "Mocire:VisitMsg":
                                        type = 5;
                                        break;
                                    case "Mocire:TipsInHospitalMsg":
                                        type = 6;
                                        break;
                                    case "Mocire:TipsBeforeClinicMsg":
                                        type = 7;
                                        break;
                                    case "Mocire:ReportMsg":
                                        type = 8;
                                        break;
                                    case "Mocire:PaymentSlipMsg":
                                        type = 9;
                                        break;
                                    case "Mocire:ClinicAppointNoMsg":
                                        type = 10;
                                        break;
                                    case "Mocire:PrescribeMsg":
                                        type = 11;
                                        break;
                                    case "Mocire:ChemotherapyMsg":
                                        type = 12;
                                        break;
                                    case "Mocire:TipsAfterClinicMsg":
                                        type = 13;
                                        break;
                                    case "Mocire:SurveyReportMsg":
                                        type = 14;
                                        break;
                                    case "Mocire:WMedicalReMsg":
                                        type = 15;
                                        break;
                                    case "RC:VCHangup":
                                        type =16;
                                        break;
                                }
                                MessageContent picMessageContent = null;
                                // duration stays -1 unless a hang-up record carries one; it is
                                // passed on to buildCallTerminateMessage when the call summary is
                                // built.
                                long duration = -1;
                                switch (type) {
                                    case 0:
                                        TextMessage tMessage = new TextMessage(content.getBytes());
                                        picMessageContent = tMessage;
                                        break;
                                    case 1:
                                        Uri mImageUri = null;
                                        JSONObject contentJson = JSON.parseObject(content);
                                        String ss = contentJson.getString("content");
                                        if (!StringUtils.isEmpty(ss)) {
                                            mImageUri = base64ToPicFile(ss);
                                        }
                                        ss = contentJson.getString("imageUri");
                                        if (ss == null) {
                                            ss = "";
                                        }
                                        ImageMessage iMessage = ImageMessage.obtain(mImageUri, Uri.parse(ss), true);
                                        picMessageContent = iMessage;
                                        break;

                                    case 2:
                                        try {
                                            JSONObject jsonObject = JSON.parseObject(content);
                                            String mContent = jsonObject.getString("content");
                                            int time = jsonObject.getIntValue("duration");
                                            Uri uri = base64ToFile(mContent);
                                            VoiceMessage voiceMessage = VoiceMessage.obtain(uri, time);
                                            picMessageContent = voiceMessage;
                                        } catch (Exception e) {

                                        }
                                        break;
                                    case 4:
                                        TipsMessage tMessage1 = new TipsMessage(content.getBytes());
                                        picMessageContent = tMessage1;
                                        // The tip's type goes into the fragment field, qualified
                                        // with ConversationFragment.this because the local int
                                        // type shadows it. A tip sent to the target is hidden for
                                        // types 705, 704, 803 and 710. The list below applies
                                        // whatever the direction.
                                        JSONObject jsonObject = JSON.parseObject(tMessage1.getContent());
                                        ConversationFragment.this.type = jsonObject.getString("type");
                                        if (targetId.equals(mHistoryMessage.getToUserId())) {
                                            if (ConversationFragment.this.type.equals("705") || ConversationFragment.this.type.equals("704") || ConversationFragment.this.type.equals("803") || ConversationFragment.this.type.equals("710")) {
                                                picMessageContent = null;
                                            }
                                        }
                                        // these tip types are never shown
                                        if (ConversationFragment.this.type.equals("701") || ConversationFragment.this.type.equals("37") || ConversationFragment.this.type.equals("703") || ConversationFragment.this.type.equals("903") || ConversationFragment.this.type.equals("902") ||
                                                ConversationFragment.this.type.equals("712") || ConversationFragment.this.type.equals("720") || ConversationFragment.this.type.equals("721") || ConversationFragment.this.type.equals("736") || ConversationFragment.this.type.equals("737") || ConversationFragment.this.type.equals("10000") || ConversationFragment.this.type.equals("61")) {
                                            picMessageContent = null;
                                        }
                                        break;

                                    case 5:
                                        VisitMessage vMessage = new VisitMessage(content.getBytes());
                                        picMessageContent = vMessage;
                                        break;
                                    case 6:
                                        TipsInhospitalMessage inhospitalMessage = new TipsInhospitalMessage(content.getBytes());
                                        picMessageContent = inhospitalMessage;
                                        break;
                                    case 7:
                                        TipsBeforeMessage inhospitalBefore = new TipsBeforeMessage(content.getBytes());
                                        picMessageContent = inhospitalBefore;
                                        break;
                                    case 8:
                                        ReportMessage reportMessage = new ReportMessage(content.getBytes());
                                        picMessageContent = reportMessage;
                                        break;
                                    case 9:
                                        PaymentSlipMessage paymentSlipMessage = new PaymentSlipMessage(content.getBytes());
                                        picMessageContent = paymentSlipMessage;
                                        break;
                                   case 10:
                                        // Appointment-number records are kept only when they were
                                        // not addressed to the target, that is only when they are
                                        // shown as received.
                                        if (!targetId.equals(mHistoryMessage.getToUserId())) {
                                            ClinicAppointNoMessage clinicAppointNoMessage = new ClinicAppointNoMessage(content.getBytes());
                                            picMessageContent = clinicAppointNoMessage;
                                        }
                                        break;
                                    case 11:
                                        PrescribeMessage prescribeMessage = new PrescribeMessage(content.getBytes());
                                        picMessageContent = prescribeMessage;
                                        break;
                                    case 12:
                                        ChemotherapyMessage chemotherapyMessage = new ChemotherapyMessage(content.getBytes());
                                        picMessageContent = chemotherapyMessage;
                                        break;
                                    case 13:
                                        NotesAfterConsultationMessage prompts = new NotesAfterConsultationMessage(content.getBytes());
                                        picMessageContent = prompts;
                                        break;
                                    case 14:
                                        CheckListMessage checkListMessage = new CheckListMessage(content.getBytes());
                                        picMessageContent = checkListMessage;
                                        // A survey record is hidden when its content JSON has an
                                        // empty status or status "0"; a record whose content
                                        // string is empty stays visible. For example status "1"
                                        // shows and status "0" hides.
                                        String _content = checkListMessage.getContent();
                                        if (!StringUtils.isEmpty(_content)) {
                                            String status = JSON.parseObject(_content).getString("status");
                                            if (StringUtils.isEmpty(status)) {
                                                picMessageContent = null;
                                            } else if ("0".equals(status)) {
                                                picMessageContent = null;
                                            }
                                        }
                                        break;
                                    case 15:
                                        WMedicalReMessage clinicMessage = new WMedicalReMessage(content.getBytes());
                                        picMessageContent = clinicMessage;
                                        // Medical-record messages are hidden when status is "0";
                                        // any other status keeps them.
                                        JSONObject jsonObject1= JSON.parseObject(clinicMessage.getContent());
                                        String status = jsonObject1.getString("status");
                                        if (status.equals("0")){
                                            picMessageContent =null;
                                        }
                                        break;
                                    case 16:
                                        // Duration and reason are read only when the content text
                                        // contains "duration". The hang-up is hidden only when
                                        // reason is "1" and duration is positive. For example
                                        // {"reason":"1","duration":42} is hidden, while reason
                                        // "2", or content without duration (duration stays -1,
                                        // reason stays empty), keeps it.
                                        String contentData = new String(content.getBytes());
                                        String reason = "";
                                        if (!StringUtils.isEmpty(contentData)) {
                                            if (contentData.contains("duration")) {
                                                JSONObject hangupJson = JSON.parseObject(contentData);
                                                duration = hangupJson.getLongValue("duration");
                                                reason = hangupJson.getString("reason");
                                            }
                                        }
                                        if (StringUtils.isEmpty(reason) || (!"1".equals(reason) || duration <= 0)) {
                                            CallHangupMessage tipsMessage = new CallHangupMessage(content.getBytes());
                                            picMessageContent = tipsMessage;
                                        } else {
                                            picMessageContent = null;
                                        }
                                        break;
                                }

                                if (picMessageContent != null) {
                                    // Each kept record is wrapped with the same id, direction,
                                    // status and time rules as in getConsultHistory.
                                    Message mMessage = Message.obtain(mHistoryMessage.getToUserId(), Conversation.ConversationType.PRIVATE, picMessageContent);
                                    mMessage.setConversationType(conversationType);
                                    mMessage.setTargetId(mHistoryMessage.getToUserId());
                                    String conMessageId = String.valueOf(System.currentTimeMillis());
                                    int disposalId = Integer.parseInt(conMessageId.substring(conMessageId.length() - 8, conMessageId.length())) + i;
                                    mMessage.setMessageId(disposalId);
                                    if (targetId.equals(mHistoryMessage.getToUserId())) {
                                        mMessage.setMessageDirection(Message.MessageDirection.SEND);
                                        Message.SentStatus sentStatus = Message.SentStatus.setValue(30);
                                        if ("RC:VcMsg".equals(objectName)) {
                                            Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(2);
                                            receivedStatus.setListened();
                                            mMessage.setReceivedStatus(receivedStatus);
                                        }
                                        mMessage.setSentStatus(sentStatus);
                                    } else {
                                        if ("RC:VcMsg".equals(objectName)) {
                                            Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(2);
                                            receivedStatus.setListened();
                                            mMessage.setReceivedStatus(receivedStatus);
                                        }
                                        mMessage.setMessageDirection(Message.MessageDirection.RECEIVE);
                                        mMessage.setSentStatus(Message.SentStatus.setValue(40));
                                    }

                                    mMessage.setSenderUserId(mHistoryMessage.getFromUserId());
                                    mMessage.setReceivedTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                    mMessage.setSentTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                    mMessage.setObjectName(mHistoryMessage.getObjectName());
                                    mMessage.setContent(picMessageContent);
                                    mMessage.setExtra("");
                                    mMessage.setUId(mHistoryMessage.getMsgUid());

                                    // a call hang-up is shown as a call summary message
                                    switch (objectName) {
                                        case "RC:VCHangup":
                                            // The kept hang-up record is not added itself. The
                                            // helper builds a call summary from it, the filled
                                            // Message and the parsed duration. The summary is
                                            // added as a received RC:VSTMsg with its own
                                            // clock-based id and the record's timestamp. Every
                                            // other kind is added as built.
                                            CallSTerminateMessage terminateMessage = RongCloudHelper.getInstance().buildCallTerminateMessage(picMessageContent, mMessage, duration);
                                            Message message = Message.obtain(mHistoryMessage.getToUserId(), Conversation.ConversationType.PRIVATE, terminateMessage);
                                            message.setObjectName("RC:VSTMsg");
                                            message.setTargetId(mHistoryMessage.getToUserId());
                                            String conMessageId2 = String.valueOf(System.currentTimeMillis());
                                            int messageId = Integer.parseInt(conMessageId2.substring(conMessageId2.length() - 8, conMessageId2.length())) + i;
                                            message.setMessageId(messageId);
                                            message.setReceivedTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                            message.setSentTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                            message.setMessageDirection(Message.MessageDirection.RECEIVE);
                                            iList.add(message);
                                            break;
                                        default:
                                            iList.add(mMessage);
                                            break;
                                    }
                                }
                            }
                            // The cursor moves to element 0 of the server list. Paging uses a
                            // fixed threshold of 10 for both the raw and the kept counts, whatever
                            // count asked for. A full page with at least 10 kept messages is
                            // delivered, a full page with fewer continues in historyList, and a
                            // page under 10 records is the last. For example, 20 records of which
                            // 6 survive filtering trigger a further request.
                            ConversationFragment.this.dTime = Long.parseLong(iMessageList.get(0).getMsgTimestamp());
                            if (iMessageList.size() >= 10) {
                                if (iList.size() >= 10) {
                                    LoadingDialog.dismissDialog(waitInstance);
                                    backList.addAll(iList);
                                    // backList copies iList before the reversal, so backList keeps
                                    // server order while the callback receives the reversed list.
                                    Collections.reverse(iList);
                                    iHistoryDataResultCallback.onResult(iList);

                                } else {
                                    // Only this page is reversed here. historyList reverses each
                                    // later page on its own and appends it after this one, and the
                                    // dialog stays up until historyList finishes.
                                    Collections.reverse(iList);
                                    historyList(targetId, mMyConsult, count, conversationType, messageTime, iHistoryDataResultCallback, iList);
                                }
                            } else {
                                isComplete = true;
                                LoadingDialog.dismissDialog(waitInstance);
                                backList.addAll(iList);
                                Collections.reverse(iList);
                                iHistoryDataResultCallback.onResult(iList);
                            }
                        } else {
                            // No records at all: the dialog is dismissed, history is marked
                            // complete and the SDK receives onError.
                            isComplete = true;
                            LoadingDialog.dismissDialog(waitInstance);
                            iHistoryDataResultCallback.onError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseObserver's own error handling runs first; the dialog is then
                        // dismissed and the callback fails, while isComplete and the cursors keep
                        // their values.
                        super.onError(e);
                        LoadingDialog.dismissDialog(waitInstance);
                        iHistoryDataResultCallback.onError();
                    }
                });
        return backList;
    }

    /**
     * Continuation used by getReportHistory: it fetches the next page from the same endpoint with
     * the cursor passed as dTime and appends kept messages to strinList. It calls itself until a
     * page has at least 10 kept messages or the server runs short. It returns strinList itself;
     * that list grows only as the asynchronous handlers run.
     */
    private List<Message> historyList(final String targetId, final MyConsult mMyConsult, final int count, final Conversation.ConversationType conversationType, final String dTime, final IHistoryDataResultCallback<List<Message>> iHistoryDataResultCallback, final List<Message> strinList) {
        final List<Message> backlist = new ArrayList<>();
        OkGo.<BaseModel<List<HistoryMessage>>>post(ApiEndpoints.getUrl(ApiEndpoints.historyMessage[0]))
                .headers("api-version", ApiEndpoints.historyMessage[1])
                .upJson(RequestParams2.buildSignedJson(getReportHistoryParams(mMyConsult, count, dTime)))
                .converter(new ResponseConverter<BaseModel<List<HistoryMessage>>>() {
                })
                .adapt(new ObservableBody<BaseModel<List<HistoryMessage>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<List<HistoryMessage>>>(getActivity()) {
                    @Override
                    public void onNext(BaseModel<List<HistoryMessage>> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseModel<List<HistoryMessage>> response) {
                        List<HistoryMessage> HistoryMessagesList = response.getData();
                        if (HistoryMessagesList != null && HistoryMessagesList.size() > 0) {
                            is_frist = true;
                            messageTime = HistoryMessagesList.get(0).getMsgTimestamp();
                            for (int i = 0; i < HistoryMessagesList.size(); i++) {
                                HistoryMessage mHistoryMessage = HistoryMessagesList.get(i);
                                String objectName = mHistoryMessage.getObjectName();
                                String content = mHistoryMessage.getContent();
                                String fromUserID = mHistoryMessage.getFromUserId();
                                int type = -1;
                                // The codes here differ from getReportHistory's. TipsInHospitalMsg
                                // and TipsBeforeClinicMsg are not recognised, SurveyReportMsg is 6
                                // and hang-ups are 14. ImgTextMsg (3) and unknown names still
                                // build nothing.
                                switch (objectName) {
                                    case "RC:TxtMsg":
                                        type = 0;
                                        break;
                                    case "RC:ImgMsg":
                                        type = 1;
                                        break;
                                    case "RC:VcMsg":
                                        type = 2;
                                        break;
                                    case "RC:ImgTextMsg":
                                        type = 3;
                                        break;
                                    case "Mocire:TipsMsg":
                                        type = 4;
                                        break;
                                    case "Mocire:VisitMsg":
                                        type = 5;
                                        break;
                                    case "Mocire:SurveyReportMsg":
                                        type = 6;
                                        break;
                                    case "Mocire:ReportMsg":
                                        type = 7;
                                        break;
                                    case "Mocire:PaymentSlipMsg":
                                        type = 8;
                                        break;
                                    case "Mocire:ClinicAppointNoMsg":
                                        type = 9;
                                        break;
                                    case "Mocire:PrescribeMsg":
                                        type = 10;
                                        break;
                                    case "Mocire:ChemotherapyMsg":
                                        type = 11;
                                        break;
                                    case "Mocire:TipsAfterClinicMsg":
                                        type = 12;
                                        break;
                                    case "Mocire:WMedicalReMsg":
                                        type = 13;
                                        break;
                                    case "RC:VCHangup":
                                        type = 14;
                                        break;
                                }
                                MessageContent picMessageContent = null;
                                long duration = -1;
                                switch (type) {
                                    case 0:
                                        TextMessage tMessage = new TextMessage(content.getBytes());
                                        picMessageContent = tMessage;
                                        break;
                                    case 1:
                                        Uri mImageUri = null;
                                        JSONObject contentJson = JSON.parseObject(content);
                                        String ss = contentJson.getString("content");
                                        if (!StringUtils.isEmpty(ss)) {
                                            mImageUri = base64ToPicFile(ss);
                                        }
                                        ss = contentJson.getString("imageUri");
                                        if (ss == null) {
                                            ss = "";
                                        }
                                        ImageMessage iMessage = ImageMessage.obtain(mImageUri, Uri.parse(ss), true);
                                        picMessageContent = iMessage;
                                        break;

                                    case 2:
                                        try {
                                            JSONObject jsonObject = JSON.parseObject(content);
                                            String mContent = jsonObject.getString("content");
                                            int time = jsonObject.getIntValue("duration");
                                            Uri uri = base64ToFile(mContent);
                                            VoiceMessage voiceMessage = VoiceMessage.obtain(uri, time);
                                            picMessageContent = voiceMessage;
                                        } catch (Exception e) {
                                        }
                                        break;
                                    case 4:
                                        TipsMessage tMessage1 = new TipsMessage(content.getBytes());
                                        picMessageContent = tMessage1;
                                        JSONObject jsonObject = JSON.parseObject(tMessage1.getContent());
                                        ConversationFragment.this.type = jsonObject.getString("type");
                                        // Compared with getReportHistory, tips sent to the target
                                        // are hidden only for 705, 704 and 803. The hidden-for-all
                                        // list ends at 721 and leaves out 736, 737, 10000 and 61.
                                        if (targetId.equals(mHistoryMessage.getToUserId())) {
                                            if (ConversationFragment.this.type.equals("705") || ConversationFragment.this.type.equals("704") || ConversationFragment.this.type.equals("803")) {
                                                picMessageContent = null;
                                            }
                                        }
                                        if (ConversationFragment.this.type.equals("701") || ConversationFragment.this.type.equals("37") || ConversationFragment.this.type.equals("703") || ConversationFragment.this.type.equals("903") || ConversationFragment.this.type.equals("902") ||
                                                ConversationFragment.this.type.equals("712") || ConversationFragment.this.type.equals("720") || ConversationFragment.this.type.equals("721")) {
                                            picMessageContent = null;
                                        }
                                        break;

                                    case 5:
                                        VisitMessage vMessage = new VisitMessage(content.getBytes());
                                        picMessageContent = vMessage;
                                        break;

                                    case 6:
                                        // Same survey rule as getReportHistory: an empty status or
                                        // "0" hides the record, and an empty content string keeps
                                        // it.
                                        CheckListMessage checkListMessage = new CheckListMessage(content.getBytes());
                                        picMessageContent = checkListMessage;
                                        String _content = checkListMessage.getContent();
                                        if (!StringUtils.isEmpty(_content)) {
                                            String status = JSON.parseObject(_content).getString("status");
                                            if (StringUtils.isEmpty(status)) {
                                                picMessageContent = null;
                                            } else if ("0".equals(status)) {
                                                picMessageContent = null;
                                            }
                                        }
                                        break;

                                    case 7:
                                        ReportMessage reportMessage = new ReportMessage(content.getBytes());
                                        picMessageContent = reportMessage;
                                        break;
                                    case 8:
                                        PaymentSlipMessage paymentSlipMessage = new PaymentSlipMessage(content.getBytes());
                                        picMessageContent = paymentSlipMessage;
                                        break;
                                    case 9:
                                        if (!targetId.equals(mHistoryMessage.getToUserId())) {
                                            ClinicAppointNoMessage clinicAppointNoMessage = new ClinicAppointNoMessage(content.getBytes());
                                            picMessageContent = clinicAppointNoMessage;
                                        }
                                        break;
                                    case 10:
                                        PrescribeMessage prescribeMessage = new PrescribeMessage(content.getBytes());
                                        picMessageContent = prescribeMessage;
                                        break;
                                    case 11:
                                        ChemotherapyMessage chemotherapyMessage = new ChemotherapyMessage(content.getBytes());
                                        picMessageContent = chemotherapyMessage;
                                        break;
                                    case 12:
                                        NotesAfterConsultationMessage prompts = new NotesAfterConsultationMessage(content.getBytes());
                                        picMessageContent = prompts;
                                        break;
                                    case 13:
                                        WMedicalReMessage clinicMessage = new WMedicalReMessage(content.getBytes());
                                        picMessageContent = clinicMessage;
                                        JSONObject jsonObject1= JSON.parseObject(clinicMessage.getContent());
                                        String status = jsonObject1.getString("status");
                                        if (status.equals("0")){
                                            picMessageContent =null;
                                        }
                                        break;
                                    case 14:
                                        // Hang-ups here are never filtered by reason. duration is
                                        // read when present, and every hang-up is turned into a
                                        // call summary below.
                                        String contentData = new String(content.getBytes());
                                        if (!StringUtils.isEmpty(contentData) && contentData.contains("duration")) {
                                            JSONObject hangupJson = JSON.parseObject(contentData);
                                            duration = hangupJson.getLongValue("duration");
                                        }
                                        CallHangupMessage tipsMessage = new CallHangupMessage(content.getBytes());
                                        picMessageContent = tipsMessage;
                                        break;
                                }

                                if (picMessageContent != null) {
                                    Message mMessage = Message.obtain(mHistoryMessage.getToUserId(), Conversation.ConversationType.PRIVATE, picMessageContent);
                                    mMessage.setConversationType(conversationType);
                                    mMessage.setTargetId(mHistoryMessage.getToUserId());

                                    String conMessageId = String.valueOf(System.currentTimeMillis());
                                    int disposalId = Integer.parseInt(conMessageId.substring(conMessageId.length() - 8, conMessageId.length())) + i;
                                    mMessage.setMessageId(disposalId);
                                    if (targetId.equals(mHistoryMessage.getToUserId())) {
                                        mMessage.setMessageDirection(Message.MessageDirection.SEND);
                                        Message.SentStatus sentStatus = Message.SentStatus.setValue(30);
                                        if ("RC:VcMsg".equals(objectName)) {
                                            Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(2);
                                            receivedStatus.setListened();
                                            mMessage.setReceivedStatus(receivedStatus);
                                        }
                                        mMessage.setSentStatus(sentStatus);
                                    } else {
                                        if ("RC:VcMsg".equals(objectName)) {
                                            Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(2);
                                            receivedStatus.setListened();
                                            mMessage.setReceivedStatus(receivedStatus);
                                        }

                                        mMessage.setMessageDirection(Message.MessageDirection.RECEIVE);
                                        mMessage.setSentStatus(Message.SentStatus.setValue(40));
                                    }

                                    mMessage.setSenderUserId(mHistoryMessage.getFromUserId());
                                    mMessage.setReceivedTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                    mMessage.setSentTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                    mMessage.setObjectName(mHistoryMessage.getObjectName());
                                    mMessage.setContent(picMessageContent);
                                    mMessage.setExtra("");
                                    mMessage.setUId(mHistoryMessage.getMsgUid());

                                    switch (objectName) {
                                        case "RC:VCHangup":
                                            CallSTerminateMessage terminateMessage = RongCloudHelper.getInstance().buildCallTerminateMessage(picMessageContent, mMessage, duration);
                                            Message message = Message.obtain(mHistoryMessage.getToUserId(), Conversation.ConversationType.PRIVATE, terminateMessage);
                                            message.setObjectName("RC:VSTMsg");
                                            message.setTargetId(mHistoryMessage.getToUserId());
                                            String conMessageId2 = String.valueOf(System.currentTimeMillis());
                                            int messageId = Integer.parseInt(conMessageId2.substring(conMessageId2.length() - 8, conMessageId2.length())) + i;
                                            message.setMessageId(messageId);
                                            message.setReceivedTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                            message.setSentTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                            message.setMessageDirection(Message.MessageDirection.RECEIVE);
                                            backlist.add(message);
                                            break;
                                        default:
                                            backlist.add(mMessage);
                                            break;
                                    }
                                }
                            }
                            ConversationFragment.this.dTime = Long.parseLong(HistoryMessagesList.get(0).getMsgTimestamp());
                            // Same threshold of 10 as getReportHistory, but this page is reversed
                            // and appended to strinList before delivering or recursing. The
                            // recursive call sends messageTime, which this handler set to the
                            // page's first timestamp.
                            if (HistoryMessagesList.size() >= 10) {
                                if (backlist.size() >= 10) {
                                    Collections.reverse(backlist);
                                    strinList.addAll(backlist);
                                    iHistoryDataResultCallback.onResult(strinList);
                                    LoadingDialog.dismissDialog(waitInstance);
                                } else {
                                    Collections.reverse(backlist);
                                    strinList.addAll(backlist);
                                    // The recursion is asynchronous: the call returns at once and
                                    // the next page's handler continues the chain. The SDK
                                    // callback therefore fires only at the end of the chain, or on
                                    // an error.
                                    historyList(targetId, mMyConsult, count, conversationType, messageTime, iHistoryDataResultCallback, strinList);
                                }
                            } else {
                                Collections.reverse(backlist);
                                isComplete = true;
                                LoadingDialog.dismissDialog(waitInstance);
                                strinList.addAll(backlist);
                                iHistoryDataResultCallback.onResult(strinList);
                            }
                        } else {
                            // An empty page still delivers what earlier pages collected through
                            // onResult. getReportHistory instead reports onError when its first
                            // page is empty.
                            isComplete = true;
                            Collections.reverse(backlist);
                            LoadingDialog.dismissDialog(waitInstance);
                            strinList.addAll(backlist);
                            iHistoryDataResultCallback.onResult(strinList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingDialog.dismissDialog(waitInstance);
                        iHistoryDataResultCallback.onError();
                    }
                });
        return strinList;
    }

    /**
     * Builds the body for the report endpoint and historyList: an empty groupId, the consult's
     * hospitalNo, count as a string messageSize, the messageTime cursor, the consult bill id as
     * objectId and the fixed serviceCode "10049".
     */
    private Map<String, Object> getReportHistoryParams(MyConsult mMyConsult, int count, String messageTime) {
        Map<String, Object> map = new HashMap<>();

        map.put("groupId", "");
        map.put("hospitalNo", mMyConsult.getHospitalNo());
        map.put("messageSize", count + "");
        map.put("messageTime", messageTime);
        map.put("objectId", mMyConsult.getConsultBillId());
        map.put("serviceCode", "10049");
        return map;
    }

    /**
     * SDK hook for loading more remote history. It takes the consult from ConversationActivity, so
     * it works only when the fragment is hosted there, and reuses the fromType stored by
     * getHistoryMessage. The consult, report and breast loaders get the SDK's timestamp l as their
     * cursor; customer-service and remote-visit loaders get the dTime field. Report types stop
     * with onError once isComplete is set.
     */
    @Override
    public void getRemoteHistoryMessages(Conversation.ConversationType conversationType, String s, long l, int i, IHistoryDataResultCallback<List<Message>> iHistoryDataResultCallback) {
        MyConsult my = ((ConversationActivity) getActivity()).getMyConsult();
        List<Message> list = new ArrayList<>();
        switch (my.getActivityType()) {
            case 1:
                    case 2:
                if (!ConsultTypeUtils.isBreastOrSurgicalType(fromType)) {
                    getConsultHistory(my, conversationType, s, l, i, iHistoryDataResultCallback);
                }
                break;
            case 3:
                    case 4:
                    case 5:
                // Once a short or empty page has set isComplete, report consults answer with
                // onError instead of requesting again.
                if (!isComplete) {
                    getReportHistory(my, conversationType, s, l, i, iHistoryDataResultCallback, list);
                } else {
                    iHistoryDataResultCallback.onError();
                }
                break;
        }

        if (ConsultTypeUtils.isBreastOrSurgicalType(fromType)) {
            getBreastConsultHistory(my, conversationType, s, l, i, iHistoryDataResultCallback, list);
        }

        if (ConsultTypeUtils.isCustomerServiceType(fromType)) {
            // Customer-service and remote-visit loading ignore l and continue from the dTime
            // field, which their handlers set to the last record's timestamp.
            getBZCustomerServiceHistory(my, conversationType, s, dTime, i, iHistoryDataResultCallback, list);
        }

        if (ConsultTypeUtils.isRemoteVisitType(fromType)) {
            getCYRemoteVisitHistory(my, conversationType, s, dTime, i, iHistoryDataResultCallback, list);
        }
    }

    /**
     * Decodes base64 audio into a new file in the default temp directory, named from the current
     * millisecond count with the suffix .voice. It returns a Uri parsed from the file's plain
     * path, which has no scheme. The millisecond prefix is well over createTempFile's
     * three-character minimum. IOExceptions while writing are printed and the created file is
     * still returned.
     */
    private Uri base64ToFile(String base64Code) {
        File file = null;
        String iPath = "" + System.currentTimeMillis();
        byte[] buffer;
        FileOutputStream out = null;
        try {
            file = File.createTempFile(iPath, ".voice");
            // Base64.DEFAULT accepts standard base64 with line breaks; an IllegalArgumentException
            // from bad input is not caught in this method, so it reaches the caller's try block.
            buffer = Base64.decode(base64Code, Base64.DEFAULT);
            if (file != null) {
                out = new FileOutputStream(file);
                out.write(buffer, 0, buffer.length);
                out.flush();
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed again in finally, so a write that fails part way
            // still releases the file handle. Closing an already closed FileOutputStream has no
            // effect.
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Uri.parse(file.toString());
    }

    /**
     * Same steps as base64ToFile but with a .jpg suffix. The image branches of every loader use it
     * for the base64 data under content, and pass the resulting path-only Uri to
     * ImageMessage.obtain.
     */
    private Uri base64ToPicFile(String base64Code) {
        File file = null;
        String iPath = "" + System.currentTimeMillis();
        byte[] buffer;
        FileOutputStream out = null;
        try {
            file = File.createTempFile(iPath, ".jpg");
            buffer = Base64.decode(base64Code, Base64.DEFAULT);
            if (file != null) {
                out = new FileOutputStream(file);
                out.write(buffer, 0, buffer.length);
                out.flush();
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Uri.parse(file.toString());
    }

    /**
     * Loads a page for breast and surgical-oncology consults from the selectBreastAppHistoryMsgs
     * endpoint. It uses the same loading dialog, id, direction and time rules as getReportHistory.
     * It never chains to historyList: a full page is delivered even when filtering left fewer than
     * 10 messages.
     */
    private List<Message> getBreastConsultHistory(final MyConsult mMyConsult, final Conversation.ConversationType conversationType, final String targetId, long dTime,final int count, final IHistoryDataResultCallback<List<Message>> iHistoryDataResultCallback, final List<Message> iList) {
        final List<Message> backList = new ArrayList<>();
        if (messageTime.equals("")) {
            messageTime = "";
        }
        // As in getReportHistory, the cursor is the dTime argument: the field when called from
        // getHistoryMessage, the SDK timestamp when called from getRemoteHistoryMessages.
        messageTime = dTime != 0 ? String.valueOf(dTime) : "";
        if (waitInstance == null) {
            waitInstance = LoadingDialog.create(getActivity(), "正在加载...");
        }
        LoadingDialog.showDialog(waitInstance);
        OkGo.<BaseModel<List<HistoryMessage>>>post(ApiEndpoints.getUrl(ApiEndpoints.selectBreastAppHistoryMsgs[0]))
                .headers("api-version", ApiEndpoints.selectBreastAppHistoryMsgs[1])
                .upJson(RequestParams2.buildSignedJson(getBreastConsultParams(mMyConsult, count, messageTime)))
                .converter(new ResponseConverter<BaseModel<List<HistoryMessage>>>() {
                })
                .adapt(new ObservableBody<BaseModel<List<HistoryMessage>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<List<HistoryMessage>>>(getActivity()) {
                    @Override
                    public void onNext(BaseModel<List<HistoryMessage>> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseModel<List<HistoryMessage>> response) {
                        List<HistoryMessage> iMessageList = response.getData();
                        if (iMessageList != null && iMessageList.size() > 0) {
                            is_frist = true;
                            // messageTime follows the first record here as well, though no
                            // continuation request reads it on this path.
                            messageTime = iMessageList.get(0).getMsgTimestamp();
                            for (int i = 0; i < iMessageList.size(); i++) {
                                HistoryMessage mHistoryMessage = iMessageList.get(i);
                                String objectName = mHistoryMessage.getObjectName();
                                String content = mHistoryMessage.getContent();
                                String fromUserId = mHistoryMessage.getFromUserId();
                                int type = -1;
                                // ChemotherapyMsg maps to 10 even though it is listed last.
                                // TipsBeforeVisitMsg (14) is recognised here, while report-type
                                // loaders do not know it. ImgTextMsg (3) again builds nothing.
                                switch (objectName) {
                                    case "RC:TxtMsg":
                                        type = 0;
                                        break;
                                    case "RC:ImgMsg":
                                        type = 1;
                                        break;
                                    case "RC:VcMsg":
                                        type = 2;
                                        break;
                                    case "RC:ImgTextMsg":
                                        type = 3;
                                        break;
                                    case "Mocire:TipsMsg":
                                        type = 4;
                                        break;
                                    case "Mocire:VisitMsg":
                                        type = 5;
                                        break;
                                    case "Mocire:ReportMsg":
                                        type = 6;
                                        break;
                                    case "Mocire:PaymentSlipMsg":
                                        type = 7;
                                        break;
                                    case "Mocire:ClinicAppointNoMsg":
                                        type = 8;
                                        break;
                                    case "Mocire:PrescribeMsg":
                                        type = 9;
                                        break;
                                    case "Mocire:SurveyReportMsg":
                                        type = 11;
                                        break;
                                    case "Mocire:WMedicalReMsg":
                                        type = 12;
                                        break;
                                    case "RC:VCHangup":
                                        type = 13;
                                        break;
                                    case "Mocire:TipsBeforeVisitMsg":
                                        type = 14;
                                        break;
                                    case "Mocire:ChemotherapyMsg":
                                        type = 10;
                                        break;
                                }
                                MessageContent picMessageContent = null;
                                long duration = -1;
                                switch (type) {
                                    case 0:
                                        TextMessage tMessage = new TextMessage(content.getBytes());
                                        picMessageContent = tMessage;
                                        break;
                                    case 1:
                                        Uri mImageUri = null;
                                        JSONObject contentJson = JSON.parseObject(content);
                                        String ss = contentJson.getString("content");
                                        if (!StringUtils.isEmpty(ss)) {
                                            mImageUri = base64ToPicFile(ss);
                                        }
                                        ss = contentJson.getString("imageUri");
                                        if (ss == null) {
                                            ss = "";
                                        }
                                        ImageMessage iMessage = ImageMessage.obtain(mImageUri, Uri.parse(ss), true);
                                        picMessageContent = iMessage;
                                        break;

                                    case 2:
                                        try {
                                            JSONObject jsonObject = JSON.parseObject(content);
                                            String mContent = jsonObject.getString("content");
                                            int time = jsonObject.getIntValue("duration");
                                            Uri uri = base64ToFile(mContent);
                                            VoiceMessage voiceMessage = VoiceMessage.obtain(uri, time);
                                            picMessageContent = voiceMessage;
                                        } catch (Exception e) {

                                        }
                                        break;
                                    case 4:
                                        TipsMessage tMessage1 = new TipsMessage(content.getBytes());
                                        picMessageContent = tMessage1;
                                        JSONObject jsonObject = JSON.parseObject(tMessage1.getContent());
                                        ConversationFragment.this.type = jsonObject.getString("type");
                                        // Tip filtering matches getReportHistory for tips sent to
                                        // the target (705, 704, 803, 710). The hidden-for-all list
                                        // matches historyList's shorter set, ending at 721.
                                        if (targetId.equals(mHistoryMessage.getToUserId())) {
                                            if (ConversationFragment.this.type.equals("705") || ConversationFragment.this.type.equals("704") || ConversationFragment.this.type.equals("803") || ConversationFragment.this.type.equals("710")) {
                                                picMessageContent = null;
                                            }
                                        }
                                        if (ConversationFragment.this.type.equals("701") || ConversationFragment.this.type.equals("37") || ConversationFragment.this.type.equals("703") || ConversationFragment.this.type.equals("903") || ConversationFragment.this.type.equals("902") ||
                                                ConversationFragment.this.type.equals("712") || ConversationFragment.this.type.equals("720") || ConversationFragment.this.type.equals("721")) {
                                            picMessageContent = null;
                                        }
                                        break;

                                    case 5:
                                        VisitMessage vMessage = new VisitMessage(content.getBytes());
                                        picMessageContent = vMessage;
                                        break;
                                    case 6:
                                        ReportMessage reportMessage = new ReportMessage(content.getBytes());
                                        picMessageContent = reportMessage;
                                        break;
                                    case 7:
                                        PaymentSlipMessage paymentSlipMessage = new PaymentSlipMessage(content.getBytes());
                                        picMessageContent = paymentSlipMessage;
                                        break;
                                    case 8:
                                        if (!targetId.equals(mHistoryMessage.getToUserId())) {
                                            ClinicAppointNoMessage clinicAppointNoMessage = new ClinicAppointNoMessage(content.getBytes());
                                            picMessageContent = clinicAppointNoMessage;
                                        }
                                        break;
                                    case 9:
                                        PrescribeMessage prescribeMessage = new PrescribeMessage(content.getBytes());
                                        picMessageContent = prescribeMessage;
                                        break;
                                    case 10:
                                        ChemotherapyMessage chemotherapyMessage = new ChemotherapyMessage(content.getBytes());
                                        picMessageContent = chemotherapyMessage;
                                        break;
                                    case 11:
                                        CheckListMessage checkListMessage = new CheckListMessage(content.getBytes());
                                        picMessageContent = checkListMessage;
                                        String _content = checkListMessage.getContent();
                                        // Unlike the report loaders, a survey record is hidden
                                        // only for status "0"; an empty or missing status, or an
                                        // empty content string, keeps it visible.
                                        String status = StringUtils.isEmpty(_content) ? null : JSON.parseObject(_content).getString("status");
                                        if ("0".equals(status)) {
                                            picMessageContent = null;
                                        }
                                        break;
                                    case 12:
                                        WMedicalReMessage clinicMessage = new WMedicalReMessage(content.getBytes());
                                        picMessageContent = clinicMessage;
                                        // A medical-record message is hidden when its status is
                                        // "0" and kept for any other status.
                                        String status1 = JSON.parseObject(clinicMessage.getContent()).getString("status");
                                        if (status1.equals("0")) {
                                            picMessageContent = null;
                                        }
                                        break;
                                    case 13:
                                        String contentData = new String(content.getBytes());
                                        String reason = "";
                                        if (!StringUtils.isEmpty(contentData)) {
                                            if (contentData.contains("duration")) {
                                                JSONObject jsonObject1 = JSON.parseObject(contentData);
                                                duration = jsonObject1.getLongValue("duration");
                                                reason = jsonObject1.getString("reason");
                                            }
                                        }
                                        // The hang-up rule matches getReportHistory: hidden only
                                        // for reason "1" with a positive duration, shown
                                        // otherwise, and turned into a call summary below.
                                        if (StringUtils.isEmpty(reason) || (!"1".equals(reason) || duration <= 0)) {
                                            CallHangupMessage tipsMessage = new CallHangupMessage(content.getBytes());
                                            picMessageContent = tipsMessage;
                                        } else {
                                            picMessageContent = null;
                                        }
                                        break;
                                    case 14:
                                        TipsBeforeVisitMessage tipsBeforeVisitMessage = new TipsBeforeVisitMessage(content.getBytes());
                                        picMessageContent = tipsBeforeVisitMessage;
                                        break;
                                }

                                if (picMessageContent != null) {
                                    Message mMessage = Message.obtain(mHistoryMessage.getToUserId(), Conversation.ConversationType.PRIVATE, picMessageContent);
                                    mMessage.setConversationType(conversationType);
                                    mMessage.setTargetId(mHistoryMessage.getToUserId());

                                    String conMessageId = String.valueOf(System.currentTimeMillis());
                                    // The same clock-based id rule: the last eight digits of the
                                    // current millisecond count plus the record index.
                                    int disposalId = Integer.parseInt(conMessageId.substring(conMessageId.length() - 8, conMessageId.length())) + i;
                                    mMessage.setMessageId(disposalId);
                                    // A record addressed to the target is shown as sent with
                                    // status value 30; anything else is shown as received with
                                    // status value 40.
                                    if (targetId.equals(mHistoryMessage.getToUserId())) {
                                        mMessage.setMessageDirection(Message.MessageDirection.SEND);
                                        Message.SentStatus sentStatus = Message.SentStatus.setValue(30);
                                        if ("RC:VcMsg".equals(objectName)) {
                                            Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(2);
                                            receivedStatus.setListened();
                                            mMessage.setReceivedStatus(receivedStatus);
                                        }
                                        mMessage.setSentStatus(sentStatus);
                                    } else {
                                        if ("RC:VcMsg".equals(objectName)) {
                                            Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(2);
                                            receivedStatus.setListened();
                                            mMessage.setReceivedStatus(receivedStatus);
                                        }

                                        mMessage.setMessageDirection(Message.MessageDirection.RECEIVE);
                                        mMessage.setSentStatus(Message.SentStatus.setValue(40));
                                    }

                                    mMessage.setSenderUserId(mHistoryMessage.getFromUserId());
                                    mMessage.setReceivedTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                    mMessage.setSentTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                    mMessage.setObjectName(mHistoryMessage.getObjectName());
                                    mMessage.setContent(picMessageContent);
                                    mMessage.setExtra("");
                                    mMessage.setUId(mHistoryMessage.getMsgUid());

                                    switch (objectName) {
                                        case "RC:VCHangup":
                                            CallSTerminateMessage terminateMessage = RongCloudHelper.getInstance().buildCallTerminateMessage(picMessageContent, mMessage, duration);
                                            Message message = Message.obtain(mHistoryMessage.getToUserId(), Conversation.ConversationType.PRIVATE, terminateMessage);
                                            message.setObjectName("RC:VSTMsg");
                                            message.setTargetId(mHistoryMessage.getToUserId());
                                            String conMessageId2 = String.valueOf(System.currentTimeMillis());
                                            int messageId = Integer.parseInt(conMessageId2.substring(conMessageId2.length() - 8, conMessageId2.length())) + i;
                                            message.setMessageId(messageId);
                                            message.setReceivedTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                            message.setSentTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                            message.setMessageDirection(Message.MessageDirection.RECEIVE);
                                            iList.add(message);
                                            break;
                                        default:
                                            iList.add(mMessage);
                                            break;
                                    }
                                }
                            }
                            // The cursor is element 0 of the server list, matching the report
                            // loaders, so the next breast request continues from that record.
                            ConversationFragment.this.dTime = Long.parseLong(iMessageList.get(0).getMsgTimestamp());
                            // Both branches of a full page deliver at once. They differ only in
                            // order: the first copies iList into backList before reversing it, the
                            // second after. A page under 10 records also sets isComplete, though
                            // getRemoteHistoryMessages checks that flag only for report types.
                            if (iMessageList.size() >= 10) {
                                if (iList.size() >= 10) {
                                    LoadingDialog.dismissDialog(waitInstance);
                                    backList.addAll(iList);
                                    Collections.reverse(iList);
                                    iHistoryDataResultCallback.onResult(iList);

                                } else {
                                    Collections.reverse(iList);
                                    LoadingDialog.dismissDialog(waitInstance);
                                    backList.addAll(iList);
                                    iHistoryDataResultCallback.onResult(iList);
                                }
                            } else {
                                isComplete = true;
                                LoadingDialog.dismissDialog(waitInstance);
                                backList.addAll(iList);
                                Collections.reverse(iList);
                                iHistoryDataResultCallback.onResult(iList);
                            }
                        } else {
                            // An empty reply dismisses the dialog, marks history complete and
                            // reports onError.
                            isComplete = true;
                            LoadingDialog.dismissDialog(waitInstance);
                            iHistoryDataResultCallback.onError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingDialog.dismissDialog(waitInstance);
                        iHistoryDataResultCallback.onError();
                    }
                });
        return backList;
    }

    /**
     * Same keys as getReportHistoryParams except serviceCode: 10125 for fromType breast and 10141
     * for surgicalOncology. Any other fromType sends no serviceCode key at all.
     */
    private Map<String, Object> getBreastConsultParams(MyConsult mMyConsult, int count, String messageTime) {
        Map<String, Object> map = new HashMap<>();

        map.put("groupId", "");
        map.put("hospitalNo", mMyConsult.getHospitalNo());
        map.put("messageSize", count + "");
        map.put("messageTime", messageTime);
        map.put("objectId", mMyConsult.getConsultBillId());
        if ("breast".equals(mMyConsult.getFromType())) {
            map.put("serviceCode", "10125");
        } else if ("surgicalOncology".equals(mMyConsult.getFromType())) {
            map.put("serviceCode", "10141");
        }
        return map;
    }

    /**
     * Loads customer-service history from the latestRecord endpoint without showing the loading
     * dialog. The records come wrapped in HistoryBase under rongcloudMessageHistoryVo. They are
     * delivered in server order without reversal, the cursor comes from the last record, and any
     * non-empty reply marks history complete.
     */
    private List<Message> getBZCustomerServiceHistory(final MyConsult mMyConsult, final Conversation.ConversationType conversationType, final String targetId, long dTime, final int count, final IHistoryDataResultCallback<List<Message>> iHistoryDataResultCallback, final List<Message> iList) {
        final List<Message> backList = new ArrayList<>();
        if (messageTime.equals("")) {
            messageTime = "";
        }
        // The cursor comes from the dTime argument; both callers pass the dTime field, so this
        // loader always continues from its own last record.
        messageTime = dTime != 0 ? String.valueOf(dTime) : "";

        OkGo.<BaseModel<HistoryBase>>post(ApiEndpoints.getUrl(ApiEndpoints.latestRecord[0]))
                .headers("api-version", ApiEndpoints.latestRecord[1])
                .upJson(RequestParams2.buildSignedJson(getBZCustomerServiceParams(mMyConsult, count, messageTime)))
                .converter(new ResponseConverter<BaseModel<HistoryBase>>() {
                })
                .adapt(new ObservableBody<BaseModel<HistoryBase>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<HistoryBase>>(getActivity()) {
                    @Override
                    public void onNext(BaseModel<HistoryBase> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseModel<HistoryBase> response) {
                        HistoryBase mHistoryBase = response.getData();
                        // getData must return a HistoryBase; a null or empty record list inside it
                        // ends in onError.
                        List<HistoryMessage> iMessageList = mHistoryBase.getRongcloudMessageHistoryVo();
                        if (iMessageList != null && iMessageList.size() > 0) {
                            messageTime = iMessageList.get(0).getMsgTimestamp();
                            for (int i = 0; i < iMessageList.size(); i++) {
                                HistoryMessage mHistoryMessage = iMessageList.get(i);
                                String objectName = mHistoryMessage.getObjectName();
                                String content = mHistoryMessage.getContent();
                                String fromUserId = mHistoryMessage.getFromUserId();
                                int type = -1;
                                // Nine record names are recognised here.
                                // Hessian:CustomerServiceInfo (8) appears only in this loader and
                                // the remote-visit one. Report, survey, payment and prescription
                                // records are not mapped and are skipped.
                                switch (objectName) {
                                    case "RC:TxtMsg":
                                        type = 0;
                                        break;
                                    case "RC:ImgMsg":
                                        type = 1;
                                        break;
                                    case "RC:VcMsg":
                                        type = 2;
                                        break;
                                    case "RC:ImgTextMsg":
                                        type = 3;
                                        break;
                                    case "Mocire:TipsMsg":
                                        type = 4;
                                        break;
                                    case "Mocire:VisitMsg":
                                        type = 5;
                                        break;
                                    case "RC:VCHangup":
                                        type = 6;
                                        break;
                                    case "Mocire:TipsBeforeVisitMsg":
                                        type = 7;
                                        break;
                                    case "Hessian:CustomerServiceInfo":
                                        type = 8;
                                        break;
                                }
                                MessageContent picMessageContent = null;
                                long duration = -1;
                                switch (type) {
                                    case 0:
                                        TextMessage tMessage = new TextMessage(content.getBytes());
                                        picMessageContent = tMessage;
                                        break;
                                    case 1:
                                        Uri mImageUri = null;
                                        JSONObject contentJson = JSON.parseObject(content);
                                        String ss = contentJson.getString("content");
                                        if (!StringUtils.isEmpty(ss)) {
                                            mImageUri = base64ToPicFile(ss);
                                        }
                                        ss = contentJson.getString("imageUri");
                                        if (ss == null) {
                                            ss = "";
                                        }
                                        ImageMessage iMessage = ImageMessage.obtain(mImageUri, Uri.parse(ss), true);
                                        picMessageContent = iMessage;
                                        break;

                                    case 2:
                                        try {
                                            JSONObject jsonObject = JSON.parseObject(content);
                                            String mContent = jsonObject.getString("content");
                                            int time = jsonObject.getIntValue("duration");
                                            Uri uri = base64ToFile(mContent);
                                            VoiceMessage voiceMessage = VoiceMessage.obtain(uri, time);
                                            picMessageContent = voiceMessage;
                                        } catch (Exception e) {

                                        }
                                        break;
                                    case 4:
                                        TipsMessage tMessage1 = new TipsMessage(content.getBytes());
                                        picMessageContent = tMessage1;
                                        JSONObject jsonObject = JSON.parseObject(tMessage1.getContent());
                                        ConversationFragment.this.type = jsonObject.getString("type");
                                        // Tip filtering is the same as in the breast loader: 705,
                                        // 704, 803 and 710 are hidden when sent to the target, and
                                        // the shorter list ending at 721 is hidden always.
                                        if (targetId.equals(mHistoryMessage.getToUserId())) {
                                            if (ConversationFragment.this.type.equals("705") || ConversationFragment.this.type.equals("704") || ConversationFragment.this.type.equals("803") || ConversationFragment.this.type.equals("710")) {
                                                picMessageContent = null;
                                            }
                                        }
                                        if (ConversationFragment.this.type.equals("701") || ConversationFragment.this.type.equals("37") || ConversationFragment.this.type.equals("703") || ConversationFragment.this.type.equals("903") || ConversationFragment.this.type.equals("902") ||
                                                ConversationFragment.this.type.equals("712") || ConversationFragment.this.type.equals("720") || ConversationFragment.this.type.equals("721")) {
                                            picMessageContent = null;
                                        }
                                        break;

                                    case 5:
                                        VisitMessage vMessage = new VisitMessage(content.getBytes());
                                        picMessageContent = vMessage;
                                        break;
                                    case 6:
                                        String contentData = new String(content.getBytes());
                                        String reason = "";
                                        if (!StringUtils.isEmpty(contentData)) {
                                            if (contentData.contains("duration")) {
                                                JSONObject jsonObject1 = JSON.parseObject(contentData);
                                                duration = jsonObject1.getLongValue("duration");
                                                reason = jsonObject1.getString("reason");
                                            }
                                        }
                                        // Same hang-up rule as the other loaders; a hidden hang-up
                                        // produces neither the record nor a call summary.
                                        if (StringUtils.isEmpty(reason) || (!"1".equals(reason) || duration <= 0)) {
                                            CallHangupMessage tipsMessage = new CallHangupMessage(content.getBytes());
                                            picMessageContent = tipsMessage;
                                        } else {
                                            picMessageContent = null;
                                        }
                                        break;
                                    case 7:
                                        TipsBeforeVisitMessage tipsBeforeVisitMessage = new TipsBeforeVisitMessage(content.getBytes());
                                        picMessageContent = tipsBeforeVisitMessage;
                                        break;
                                    case 8:
                                        // Customer-service info records are built straight from
                                        // the content bytes with no filtering.
                                        CustomerServiceInfoMessage customerServiceInfoMessage = new CustomerServiceInfoMessage(content.getBytes());
                                        picMessageContent = customerServiceInfoMessage;
                                        break;
                                }
                                if (picMessageContent != null) {
                                    Message mMessage = Message.obtain(mHistoryMessage.getToUserId(), Conversation.ConversationType.PRIVATE, picMessageContent);
                                    mMessage.setConversationType(conversationType);
                                    mMessage.setTargetId(mHistoryMessage.getToUserId());

                                    String conMessageId = String.valueOf(System.currentTimeMillis());
                                    int disposalId = Integer.parseInt(conMessageId.substring(conMessageId.length() - 8, conMessageId.length())) + i;
                                    mMessage.setMessageId(disposalId);
                                    if (targetId.equals(mHistoryMessage.getToUserId())) {
                                        mMessage.setMessageDirection(Message.MessageDirection.SEND);
                                        Message.SentStatus sentStatus = Message.SentStatus.setValue(30);
                                        if ("RC:VcMsg".equals(objectName)) {
                                            Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(2);
                                            receivedStatus.setListened();
                                            mMessage.setReceivedStatus(receivedStatus);
                                        }
                                        mMessage.setSentStatus(sentStatus);
                                    } else {
                                        if ("RC:VcMsg".equals(objectName)) {
                                            Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(2);
                                            receivedStatus.setListened();
                                            mMessage.setReceivedStatus(receivedStatus);
                                        }

                                        mMessage.setMessageDirection(Message.MessageDirection.RECEIVE);
                                        mMessage.setSentStatus(Message.SentStatus.setValue(40));
                                    }

                                    mMessage.setSenderUserId(mHistoryMessage.getFromUserId());
                                    mMessage.setReceivedTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                    mMessage.setSentTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                    mMessage.setObjectName(mHistoryMessage.getObjectName());
                                    mMessage.setContent(picMessageContent);
                                    mMessage.setExtra("");
                                    mMessage.setUId(mHistoryMessage.getMsgUid());

                                    switch (objectName) {
                                        case "RC:VCHangup":
                                            CallSTerminateMessage terminateMessage = RongCloudHelper.getInstance().buildCallTerminateMessage(picMessageContent, mMessage, duration);
                                            Message message = Message.obtain(mHistoryMessage.getToUserId(), Conversation.ConversationType.PRIVATE, terminateMessage);
                                            message.setObjectName("RC:VSTMsg");
                                            message.setTargetId(mHistoryMessage.getToUserId());
                                            String conMessageId2 = String.valueOf(System.currentTimeMillis());
                                            int messageId = Integer.parseInt(conMessageId2.substring(conMessageId2.length() - 8, conMessageId2.length())) + i;
                                            message.setMessageId(messageId);
                                            message.setReceivedTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                            message.setSentTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                            message.setMessageDirection(Message.MessageDirection.RECEIVE);
                                            iList.add(message);
                                            break;
                                        default:
                                            iList.add(mMessage);
                                            break;
                                    }
                                }
                            }
                            // Unlike the paged loaders, the cursor is the last record's timestamp,
                            // and isComplete is set even for a full page. The whole iList is
                            // delivered in server order and also copied into backList.
                            ConversationFragment.this.dTime = Long.parseLong(iMessageList.get(iMessageList.size() - 1).getMsgTimestamp());
                            isComplete = true;
                            backList.addAll(iList);
                            iHistoryDataResultCallback.onResult(iList);
                        } else {
                            // An empty or missing record list marks history complete and reports
                            // onError; no dialog is involved on this path.
                            isComplete = true;
                            iHistoryDataResultCallback.onError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingDialog.dismissDialog(waitInstance);
                        iHistoryDataResultCallback.onError();
                    }
                });
        return backList;
    }

    /**
     * Adds appCode and chatType "1" to the usual keys. objectId is the consult order id, and
     * serviceCode comes from the consult itself rather than a fixed or fromType-based value.
     */
    private Map<String, Object> getBZCustomerServiceParams(MyConsult mMyConsult, int count, String messageTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("appCode", "YOUR_APP_CODE");
        map.put("chatType", "1");
        map.put("groupId", "");
        map.put("hospitalNo", mMyConsult.getHospitalNo());
        map.put("messageSize", count + "");
        map.put("messageTime", messageTime);
        map.put("objectId", mMyConsult.getConsultOrderId());
        map.put("serviceCode", mMyConsult.getServiceCode());
        return map;
    }

    /**
     * Remote-visit counterpart of getBZCustomerServiceHistory. It shares the reply shape, record
     * names, delivery order, cursor and completion rules, but posts to selectRemoteAppHistoryMsgs.
     * Its parameters carry the remote order id.
     */
    private List<Message> getCYRemoteVisitHistory(final MyConsult mMyConsult, final Conversation.ConversationType conversationType, final String targetId, long dTime, final int count, final IHistoryDataResultCallback<List<Message>> iHistoryDataResultCallback, final List<Message> iList) {
        final List<Message> backList = new ArrayList<>();
        if (messageTime.equals("")) {
            messageTime = "";
        }
        messageTime = dTime != 0 ? String.valueOf(dTime) : "";
        OkGo.<BaseModel<HistoryBase>>post(ApiEndpoints.getUrl(ApiEndpoints.selectRemoteAppHistoryMsgs[0]))
                .headers("api-version", ApiEndpoints.selectRemoteAppHistoryMsgs[1])
                .upJson(RequestParams2.buildSignedJson(getCYRemoteHistoryParams(mMyConsult, count, messageTime)))
                .converter(new ResponseConverter<BaseModel<HistoryBase>>() {
                })
                .adapt(new ObservableBody<BaseModel<HistoryBase>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<HistoryBase>>(getActivity()) {
                    @Override
                    public void onNext(BaseModel<HistoryBase> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseModel<HistoryBase> response) {
                        HistoryBase mHistoryBase = response.getData();
                        // The reply is a HistoryBase as in the customer-service loader; only its
                        // rongcloudMessageHistoryVo list is read.
                        List<HistoryMessage> iMessageList = mHistoryBase.getRongcloudMessageHistoryVo();
                        if (iMessageList != null && iMessageList.size() > 0) {
                            messageTime = iMessageList.get(0).getMsgTimestamp();
                            for (int i = 0; i < iMessageList.size(); i++) {
                                HistoryMessage mHistoryMessage = iMessageList.get(i);
                                String objectName = mHistoryMessage.getObjectName();
                                String content = mHistoryMessage.getContent();
                                String fromUserId = mHistoryMessage.getFromUserId();
                                int type = -1;
                                switch (objectName) {
                                    case "RC:TxtMsg":
                                        type = 0;
                                        break;
                                    case "RC:ImgMsg":
                                        type = 1;
                                        break;
                                    case "RC:VcMsg":
                                        type = 2;
                                        break;
                                    case "RC:ImgTextMsg":
                                        type = 3;
                                        break;
                                    case "Mocire:TipsMsg":
                                        type = 4;
                                        break;
                                    case "Mocire:VisitMsg":
                                        type = 5;
                                        break;
                                    case "RC:VCHangup":
                                        type = 6;
                                        break;
                                    case "Mocire:TipsBeforeVisitMsg":
                                        type = 7;
                                        break;
                                    case "Hessian:CustomerServiceInfo":
                                        type = 8;
                                        break;
                                }
                                MessageContent picMessageContent = null;
                                long duration = -1;
                                switch (type) {
                                    case 0:
                                        TextMessage tMessage = new TextMessage(content.getBytes());
                                        picMessageContent = tMessage;
                                        break;
                                    case 1:
                                        Uri mImageUri = null;
                                        JSONObject contentJson = JSON.parseObject(content);
                                        String ss = contentJson.getString("content");
                                        if (!StringUtils.isEmpty(ss)) {
                                            mImageUri = base64ToPicFile(ss);
                                        }
                                        ss = contentJson.getString("imageUri");
                                        if (ss == null) {
                                            ss = "";
                                        }
                                        ImageMessage iMessage = ImageMessage.obtain(mImageUri, Uri.parse(ss), true);
                                        picMessageContent = iMessage;
                                        break;

                                    case 2:
                                        try {
                                            JSONObject jsonObject = JSON.parseObject(content);
                                            String mContent = jsonObject.getString("content");
                                            int time = jsonObject.getIntValue("duration");
                                            Uri uri = base64ToFile(mContent);
                                            VoiceMessage voiceMessage = VoiceMessage.obtain(uri, time);
                                            picMessageContent = voiceMessage;
                                        } catch (Exception e) {

                                        }
                                        break;
                                    case 4:
                                        TipsMessage tMessage1 = new TipsMessage(content.getBytes());
                                        picMessageContent = tMessage1;
                                        JSONObject jsonObject = JSON.parseObject(tMessage1.getContent());
                                        ConversationFragment.this.type = jsonObject.getString("type");
                                        if (targetId.equals(mHistoryMessage.getToUserId())) {
                                            // For tips sent to the target, the same four types as
                                            // the customer-service loader are hidden.
                                            if (ConversationFragment.this.type.equals("705") || ConversationFragment.this.type.equals("704") || ConversationFragment.this.type.equals("803") || ConversationFragment.this.type.equals("710")) {
                                                picMessageContent = null;
                                            }
                                        }
                                        // The hidden-for-all list is the customer-service one plus
                                        // 812 and 813; those two are hidden only in remote-visit
                                        // history.
                                        if (ConversationFragment.this.type.equals("701") || ConversationFragment.this.type.equals("37") || ConversationFragment.this.type.equals("703") || ConversationFragment.this.type.equals("903") || ConversationFragment.this.type.equals("902") ||
                                                ConversationFragment.this.type.equals("712") || ConversationFragment.this.type.equals("720") || ConversationFragment.this.type.equals("721") || ConversationFragment.this.type.equals("812") || ConversationFragment.this.type.equals("813")) {
                                            picMessageContent = null;
                                        }
                                        break;

                                    case 5:
                                        VisitMessage vMessage = new VisitMessage(content.getBytes());
                                        picMessageContent = vMessage;
                                        break;
                                    case 6:
                                        String contentData = new String(content.getBytes());
                                        String reason = "";
                                        if (!StringUtils.isEmpty(contentData)) {
                                            if (contentData.contains("duration")) {
                                                JSONObject jsonObject1 = JSON.parseObject(contentData);
                                                duration = jsonObject1.getLongValue("duration");
                                                reason = jsonObject1.getString("reason");
                                            }
                                        }
                                        if (StringUtils.isEmpty(reason) || (!"1".equals(reason) || duration <= 0)) {
                                            CallHangupMessage tipsMessage = new CallHangupMessage(content.getBytes());
                                            picMessageContent = tipsMessage;
                                        } else {
                                            picMessageContent = null;
                                        }
                                        break;
                                    case 7:
                                        TipsBeforeVisitMessage tipsBeforeVisitMessage = new TipsBeforeVisitMessage(content.getBytes());
                                        picMessageContent = tipsBeforeVisitMessage;
                                        break;
                                    case 8:
                                        CustomerServiceInfoMessage customerServiceInfoMessage = new CustomerServiceInfoMessage(content.getBytes());
                                        picMessageContent = customerServiceInfoMessage;
                                        break;
                                }
                                if (picMessageContent != null) {
                                    Message mMessage = Message.obtain(mHistoryMessage.getToUserId(), Conversation.ConversationType.PRIVATE, picMessageContent);
                                    mMessage.setConversationType(conversationType);
                                    mMessage.setTargetId(mHistoryMessage.getToUserId());

                                    String conMessageId = String.valueOf(System.currentTimeMillis());
                                    // Same clock-based id rule; a record and its call summary
                                    // built in the same millisecond get the same id.
                                    int disposalId = Integer.parseInt(conMessageId.substring(conMessageId.length() - 8, conMessageId.length())) + i;
                                    mMessage.setMessageId(disposalId);
                                    if (targetId.equals(mHistoryMessage.getToUserId())) {
                                        mMessage.setMessageDirection(Message.MessageDirection.SEND);
                                        Message.SentStatus sentStatus = Message.SentStatus.setValue(30);
                                        if ("RC:VcMsg".equals(objectName)) {
                                            Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(2);
                                            receivedStatus.setListened();
                                            mMessage.setReceivedStatus(receivedStatus);
                                        }
                                        mMessage.setSentStatus(sentStatus);
                                    } else {
                                        if ("RC:VcMsg".equals(objectName)) {
                                            Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(2);
                                            receivedStatus.setListened();
                                            mMessage.setReceivedStatus(receivedStatus);
                                        }
                                        mMessage.setMessageDirection(Message.MessageDirection.RECEIVE);
                                        mMessage.setSentStatus(Message.SentStatus.setValue(40));
                                    }

                                    mMessage.setSenderUserId(mHistoryMessage.getFromUserId());
                                    mMessage.setReceivedTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                    mMessage.setSentTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                    mMessage.setObjectName(mHistoryMessage.getObjectName());
                                    mMessage.setContent(picMessageContent);
                                    mMessage.setExtra("");
                                    mMessage.setUId(mHistoryMessage.getMsgUid());

                                    switch (objectName) {
                                        case "RC:VCHangup":
                                            CallSTerminateMessage terminateMessage = RongCloudHelper.getInstance().buildCallTerminateMessage(picMessageContent, mMessage, duration);
                                            Message message = Message.obtain(mHistoryMessage.getToUserId(), Conversation.ConversationType.PRIVATE, terminateMessage);
                                            message.setObjectName("RC:VSTMsg");
                                            message.setTargetId(mHistoryMessage.getToUserId());
                                            String conMessageId2 = String.valueOf(System.currentTimeMillis());
                                            int messageId = Integer.parseInt(conMessageId2.substring(conMessageId2.length() - 8, conMessageId2.length())) + i;
                                            message.setMessageId(messageId);
                                            message.setReceivedTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                            message.setSentTime(Long.valueOf(mHistoryMessage.getMsgTimestamp()));
                                            message.setMessageDirection(Message.MessageDirection.RECEIVE);
                                            iList.add(message);
                                            break;
                                        default:
                                            iList.add(mMessage);
                                            break;
                                    }
                                }
                            }
                            // As in the customer-service loader, the last record supplies the
                            // cursor and every non-empty reply sets isComplete before the list is
                            // delivered unreversed.
                            ConversationFragment.this.dTime = Long.parseLong(iMessageList.get(iMessageList.size() - 1).getMsgTimestamp());
                            isComplete = true;
                            backList.addAll(iList);
                            iHistoryDataResultCallback.onResult(iList);
                        } else {
                            isComplete = true;
                            iHistoryDataResultCallback.onError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingDialog.dismissDialog(waitInstance);
                        iHistoryDataResultCallback.onError();
                    }
                });
        return backList;
    }

    /**
     * Same keys as getBZCustomerServiceParams except objectId, which is the consult's remote order
     * id.
     */
    private Map<String, Object> getCYRemoteHistoryParams(MyConsult mMyConsult, int count, String messageTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("appCode", "YOUR_APP_CODE");
        map.put("chatType", "1");
        map.put("groupId", "");
        map.put("hospitalNo", mMyConsult.getHospitalNo());
        map.put("messageSize", count + "");
        map.put("messageTime", messageTime);
        map.put("objectId", mMyConsult.getRemoteOrderId());
        map.put("serviceCode", mMyConsult.getServiceCode());
        return map;
    }
}
