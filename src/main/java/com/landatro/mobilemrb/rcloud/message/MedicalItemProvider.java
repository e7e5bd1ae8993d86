/*
 * Renders a chat bubble for a WMedicalReMessage whose content string is JSON for a MedicalConsult,
 * and opens a React Native medication record page when its operate row is tapped. newView inflates
 * the layout once and caches its child views in a ViewHolder kept as the root view's tag. bindView
 * can run many times on a recycled view: it reads that holder back, restyles it for a sent or
 * received message, then fills the texts from the parsed content. The click handler passes data to
 * the next screen only through shared state, a static route field and a stored preference, and
 * sets both before the activity starts.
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
import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.model.visitmodel.MedicalConsult;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.common.RequestParams2;
import com.google.gson.Gson;
import com.zhuxing.baseframe.utils.PreferenceStore;

import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = WMedicalReMessage.class, showPortrait = true, showReadState = false)
public class MedicalItemProvider extends IContainerItemProvider.MessageProvider<WMedicalReMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutResources.item_imkit_medical_message, null);
        ViewHolder holder = new ViewHolder();
        holder.ll_rootView = view.findViewById(AppResources.IdResources.ll_rootView);
        holder.ll_operate = view.findViewById(AppResources.IdResources.ll_operate);
        holder.tv_visitType = view.findViewById(AppResources.IdResources.tv_visitType);
        holder.tv_visitDiagnose = view.findViewById(AppResources.IdResources.tv_visitDiagnose);
        holder.dividedLine = view.findViewById(AppResources.IdResources.dividedLine);
        holder.tv_operateDes = view.findViewById(AppResources.IdResources.tv_operateDes);
        holder.tv_medicalDetail = view.findViewById(AppResources.IdResources.tv_medicalDetail);
        holder.iv_arrow = view.findViewById(AppResources.IdResources.iv_arrow);
        // bindView casts getTag() straight to ViewHolder, so every view it receives must have come
        // from this method.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, final WMedicalReMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        holder.ll_rootView.setVisibility(View.VISIBLE);
        // Both branches set every color and the arrow icon, so a view recycled from the other
        // direction keeps none of its old styling; tv_operateDes is recolored but gets no text
        // anywhere in bindView.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.ll_rootView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            holder.tv_visitType.setTextColor(Color.WHITE);
            holder.tv_visitDiagnose.setTextColor(Color.parseColor("#DFE4ED"));
            holder.tv_operateDes.setTextColor(Color.parseColor("#D1D7E3"));
            holder.tv_medicalDetail.setTextColor(Color.parseColor("#D1D7E3"));
            holder.dividedLine.setBackgroundColor(Color.parseColor("#7D89A0"));
            holder.iv_arrow.setImageResource(AppResources.DrawableResources.arrow_right4);
        } else {
            holder.ll_rootView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
            holder.tv_visitType.setTextColor(Color.parseColor("#333333"));
            holder.tv_medicalDetail.setTextColor(Color.parseColor("#333333"));
            holder.tv_visitDiagnose.setTextColor(Color.parseColor("#000000"));
            holder.tv_operateDes.setTextColor(Color.parseColor("#000000"));
            holder.dividedLine.setBackgroundColor(Color.parseColor("#f0f0f0"));
            holder.iv_arrow.setImageResource(AppResources.DrawableResources.arrow_right3);
        }
        // When parsing yields null, the texts and the click handler are cleared and binding stops
        // here.
        MedicalConsult data = JSON.parseObject(content.getContent(), MedicalConsult.class);
        if (data==null) {
            holder.tv_visitType.setText(null);
            holder.tv_visitDiagnose.setText(null);
            holder.tv_medicalDetail.setText(null);
            holder.ll_operate.setTag(null);
            holder.ll_operate.setOnClickListener(null);
            return;
        }
        holder.tv_visitType.setText(data.getType());
        holder.tv_visitDiagnose.setText(data.getDiagnosis());
        holder.tv_medicalDetail.setText(data.getSuggest());
        // The tag keeps the bound message on the operate row, but the listener below uses the
        // captured content parameter instead.
        holder.ll_operate.setTag(content);
        holder.ll_operate.setOnClickListener(new View.OnClickListener() {// 查看就诊详情
            @Override
            public void onClick(View view) {
                try {
                    // The target screen is loaded by class name at runtime and started from
                    // whichever activity is on top of the stack, not from the bubble's own
                    // context; only ClassNotFoundException is caught, so other failures reach the
                    // click dispatcher.
                    final Activity activity = ActivityStack.getInstance().currentActivity();
                    Class cls = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                    // The content is parsed again with fastjson and re-serialized with Gson, so
                    // the stored JSON holds the MedicalConsult fields as Gson writes them rather
                    // than the original message string.
                    MedicalConsult data = JSON.parseObject(content.getContent(), MedicalConsult.class);
                    Gson gson=new Gson();
                    String  json=gson.toJson(data);
                    Intent intent = new Intent(activity, cls);
                    // The intent carries no extras, so this route name and the medicalrecordDict
                    // preference are the only data this handler passes along, and both are written
                    // before startActivity.
                    RequestParams2.valueOne = "MedicineRecord";// （用药记录RN页面）
                    PreferenceStore.getInstance().put("medicalrecordDict", json);
                    activity.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public Spannable getContentSummary(WMedicalReMessage content) {
        // The summary is the raw content string, JSON and all, not the formatted type and
        // diagnosis.
        return new SpannableString(content.getContent());
    }


    @Override
    public void onItemClick(View view, int position, WMedicalReMessage content, UIMessage message) {
    }

    @Override
    public void onItemLongClick(View view, int position, WMedicalReMessage content, UIMessage message) {
        super.onItemLongClick(view, position, content, message);
    }

    /**
     * Holds the child views looked up once in newView, so each bindView avoids repeated
     * findViewById calls.
     */
    private static class ViewHolder {
        LinearLayout ll_rootView, ll_operate;
        TextView tv_visitType, tv_medicalDetail;
        TextView tv_visitDiagnose;
        TextView tv_operateDes;
        View dividedLine;
        ImageView iv_arrow;
    }

}
