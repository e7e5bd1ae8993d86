/*
 * Shows a category list beside a pull-to-refresh detail list of date-grouped documents, and opens
 * a React Native screen when an entry is tapped. Choosing a category in ClassifyAdapter stores it
 * through setFilter and calls refresh. loadData and loadMore then ask the presenter for a page,
 * using fixed report type and class values plus filterParams. Unlike ClassifyLayout, initView
 * starts no request, so nothing loads until a category is chosen or the list is refreshed. A tap
 * writes query and list data into static fields of ReactNativeActivity before navigating.
 */
package com.landatro.mobilemrb.ui.main.medication.classify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.main.emr.BaseBusinessLayout;
import com.landatro.mobilemrb.ui.main.medication.classify.adapter.ClassifyAdapter;
import com.landatro.mobilemrb.ui.main.medication.classify.adapter.ClassifyDetailAdapter2;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mociremrb.bean.DocIndex;
import com.landatro.mociremrb.bean.DocIndexByDate;
import com.landatro.mociremrb.common.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.gson.Gson;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClassifyLayoutForSingle extends BaseBusinessLayout {
    private String reportType, reportClass;
    /**
     * Adapter for the category list, which clearAdapter empties along with the detail list.
     */
    private ClassifyAdapter classifyAdapter;

    public ClassifyLayoutForSingle(Context context) {
        this(context, null);
    }

    public ClassifyLayoutForSingle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView uses the bound views right away, so they must already be bound when this
     * constructor calls it after super.
     */
    public ClassifyLayoutForSingle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @BindView(R.id.srl_classify)
    SwipeRefreshLayout mSrlClassify;
    @BindView(R.id.rcv_classify)
    RecyclerView mRcvClassify;
    @BindView(R.id.rcv_detail)
    RecyclerView mRcvDetail;

    @Override
    protected void initView(Context context) {
        mSrlClassify.setColorSchemeColors(ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.colorPrimary));
        ArrayList<MultiItemEntity> list = new ArrayList<>();

        // The category list starts empty, and its adapter is built on this list before any data
        // arrives.
        classifyAdapter = new ClassifyAdapter(list);
        LinearLayoutManager layoutManagerClassify = new LinearLayoutManager(getContext());
        mRcvClassify.setAdapter(classifyAdapter);
        mRcvClassify.setLayoutManager(layoutManagerClassify);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRcvDetail.setLayoutManager(layoutManager);
        mRcvDetail.addItemDecoration(CommItemDecoration.createVertical(getContext(), ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.translate)
                , ResourceUtils.getDimensionPixelSize(com.tencent.qcloud.tim.uikit.R.dimen.margin_34pt)));
        adapter = new ClassifyDetailAdapter2(R.layout.item_emr_classify_detail, getContext());
        mRcvDetail.setAdapter(adapter);
        // A selection replaces both filter values and restarts paging through refresh.
        classifyAdapter.setOnItemSelectListener(new ClassifyAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(String reportType, String reportClass) {
                setFilter(reportType, reportClass);
                refresh();
            }
        });
        ((ClassifyDetailAdapter2) adapter).setOnDateItemClickListener(new ClassifyDetailAdapter2.OnDateItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onDocIndexItemClick(context, adapter, position);
            }
        });
        mSrlClassify.setOnRefreshListener(refreshListener);
        adapter.setOnLoadMoreListener(loadMoreListener, mRcvDetail);
    }

    @Override
    public void loadData() {
        // loadData and loadMore send the same request; only the inherited pageIndex tells the
        // pages apart.
        presenter.loadDocIndex(buildDocIndexParams(reportType, reportClass));
    }

    @Override
    public void clearAdapter() {
        // The null check guards the category adapter; when it exists, the category list is emptied
        // before the base clear runs.
        if (classifyAdapter != null) {
            classifyAdapter.setNewData(null);
        }
        super.clearAdapter();
        refreshEnabled = true;
    }

    @Override
    public void loadMore() {
        presenter.loadDocIndex(buildDocIndexParams(reportType, reportClass));
    }

    @Override
    public void clearData() {
        // Posting defers setRefreshing to the view's message queue instead of running it during
        // this call.
        mSrlClassify.post(new Runnable() {
            @Override
            public void run() {
                mSrlClassify.setRefreshing(true);
            }
        });
    }

    @Override
    public void enableLoadMore() {
        super.enableLoadMore();
        mSrlClassify.setRefreshing(false);
    }

    @Override
    public void onLoadMoreFail() {
        // Read before the super call, so the first-page decision uses the paging state from the
        // moment of failure.
        boolean firstPage = isFirstPage();
        super.onLoadMoreFail();
        // A failed first page clears the detail list. A failed load-more keeps the pages already
        // loaded.
        if (firstPage) {
            adapter.setNewData(null);
        }
    }

    /**
     * Lets a host show or hide the category list with a View visibility constant, while the detail
     * list stays as it is.
     */
    public void setRcvClassifyVisibility(int visibility) {
        mRcvClassify.setVisibility(visibility);
    }

    private void onDocIndexItemClick(Context context, BaseQuickAdapter adapter, int position) {
        // The patient is saved before any branch, so the early return still records it.
        AppUtils.saveCurrentPatient(patientId, patient.getName());
        DocIndex docIndex = (DocIndex) adapter.getItem(position);
        // 体检报告
        if (docIndex.getReportType().equals("7")) {
            // Only the "chaoyang" check exists here; every other hospital opens the exam screen
            // with the DocIndex as JSON.
            if (BusinessUtil.isHospital("chaoyang")) {
                BusinessManager.getInstance().openReport(getContext(), docIndex, patient.getName());
                return;
            }
            ReactNativeActivity.VISITE_DIC = new Gson().toJson(docIndex);
            ReactNativeActivity.PHYSICAL_ISHOMEPAGE = "0";
            BusinessUtil.turn2RN(context, "PhysicalExam");
        } else {
            // The query sent along uses the list query's shape, but it starts at page 1.
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("app", "02110005_1");
            map.put("pageNum", 1); //页码，从1开始。 是
            map.put("pageSize", 20);//每页几条数据
            map.put("pid", patientId);//患者ID
            List<String> listType = new ArrayList<>();
            // Carries the same "6" used for the list.
            listType.add("6");
            map.put("reportTypes", listType);//list 报告大类参数
            map.put("userId", emrType);//用户id

            // filterParams are copied last, so a key such as pageNum there overrides the value set
            // above.
            if (filterParams != null && filterParams.size() != 0) {
                Iterator<String> iterator = filterParams.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map.put(key, filterParams.get(key));
                }
            }

            ReactNativeActivity.PARMAS_DIC = gson.toJson(map);
            // Groups are flattened in display order. With groups of 2 and 3 entries, the second
            // entry of the second group gets index 3.
            List<DocIndex> docIndexList = new ArrayList<>();
            List<DocIndexByDate> list = this.adapter.getData();
            for (DocIndexByDate docIndexByDate : list) {
                docIndexList.addAll(docIndexByDate.getDocIndexList());
            }
            ReactNativeActivity.SICK_MODEL_ARRAY = gson.toJson(docIndexList);
            // 点击的索引
            if (docIndexList.contains(docIndex)) {
                int index = docIndexList.indexOf(docIndex);
                ReactNativeActivity.CURRENT_INDEX = index;
            }

            // DATA_COUNT is the inherited itemCount, not the number of entries serialized above.
            ReactNativeActivity.DATA_COUNT = itemCount;
            BusinessUtil.turn2RN(context, "Scan_reports");
        }
    }



    private void setFilter(String type, String reportClass) {
        reportType = type;
        this.reportClass = reportClass;
    }

    /**
     * Base query for page 1 with only the fixed keys: no reportTypes, no reportClass and no
     * filterParams.
     */
    private Map<String, Object> getReportTypeParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("app", "02110005_1");
        map.put("pageNum", 1); //页码，从1开始。 是
        map.put("pageSize", 20);//每页几条数据
        map.put("pid", patientId);//患者ID
        map.put("userId", emrType);//用户ID
        map.put("dataSource", 1);
        return map;
    }

    /**
     * Always requests the one-element type list "6" with a fixed reportClass. filterParams are
     * merged last, so a reportClass or pageNum key there replaces the value set here.
     */
    private Map<String, Object> buildDocIndexParams(String type, String reportClass) {
        Map<String, Object> map = new HashMap<>();
        map.put("app", "02110005_1");
        map.put("pageNum", pageIndex); //页码，从1开始。 是
        map.put("pageSize", 20);//每页几条数据
        map.put("pid", patientId);//患者ID
        map.put("userId", emrType);//用户ID
        map.put("dataSource", 1);

        List<String> types = new ArrayList<>();
        types.add("6");
        map.put("reportTypes", types);
        map.put("reportClass", "健康处方");
        if (filterParams != null) {
            map.putAll(filterParams);
        }
        return map;
    }

    @Override
    protected int getViewportLayout() {
        return R.layout.fragment_emr_classify_viewport_for_single;
    }
}
