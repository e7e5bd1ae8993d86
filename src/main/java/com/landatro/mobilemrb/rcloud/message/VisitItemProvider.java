/*
 * Renders a visit-information chat message as a card in the Rong IM conversation list, and opens a
 * React Native screen when the card's operate row is tapped. newView inflates the layout and
 * caches its child views in a ViewHolder, which it stores as the view's tag. bindView reads that
 * holder back, picks the bubble and colours by message direction, and fills the texts from the
 * JSON in the message content. It also stores the message on the operate row. onClick reads the
 * message from there, builds a parameter object and writes it to PreferenceStore before starting
 * the activity, so the parameters reach the screen through storage and not as Intent extras.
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
 * 就诊信息消息
 */
@ProviderTag(messageContent = VisitMessage.class,
        showReadState = false,
        showPortrait = true)
public class VisitItemProvider extends IContainerItemProvider.MessageProvider<VisitMessage> implements View.OnClickListener {

    /**
     * Holds the child views found once in newView, so bindView on a recycled row does not search
     * the view tree again.
     */
    private static class ViewHolder {
        LinearLayout ll_rootView;
        LinearLayout ll_operate;

        TextView tv_visitTime;
        TextView tv_visitType;
        TextView tv_visitOffice;
        TextView tv_visitDiagnose;

        View dividedLine;
        TextView tv_operateDes;
        ImageView iv_arrow;
    }


    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent, so the layout_* attributes of the layout's root element are
        // not turned into LayoutParams at this point.
        View view = LayoutInflater.from(context).inflate(AppResources.layout.item_imkit_visit_message, null);
        ViewHolder holder = new ViewHolder();
        holder.ll_rootView = (LinearLayout) view.findViewById(AppResources.IdResources.ll_rootView);
        holder.ll_operate = (LinearLayout) view.findViewById(AppResources.IdResources.ll_operate);

        holder.tv_visitTime = (TextView) view.findViewById(AppResources.IdResources.tv_visitTime);
        holder.tv_visitType = (TextView) view.findViewById(AppResources.IdResources.tv_visitType);
        holder.tv_visitOffice = (TextView) view.findViewById(AppResources.IdResources.tv_visitOffice);
        holder.tv_visitDiagnose = (TextView) view.findViewById(AppResources.IdResources.tv_visitDiagnose);

        holder.dividedLine = view.findViewById(AppResources.IdResources.dividedLine);
        holder.tv_operateDes = (TextView) view.findViewById(AppResources.IdResources.tv_operateDes);
        holder.iv_arrow = (ImageView) view.findViewById(AppResources.IdResources.iv_arrow);

        // bindView casts this tag back to ViewHolder, so every view passed to bindView must come
        // from this newView.
        view.setTag(holder);
        return view;
    }

    /**
     * Rows are recycled between sent and received messages. For that reason both branches set the
     * same properties: background, all five text colours, the divider and the arrow. A property
     * set in only one branch would keep its stale value on reuse.
     */
    @Override
    public void bindView(View view, int i, VisitMessage moudle, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            holder.ll_rootView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.tv_visitTime.setTextColor(Color.WHITE);
            holder.tv_visitType.setTextColor(Color.WHITE);
            holder.tv_visitOffice.setTextColor(Color.WHITE);
            holder.tv_visitDiagnose.setTextColor(Color.parseColor("#DFE4ED"));
            holder.tv_operateDes.setTextColor(Color.parseColor("#D1D7E3"));
            holder.dividedLine.setBackgroundColor(Color.parseColor("#7D89A0"));
            holder.iv_arrow.setImageResource(AppResources.DrawableResources.arrow_right4);
        } else {
            holder.ll_rootView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.tv_visitTime.setTextColor(Color.parseColor("#333333"));
            holder.tv_visitType.setTextColor(Color.parseColor("#333333"));
            holder.tv_visitOffice.setTextColor(Color.parseColor("#333333"));
            holder.tv_visitDiagnose.setTextColor(Color.parseColor("#999999"));
            holder.tv_operateDes.setTextColor(Color.parseColor("#999999"));
            holder.dividedLine.setBackgroundColor(Color.parseColor("#f0f0f0"));
            holder.iv_arrow.setImageResource(AppResources.DrawableResources.arrow_right3);
        }

        // When parsing yields null, the texts, the click tag and the listener are cleared and
        // nothing below runs.
        JSONObject moudleObject = JSON.parseObject(moudle.getContent());
        if (moudleObject == null) {
            holder.tv_visitTime.setText("");
            holder.tv_visitType.setText("");
            holder.tv_visitOffice.setText("");
            holder.tv_visitDiagnose.setText("");
            holder.tv_operateDes.setText("");
            holder.ll_operate.setTag(null);
            holder.ll_operate.setOnClickListener(null);
            return;
        }
        // getString gives null for a missing key, so a field absent from the content shows as
        // empty text.
        holder.tv_visitTime.setText(moudleObject.getString("visitTime"));
        holder.tv_visitType.setText(moudleObject.getString("visitType"));
        holder.tv_visitOffice.setText(moudleObject.getString("visitOffice"));
        holder.tv_visitDiagnose.setText(moudleObject.getString("diagnose"));
        holder.tv_operateDes.setText(moudleObject.getString("operateDes"));

        // One listener, this provider, serves every row, and the tag is how onClick knows which
        // message was tapped.
        holder.ll_operate.setTag(moudle);
        holder.ll_operate.setOnClickListener(this);
    }

    @Override
    public Spannable getContentSummary(VisitMessage data) {
        return new SpannableString(data.getContent());
    }

    /**
     * Taps on the bubble outside the operate row do nothing here; navigation comes only from the
     * ll_operate listener set in bindView.
     */
    @Override
    public void onItemClick(View view, int position, VisitMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, VisitMessage content, UIMessage message) {
        super.onItemLongClick(view, position, content, message);
    }

    @Override
    public void onClick(View v) {
        // The id check keeps navigation limited to the operate row even though the method is a
        // general View.OnClickListener.
        if (v.getId() == AppResources.IdResources.ll_operate) {
            String tokenString = (String) SpUtils.get(BaseApplication.appContext, "TOKEN", "");
            try {
                // Loading the activity by name needs no compile-time reference to that class. If
                // the class is absent, the catch below prints the stack trace and nothing opens.
                Activity mActivity = ActivityStack.getInstance().currentActivity();
                Class<?> clazz = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                String pid = (String) SpUtils.get(mActivity, "currentPid", "");
                JSONObject contentJson = JSON.parseObject(((VisitMessage) v.getTag()).getContent());
                // extraParam is a JSON string nested inside the content JSON, so it is parsed a
                // second time. It is then extended with sourceModule, pid and tokenStr. For
                // example, content {"extraParam":"{\"id\":\"7\"}"} yields
                // {"id":"7","sourceModule":"2","pid":<stored pid>,"tokenStr":<stored token>}.
                JSONObject params = JSON.parseObject(contentJson.getString("extraParam"));
                params.put("sourceModule", "2");
                params.put("pid", pid);
                Intent mIntent = new Intent(mActivity, clazz);
                // Writes a shared static value before launching; the form provider writes a
                // different value into the same field, so the last tapped card decides it.
                RequestParams2.valueOne = "PatientCounseling_MedicalBrowse";
                params.put("tokenStr", tokenString);
                // 参数经本地存储传给 RN 页面
                PreferenceStore.getInstance().put("consult_message_to_rn", params.toJSONString());
                // The preference write comes first, so the stored parameters are already in place
                // when the screen starts.
                mActivity.startActivity(mIntent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

}
