/*
 * Shows a list that arrives in the launching intent under "recordList". The list holds reports
 * (DocIndex) when the "type" extra is "3" and visit records (VisitRecord) otherwise. onCreate
 * reads type before initView, which sets isReport, the title and recyclerView, so initView must
 * run before initData picks and attaches the matching adapter. Tapping a row turns that item into
 * a JSON message with session and consult fields and stores it in PreferenceStore. It then starts
 * an activity resolved by class name, which receives no intent extras.
 */
package com.landatro.mobilemrb.rcloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.adapter.DocListAdapter;
import com.landatro.mobilemrb.rcloud.adapter.VisitListAdapter;
import com.landatro.mobilemrb.rcloud.event.SpUtils;
import com.landatro.mobilemrb.rcloud.model.DocIndex;
import com.landatro.mobilemrb.rcloud.model.VisitRecord;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.RequestParams2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;

import java.util.ArrayList;

public class VisitListActivity extends BaseActivity {

    RecyclerView recyclerView;

    private VisitListAdapter visitListAdapter;
    private DocListAdapter docListAdapter;
    /**
     * Filled only in visit mode; in report mode it stays null.
     */
    private ArrayList<VisitRecord> visitRecords;
    /**
     * Raw "type" extra from the intent; it is null if the caller did not pass one.
     */
    private String type;
    /**
     * Set once in initView and never reset; it decides both the title and which adapter initData
     * attaches.
     */
    private boolean isReport;

    /**
     * Filled only in report mode; clicks read their item from here by position.
     */
    private ArrayList<DocIndex> docList;
    /**
     * toolbar
     */
    ImageView mIvBack;
    View mStatusBar;
    ToolbarHelper mToolbarHelper;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_visit_list);
        mContext = this;
        type = getIntent().getStringExtra("type");
        initView();
        initData();
    }

    public void initView() {
        mToolbarHelper = new ToolbarHelper(this);
        String title;
        // Only the exact string "3" selects report mode; null or any other value gives the record
        // title.
        if (!StringUtils.isEmpty((CharSequence) type) && "3".equals(type)) {
            isReport = true;
            title = "报告";
        } else {
            title = "病历";
        }
        mToolbarHelper.setTitle(title);
        recyclerView = (RecyclerView) findViewById(AppResources.id.recyclerView);
    }

    public void initData() {
        docListAdapter = new DocListAdapter(this, AppResources.layout.item_doc);
        visitListAdapter = new VisitListAdapter(this, AppResources.layout.item_visit);
        if (isReport) {
            // Unchecked cast of the serialized extra; the caller must put an ArrayList of DocIndex
            // under this key in report mode.
            docList = (ArrayList<DocIndex>) getIntent().getSerializableExtra("recordList");
            docListAdapter.setNewData(docList);
            recyclerView.setAdapter(docListAdapter);
        } else {
            visitRecords = (ArrayList<VisitRecord>) getIntent().getSerializableExtra("recordList");
            visitListAdapter.setNewData(visitRecords);
            recyclerView.setAdapter(visitListAdapter);
        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Both adapters get click listeners, but only the one attached to recyclerView can receive
        // clicks. So this handler only runs in visit mode, where visitRecords is set.
        visitListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                // Token and current pid are read fresh on each click, so a value saved after the
                // screen opened is still picked up.
                String TokenId = (String) SpUtils.get(BaseApplication.appContext, "TOKEN", "");

                Class<?> cls;
                try {
                    String pid = (String) SpUtils.get(mContext, "currentPid", "");

                    // The target activity is looked up by name at runtime. If the class is absent,
                    // the exception below is only logged and nothing starts.
                    cls = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
                    VisitRecord model = visitRecords.get(i);
                    // Serializing the bean and parsing it back yields an editable JSONObject
                    // holding its properties, so extra keys can be added next to them.
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(model));

                    // A row with no hospital number of its own falls back to the app-wide value
                    // from AppUtils.getHospitalNo2.
                    if (StringUtils.isEmpty((CharSequence) model.getHospitalNo())) {
                        jsonObject.put("hospitalNo", AppUtils.getHospitalNo2());
                    }

                    jsonObject.put("sourceModule", "2");
                    jsonObject.put("pid", pid);
                    jsonObject.put("objectName", "Mocire:VisitMsg");
                    jsonObject.put("furthConsultOrderId", getIntent().getStringExtra("furthConsultOrderId"));
                    Intent intent = new Intent(mContext, cls);
                    RequestParams2.valueOne = "PatientCounseling_MedicalBrowse";
                    jsonObject.put("tokenStr", TokenId);
                    // The payload goes through the preference store under "consult_message_to_rn"
                    // instead of intent extras. It must be written before startActivity so the
                    // opened screen can read it.
                    PreferenceStore.getInstance().put("consult_message_to_rn", jsonObject.toJSONString());
                    mContext.startActivity(intent);

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
        docListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Class<?> cls;
                String TokenId = (String) SpUtils.get(BaseApplication.appContext, "TOKEN", "");

                try {
                    String pid = (String) SpUtils.get(mContext, "currentPid", "");
                    cls = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");

                    // Here Gson does the serializing and fastjson reparses the string into an
                    // editable object; the rest mirrors the visit handler.
                    String dataString = new Gson().toJson(docList.get(i));
                    JSONObject jsonObject = JSON.parseObject(dataString);
                    if (StringUtils.isEmpty((CharSequence) docList.get(i).getHospitalNo())) {
                        jsonObject.put("hospitalNo", AppUtils.getHospitalNo2());
                    }
                    jsonObject.put("sourceModule", "2");
                    jsonObject.put("pid", pid);
                    // Besides the item fields, this message kind is the only key that differs from
                    // the visit payload ("Mocire:VisitMsg").
                    jsonObject.put("objectName", "Mocire:ReportMsg");
                    jsonObject.put("furthConsultOrderId", getIntent().getStringExtra("furthConsultOrderId"));
                    Intent intent = new Intent(mContext, cls);
                    RequestParams2.valueOne = "PatientCounseling_MedicalBrowse";
                    jsonObject.put("tokenStr", TokenId);
                    PreferenceStore.getInstance().put("consult_message_to_rn", jsonObject.toJSONString());
                    mContext.startActivity(intent);


                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });


    }
}
