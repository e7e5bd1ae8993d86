/*
 * Fetches one page of chat history records from one of several server endpoints and turns each
 * record into a MessageInfo the chat UI can show, then hands the list to a HistoryCallback. The
 * four POST fetchers build a signed parameter map, run the request on an io thread, deliver the
 * result on the main thread, and pass the records to convertGroupMessages. fetchAppHistory instead
 * issues a GET through RequestBuilder and passes its records to convertMessages. Both converters
 * read the login parameters in ImLoginManager.publicParameters to tell own messages from others,
 * dispatch on each record's objectName, and wrap every kept record in a V2TIMMessage. The callback
 * receives the converted list plus the raw record count, which exceeds the list size whenever
 * records are dropped.
 */
package com.landatro.mobilemrb.qcloud.net;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.model.HistoryMessage;
import com.landatro.mobilemrb.qcloud.bean.HistoryNetReV;
import com.landatro.mobilemrb.qcloud.config.ServerConfig;
import com.landatro.mobilemrb.qcloud.im.ImLoginManager;
import com.landatro.mobilemrb.rcloud.http.BaseEntry;
import com.landatro.mobilemrb.qcloud.net.http.ResultCallback;
import com.landatro.mobilemrb.qcloud.net.http.ResultCallbackAdapter;
import com.landatro.mobilemrb.qcloud.net.http.RequestBuilder;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.DownloadUtil;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own; every call reads ImLoginManager.publicParameters at call time, so
 * those parameters must be filled before any fetch runs.
 */
public class ConsultRequest {

    /**
     * Posts with an empty groupId, the order id from getFurthConsultOrderId as objectId, and
     * serviceCode 10049, asking for 20 records. messageTime is passed through unchanged. Unlike
     * the other POST fetchers, the request path is prefixed with ServerConfig.getApiPrefix().
     */
    public void fetchRongCloudHistory(Activity activity, String messageTime, HistoryCallback callback) {
        String userId = ImLoginManager.publicParameters.getUserId();
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", "");
        params.put("hospitalNo",ImLoginManager.publicParameters.getHospitalNo());
        params.put("messageSize", 20);
        // chatType is put here as the integer 2, so it serializes as a JSON number, whereas
        // buildHistoryParams puts the string "2".
        params.put("chatType", 2);
        params.put("messageTime", messageTime);
        params.put("appCode", ImLoginManager.publicParameters.getAppCode());
        params.put("objectId", ImLoginManager.publicParameters.getFurthConsultOrderId());
        params.put("serviceCode","10049");
        // Each ApiEndpoints entry is a two-element array: index 0 is the path and index 1 is the
        // value sent in the api-version header.
        String path = ApiEndpoints.historyMessage[0];
        String version = ApiEndpoints.historyMessage[1];

        ((Observable<BaseModel<HistoryNetReV>>) OkGo.<BaseModel<HistoryNetReV>>post(ApiEndpoints.getUrl(ServerConfig.getApiPrefix() + path))
                .headers("api-version", version)
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<HistoryNetReV>>() {
                })
                .adapt(new com.lzy.a.a.b_2()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(activity) {
                    // BaseObserver delivers the response as a plain Object, so it is cast back to
                    // the type the converter was declared with.
                    @Override
                    public void onNext(Object o) {
                        BaseModel<HistoryNetReV> model = (BaseModel<HistoryNetReV>) o;
                        handleModel(model);
                    }

                    // Passing "10049" changes nothing in convertGroupMessages, which compares
                    // serviceCode only against "10219", so these records convert exactly as with
                    // an empty code.
                    public void handleModel(BaseModel<HistoryNetReV> model) {
                        List<HistoryMessage> listData = model.getData().getRongcloudMessageHistoryVos();
                        convertGroupMessages(activity, listData, callback,"10049");
                    }
                    // Errors go only to BaseObserver, and the callback is never invoked, so a
                    // caller waiting on onMessagesLoaded hears nothing after a failed request.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * Uses only the path entry of selectBreastAppHistoryMsgs and sends a fixed api-version literal
     * instead of the array's second element. The request body comes from buildHistoryParams, which
     * carries serviceCode 10125.
     */
    public void fetchServerHistory(Activity activity, String messageTime, HistoryCallback callback) {
        ((Observable<BaseModel<HistoryNetReV>>) OkGo.<BaseModel<HistoryNetReV>>post(ApiEndpoints.getUrl(ApiEndpoints.selectBreastAppHistoryMsgs[0]))
                .headers("api-version", "2.0.1")
                .upJson(RequestParams2.buildSignedJson(buildHistoryParams(messageTime)))
                .converter(new ResponseConverter<BaseModel<HistoryNetReV>>() {
                })
                .adapt(new com.lzy.a.a.b_2()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(activity) {
                    @Override
                    public void onNext(Object o) {
                        BaseModel<HistoryNetReV> model = (BaseModel<HistoryNetReV>) o;
                        handleModel(model);
                    }

                    public void handleModel(BaseModel<HistoryNetReV> model) {
                        List<HistoryMessage> listData = model.getData().getRongcloudMessageHistoryVos();
                        // The empty serviceCode means others' messages get no group member name in
                        // convertGroupMessages.
                        convertGroupMessages(activity, listData, callback,"");
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Both groupId and objectId are the consult bill id. messageSize goes in as the number 20 and
     * chatType as the string "2". Each call returns a new map, so callers may modify it.
     */
    private Map<String, Object> buildHistoryParams(String messageTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", ImLoginManager.publicParameters.getConsultBillId());
        params.put("hospitalNo", ImLoginManager.publicParameters.getHospitalNo());
        params.put("messageSize", 20);
        params.put("messageTime", messageTime);
        params.put("appCode", ImLoginManager.publicParameters.getAppCode());
        params.put("chatType", "2");
        params.put("objectId", ImLoginManager.publicParameters.getConsultBillId());
        params.put("serviceCode","10125");
        return params;
    }


    /**
     * Sends a GET whose query is built from two parallel arrays matched by position: the seven
     * names must stay in the same order as the seven values. The ticket falls back to an empty
     * string when none is stored, and messageSize is sent as the string "20".
     */
    public void fetchAppHistory(Activity activity, String messageTime, HistoryCallback callback) {
        String ticket = PreferenceStore.getInstance().getString("ticket", "");
        String userId = AppUtils.getHospitalNo2();
        String consultBillId = ImLoginManager.publicParameters.getConsultBillId();
        String consultTypeId = ImLoginManager.publicParameters.getConsultTypeId();
        RequestBuilder.create()
                .withContext(activity)
                .withMethod("GET")
                .withBaseUrl("")
                .withPath("/consult/physician/selectapphistorymsgs##1.1.0##")
                .withPathParams(ApiEndpoints.selectPhysicianAppHistoryMsgs)
                .withParamNames(new String[]{"hospitalNo", "serviceCode", "messageSize", "objectId", "messageTime", "ticket", "consultTypeId"})
                .withParamValues(new String[]{userId, ImLoginManager.publicParameters.getServiceCode(), "20", consultBillId, messageTime, ticket, consultTypeId})
                .execute((ResultCallback) new ResultCallbackAdapter<BaseEntry>() {
                    // entry.getData() is parsed as a JSON array and re-serialized so that fastjson
                    // can bind each element to a HistoryMessage bean. The result goes to
                    // convertMessages, which expects the single-object content format.
                    @Override
                    public void onEntry(BaseEntry entry) {
                        List<HistoryMessage> list = JSON.parseArray(JSON.parseArray(entry.getData()).toJSONString(), HistoryMessage.class);
                        convertMessages(activity, list, callback);
                    }
                });
    }

    /**
     * Same request shape as fetchGroupHistory except for serviceCode 10126 and the
     * selectPhysicianAppHistoryMsgs2 endpoint. The path is used without the API prefix that
     * fetchRongCloudHistory adds.
     */
    public void fetchConsultHistory(Activity activity, String messageTime, HistoryCallback callback) {
        Map<String, Object> params = new HashMap<>();
            params.put("groupId", ImLoginManager.publicParameters.getConsultBillId());
            params.put("hospitalNo",ImLoginManager.publicParameters.getHospitalNo());
            params.put("messageSize", 20);
            params.put("chatType", 2);
            params.put("messageTime", messageTime);
            params.put("appCode", ImLoginManager.publicParameters.getAppCode());
            params.put("objectId", ImLoginManager.publicParameters.getConsultBillId());
            params.put("serviceCode","10126");
        String path = ApiEndpoints.selectPhysicianAppHistoryMsgs2[0];
        String version = ApiEndpoints.selectPhysicianAppHistoryMsgs2[1];

            ((Observable<BaseModel<HistoryNetReV>>) OkGo.<BaseModel<HistoryNetReV>>post(ApiEndpoints.getUrl(path))
                    .headers("api-version", version)
                    .upJson(RequestParams2.buildSignedJson(params))
                    .converter(new ResponseConverter<BaseModel<HistoryNetReV>>() {
                    })
                    .adapt(new com.lzy.a.a.b_2()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver(activity) {
                        @Override
                        public void onNext(Object o) {
                            BaseModel<HistoryNetReV> model = (BaseModel<HistoryNetReV>) o;
                            handleModel(model);
                        }

                        public void handleModel(BaseModel<HistoryNetReV> model) {
                            List<HistoryMessage> listData = model.getData().getRongcloudMessageHistoryVos();
                            // "10126" is not the code convertGroupMessages checks, so sender names
                            // are not filled for these records.
                            convertGroupMessages(activity, listData, callback, "10126");
                        }
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }


    /**
     * Uses the selectRemoteAppHistoryMsgs endpoint with serviceCode 10219, and both groupId and
     * objectId are set to the consult bill id.
     */
    public void fetchGroupHistory(Activity activity, String messageTime, HistoryCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", ImLoginManager.publicParameters.getConsultBillId());
        params.put("hospitalNo",ImLoginManager.publicParameters.getHospitalNo());
        params.put("messageSize", 20);
        params.put("chatType", 2);
        params.put("messageTime", messageTime);
        params.put("appCode", ImLoginManager.publicParameters.getAppCode());
        params.put("objectId", ImLoginManager.publicParameters.getConsultBillId());
        params.put("serviceCode","10219");
        String path = ApiEndpoints.selectRemoteAppHistoryMsgs[0];
        String version = ApiEndpoints.selectRemoteAppHistoryMsgs[1];

        ((Observable<BaseModel<HistoryNetReV>>) OkGo.<BaseModel<HistoryNetReV>>post(ApiEndpoints.getUrl(path))
                .headers("api-version", version)
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<HistoryNetReV>>() {
                })
                .adapt(new com.lzy.a.a.b_2()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(activity) {
                    @Override
                    public void onNext(Object o) {
                        BaseModel<HistoryNetReV> model = (BaseModel<HistoryNetReV>) o;
                        handleModel(model);
                    }

                    public void handleModel(BaseModel<HistoryNetReV> model) {
                        List<HistoryMessage> listData = model.getData().getRongcloudMessageHistoryVos();
                        // "10219" is the only serviceCode that makes convertGroupMessages label
                        // others' messages with sender name and position.
                        convertGroupMessages(activity, listData, callback, "10219");
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Converts records whose content is a single JSON object carrying an "extra" object. Records
     * with empty content, without extra, or of an unhandled objectName are dropped. The output
     * keeps server order, unlike convertGroupMessages, which reverses it.
     */
    private void convertMessages(Activity activity, List<HistoryMessage> list, HistoryCallback callback) {
        String userId = ImLoginManager.publicParameters.getUserId();
        List<MessageInfo> messageInfos = new ArrayList<>();
        attachActivity(activity);
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                HistoryMessage historyMessage = list.get(i);
                String objectName = historyMessage.getObjectName();
                String content = historyMessage.getContent();
                // Skipped records still count in list.size(), which is what the callback receives
                // as its index argument.
                if (StringUtils.isEmpty((CharSequence) content)) continue;
                MessageInfo msg = new MessageInfo();
                // fromUserId must not be null, since equals is called on it. A record counts as
                // own only when it matches publicParameters' user id exactly.
                if (historyMessage.getFromUserId().equals(userId)) {
                    msg.setSelf(true);
                } else {
                    msg.setSelf(false);
                }
                // msgTimestamp is a millisecond string turned into seconds, e.g. "123456789012"
                // becomes 123456789. A non-numeric value throws NumberFormatException, which ends
                // the whole conversion before the callback runs.
                msg.setMsgTime(Long.parseLong(historyMessage.getMsgTimestamp())/1000);
                msg.setFromUser(historyMessage.getFromUserId());
                // Every record starts with status 1013. Only the file case in convertGroupMessages
                // replaces it.
                msg.setStatus(1013);
                msg.setId(historyMessage.getMessageHistoryId());
                JSONObject messageJson = JSON.parseObject(content);
                JSONObject extra = null;
                if (messageJson != null) {
                    extra = messageJson.getJSONObject("extra");
                }
                // Content that parses to no object, or an object without "extra", leaves extra
                // null, and the record is dropped without reaching the switch.
                if (extra != null) {
                    // Switching on a String throws NullPointerException when objectName is null,
                    // so every record is expected to carry one.
                    switch (objectName) {
                        case "RC:GrpNtf":
                            msg.setMsgType(1000);
                            msg.setExtra(TUIKitConstants.covert2HTMLString(TextUtils.isEmpty(msg.getGroupNameCard())
                                    ? msg.getFromUser() : msg.getGroupNameCard()) + "创建群组");
                            break;
                        // The text comes from the top-level "content" field, not from extra. It
                        // becomes both the TIM text message and the preview in extra. Only own
                        // messages copy the face URL.
                        case "RC:TxtMsg":
                            V2TIMMessage textV2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(messageJson.getString("content"));
                            msg.setExtra(messageJson.getString("content"));
                            msg.setTimMessage(textV2TIMMessage);
                            msg.setMsgType(1);
                            if (msg.isSelf()) msg.setFaceUrl(textV2TIMMessage.getFaceUrl());
                            messageInfos.add(msg);
                            break;
                        // The TIM image message points at a local path made of the download
                        // directory plus the history id. What the UI loads comes from dataPath,
                        // which is the JSON's imageUri. Width and height are fixed at 100 by 150
                        // for every image.
                        case "RC:ImgMsg":
                            JSONArray imageInfoArray = extra.getJSONArray("ImageInfoArray");
                            String path = TUIKitConstants.RECORD_DOWNLOAD_DIR + historyMessage.getMessageHistoryId();
                            V2TIMMessage imageV2TIMMessage = V2TIMManager.getMessageManager().createImageMessage(path);
                            msg.setTimMessage(imageV2TIMMessage);
                            msg.setExtra("[图片]");
                            msg.setMsgType(2);
                            if (msg.isSelf()) msg.setFaceUrl(imageV2TIMMessage.getFaceUrl());
                            String imageUri = messageJson.getString("imageUri");
                            int a =100;
                            int b =150;
                            msg.setImgWidth(a);
                            msg.setImgHeight(b);
                            msg.setDataPath(imageUri);
                            messageInfos.add(msg);
                            break;
                        // duration is unboxed to int, so a missing duration throws. The Base64
                        // "content" is written to a temp file by decodeVoiceToFile, and that
                        // file's path is both the sound message source and dataPath.
                        case "RC:VcMsg":
                            int second = messageJson.getInteger("duration");
                            String decoderFilePath = decodeVoiceToFile(messageJson.getString("content"));

                            String audioUrl = extra.getString("Url");
                            String filePath = TUIKitConstants.RECORD_DOWNLOAD_DIR + historyMessage.getMessageHistoryId() ;
                            V2TIMMessage soundV2TIMMessage = V2TIMManager.getMessageManager().createSoundMessage(decoderFilePath, second);
                            if (msg.isSelf()) msg.setFaceUrl(soundV2TIMMessage.getFaceUrl());
                            msg.setTimMessage(soundV2TIMMessage);
                            msg.setExtra("[语音]");
                            msg.setMsgType(3);
                            msg.setDataPath(decoderFilePath);
                            messageInfos.add(msg);
                            break;
                        // The tips payload is the nested "content" object, keyed by its "type"
                        // code. tipsType is used only to filter: the listed codes 24, 25, 222,
                        // 703, 745 and 811 map into 0 to 5 and the record is dropped. Any other
                        // code maps to -1 and is kept. For example "703" gives 0 and is hidden,
                        // while an unlisted "900" gives -1 and is shown with tipsType 900.
                        case "Mocire:TipsMsg":
                            JSONObject tipsMsgContentV2 = messageJson.getJSONObject("content");
                            String type = tipsMsgContentV2.getString("type");
                            int tipsType = -1;
                            // A missing "type" makes this String switch throw
                            // NullPointerException.
                            switch (type) {
                                case "24":
                                    tipsType = 1;
                                    break;
                                case "25":
                                    tipsType = 2;
                                    break;
                                case "222":
                                    tipsType = 3;
                                    break;
                                case "703":
                                    tipsType = 0;
                                    break;
                                case "745":
                                    tipsType = 5;
                                    break;
                                case "811":
                                    tipsType = 4;
                                    break;
                                default:tipsType =-1;
                            }
                            // known tips types are not shown in the history
                            if (tipsType >= 0 && tipsType <= 5) {
                                tipsMsgContentV2 = null;
                            }
                            if (tipsMsgContentV2 != null) {
                                V2TIMMessage tipsV2TIMMessageV2 = V2TIMManager.getMessageManager().createCustomMessage(tipsMsgContentV2.getString("tips").getBytes());
                                msg.setExtra(tipsMsgContentV2.getString("tips"));
                                // The stored tipsType is the raw code parsed as an int, not the
                                // mapped value, so a non-numeric code throws here.
                                msg.setTipsType(Integer.parseInt(tipsMsgContentV2.getString("type")));
                                msg.setTimMessage(tipsV2TIMMessageV2);
                                msg.setMsgType(15);
                                messageInfos.add(msg);
                            }
                            break;
                        // These card types share one layout: extra.Data holds a "content" string,
                        // used as payload and preview, and a numeric "type", which becomes
                        // msgType. Any exception, such as a missing Data or type, drops only this
                        // record because the catch is empty.
                        case "Mocire:WMedicalReMsg":
                        case "Mocire:PrescribeMsgDoc":
                        case "Mocire:PrescribeMsg":
                        case "Mocire:SurveyReportMsg":
                        case "Mocire:VisitMsg":
                        case "Mocire:ReportMsg":
                            try {
                                JSONObject MsgContent = extra.getJSONObject("Data");
                                V2TIMMessage tipsV2TIMMessageV2 = V2TIMManager.getMessageManager().createCustomMessage(MsgContent.getString("content").getBytes());
                                msg.setExtra(MsgContent.getString("content"));
                                msg.setTimMessage(tipsV2TIMMessageV2);
                                msg.setMsgType(MsgContent.getInteger("type"));
                                if (msg.isSelf()) msg.setFaceUrl(tipsV2TIMMessageV2.getFaceUrl());
                                messageInfos.add(msg);
                            }catch (Exception e){
                            }
                            break;
                        // Unlike the other cards, the whole raw record content string is used as
                        // payload and preview, with msgType fixed at 820.
                        case "Mocire:TipsBeforeVisitMsg":
                            try {
                                V2TIMMessage tipsV2TIMMessageV2 = V2TIMManager.getMessageManager().createCustomMessage(historyMessage.getContent().getBytes());
                                msg.setExtra(historyMessage.getContent());
                                msg.setTimMessage(tipsV2TIMMessageV2);
                                msg.setMsgType(820);
                                if (msg.isSelf()) msg.setFaceUrl(tipsV2TIMMessageV2.getFaceUrl());
                                messageInfos.add(msg);
                            }catch (Exception e){
                            }
                            break;
                        // A missing Data object triggers continue, which inside a switch continues
                        // the for loop and skips the record. A duration of 0 picks one of two
                        // fixed texts depending on isSelf. Any other value is formatted by
                        // DateTimeUtil.formatSecondsTo00 after a label.
                        case "RC:VCHangup":
                            JSONObject videoJson = extra.getJSONObject("Data");
                            if (videoJson == null) continue;
                            V2TIMMessage videoChangeV2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(videoJson.toJSONString().getBytes());
                            String tip = "";
                            int callResState = videoJson.getInteger("duration");
                            if (callResState == 0) {
                                if (msg.isSelf()) {
                                    tip = "拒绝通话";
                                    msg.setFaceUrl(videoChangeV2TIMMessage.getFaceUrl());
                                } else {
                                    tip = "取消通话";
                                }
                            }else {
                                tip ="通话时长:"+ DateTimeUtil.formatSecondsTo00(callResState);
                            }
                            // Own messages get the face URL here in every case, so the earlier set
                            // in the zero-duration branch only repeats it.
                            if (msg.isSelf())
                                msg.setFaceUrl(videoChangeV2TIMMessage.getFaceUrl());
                            msg.setTimMessage(videoChangeV2TIMMessage);
                            msg.setExtra(tip);
                            msg.setMsgType(21);
                            messageInfos.add(msg);
                            break;
                        // These object names, and any name not listed, reach break without adding
                        // anything, so such records never appear.
                        case "RC:ImgTextMsg":
                        case "Mocire:HealthRecordMsg":
                        default:
                            break;
                    }
                }
            }
        }
        // The second argument is the raw record count, including dropped ones.
        callback.onMessagesLoaded(messageInfos, list.size());
    }

    /**
     * Converts records whose content is a JSON array with the message in element 0 and its fields
     * under "MsgContent". Besides the types handled by convertMessages, it also handles files and
     * extra card types. The kept messages are returned in reverse of server order.
     */
    private void convertGroupMessages(Activity activity, List<HistoryMessage> list, HistoryCallback callback,String serviceCode) {
        String userId = ImLoginManager.publicParameters.getUserId();
        List<MessageInfo> messageInfos = new ArrayList<>();
        attachActivity(activity);
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                HistoryMessage historyMessage = list.get(i);
                String objectName = historyMessage.getObjectName();
                String content = historyMessage.getContent();
                // As in convertMessages, empty content drops the record but it is still counted in
                // list.size().
                if (StringUtils.isEmpty((CharSequence) content)) continue;
                MessageInfo msg = new MessageInfo();
                if (historyMessage.getFromUserId().equals(userId)) {
                    msg.setSelf(true);
                } else {
                    msg.setSelf(false);
                    // Only serviceCode "10219" labels others' messages: the name becomes
                    // fromUserName, a newline, then fromUserPositionName, e.g. "Name" and "Title"
                    // give "Name\nTitle". A null field is appended as the text "null" by
                    // StringBuilder.
                    if(!TextUtils.isEmpty(serviceCode)){
                        if(serviceCode.equals("10219")){
                            StringBuilder fromUserName = new StringBuilder();
                            fromUserName.append(historyMessage.getFromUserName()).append("\n").append(historyMessage.getFromUserPositionName());
                            msg.setGroupMemberName(fromUserName.toString());
                        }
                    }

                }
                // Seconds from a millisecond string, as in convertMessages. A non-numeric value
                // aborts the whole conversion.
                msg.setMsgTime(Long.parseLong(historyMessage.getMsgTimestamp())/1000);
                msg.setFromUser(historyMessage.getFromUserId());
                msg.setStatus(1013);
                msg.setId(historyMessage.getMessageHistoryId());
                // Only element 0 is read and cast to JSONObject. An empty array makes get(0) throw
                // and ends the conversion. A first element that is not an object fails the cast.
                JSONArray messageArray = JSONArray.parseArray(content);
                JSONObject messageJson = null;
                if (messageArray != null) {
                    messageJson = (JSONObject) messageArray.get(0);
                }
                JSONObject extra = null;
                if (messageJson != null) {
                    extra = messageJson.getJSONObject("MsgContent");
                }
                if (extra != null) {
                    switch (objectName) {
                        case "RC:GrpNtf":
                            msg.setMsgType(1000);
                            msg.setExtra(TUIKitConstants.covert2HTMLString(TextUtils.isEmpty(msg.getGroupNameCard())
                                    ? msg.getFromUser() : msg.getGroupNameCard()) + "创建群组");
                            break;
                        case "RC:TxtMsg":
                            // The text lives in MsgContent.Text here, whereas convertMessages
                            // reads a top-level "content" field.
                            V2TIMMessage textV2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(extra.getString("Text"));
                            msg.setExtra(extra.getString("Text"));
                            msg.setTimMessage(textV2TIMMessage);
                            msg.setMsgType(1);
                            if (msg.isSelf()) msg.setFaceUrl(textV2TIMMessage.getFaceUrl());
                            messageInfos.add(msg);
                            break;
                        // Size and URL come from ImageInfoArray. msg is added once for each entry
                        // whose Type is 1, so a record with no Type 1 entry is dropped. An entry
                        // missing Type throws on unboxing.
                        case "RC:ImgMsg":
                            JSONArray imageInfoArray = extra.getJSONArray("ImageInfoArray");
                            String path = TUIKitConstants.RECORD_DOWNLOAD_DIR + historyMessage.getMessageHistoryId();
                            V2TIMMessage imageV2TIMMessage = V2TIMManager.getMessageManager().createImageMessage(path);
                            msg.setTimMessage(imageV2TIMMessage);
                            msg.setExtra("[图片]");
                            msg.setMsgType(2);
                            if (msg.isSelf()) msg.setFaceUrl(imageV2TIMMessage.getFaceUrl());
                            for (int j = 0; j < imageInfoArray.size(); j++) {
                                JSONObject imageObject = (JSONObject) imageInfoArray.get(j);
                                if (imageObject.getInteger("Type") == 1) {
                                    msg.setImgWidth(imageObject.getInteger("Width"));
                                    msg.setImgHeight(imageObject.getInteger("Height"));
                                    msg.setDataPath(imageObject.getString("URL"));
                                    messageInfos.add(msg);
                                }
                            }
                            break;
                        // The audio is downloaded from Url to the download directory as the
                        // history id plus ".m4a". The sound message is built from the remote Url,
                        // while dataPath points at the local file.
                        case "RC:VcMsg":
                            int second = extra.getInteger("Second");
                            String audioUrl = extra.getString("Url");
                            String filePath = TUIKitConstants.RECORD_DOWNLOAD_DIR + historyMessage.getMessageHistoryId() + ".m4a";
                            DownloadUtil.downLoadFile(audioUrl, filePath);
                            V2TIMMessage soundV2TIMMessage = V2TIMManager.getMessageManager().createSoundMessage(audioUrl, second);
                            if (msg.isSelf()) msg.setFaceUrl(soundV2TIMMessage.getFaceUrl());
                            msg.setTimMessage(soundV2TIMMessage);
                            msg.setExtra("[语音]");
                            msg.setMsgType(3);
                            msg.setDataPath(filePath);
                            messageInfos.add(msg);
                            break;
                        // The local file is named by the record's UUID under FILE_DOWNLOAD_DIR. If
                        // it already exists, status is 1017 and no URL or name is set. Otherwise
                        // status is 1016 and the remote URL and file name are stored. FileSize
                        // must parse as a long in both branches, or the conversion aborts.
                        case "RC:FileMsg":
                            String fileSize = extra.getString("FileSize");
                            String fileUrl = extra.getString("Url");
                            String filePath2 = TUIKitConstants.FILE_DOWNLOAD_DIR + extra.getString("UUID");
                            String fileName = extra.getString("FileName");
                            V2TIMMessage fileV2TIMMessage;
                            // File records keep the sender, time and self flag of the record.
                            msg.setSelf(historyMessage.getFromUserId().equals(userId));
                            if (new File(filePath2).exists()) {
                                fileV2TIMMessage = V2TIMManager.getMessageManager().createFileMessage(filePath2, fileName);
                                msg.setFileSize(FileUtil.FormetFileSize(Long.parseLong(fileSize)));
                                msg.setStatus(1017);
                                msg.setDataPath(filePath2);
                            } else {
                                fileV2TIMMessage = V2TIMManager.getMessageManager().createFileMessage(filePath2, fileName);
                                msg.setStatus(1016);
                                msg.setFileUrl(fileUrl);
                                msg.setDataPath(filePath2);
                                msg.setFileName(fileName);
                                msg.setFileSize(FileUtil.FormetFileSize(Long.parseLong(fileSize)));
                            }
                            msg.setTimMessage(fileV2TIMMessage);
                            msg.setExtra("[文件]");
                            msg.setMsgTime(Long.parseLong(historyMessage.getMsgTimestamp()) / 1000);
                            msg.setFromUser(historyMessage.getFromUserId());
                            msg.setMsgType(6);
                            messageInfos.add(msg);
                            break;
                        // Same filter as convertMessages but with its own code table read from
                        // MsgContent.Data. Codes 24, 25, 222, 703, 706, 708, 712 and 717 map into
                        // 0 to 7 and are hidden, e.g. "706" gives 1 and is dropped. Any other code
                        // is kept if its tips text is non-empty.
                        case "Mocire:TipsMsg":
                            JSONObject extra1 = extra.getJSONObject("Data");
                            String type = extra1.getString("type");
                            int tipsType = -1;
                            switch (type) {
                                case "24":
                                    tipsType = 3;
                                    break;
                                case "25":
                                    tipsType = 4;
                                    break;
                                case "222":
                                    tipsType = 5;
                                    break;
                                case "703":
                                    tipsType = 2;
                                    break;
                                case "706":
                                    tipsType = 1;
                                    break;
                                case "708":
                                    tipsType = 0;
                                    break;
                                case "712":
                                    tipsType = 7;
                                    break;
                                case "717":
                                    tipsType = 6;
                                    break;
                                default:tipsType =-1;
                            }
                            // known tips types are not shown in the history
                            if (tipsType >= 0 && tipsType <= 7) {
                                extra1 = null;
                            }
                            if (extra1 != null) {
                                String tips = extra1.getString("tips");
                                // Empty tips text continues the outer loop, so the record is
                                // dropped.
                                if (StringUtils.isEmpty((CharSequence) tips))continue;
                                V2TIMMessage tipsV2TIMMessage1 = V2TIMManager.getMessageManager().createCustomMessage(tips.getBytes());
                                msg.setTipsType(Integer.parseInt(extra1.getString("type")));
                                msg.setExtra(tips);
                                msg.setTimMessage(tipsV2TIMMessage1);
                                msg.setMsgType(15);
                                messageInfos.add(msg);
                            }
                            break;
                        // The branch depends on Data.type. 824 uses bedName as payload, 823 uses
                        // surveyName, and 13 or 14 use extraParam; each of these stores the whole
                        // Data JSON as extra. Any other type reads a "content" object and is kept
                        // only if its status is "1" or "10", except type 17 with medicineStatue
                        // "0", which is dropped. A missing field throws, and the empty catch drops
                        // the record.
                        case "Mocire:WMedicalReMsg":
                        case "Mocire:PrescribeMsgDoc":
                        case "Mocire:PrescribeMsg":
                        case "Mocire:SurveyReportMsg":
                        case "Mocire:VisitMsg":
                        case "Mocire:ReportMsg":
                        case "Mocire:FollowUpFormMsg":
                        case "Mocire:BedReservationFormMsg":
                            try {
                                JSONObject MsgContent = extra.getJSONObject("Data");
                                Integer msgType = MsgContent.getInteger("type");
                                // A missing type yields null, so equals throws and the catch drops
                                // the record. Unlike the other branches, the 824 branch never sets
                                // a face URL.
                                if (msgType.equals(824)){// 床位号
                                    V2TIMMessage tipsV2TIMMessageV2 = V2TIMManager.getMessageManager().createCustomMessage(MsgContent.getString("bedName").getBytes());
                                    msg.setExtra(MsgContent.toJSONString());
                                    msg.setTimMessage(tipsV2TIMMessageV2);
                                    msg.setMsgType(msgType);
                                    messageInfos.add(msg);
                                }else if (msgType.equals(823)){// 问卷表单
                                    V2TIMMessage tipsV2TIMMessageV2 = V2TIMManager.getMessageManager().createCustomMessage(MsgContent.getString("surveyName").getBytes());
                                    msg.setExtra(MsgContent.toJSONString());
                                    msg.setTimMessage(tipsV2TIMMessageV2);
                                    msg.setMsgType(msgType);
                                    if (msg.isSelf()) msg.setFaceUrl(tipsV2TIMMessageV2.getFaceUrl());
                                    messageInfos.add(msg);
                                }else {
                                    if(!msgType.equals(14) && !msgType.equals(13)){
                                        JSONObject jsonObject = MsgContent.getJSONObject("content");
                                        String status = jsonObject.getString("status");
                                        // medicineStatue is read only for type 17 because &&
                                        // short-circuits, so other types need not carry it.
                                        if(msgType.equals(17) && jsonObject.getString("medicineStatue").equals("0")){

                                        }else  if("1".equals(status) || "10".equals(status)){
                                            V2TIMMessage tipsV2TIMMessageV2 = V2TIMManager.getMessageManager().createCustomMessage(MsgContent.getString("content").getBytes());
                                            msg.setExtra(MsgContent.getString("content"));
                                            msg.setTimMessage(tipsV2TIMMessageV2);
                                            msg.setMsgType(msgType);
                                            if (msg.isSelf()) msg.setFaceUrl(tipsV2TIMMessageV2.getFaceUrl());
                                            messageInfos.add(msg);
                                        }

                                    }else {
                                        V2TIMMessage tipsV2TIMMessageV2 = V2TIMManager.getMessageManager()
                                                .createCustomMessage(MsgContent.getString("extraParam").getBytes());
                                        msg.setExtra(MsgContent.toJSONString());
                                        msg.setTimMessage(tipsV2TIMMessageV2);
                                        msg.setMsgType(msgType);
                                        if (msg.isSelf()) msg.setFaceUrl(tipsV2TIMMessageV2.getFaceUrl());
                                        messageInfos.add(msg);
                                    }

                               }

                            }catch (Exception e){
                            }

                            break;
                        // Same handling as convertMessages: the raw content string is payload and
                        // preview, and msgType is 820.
                        case "Mocire:TipsBeforeVisitMsg":
                            try {
                                V2TIMMessage tipsV2TIMMessageV2 = V2TIMManager.getMessageManager().createCustomMessage(historyMessage.getContent().getBytes());
                                msg.setExtra(historyMessage.getContent());
                                msg.setTimMessage(tipsV2TIMMessageV2);
                                msg.setMsgType(820);
                                if (msg.isSelf()) msg.setFaceUrl(tipsV2TIMMessageV2.getFaceUrl());
                                messageInfos.add(msg);
                            }catch (Exception e){
                            }
                            break;
                        // Data's JSON becomes the custom payload and is then parsed back with Gson
                        // into MessageCustom. actionType 2, 3, 4 and 5 become action 1, 4, 2 and
                        // 3, which select the tip text. For example actionType 5 gives action 3,
                        // the no-answer text, and action 4 gets the generic default text. Action 0
                        // leaves the text empty, and any parse failure also leaves it empty.
                        case "RC:VCHangup":
                            JSONObject videoJson = extra.getJSONObject("Data");
                            V2TIMMessage videoChangeV2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(videoJson.toJSONString().getBytes());
                            String callResStateMsg = "";
                            try {
                                V2TIMCustomElem customElem = videoChangeV2TIMMessage.getCustomElem();
                                String customData = new String(customElem.getData());
                                MessageCustom custom = new Gson().fromJson(customData, MessageCustom.class);
                                // map the call's action type to the action shown in the tip
                                if (custom.actionType == 2) {
                                    custom.action = 1;
                                } else if (custom.actionType == 3) {
                                    custom.action = 4;
                                } else if (custom.actionType == 4) {
                                    custom.action = 2;
                                } else if (custom.actionType == 5) {
                                    custom.action = 3;
                                }
                                if (custom.action != 0) {
                                    switch (custom.action) {
                                        case 1:
                                            callResStateMsg = "取消通话";
                                            break;
                                        case 2:
                                            callResStateMsg = "拒绝通话";
                                            break;
                                        case 3:
                                            callResStateMsg = "对方无应答";
                                            break;
                                        case 5:
                                            // Only an action of 5 taken directly from the payload
                                            // reaches this case, since no actionType is remapped
                                            // to 5. The duration is formatted from
                                            // custom.duration.
                                            callResStateMsg = "通话时长 " + DateTimeUtil.formatSecondsTo00(custom.duration);
                                            break;
                                        case 6:
                                            callResStateMsg = "对方忙线";
                                            break;
                                        default:
                                            callResStateMsg = "[自定义消息]";
                                            break;
                                    }
                                }
                            } catch (Exception e) {
                            }
                            msg.setExtra(callResStateMsg);
                            if (videoJson.getInteger("duration") == 0 && msg.isSelf())
                                msg.setFaceUrl(videoChangeV2TIMMessage.getFaceUrl());
                            if (msg.isSelf()) msg.setFaceUrl(videoChangeV2TIMMessage.getFaceUrl());
                            msg.setTimMessage(videoChangeV2TIMMessage);
                            msg.setMsgType(21);
                            messageInfos.add(msg);
                            break;
                        case "RC:ImgTextMsg":
                        case "Mocire:HealthRecordMsg":
                        default:
                            break;
                    }
                }
            }

            // The list is reversed in place only when there were records, so server order [m1, m2,
            // m3] reaches the callback as [m3, m2, m1].
            Collections.reverse(messageInfos);
        }
        // As in convertMessages, the count is the number of raw records, not the number converted.
        callback.onMessagesLoaded(messageInfos,list.size());
    }

    public void attachActivity(Activity activity) {

    }

    /**
     * messageInfos holds only the kept messages. index is the size of the raw record list, so a
     * caller paging by it advances past dropped records too.
     */
    public interface HistoryCallback {
        void onMessagesLoaded(List<MessageInfo> messageInfos,int index);
    }

    /**
     * Base64-decodes the string with the DEFAULT flag and writes the bytes to a new temp file in
     * the default temp directory, returning its absolute path. Input that is not valid Base64
     * throws IllegalArgumentException, which is not an IOException and so propagates to the
     * converter.
     */
    private String decodeVoiceToFile(String awsConnectString) {
        FileOutputStream bos = null;
        File file = null;
        try {
            // The millisecond count as a string always meets createTempFile's three-character
            // minimum prefix. Its ".voice" suffix is added by createTempFile.
            String prefixAmr = System.currentTimeMillis() + "";
            file = File.createTempFile(prefixAmr, ".voice");
            byte b[] = Base64.decode(awsConnectString, Base64.DEFAULT);

            if(file!=null) {
                FileOutputStream fos = new FileOutputStream(file);
                bos = fos;
                // The whole byte array is written in one call. A zero-length decode leaves an
                // empty file.
                fos.write(b, 0, b.length);
                fos.flush();
                fos.close();
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // After a normal write the stream is already closed. This block matters when write or
            // flush throws midway, because bos still holds the open stream and it gets closed
            // here.
            if (bos != null)
                try {
                    bos.flush();
                    bos.close();
                    bos = null;
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
        }

        return file.getAbsolutePath();
    }
}
