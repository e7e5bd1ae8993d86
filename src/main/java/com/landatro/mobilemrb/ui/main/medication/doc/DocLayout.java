/*
 * Shows a patient's visit records as a paged list with pull-to-refresh and load-more, built on
 * BaseBusinessLayout's paging state. The first page and each next page send the same request. The
 * page number is taken from pageIndex in the parameters. onPageLoaded replaces or appends the data
 * and decides whether more pages may load. Tapping a row serializes that record into a static
 * field and opens a React Native screen.
 */
package com.landatro.mobilemrb.ui.main.medication.doc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.main.medication.BaseBusinessLayout;
import com.landatro.mociremrb.bean.PageInfoOfVisitRecord;
import com.landatro.mociremrb.bean.VisitRecord;
import com.landatro.mociremrb.common.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.gson.Gson;
import com.zhuxing.baseframe.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocLayout extends BaseBusinessLayout {

    /**
     * Filled by DocLayout_ViewBinding.
     */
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
     * initView uses mSrlDoc and mRcvDoc, so they must already be bound when the superclass
     * constructor returns.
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
        // A header row is added for every hospital except "chaoyang".
        if(!BusinessUtil.isHospital("chaoyang")){
            adapter.addHeaderView(createHeaderView(inflater));
        }
        mRcvDoc.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The record's JSON is stored in the static field before the screen opens, so the
                // screen can read it at start.
                AppUtils.saveCurrentPatient(patientId,patient.getName());
                VisitRecord record = (VisitRecord) adapter.getItem(position);
                ReactNativeActivity.VISITE_DIC = new Gson().toJson(record);
                BusinessUtil.turn2RN(getContext(), "BjcyOutHosBringMedical");
            }
        });
        mSrlDoc.setOnRefreshListener(refreshListener);
        adapter.setOnLoadMoreListener(loadMoreListener, mRcvDoc);
    }

    @Override
    public void loadNextPage() {
        presenter.loadVisitRecords(getVisitRecordParams());
    }

    private View createHeaderView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.header_emr_doc_viewport, (ViewGroup) mRcvDoc.getParent(),false);
        return view;
    }

    /**
     * The argument is cast to PageInfoOfVisitRecord with no check. The total page count and the
     * item count update the shared paging state before isFirstPage and isLastPage are tested.
     */
    public <T> void onPageLoaded(T o) {
        enableLoadMore();
        PageInfoOfVisitRecord pageInfo = (PageInfoOfVisitRecord) o;
        List<VisitRecord> list = pageInfo.getList();
        pageCount = pageInfo.getPages();
        itemCount = pageInfo.getTotal();
        if (isFirstPage()) {
            adapter.setNewData(list);
            forceFilter = false;
        } else {
            adapter.addData(list);
        }
        // The threshold 20 matches the pageSize sent in the request. A first page holding 7
        // records ends loading with the footer hidden. A last page ends it with the end view
        // shown. Any other page re-arms load-more.
        if (isFirstPage() && adapter.getData().size() < 20) {
            adapter.loadMoreEnd(true);
        } else if (isLastPage()) {
            adapter.loadMoreEnd(false);
        }else{
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void resetData() {
        // Posted to the view's message queue, so the spinner turns on after the current work on
        // the UI thread.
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
        // Stops the refresh spinner once loading may continue.
        mSrlDoc.setRefreshing(false);
    }

    @Override
    public void onLoadMoreFailed() {
        super.onLoadMoreFailed();
    }

    @Override
    public void loadFirstPage() {
        presenter.loadVisitRecords(getVisitRecordParams());
    }

    /**
     * Only in-hospital visits (type "1") are requested, 20 per page. filterParams are merged last,
     * so any of their keys replace the defaults, e.g. a "pageSize" entry would override 20.
     */
    private Map<String, Object> getVisitRecordParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("app", "02110005_1");
        map.put("pageNum", pageIndex);
        map.put("pageSize", 20);
        map.put("pid", patientId);
        map.put("userId", emrType);
        map.put("dataSource", 1);
        List<String> vtList = new ArrayList<>();
        vtList.add("1");
        map.put("visitTypes", vtList);
        if (filterParams != null) {
            map.putAll(filterParams);
        }
        return map;
    }

    @Override
    protected int getViewportLayout() {
        return R.layout.fragment_emr_doc_viewport;
    }
}
