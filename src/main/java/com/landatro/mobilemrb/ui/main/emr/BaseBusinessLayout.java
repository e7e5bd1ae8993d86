/*
 * Abstract FrameLayout base for paged record lists. The constructor inflates the subclass layout,
 * binds its views and calls initView, while each subclass supplies the adapter and the loadData,
 * loadMore and clearData steps. setPresenterEmr must run before any load, because refresh and
 * onLoadMore fetch only when a presenter is set. pageIndex and pageCount are the shared paging
 * state: refresh resets them, onLoadMore advances pageIndex, and onLoadMoreFail rolls it back.
 * updateLoadMoreState reads them with itemCount to pick the adapter's load-more footer.
 */
package com.landatro.mobilemrb.ui.main.emr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.landatro.mobilemrb.common.AnalyticsHelper;
import com.landatro.mobilemrb.ui.main.emr.doc.DocLayout;
import com.landatro.mociremrb.bean.Patient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import java.util.Map;

public abstract class BaseBusinessLayout extends FrameLayout {

    protected String emrType;
    protected String patientId;
    protected Patient patient;

    protected BaseQuickAdapter adapter;

    protected boolean refreshEnabled = true;
    protected EmrPresenter2 presenter;
    protected Map<String, Object> filterParams;

    /**
     * Set outside this class and read only by updateLoadMoreState, which compares it with 20 on
     * the first page.
     */
    protected int itemCount;


    protected int pageIndex = 1;
    protected int pageCount = 1;

    protected View emptyView;

    /**
     * Exposed so subclasses can attach them to their pull-to-refresh widget and adapter; each one
     * only forwards to refresh or onLoadMore.
     */
    protected SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    protected BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            onLoadMore();
        }
    };


    public BaseBusinessLayout(Context context) {
        this(context, null);
    }

    public BaseBusinessLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBusinessLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation and binding come before initView so that it can use the bound views. initView
        // still runs before any subclass field initializers, so it cannot rely on them.
        LayoutInflater.from(context).inflate(getViewportLayout(), this, true);
        ButterKnife.bind(this);
        initView(context);
    }

    protected abstract int getViewportLayout();

    protected abstract void initView(Context context);

    public void setPresenterEmr(EmrPresenter2 presenter, String emrType, Patient patient) {
        this.presenter = presenter;
        this.emrType = emrType;
        this.patient = patient;
        // patient must be non-null, since its pid is read here.
        this.patientId = patient.getPid();
    }

    public void enableLoadMore() {
        adapter.setEnableLoadMore(true);
    }

    private void onLoadMore() {
        // The page number advances before the request so that loadMore reads the page it should
        // fetch; onLoadMoreFail undoes the step if the request fails.
        ++pageIndex;
        if (hasPresenter()) {
            loadMore();
        }
    }

    public abstract void loadMore();

    public abstract void loadData();

    public abstract void clearData();

    public void updateLoadMoreState() {
        // Example: a first page with 12 items ends loading with the footer hidden, page 3 of 3
        // ends with the end footer shown, and page 2 of 3 just completes so the next scroll can
        // load again.
        if (isFirstPage() && itemCount < 20) {
            adapter.loadMoreEnd(true);
        } else if (isLastPage()) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
    }

    public void onLoadMoreFail() {
        enableLoadMore();
        adapter.loadMoreFail();
        // pageIndex never drops below 1: a failed page 2 returns to 1, and a failed first page
        // stays at 1.
        if (pageIndex != 1) {
            --pageIndex;
        }
    }

    public void refreshIfEnabled() {
        if (refreshEnabled) {
            refresh();
        }
    }

    public void applyFilter(Map<String, Object> params) {
        this.filterParams = params;
        refresh();
    }

    public void setFilterParams(Map<String, Object> params) {
        if (isRefreshEnabled()) {
            applyFilter(params);
        } else {
            // Without auto-refresh, a reload happens only on a real change. A null old map with a
            // null or empty new one counts as no change, and so does identical JSON for the old
            // and new maps; a non-null old map cleared to null or empty still reloads.
            if (filterParams == null && (params == null || params.size() == 0)) {
                return;
            }
            // skip reloading when the serialized filters are unchanged
            if (filterParams != null && params != null
                    && GsonUtils.toJson(filterParams).equals(GsonUtils.toJson(params))) {
                return;
            }
            applyFilter(params);
        }
    }

    public void showEmptyView() {
        enableLoadMore();
        adapter.setNewData(null);
        // The empty view is inflated once and reused, and its text depends on whether this is a
        // DocLayout.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_emr_record_null, this, false);
            TextView tv_null = emptyView.findViewById(R.id.tv_null);
            if (this instanceof DocLayout) {
                tv_null.setText(ResourceUtils.getString(R.string.txt_emr_doc_null));
            } else {
                tv_null.setText(ResourceUtils.getString(R.string.txt_emr_record_null));
            }
        }
        adapter.setEmptyView(emptyView);
    }

    public void refresh() {
        // Paging resets before the data is cleared so that loadData starts from page 1. Load-more
        // stays off until enableLoadMore is called, so scrolling cannot start a page-2 request
        // during the first load. With no presenter, the list is only cleared.
        resetPaging();
        clearData();
        if (hasPresenter()) {
            adapter.setEnableLoadMore(false);
            loadData();
        }
    }

    public void clearAdapter() {
        if (adapter != null) {
            adapter.setNewData(null);
        }
    }

    public void resetPaging() {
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

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Page start and end are keyed by the runtime subclass name, so each concrete layout is
        // counted as its own page.
        if (visibility == View.VISIBLE) {
            AnalyticsHelper.onPageStart(getClass().getSimpleName());
        } else {
            AnalyticsHelper.onPageEnd(getClass().getSimpleName());
        }
    }
}
