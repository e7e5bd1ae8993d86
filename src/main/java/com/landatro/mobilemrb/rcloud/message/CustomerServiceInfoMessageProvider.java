/*
 * Shows CustomerServiceInfoMessage entries as a left-hand bubble with an underlined detail link.
 * Tapping the link opens the React Native screen for a consult order. newView inflates the layout
 * and caches three views in a ViewHolder tag. bindView styles them and tags the link with the
 * message. onClick reads consultOrderId from the tagged message's content JSON, stores it in
 * PreferenceStore, sets RequestParams2.valueOne and starts the activity from the top of
 * ActivityStack.
 */
package com.landatro.mobilemrb.rcloud.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.common.RequestParams2;
import com.zhuxing.baseframe.utils.PreferenceStore;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Binds this provider to CustomerServiceInfoMessage with portrait shown and read state hidden.
 */
@ProviderTag(messageContent = CustomerServiceInfoMessage.class, showPortrait = true, showReadState = false)
public class CustomerServiceInfoMessageProvider extends IContainerItemProvider.MessageProvider<CustomerServiceInfoMessage> implements View.OnClickListener {

    @Override
    public void bindView(View v, int position, CustomerServiceInfoMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Direction is not checked: every message, sent or received, uses the left bubble and the
        // same text color.
        holder.ll_rootView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        holder.tv_reportType.setTextColor(Color.parseColor("#333333"));
        // setFlags replaces all paint flags with just the underline flag, which is why
        // anti-aliasing is switched back on right after.
        holder.tv_detail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.tv_detail.getPaint().setAntiAlias(true);//抗锯齿
        holder.tv_detail.setOnClickListener(this);
        // The message is tagged on the link itself, so onClick reads the content of the tapped
        // entry.
        holder.tv_detail.setTag(content);
    }

    @Override
    public Spannable getContentSummary(CustomerServiceInfoMessage data) {
        return new SpannableString(data.getContent());
    }

    @Override
    public void onClick(View v) {
        // Only tv_detail carries this listener, so only the link opens the screen.
        if (v.getId() == AppResources.IdResources.tv_detail) {
            Activity currentActivity;
            try {
                currentActivity = ActivityStack.getInstance().currentActivity();
                Class cls = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                CustomerServiceInfoMessage content = (CustomerServiceInfoMessage) v.getTag();
                // consultOrderId comes from the content JSON, not from an extra field; a missing
                // key stores null.
                JSONObject jsonObject = JSON.parseObject(content.getContent());
                String consultOrderId = jsonObject.getString("consultOrderId");
                Intent intent = new Intent(currentActivity, cls);
                // The screen selector and the order id reach the activity only through this static
                // field and the preference key, not through Intent extras.
                RequestParams2.valueOne = "10167";
                PreferenceStore.getInstance().put("BZCustomerService_consultOrderId", consultOrderId);
                currentActivity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                // A missing target class is only printed, and nothing is started.
                e.printStackTrace();
            }

        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with a null parent, so the root's own XML layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(AppResources.layout.item_imkit_bz_info_message, null);
        ViewHolder holder = new ViewHolder();
        holder.ll_rootView = (LinearLayout) view.findViewById(AppResources.IdResources.ll_rootView);
        holder.tv_reportType = (TextView) view.findViewById(AppResources.IdResources.tv_reportType);
        holder.tv_detail = (TextView) view.findViewById(AppResources.IdResources.tv_detail);
        view.setTag(holder);
        return view;
    }

    @Override
    public void onItemClick(View view, int position, CustomerServiceInfoMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, CustomerServiceInfoMessage content, UIMessage message) {
        super.onItemLongClick(view, position, content, message);
    }

    /**
     * Caches the three views found in newView for bindView.
     */
    private static class ViewHolder {
        LinearLayout ll_rootView;
        TextView tv_reportType;
        TextView tv_detail;
    }
}
