/*
 * Shows one patient's record documents in a pull-to-refresh view: a list of report types with
 * their classes, and a document list grouped by day. updateReportTypes fills the type list and,
 * when isRefreshEnabled allows, selects the first type and class as the filter and calls refresh.
 * The presenter's page of documents comes back through updateDocIndexList, which builds one group
 * per day, sorts the groups and replaces or extends the list. Tapping a document writes static
 * fields of ReactNativeActivity, then opens a React Native page or a report screen. clearAdapter
 * sets refreshEnabled and updateReportTypes clears it, so the first type is auto-selected only
 * once per clear.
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
import com.landatro.mobilemrb.ui.main.emr.classify.adapter.ClassifyDetailAdapter2;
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

public class ClassifyLayoutForSingle extends BaseBusinessLayout {


    /**
     * Report type picked in the type list, sent with each load; written only through
     * setReportFilter.
     */
    private String reportType;

    /**
     * Report class under reportType; null when the chosen type has no classes.
     */
    private String reportClass;

    public ClassifyLayoutForSingle(Context context) {
        this(context, null);
    }

    public ClassifyLayoutForSingle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. initView dereferences the bound views, so the super
     * constructor must already have inflated and bound them.
     */
    public ClassifyLayoutForSingle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected int getViewportLayout() {
        // This layout must contain srl_classify, rcv_classify and rcv_detail, the ids bound into
        // the three view fields.
        return R.layout.fragment_emr_classify_viewport_for_single;
    }


    @Override
    protected void initView(Context context) {
        mSrlClassify.setColorSchemeColors(ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.colorPrimary));
        //报告类型列表
        List<MultiItemEntity> emptyList = new ArrayList<>();
        // Starts empty; updateReportTypes fills it once report types arrive.
        classifyAdapter = new ClassifyAdapter(emptyList);
        LinearLayoutManager llManager = new LinearLayoutManager(getContext());
        mRcvClassify.setAdapter(classifyAdapter);
        mRcvClassify.setLayoutManager(llManager);

        //文档列表
        LinearLayoutManager llManager2 = new LinearLayoutManager(getContext());
        mRcvDetail.setLayoutManager(llManager2);
        mRcvDetail.addItemDecoration(CommItemDecoration.createVertical(getContext(),
                ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.translate), //背景装饰透明
                ResourceUtils.getDimensionPixelSize(com.tencent.qcloud.tim.uikit.R.dimen.margin_34pt)));  //装饰尺寸
        // Kept in the inherited adapter field, which updateDocIndexList, onLoadMoreFail and
        // onDocIndexItemClick also read or write.
        adapter = new ClassifyDetailAdapter2(R.layout.item_emr_classify_detail,getContext());
        mRcvDetail.setAdapter(adapter);

        classifyAdapter.setOnItemSelectListener(new ClassifyAdapter.ItemSelectListener() {
            @Override
            public void onItemSelect(String type, String reportClass) {
                // Selecting a class only stores the filter; refresh follows so the new filter is
                // used by the next load.
                setReportFilter(type, reportClass);
                refresh();
            }
        });

        ((ClassifyDetailAdapter2) adapter).setOnDateItemClickListener(new ClassifyDetailAdapter2.DateItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The constructor's context is captured here and used for navigation.
                onDocIndexItemClick(context, adapter, position);
            }
        });
        // Pull-to-refresh and reaching the end of the document list go to listeners held by the
        // base class.
        mSrlClassify.setOnRefreshListener(refreshListener);
        adapter.setOnLoadMoreListener(loadMoreListener, mRcvDetail);
    }

    /**
     * Generic only in its signature: the argument is cast unchecked to List<ReportType>, so
     * another element type fails with ClassCastException in the loop below, and null fails there
     * too.
     */
    public <T> void updateReportTypes(T reportTypes) {
        enableLoadMore();
        setRcvClassifyVisibility(View.VISIBLE);
        List<ReportType> data = (List<ReportType>) reportTypes;

        // Clears the adapter's backing list in place, so types and expanded classes from an
        // earlier call don't remain.
        classifyAdapter.getData().clear();  //先把列表数据清空
        for (ReportType reportType : data) {
            // Makes each type's classes its expandable children, which expand(0) then shows.
            reportType.setSubItems(reportType.getReportClasses());
        }
        classifyAdapter.addData(data);

        // Auto-selection needs refresh enabled and at least one type. With an empty list nothing
        // is selected and no refresh runs, yet refreshEnabled is still cleared below.
        if (isRefreshEnabled() && !AppUtils.isListEmpty(data)) {
            ReportType firstType = data.get(0);
            //默认展开第一项，并选中第一项
            classifyAdapter.expand(0);
            firstType.setSelected(true);
            List<ReportClass> reportClasses = firstType.getReportClasses();
            if (!AppUtils.isListEmpty(reportClasses)) {
                ReportClass rc = reportClasses.get(0);
                rc.setSelected(true);
                // Example: if the first type has classes [A, B], the filter becomes (first type,
                // A) and A is marked selected; with no classes it becomes (first type, null).
                setReportFilter(firstType.getReportType(), rc.getReportClass());
            } else
                setReportFilter(firstType.getReportType(), null);

            refresh();  //刷新报告列表

        }
        refreshEnabled = false;
    }


    /**
     * Turns one page of documents into day groups, stores the page and item totals, and hands the
     * groups to the adapter.
     */
    public void updateDocIndexList(PageInfoOfDocIndex docIndexPage) {

        enableLoadMore();
        List<DocIndex> docIndexes = docIndexPage.getList();
        pageCount = docIndexPage.getPages();
        itemCount = docIndexPage.getTotal();
        Set<String> dateSet = new HashSet<>();
        for (DocIndex docIndex : docIndexes) {
            // Documents with an empty report time share the empty day key.
            if (!TextUtils.isEmpty(docIndex.getReportDateTime()))
                dateSet.add(ProgressUtils.formatDate(docIndex.getReportDateTime()));
            else
                dateSet.add("");
        }
        List<DocIndexByDate> docIndexByDates = new ArrayList<>(dateSet.size());
        // For each day key a second pass over the page collects matching documents, so work grows
        // with days times documents.
        for (String date : dateSet) {
            DocIndexByDate docIndexByDate = new DocIndexByDate();
            docIndexByDate.setReportDateTime(date);
            List<DocIndex> docIndexInItem = new ArrayList<>();
            for (DocIndex docIndex : docIndexes) {
                if (ProgressUtils.formatDate(docIndex.getReportDateTime()).equals(date)) {
                    docIndexInItem.add(docIndex);
                }
            }
            docIndexByDate.setDocIndexList(docIndexInItem);
            docIndexByDates.add(docIndexByDate);
        }
        // The HashSet gives no order, so the groups are sorted here, latest day key first.
        Collections.sort(docIndexByDates, new DocIndexDateComparator());
        // A first page replaces the list; later pages append their own groups, so a day spread
        // over two pages shows as two groups.
        if (isFirstPage())
            adapter.setNewData(docIndexByDates);
        else
            adapter.addData(docIndexByDates);

        updateLoadMoreState();
    }

    /**
     * Orders day groups newest first; two keys that ProgressUtils.isSameDay accepts compare as 0.
     */
    static class DocIndexDateComparator implements Comparator<DocIndexByDate> {

        @Override
        public int compare(DocIndexByDate docIndexByDate, DocIndexByDate t1) {
            return compareDates(docIndexByDate, t1);
        }

        public int compareDates(DocIndexByDate date1, DocIndexByDate date2) {
            if (ProgressUtils.isSameDay(date1.getReportDateTime(), date2.getReportDateTime())) {
                return 0;
            } else
                return date2.getReportDateTime().compareTo(date1.getReportDateTime());
        }
    }


    /**
     * 加载数据
     */
    @Override
    public void loadData() {

        // Sends the current filter; the page number is whatever pageIndex holds at this moment.
        presenter.loadDocIndex(buildDocIndexParams(this.reportType, this.reportClass));
    }

    @Override
    public void clearAdapter() {
        // Empties the type list as well as the base lists, and sets refreshEnabled afterwards so
        // the next updateReportTypes selects the first type again.
        if (classifyAdapter != null)
            classifyAdapter.setNewData(null);
        super.clearAdapter();
        refreshEnabled = true;
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMore() {
        // Same request as loadData; which page is fetched depends only on pageIndex at call time.
        presenter.loadDocIndex(buildDocIndexParams(reportType, reportClass));
    }

    @Override
    public void clearData() {
        // Posted to the view's queue so setRefreshing runs on the UI thread after pending work.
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
        // Every path that re-enables load more, including both update methods, also stops the
        // refresh spinner.
        mSrlClassify.setRefreshing(false);
    }

    @Override
    public void onLoadMoreFail() {
        // Read before the super call, which may change the page state that isFirstPage reports.
        boolean firstPage = isFirstPage();
        super.onLoadMoreFail();
        // After a failed first load the document list is left empty.
        if (firstPage)
            adapter.setNewData(null);
    }

    /**
     * Bound through ClassifyLayoutForSingle_ViewBinding; null after unbind.
     */
    @BindView(R.id.srl_classify)
    SwipeRefreshLayout mSrlClassify;

    @BindView(R.id.rcv_classify)
    RecyclerView mRcvClassify;  //这里是报告类型
    @BindView(R.id.rcv_detail)
    RecyclerView mRcvDetail;    //这里是文档列表

    //报告类型适配器
    private ClassifyAdapter classifyAdapter;

    public void setRcvClassifyVisibility(int visibility) {
        mRcvClassify.setVisibility(visibility);
    }

    private void onDocIndexItemClick(Context context, BaseQuickAdapter adapter, int position) {
        // Stores the current patient before either branch navigates.
        AppUtils.saveCurrentPatient(patientId, patient.getName());
        // The adapter here is the one the date-item listener passes, and its item at position must
        // be a DocIndex.
        DocIndex docIndex = (DocIndex) adapter.getItem(position);
        // Report type "7" goes to the physical-exam path unless the "shijitan" hospital check
        // passes; "chaoyang" opens the report natively, others pass the document as JSON to the
        // PhysicalExam page.
        if (docIndex.getReportType().equals("7") && !BusinessUtil.isHospital("shijitan")) {
            if (BusinessUtil.isHospital("chaoyang")) {
                BusinessManager.getInstance().openReport(getContext(), docIndex, patient.getName());
            } else {
                // The statics are set before turn2RN so the React Native page can read them when
                // it starts.
                ReactNativeActivity.VISITE_DIC = new Gson().toJson(docIndex);
                ReactNativeActivity.PHYSICAL_ISHOMEPAGE = "0";
                BusinessUtil.turn2RN(context, "PhysicalExam");
            }
        } else {
            // Any other document opens the Scan_reports page with a query map, the flattened
            // document list, the tapped index and the total count.
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<>();
            params.put("app", "<APP_ID>");
            params.put("pageNum", 1);
            params.put("pageSize", 20);
            params.put("pid", patientId);
            List<String> str = new ArrayList<>();
            str.add("6");
            params.put("reportTypes", str);
            params.put("userId", emrType);
            // Filter entries go in last, so they overwrite default keys such as pageNum.
            if (filterParams != null && filterParams.size() != 0) {
                for (String key : filterParams.keySet()) {
                    params.put(key, filterParams.get(key));
                }
            }
            ReactNativeActivity.PARMAS_DIC = gson.toJson(params);
            List<DocIndex> docIndexInItem = new ArrayList<>();
            // Flattens all loaded day groups in display order so CURRENT_INDEX points into the
            // same list the page receives.
            List<DocIndexByDate> docIndexByDates = this.adapter.getData();
            for (DocIndexByDate docIndexByDate : docIndexByDates) {
                docIndexInItem.addAll(docIndexByDate.getDocIndexList());
            }
            ReactNativeActivity.SICK_MODEL_ARRAY = gson.toJson(docIndexInItem);
            // Lookup uses equals; if the document isn't found, CURRENT_INDEX keeps its previous
            // value.
            if (docIndexInItem.contains(docIndex)) {
                ReactNativeActivity.CURRENT_INDEX = docIndexInItem.indexOf(docIndex);
            }
            // Total across all pages from getTotal, not only the documents loaded so far.
            ReactNativeActivity.DATA_COUNT = itemCount;
            BusinessUtil.turn2RN(context, "Scan_reports");
        }
    }

    private void setReportFilter(String reportType, String reportClass) {
        this.reportType = reportType;
        this.reportClass = reportClass;
    }


    private Map<String, Object> getReportTypeParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("app", "<APP_ID>");
        params.put("pageNum", 1);
        params.put("pageSize", 20);
        params.put("pid", patientId);
        params.put("userId", emrType);
        params.put("dataSource", 1);
        return params;
    }


    /**
     * 组装病历索引查询参数
     */
    private Map<String, Object> buildDocIndexParams(String type, String clazz) {
        String isDetail = PreferenceStore.getInstance().getString("CloudImage");
        Map<String, Object> params = new HashMap<>();
        params.put("app", "<APP_ID>");
        params.put("pageNum", pageIndex);
        params.put("pageSize", 20);
        params.put("pid", patientId);
        params.put("userId", emrType);
        params.put("dataSource", 1);

        // cloudImageFlag is sent only when the stored CloudImage value is exactly "1"; a missing
        // value leaves it out.
        if (!TextUtils.isEmpty(isDetail) && isDetail.equals("1")) {
            params.put("cloudImageFlag", "1");
        }
        List<String> str = new ArrayList<>();
        // Report types and class are fixed here; filterParams entries are added last and replace
        // any of these keys they share.
        str.add("6");
        params.put("reportTypes", str);
        params.put("reportClass", "健康处方");
        if (this.filterParams != null) {
            params.putAll(this.filterParams);
        }
        return params;
    }
}
