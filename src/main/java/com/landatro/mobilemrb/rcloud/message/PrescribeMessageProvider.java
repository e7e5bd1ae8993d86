/*
 * Renders a chat message whose content is a prescription JSON string. The bubble shows a diagnosis
 * line, a drug-type line and a button label, plus either a free-text description or up to two drug
 * rows. Tapping the operate area opens a React Native screen. newView inflates the layout once and
 * caches its views in a ViewHolder kept as the view tag. bindView reads that holder back, sets
 * text colours by message direction, parses the content with fastjson and fills the rows. The
 * click listener parses the same content again, may check a hospital code in the message extra,
 * stores the data in PreferenceStore and a static field, and then starts the activity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mobilemrb.rcloud.model.Drugs;
import com.landatro.mobilemrb.rcloud.model.PrescribeMessageContent;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.common.RequestParams2;
import com.google.gson.Gson;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.util.ArrayList;

/**
 * Registers this provider for PrescribeMessage content, with the sender portrait shown and the
 * read-state mark hidden.
 */
@ProviderTag(messageContent = PrescribeMessage.class, showPortrait = true, showReadState = false)
public class PrescribeMessageProvider extends IContainerItemProvider.MessageProvider<PrescribeMessage> {

    /**
     * Caches one row's child views so that each bind reuses them and does not call findViewById
     * again.
     */
    private static class ViewHolder {
        LinearLayout ll_rootView;//整个布局视图
        LinearLayout ll_operate;//点击区域
        TextView tv_pres_diagnosis;//处方诊断
        TextView preview_medicine;//查看详情/立即支付
        TextView tv_drugname1;//药品名称1
        TextView tv_druguse1;//用法用量1
        TextView tv_drugname2;//药品名称2
        TextView tv_druguse2;//用法用量2
        TextView tv_drug_des;//详情
        TextView tv_desc;//诊断描述
        View dividedLine;//分割线
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated without a parent, so the layout params of the root are not resolved against
        // viewGroup here.
        View view = LayoutInflater.from(context).inflate(AppResources.layout.item_imkit_prescribe_message, null);
        ViewHolder holder = new ViewHolder();
        holder.ll_rootView = (LinearLayout) view.findViewById(AppResources.IdResources.ll_rootView);
        holder.ll_operate = (LinearLayout) view.findViewById(AppResources.IdResources.ll_operate);
        holder.tv_pres_diagnosis = (TextView) view.findViewById(AppResources.IdResources.tv_pres_diagnosis);
        holder.preview_medicine = (TextView) view.findViewById(AppResources.IdResources.preview_medicine);
        holder.tv_drugname1 = (TextView) view.findViewById(AppResources.IdResources.tv_drugname1);
        holder.tv_druguse1 = (TextView) view.findViewById(AppResources.IdResources.tv_druguse1);
        holder.tv_drugname2 = (TextView) view.findViewById(AppResources.IdResources.tv_drugname2);
        holder.tv_druguse2 = (TextView) view.findViewById(AppResources.IdResources.tv_druguse2);
        holder.tv_drug_des = (TextView) view.findViewById(AppResources.IdResources.tv_drug_des);
        holder.tv_desc = (TextView) view.findViewById(AppResources.IdResources.tv_desc);
        holder.dividedLine = view.findViewById(AppResources.IdResources.dividedLine);
        // bindView casts getTag() back to ViewHolder, so rows must come from this method with the
        // holder set as their tag.
        view.setTag(holder);
        return view;
    }

    /**
     * The view may be recycled from another message, so colours, texts and visibilities are set
     * again on each bind.
     */
    @Override
    public void bindView(View v, int i, PrescribeMessage content, final UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Sent messages get light text colours and received messages dark ones. Both branches set
        // the same eight views, so a recycled row never keeps the other direction's colours.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.tv_pres_diagnosis.setTextColor(Color.parseColor("#EBECEF"));
            holder.tv_drugname1.setTextColor(Color.parseColor("#EBECEF"));
            holder.tv_druguse1.setTextColor(Color.parseColor("#EBECEF"));
            holder.tv_drugname2.setTextColor(Color.parseColor("#EBECEF"));
            holder.tv_druguse2.setTextColor(Color.parseColor("#EBECEF"));
            holder.tv_desc.setTextColor(Color.parseColor("#EBECEF"));
            holder.preview_medicine.setTextColor(Color.parseColor("#CCD2DE"));
            holder.tv_drug_des.setTextColor(Color.parseColor("#EBECEF"));
        } else {
            holder.tv_pres_diagnosis.setTextColor(Color.parseColor("#333333"));
            holder.tv_drugname1.setTextColor(Color.parseColor("#333333"));
            holder.tv_druguse1.setTextColor(Color.parseColor("#333333"));
            holder.tv_drugname2.setTextColor(Color.parseColor("#333333"));
            holder.tv_druguse2.setTextColor(Color.parseColor("#333333"));
            holder.tv_desc.setTextColor(Color.parseColor("#333333"));
            holder.preview_medicine.setTextColor(Color.parseColor("#FFFFFF"));
            holder.tv_drug_des.setTextColor(Color.parseColor("#333333"));
        }


        // The content string is mapped onto PrescribeMessageContent. A malformed JSON string makes
        // fastjson throw here, so the row is not filled.
        PrescribeMessageContent pressObj = JSON.parseObject(content.getContent(), PrescribeMessageContent.class);

        String diagnosis = "临床诊断：" + pressObj.getPresDiagnosis();
        // A diagnosis sent as JSON array text is flattened: brackets and quotes are removed and
        // the commas are kept. For example, ["感冒","发热"] becomes 临床诊断：感冒,发热. That is 10 characters,
        // so the next step does not shorten it.
        if (diagnosis.indexOf("[") != -1) {
            diagnosis = diagnosis.replace("[", "");
            diagnosis = diagnosis.replace("]", "");
            diagnosis = diagnosis.replace("\"", "");
        }
        // The 5-character prefix counts toward the limit. Text longer than 11 characters keeps its
        // first 11 and gets "..." appended.
        if (diagnosis.length() > 11) {
            diagnosis = diagnosis.substring(0, 11) + "...";
        }
        // Only status "25" shows 查看详情; a null status or any other value shows 立即支付. The null check
        // comes first, so a missing status does not throw on equals.
        if (pressObj.getStatus() != null && pressObj.getStatus().equals("25")) {
            holder.preview_medicine.setText("查看详情");
        } else {
            holder.preview_medicine.setText("立即支付");
        }
        holder.tv_pres_diagnosis.setText(diagnosis);
        holder.tv_drug_des.setText(pressObj.getDrugType());

        // Flag "2" shows only the description text. Flag "1" hides the description and shows drug
        // rows instead.
        if (pressObj.getViewDrugDetailFlag().equals("2")) {
            holder.tv_desc.setText(pressObj.getDesc());
            holder.tv_drugname1.setVisibility(View.GONE);
            holder.tv_druguse1.setVisibility(View.GONE);
            holder.tv_drugname2.setVisibility(View.GONE);
            holder.tv_druguse2.setVisibility(View.GONE);
            holder.tv_desc.setVisibility(View.VISIBLE);
        } else if (pressObj.getViewDrugDetailFlag().equals("1")) {
            // All four drug views are hidden first, so a null or empty medicine list leaves no
            // drug row visible.
            holder.tv_desc.setVisibility(View.GONE);
            holder.tv_drugname1.setVisibility(View.GONE);
            holder.tv_druguse1.setVisibility(View.GONE);
            holder.tv_drugname2.setVisibility(View.GONE);
            holder.tv_druguse2.setVisibility(View.GONE);
            ArrayList<Drugs> drugs = pressObj.getMedicines();
            if (drugs != null && drugs.size() > 0) {
                // At most the first two medicines are shown; entries from index 2 on are ignored.
                if (drugs.size() > 1) {
                    holder.tv_drugname1.setVisibility(View.VISIBLE);
                    holder.tv_druguse1.setVisibility(View.VISIBLE);
                    String ifLengthTooLong1 = ifLengthTooLong(drugs.get(0).getDrugName());
                    holder.tv_drugname1.setText(ifLengthTooLong1);
                    // The usage line joins frequency, dose with unit, route, days and remark, then
                    // ifLengthTooLong shortens it. For example, 每日3次, 1, 粒, 口服, 7, 饭后 gives
                    // 每日3次,每次1粒,口服,服用7天,饭后. Its first 11 characters plus ... give 每日3次,每次1粒,口....
                    String ifLengthTooLong2 = ifLengthTooLong(drugs.get(0).getDrugFrequencyDesc() + ",每次" + drugs.get(0).getDrugDose() + drugs.get(0).getDrugDoseUnit() + ","
                            + drugs.get(0).getDrugUsage() + ",服用" + drugs.get(0).getDrugDays() + "天," + drugs.get(0).getRemark());
                    holder.tv_druguse1.setText("用法用量:" + ifLengthTooLong2);

                    holder.tv_drugname2.setVisibility(View.VISIBLE);
                    holder.tv_druguse2.setVisibility(View.VISIBLE);
                    String ifLengthTooLong3 = ifLengthTooLong(drugs.get(1).getDrugName());
                    holder.tv_drugname2.setText(ifLengthTooLong3);
                    String ifLengthTooLong4 = ifLengthTooLong(drugs.get(1).getDrugFrequencyDesc() + ",每次" + drugs.get(1).getDrugDose() + drugs.get(1).getDrugDoseUnit() + ","
                            + drugs.get(1).getDrugUsage() + ",服用" + drugs.get(1).getDrugDays() + "天," + drugs.get(1).getRemark());
                    holder.tv_druguse2.setText("用法用量:" + ifLengthTooLong4);
                } else {
                    holder.tv_drugname1.setVisibility(View.VISIBLE);
                    holder.tv_druguse1.setVisibility(View.VISIBLE);
                    String ifLengthTooLong1 = ifLengthTooLong(drugs.get(0).getDrugName());
                    holder.tv_drugname1.setText(ifLengthTooLong1);
                    String ifLengthTooLong2 = ifLengthTooLong(drugs.get(0).getDrugFrequencyDesc() + ",每次" + drugs.get(0).getDrugDose() + drugs.get(0).getDrugDoseUnit() + ","
                            + drugs.get(0).getDrugUsage() + ",服用" + drugs.get(0).getDrugDays() + "天," + drugs.get(0).getRemark());
                    holder.tv_druguse1.setText("用法用量:" + ifLengthTooLong2);
                }
            }

        }

        // A new listener is set on every bind and captures this bind's content, so a recycled row
        // opens the message it currently shows.
        holder.ll_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The activity comes from ActivityStack, not from the view. It serves as both
                    // the Intent's context and the caller of startActivity.
                    Activity context = ActivityStack.getInstance().currentActivity();
                    // The target class is loaded by name. If it cannot be found, the catch below
                    // prints the trace and nothing opens.
                    Class cls = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                    PrescribeMessageContent p = JSON.parseObject(content.getContent(), PrescribeMessageContent.class);
                    // extraParam is set to the recipe order id on this freshly parsed copy before
                    // it is serialised.
                    p.setExtraParam(p.getRecipeOrderId());
                    // The extra is a separate JSON string. It is read only when the hospital check
                    // below applies.
                    String data = content.getExtra();
                    // 该服务编码下需要医院编码来区分院区
                    if (ConsultTypeUtils.isHospital("400686312_1")) {
                        // When the check applies, an empty extra or an empty hospitalNo shows a
                        // toast and returns before any preference is written or the activity
                        // starts.
                        if (StringUtils.isEmpty(data)) {
                            ToastUtils.show("消息数据未返回医院编码，无法区分院区！");
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(data);
                        if (StringUtils.isEmpty(jsonObject.getString("hospitalNo"))) {
                            ToastUtils.show("消息数据未返回医院编码，无法区分院区！");
                            return;
                        }
                        // hospitalNo is stored before lookReportAndVisitParmas, so both values are
                        // in PreferenceStore when the activity starts.
                        PreferenceStore.getInstance().put("hospitalNo", jsonObject.getString("hospitalNo"));
                    }
                    // Serialised with Gson rather than fastjson, so the JSON keys follow Gson's
                    // field-based naming of PrescribeMessageContent.
                    Gson gson = new Gson();
                    String pStr = gson.toJson(p);
                    Intent intent = new Intent(context, cls);
                    // The intent carries no extras. The route name goes into the static
                    // RequestParams2.valueOne and the prescription JSON into PreferenceStore, both
                    // set before startActivity.
                    RequestParams2.valueOne = "Prescription";
                    PreferenceStore.getInstance().put("lookReportAndVisitParmas", pStr);
                    context.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The conversation summary is the raw content string, JSON included, wrapped as a
     * SpannableString.
     */
    @Override
    public Spannable getContentSummary(PrescribeMessage prescribeMessage) {
        return new SpannableString(prescribeMessage.getContent());
    }

    /**
     * This override and the long-press one below are empty, so a tap outside ll_operate or a long
     * press does nothing in this provider.
     */
    @Override
    public void onItemClick(View view, int i, PrescribeMessage prescribeMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, PrescribeMessage prescribeMessage, UIMessage uiMessage) {

    }

    /**
     * Strings longer than 11 characters keep their first 11 and get "...". For example,
     * 阿莫西林胶囊0.25gx24 (14 characters) becomes 阿莫西林胶囊0.25g.... A null argument throws on length().
     */
    private String ifLengthTooLong(String s) {
        // Used for drug names and usage lines. Unlike the diagnosis, these strings carry no
        // prefix, so all 11 kept characters are their own.
        String result = s;
        if (result.length() > 11) {
            result = result.substring(0, 11) + "...";
        }
        return result;
    }
}
