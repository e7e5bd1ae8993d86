/*
 * A layout that shows the order details of a consultation inside a chat. Both constructors inflate
 * the same layout, and `setData` fills it from a `MyConsult` in one of three ways, chosen by
 * `orderType`. Type "1" and the default branch both fill a patient line, a "#"-prefixed heading
 * and the illness description, and both call `setGrideViewData`. Type "3" only hides one section.
 * `setGrideViewData` reads the `orderType` field stored by `setData`, so that field must be set
 * before the grid is built. It turns each non-empty list into a counted grid cell, and each cell
 * opens the matching screen when tapped.
 */
package com.landatro.mobilemrb.rcloud.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.activity.ImagePreViewActivity;
import com.landatro.mobilemrb.qcloud.ui.QestionListActivity;
import com.landatro.mobilemrb.rcloud.activity.VisitListActivity;
import com.landatro.mobilemrb.rcloud.adapter.DetailNumberAdapter;
import com.landatro.mobilemrb.qcloud.helper.GlideImageLoader;
import com.landatro.mobilemrb.rcloud.model.DetailNumberItem;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.zhuxing.baseframe.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话中订单详情
 */
public class ConversationOrderDetail extends RelativeLayout {

    /**
     * Kept for inflating the layout, building the grid adapter, and starting activities from the
     * grid's click handler.
     */
    private Context context;
    private TextView consultPopupText, descText, patientInfoText,allergiesText;
    private GridView gridView;
    private LinearLayout hideDetailLayout,allergiesLayout;
    private RelativeLayout breastTypeLayout;
    private Activity activity;
    /**
     * Copied from the consult in `setData` and sent as the "furthConsultOrderId" extra when a
     * report or record cell opens `VisitListActivity`.
     */
    private String furtherConsultOrderId;
    /**
     * "1" picks `getAttachs`/`getVisitRecords` in `setGrideViewData`, and any other value picks
     * `getAttachList`/`getRecordList`. `setData` assigns it before any branch runs, so the grid
     * always sees the current value.
     */
    private String orderType;

    public ConversationOrderDetail(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ConversationOrderDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the children, so the `findViewById` calls
        // below search them; every later method relies on these fields being set here.
        LayoutInflater.from(context).inflate(AppResources.layout.view_conversation_order_detail, this);

        consultPopupText = (TextView) findViewById(AppResources.IdResources.tv_cosult_popus);
        descText = (TextView) findViewById(AppResources.IdResources.tv_desc);
        patientInfoText = (TextView) findViewById(AppResources.IdResources.tv_patientinfo);
        gridView = (GridView) findViewById(AppResources.IdResources.grideview);
        hideDetailLayout = (LinearLayout) findViewById(AppResources.IdResources.liner_hide_detail);
        allergiesLayout=findViewById(AppResources.IdResources.liner_allergiesDesc);
        allergiesText=findViewById(AppResources.IdResources.tv_allergiesDesc);
        breastTypeLayout = (RelativeLayout) findViewById(AppResources.IdResources.rl_breast_type);

    }

    /**
     * When `orderType` is "3", only `hideDetailLayout` changes. The texts, grid and allergies row
     * keep whatever they held before, so a view reused after a type "1" call would still show that
     * call's content.
     */
    public void setData(Activity activity, MyConsult responseProDectailBody, String orderType) {
        this.furtherConsultOrderId = responseProDectailBody.getFurthConsultOrderId();
        this.orderType = orderType;
        // Type "1" shows the service name as the heading, hides `breastTypeLayout` and
        // `hideDetailLayout`, and shows the allergies row.
        if (!StringUtils.isEmpty(orderType) && "1".equals(this.orderType)) {
            patientInfoText.setVisibility(View.VISIBLE);
            String sexStr = "";
            String nameStr = "";
            String ageStr = "";
            // Sex code 1 and 2 map to the two labels; any other code gives an empty label, but the
            // surrounding spaces are still added.
            if (responseProDectailBody.getSex() == 1) {
                sexStr = "男";
            } else if (responseProDectailBody.getSex() == 2) {
                sexStr = "女";
            } else {
                sexStr = "";
            }
            nameStr = responseProDectailBody.getPatientName();
            ageStr = responseProDectailBody.getAge();
            // Fields are joined with four spaces, e.g. name "A", sex 2, age "30" gives "A    女
            // 30"; a null name or age would appear as the text "null".
            patientInfoText.setText(nameStr + "    " + sexStr + "    " + ageStr);
            breastTypeLayout.setVisibility(View.GONE);
            consultPopupText.setText("#" + responseProDectailBody.getServiceName());
            descText.setText(responseProDectailBody.getIllnessDesc());
            setGrideViewData(responseProDectailBody);
            hideDetailLayout.setVisibility(GONE);
            String allergies = "";
            // An empty allergies description is shown as "无" rather than an empty row.
            if (!StringUtils.isEmpty(responseProDectailBody.getAllergiesDesc())) {
                allergies = responseProDectailBody.getAllergiesDesc();
            } else {
                allergies = "无";
            }
            allergiesText.setText(allergies);
            allergiesLayout.setVisibility(VISIBLE);
        } else  if (!StringUtils.isEmpty(this.orderType) && "3".equals(this.orderType)){
            hideDetailLayout.setVisibility(GONE);
        }else {
            // The default branch uses the consult purpose instead of the service name, shows
            // `hideDetailLayout` and hides the allergies row.
            patientInfoText.setVisibility(View.VISIBLE);
            String sexStr = "";
            String nameStr = "";
            String ageStr = "";
            if (responseProDectailBody.getSex() == 1) {
                sexStr = "男";
            } else if (responseProDectailBody.getSex() == 2) {
                sexStr = "女";
            } else {
                sexStr = "";
            }
            consultPopupText.setText("#" + responseProDectailBody.getConsultPurpose());
            nameStr = responseProDectailBody.getPatientName();
            ageStr = responseProDectailBody.getAge();
            patientInfoText.setText(nameStr + "    " + sexStr + "    " + ageStr);
            descText.setText(responseProDectailBody.getIllnessDesc());
            setGrideViewData(responseProDectailBody);
            hideDetailLayout.setVisibility(VISIBLE);
            allergiesLayout.setVisibility(GONE);
        }

        this.activity = activity;
    }

    /**
     * Cells are added in a fixed order (images, questionnaires, reports, records) with type codes
     * "1" to "4", and only for lists that are non-null and non-empty. Because empty lists are
     * skipped, a grid position does not match a category. For example, with no images and 2
     * questionnaires, position 0 is the type "2" cell; the click handler therefore switches on the
     * cell's type, not its position.
     */
    private void setGrideViewData(final MyConsult responseProDectailBody) {

        final List<DetailNumberItem> items = new ArrayList<DetailNumberItem>();
        ArrayList<?> visitList = new ArrayList<>();

        //上传图片显示
        if (!StringUtils.isEmpty(orderType) && "1".equals(orderType)) {
            visitList = responseProDectailBody.getAttachs();
        } else {
            visitList = responseProDectailBody.getAttachList();
        }
        // Copied to a final local so the anonymous click listener can capture the list chosen by
        // `orderType`.
        final ArrayList<?> attachList = visitList;
        if (visitList != null && visitList.size() > 0) {
            DetailNumberItem item = new DetailNumberItem();
            item.setTitleName("图片：");
            // The count is stored as text, e.g. 3 attachments become "3".
            item.setCount(visitList.size() + "");
            item.setType("1");
            items.add(item);
        }
        //调查问卷显示
        final List<?> quesetionlist = responseProDectailBody.getQuestionList();
        if (quesetionlist != null && quesetionlist.size() > 0) {
            DetailNumberItem item = new DetailNumberItem();
            item.setTitleName("问卷：");
            item.setCount(quesetionlist.size() + "");
            item.setType("2");
            items.add(item);
        }
        //报告显示
        final ArrayList<?> docList = responseProDectailBody.getDocList();
        if (docList != null && docList.size() > 0) {
            DetailNumberItem item = new DetailNumberItem();
            item.setTitleName("报告：");
            item.setCount(docList.size() + "");
            item.setType("3");
            items.add(item);
        }

        //医院就诊人病护理记录
        ArrayList<?> recordBeanList = new ArrayList<>();
        if (!StringUtils.isEmpty(orderType) && "1".equals(orderType)) {
            recordBeanList = responseProDectailBody.getVisitRecords();
        } else {
            recordBeanList = responseProDectailBody.getRecordList();
        }
        final ArrayList<?> recordList = recordBeanList;
        if (recordList != null && recordList.size() > 0) {
            DetailNumberItem item = new DetailNumberItem();
            item.setTitleName("病历：");
            item.setCount(recordList.size() + "");
            item.setType("4");
            items.add(item);
        }
        // A fresh adapter and listener replace any earlier ones on each call, so calling `setData`
        // again rebuilds the grid.
        final DetailNumberAdapter adapter = new DetailNumberAdapter(context, items);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns the tapped cell's type code into a case index; a type outside "1" to "4"
                // leaves -1, which matches no case, so the tap does nothing.
                int itemPositon = -1;
                String type = items.get(position).getType();
                switch (type) {
                    case "1":
                        itemPositon = 0;
                        break;
                    case "2":
                        itemPositon = 1;
                        break;
                    case "3":
                        itemPositon = 2;
                        break;
                    case "4":
                        itemPositon = 3;
                        break;
                }
                switch (itemPositon) {
                    case 0:
                        com.previewlibrary.b_2.a().a(new GlideImageLoader());

                        ArrayList<?> attach = new ArrayList<>();

                        // The attachment list goes through the intent as a Serializable extra, so
                        // its elements must be serializable at runtime.
                        if (attachList != null && attachList.size() > 0) {
                            Intent intent = new Intent(context, ImagePreViewActivity.class);
                            intent.putExtra("attachList", attachList);
                            context.startActivity(intent);
                        }
                        break;
                    case 1:
                        Intent intentQuestion = new Intent(context, QestionListActivity.class);
                        // The questionnaire list reaches `QestionListActivity` through a static
                        // field, not an intent extra; it is assigned before `startActivity` so the
                        // new screen can read it.
                        QestionListActivity.QuestionList = responseProDectailBody.getQuestionList();
                        context.startActivity(intentQuestion);
                        break;
                    case 2:
                        Intent intentDoc = new Intent(context, VisitListActivity.class);
                        // Reports and records open the same `VisitListActivity` and are told apart
                        // by the "type" extra, "3" or "4", which matches the grid type codes.
                        intentDoc.putExtra("recordList", responseProDectailBody.getDocList());
                        intentDoc.putExtra("type", "3");
                        intentDoc.putExtra("furthConsultOrderId", furtherConsultOrderId);
                        context.startActivity(intentDoc);
                        break;
                    case 3:
                        Intent intent = new Intent(context, VisitListActivity.class);
                        // Unlike the report case, this passes the record list captured when the
                        // grid was built, chosen by `orderType`.
                        intent.putExtra("recordList", recordList);
                        intent.putExtra("type", "4");
                        intent.putExtra("furthConsultOrderId", furtherConsultOrderId);
                        context.startActivity(intent);
                        break;
                }
            }
        });
    }
}
