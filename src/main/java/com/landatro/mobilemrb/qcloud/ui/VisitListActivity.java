/*
 * Shows a list handed over in the launching Intent under "recordList", either report documents or
 * visit records depending on the "type" extra, and opens a React Native screen when an item is
 * tapped. onCreate reads "type", initView sets the title and isReport from it, and initData then
 * chooses which list and adapter to bind, so initView must run first. Each tap turns the chosen
 * item into a JSON object, adds the routing fields, and writes it to PreferenceStore under
 * "consult_message_to_rn" before starting the activity loaded by class name.
 */
package com.landatro.mobilemrb.qcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.medical.record.app.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.qcloud.adapter.DocListAdapter;
import com.landatro.mobilemrb.qcloud.adapter.VisitListAdapter;
import com.landatro.mobilemrb.rcloud.model.DocIndex;
import com.landatro.mobilemrb.rcloud.model.VisitRecord;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.RequestParams2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;

import java.util.ArrayList;

public class VisitListActivity extends AppCompatActivity {

    private ArrayList<VisitRecord> visitRecords;
    private ArrayList<DocIndex> docList;
    ToolbarHelper mToolbarHelper;
    private String type;
    private boolean isReport;
    private DocListAdapter docListAdapter;
    private VisitListAdapter visitListAdapter;
    private Context mContext;
    RecyclerView recyclerView;
    ImageView mIvBack;
    View mStatusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_list);
        mContext = this;
        // Read before initView because the report-or-record decision depends on it; a missing
        // extra leaves type null, which falls to the visit-record branch.
        type = getIntent().getStringExtra("type");
        initView();
        initData();
    }

    public void initView() {
        mToolbarHelper = new ToolbarHelper(this);
        String toobarName;
        // Only the exact string "3" selects report mode; null, "4" or any other value shows
        // records under the 病历 title with isReport left false.
        if (!StringUtils.isEmpty((CharSequence) type) && "3".equals(type)) {
            toobarName = "报告";
            isReport = true;
        } else {
            toobarName = "病历";
        }

        mToolbarHelper.setTitle(toobarName);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

    }

    public void initData() {
        // Both adapters are always built and both get click listeners below, even though only one
        // is attached, so the listener setup never meets a null adapter.
        docListAdapter = new DocListAdapter(VisitListActivity.this, R.layout.item_doc);
        visitListAdapter = new VisitListAdapter(VisitListActivity.this, R.layout.item_visit);

        if (isReport) {
            // Unchecked cast of whatever the sender put under "recordList"; the click listener
            // later indexes this same docList field by position.
            docList = (ArrayList<DocIndex>) getIntent().getSerializableExtra("recordList");
            docListAdapter.setNewData(docList);
            recyclerView.setAdapter(docListAdapter);
        } else {
            visitRecords = (ArrayList<VisitRecord>) getIntent().getSerializableExtra("recordList");
            visitListAdapter.setNewData(visitRecords);
            recyclerView.setAdapter(visitListAdapter);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(VisitListActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        //预览病历
        visitListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                String tokenStr = PreferenceStore.getInstance().getString("TOKEN");
                try {
                    String pid = PreferenceStore.getInstance().getString("currentPid");
                    // Loaded by name rather than referenced directly; if the class cannot be found
                    // the exception is only printed and the tap does nothing.
                    Class<?> clazz = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                    // Position i indexes visitRecords directly, so the adapter must keep showing
                    // the same list set in initData for positions to line up.
                    VisitRecord visitRecord = visitRecords.get(i);
                    // Round-trips the record through fastjson to get a mutable JSONObject holding
                    // its fields, onto which the extra keys below are added.
                    String infoPacketString = JSON.toJSONString(visitRecord);
                    JSONObject jsondate = JSON.parseObject(infoPacketString);
                    //如果医院号是空的则取默认的，如果不为空则取自己的
                    if (StringUtils.isEmpty((CharSequence) visitRecord.getHospitalNo())) {
                        jsondate.put("hospitalNo", AppUtils.getHospitalNo2());
                    }
                    jsondate.put("sourceModule", "2");
                    jsondate.put("pid", pid);
                    jsondate.put("objectName", "Mocire:VisitMsg");
                    //拿到会诊单号
                    Intent intent = getIntent();
                    String furthConsultOrderId = intent.getStringExtra("furthConsultOrderId");
                    jsondate.put("furthConsultOrderId", furthConsultOrderId);
                    Intent intent1 = new Intent(mContext, clazz);
                    // Static field set as a side value before the launch, alongside the stored
                    // payload.
                    RequestParams2.valueOne = "PatientCounseling_MedicalBrowse";
                    jsondate.put("tokenStr", tokenStr);
                    // The payload goes through PreferenceStore rather than intent1's extras, so it
                    // has to be written before startActivity below.
                    PreferenceStore.getInstance().put("consult_message_to_rn", jsondate.toJSONString());
                    mContext.startActivity(intent1);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });

        //预览报告
        docListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                String tokenStr = PreferenceStore.getInstance().getString("TOKEN");
                try {
                    String pid = PreferenceStore.getInstance().getString("currentPid");
                    Class<?> clazz = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");

                    Gson g = new Gson();
                    // Reports are serialized with Gson and then parsed with fastjson, unlike the
                    // visit path, which uses fastjson both ways.
                    String str = g.toJson(docList.get(i));
                    JSONObject jsondate = JSON.parseObject(str);
                    //如果医院号是空的则取默认的，如果不为空则取自己的
                    if (StringUtils.isEmpty((CharSequence) docList.get(i).getHospitalNo())) {
                        jsondate.put("hospitalNo", AppUtils.getHospitalNo2());
                    }
                    jsondate.put("sourceModule", "2");
                    jsondate.put("pid", pid);
                    // Differs from the visit path only in this objectName and in how the item is
                    // serialized; the other added keys are the same.
                    jsondate.put("objectName", "Mocire:ReportMsg");
                    //拿到会诊单号
                    Intent intent = getIntent();
                    String furthConsultOrderId = intent.getStringExtra("furthConsultOrderId");
                    jsondate.put("furthConsultOrderId", furthConsultOrderId);
                    Intent intent1 = new Intent(mContext, clazz);
                    RequestParams2.valueOne = "PatientCounseling_MedicalBrowse";
                    jsondate.put("tokenStr", tokenStr);
                    PreferenceStore.getInstance().put("consult_message_to_rn", jsondate.toJSONString());
                    mContext.startActivity(intent1);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }


            }
        });

    }

}
