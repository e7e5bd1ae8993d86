package com.landatro.mobilemrb.rcloud.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mobilemrb.rcloud.event.TimeCheckUtils;
import com.landatro.mobilemrb.rcloud.event.RongCloudHelper;
import com.landatro.mobilemrb.rcloud.http.BaseEntry;
import com.landatro.mobilemrb.rcloud.http.RequestBuilder;
import com.landatro.mobilemrb.rcloud.http.SimpleCallback;
import com.landatro.mobilemrb.rcloud.message.ReportMessage;
import com.landatro.mobilemrb.rcloud.message.TipsMessage;
import com.landatro.mobilemrb.rcloud.message.VisitMessage;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mobilemrb.rcloud.view.ConversationTitleBar;
import com.landatro.mobilemrb.rcloud.view.ConversationMenuPopup;
import com.landatro.mobilemrb.wechat.WXPayHelper;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.RequestParams2;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.zhuxing.baseframe.utils.NetworkUtils;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import io.rong.imlib.model.Conversation;

import java.lang.reflect.Method;

/**
 * Chat screen for one consultation order. The pair status/statusOther drives the bottom panel:
 * remaining-count row, pay bar, input bar, action button and status strip. The title-bar menu is
 * built from the same values.
 */
public class ConversationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Must be non-null before operateMenu or resetUIByOrderStatus runs. Both call methods on it or
     * switch on it, and a null String in a switch throws NullPointerException.
     */
    private String status;
    private String statusOther;

    private String consultBillId; //订单Id
    private String targetId; //融云用户Id
    private String fromType;
    private String actionType;//再次问诊，视频问诊，语音问诊

    private Button rc_custom_bt_info; //底部按钮：取消，再次问，系统取消
    private String fromServerCode;
    private JSONObject jsonExtra;
    private ConversationTitleBar conversationTitleBar;
    private ConversationMenuPopup conversationMenuPopup;
    /**
     * "1" turns the title-bar menu into a no-op for service code 10201.
     */
    private String remoteOrderType = "0";
    private String cosultTypeStr;
    private String wxOpenId;
    private MyConsult myConsult;
    private String ticket;
    private String price;

    private LinearLayout ll_remain;  //底部：剩余提问次数布局
    private LinearLayout rc_custom_ll_pay; //底部：缴费布局
    private LinearLayout ext_main_bar; //底部：心医、图片布局
    private TextView rc_custom_tv_paySum; //底部：缴费布局，缴费金额
    private LinearLayout rc_custom_status_bar; //底部：面板toast
    private TextView rc_custom_status_bar_text; //底部：面板toast文案

    /**
     * Sends the first-reply request for the bill. On success the local state is set to 40/1
     * without re-reading the order. The panel is redrawn, the matching status message is sent, and
     * the remaining count is refreshed.
     */
    private void firstReplyToServer(String billId) {
        // Only video or audio activity types take the service code from fromType. Every other type
        // sends the fixed code "10049".
        String serviceCode = ConsultTypeUtils.isVideoOrAudioType(myConsult.getActivityType()) ? ConsultTypeUtils.getServiceCode(fromType) : "10049";
        TextUtils.isEmpty(fromServerCode);
        // Starts from the app-wide hospital number. isCYNetRevisit orders must carry their own
        // hospital number. If it is empty, a toast is shown and no request is sent.
        String hospitalNo = AppUtils.getHospitalNo2();
        if (isCYNetRevisit()) {
            if (!StringUtils.isEmpty(myConsult.getHospitalNo())) {
                hospitalNo = myConsult.getHospitalNo();
            } else {
                ToastUtils.show("医院编码为空，无法区分院区！");
                return;
            }
        }
        RequestBuilder.create().setContext(this).setMethod("POST").setApiCode(fromType).setUrl("/consult/order/firstreply##1.0.0##").setApiCode(ApiEndpoints.firstReply).setParamNames(new String[]{"consultBillId", "ticket", "hospitalNo", "serviceCode"}).setParamValues(new String[]{billId, ticket, hospitalNo, serviceCode}).execute(new SimpleCallback<BaseEntry>() {

            @Override
            public void onSuccess(BaseEntry entry) {
                // Fixed values, not taken from the response. Later logic sees 40/1 even if the
                // server's order state differs.
                ConversationActivity.this.status = "40";
                ConversationActivity.this.statusOther = "1";
                ConversationActivity conversationActivity = ConversationActivity.this;
                conversationActivity.resetUIByOrderStatus(conversationActivity.status, ConversationActivity.this.statusOther);
                ConversationActivity conversationActivity2 = ConversationActivity.this;
                conversationActivity2.sendMessageByOrderStatus(conversationActivity2.status, ConversationActivity.this.statusOther);
                ConversationActivity.this.getRemainByServer();
            }
        });
    }

    /**
     * 菜单动作
     */
    private void operateMenu() {
        // A null service code is treated as "not 10201" and goes down the general menu path.
        if (myConsult.getServiceCode() == null || !myConsult.getServiceCode().equals("10201")) {
            //视频问诊type为1;语音问诊type为2
            int activityType = myConsult.getActivityType();
            // Rule: "0" for video (1) or audio (2), "1" for any other type. A quick-doctor
            // fromType replaces either with fromType itself.
            String operateType = "0";
            if (!(activityType == 1 || activityType == 2)) {
                operateType = "1";
            }
            if (ConsultTypeUtils.isQuickDoctorType(fromType)) {
                operateType = fromType;
            }
            // The popup is built once and cached with the status of that moment. Later status
            // changes do not rebuild it. The 10201 path below shares the same field.
            if (conversationMenuPopup == null) {
                if ("10126".equals(fromType)) {
                    conversationMenuPopup = new ConversationMenuPopup(this, 128.0f, 90.0f, status, operateType);
                } else if ("1".equals(status) || "20".equals(status)) {
                    conversationMenuPopup = new ConversationMenuPopup(this, 128.0f, 90.0f, status, operateType);
                } else {
                    conversationMenuPopup = new ConversationMenuPopup(this, 128.0f, 90.0f, status, operateType);
                }
            }
            // For the three cancelled statuses, only fromType 10126 gets showAlternate. Every
            // other case uses show.
            if (status.equals("-520") || status.equals("-540") || status.equals("-500")) {
                if ("10126".equals(myConsult.getFromType())) {
                    conversationMenuPopup.showAlternate(conversationTitleBar.getRightBtn());
                } else {
                    conversationMenuPopup.show(conversationTitleBar.getRightBtn());
                }
            } else {
                conversationMenuPopup.show(conversationTitleBar.getRightBtn());
            }

            // The listener is set again on every menu open, replacing the previous one.
            conversationMenuPopup.setMenuActionListener(new ConversationMenuPopup.MenuActionListener() {

                @Override
                public void onFirstItemClick() {
                    ConversationActivity.this.dialogCancelOrder();
                }

                @Override
                public void onSecondItemClick() {
                    Class<?> reactNativeActivityClazz = null;
                    try {
                        // Looked up by name, so this class has no compile-time reference to it. If
                        // the lookup fails, the class stays null and is still passed on below.
                        reactNativeActivityClazz = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Existing instances of that screen are finished through ActivityStack before
                    // the new one starts.
                    ActivityStack.getInstance().finishClass(reactNativeActivityClazz);
                    Intent intent = new Intent(ConversationActivity.this, reactNativeActivityClazz);
                    // Passed as a static value, not through the Intent. It must be set before
                    // startActivity.
                    RequestParams2.valueOne = "MyFeedBack";
                    ConversationActivity.this.startActivity(intent);
                }
            });
            return;
        }

        //服务编码10201的菜单动作
        if (remoteOrderType.equals("1")) {
            return;
        }
        if (conversationMenuPopup == null) {
            // Created with status "0" and type "10201". If the general path built the popup first,
            // that cached one is reused here instead.
            conversationMenuPopup = new ConversationMenuPopup(this, 128.0f, 90.0f, "0", "10201");
        }
        conversationMenuPopup.show(conversationTitleBar.getRightBtn());
        conversationMenuPopup.setMenuActionListener(new ConversationMenuPopup.MenuActionListener() {

            @Override
            public void onFirstItemClick() {
                ConversationActivity.this.showCYRemoteDialog();
            }

            @Override
            public void onSecondItemClick() {
            }
        });
    }

    /**
     * 初始场景：所有菜单按钮隐藏
     */
    private void initUIASOrderStatus() {
        ll_remain.setVisibility(View.GONE);
        ext_main_bar.setVisibility(View.VISIBLE);
        rc_custom_bt_info.setVisibility(View.GONE);
        rc_custom_ll_pay.setVisibility(View.GONE);
        rc_custom_status_bar.setVisibility(View.GONE);
    }

    /**
     * 根据订单状态，更新输入面板
     */
    private void resetUIByOrderStatus(final String statusCode, final String subStatusCode) {
        switch (statusCode) {
            case "1":
                if ("1".equals(subStatusCode) || "2".equals(subStatusCode) || "3".equals(subStatusCode)) {
                    //status=1&statusOther=1/2/3  待支付
                    ll_remain.setVisibility(View.GONE);
                    ext_main_bar.setVisibility(View.GONE);
                    rc_custom_bt_info.setVisibility(View.GONE);
                    rc_custom_tv_paySum.setText(price);
                    rc_custom_ll_pay.setVisibility(View.VISIBLE);

                    // Only freePayType "2" shows the pay deadline. Otherwise the status strip
                    // keeps its previous visibility.
                    if ("2".equals(myConsult.getFreePayType())) {
                        String payTimeOut = myConsult.getPayTimeOut();
                        if (!TextUtils.isEmpty(payTimeOut)) {
                            // payTimeOut is read as whole seconds and must be a decimal integer
                            // string, or Integer.valueOf throws NumberFormatException. Examples:
                            // 45 gives "45秒", 90 gives "1分", 5400 gives "1小时", since integer
                            // division truncates. Zero or negative leaves timeStr empty, which
                            // hides the strip.
                            Integer intPayTimeOut = Integer.valueOf(payTimeOut);
                            String timeStr = "";
                            if (intPayTimeOut > 0 && intPayTimeOut < 60) {
                                timeStr = intPayTimeOut + "秒";
                            } else if (intPayTimeOut >= 60 && intPayTimeOut < 3600) {
                                timeStr = (intPayTimeOut / 60) + "分";
                            } else if (intPayTimeOut >= 3600) {
                                timeStr = (intPayTimeOut / 3600) + "小时";
                            }
                            if (!TextUtils.isEmpty(timeStr)) {
                                rc_custom_status_bar.setVisibility(View.VISIBLE);
                                rc_custom_status_bar_text.setText("请在" + timeStr + "内提交" + actionType + "单并支付，超时系统将自动取消本次预约");
                            } else {
                                rc_custom_status_bar.setVisibility(View.GONE);
                            }
                        }
                    }

                } else {
                    initUIASOrderStatus();
                }
                break;
            case "20":
                if ("0".equals(subStatusCode) || "1".equals(subStatusCode)) {
                    //status=20&statusOther=0/1
                    if ("10126".equals(myConsult.getFromType())) {
                        ll_remain.setVisibility(View.GONE);  //底部：剩余提问次数布局
                        if (2 != myConsult.getActivityType()) {
                            //发消息：提交成功，请等待医生回复
                            final String targetId1 = targetId;
                            String comment1 = parseTipsMessage("20", "0", "提交成功，请等待医生回复\n等待期间您可以继续补充咨询内容", null, jsonExtra.toJSONString());
                            RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId1, TipsMessage.class, comment1);
                            final String targetId2 = targetId;
                            String comment2 = parseTipsMessage("20", "0", "您将会在" + myConsult.getReplyTime() + "内得到回复，医生利用休息时间解答问题，请您耐心等待", null, jsonExtra.toJSONString());
                            RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId2, TipsMessage.class, comment2);
                        }
                    } else {
                        ll_remain.setVisibility(View.VISIBLE);  //底部：剩余提问次数布局
                    }
                    ext_main_bar.setVisibility(View.VISIBLE); //底部：心医、图片布局
                    rc_custom_bt_info.setVisibility(View.GONE);  //底部：取消，再次问，系统取消
                    rc_custom_ll_pay.setVisibility(View.GONE); //底部：缴费布局

                    String createTime = myConsult.getCreateTime();
                    String reserveFreetype = myConsult.getReserveFreetype();
                    String waitCount = myConsult.getWaitCount();
                    if ("1".equals(reserveFreetype) && !TextUtils.isEmpty(createTime)) {
                        //医生2小时未接单
                        if (TimeCheckUtils.isTimeout(createTime, 1000 * 60 * 60 * 2L)) {
                            rc_custom_status_bar.setVisibility(View.VISIBLE);  //底部：面板toast
                            rc_custom_status_bar_text.setText("医生工作较忙，回复不及时，请您谅解。");  //底部：面板toast文案
                        } else {
                            rc_custom_status_bar.setVisibility(View.GONE);  //底部：面板toast
                        }
                    } else if ("2".equals(reserveFreetype) && !TextUtils.isEmpty(waitCount)) {
                        //排队等待人数
                        int waitCountInt = Integer.valueOf(waitCount);
                        if (waitCountInt > 0) {
                            rc_custom_status_bar.setVisibility(View.VISIBLE);  //底部：面板toast
                            rc_custom_status_bar_text.setText("前面还有" + waitCount + "人，请等待");  //底部：面板toast文案
                        } else {
                            rc_custom_status_bar.setVisibility(View.GONE);  //底部：面板toast
                        }
                    }

                    //视频、语音问诊隐藏
                    if (myConsult.getActivityType() == 1 || myConsult.getActivityType() == 2) { //视频问诊type为1;语音问诊type为2
                        rc_custom_status_bar.setVisibility(View.GONE);  //底部：面板toast
                    }
                } else {
                    initUIASOrderStatus();
                }
                break;
            case "40":
                if ("0".equals(subStatusCode) || "1".equals(subStatusCode)) {
                    //status=40&statusOther=0/1   医生回复   底部：心医、图片布局
                    ll_remain.setVisibility(View.VISIBLE); //底部：剩余提问次数布局
                    ext_main_bar.setVisibility(View.VISIBLE); //底部：心医、图片布局
                    rc_custom_bt_info.setVisibility(View.GONE); //底部：取消，再次问，系统取消
                    rc_custom_ll_pay.setVisibility(View.GONE); //底部：缴费布局

                } else {
                    initUIASOrderStatus();
                }
                break;
            case "200":
                if ("1".equals(subStatusCode) || "2".equals(subStatusCode) || "3".equals(subStatusCode) || "4".equals(subStatusCode) || "5".equals(subStatusCode)) {
                    //status=200&statusOther={1,2,3,4,5}
                    ll_remain.setVisibility(View.GONE); //底部：剩余提问次数布局
                    ext_main_bar.setVisibility(View.GONE); //底部：心医、图片布局
                    // Button text is "再次" followed by actionType, for example "再次视频问诊" when
                    // actionType is "视频问诊".
                    rc_custom_bt_info.setText("再次" + actionType);  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setTextColor(Color.WHITE);  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setBackgroundColor(this.getResources().getColor(AppResources.ColorResources.config_colorPrimary));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setVisibility(View.VISIBLE);  //底部：取消，再次问，系统取消
                    rc_custom_ll_pay.setVisibility(View.GONE); //底部：缴费布局
                } else {
                    initUIASOrderStatus();
                }
                break;
            case "-520":
                // Sub-status 1, 3 or 4 shows "已取消". Sub-status 2 shows "系统取消". Both use the same
                // grey style.
                if ("1".equals(subStatusCode) || "3".equals(subStatusCode) || "4".equals(subStatusCode)) {
                    //status=-520&statusOther={1,3,4}
                    ll_remain.setVisibility(View.GONE); //底部：剩余提问次数布局
                    ext_main_bar.setVisibility(View.GONE); //底部：心医、图片布局
                    rc_custom_bt_info.setText("已取消");  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setTextColor(Color.parseColor("#666666"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setBackgroundColor(Color.parseColor("#DFDFDF"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setVisibility(View.VISIBLE);  //底部：取消，再次问，系统取消
                    rc_custom_ll_pay.setVisibility(View.GONE); //底部：缴费布局
                } else if ("2".equals(subStatusCode)) {
                    //status=-520&statusOther=2
                    ll_remain.setVisibility(View.GONE); //底部：剩余提问次数布局
                    ext_main_bar.setVisibility(View.GONE); //底部：心医、图片布局
                    rc_custom_bt_info.setText("系统取消");  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setTextColor(Color.parseColor("#666666"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setBackgroundColor(Color.parseColor("#DFDFDF"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setVisibility(View.VISIBLE);  //底部：取消，再次问，系统取消
                    rc_custom_ll_pay.setVisibility(View.GONE); //底部：缴费布局
                } else {
                    initUIASOrderStatus();
                }
                break;
            case "-540":
                // Only sub-status 0 is shown as cancelled. Every other sub-status of -540 falls
                // back.
                if ("0".equals(subStatusCode)) {
                    //status=-540&statusOther=0
                    ll_remain.setVisibility(View.GONE); //底部：剩余提问次数布局
                    ext_main_bar.setVisibility(View.GONE); //底部：心医、图片布局
                    rc_custom_bt_info.setText("已取消");  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setTextColor(Color.parseColor("#666666"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setBackgroundColor(Color.parseColor("#DFDFDF"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setVisibility(View.VISIBLE);  //底部：取消，再次问，系统取消
                    rc_custom_ll_pay.setVisibility(View.GONE); //底部：缴费布局
                } else {
                    initUIASOrderStatus();
                }
                break;
            case "-500":
                // Sub-status 1 shows "已取消". Sub-status 2 or 3 shows "系统取消".
                if ("1".equals(subStatusCode)) {
                    //status=-500&statusOther=1
                    ll_remain.setVisibility(View.GONE); //底部：剩余提问次数布局
                    ext_main_bar.setVisibility(View.GONE); //底部：心医、图片布局
                    rc_custom_bt_info.setText("已取消");  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setTextColor(Color.parseColor("#666666"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setBackgroundColor(Color.parseColor("#DFDFDF"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setVisibility(View.VISIBLE);  //底部：取消，再次问，系统取消
                    rc_custom_ll_pay.setVisibility(View.GONE); //底部：缴费布局
                } else if ("2".equals(subStatusCode) || "3".equals(subStatusCode)) {
                    //status=-500&statusOther=2/3
                    ll_remain.setVisibility(View.GONE); //底部：剩余提问次数布局
                    ext_main_bar.setVisibility(View.GONE); //底部：心医、图片布局
                    rc_custom_bt_info.setText("系统取消");  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setTextColor(Color.parseColor("#666666"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setBackgroundColor(Color.parseColor("#DFDFDF"));  //底部：取消，再次问，系统取消
                    rc_custom_bt_info.setVisibility(View.VISIBLE);  //底部：取消，再次问，系统取消
                    rc_custom_ll_pay.setVisibility(View.GONE); //底部：缴费布局
                } else {
                    initUIASOrderStatus();
                }
                break;
            default:
                initUIASOrderStatus();
                break;
        }
    }

    /**
     * 处理发送病历的消息，依照病历的类型，发送相应的卡片消息
     */
    private void sendMedicalRecords(String data) {
        String app = "02110005_1";//app编号
        JSONArray dataArray = JSON.parseArray(data);
        if (dataArray != null && dataArray.size() > 0) {
            for (Object item : dataArray) {
                JSONObject itemJson = JSON.parseObject(item.toString());
                String type = itemJson.getString("type");
                JSONObject visitDic = itemJson.getJSONObject("visitDic");
                if ("visiteRecord".equals(type)) {
                    JSONObject contentJson = new JSONObject();
                    JSONObject contentSubJson = new JSONObject();
                    contentSubJson.put("visitType", visitDic.getString("visiteTypeName"));
                    contentSubJson.put("visitTime", visitDic.getString("endDateTime"));
                    contentSubJson.put("diagnose", visitDic.getString("diagnosis"));
                    contentSubJson.put("visitOffice", visitDic.getString("visitDept"));
                    contentSubJson.put("operateDes", "相关就诊记录");
                    // extraParam holds a full copy of visitDic plus app and objectName. It is
                    // stored as a JSON string inside content, which is itself a JSON string inside
                    // the sent message.
                    JSONObject contentExtParamJson = JSON.parseObject(visitDic.toJSONString());
                    contentExtParamJson.put("app", app);
                    contentExtParamJson.put("objectName", "Mocire:VisitMsg");
                    contentSubJson.put("extraParam", contentExtParamJson.toJSONString());
                    contentJson.put("content", contentSubJson.toJSONString());
                    // Every card carries the conversation's shared extra, so jsonExtra must be set
                    // before any record is sent.
                    contentJson.put("extra", jsonExtra.toJSONString());
                    RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, VisitMessage.class, contentJson.toJSONString());
                } else if ("reportRecord".equals(type)) {
                    JSONObject contentJson = new JSONObject();
                    JSONObject contentSubJson = new JSONObject();
                    // The report type is passed through parseReportType before sending. The other
                    // report fields are copied as they are.
                    contentSubJson.put("reportType", parseReportType(visitDic.getString("reportType")));
                    contentSubJson.put("reportClass", visitDic.getString("reportClass"));
                    contentSubJson.put("reportName", visitDic.getString("reportName"));
                    JSONObject contentExtParamJson = JSON.parseObject(visitDic.toJSONString());
                    contentExtParamJson.put("app", app);
                    contentExtParamJson.put("objectName", "Mocire:ReportMsg");
                    contentSubJson.put("extraParam", contentExtParamJson.toJSONString());
                    contentJson.put("content", contentSubJson.toJSONString());
                    contentJson.put("extra", jsonExtra.toJSONString());
                    RongCloudHelper.sendMediaMessage(Conversation.ConversationType.PRIVATE, targetId, ReportMessage.class, contentJson.toJSONString());
                }
            }
        }
    }

    /**
     * Requests WeChat payment parameters for this bill. On success the response data is handed to
     * WXPayHelper along with this screen's name and fromType.
     */
    private void openWXPay() {
        String remoteAddr = NetworkUtils.getIpAddress(true);
        RequestBuilder.create().setContext(this).setMethod("POST").setApiCode(fromType)
                .setUrl("/consult/pay/wechatpay##1.0.0##").
                setApiCode(ApiEndpoints.wechatPayFragment).setParamNames(new String[]{"wechatAppId", "requestOrderId", "note", "payOrigin", "spbillCreateIp", "wechatTradeType", "openId"})
                .setParamValues(new String[]{"YOUR_WECHAT_APP_ID", consultBillId, cosultTypeStr, "1", remoteAddr, "APP", wxOpenId}).execute(new SimpleCallback<BaseEntry>() {

            @Override
            public void onSuccess(BaseEntry entry) {
                // The API is created before payWithJson uses it.
                WXPayHelper.createApi(ConversationActivity.this);
                WXPayHelper.payWithJson(ConversationActivity.this, entry.getData(), ConversationActivity.class.getSimpleName(), fromType);
            }

            @Override
            public void onFinish() {

                super.onFinish();
                // Reports code "2" with an empty message to MocireApp's static
                // couselingPayReSultDeal, looked up by name. Any lookup or call failure is only
                // printed.
                try {
                    Class<?> mocireAppClazz = Class.forName("com.landatro.mobilemrb.rn.MocireApp");
                    Method method = mocireAppClazz.getMethod("couselingPayReSultDeal", String.class, String.class);
                    method.invoke(null, "2", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
