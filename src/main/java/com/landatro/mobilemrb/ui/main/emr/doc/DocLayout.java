/*
 * Shows a patient's visit records as a pull-to-refresh, paged list, with an optional header of
 * per-visit-type counts. loadData asks the inherited presenter for the counts and the first page,
 * and results come back through showStatistics and setPageData. Paging state (pageIndex,
 * pageCount, itemCount), filterParams, adapter and presenter are shared with BaseBusinessLayout.
 * Tapping a row stores the record as JSON in static ReactNativeActivity fields before opening a
 * page, so the opened page reads what was set just before.
 */
package com.landatro.mobilemrb.ui.main.emr.doc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.main.emr.BaseBusinessLayout;
import com.landatro.mociremrb.bean.PageInfoOfVisitRecord;
import com.landatro.mociremrb.bean.StatisticVisitType;
import com.landatro.mociremrb.bean.VisitRecord;
import com.landatro.mociremrb.common.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.gson.Gson;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文档界面
 */
public class DocLayout extends BaseBusinessLayout {

    @BindView(R.id.srl_doc)
    SwipeRefreshLayout mSrlDoc;
    @BindView(R.id.rcv_doc)
    RecyclerView mRcvDoc;

    public DocLayout(Context context) {
        this(context, null);
    }

    public DocLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView uses mSrlDoc and mRcvDoc, so the super constructor must already have set these
     * fields, or the call fails with a NullPointerException.
     */
    public DocLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mSrlDoc.setColorSchemeColors(ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.colorPrimary));
        mRcvDoc.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DocAdapter(R.layout.item_emr_doc_viewport, getContext());
        // The header is added only when not "chaoyang", the same condition under which loadData
        // requests statistics, so setHeaderCount only runs when a header exists.
        if (!BusinessUtil.isHospital("chaoyang")){
            adapter.addHeaderView(createHeaderView(inflater));
        }
        mRcvDoc.setAdapter(adapter);
        //数据项点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //保存当前就诊人
                AppUtils.saveCurrentPatient(patientId, patient.getName());
                VisitRecord record = (VisitRecord) adapter.getItem(position);
                // This static field must be set before any of the branches below open the next
                // page.
                ReactNativeActivity.VISITE_DIC = new Gson().toJson(record);
                //如果visitType=2说明是体检
                if ("2".equals(record.getVisitType())) {
                    // Only visitType "2" takes this branch, and the hospital check then picks one
                    // of three destinations; every other type goes to Med_VisitRecord.
                    if (BusinessUtil.isHospital("chaoyang")) {
                       BusinessManager.getInstance().openVisitRecord(getContext(),record);
                    } else if(BusinessUtil.isHospital("bj_yyel")){
                        ReactNativeActivity.IS_FS_PHYSICAL = "1";
                        Map<String,Object> padmMap = new HashMap<>();
                        padmMap.put("patientId", record.getPatientId());
                        padmMap.put("visitId", record.getVisitId());
                        padmMap.put("visitType", "2");
                        padmMap.put("hospitalNo", record.getHospitalNo());
                        padmMap.put("patientName", patient.getName());
                        // The map is serialized so that the Scan_reports page receives the patient
                        // and visit identifiers through the static field.
                        ReactNativeActivity.PARMAS_DIC = new Gson().toJson(padmMap);
                        BusinessUtil.turn2RN(context, "Scan_reports");
                    } else {
                        ReactNativeActivity.PHYSICAL_ISHOMEPAGE = "1";
                        BusinessUtil.turn2RN(context, "PhysicalExam");
                    }
                } else {
                    //RN页查看电子病历
                    BusinessUtil.turn2RN(context, "Med_VisitRecord");
                }
            }
        });
        //刷新
        mSrlDoc.setOnRefreshListener(refreshListener);
        //加载更多
        adapter.setOnLoadMoreListener(loadMoreListener, mRcvDoc);
    }

    @Override
    public void loadMore() {
        presenter.loadVisitRecords(getVisitRecordParams());
    }

    private View createHeaderView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.header_emr_doc_viewport, ((ViewGroup) mRcvDoc.getParent()), false);
    }

    /**
     * Only the visit types "0" to "3" update a header count; any other type is ignored. A type
     * missing from the list keeps whatever count the header already shows.
     */
    public void showStatistics(List<StatisticVisitType> types) {
        for (StatisticVisitType type : types) {
            switch (type.getVisitType()) {
                case "0":
                    //门诊
                    setHeaderCount(R.id.tv_clinic_count, type.getCount());
                    break;
                case "1":
                    //住院
                    setHeaderCount(R.id.tv_in_hos_count, type.getCount());
                    break;
                case "2":
                    //体检
                    setHeaderCount(R.id.tv_examination_count, type.getCount());
                    break;
                case "3":
                    //急诊
                    setHeaderCount(R.id.tv_emergency_count, type.getCount());
                    break;
            }
        }
    }

    /**
     * The cast assumes pageData is a PageInfoOfVisitRecord; any other type throws a
     * ClassCastException.
     */
    public <T> void setPageData(T pageData) {
        //处理加载完毕后的操作
        enableLoadMore();
        PageInfoOfVisitRecord infoOfVisitRecord = (PageInfoOfVisitRecord) pageData;
        List<VisitRecord> data = infoOfVisitRecord.getList();
        pageCount = infoOfVisitRecord.getPages();
        itemCount = infoOfVisitRecord.getTotal();

        // The first page replaces the list, which discards old rows after a refresh or filter
        // change; later pages are appended.
        if (isFirstPage()) {
            adapter.setNewData(data);
            refreshEnabled = false;
        } else {
            adapter.addData(data);
        }

        // The 20 matches pageSize in getVisitRecordParams. If the first page returns 7 records, 7
        // < 20, so paging ends with the end footer hidden (loadMoreEnd(true)); otherwise the
        // footer shows the end state once the last page is reached.
        if (isFirstPage() && adapter.getData().size() < 20) {
            adapter.loadMoreEnd(true);
        } else if (isLastPage()) {
            //完成加载
            adapter.loadMoreEnd(false);
        } else {
            //重置加载更多
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void clearData() {
        // Posting the call lets the spinner start after the view is laid out; enableLoadMore stops
        // it when data arrives.
        mSrlDoc.post(new Runnable() {
            @Override
            public void run() {
                mSrlDoc.setRefreshing(true);
            }
        });
    }


    @Override
    public void enableLoadMore() {
        super.enableLoadMore();
        // Stops the refresh spinner started in clearData.
        mSrlDoc.setRefreshing(false);
    }

    @Override
    public void onLoadMoreFail() {
        super.onLoadMoreFail();
    }

    @Override
    public void loadData() {
        // Statistics are requested only when the header exists, and records are requested in every
        // case.
        if (!BusinessUtil.isHospital("chaoyang")){
            presenter.loadVisitTypeStatistic(getStatisticVisitTypeParams());
            }
        presenter.loadVisitRecords(getVisitRecordParams());
    }

    private void setHeaderCount(int headerId, int count) {
        ((TextView) adapter.getHeaderLayout().findViewById(headerId)).setText(String.valueOf(count));
    }

    private Map<String, Object> getStatisticVisitTypeParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1");//接口名称
        params.put("userId", emrType);
        params.put("pid", patientId);
        if (filterParams != null) {
            // Filter entries are added last, so they overwrite keys of the same name set above.
            params.putAll(filterParams);
        }
        return params;
    }

    private Map<String, Object> getVisitRecordParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1");//接口名称
        params.put("pageNum", pageIndex);
        params.put("pageSize", 20);
        params.put("pid", patientId);
        params.put("userId", emrType);
        params.put("dataSource", 1);
        // The putAll comes after the defaults, so a filter key such as pageNum or pageSize would
        // replace the paging value and break the 20-row check in setPageData.
        if (filterParams != null) {
            params.putAll(filterParams);
        }
        return params;
    }

    @Override
    protected int getViewportLayout() {
        return R.layout.fragment_emr_doc_viewport;
    }
}
