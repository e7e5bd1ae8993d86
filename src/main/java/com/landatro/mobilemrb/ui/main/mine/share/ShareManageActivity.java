/*
 * Lists the current user's report shares grouped by share date and lets the user stop a share.
 * getShareManageListByServer posts a signed request. On the main thread it stores the returned
 * list in shareRecordList and calls showShareRecordUI, which regroups the list with
 * groupShareRecordByDate, gives the groups to ShareManageAdapter and expands them. A swipe on
 * mSrfHome reloads the list; the scroll listener enables the swipe only while the list sits at its
 * top. Stopping a share goes through a confirmation dialog and stopShareToServer, which removes
 * the record locally and redraws. Tapping a record opens its share URL in HtmlActivity.
 */
package com.landatro.mobilemrb.ui.main.mine.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.landatro.mociremrb.bean.ShareRecord;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.easygroup.ngaripatient.beijinggc.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.zhuxing.baseframe.refresh.LoadingLayoutProxy;
import com.zhuxing.baseframe.refresh.PullToRefreshBase;
import com.zhuxing.baseframe.refresh.PullToRefreshExpandableListView;
import com.zhuxing.baseframe.utils.ResourceUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;

/**
 * 报告分享管理页面
 */
public class ShareManageActivity extends BaseAppActivity implements View.OnClickListener {

    @BindView(com.tencent.qcloud.tim.uikit.R.id.status_bar)
    View mStatusBar;
    private ToolbarHelper mToolbarHelper;

    /**
     * Holds the latest list from the server. stopShareToServer removes from it directly, and
     * showShareRecordUI regroups it on every call.
     */
    private ArrayList<ShareRecord> shareRecordList;
    private int currentPage;
    private ShareManageAdapter shareManageAdapter;
    private PullToRefreshExpandableListView ptr_expandableListview;
    private ExpandableListView expandableListView;
    private TextView tv_no_shared_report;
    /**
     * Header proxy created in initPullToRefresh. The pull refresh listener writes its last-updated
     * label, so initPullToRefresh has to run before that listener fires.
     */
    private LoadingLayoutProxy loadingLayoutProxy_start;
    /**
     * Text produced by getDate in the pattern yyyy-MM-dd HH:mm:ss.
     */
    private String lastRefreshTime;

    @BindView(R.id.srf_home)
    SwipeRefreshLayout mSrfHome;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData uses ptr_expandableListview, which initView assigns. It therefore relies on
        // initView having run before this point.
        initData();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_share_manage;
    }

    @Override
    public void initView() {
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, com.alibaba.security.rp.R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle("报告分享管理");
        mToolbarHelper.setBackListener(new ToolbarHelper.OnBackListener() {
            @Override
            public void onBack() {
                ShareManageActivity.this.onBackPressed();
            }
        });
        // These two views are looked up here rather than bound by annotation, so
        // ShareManageActivity_ViewBinding fills only mStatusBar and mSrfHome.
        ptr_expandableListview = (PullToRefreshExpandableListView) this.findViewById(R.id.ptr_expandableListview);
        tv_no_shared_report = (TextView) this.findViewById(R.id.tv_no_shared_report);
        mSrfHome.setColorSchemeColors(ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.colorPrimary));
        // A swipe reloads the whole list with the same request as the first load; the spinner
        // stops in onShareListLoaded or onError.
        mSrfHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getShareManageListByServer();
            }
        });
        // ExpandableListView extends ListView, so the refreshable view can be read as a ListView
        // here. initData reads the same view as an ExpandableListView.
        final ListView listView = (ListView) ptr_expandableListview.getRefreshableView();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The swipe layout is enabled only when the list is scrolled fully to the top, so
                // a downward drag in mid-list scrolls the list instead of refreshing. Example:
                // first visible position 0 with child 0's top at 0 enables it. A top of -12, or
                // first position 3, disables it. A list with no child views also leaves it
                // disabled.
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
    public void initData() {
        ptr_expandableListview.setMode(PullToRefreshBase.Mode.DISABLED);
        expandableListView = ptr_expandableListview.getRefreshableView();
        // A null group indicator hides the default expand arrow. A cache color hint of 0 and a
        // divider height of 0 drop the list's own scrolling background and row separators.
        expandableListView.setGroupIndicator(null);
        expandableListView.setCacheColorHint(0);
        expandableListView.setDividerHeight(0);

        // The adapter starts empty; rows appear once the server response reaches
        // showShareRecordUI.
        shareManageAdapter = new ShareManageAdapter(this);
        expandableListView.setAdapter(shareManageAdapter);
        expandableListView.setFocusableInTouchMode(false);

        // initPullToRefresh must come before initListener, because the refresh listener registered
        // there writes to loadingLayoutProxy_start.
        initPullToRefresh();
        initListener();
        getShareManageListByServer();
    }

    private void initListener() {
        // Returning true consumes every group click, so a group cannot be collapsed by tapping.
        // Because showShareRecordUI expands all groups, every record stays visible.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        //点击子条目事件：进入查看HTML网页页面
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // getChild returns Object, so this cast assumes the adapter's children are
                // ShareRecord instances.
                ShareRecord record = (ShareRecord) shareManageAdapter.getChild(groupPosition, childPosition);
                Intent intent = new Intent(ShareManageActivity.this, HtmlActivity.class);
                intent.putExtra("webUrl", record.getShareUrl());
                startActivity(intent);
                return false;
            }
        });
        ptr_expandableListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                PullToRefreshBase.Mode currentMode = refreshView.getCurrentMode();
                //当前为下拉刷新操作才操作
                if (PullToRefreshBase.Mode.PULL_FROM_START.equals(currentMode)) {
                    //下拉刷新操作
                    lastRefreshTime = getDate();
                    loadingLayoutProxy_start.setLastUpdatedLabel("最后更新: " + lastRefreshTime);
                    currentPage = 1;
                    getShareManageListByServer();

                }

            }
        });

        // The adapter reports a stop request for one record. The server call happens only on the
        // positive button; the negative button has a null listener, which just dismisses the
        // dialog.
        shareManageAdapter.setShareListener(new ShareManageAdapter.OnShareStopListener() {
            @Override
            public void onStopShare(final ShareRecord record) {
                new AlertDialog.Builder(ShareManageActivity.this)
                        .setMessage(R.string.dialog_msg_stop_share)
                        .setNegativeButton(R.string.dialog_navigative_txt, null)
                        .setPositiveButton(R.string.dialog_positive_txt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                stopShareToServer(record);
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * 去服务器获取报告分享管理列表
     */
    private void getShareManageListByServer() {
        // The body carries a fixed "app" value, an empty "pid" and the user id, and is signed by
        // RequestParams2.buildSignedJson. Element 0 of the endpoint pair is the URL path and
        // element 1 is the "api-version" header.
        String userId = MainApplication.getCurrentUser().getUserId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1");
        params.put("pid", "");
        params.put("userId", userId);

        ((Observable) ((PostRequest) ((PostRequest) OkGo.post(ApiEndpoints.getUrl(ApiEndpoints.getShareReports[0])).headers("api-version", ApiEndpoints.getShareReports[1]))
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(
                        new ResponseConverter<BaseModel<List<ShareRecord>>>() {
                        }))
                .adapt(new com.lzy.a.a.b_2())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(mContext) {

                    // The request runs on Schedulers.io and results are observed on the Android
                    // main thread, so these callbacks may touch views. onNext only casts the
                    // untyped value to the converter's BaseModel of a ShareRecord list.
                    @Override
                    public void onNext(Object t) {
                        onShareListLoaded((BaseModel<List<ShareRecord>>) t);

                    }


                    // BaseObserver's own onNext runs first. Then both refresh indicators are
                    // stopped and the returned data replaces shareRecordList as a whole.
                    public void onShareListLoaded(BaseModel<List<ShareRecord>> value) {
                        super.onNext(value);
                        mSrfHome.setRefreshing(false);
                        ptr_expandableListview.onRefreshComplete();
                        // The cast requires the parsed list to be an ArrayList, because
                        // groupShareRecordByDate takes ArrayList.
                        ArrayList<ShareRecord> listFromServer = (ArrayList<ShareRecord>) value.getData();
                        shareRecordList = listFromServer;
                        showShareRecordUI();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mSrfHome.setRefreshing(false);
                    }
                });
    }

    /**
     * 展示分享记录列表
     */
    private void showShareRecordUI() {
        // Groups are rebuilt from the full list on each call, which also makes this the redraw
        // step after a share is stopped.
        LinkedHashMap<String, ArrayList<ShareRecord>> groupedRecords = groupShareRecordByDate(shareRecordList);

        shareManageAdapter.setRecords(groupedRecords);
        // With no groups the empty-state text replaces the list. Otherwise the text turns
        // INVISIBLE, still keeping its layout space, and the list is shown.
        if (groupedRecords == null || groupedRecords.size() <= 0) {
            tv_no_shared_report.setVisibility(View.VISIBLE);
            ptr_expandableListview.setVisibility(View.GONE);
        } else {
            tv_no_shared_report.setVisibility(View.INVISIBLE);
            ptr_expandableListview.setVisibility(View.VISIBLE);
            int groups = groupedRecords.size();
            // Every group is expanded, walking from the last index down to 0. With three dates it
            // expands 2, then 1, then 0.
            for (int i = groups - 1; i >= 0; i--) {
                //默认展开全部
                expandableListView.expandGroup(i);
            }
        }
    }

    /**
     * 停止分享
     */
    private void stopShareToServer(final ShareRecord shareRecord) {
        // The stop request carries only the share id and the user id, signed the same way as the
        // list request.
        final String shareId = shareRecord.getShareId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("shareId", shareId);
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        ((Observable) ((PostRequest) ((PostRequest) OkGo.post(ApiEndpoints.getUrl(ApiEndpoints.stopShareReport[0])).headers("api-version", ApiEndpoints.stopShareReport[1]))
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(
                        new ResponseConverter<BaseModel<String>>() {
                        }))
                .adapt(new com.lzy.a.a.b_2())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(mContext) {
                    @Override
                    public void onNext(Object t) {
                        onStopShareSuccess((BaseModel<String>) t);
                    }

                    // On success, the first element equal to shareRecord is removed from the local
                    // list and the page is redrawn without refetching from the server.
                    public void onStopShareSuccess(BaseModel<String> value) {
                        super.onNext(value);
                        shareRecordList.remove(shareRecord);
                        showShareRecordUI();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 按分享日期分组
     */
    private LinkedHashMap<String, ArrayList<ShareRecord>> groupShareRecordByDate(ArrayList<ShareRecord> srcList) {
        // LinkedHashMap keeps dates in the order each date first appears in the server list, and
        // that order becomes the adapter's group order. Example: records dated A, B, A give group
        // A with two records, then group B with one.
        LinkedHashMap<String, ArrayList<ShareRecord>> destList = new LinkedHashMap<String, ArrayList<ShareRecord>>();
        ListIterator<ShareRecord> li = srcList.listIterator();
        while (li.hasNext()) {
            ShareRecord sr = li.next();
            // The date string is used as the key without parsing, so only identical strings group
            // together. A null date forms its own group under the null key.
            String shareDate = sr.getShareDate();
            ArrayList<ShareRecord> tempList = null;
            if (destList.containsKey(shareDate)) {
                tempList = destList.get(shareDate);
                tempList.add(sr);
            } else {
                tempList = new ArrayList<ShareRecord>();
                tempList.add(sr);
                destList.put(shareDate, tempList);
            }
        }
        return destList;
    }


    private void initPullToRefresh() {
        // The arguments (true, false) request the proxy for the start-side header only, which is
        // where pull-from-start refreshes show their label.
        loadingLayoutProxy_start = ptr_expandableListview.getLoadingLayoutProxy(true, false);
        //设置下拉刷新文本
        loadingLayoutProxy_start.setLastUpdatedLabel("最后更新: 无");
    }

    public static String getDate() {
        Date date = new Date();
        // A new SimpleDateFormat is made on each call and formats the current time in the device's
        // default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

}
