/*
 * Shows a patient's documents in two lists: report categories with their sub-classes on one side,
 * and the documents of the chosen class grouped by date on the other. loadData requests categories
 * through the inherited presenter while none are loaded. updateReportTypes fills the category list
 * and, while refreshEnabled is set, selects the first type and class and calls refresh. After
 * that, loadData and loadMore fetch document pages through buildDocIndexParams, using the
 * reportType and reportClass fields, and updateDocIndexList groups each page by date and sorts it.
 * Picking a category or pulling to refresh changes that state. Tapping a document passes the
 * current query and the loaded documents to a React Native screen through static fields of
 * ReactNativeActivity.
 */
package com.landatro.mobilemrb.ui.main.emr.classify;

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
import com.landatro.mobilemrb.ui.main.emr.BaseBusinessLayout;
import com.landatro.mobilemrb.ui.main.emr.classify.adapter.ClassifyAdapter;
import com.landatro.mobilemrb.ui.main.emr.classify.adapter.ClassifyDetailAdapter;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mociremrb.bean.DocIndex;
import com.landatro.mociremrb.bean.DocIndexByDate;
import com.landatro.mociremrb.bean.PageInfoOfDocIndex;
import com.landatro.mociremrb.bean.ReportClass;
import com.landatro.mociremrb.bean.ReportType;
import com.landatro.mociremrb.common.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.gson.Gson;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ProgressUtils;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * presenter, adapter, patient, patientId, emrType, filterParams, pageIndex, pageCount, itemCount
 * and refreshEnabled are inherited from BaseBusinessLayout and shared by the methods below.
 */
public class ClassifyLayout extends BaseBusinessLayout {

    @BindView(R.id.srl_classify)
    SwipeRefreshLayout mSrlClassify;
    @BindView(R.id.rcv_classify)
    RecyclerView mRcvClassify;
    @BindView(R.id.rcv_detail)
    RecyclerView mRcvDetail;

    private ClassifyAdapter classifyAdapter;

    // 分类和分类细则
    private String reportType;
    /**
     * reportType gates document loading: loadData and loadMore send no document query while it is
     * empty. reportClass may be null and is then left out of the query.
     */
    private String reportClass;

    public ClassifyLayout(Context context) {
        this(context, null);
    }

    public ClassifyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. initView dereferences the bound views, so they must already be
     * bound when the base constructor returns.
     */
    public ClassifyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected int getViewportLayout() {
        return R.layout.fragment_emr_classify_viewport;
    }

    /**
     * The category adapter starts with an empty list. The detail list keeps its
     * ClassifyDetailAdapter in the inherited adapter field, which onDocIndexItemClick and
     * updateDocIndexList later read.
     */
    @Override
    protected void initView(Context context) {
        mSrlClassify.setColorSchemeColors(ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.colorPrimary));
        List<MultiItemEntity> data = new ArrayList<>();
        classifyAdapter = new ClassifyAdapter(data);
        LinearLayoutManager classifyManager = new LinearLayoutManager(getContext());
        mRcvClassify.setAdapter(classifyAdapter);
        mRcvClassify.setLayoutManager(classifyManager);

        LinearLayoutManager recordManager = new LinearLayoutManager(getContext());
        mRcvDetail.setLayoutManager(recordManager);
        mRcvDetail.addItemDecoration(CommItemDecoration.createVertical(getContext(), ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.translate), ResourceUtils.getDimensionPixelSize(com.tencent.qcloud.tim.uikit.R.dimen.margin_34pt)));
        adapter = new ClassifyDetailAdapter(R.layout.item_emr_classify_detail, getContext());
        mRcvDetail.setAdapter(adapter);

        classifyAdapter.setOnItemSelectListener(new ClassifyAdapter.ItemSelectListener() {
            @Override
            public void onItemSelect(String rType, String rClass) {
                // A new selection replaces the filter without clearing the categories, so the next
                // loadData takes its document branch for the new type and class.
                setReportFilter(rType, rClass);
                refresh();
            }
        });

        ((ClassifyDetailAdapter) adapter).setOnDateItemClickListener(new ClassifyDetailAdapter.DateItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onDocIndexItemClick(context, adapter, position);
            }
        });


        mSrlClassify.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first empties the category list and sets refreshEnabled. The next
                // loadData then refetches categories, and updateReportTypes selects the first one
                // again.
                clearAdapter();
                refresh();
            }
        });

        adapter.setOnLoadMoreListener(loadMoreListener, mRcvDetail);
    }

    /**
     * 全文档列表项点击
     *
     * @param context
     * @param adapter
     * @param position
     */
    private void onDocIndexItemClick(Context context, BaseQuickAdapter adapter, int position) {

        // The current patient is saved before branching, so both kinds of target screen start with
        // it stored.
        AppUtils.saveCurrentPatient(patientId, patient.getName());
        DocIndex docIndex = (DocIndex) adapter.getItem(position);
        // Report type "7" outside the isHospital("shijitan") check opens one of three screens
        // chosen by isHospital. Every other document opens the Scan_reports screen together with
        // the whole loaded list.
        if (docIndex.getReportType().equals("7") && !BusinessUtil.isHospital("shijitan")) {

            if (BusinessUtil.isHospital("chaoyang")){
                BusinessManager.getInstance().openReport(getContext(), docIndex, patient.getName());
            } else if (BusinessUtil.isHospital("bj_yyel")) {
                //传参
                ReactNativeActivity.IS_FS_PHYSICAL = "1";
                Map<String, Object> rnMap = new HashMap<>();
                rnMap.put("patientId", docIndex.getPatientId());
                rnMap.put("visitId", docIndex.getVisitId());
                rnMap.put("visitType", "2");
                rnMap.put("hospitalNo", docIndex.getHospitalNo());
                rnMap.put("patientName", patient.getName());
                // The RN screen takes its input from static fields of ReactNativeActivity, so each
                // one is set before turn2RN starts it.
                ReactNativeActivity.PARMAS_DIC = new Gson().toJson(rnMap);
                BusinessUtil.turn2RN(context, "Scan_reports");
            } else {
                //传参
                ReactNativeActivity.VISITE_DIC = new Gson().toJson(docIndex);
                ReactNativeActivity.PHYSICAL_ISHOMEPAGE = "0";
                BusinessUtil.turn2RN(context, "PhysicalExam");
            }

        } else {
            Gson gson = new Gson();
            //传参
            Map<String, Object> filterItems = new HashMap<>();
            filterItems.put("app", "02110005_1");
            // pageNum is fixed at 1 with size 20, whatever page the list has reached, so the
            // screen gets the parameters of a fresh first-page query.
            filterItems.put("pageNum", 1);
            filterItems.put("pageSize", 20);
            filterItems.put("pid", patientId);
            List<String> reportTypes = new ArrayList<>();
            reportTypes.add(reportType);
            filterItems.put("reportTypes", reportTypes);
            if (!TextUtils.isEmpty(reportClass)) {
                filterItems.put("reportClass", reportClass);
            }
            filterItems.put("dataSource", 1);
            String cloudImage = PreferenceStore.getInstance().getString("CloudImage");
            if (!TextUtils.isEmpty(cloudImage) && cloudImage.equals("1")) {
                filterItems.put("cloudImageFlag", "1");
            }
            // This map carries the same type, class, dataSource and cloudImageFlag as the list query.
            filterItems.put("userId", emrType);
            //注意这里放入过滤条件
            if (filterParams != null && filterParams.size() != 0) {
                for (String key : filterParams.keySet()) {
                    filterItems.put(key, filterParams.get(key));
                }
            }
            ReactNativeActivity.PARMAS_DIC = gson.toJson(filterItems);

            // All loaded date groups are flattened in display order. For example, groups of 2 and
            // 3 documents give a five-item list, and the tapped document's position in it becomes
            // CURRENT_INDEX.
            List<DocIndexByDate> itemList = this.adapter.getData();
            List<DocIndex> docIndexList = new ArrayList<>();
            for (DocIndexByDate docIndexByDate : itemList) {
                docIndexList.addAll(docIndexByDate.getDocIndexList());
            }
            ReactNativeActivity.SICK_MODEL_ARRAY = gson.toJson(docIndexList);
            // If the document is not found, CURRENT_INDEX keeps whatever value it last held.
            if (docIndexList.contains(docIndex)) {
                ReactNativeActivity.CURRENT_INDEX = docIndexList.indexOf(docIndex);
            }
            // DATA_COUNT is the server total taken from the last page, which can exceed the number
            // of documents sent in SICK_MODEL_ARRAY.
            ReactNativeActivity.DATA_COUNT = itemCount;
            BusinessUtil.turn2RN(context, "Scan_reports");
        }
    }

    /**
     * 设置当前选中的类别过滤条件
     *
     * @param reportType
     * @param reportClass
     */
    private void setReportFilter(String reportType, String reportClass) {
        this.reportType = reportType;
        this.reportClass = reportClass;
    }

    @Override
    public void loadData() {
        // Loading has two stages. With no categories, only the category request is sent; once
        // categories exist and a type is selected, the current page of documents is requested.
        if (AppUtils.isListEmpty(classifyAdapter.getData())) {
            // 加载报告类别数据
            presenter.loadReportTypes(getReportTypeParams());
        } else if (!TextUtils.isEmpty(reportType)) {
            presenter.loadDocIndex(buildDocIndexParams(reportType, reportClass));
        }
    }

    @Override
    public void clearAdapter() {
        if (classifyAdapter != null) {
            classifyAdapter.setNewData(null);
        }
        super.clearAdapter();
        // Setting the flag again lets the next updateReportTypes auto-select the first category
        // and call refresh.
        refreshEnabled = true;
    }


    @Override
    public void loadMore() {
        // pageIndex is read inside buildDocIndexParams, so the page requested is whatever value
        // the base class holds at this moment.
        if (!TextUtils.isEmpty(reportType)) {
            presenter.loadDocIndex(buildDocIndexParams(reportType, reportClass));
        }
    }


    @Override
    public void clearData() {
        // setRefreshing is posted to the view's message queue instead of called directly, so it
        // runs on the UI thread after pending work.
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
        // Both update methods call this first, so the spinner that clearData started stops once a
        // category or document reply has been applied.
        mSrlClassify.setRefreshing(false);
    }

    @Override
    public void onLoadMoreFail() {
        // Read before the base class handles the failure, so the check refers to the page that
        // failed.
        boolean firstPage = isFirstPage();
        super.onLoadMoreFail();
        // A failed first page empties the document list. Later failures keep the pages loaded.
        if (firstPage) {
            adapter.setNewData(null);
        }
    }

    public void setRcvClassifyVisibility(int visibility) {
        mRcvClassify.setVisibility(visibility);
    }

    /**
     * 更新分类类别
     *
     * @param reportTypes
     */
    public <T> void updateReportTypes(T reportTypes) {
        enableLoadMore();
        setRcvClassifyVisibility(View.VISIBLE);
        // The cast to List<ReportType> is unchecked, so any other argument type throws
        // ClassCastException in the loop below.
        List<ReportType> reportTypeArr = (List<ReportType>) reportTypes;
        classifyAdapter.getData().clear();
        // Each type gets its report classes as sub-items, so that expand(0) below can open them
        // under the first type.
        for (ReportType reportTp : reportTypeArr) {
            reportTp.setSubItems(reportTp.getReportClasses());
        }
        classifyAdapter.addData(reportTypeArr);
        // Auto-selection runs only while refreshEnabled is set. The flag is cleared at the end, so
        // later calls only refill the list without selecting or refreshing.
        if (isRefreshEnabled() && !AppUtils.isListEmpty(reportTypeArr)) {
            ReportType reportType0 = reportTypeArr.get(0);
            classifyAdapter.expand(0);
            reportType0.setSelected(true);
            List<ReportClass> reportClasses = reportType0.getReportClasses();
            // Example: a first type with classes [a, b] selects a and filters by both the type and
            // a, while a type with no classes filters by the type alone.
            if (!AppUtils.isListEmpty(reportClasses)) {
                reportClasses.get(0).setSelected(true);
                setReportFilter(reportType0.getReportType(), reportClasses.get(0).getReportClass());
            } else {
                setReportFilter(reportType0.getReportType(), null);
            }

            refresh();
        }
        refreshEnabled = false;
    }

    /**
     * 更新全文档列表
     *
     * @param pageInfo
     */
    public void updateDocIndexList(PageInfoOfDocIndex pageInfo) {
        enableLoadMore();
        List<DocIndex> docIndexList = pageInfo.getList();
        pageCount = pageInfo.getPages();
        // itemCount is the server total, which onDocIndexItemClick later passes on as DATA_COUNT.
        itemCount = pageInfo.getTotal();
        Set<String> dateSet = new HashSet<>();
        for (DocIndex docIndex : docIndexList) {
            // Documents with an empty report time share one group with no date.
            if (!TextUtils.isEmpty(docIndex.getReportDateTime())) {
                dateSet.add(ProgressUtils.formatDate(docIndex.getReportDateTime()));
            } else {
                dateSet.add("");
            }
        }
        // Grouping is done per page. Each distinct date scans the whole page, so 20 documents on 3
        // dates take 60 comparisons and yield 3 groups. A date split across two pages shows up as
        // two groups after addData.
        List<DocIndexByDate> docIndexListByDates = new ArrayList<>(dateSet.size());
        for (String date : dateSet) {
            DocIndexByDate docIndexByDate = new DocIndexByDate();
            docIndexByDate.setReportDateTime(date);
            List<DocIndex> subDocIndexList = new ArrayList<>();
            for (DocIndex docIndex : docIndexList) {
                if (ProgressUtils.formatDate(docIndex.getReportDateTime()).equals(date)) {
                    subDocIndexList.add(docIndex);
                }
            }
            docIndexByDate.setDocIndexList(subDocIndexList);
            docIndexListByDates.add(docIndexByDate);
        }
        // HashSet iteration order is arbitrary, so this sort sets the display order with later
        // dates first.
        Collections.sort(docIndexListByDates, new DocIndexDateComparator());
        // The first page replaces the list; later pages append their sorted groups after the
        // existing ones.
        if (isFirstPage()) {
            adapter.setNewData(docIndexListByDates);
        } else {
            adapter.addData(docIndexListByDates);
        }
        updateLoadMoreState();
    }

    /**
     * 日期比较器
     */
    static class DocIndexDateComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareDates((DocIndexByDate) o1, (DocIndexByDate) o2);
        }

        public int compareDates(DocIndexByDate o1, DocIndexByDate o2) {
            if (ProgressUtils.isBefore(o1.getReportDateTime(), o2.getReportDateTime())) {
                return 1;
            }
            return -1;
        }
    }

    /**
     * 内部分页请求需要的参数
     *
     * @param reportType  类型
     * @param reportClass 细则
     * @return
     */
    private Map<String, Object> buildDocIndexParams(String reportType, String reportClass) {
        // Unlike getReportTypeParams, pageNum follows pageIndex and the selected type and class
        // are added. An empty reportType sends an empty reportTypes list, and cloudImageFlag is
        // added only when the CloudImage preference is exactly "1".
        String cloudImage = PreferenceStore.getInstance().getString("CloudImage");
        Map<String, Object> params = new HashMap<>();
        String appCode = "02110005_1";
        params.put("app", appCode);
        params.put("pageNum", pageIndex);   //拉取的当前页
        params.put("pageSize", 20);  //拉取的每页数量
        params.put("pid", patientId);    //拉取数据的患者ID
        params.put("userId", emrType);
        params.put("dataSource", 1);
        if (!TextUtils.isEmpty(cloudImage) && cloudImage.equals("1")) {
            params.put("cloudImageFlag", "1");
        }
        List<String> reportTypeArr = new ArrayList<>();
        if (!TextUtils.isEmpty(reportType)) {
            reportTypeArr.add(reportType);
        }
        params.put("reportTypes", reportTypeArr);
        if (!TextUtils.isEmpty(reportClass)) {
            params.put("reportClass", reportClass);
        }
        // putAll lets filterParams override any key set above, including pageNum and reportTypes.
        if (filterParams != null) {
            params.putAll(filterParams);
        }
        return params;
    }

    /**
     * The category query always asks for page 1 with size 20 and no report type, and filterParams
     * are not applied to it.
     */
    private Map<String, Object> getReportTypeParams() {
        String cloudImage = PreferenceStore.getInstance().getString("CloudImage");
        Map<String, Object> params = new HashMap<>();
        String appCode = "02110005_1";
        params.put("app", appCode);
        params.put("pageNum", 1);  //拉取的当前页
        params.put("pageSize", 20);  //拉取的每页数量
        params.put("pid", patientId);    //拉取数据的患者ID
        params.put("userId", emrType);
        params.put("dataSource", 1);
        if (!TextUtils.isEmpty(cloudImage) && cloudImage.equals("1")) {
            params.put("cloudImageFlag", "1");
        }
        return params;
    }
}
