package com.landatro.mobilemrb.rcloud.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mobilemrb.rcloud.event.CustomDialog;
import com.landatro.mobilemrb.rcloud.event.CyDialog;
import com.landatro.mobilemrb.rcloud.event.RongCloudHelper;
import com.landatro.mobilemrb.rcloud.http.BaseEntry;
import com.landatro.mobilemrb.rcloud.http.RequestBuilder;
import com.landatro.mobilemrb.rcloud.http.SimpleCallback;
import com.landatro.mobilemrb.rcloud.message.TipsMessage;
import com.landatro.mobilemrb.rcloud.model.CaceleDataVo;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mobilemrb.rcloud.model.visitmodel.ConsultVisitRecordVos;
import com.landatro.mobilemrb.rcloud.view.BreastConsultExtention;
import com.landatro.mobilemrb.rcloud.view.CancelOrderPopup;
import com.landatro.mobilemrb.rcloud.view.ConversationTitleBar;
import com.landatro.mobilemrb.rcloud.view.LoadingDialog;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.model.ResultBean;
import com.landatro.mvplib.model.RxBus;
import com.lzy.okgo.OkGo;
import com.zhuxing.baseframe.utils.DensityUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongExtension;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {

    private BreastConsultExtention breastConsultExtention;
    private LoadingDialog waitInstance;
    private Context mContext;
    private String fromType;
    private String consultBillId;
    private ConversationTitleBar conversationTitleBar;
    private long remainTime;
    private int remainCount;
    private String msgLimit,status;
    private CustomDialog mupdateDialog;
    private CyDialog mupdateDialogCY;
    private String reasonForCY;
    private MyConsult myConsult;//获取到订单信息
    private View contentView;
    private boolean hasSentVote;//是否发送过
    private RongExtension extension;
    private String targetId;
    private JSONObject jsonExtra;
    private boolean finishOrderMessageSendAble=false;

    private void isSendMedicalInsurance() {
        // The tip is sent only when isRefundable holds for the consult.
        if (ConsultTypeUtils.isRefundable(myConsult)){
            String content = parseTipsMessage("801", "0", "北京医保患者，请您持医保卡等待就诊", null, null);
            RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, content);
        }
    }

    /**
     * Requires myConsult. For a CY revisit with an empty hospital number, a toast is shown and
     * hospitalNo is left out of the map.
     */
    private Map<String, Object> getOutHospitalParams(){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("furthConsultOrderId", myConsult.getConsultBillId());
        if (isCYNetRevisit()){
            String hospitalNo = myConsult.getHospitalNo();
            if (StringUtils.isEmpty(hospitalNo)){
                ToastUtils.showLong("医院编码为空，无法区分院区！");
            }else {
                hashMap.put("hospitalNo", hospitalNo);
            }
        } else{
            String na010Hos = AppUtils.getHospitalNo2();
            hashMap.put("hospitalNo", na010Hos);
        }

        return hashMap;
    }

    private Map<String ,Object> getReportParams(){
        String userId = AppCache.getInstance().getCurrentUser().getUserId();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("furthConsultOrderId", myConsult.getConsultBillId());
        hashMap.put("userId",userId);
        return hashMap;
    }

    private Map<String ,Object> getCancelPayParams(){
        String userId = AppCache.getInstance().getCurrentUser().getUserId();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("furthConsultOrderId", myConsult.getConsultBillId());
        // The typed reason is sent only when this service-code check passes and a reason was
        // entered. Otherwise the fixed reason text is sent.
        if (ConsultTypeUtils.isSpecialServiceCode("400686312_1") && !StringUtils.isEmpty(reasonForCY)){
            hashMap.put("reason", reasonForCY);
        }else{
            hashMap.put("reason","用户自主取消:我选择的科室/医生有误");
        }

        hashMap.put("userId",userId);
        return hashMap;
    }

    /**
     * hospitalNo follows the same rule as getOutHospitalParams.
     */
    private Map<String, Object> getCountParams(){
        String userId = AppCache.getInstance().getCurrentUser().getUserId();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("app","02110005_1");
        hashMap.put("furthConsultOrderId", myConsult.getConsultBillId());
        if (isCYNetRevisit()){
            String hospitalNo = myConsult.getHospitalNo();
            if (StringUtils.isEmpty(hospitalNo)){
                ToastUtils.showLong("医院编码为空，无法区分院区！");
            }else {
                hashMap.put("hospitalNo", hospitalNo);
            }

        } else{
            String na010Hos = AppUtils.getHospitalNo2();
            hashMap.put("hospitalNo", na010Hos);
        }

        hashMap.put("pUserId",userId);
        return hashMap;
    }

    /**
     * Returns null, never an empty list, for a null or empty input. Otherwise it returns one
     * message string per record, in input order.
     */
    private ArrayList<String> onlineVisitMessage(List<ConsultVisitRecordVos> visitRecords) {
        if (visitRecords != null && visitRecords.size() > 0) {
            ArrayList<String>  arrayList = new ArrayList<>();
            for (ConsultVisitRecordVos record : visitRecords) {
                JSONObject jsonObject = new JSONObject();
                JSONObject personJson = new JSONObject();
                String visitType = record.getVisitTypeName();
                personJson.put("visitType", visitType);
                String visitTime = record.getVisitTime();
                personJson.put("visitTime", visitTime);
                String diagnosis = record.getDiagnosis();
                personJson.put("diagnose", diagnosis);
                String deptName = record.getDeptName();
                personJson.put("visitOffice", deptName);
                String msg = "相关就诊记录" ;
                personJson.put("operateDes", msg);
                // The record is serialized and parsed back so the extra keys go into a separate
                // mutable object. The keys added below overwrite any record field with the same
                // name.
                JSONObject jsonObject2 = JSON.parseObject(JSON.toJSONString(record));
                jsonObject2.put("app","02110005_1");
                String consultOrderId = record.getAttachConsultOrderId();
                jsonObject2.put("furthConsultOrderId", consultOrderId);
                jsonObject2.put("objectName", "Mocire:VisitMsg");
                // The payload is nested as strings: extraParam is a JSON string inside content,
                // and content is a JSON string inside the outer object. Readers have to parse each
                // level.
                personJson.put("extraParam",jsonObject2.toJSONString());

                jsonObject.put("content",personJson.toJSONString());
                // jsonExtra must already be set here, since every message carries it.
                jsonObject.put("extra",jsonExtra.toJSONString());
                arrayList.add(jsonObject.toJSONString());
            }
            return arrayList;
        }
        return null;
    }

    private void showCancelPopupWindow(CaceleDataVo info) {
        WindowManager wm1 = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int height = wm1.getDefaultDisplay().getHeight();
        int width = wm1.getDefaultDisplay().getWidth();
        int popupHeight = DensityUtils.dp2px(130.0F);
        int titleBarHeight = DensityUtils.dp2px(10.0F);
        CancelOrderPopup mCancelOrderPopup = new CancelOrderPopup(mContext, -1, height - popupHeight);
        mCancelOrderPopup.showAtLocation(this.contentView, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is dimmed to half alpha while the popup shows. The dismiss listener restores
        // full alpha so the screen does not stay dim.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        mCancelOrderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // Data is set after the popup is already showing.
        mCancelOrderPopup.setData(info);
    }

    private void showReportDialogForCY() {
        mupdateDialogCY = new CyDialog.CyDialogBuilder(this)
                .setTitle("")
                .setMessage("取消后不可预约同科室同一时段其他医生，确定取消该预约？")
                .setPositiveButton("确定", v -> {
                    EditText editText = (EditText) mupdateDialogCY.findViewById(AppResources.IdResources.et_reasen);
                     String demo1orPlace = editText.getText().toString().trim();
                     if (!StringUtils.isEmpty(demo1orPlace)){
                         // The trimmed reason must be 1 to 30 characters. A blank or over-long
                         // reason keeps the dialog open with a toast. A valid one is stored before
                         // cancelling so getCancelPayParams can read it.
                         if (demo1orPlace.length() > 30){
                             ToastUtils.show("取消原因不能超过30个字");
                         }else{
                             reasonForCY = demo1orPlace;
                             mupdateDialogCY.dismiss();
                             getCancelPayment();
                         }
                     }else{
                         ToastUtils.show("请简述您取消的原因");
                     }
                })
                .setNegativeButton("取消", v -> mupdateDialogCY.dismiss())
                .build();
        mupdateDialogCY.show();
    }

    private void showReportDialog() {
        mupdateDialog = new CustomDialog.Builder(this)
                .setTitle("")
                .setMessage("取消后不可预约同科室同一时段其他医生，确定取消该预约？")
                .setPositiveButton("确定", v -> {
                    // The dialog is closed before the request starts. Test mode routes to the
                    // other cancel call.
                    mupdateDialog.dismiss();
                    if (ConsultTypeUtils.isTestMode()) {
                        getCancelBeizhongPayment();
                    } else {
                        getCancelPayment();
                    }
                })
                .setNegativeButton("取消", v -> mupdateDialog.dismiss())
                .buildTwoButtonDialog();
        mupdateDialog.show();
    }

    CustomDialog mupdateCompleteDialog1;
    private void showCompleteDialog(String pMessage) {
        mupdateCompleteDialog1 = new CustomDialog.Builder(this)
                .setTitle("就诊完成")
                .setMessage("医生已完成诊疗，请您确认本次就诊是否完成")
                .setPositiveButton("同意", v -> {
                    mupdateCompleteDialog1.dismiss();
                    try {
                        // pMessage is expected to be JSON whose "extra" and "content" are
                        // themselves JSON strings. Missing parts leave their fields as "", and
                        // endNetRevisit still runs with them. A parse failure is swallowed, and
                        // then endNetRevisit is not called.
                        JSONObject jsonObject = JSONObject.parseObject(pMessage);
                        String doctorId = "";
                        String patientId = "";
                        String reason = "";
                        String statusOther = "";
                        String consultId = "";
                        if (jsonObject != null) {
                            String dataJson = jsonObject.getString("extra");
                            String conentJson = jsonObject.getString("content");
                            if (!StringUtils.isEmpty(dataJson)){
                                JSONObject jsonObject1 = JSONObject.parseObject(dataJson);
                                 doctorId = jsonObject1.getString("dUserId");
                                 patientId = jsonObject1.getString("pUserId");
                                 reason = jsonObject1.getString("reason");
                                 statusOther = jsonObject1.getString("statusOther");
                            }
                            if (!StringUtils.isEmpty(conentJson)) {
                                JSONObject jsonObject2 = JSONObject.parseObject(conentJson);
                                consultId = jsonObject2.getString("furthConsultOrderId");
                            }
                        }
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("furthConsultOrderId", consultId);
                        hashMap.put("dUserId", doctorId);
                        hashMap.put("pUserId", patientId);
                        hashMap.put("reason", reason);
                        hashMap.put("statusOther", statusOther);
                        endNetRevisit(hashMap);
                    }catch (Exception e){
                        
                    }
                })
                .setNegativeButton("不同意", v ->mupdateCompleteDialog1.dismiss())
                .buildTwoButtonDialog();


            mupdateCompleteDialog1.show();


    }

    private void showRegisterDialog() {
        mupdateDialog = new CustomDialog.Builder(this)
                .setTitle("确定退出诊室?")
                .setMessage("到号后医生会主动给您发起视频，为避免过号，请留意接听。")
                .setPositiveButton("确定退出", v -> {
                    mupdateDialog.dismiss();
                    // Only activity types 3, 4 and 5 post event 12 before the screen closes.
                    if (myConsult.getActivityType() == 3 || myConsult.getActivityType() == 4 || myConsult.getActivityType() == 5) {
                        //事件提醒
                        RxBus.getInstance().post(new ResultBean(12, ""));
                    }
                    finish();
                })
                .setNegativeButton("暂不退出", v -> mupdateDialog.dismiss())
                .buildTwoButtonDialog();
        mupdateDialog.show();
    }

    private void showRegDialog(boolean isSiuccess, String contend) {
        String title = "";
        // A failed report shows the message with an empty title.
        if (isSiuccess) {
            title = "报到成功";
        }
        mupdateDialog = new CustomDialog.Builder(this)
                .setMessage(contend)
                .setSingleButton("我知道了", v -> {
                    mupdateDialog.dismiss();
                })
                .setTitle(title)
                .buildSingleButtonDialog();
        mupdateDialog.show();

    }

    private void isReportVote() {
        // hasSentVote suppresses a repeat request only for this service code. For other types
        // every call queries again and may post another tip.
        if (ConsultTypeUtils.isSpecialServiceCode("400686312_1")){
            if (hasSentVote){
                return;
            }
        }

        // The loading dialog is created once and reused. It is dismissed on both the result and
        // the error path.
        if (waitInstance == null) {
            waitInstance = LoadingDialog.create(this, "正在加载...");
        }
        LoadingDialog.show(waitInstance);
        ((Observable<BaseModel<String>>) OkGo.<BaseModel<String>>b(ApiEndpoints.getUrl(ApiEndpoints.getEvaluateShow[0]))
                .headers("api-version", ApiEndpoints.getEvaluateShow[1])
                .upJson(RequestParams2.buildSignedJson(getVoteReportParams()))
                .converter(new ResponseConverter<BaseModel<String>>() {})
                .adapt(new com.lzy.a.a.b_2()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<String>>(this) {
                    @Override
                    public void onNext(BaseModel<String> model) {
                        handleResult(model);
                    }

                    // handleResult is not an override; it is reached only through onNext.
                    public void handleResult(BaseModel<String> response) {
                        LoadingDialog.dismiss(waitInstance);
                        // Both "true" and "false" mark the vote as sent and post the 802 tip. They
                        // differ only in the second field, "1" versus "0". Any other result sends
                        // nothing and leaves hasSentVote unchanged.
                        if(response.getErrCode().equals("0") && response.getData().equals("true")){
                            hasSentVote=true;
                            String extraInfo = JSON.toJSONString(myConsult);
                            String voteMessage = parseTipsMessage("802", "1", "请为本次医生的服务做出评价吧", "评价", extraInfo);
                            RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, voteMessage);
                        }else if(response.getErrCode().equals("0") && response.getData().equals("false")){
                            hasSentVote=true;
                            String extraInfo2 = JSON.toJSONString(myConsult);
                            String voteMessage2 = parseTipsMessage("802", "0", "请为本次医生的服务做出评价吧", "评价", extraInfo2);
                            RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, TipsMessage.class, voteMessage2);
                        }
                        // This runs whatever the result was.
                        finishOrderMessageSendAble();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        LoadingDialog.dismiss(waitInstance);
                    }
                });
    }

    /**
     * The map holds only hospitalNo, and is empty when a CY revisit has no hospital number.
     */
    private Map<String ,Object> getVoteReportParams(){
        HashMap<String, Object> hashMap = new HashMap<>();
        if (isCYNetRevisit()){
            String hospitalNo = myConsult.getHospitalNo();
            if (StringUtils.isEmpty(hospitalNo)){
                ToastUtils.showLong("医院编码为空，无法区分院区！");
            }else {
                hashMap.put("hospitalNo", hospitalNo);
            }
        } else{
            String na010Hos = AppUtils.getHospitalNo2();
            hashMap.put("hospitalNo", na010Hos);
        }
        return hashMap;
    }

    private void getWaitHealthTime() {
        String ticket = PreferenceStore.getInstance().getString("ticket", "");
        String na010Hos = AppUtils.getHospitalNo2();
        // The default hospital number is replaced by the consult's own only when this is a CY
        // revisit and that number is non-empty. Otherwise the toast is shown and the default is
        // still sent.
        if (isCYNetRevisit()){
            String hospitalNo = myConsult.getHospitalNo();
            if (StringUtils.isEmpty(hospitalNo)){
                ToastUtils.showLong("医院编码为空，无法区分院区！");
            }else {
                na010Hos  = myConsult.getHospitalNo();
            }
        }

        RequestBuilder.create().setContext(this)
                .setMethod("GET")
                .setApiCode(fromType)
                .setUrl("/consult/order/queryremaintimeandnumbers##1.0.0##")
                .setApiCode(ApiEndpoints.queryRemainTimeAndNumbers)
                .setParamNames(new String[]{"consultBillId","ticket","hospitalNo"})
                .setParamValues(new String[]{consultBillId,ticket,na010Hos})
                .execute(new SimpleCallback<BaseEntry>() {
                    @Override
                    public void onSuccess(BaseEntry entry) {
                        String data = entry.getData();
                        // An empty or missing payload leaves the timer and count untouched.
                        if (data == null || "".equals(data)) {
                            return;
                        }
                        // Any parse or number failure, including a missing maxTime, abandons the
                        // rest of this update silently, so the remaining count is not refreshed
                        // either.
                        try {
                            JSONObject jsonObject = JSON.parseObject(data);
                            String maxTime = jsonObject.getString("maxTime");
                            String currentTime = jsonObject.getString("currentTime"); //当前系统时间
                            String consultEndTime = jsonObject.getString("consultEndTime"); //问诊结束时间
                            String currentNum = jsonObject.getString("currentNum"); //已经发送的消息条数
                            msgLimit = jsonObject.getString("msgLimit"); //最大消息数

                            if (!TextUtils.isEmpty(consultEndTime) && !TextUtils.isEmpty(currentTime)) {
                                // remainTime is the server's end time minus the server's current
                                // time, so the device clock is not involved. For example, end 9000
                                // and current 6000 give 3000, in whatever unit the server uses. If
                                // either value is empty, remainTime keeps its previous value.
                                remainTime = Long.valueOf(consultEndTime) - Long.valueOf(currentTime);
                            }

                            if (!TextUtils.isEmpty(msgLimit) && !TextUtils.isEmpty(currentNum)) {
                                // remainCount is msgLimit minus messages already sent. For
                                // example, a limit of 20 with 5 sent leaves 15. It is not clamped,
                                // so it goes negative if currentNum exceeds the limit. If either
                                // value is empty, the previous count stays.
                                remainCount = Integer.valueOf(msgLimit) - Integer.valueOf(currentNum);
                            }
                            // A countdown starts only for status "40" or "20" with time still
                            // left. Every other case shows maxTime instead.
                            if("40".equals(status)|| "20".equals(status) ){
                                if( remainTime>0){
                                    conversationTitleBar.setTimer(remainTime);
                                }else{
                                    conversationTitleBar.setMaxTimer(Long.valueOf(maxTime));
                                }
                            }else {
                                conversationTitleBar.setMaxTimer(Long.valueOf(maxTime));
                            }

                            // The flag is true only when the server actually sent a msgLimit.
                            conversationTitleBar.setRemainCount(remainCount, !TextUtils.isEmpty(msgLimit));
                        } catch (Exception e) {
                        }
                    }
                });
    }

    private void completeBreast() {
        // Only breast or surgical consults switch to the completed view, and the input extension
        // is hidden so no further input is offered.
        if (ConsultTypeUtils.isBreastOrSurgicalType(fromType)){
            breastConsultExtention.showCompleted();
            extension.setVisibility(View.GONE);
        }
    }
}
