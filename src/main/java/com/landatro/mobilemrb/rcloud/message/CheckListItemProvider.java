/*
 * Renders CheckListMessage chat bubbles in the RongIM conversation list and opens a React Native
 * screen when the bubble's operate area is tapped. newView inflates the layout once and caches its
 * child views in a ViewHolder stored as the view's tag. bindView runs on every reuse: it reads
 * that holder back, styles the bubble by message direction, fills the texts from the content JSON
 * and tags ll_operate with the message. onClick reads that tag, builds a JSON object and saves it
 * to PreferenceStore. Data reaches the started activity only through PreferenceStore and the
 * static RequestParams2.valueOne, not through Intent extras, so both are written before
 * startActivity.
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
 * The annotation binds this provider to CheckListMessage, shows the sender portrait and hides the
 * read state.
 */
@ProviderTag(messageContent = CheckListMessage.class, showPortrait = true, showReadState = false)
public class CheckListItemProvider extends IContainerItemProvider.MessageProvider<CheckListMessage> implements View.OnClickListener {

    @Override
    public void bindView(View v, int position, CheckListMessage content, UIMessage message) {
        // The holder is the tag set in newView, so newView must have built this view first;
        // because views are recycled, every property set below has to be set on every pass.
        ViewHolder holder = (ViewHolder) v.getTag();
        // Sent messages get the right-hand bubble, light text and arrow_right4; received ones get
        // the left bubble, darker text and arrow_right3. Both branches set the same five
        // properties, so a recycled view never keeps the other direction's look.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.ll_rootView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.tv_visitTime.setTextColor(Color.WHITE);
            holder.tv_visitDiagnose.setTextColor(Color.parseColor("#DFE4ED"));
            holder.tv_operateDes.setTextColor(Color.parseColor("#D1D7E3"));
            holder.dividedLine.setBackgroundColor(Color.parseColor("#7D89A0"));
            holder.iv_arrow.setImageResource(AppResources.DrawableResources.arrow_right4);
        } else {
            holder.ll_rootView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.tv_visitTime.setTextColor(Color.parseColor("#333333"));
            holder.tv_visitDiagnose.setTextColor(Color.parseColor("#999999"));
            holder.tv_operateDes.setTextColor(Color.parseColor("#999999"));
            holder.dividedLine.setBackgroundColor(Color.parseColor("#f0f0f0"));
            holder.iv_arrow.setImageResource(AppResources.DrawableResources.arrow_right3);
        }
        // If the content does not parse to an object, the method stops here. The bubble is styled,
        // and the texts, the click tag and the listener are cleared.
        JSONObject jay = JSON.parseObject(content.getContent());
        if (jay == null) {
            holder.tv_visitTime.setText("");
            holder.tv_visitDiagnose.setText("");
            holder.ll_operate.setTag(null);
            holder.ll_operate.setOnClickListener(null);
            return;
        }

        // fastjson's getString returns null for a missing key, and setText(null) shows an empty
        // text.
        holder.tv_visitTime.setText(jay.getString("examTitle"));
        holder.tv_visitDiagnose.setText(jay.getString("examParm"));
        holder.tv_operateDes.setText("查看详情");
        // The message itself is tagged, not the position, so onClick reads the content of the
        // bubble that was actually tapped.
        holder.ll_operate.setTag(content);
        holder.ll_operate.setOnClickListener(this);
    }

    @Override
    public Spannable getContentSummary(CheckListMessage data) {
        // The conversation-list summary is the raw content string, which is the same JSON text
        // parsed in bindView.
        return new SpannableString(data.getContent());
    }

    @Override
    public void onClick(View v) {
        // Only ll_operate gets this listener, set in bindView, so the id check matches just that
        // view.
        if (v.getId() == AppResources.IdResources.ll_operate) {
            //跳转
            String token = (String) SpUtils.get(BaseApplication.appContext, "TOKEN", "");

            Activity currentActivity;
            try {
                // The provider holds no Context of its own, so the activity on top of
                // ActivityStack starts the intent.
                currentActivity = ActivityStack.getInstance().currentActivity();
                String currentPid = (String) SpUtils.get(currentActivity,"currentPid","");

                // The target is loaded by name; if it is absent, the catch below only prints the
                // trace and nothing is started.
                Class cls = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");

                CheckListMessage message = (CheckListMessage) v.getTag();
                JSONObject parseObject = JSON.parseObject(message.getContent());
                // extraParam is a JSON string nested inside the content, parsed a second time; the
                // null check below covers the case where that yields no object.
                String extraParam = parseObject.getString("extraParam");
                JSONObject parseObject1 = JSON.parseObject(extraParam);
                if (parseObject1 == null) {
                    parseObject1 = new JSONObject();
                }
                Intent intent = new Intent(currentActivity, cls);
                RequestParams2.valueOne = "InternetHospital";
                // Three keys go on top of whatever extraParam held, replacing same-named ones. For
                // example, extraParam {"a":"x"} with orderId "9" is stored as
                // {"a":"x","isInspectionDetail":"1","furthConsultOrderId":"","orderId":"9"}.
                parseObject1.put("isInspectionDetail",1+"");
                parseObject1.put("furthConsultOrderId","");
                parseObject1.put("orderId",parseObject.getString("orderId"));
                // The whole object travels as one JSON string under this key, and each later click
                // overwrites it.
                PreferenceStore.getInstance().put("internethospital_message_to_rn",parseObject1.toJSONString());
                currentActivity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with a null parent, so the item root's own layout parameters from the XML are
        // not applied here.
        View view = LayoutInflater.from(context).inflate(AppResources.layout.item_imkit_checklist_message, null);
        ViewHolder holder = new ViewHolder();
        holder.ll_rootView = (LinearLayout) view.findViewById(AppResources.IdResources.ll_rootView);

        holder.ll_operate = (LinearLayout) view.findViewById(AppResources.IdResources.ll_operate);
        holder.tv_visitTime = (TextView) view.findViewById(AppResources.IdResources.tv_visitTime);
        holder.tv_visitDiagnose = (TextView) view.findViewById(AppResources.IdResources.tv_visitDiagnose);
        holder.dividedLine = view.findViewById(AppResources.IdResources.dividedLine);
        holder.tv_operateDes = (TextView) view.findViewById(AppResources.IdResources.tv_operateDes);
        holder.iv_arrow = (ImageView) view.findViewById(AppResources.IdResources.iv_arrow);
        view.setTag(holder);
        return view;
    }


    /**
     * Item clicks do nothing; navigation happens only through the ll_operate listener.
     */
    @Override
    public void onItemClick(View view, int position, CheckListMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, CheckListMessage content, UIMessage message) {
        super.onItemLongClick(view, position, content, message);
    }

    /**
     * Holds the views found once in newView, so bindView does no findViewById lookups.
     */
    private static class ViewHolder {
        LinearLayout ll_rootView;
        LinearLayout ll_operate;
        TextView tv_visitTime;
        TextView tv_visitDiagnose;
        TextView tv_visitOffice;
        TextView tv_visitType;
        TextView tv_operateDes;
        View dividedLine;
        ImageView iv_arrow;
    }
}
