/*
 * Shows the current user's hospital discharge follow-up records, fetched from a server, and opens
 * a web page for the record the user taps. onCreate registers with EventBus and calls initData.
 * initData creates the backing list and adapter, configures the pull-to-refresh list and starts
 * the first fetch. It relies on mPullToRefreshListView, which only initView assigns, so initView
 * must already have run by then. getFollowUpListByServer posts a signed JSON request and hands the
 * result, on the main thread, to showShareRecordUI, which shows either the records or the
 * empty-state text. A swipe-down, or a "REFRESH_FOLLOW_UP" event received between onCreate and
 * onDestroy, starts the fetch again.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.main.shijitan.bean.PatientForBJZLFollowsVo;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.easygroup.ngaripatient.beijinggc.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.zhuxing.baseframe.refresh.PullToRefreshBase;
import com.zhuxing.baseframe.refresh.PullToRefreshListView;
import com.zhuxing.baseframe.utils.gson.GsonUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ResourceUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 出院随访
 */
public class FollowUpListForBJZLActivity extends BaseAppActivity {

    private Context               mContext;
    private ToolbarHelper         mToolbarHelper;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Replaced by a new adapter on every non-empty response, so any code that holds the old
     * instance stops affecting what is shown.
     */
    private PatientBJZLFollowUpAdapter followUpAdapter;
    @BindView(com.tencent.qcloud.tim.uikit.R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.srf_home)
    SwipeRefreshLayout mSrfHome;
    private TextView              tv_no_shared_report;
    /**
     * Starts as the list created in initData, then is reassigned to the server's own list object
     * in showShareRecordUI; the item-click handler indexes into whichever list is current.
     */
    private List<PatientForBJZLFollowsVo> patientFollowsVos;
    private int                   pageSize    = 20;
    private int                   currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Paired with the unregister call in onDestroy; while registered, onEventChange receives
        // MessageEvent posts.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_follow_up;
    }

    @Override
    public void initView() {
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, com.alibaba.security.rp.R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle("出院随访");
        mToolbarHelper.setBackListener(new ToolbarHelper.OnBackListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }
        });
        // initData reads this field, so it must be assigned before initData runs.
        mPullToRefreshListView = findViewById(R.id.ptr_expandableListview);
        tv_no_shared_report = findViewById(R.id.tv_no_shared_report);

        //下拉刷新
        mSrfHome.setColorSchemeColors(ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.colorPrimary));
        mSrfHome.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Empties the screen at once so stale rows are not shown during the request; if
                // the response then holds no records, the empty-state text replaces the list.
                patientFollowsVos.clear();
                followUpAdapter.notifyDataSetChanged();
                getFollowUpListByServer();
            }
        });

        final ListView listView = mPullToRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转网页
                PreferenceStore.getInstance().put("push_launcher", false);
                String webUrl;
                String url = "";
                String bizContent = "";
                // Online and gray environments use the production host; every other environment
                // uses the test host.
                if (BusinessUtil.isOnlineEnvironment() || BusinessUtil.isGrayEnvironment()){
                    url = "https://api.medapp.example/patienthtml/40068980X4_1/1.0.0/html/BZoutpatient_screening.html";
                }else {
                    url = "https://apitest.medapp.example/patienthtml/40068980X4_1/1.0.0/html/BZoutpatient_screening.html";
                }
                // The code treats position 0 as a row that is not a record, so the data index is
                // position minus one; tapping the first record gives position 1 and index 0.
                PatientForBJZLFollowsVo patientFollowsVo = patientFollowsVos.get(position-1);
                // Combines the tapped record's hospital number, pid, patient id, visit id and end
                // time (sent as visitDate) with fixed app and service codes and the logged-in user
                // id.
                Map<String, Object> bizMap = new HashMap<>();
                bizMap.put("appCode","02110005_1");
                bizMap.put("hospitalNo",patientFollowsVo.getHospitalNo());
                bizMap.put("pid",patientFollowsVo.getPid());
                bizMap.put("serviceCode","10075");
                bizMap.put("userId", MainApplication.getCurrentUser().getUserId());
                bizMap.put("plat", "AD");
                bizMap.put("patientId", patientFollowsVo.getPatientId());
                bizMap.put("visitDate", patientFollowsVo.getEndDateTime());
                bizMap.put("visitId", patientFollowsVo.getVisitId());

                // The parameter is built in three steps: Gson JSON, then URL-encoding as UTF-8,
                // then Base64 with NO_WRAP so that no line breaks end up in the URL.
                bizContent = GsonUtils.toJson(bizMap);
                try {
                    // Both branches above assign a non-empty literal, so this block always runs.
                    if (!TextUtils.isEmpty(url)) {
                        bizContent = URLEncoder.encode(bizContent, "utf-8");
                        bizContent = Base64.encodeToString(bizContent.getBytes(), Base64.NO_WRAP);
                        // The base URL has no trailing "?", so the second form applies and gives
                        // ".../BZoutpatient_screening.html?bizContent=<base64>".
                        webUrl = url + (url.endsWith("?") ? "bizContent=" + bizContent + "&"
                                : "?bizContent=" + bizContent);
                        Intent intent = new Intent(FollowUpListForBJZLActivity.this, HtmlActivity.class);
                        intent.putExtra("serviceCode","10075");
                        intent.putExtra("webUrl", webUrl);
                        startActivity(intent);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The swipe refresh is allowed only when the first row is at position 0 and its
                // top edge sits at 0, so a downward swipe scrolls the list until it reaches the
                // very top; with no child views the swipe stays disabled.
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mSrfHome.setEnabled(enable);
            }
        });
    }

    @Override
    public void initData() {

        patientFollowsVos = new ArrayList<>();

        followUpAdapter = new PatientBJZLFollowUpAdapter(mContext,patientFollowsVos);
        // DISABLED turns off the list's own pull gestures, so the SwipeRefreshLayout and the
        // refresh event drive reloading. getLoadingLayoutProxy(false, true) addresses only the
        // bottom loading layout, whose labels are set next.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");// 刚下拉时，显示的提示
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 刷新时
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");// 下来达到一定距离时，显示的提示
        mPullToRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(null);
        mPullToRefreshListView.setAdapter(followUpAdapter);
        initListener();
        getFollowUpListByServer();
    }

    private void initListener() {
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down refetches the whole list; the pull-up handler below does nothing, so
                // there is no paging.
                getFollowUpListByServer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    /**
     * 获得随访列表
     */
    private void getFollowUpListByServer() {

        // The body holds only the app code, hospital number and user id; RequestParams2 signs it.
        // getVisitRecordDischarge holds the path at index 0 and the api-version header at index 1.
        String userId = MainApplication.getCurrentUser().getUserId();
        Map<String, Object> bizMap = new HashMap<>();
        bizMap.put("appCode","02110005_1");
        bizMap.put("hospitalNo", AppUtils.getHospitalNo2());
        bizMap.put("userId",userId);

        PostRequest<BaseModel<List<PatientForBJZLFollowsVo>>>  request = OkGo.<BaseModel<List<PatientForBJZLFollowsVo>>>post(ApiEndpoints.getUrl(ApiEndpoints.getVisitRecordDischarge[0]))
                .headers("api-version", ApiEndpoints.getVisitRecordDischarge[1])
                .upJson(RequestParams2.buildSignedJson(bizMap))
                .converter(new ResponseConverter<BaseModel<List<PatientForBJZLFollowsVo>>>() {
                });

        Observable<BaseModel<List<PatientForBJZLFollowsVo>>> observable = request
                .adapt(new com.lzy.a.a.b_2<BaseModel<List<PatientForBJZLFollowsVo>>>() {
                });

        // The request runs on the io scheduler and the callbacks run on the main thread, where the
        // views below may be touched.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver(mContext) {
                    @Override
                    public void onNext(Object o) {
                        handleFollowUpData((BaseModel<List<PatientForBJZLFollowsVo>>) o);
                    }

                    public void handleFollowUpData(BaseModel<List<PatientForBJZLFollowsVo>> resPonseBody) {
                        // Lets LoadingObserver handle the response first, then stops both refresh
                        // indicators before the UI is updated.
                        super.onNext(resPonseBody);
                        mSrfHome.setRefreshing(false);
                        mPullToRefreshListView.onRefreshComplete();
                        // getData may be null; showShareRecordUI treats null the same as an empty
                        // list.
                        List<PatientForBJZLFollowsVo> list = resPonseBody.getData();
                        showShareRecordUI(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mSrfHome.setRefreshing(false);
                    }
                });
    }

    private void showShareRecordUI(List<PatientForBJZLFollowsVo> patientFollowsVos) {
        // Non-empty result: clear the old list, show the list view, adopt the returned list and
        // attach a new adapter to it. Null or empty result: show the empty-state text and hide the
        // list, leaving the field's previous contents unchanged.
        if (patientFollowsVos != null && patientFollowsVos.size() > 0) {
            this.patientFollowsVos.clear();
            tv_no_shared_report.setVisibility(View.GONE);
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            this.patientFollowsVos = patientFollowsVos;
            followUpAdapter = new PatientBJZLFollowUpAdapter(mContext, this.patientFollowsVos);
            mPullToRefreshListView.setAdapter(followUpAdapter);
        } else {
            tv_no_shared_report.setVisibility(View.VISIBLE);
            mPullToRefreshListView.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(MessageEvent event) {
        // Only the "REFRESH_FOLLOW_UP" flag triggers a reload; empty and other flags are ignored,
        // and ThreadMode.MAIN delivers the event on the main thread.
        if (!TextUtils.isEmpty(event.getEventFlag())) {
            switch (event.getEventFlag()){
                case "REFRESH_FOLLOW_UP":
                    getFollowUpListByServer();
                    break;
            }
        }
    }
}
