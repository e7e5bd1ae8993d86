/*
 * Shows a pre-visit reminder chat message as an underlined, tappable line, and on tap looks up the
 * matching consult order before opening the React Native screen. newView inflates the row and
 * caches its text view in a ViewHolder. bindView fills that view from the content JSON and tags it
 * with the message, so onClick can read the message back. onClick takes serviceCode from the extra
 * JSON and consultBillId from the content JSON. getBreastConsultInfo then posts a signed request
 * on an IO thread and, back on the main thread, fills PreferenceStore and the static
 * RequestParams2.valueOne before starting the activity.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.model.BreastConsultOrderVo;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.zhuxing.baseframe.utils.PreferenceStore;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送内容 消息Tip消息 就诊前提醒
 */

@ProviderTag(messageContent = TipsBeforeVisitMessage.class, showPortrait = true, showReadState = false)
public class TipsBeforeVisitMessageProvider extends IContainerItemProvider.MessageProvider<TipsBeforeVisitMessage> implements View.OnClickListener {

    /**
     * Inflates one row view; the ViewHolder kept in the view's tag lets bindView reuse the
     * looked-up TextView instead of searching the layout on every bind.
     */
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutResources.item_imkit_tips_advice_message, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_extras = (TextView) view.findViewById(AppResources.IdResources.tv_extras);
        view.setTag(holder);
        return view;
    }


    @Override
    public void bindView(View view, int i, TipsBeforeVisitMessage tipsBeforeVisitMessage, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        String content = tipsBeforeVisitMessage.getContent();
        // The content is read as a JSON object whose "tips" string is wrapped in u tags, so
        // Html.fromHtml renders it underlined like a link.
        JSONObject json_content = JSON.parseObject(content);
        holder.tv_extras.setText(Html.fromHtml("<u>" + json_content.getString("tips") + "</u>"));
        // The provider itself is the click listener, so the tag is the only way onClick learns
        // which message was tapped; setting it on every bind keeps a recycled row pointing at its
        // current message.
        holder.tv_extras.setOnClickListener(this);
        holder.tv_extras.setTag(tipsBeforeVisitMessage);
    }

    /**
     * The conversation summary shows the raw content string, JSON included, not the parsed tips
     * text.
     */
    @Override
    public Spannable getContentSummary(TipsBeforeVisitMessage tipsBeforeVisitMessage) {
        return new SpannableString(tipsBeforeVisitMessage.getContent());
    }

    /**
     * Taps on the row itself do nothing; only tv_extras reacts, through onClick.
     */
    @Override
    public void onItemClick(View view, int i, TipsBeforeVisitMessage tipsBeforeVisitMessage, UIMessage uiMessage) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.IdResources.tv_extras) {
            TipsBeforeVisitMessage message = (TipsBeforeVisitMessage) view.getTag();
            String extra = message.getExtra();
            String content = message.getContent();
            // With no extra, serviceCode stays empty; the empty string is still sent in the
            // request and later matches neither service-code branch.
            String serviceCode = "";
            if (!TextUtils.isEmpty(extra)) {
                JSONObject json_extra = JSON.parseObject(extra);
                serviceCode = json_extra.getString("serviceCode");
            }
            JSONObject json_content = JSON.parseObject(content);
            String consultBillId = json_content.getString("consultBillId");
            getBreastConsultInfo(serviceCode, consultBillId);
        }
    }

    /**
     * 查询问诊订单，成功后跳转到 React Native 页面
     */
    public void getBreastConsultInfo(String serviceCode, String consultBillId) {
        // The top activity at tap time serves both as the observer's context and as the launcher
        // of the next screen.
        Activity mContext = ActivityStack.getInstance().currentActivity();
        Map<String, Object> params = getBreastConsultInfoParams(serviceCode, consultBillId);
        // ApiEndpoints.queryWaitBreastOrder is read as a pair: index 0 is resolved to the URL and
        // index 1 is sent as the api-version header; the body is the params map signed into JSON
        // by RequestParams2.buildSignedJson.
        Observable queryWaitBreatsOrderVoObservable = OkGo.<BaseModel<BreastConsultOrderVo>>post(
                ApiEndpoints.getUrl(ApiEndpoints.queryWaitBreastOrder[0]))
                .headers("api-version", ApiEndpoints.queryWaitBreastOrder[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<BreastConsultOrderVo>>() {
                })
                .adapt(new ObservableBody<BaseModel<BreastConsultOrderVo>>());
        // The request runs on the IO scheduler and the result is delivered on the main thread,
        // because onNext starts an activity.
        queryWaitBreatsOrderVoObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<BreastConsultOrderVo>>(mContext) {

                    @Override
                    public void onNext(BaseModel<BreastConsultOrderVo> breastConsultOrderVoBaseModel) {
                        // The base observer's handling runs first; navigation happens only for a
                        // non-null model whose isDataRight is true.
                        super.onNext(breastConsultOrderVoBaseModel);
                        if (breastConsultOrderVoBaseModel != null && breastConsultOrderVoBaseModel.isDataRight()) {
                            Class mainActivity = null;
                            try {
                                // 按服务码选择要打开的 React Native 页面
                                if("10125".equals(serviceCode)){
                                    com.landatro.mociremrb.common.RequestParams2.valueOne = "BreastConsultNo";
                                } else if ("10141".equals(serviceCode)) {
                                    com.landatro.mociremrb.common.RequestParams2.valueOne = "BreastConsultNo_10141";
                                }
                                // With serviceCode "10125" valueOne becomes "BreastConsultNo",
                                // with "10141" it becomes "BreastConsultNo_10141", and any other
                                // code leaves valueOne as it was. The code is stored either way.
                                PreferenceStore.getInstance().put("revistSeviceCode", serviceCode);
                                // The activity is looked up by name, so a missing class only
                                // prints a stack trace and no screen opens.
                                mainActivity = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                                Intent mainIntent = new Intent(mContext, mainActivity);
                                // The order data is serialized to JSON and stored before
                                // startActivity, so it is already saved when the activity
                                // launches.
                                PreferenceStore.getInstance().put("orderInfo", JSON.toJSONString(breastConsultOrderVoBaseModel.getData()));
                                mContext.startActivity(mainIntent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are left entirely to BaseObserver; nothing is navigated.
                        super.onError(e);

                    }
                });
    }

    /**
     * 查询问诊订单的请求参数
     */
    private Map<String, Object> getBreastConsultInfoParams(String serviceCode, String consultBillId) {
        // The request body combines the message's service code and bill id with the hospital
        // number from AppUtils.getHospitalNo2.
        Map<String, Object> orderParams = new HashMap<>();
        orderParams.put("serviceCode", serviceCode);
        orderParams.put("consultBillId", consultBillId);
        orderParams.put("hospitalNo", AppUtils.getHospitalNo2());
        return orderParams;
    }

    private static class ViewHolder {
        TextView tv_extras;
    }

    /**
     * A long press keeps the base provider's behavior.
     */
    @Override
    public void onItemLongClick(View view, int position, TipsBeforeVisitMessage content, UIMessage message) {
        super.onItemLongClick(view, position, content, message);
    }
}
