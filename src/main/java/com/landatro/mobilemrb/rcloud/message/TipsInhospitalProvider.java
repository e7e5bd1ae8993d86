/*
 * Shows an inpatient summary message as a centred bubble card with a title, a tip line and an
 * arrow, and opens the React Native screen when its operate area is tapped. newView caches the
 * card's six views in a ViewHolder. bindView styles the card by message direction, fills it from
 * the content JSON, and tags ll_operate with the message. onClick reads the extra JSON, stores the
 * hospital number for one configured hospital, then writes objectId, patientId and a jump type to
 * PreferenceStore and sets RequestParams2.valueOne before starting the activity.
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
* FileName: TipsInhospitalProvider
* Description:   住院云端诊疗简要消息渲染
*
*/
@ProviderTag(centerInHorizontal = true, messageContent = TipsInhospitalMessage.class, showPortrait = false, showReadState = false)
public class TipsInhospitalProvider extends IContainerItemProvider.MessageProvider<TipsInhospitalMessage> implements View.OnClickListener {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutResources.item_imkit_slip_message, null);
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
    public void bindView(View view, int position, TipsInhospitalMessage message, UIMessage uiMessage) {
        ViewHolder contentViewHolder = (ViewHolder) view.getTag();

        // Sent messages get the right bubble, white and light grey text and arrow_right4; received
        // ones get the left bubble, black text, a pale divider and arrow_right3. Both branches set
        // all five properties, so a recycled row never keeps the other direction's look.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            contentViewHolder.ll_rootView.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_right);
            contentViewHolder.tv_reportType.setTextColor(Color.WHITE);
            contentViewHolder.tv_className.setTextColor(Color.parseColor("#D1D7E3"));
            contentViewHolder.dividedLine.setBackgroundColor(Color.parseColor("#7D89A0"));
            contentViewHolder.iv_arrow.setImageResource(AppResources.DrawableResources.arrow_right4);
        } else {
            contentViewHolder.ll_rootView.setBackgroundResource(io.rong.imkit.R.drawable.rc_ic_bubble_left);
            contentViewHolder.tv_reportType.setTextColor(Color.parseColor("#000000"));
            contentViewHolder.tv_className.setTextColor(Color.parseColor("#000000"));
            contentViewHolder.dividedLine.setBackgroundColor(Color.parseColor("#f0f0f0"));
            contentViewHolder.iv_arrow.setImageResource(AppResources.DrawableResources.arrow_right3);
        }
        String content = message.getContent();
        // The content must be a JSON object with "title" and "tips" strings.
        JSONObject json = JSON.parseObject(content);
        contentViewHolder.tv_reportType.setText(json.getString("title"));
        contentViewHolder.tv_className.setText(json.getString("tips"));
        // Only the operate area carries the message tag and the listener; the rest of the card is
        // not clickable.
        contentViewHolder.ll_operate.setTag(message);
        contentViewHolder.ll_operate.setOnClickListener(this);
    }

    @Override
    public Spannable getContentSummary(TipsInhospitalMessage tipsInhospitalMessage) {
        // The summary is the raw content string, not the parsed title.
        return new SpannableString(tipsInhospitalMessage.getContent());
    }

    /**
     * Row taps are ignored; navigation comes only from ll_operate via onClick.
     */
    @Override
    public void onItemClick(View view, int i, TipsInhospitalMessage tipsInhospitalMessage, UIMessage uiMessage) {

    }

    @Override public void onClick(View view) {
        if (view.getId() == AppResources.IdResources.ll_operate) {
            try {
                // The class is resolved before extra is checked, so a missing class aborts even
                // when the extra is also empty.
                Activity ctx = ActivityStack.getInstance().currentActivity();
                Class mainActivity = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                TipsInhospitalMessage message = (TipsInhospitalMessage) view.getTag();
                String extra = message.getExtra();
                // Every navigation value comes from extra, so an empty extra shows a toast and
                // stops.
                if(StringUtils.isEmpty(extra)){
                    ToastUtils.show("扩展参数为空，加载失败！");
                    return;
                }
                message.getContent();
                JSONObject jsonExtra = JSONObject.parseObject(extra);
                // A hospitalNo in extra is needed only when ConsultTypeUtils.isHospital matches
                // the given code. If it is missing there, a toast is shown and nothing opens;
                // otherwise it is stored under "hospitalNo".
                if(ConsultTypeUtils.isHospital("400686312_1")){
                    String hospitalNo = jsonExtra.getString("hospitalNo");
                    if(StringUtils.isEmpty(hospitalNo)){
                        ToastUtils.show("消息数据未返回医院编码，无法区分院区！");
                        return;
                    }
                    PreferenceStore.getInstance().put("hospitalNo", jsonExtra.getString("hospitalNo"));
                }
                String objectId = jsonExtra.getString("objectId");
                Intent mainIntent = new Intent(ctx, mainActivity);
                // All values, including valueOne "Prescription" and jump_type "4", are set before
                // startActivity, so they are in place when the screen launches.
                RequestParams2.valueOne = "Prescription";
                String patientId = jsonExtra.getString("patientId");
                PreferenceStore.getInstance().put("slip_furthConsultOrderId", objectId);
                PreferenceStore.getInstance().put("jump_type", "4");
                PreferenceStore.getInstance().put("tipsinhos_patientId", patientId);
                ctx.startActivity(mainIntent);
            } catch (ClassNotFoundException e1) {
                // A missing activity class only prints the trace.
                e1.printStackTrace();
            }
        }
    }

    /**
     * Holds the views newView finds once, so bindView can restyle and refill them on each reuse.
     */
    private static class ViewHolder {
        LinearLayout ll_rootView;
        LinearLayout ll_operate;
        TextView tv_reportType;
        TextView tv_className;
        View dividedLine;
        ImageView iv_arrow;
    }

    @Override
    public void onItemLongClick(View view, int position, TipsInhospitalMessage content, UIMessage message) {
        super.onItemLongClick(view, position, content, message);
    }
}
