/*
 * Shows a paged, pull-to-refresh list of hospitals for the service code passed in the launching
 * intent, and opens the React Native "NurseService" screen for the tapped hospital. The first load
 * starts in initData, a refresh resets to page 1, and scrolling to the last item requests the next
 * page; all three go through getFollowUpListByServer. Its observer checks the stored total page
 * count, saves the new one, and hands the rows to showShareRecordUI, which replaces, appends or
 * shows an empty state depending on the page number.
 */
package com.landatro.mobilemrb.ui.main.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.main.home.adapter.HospitalAdapter;
import com.landatro.mobilemrb.ui.main.home.member.bean.HospitalInfoVo;
import com.landatro.mobilemrb.ui.main.home.member.bean.PageInfoOfpatientHospital;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.easygroup.ngaripatient.beijinggc.R;
import com.lzy.a.a.b_2;
import com.lzy.okgo.OkGo;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

/**
 * @desc 选择医院
 */
public class SelectHospitalActivity extends BaseAppActivity {

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rcv_news)
    RecyclerView recyclerView;
    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_no_shared_report)
    TextView tv_no_shared_report;

    ToolbarHelper mToolbarHelper;

    private HospitalAdapter mHospitalAdapter;

    /**
     * Rows requested per page, sent unchanged with every request.
     */
    private int pageSize = 20;
    /**
     * 1-based page to request next; refresh sets it to 1, the scroll listener increments it, and a
     * failed load-more decrements it.
     */
    private int currentPage = 1;
    /**
     * Despite its name, holds the total page count from the server (getPages) as a string; it is
     * null until the first successful load, so the first response skips the end-of-data check.
     */
    private String pageNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_select_hospital;
    }

    @Override
    public void initView() {
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, R.color.white);// 设置状态栏白色背景
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle("选择医院");

        swipeRefresh.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is reset before the request so showShareRecordUI replaces the list
                // instead of appending to it.
                currentPage = 1;
                getFollowUpListByServer();
            }
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                mContext);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(
                CommItemDecoration.createVertical(mContext,
                        ResourceUtils.getColor(R.color.translate),
                        ResourceUtils.getDimensionPixelSize(R.dimen.margin_top_emr_classify_detail_rcv)));
        mHospitalAdapter = new HospitalAdapter(R.layout.item_hospital);
        recyclerView.setAdapter(mHospitalAdapter);

        mHospitalAdapter.setOnItemClickListener(new HospitalAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(HospitalInfoVo data) {
                // Both static fields are set before turn2RN is called; the agreements are stored
                // as a JSON string serialized with fastjson.
                ReactNativeActivity.nurseServiceHospitalNo = data.getHospitalNo();
                ReactNativeActivity.nurseServiceAgreements = JSONObject.toJSONString(data.getAgreements());
                BusinessUtil.turn2RN(SelectHospitalActivity.this.mContext, "NurseService");
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;
            int firstVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                firstVisibleItem = linearLayoutManager
                        .findFirstVisibleItemPosition();
                // Requests the next page only once scrolling stops with the last adapter item
                // visible; e.g. with 20 items loaded, last visible position 19 gives 19 + 1 == 20,
                // so page 2 is requested. An empty list never triggers this because getItemCount()
                // must be above zero.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && linearLayoutManager.getItemCount() > 0 &&
                        lastVisibleItem + 1 == linearLayoutManager
                                .getItemCount()) {
                    currentPage++;
                    getFollowUpListByServer();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                firstVisibleItem = linearLayoutManager
                        .findFirstVisibleItemPosition();
            }
        });

    }

    @Override
    public void initData() {
        getFollowUpListByServer();
    }

    private void getFollowUpListByServer() {
        // The service code is read from the intent on every call and put into the map as-is, null
        // if the extra is absent.
        String serviceCode = getIntent().getStringExtra("serviceCode");
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("appCode", "02110005_1");
        requestMap.put("pageNum", currentPage);
        requestMap.put("pageSize", pageSize);
        requestMap.put("serviceCode", serviceCode);
        // The endpoint array holds the URL key at index 0 and the api-version header value at
        // index 1. Network work runs on the io scheduler and callbacks on the main thread, so the
        // observer can touch views directly.
        OkGo.<BaseModel<PageInfoOfpatientHospital>>post(ApiEndpoints.getUrl(ApiEndpoints.queryHospitalInfoByServiceCode[0]))
                .headers("api-version", ApiEndpoints.queryHospitalInfoByServiceCode[1])
                .upJson(RequestParams2.buildSignedJson(requestMap))
                .converter(new ResponseConverter<BaseModel<PageInfoOfpatientHospital>>() {
                })
                .adapt(new b_2<BaseModel<PageInfoOfpatientHospital>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver(mContext) {
                    @Override
                    public void onNext(Object o) {
                        // The observer receives a plain Object, so the response is cast back to
                        // the typed model before handling.
                        onPageLoaded((BaseModel<PageInfoOfpatientHospital>) o);
                    }

                    public void onPageLoaded(BaseModel<PageInfoOfpatientHospital> baseModel) {
                        super.onNext(baseModel);
                        swipeRefresh.setRefreshing(false);
                        // Uses the total from the previous response, before it is overwritten
                        // below; e.g. with "3" stored and currentPage advanced to 4, load-more is
                        // completed and nothing is shown. A stored total of 0 skips the check.
                        if (!StringUtils.isEmpty((CharSequence) pageNum)) {
                            int totalCount = Integer.parseInt(pageNum);
                            if (totalCount > 0) {
                                if (currentPage > totalCount) {
                                    mHospitalAdapter.loadMoreComplete();
                                    return;
                                }
                            }
                        }
                        // Saves this response's page total for the next call's check.
                        pageNum = baseModel.getData().getPages();
                        List<HospitalInfoVo> mList = baseModel.getData().getList();
                        showShareRecordUI(mList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        swipeRefresh.setRefreshing(false);
                        // A failed load-more gives its page back, so the next scroll asks for it again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
    }


    private void showShareRecordUI(List<HospitalInfoVo> mList) {
        // Load-more is marked ended for every response that reaches here, before the rows are
        // applied.
        mHospitalAdapter.loadMoreEnd(true);
        if (mList != null && mList.size() > 0) {
            // Page 1 replaces the adapter data, so a refresh discards earlier pages; later pages
            // append.
            if (currentPage == 1) {
                mHospitalAdapter.setNewData(mList);
            } else {
                mHospitalAdapter.addData(mList);
            }
            tv_no_shared_report.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mHospitalAdapter.notifyDataSetChanged();
        } else {
            // An empty first page swaps the list for the empty-state text, while an empty later
            // page keeps the list and only shows a toast.
            if (currentPage == 1) {
                tv_no_shared_report.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                ToastUtils.show("没有更多数据了");
            }
        }
    }

}
