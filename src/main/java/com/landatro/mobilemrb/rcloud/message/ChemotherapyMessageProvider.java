/*
 * Renders ChemotherapyMessage bubbles in the RongIM conversation list and opens the React Native
 * screen with the message's extra data when the operate area is tapped. newView inflates the
 * report-message layout and caches its views in a ViewHolder tag. bindView styles the bubble by
 * direction, shows the drugType and desc fields from the content JSON on two lines, and tags
 * ll_operate with the message. onClick reads that tag. When the hospital check holds, it requires
 * a hospitalNo from the extra JSON and saves it. It then writes jump_type "6" and the extra string
 * to PreferenceStore and sets RequestParams2.valueOne before starting the activity.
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
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.common.RequestParams2;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Binds this provider to ChemotherapyMessage, with the portrait shown and the read state hidden.
 */
@ProviderTag(messageContent = ChemotherapyMessage.class, showPortrait = true, showReadState = false)
public class ChemotherapyMessageProvider extends IContainerItemProvider.MessageProvider<ChemotherapyMessage> implements View.OnClickListener {

    @Override
    public void bindView(View v, int position, ChemotherapyMessage content, UIMessage message) {
        // Reads back the holder that newView stored as the tag; every property below is set on
        // each bind because views are recycled.
        ViewHolder holder = (ViewHolder) v.getTag();
        // Sent bubbles sit on the right with light text and arrow_right4, received ones on the
        // left with darker text and arrow_right3; tv_reportName is colored in both branches but
        // gets no text in this class.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.ll_rootView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.tv_reportType.setTextColor(Color.WHITE);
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
        JSONObject jay = JSON.parseObject(content.getContent());
        // Both fields share one TextView, split by a newline; string concatenation turns a missing
        // key into the word "null", so drugType "A" with no desc shows "A" then "null".
        holder.tv_reportType.setText(jay.getString("drugType") + "\n" + jay.getString("desc"));
        // tv_className does not show message data here; it holds a fixed label.
        holder.tv_className.setText("查看详情");
        // Tagging the message lets onClick reach its extra without knowing the list position.
        holder.ll_operate.setTag(content);
        holder.ll_operate.setOnClickListener(this);
    }

    @Override
    public Spannable getContentSummary(ChemotherapyMessage data) {
        // The summary is the raw content JSON text.
        return new SpannableString(data.getContent());
    }

    @Override
    public void onClick(View v) {
        // Only ll_operate has this listener, so the id check selects that view.
        if (v.getId() == AppResources.IdResources.ll_operate) {
            Activity currentActivity;
            try {
                currentActivity = ActivityStack.getInstance().currentActivity();
                // The screen is loaded by name; a missing class is only printed in the catch
                // below, and nothing is started.
                Class cls = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");

                //区分消息跳转的院区
                String extra =((ChemotherapyMessage) v.getTag()).getExtra();
                // Only when isHospital is true for this code must the extra JSON carry a
                // hospitalNo. An empty extra or an empty hospitalNo shows a toast and returns
                // before anything is saved or started.
                if(ConsultTypeUtils.isHospital("400686312_1")){
                    if(StringUtils.isEmpty(extra)){
                        ToastUtils.show("消息数据未返回医院编码，无法区分院区！");
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(extra);
                    if(StringUtils.isEmpty(jsonObject.getString("hospitalNo"))){
                        ToastUtils.show("消息数据未返回医院编码，无法区分院区！");
                        return;
                    }
                    // Written to a global key; when the check above is false, nothing is written
                    // and any earlier hospitalNo stays in the store.
                    PreferenceStore.getInstance().put("hospitalNo",jsonObject.getString("hospitalNo"));
                }

                Intent intent = new Intent(currentActivity, cls);
                RequestParams2.valueOne = "Prescription";
                // jump_type "6" and the raw extra string go through preferences, not Intent
                // extras; when the hospital check is false, extra may be empty or null here.
                PreferenceStore.getInstance().put("jump_type", "6");
                PreferenceStore.getInstance().put("msgContent", extra);
                currentActivity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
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
    public void onItemClick(View view, int position, ChemotherapyMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, ChemotherapyMessage content, UIMessage message) {
        super.onItemLongClick(view, position, content, message);
    }

    /**
     * Caches the views found once in newView for reuse in bindView.
     */
    private static class ViewHolder {
        LinearLayout ll_rootView;
        LinearLayout ll_operate;
        TextView tv_reportType;
        TextView tv_className;
        TextView tv_reportName;

        View dividedLine;
        ImageView iv_arrow;
    }
}
