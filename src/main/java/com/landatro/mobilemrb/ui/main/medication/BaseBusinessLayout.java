/*
 * Base for paged, filterable record views: a subclass supplies the layout, view setup and page
 * loads, while this class keeps the page counters and filter and drives its BaseQuickAdapter.
 * Callers set a presenter with setPresenterEmr first. A refresh, from pull-to-refresh or a filter
 * change, resets the counters, clears data and loads page one. Each load-more callback advances
 * pageIndex and loads the next page. finishLoadMore, onLoadMoreFailed and showEmptyView then set
 * the adapter's load-more state from the counters.
 */
package com.landatro.mobilemrb.ui.main.medication;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.landatro.mobilemrb.common.AnalyticsHelper;
import com.landatro.mociremrb.bean.Patient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import java.util.Map;

public abstract class BaseBusinessLayout extends FrameLayout {

    protected MedicationPresenter presenter;
    protected String              emrType;
    protected String              patientId;
    protected Patient             patient;
    protected BaseQuickAdapter    adapter;
    /**
     * True by default, so setFilterParams refreshes on every call unless this field or
     * isForceFilter is changed.
     */
    protected boolean         forceFilter = true;
    protected int             pageIndex   = 1;
    protected int             pageCount   = 1;
    protected int                 itemCount;
    protected Map<String, Object> filterParams;

    public BaseBusinessLayout(Context context) {
        this(context, null);
    }

    public BaseBusinessLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The subclass layout is inflated and bound before initView, so bound views exist there.
     * initView runs inside this constructor, before any subclass field initializers.
     */
    public BaseBusinessLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getViewportLayout(), this, true);
        ButterKnife.bind(this);
        initView(context);
    }

    protected abstract int getViewportLayout();

    protected abstract void initView(Context context);

    public void setPresenterEmr(MedicationPresenter presenter, String emrType, Patient patient) {
        this.presenter = presenter;
        this.emrType = emrType;
        this.patient = patient;
        // patient must be non-null, because its pid is read here.
        this.patientId = patient.getPid();
    }

    public void enableLoadMore() {
        adapter.setEnableLoadMore(true);
    }

    protected SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };
    protected BaseQuickAdapter.e loadMoreListener = new BaseQuickAdapter.e() {
        @Override
        public void a() {
            onLoadMore();
        }
    };

    /**
     * The index is counted up before the request, so a failed load has to undo it, which
     * onLoadMoreFailed does. Without a presenter the index still grows but nothing loads.
     */
    private void onLoadMore() {
        pageIndex++;
        if (hasPresenter()) {
            loadNextPage();
        }
    }

    /**
     * 完成加载更多
     */
    public void finishLoadMore() {
        // A first page with fewer than 20 items ends load-more at once, passing true. Otherwise,
        // reaching pageCount ends it with false, and an earlier page just completes. Since refresh
        // sets pageCount to 1, a full first page counts as last unless pageCount is raised.
        if (isFirstPage() && itemCount < 20) {
            adapter.loadMoreEnd(true);
        } else if (isLastPage()) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
    }

    public void onLoadMoreFailed() {
        enableLoadMore();
        adapter.loadMoreFail();
        // Rolls back the increment from onLoadMore so a retry asks for the same page, without
        // going below 1.
        if (pageIndex != 1) {
            pageIndex--;
        }
    }

    public void applyFilter(Map<String, Object> filter) {
        filterParams = filter;
        refresh();
    }

    /**
     * 设置过滤参数
     * @param filter
     */
    public void setFilterParams(Map<String, Object> filter) {
        if (isForceFilter()) {
            applyFilter(filter);
        } else {
            // Without forcing, nothing happens when there was no filter and the new one is null or
            // empty, or when both maps give the same GsonUtils JSON, e.g. {status=1} replacing an
            // equal {status=1}. A null filter replacing a set one still refreshes.
            if (filterParams == null && (filter == null || filter.size() == 0)) {
                return;
            }

            if (filterParams != null && filter != null
                    && GsonUtils.toJson(filterParams).equals(GsonUtils.toJson(filter))) {
                return;
            }
            applyFilter(filter);
        }
    }

    protected View emptyView;

    public void showEmptyView() {
        enableLoadMore();
        adapter.setNewData(null);
        // Inflated once and reused for later empty results.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(
                    getContext()).inflate(R.layout.layout_emr_record_null, this, false);
            TextView tv_null = emptyView.findViewById(R.id.tv_null);
            tv_null.setText(ResourceUtils.getString(R.string.txt_emr_record_null));
        }
        adapter.setEmptyView(emptyView);
    }

    public void refresh() {
        resetPageIndex();
        resetData();
        if (hasPresenter()) {
            // Load-more stays off while page one loads. Without a presenter the data is still
            // cleared but nothing is requested.
            adapter.setEnableLoadMore(false);
            loadFirstPage();
        }
    }

    public void clearAdapterData() {
        if (adapter != null) {
            adapter.setNewData(null);
        }
    }

    public abstract void loadFirstPage();

    public abstract void resetData();

    public abstract void loadNextPage();

    public void resetPageIndex() {
        pageIndex = 1;
        pageCount = 1;
    }

    public boolean isLastPage() {
        return pageIndex == pageCount;
    }

    public boolean isFirstPage() {
        return pageIndex == 1;
    }

    public boolean hasPresenter() {
        return presenter != null;
    }

    public boolean isForceFilter() {
        return forceFilter;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reports page start or end under the concrete subclass's simple name.
        if (visibility == View.VISIBLE) {
            AnalyticsHelper.onPageStart(getClass().getSimpleName());
        } else {
            AnalyticsHelper.onPageEnd(getClass().getSimpleName());

        }
    }
}
