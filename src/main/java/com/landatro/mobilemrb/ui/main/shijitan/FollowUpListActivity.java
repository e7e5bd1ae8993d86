/*
 * Shows a paged list of the current user's discharge follow-ups and opens a survey web page for
 * the tapped entry. getFollowUpListByServer posts currentPage and pageSize and passes the result
 * to showShareRecordUI, which replaces the list on page 1 and appends to it on later pages. The
 * swipe layout, the list's pull-down and a REFRESH_FOLLOW_UP event each reset currentPage to 1
 * before fetching; pull-up increments it first. currentPage, pageNum and patientFollowsVos are
 * shared by all of these paths, and network results and events are delivered on the main thread.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.common.pay.SurveyConfig;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.main.shijitan.bean.PageInfoOfpatientFollowsVo;
import com.landatro.mobilemrb.ui.main.shijitan.bean.PatientFollowsVo;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.common.AppUtils;
import com.easygroup.ngaripatient.beijinggc.R;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.zhuxing.baseframe.refresh.PullToRefreshBase;
import com.zhuxing.baseframe.refresh.PullToRefreshListView;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowUpListActivity extends BaseAppActivity {


    @BindView(R.id.srf_home)
    SwipeRefreshLayout mSrfHome;

    @BindView(com.tencent.qcloud.tim.uikit.R.id.status_bar)
    View mStatusBar;

    private ToolbarHelper mToolbarHelper;
    /**
     * Backing list shared with the adapter; it is changed in place and the adapter is notified, so
     * this same instance must be kept.
     */
    private List<PatientFollowsVo> patientFollowsVos;
    private PatientFollowUpAdapter followUpAdapter;

    private PullToRefreshListView mPullToRefreshListView;
    private Context mContext;
    private TextView tv_no_shared_report;

    /**
     * Page count taken from the last accepted response and kept as a string; while it is null or
     * empty, the end-of-pages check is skipped.
     */
    private String pageNum;
    private int pageSize = 20;
    /**
     * The 1-based page to request. Refresh paths set it to 1, pull-up advances it before the
     * request, and a failed pull-up steps it back.
     */
    private int currentPage = 1;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered at creation so a refresh event can arrive at any point in the activity's
        // life; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // initData uses mPullToRefreshListView, so it depends on initView having already assigned
        // that field.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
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

        mPullToRefreshListView = findViewById(R.id.ptr_expandableListview);
        tv_no_shared_report = findViewById(R.id.tv_no_shared_report);

        mSrfHome.setColorSchemeColors(ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.colorPrimary));
        mSrfHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新
                currentPage = 1;
                getFollowUpListByServer();
            }
        });

        // An item tap builds the survey URL for the environment and starts HtmlActivity with this
        // entry's param and, when a user is signed in, the user id.
        ListView listView = mPullToRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //重置
                PreferenceStore.getInstance().put("push_launcher", false);
                String webUrl = "";
                // Builds that are neither online nor gray use the configured survey base URL;
                // online and gray builds use the fixed production address.
                if(!BusinessUtil.isOnlineEnvironment()&& !BusinessUtil.isGrayEnvironment()){
                    webUrl = SurveyConfig.surveyBaseUrl;//测试
                }else{
                    webUrl = "https://survey.example/self-service/wenjuan/";//正式
                }
                Intent intent = new Intent(getApplicationContext(), HtmlActivity.class);
                intent.putExtra("webUrl", webUrl);
                intent.putExtra("serviceCode", "10090");
                // position runs one ahead of the data index, so tapping position 1 opens
                // patientFollowsVos[0].
                intent.putExtra("param", patientFollowsVos.get(position - 1).getParam());
                User user = MainApplication.getCurrentUser();
                if (user != null) {
                    String patientIdentifier = user.getUserId();
                    intent.putExtra("patientId", patientIdentifier);
                }
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mSrfHome.setEnabled(enable);
            }
        });
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_follow_up;
    }

    @Override
    public void initData() {
        patientFollowsVos = new ArrayList<>();
        followUpAdapter = new PatientFollowUpAdapter(mContext, patientFollowsVos);

        // Only the bottom pull is enabled on this list; the top refresh gesture belongs to the
        // SwipeRefreshLayout.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // getLoadingLayoutProxy(false, true) selects the end-side loading layout, so these labels
        // apply to pull-up loading.
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
        mPullToRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(null);
        mPullToRefreshListView.setAdapter(followUpAdapter);

        initListener();
        //数据加载
        getFollowUpListByServer();
    }


    private void initListener() {
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新
                currentPage = 1;
                getFollowUpListByServer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载更多
                currentPage = currentPage + 1;
                getFollowUpListByServer();
            }
        });
    }

    private void getFollowUpListByServer() {
        // MainApplication.getCurrentUser() must be non-null here, because it is dereferenced directly.
        String userId = MainApplication.getCurrentUser().getUserId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("appCode", "02110005_1");
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        params.put("pageNo", currentPage);
        // Records the page this request asks for; it is later compared with currentPage to drop
        // stale replies and to undo a failed pull-up.
        final int requestPage = currentPage;
        params.put("pageSize", pageSize);
        params.put("userId", userId);

        // The endpoint entry is a pair: index 0 gives the URL key and index 1 the api-version
        // header value. The body is the signed JSON of params. The request runs on the io
        // scheduler and its result is observed on the main thread.
        OkGo.<BaseModel<PageInfoOfpatientFollowsVo>>post(ApiEndpoints.getUrl(ApiEndpoints.dischargePage[0]))
                .headers("api-version", ApiEndpoints.dischargePage[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<PageInfoOfpatientFollowsVo>>() {
                })
                .adapt(new ObservableBody<BaseModel<PageInfoOfpatientFollowsVo>>() {
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver(mContext) {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseModel) o);
                    }

                    public void onSuccess(BaseModel<PageInfoOfpatientFollowsVo> response) {
                        // super.onNext runs first, so the loading observer finishes its own
                        // handling even when the reply is then dropped.
                        super.onNext(response);
                        // A response for a page other than the current one is stale and is dropped.
                        if (requestPage != currentPage) {
                            return;
                        }
                        //加载完成后
                        mSrfHome.setRefreshing(false);
                        mPullToRefreshListView.onRefreshComplete();
                        //读取到总页码，防止重复请求
                        if (!StringUtils.isEmpty(
                                pageNum)) {
                            int num = Integer.parseInt(pageNum);
                            if (currentPage > num) {
                                return;
                            }
                        }

                        //业务处理
                        pageNum = response.getData().getPageNum();
                        List<PatientFollowsVo> details = response.getData().getList();
                        showShareRecordUI(details);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The indicators are reset here, and a failed pull-up rolls currentPage back.
                        mSrfHome.setRefreshing(false);
                        mPullToRefreshListView.onRefreshComplete();
                        // Example: a pull-up to page 4 fails while currentPage is still 4, so
                        // currentPage goes back to 3 and the next pull-up asks for 4 again. A
                        // failed page-1 request, or one whose page has already been superseded,
                        // leaves currentPage alone.
                        if (requestPage > 1 && currentPage == requestPage) {
                            currentPage = requestPage - 1;
                        }
                    }
                });
    }

    private void showShareRecordUI(List<PatientFollowsVo> details) {
        // A null or empty result on page 1 shows the empty-state label in place of the list. On
        // later pages it only shows a toast and leaves the list and currentPage as they are.
        if (details != null && details.size() > 0) {
            // Old rows are cleared only after new rows have arrived, so a refresh keeps the
            // previous rows on screen until its data is ready.
            if (currentPage == 1) {
                patientFollowsVos.clear();
            }
            tv_no_shared_report.setVisibility(View.GONE);
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            patientFollowsVos.addAll(details);
            followUpAdapter.notifyDataSetChanged();
        } else {
            if (currentPage == 1) {
                tv_no_shared_report.setVisibility(View.VISIBLE);
                mPullToRefreshListView.setVisibility(View.GONE);

            } else {
                ToastUtils.show("没有更多数据了");
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus stops delivering events to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(MessageEvent event) {
        // Events with an empty flag are ignored; the flag must match exactly, and only
        // REFRESH_FOLLOW_UP reloads from page 1.
        if (!TextUtils.isEmpty(event.getEventFlag())) {
            switch (event.getEventFlag()) {
                case "REFRESH_FOLLOW_UP":
                    currentPage = 1;
                    getFollowUpListByServer();
                    break;
            }
        }

    }


}
