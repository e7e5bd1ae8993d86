/*
 * Renders ClinicAppointNoMessage bubbles in the RongIM conversation list and opens the React
 * Native screen for the linked order when the operate area is tapped. newView inflates the
 * slip-message layout and stores its views in a ViewHolder tag. bindView colors the bubble by
 * direction and shows the content's drugType and desc in two separate TextViews. onClick requires
 * a non-empty extra and parses it once. When the hospital check holds, it requires a hospitalNo
 * and saves it. It then saves objectId, jump_type "2" and the message content to PreferenceStore
 * and sets RequestParams2.valueOne before starting the activity.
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
 * Binds this provider to ClinicAppointNoMessage, showing the portrait and hiding the read state.
 */
@ProviderTag(messageContent = ClinicAppointNoMessage.class, showPortrait = true, showReadState = false)
public class ClinicAppointNoMessageProvider extends IContainerItemProvider.MessageProvider<ClinicAppointNoMessage> implements View.OnClickListener {

    @Override
    public void bindView(View v, int position, ClinicAppointNoMessage content, UIMessage message) {
        // The holder comes from newView's tag; since views are recycled, colors and texts are
        // reset on every bind.
        ViewHolder holder = (ViewHolder) v.getTag();
        // Sent bubbles use the right background, light text and arrow_right4; received ones use
        // the left background with both texts in the same dark color and arrow_right3.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.ll_rootView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.tv_reportType.setTextColor(Color.WHITE);
            holder.tv_className.setTextColor(Color.parseColor("#D1D7E3"));
            holder.dividedLine.setBackgroundColor(Color.parseColor("#7D89A0"));
            holder.iv_arrow.setImageResource(AppResources.DrawableResources.arrow_right4);
        } else {
            holder.ll_rootView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.tv_reportType.setTextColor(Color.parseColor("#000000"));
            holder.tv_className.setTextColor(Color.parseColor("#000000"));
            holder.dividedLine.setBackgroundColor(Color.parseColor("#f0f0f0"));
            holder.iv_arrow.setImageResource(AppResources.DrawableResources.arrow_right3);
        }
        JSONObject jay = JSON.parseObject(content.getContent());
        // drugType and desc go to separate views; a missing key leaves that view empty, because
        // getString returns null.
        holder.tv_reportType.setText(jay.getString("drugType"));
        holder.tv_className.setText(jay.getString("desc"));
        // The message is tagged so onClick can read its extra and content for the tapped bubble.
        holder.ll_operate.setTag(content);
        holder.ll_operate.setOnClickListener(this);
    }

    @Override
    public Spannable getContentSummary(ClinicAppointNoMessage data) {
        // The summary is the raw content JSON text.
        return new SpannableString(data.getContent());
    }

    @Override
    public void onClick(View v) {
        // The listener is set only on ll_operate, so this check matches that view.
        if (v.getId() == AppResources.IdResources.ll_operate) {
            Activity currentActivity;
            try {
                currentActivity = ActivityStack.getInstance().currentActivity();
                Class cls = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                ClinicAppointNoMessage message = (ClinicAppointNoMessage) v.getTag();
                String extra = message.getExtra();
                String content = message.getContent();
                // An empty extra stops every click here, before the hospital check, so nothing is
                // saved and no screen opens.
                if (StringUtils.isEmpty(extra)) {
                    ToastUtils.show("扩展参数为空，加载失败！");
                    return;
                }
                // Parsed once; the same object supplies both hospitalNo and objectId.
                JSONObject jsonObject = JSON.parseObject(extra);
                //区分消息跳转的院区
                if(ConsultTypeUtils.isHospital("400686312_1")){
                    if(StringUtils.isEmpty(jsonObject.getString("hospitalNo"))){
                        ToastUtils.show("消息数据未返回医院编码，无法区分院区！");
                        return;
                    }
                    PreferenceStore.getInstance().put("hospitalNo",jsonObject.getString("hospitalNo"));
                }
                // A missing objectId yields null, which is still stored below.
                String objectId = jsonObject.getString("objectId");
                Intent intent = new Intent(currentActivity, cls);
                RequestParams2.valueOne = "Prescription";
                PreferenceStore.getInstance().put("slip_furthConsultOrderId", objectId);
                PreferenceStore.getInstance().put("jump_type", "2");
                // msgContent here gets the message content, while the extra supplies only
                // hospitalNo and objectId.
                PreferenceStore.getInstance().put("msgContent", content);
                currentActivity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with a null parent, so the root's XML layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(AppResources.layout.item_imkit_slip_message, null);
        ViewHolder holder = new ViewHolder();
        holder.ll_rootView = (LinearLayout) view.findViewById(AppResources.IdResources.ll_rootView);
        holder.ll_operate = (LinearLayout) view.findViewById(AppResources.IdResources.ll_operate);
        holder.tv_reportType = (TextView) view.findViewById(AppResources.IdResources.tv_reportType);
        holder.tv_className = (TextView) view.findViewById(AppResources.IdResources.tv_className);
        holder.dividedLine = view.findViewById(AppResources.IdResources.dividedLine);
        holder.iv_arrow = (ImageView) view.findViewById(AppResources.IdResources.iv_arrow);
        view.setTag(holder);
        return view;
    }


    @Override
    public void onItemClick(View view, int position, ClinicAppointNoMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, ClinicAppointNoMessage content, UIMessage message) {
        super.onItemLongClick(view, position, content, message);
    }

    /**
     * Caches the views looked up once in newView.
     */
    private static class ViewHolder {
        LinearLayout ll_rootView;
        LinearLayout ll_operate;
        TextView tv_reportType;
        TextView tv_className;
        View dividedLine;
        ImageView iv_arrow;
    }
}
