/*
 * Compound view that shows a consultation order's summary: purpose, description, patient info or
 * allergies, a grid of counted attachments, and status controls. setData fills everything, and its
 * type string decides both which fields are shown and which order getters the grid reads ("1" uses
 * getAttachs/getVisitRecords, anything else getAttachList/getRecordList). Each grid cell carries a
 * code "1" to "4" that the grid's click handler switches on to open images, the questionnaire,
 * reports or records. The report button only acts after setData has stored the activity and order,
 * and toggleDetail flips the collapsible content panel.
 */
package com.landatro.mobilemrb.qcloud.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.medical.record.app.R;
import com.landatro.mobilemrb.qcloud.BaseConversationActivity;
import com.landatro.mobilemrb.qcloud.adapter.DetailNumberAdapter;
import com.landatro.mobilemrb.qcloud.bean.ConsultOrder;
import com.landatro.mobilemrb.rcloud.model.DetailNumberItem;
import com.landatro.mobilemrb.qcloud.helper.GlideImageLoader;
import com.landatro.mobilemrb.qcloud.module.consult.ConsultApi;
import com.landatro.mobilemrb.qcloud.ui.ImagePreViewActivity;
import com.landatro.mobilemrb.qcloud.ui.QestionListActivity;
import com.landatro.mobilemrb.qcloud.ui.VisitListActivity;
import com.zhuxing.baseframe.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ConversationOrderDetail extends RelativeLayout {


    private TextView consultPurposeText;
    private TextView descText;
    private GridView gridView;
    private TextView patientInfo;
    private LinearLayout hideDetailLayout;
    private LinearLayout contentLayout;
    private ImageView arrowImage;
    private TextView showOrHideText;
    private LinearLayout allergiesLayout;
    private TextView allergiesText;
    private RelativeLayout reportTypeLayout;
    private TextView statusText,discussText,reportButton,registerText;
    private Context context;
    private BaseConversationActivity activity;
    private ConsultOrder consultOrder;
    /**
     * Tracks the panel state for toggleDetail; the first tap sets it true and shows the expanded
     * look.
     */
    private boolean expanded = false;
    /**
     * Captured in setData and forwarded as an extra to VisitListActivity, which adds it to the
     * payload it builds on item tap.
     */
    private String furthConsultOrderId;
    private LinearLayout showDetailLayout;
    private String type;

    public ConversationOrderDetail(Context context) {
        super(context);
        this.context=context;
        initViews();
    }

    public ConversationOrderDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_conversation_detail, this);
        consultPurposeText = (TextView)findViewById(R.id.tv_cosult_popus);
        descText = (TextView) findViewById(R.id.tv_desc);
        patientInfo = (TextView)findViewById(R.id.tv_patient_info);
        gridView = (GridView)findViewById(R.id.grideview);
        hideDetailLayout = (LinearLayout)findViewById(R.id.liner_hide_detail);
        allergiesLayout = (LinearLayout)findViewById(R.id.liner_allergiesDesc);
        allergiesText = (TextView)findViewById(R.id.tv_allergiesDesc);
        arrowImage = (ImageView)findViewById(R.id.iv_show_or_hide);
        showOrHideText = (TextView)findViewById(R.id.tv_show_or_hide);
        contentLayout = (LinearLayout)findViewById(R.id.liner_content);
        reportTypeLayout = (RelativeLayout)findViewById(R.id.rl_report_type);
        statusText = (TextView) findViewById(R.id.tv_status);
        discussText = (TextView)findViewById(R.id.tv_dics);
        reportButton = (TextView)findViewById(R.id.tv_report);
        registerText = (TextView)findViewById(R.id.tv_regiest);
        showDetailLayout = (LinearLayout)findViewById(R.id.liner_show_detail_net);

        showDetailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDetail();
            }
        });

        reportButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both are null until setData has run, so taps before that are ignored.
                if (activity != null && consultOrder != null) {
                    ConsultApi.visitReport(activity, consultOrder, activity);
                }
            }
        });
    }
    //预约详情单
    public void setData(BaseConversationActivity activity, ConsultOrder consultOrder,String type) {
         // The order is dereferenced right away, so a null consultOrder throws here before any
         // view is touched.
         this.furthConsultOrderId = consultOrder.getFurthConsultOrderId();

        //传参数
        this.type = type;

        String name = consultOrder.getPatientName();
        // Only sex code 1 shows 男; any other value, including 0, shows 女.
        String sexName = consultOrder.getSex() == 1 ? "男" : "女";
        String age = consultOrder.getAge();
    //控制详情的显示
        if (!StringUtils.isEmpty((CharSequence) type) && "1".equals(type)) {
            // In the type "1" branch the title is the service name, patientInfo is left unset,
            // allergies are shown, and the status row is filled by setFourthStatus.
            consultPurposeText.setText("#" + consultOrder.getServiceName());
            descText.setText(consultOrder.getIllnessDesc());
            // setGrideViewData reads the type field, which is assigned just above, so that
            // assignment must stay before this call.
            setGrideViewData(consultOrder);
            hideDetailLayout.setVisibility(GONE);
            String allergiesDescStr;
             if (!StringUtils.isEmpty((CharSequence) consultOrder.getAllergiesDesc())) {
                 allergiesDescStr = consultOrder.getAllergiesDesc();
             } else {
                 // An empty or null allergy description is shown as 无 rather than leaving the text
                 // blank.
                 allergiesDescStr = "无";
             }
            allergiesText.setText(allergiesDescStr);
             allergiesLayout.setVisibility(VISIBLE);
            setFourthStatus(consultOrder);
        } else {
            consultPurposeText.setText("#" + consultOrder.getConsultPurpose());
            descText.setText(consultOrder.getIllnessDesc());
            patientInfo.setText(name + "     " + sexName + "     " + age);
            setGrideViewData(consultOrder);
            hideDetailLayout.setVisibility(VISIBLE);
            allergiesLayout.setVisibility(GONE);
        }
        // Stored last, so if anything above throws, the report button stays inert.
        this.activity = activity;
        this.consultOrder = consultOrder;

    }

    private void setGrideViewData(final ConsultOrder consultOrder) {

        // Items are added in a fixed order (images, questionnaire, report, record) but only for
        // non-empty sources, so a grid position does not map to a fixed kind. For example, an
        // order with no attachments, 2 questions and 1 document gives [问卷 2 ("2"), 报告 1 ("3")],
        // and position 0 opens the questionnaire.
        final List<DetailNumberItem> items = new ArrayList<>();
        // Declared final so the anonymous click listener below can capture it.
        final ArrayList<?> attachList;
        if (!StringUtils.isEmpty((CharSequence) type) && "1".equals(type)) {
            attachList = consultOrder.getAttachs();
        } else {
            attachList = consultOrder.getAttachList();
        }
        final List<?> questions = consultOrder.getQuestionList();

        if (attachList != null && attachList.size() > 0) {
            DetailNumberItem attachItem = new DetailNumberItem();
            attachItem.setTitleName("图片：");
            attachItem.setCount(attachList.size() + "");
            attachItem.setType("1");
            items.add(attachItem);
        }

        if (questions != null && questions.size() > 0) {
            DetailNumberItem questionItem = new DetailNumberItem();
            questionItem.setTitleName("问卷：");
            questionItem.setCount(questions.size() + "");
            questionItem.setType("2");
            items.add(questionItem);
        }

        final ArrayList<?> docList = consultOrder.getDocList();
        if (docList != null && docList.size() > 0) {
            DetailNumberItem docItem = new DetailNumberItem();
            docItem.setTitleName("报告：");
            docItem.setCount(docList.size() + "");
            docItem.setType("3");
            items.add(docItem);
        }


        final ArrayList<?> visitRecords;
        if (!StringUtils.isEmpty((CharSequence) type) && "1".equals(type)) {
            visitRecords = consultOrder.getVisitRecords();
        } else {
            visitRecords = consultOrder.getRecordList();
        }

        if (visitRecords != null && visitRecords.size() > 0) {
            DetailNumberItem visitItem = new DetailNumberItem();
            visitItem.setTitleName("病历：");
            visitItem.setCount(visitRecords.size() + "");
            visitItem.setType("4");
            items.add(visitItem);
        }


        DetailNumberAdapter adapter = new DetailNumberAdapter(context, items);
        gridView.setAdapter(adapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This local type shadows the field of the same name and holds the cell's code,
                // not the view's display type.
                String type = items.get(position).getType();
                switch (type) {
                    case "1":
                        //预览图片
                        com.previewlibrary.b_2.a().a(new GlideImageLoader());

                        if (attachList != null && attachList.size() > 0) {
                            Intent intentImage = new Intent(context, ImagePreViewActivity.class);
                            intentImage.putExtra("attachList", attachList);
                            context.startActivity(intentImage);
                        }

                        break;
                    case "2":
                        //问卷
                        Intent intent = new Intent(context, QestionListActivity.class);
                        // The questions are handed over through a static field rather than intent
                        // extras, so the field is set before the launch.
                        QestionListActivity.QuestionList = consultOrder.getQuestionList();
                        context.startActivity(intent);
                        break;
                    case "3":
                        //报告
                        Intent intent1 = new Intent(context, VisitListActivity.class);
                        // Reports always come from getDocList whatever the view type, and the
                        // extra "3" makes VisitListActivity enter report mode.
                        intent1.putExtra("recordList", consultOrder.getDocList());
                        intent1.putExtra("type", "3");
                        intent1.putExtra("furthConsultOrderId", furthConsultOrderId);
                        context.startActivity(intent1);
                        break;
                    case "4":
                        //病历
                        Intent intent2 = new Intent(context, VisitListActivity.class);
                        intent2.putExtra("recordList", visitRecords);
                        // Any value other than "3" makes VisitListActivity take its visit-record
                        // branch and cast "recordList" to visit records.
                        intent2.putExtra("type", "4");
                        intent2.putExtra("furthConsultOrderId", furthConsultOrderId);
                        context.startActivity(intent2);
                        break;
                }
            }
        });
    }

    private void toggleDetail() {
        expanded = !expanded;
        if (expanded) {
            showOrHideText.setText("收起");
            contentLayout.setVisibility(VISIBLE);
            arrowImage.setImageResource(R.drawable.up_arrow);
            // The header background follows the panel state, using line_color2 when expanded and
            // white when collapsed.
            reportTypeLayout.setBackgroundColor(getResources().getColor(R.color.line_color2));
        } else {
            showOrHideText.setText("预约详情单");
            contentLayout.setVisibility(GONE);
            arrowImage.setImageResource(R.drawable.down_arrow);
            reportTypeLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    //根据转诊状态设置状态文字和按钮的显示
    public void setFourthStatus(ConsultOrder consultOrder) {
         // The status string goes straight into the switch, and a null status throws
         // NullPointerException there.
         String status = consultOrder.getStatus();
        // All three controls are hidden first, so codes that only set text, and codes with no
        // case, leave them hidden; an unmatched code also leaves statusText with its previous
        // text.
        discussText.setVisibility(GONE);
        reportButton.setVisibility(GONE);
        registerText.setVisibility(GONE);
        switch (status) {
            // Only code "20" shows the discuss text and the report button together.
            case "20":
                statusText.setText("待就诊");
                discussText.setVisibility(VISIBLE);
                reportButton.setVisibility(VISIBLE);
                registerText.setVisibility(GONE);
                break;
            case "40":
                statusText.setText("就诊中");
                discussText.setVisibility(GONE);
                reportButton.setVisibility(GONE);
                registerText.setVisibility(GONE);
                break;
            // Code "30" is the only case that shows the register text.
            case "30":
                statusText.setText("已报到");
                discussText.setVisibility(GONE);
                reportButton.setVisibility(GONE);
                registerText.setVisibility(VISIBLE);
                break;
            // Codes -500, -520 and -540 all display the same 已取消 text.
            case "-500":
                statusText.setText("已取消");
                break;
            case "200":
                statusText.setText("已完成");
                break;
            case "-530":
                statusText.setText("已过号");
                break;
            case "-550":
                statusText.setText("已爽约");
                break;
            case "-540":
                statusText.setText("已取消");
                break;
            case "-520":
                statusText.setText("已取消");
                break;

        }
    }
}
