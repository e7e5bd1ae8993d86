/*
 * Shows one patient's documents in a pull-to-refresh list whose rows are date groups of DocIndex
 * entries, and opens a React Native screen when an entry is tapped. initView wires the list, sets
 * the type filter and calls refresh. The inherited paging then calls loadFirstPage or
 * loadNextPage, which ask the presenter for a page. showDocIndex groups each page by date and,
 * depending on isFirstPage, either replaces or extends the adapter data. A tap writes query and
 * list data into static fields of ReactNativeActivity before navigating, and paging state, patient
 * fields and filterParams come from BaseBusinessLayout.
 */
package com.landatro.mobilemrb.ui.main.medication.classify;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.main.medication.BaseBusinessLayout;
import com.landatro.mobilemrb.ui.main.medication.classify.adapter.ClassifyDetailAdapter;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mociremrb.bean.DocIndex;
import com.landatro.mociremrb.bean.DocIndexByDate;
import com.landatro.mociremrb.bean.PageInfoOfDocIndex;
import com.landatro.mociremrb.common.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.gson.Gson;
import com.zhuxing.baseframe.utils.ProgressUtils;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClassifyLayout extends BaseBusinessLayout {
    /**
     * reportType gates loadNextPage and is sent as the report type when a non-exam entry is
     * tapped.
     */
    private String reportType, reportClass;

    public ClassifyLayout(Context context) {
        this(context, null);
    }

    public ClassifyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView uses the bound views right away, so they must already be bound when this
     * constructor calls it after super.
     */
    public ClassifyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @BindView(R.id.srl_classify)
    SwipeRefreshLayout mSrlClassify;
    @BindView(R.id.rcv_detail)
    RecyclerView mRcvDetail;

    @Override
    protected void initView(Context context) {
        mSrlClassify.setColorSchemeColors(ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.colorPrimary));
        new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRcvDetail.setLayoutManager(layoutManager);
        mRcvDetail.addItemDecoration(CommItemDecoration.createVertical(getContext(), ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.translate)
                , ResourceUtils.getDimensionPixelSize(com.tencent.qcloud.tim.uikit.R.dimen.margin_34pt)));
        adapter = new ClassifyDetailAdapter(R.layout.item_emr_classify_detail, getContext());
        mRcvDetail.setAdapter(adapter);
        // The filter is set before refresh so that reportType is non-empty once paging starts;
        // loadNextPage sends nothing while it is empty.
        setFilter("5",null);
        refresh();
        ((ClassifyDetailAdapter) adapter).setOnDateItemClickListener(new ClassifyDetailAdapter.OnDateItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onDocIndexItemClick(context, adapter, position);
            }
        });
        mSrlClassify.setOnRefreshListener(refreshListener);
        // Pull-to-refresh and load-more both use the listeners inherited from BaseBusinessLayout.
        adapter.setOnLoadMoreListener(loadMoreListener, mRcvDetail);
    }

    /**
     * Builds one group per distinct formatted date on this page. Entries with an empty date share
     * one group with no date.
     */
    public void showDocIndex(PageInfoOfDocIndex data) {
        // enableLoadMore also stops the refresh spinner, so a finished page clears the pull
        // indicator before the list is rebuilt.
        enableLoadMore();
        List<DocIndex> list = data.getList();
        // Each page replaces pageCount and itemCount with its own totals; itemCount later becomes
        // the DATA_COUNT sent with a tap.
        pageCount = data.getPages();
        itemCount = data.getTotal();
        // Distinct keys are collected first, and the page is then scanned once per key. For
        // entries dated A, A, B plus one without a date, this gives three keys and groups of 2, 1
        // and 1.
        Set<String> set = new HashSet<>();
        for (DocIndex item : list) {
            if (!TextUtils.isEmpty(item.getReportDateTime())) {
                set.add(ProgressUtils.formatDate(item.getReportDateTime()));
            } else {
                set.add("");
            }
        }
        List<DocIndexByDate> listByDate = new ArrayList<>(set.size());
        for (String date : set) {
            DocIndexByDate docIndexByDate = new DocIndexByDate();
            docIndexByDate.setReportDateTime(date);
            List<DocIndex> docIndices = new ArrayList<>();
            for (DocIndex docIndex : list) {
                if (ProgressUtils.formatDate(docIndex.getReportDateTime()).equals(date)) {
                    docIndices.add(docIndex);
                }
            }
            docIndexByDate.setDocIndexList(docIndices);
            listByDate.add(docIndexByDate);
        }
        // The HashSet has no order, so the sort alone decides group order: a group goes after
        // another when isAfter reports that its date is later.
        Collections.sort(listByDate, new DateComparator());
        // Grouping happens per page, so a date whose entries span two pages shows up as two
        // groups, the second appended after the first page's groups.
        if (isFirstPage()) {
            adapter.setNewData(listByDate);
        } else {
            adapter.addData(listByDate);
        }
        finishLoadMore();
    }

    @Override
    public void loadFirstPage() {
        presenter.loadDocIndex(buildDocIndexParams(reportType, reportClass));
    }

    @Override
    public void clearAdapterData() {
        super.clearAdapterData();
        forceFilter = true;
    }

    @Override
    public void loadNextPage() {
        // Next pages are requested only while a report type is set; with none set, no request is
        // sent.
        if(!TextUtils.isEmpty(reportType)){
            presenter.loadDocIndex(buildDocIndexParams(reportType, reportClass));
        }
    }

    @Override
    public void resetData() {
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
    public void onLoadMoreFailed() {
        // Read before the super call, so the first-page decision uses the paging state from the
        // moment of failure, before the base class handles it.
        boolean firstPage = isFirstPage();
        super.onLoadMoreFailed();
        // A failed first page clears the list. Later failures keep the groups already loaded.
        if (firstPage) {
            adapter.setNewData(null);
        }
    }

    private void onDocIndexItemClick(Context context, BaseQuickAdapter adapter, int position) {
        // The patient is saved before any branch, so every path records it, including the early
        // returns.
        AppUtils.saveCurrentPatient(patientId, patient.getName());
        // position indexes the adapter handed to the listener, and that adapter's items must be
        // DocIndex for the cast to succeed.
        DocIndex docIndex = (DocIndex) adapter.getItem(position);
        // 体检报告
        if (docIndex.getReportType().equals("7")) {
            // The hospital checks run in order and each match returns, so only the first matching
            // route is taken.
            if (BusinessUtil.isHospital("chaoyang")) {
                BusinessManager.getInstance().openReport(getContext(), docIndex, patient.getName());
                return;
            }
            if (BusinessUtil.isHospital("bj_yyel")) {
                ReactNativeActivity.IS_FS_PHYSICAL = "1";
                Map<String, Object> map = new HashMap<>();
                map.put("patientId", docIndex.getPatientId());
                map.put("visitId", docIndex.getVisitId());
                map.put("visitType", "2");
                map.put("hospitalNo", docIndex.getHospitalNo());
                map.put("patientName", patient.getName());
                ReactNativeActivity.PARMAS_DIC = new Gson().toJson(map);
                BusinessUtil.turn2RN(context, "Scan_reports");
                return;
            }
            // Any other hospital passes the whole DocIndex as JSON and opens the exam screen with
            // the home-page flag set to "0".
            ReactNativeActivity.VISITE_DIC = new Gson().toJson(docIndex);
            ReactNativeActivity.PHYSICAL_ISHOMEPAGE = "0";
            BusinessUtil.turn2RN(context, "PhysicalExam");
        } else {
            // The query sent along uses the same shape as the list query, but it starts at page 1
            // and carries the current reportType.
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            map.put("app", "02110005_1");
            map.put("pageNum", 1); //页码，从1开始。 是
            map.put("pageSize", 20);//每页几条数据
            map.put("pid", patientId);//患者ID
            List<String> listType = new ArrayList<>();
            listType.add(reportType);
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
            // Groups are flattened in display order, so the index follows reading order. With
            // groups of 2 and 3 entries, the second entry of the second group gets index 3.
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

            // DATA_COUNT is the server total from the last loaded page, not the number of entries
            // serialized above.
            ReactNativeActivity.DATA_COUNT = itemCount;
            BusinessUtil.turn2RN(context, "Scan_reports");
        }
    }



    private void setFilter(String type, String reportClass) {
        reportType = type;
        this.reportClass = reportClass;
    }

    /**
     * reportTypes is always the one-element list holding "5", and pageNum comes from the inherited
     * pageIndex. filterParams are merged last, so they can override any key set here.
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
        types.add("5");
        map.put("reportTypes", types);
        if (filterParams != null) {
            map.putAll(filterParams);
        }
        return map;
    }

    /**
     * Orders groups by isAfter: compare returns 1 when date1 is after date2 and -1 otherwise.
     */
    static class DateComparator implements Comparator<DocIndexByDate> {

        @Override
        public int compare(DocIndexByDate date1, DocIndexByDate date2) {
            return compareDates(date1, date2);
        }

        public int compareDates(DocIndexByDate date1, DocIndexByDate date2) {
            return ProgressUtils.isAfter(date1.getReportDateTime(), date2.getReportDateTime()) ? 1 : -1;
        }
    }

    @Override
    protected int getViewportLayout() {
        return R.layout.fragment_medstr_classify_viewport;
    }
}
