/*
 * Renders a check or lab report message as a bubble showing the report type, class and name from
 * its JSON content. Tapping the operate area opens a React Native screen. bindView stores the
 * message as the operate view's tag and sets this provider as the one click listener for every
 * row. onClick reads the message back from that tag and builds a parameter object from the nested
 * extraParam JSON plus the stored token and pid. It saves that object in PreferenceStore and then
 * starts the activity.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.event.SpUtils;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.common.RequestParams2;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.PreferenceStore;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Registers this provider for ReportMessage content, with the portrait shown and the read state
 * hidden.
 */
@ProviderTag(messageContent = ReportMessage.class, showPortrait = true, showReadState = false)
public class ReportMessageProvider extends IContainerItemProvider.MessageProvider<ReportMessage> implements View.OnClickListener {

    /**
     * Holds one row's child views. newView stores it as the row's tag and bindView reads it back.
     */
    private static class ViewHolder {
        LinearLayout ll_rootView;//整个布局视图
        LinearLayout ll_operate;//点击区域
        TextView tv_reportType;//检查检验
        TextView tv_className;//单位名称
        TextView tv_reportName;//名称
        View dividedLine;//分割线
        ImageView iv_arrow;//箭头
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated without a parent, so the layout params of the root are not resolved against
        // viewGroup here.
        View view = LayoutInflater.from(context).inflate(AppResources.layout.item_imkit_report_message, null);
        ViewHolder holder = new ViewHolder();
        holder.ll_rootView = (LinearLayout) view.findViewById(AppResources.IdResources.ll_rootView);
        holder.ll_operate = (LinearLayout) view.findViewById(AppResources.IdResources.ll_operate);
        holder.tv_reportType = (TextView) view.findViewById(AppResources.IdResources.tv_reportType);
        holder.tv_className = (TextView) view.findViewById(AppResources.IdResources.tv_className);
        holder.tv_reportName = (TextView) view.findViewById(AppResources.IdResources.tv_reportName);
        holder.dividedLine = view.findViewById(AppResources.IdResources.dividedLine);
        holder.iv_arrow = (ImageView) view.findViewById(AppResources.IdResources.iv_arrow);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int i, ReportMessage reportMessage, final UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Direction picks the bubble background, the three text colours, the divider colour and
        // the arrow image. Both branches set all of them, so a recycled row never keeps the other
        // side's look.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.ll_rootView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.tv_reportType.setTextColor(Color.parseColor("#fffffF"));
            holder.tv_className.setTextColor(Color.parseColor("#D1D7E3"));
            holder.tv_reportName.setTextColor(Color.parseColor("#D1D7E3"));
            holder.dividedLine.setBackgroundColor(Color.parseColor("#7D89A0"));
            holder.iv_arrow.setImageResource(AppResources.DrawableResources.arrow_right4);
        } else {
            holder.ll_rootView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.tv_reportType.setTextColor(Color.parseColor("#333333"));
            holder.tv_className.setTextColor(Color.parseColor("#999999"));
            holder.tv_reportName.setTextColor(Color.parseColor("#999999"));
            holder.dividedLine.setBackgroundColor(Color.parseColor("#f0f0f0"));
            holder.iv_arrow.setImageResource(AppResources.DrawableResources.arrow_right3);
        }

        // A key missing from the content gives null from getString, which leaves that TextView
        // empty.
        JSONObject pressObj = JSON.parseObject(reportMessage.getContent());
        holder.tv_reportType.setText(pressObj.getString("reportType"));
        holder.tv_className.setText(pressObj.getString("reportClass"));
        holder.tv_reportName.setText(pressObj.getString("reportName"));
        // The tag carries the message to onClick because one listener serves every row. It is set
        // again on each bind, so a recycled row opens its current report.
        holder.ll_operate.setTag(reportMessage);
        holder.ll_operate.setOnClickListener(this);
    }

    @Override
    public Spannable getContentSummary(ReportMessage reportMessage) {
        return new SpannableString(reportMessage.getContent());
    }

    @Override
    public void onItemClick(View view, int i, ReportMessage reportMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int position, ReportMessage reportMessage, UIMessage message) {
        super.onItemLongClick(view, position, reportMessage, message);
    }


    @Override
    public void onClick(View view) {
        // Only the operate area is handled; taps reported for any other view id are ignored.
        if (view.getId() == AppResources.IdResources.ll_operate) {
            // Token and pid are read from preferences with empty-string defaults, so a missing
            // value is sent as "" rather than null.
            String token = (String) SpUtils.get(BaseApplication.appContext, "TOKEN", "");
            try {
                Activity context = ActivityStack.getInstance().currentActivity();
                String pid = (String) SpUtils.get(context, "currentPid", "");
                Class cls = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                ReportMessage message = (ReportMessage) view.getTag();
                JSONObject pressObj = JSON.parseObject(message.getContent());
                // extraParam is itself a JSON string inside the content and becomes the object
                // that is sent. For example, an extraParam of {"k":"v"} is stored as
                // {"k":"v","sourceModule":"2","pid":pid,"tokenStr":token}. Keys already present
                // with those names are overwritten.
                JSONObject jsonObject = JSON.parseObject(pressObj.getString("extraParam"));
                jsonObject.put("sourceModule", "2");
                jsonObject.put("pid", pid);
                Intent intent = new Intent(context, cls);
                // The intent carries no extras. The route name goes into the static
                // RequestParams2.valueOne and the parameters into consult_message_to_rn, both set
                // before startActivity.
                RequestParams2.valueOne = "PatientCounseling_MedicalBrowse";
                jsonObject.put("tokenStr", token);
                PreferenceStore.getInstance().put("consult_message_to_rn", jsonObject.toJSONString());
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
