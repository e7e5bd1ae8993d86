/*
 * Renders a centred pre-prescription tip message, without a portrait, showing a drug type and tip
 * text from its JSON content. Tapping the operate area opens a React Native screen for the related
 * consult order. newView caches the row's views in a ViewHolder kept as the view tag. bindView
 * sets colours by direction and tags the operate area with the message, and this provider is the
 * one click listener for all rows. onClick requires a JSON extra and may check its hospitalNo. It
 * then stores the order id and related values in PreferenceStore before starting the activity.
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
 * 开药前提示消息
 */
@ProviderTag(messageContent = TipsBeforeMessage.class, showPortrait = false, showReadState = false, centerInHorizontal = true)
public class TipsBeforeProvider extends IContainerItemProvider.MessageProvider<TipsBeforeMessage> implements View.OnClickListener {

    /**
     * Holds one row's views. bindView fills tv_reportType with the drug type and tv_className with
     * the tip text.
     */
    private static class ViewHolder {
        LinearLayout ll_rootView;//整个布局视图
        LinearLayout ll_operate;//点击区域
        TextView tv_reportType;//检查检验
        TextView tv_className;//单位名称
        View dividedLine;//分割线
        ImageView iv_arrow;//箭头
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflates the slip layout with no parent, so the layout params of the root are not
        // resolved against viewGroup.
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
    public void bindView(View v, int i, TipsBeforeMessage reportMessage, final UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Both branches set the background, both text colours, the divider and the arrow, so a
        // recycled row never keeps the other direction's look.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.ll_rootView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.tv_reportType.setTextColor(Color.parseColor("#fffffF"));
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

        // Reads drugType and tips from the content JSON. A missing key yields null, which leaves
        // that line empty.
        JSONObject pressObj = JSON.parseObject(reportMessage.getContent());
        holder.tv_reportType.setText(pressObj.getString("drugType"));
        holder.tv_className.setText(pressObj.getString("tips"));
        // The message reaches onClick through this tag. The tag is refreshed on every bind, so a
        // recycled row opens its current message.
        holder.ll_operate.setTag(reportMessage);
        holder.ll_operate.setOnClickListener(this);
    }

    @Override
    public Spannable getContentSummary(TipsBeforeMessage reportMessage) {
        // The list summary is the raw content string wrapped as a SpannableString.
        return new SpannableString(reportMessage.getContent());
    }

    @Override
    public void onItemClick(View view, int i, TipsBeforeMessage reportMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int position, TipsBeforeMessage reportMessage, UIMessage message) {
        super.onItemLongClick(view, position, reportMessage, message);
    }

    @Override
    public void onClick(View view) {
        // Only taps on the operate area are handled.
        if (view.getId() == AppResources.IdResources.ll_operate) {
            try {
                Activity context = ActivityStack.getInstance().currentActivity();
                Class cls = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                TipsBeforeMessage t = (TipsBeforeMessage) view.getTag();
                String data = t.getExtra();
                // Unlike the prescription provider, this provider requires the extra on every tap.
                // When it is empty, a toast is shown and nothing else happens.
                if (StringUtils.isEmpty(data)) {
                    ToastUtils.show("扩展参数为空，加载失败！");
                    return;
                }
                String msgContent = t.getContent();
                JSONObject jsonObject = JSON.parseObject(data);
                // 该服务编码下需要医院编码来区分院区
                if (ConsultTypeUtils.isHospital("400686312_1")) {
                    // When the hospital check applies, a missing hospitalNo stops here with a
                    // toast, before any preference is written.
                    if (StringUtils.isEmpty(jsonObject.getString("hospitalNo"))) {
                        ToastUtils.show("消息数据未返回医院编码，无法区分院区！");
                        return;
                    }
                    PreferenceStore.getInstance().put("hospitalNo", jsonObject.getString("hospitalNo"));
                }
                // The order id comes from objectId in the extra, not from the message content.
                String furthConsultOrderId = jsonObject.getString("objectId");
                Intent intent = new Intent(context, cls);
                // The intent carries no extras. The route name goes into the static
                // RequestParams2.valueOne. The order id, jump_type "5" and the raw content go into
                // PreferenceStore, all before startActivity.
                RequestParams2.valueOne = "Prescription";
                PreferenceStore.getInstance().put("slip_furthConsultOrderId", furthConsultOrderId);
                PreferenceStore.getInstance().put("jump_type", "5");
                PreferenceStore.getInstance().put("msgContent", msgContent);
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
