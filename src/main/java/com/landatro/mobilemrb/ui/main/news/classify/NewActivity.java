/*
 * Shows one category of a user's messages, selected by the "messageTitle" intent extra, as a paged
 * list with pull-to-refresh, load-more on scroll, multi-select delete and mark-all-read, and opens
 * a target screen when a message is tapped. initData creates the two lists and requests page 1;
 * each page response goes through showShareRecordUI, which fills both the adapter and messageVos.
 * currentPage, pageNum and isLoading are shared by the refresh listener, the scroll listener and
 * the response callbacks, and selectDeleteVos is kept by adapter callbacks and reset when
 * selection starts or is cancelled. A tap is passed to mPresenter.checkService, and isCheckService
 * dispatches on the message's service code. Lookups of hybrid service settings scan AppCache and,
 * when the cache is empty, ask the presenter via loadAppServices, whose result comes back in
 * updateAppSer.
 */
package com.landatro.mobilemrb.ui.main.news.classify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.LeaveHospitalActivity;
import com.landatro.mobilemrb.ui.main.news.NewsAdapter;
import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mobilemrb.ui.main.news.bean.PageInfoOfpatientNews;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mobilemrb.view.ConsultNavigator;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.HybridData;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.easygroup.ngaripatient.beijinggc.R;
import com.google.gson.Gson;
import com.lzy.a.a.b_2;
import com.lzy.okgo.OkGo;
import com.zhuxing.baseframe.utils.AppInfoUtils;
import com.zhuxing.baseframe.utils.DensityUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.ScreenUtils;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements NewsClassifyView, so the presenter reports back through isCheckService, isCheckError
 * and updateAppSer; createPresenter supplies the ClassifyController built around this view.
 */
public class NewActivity extends BaseAppMvpActivity<NewsClassifyView, ClassifyPresenter, ClassifyController> implements NewsClassifyView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_add)
    ImageView mIvAdd;
    @BindView(R.id.rcv_news)
    RecyclerView mRcvNews;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.layout_delete)
    RelativeLayout mLayoutDelete;

    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;

    @BindView(R.id.btn_delete)
    TextView mBtnDelete;
    @BindView(R.id.cb_select_all)
    CheckBox mCbSelectAll;
    @BindView(R.id.tv_no_shared_report)
    TextView tv_no_shared_report;

    @BindView(R.id.rootView)
    ConstraintLayout mRootView;
    @BindView(R.id.status_bar)
    View mStatusBar;
    /**
     * Rows requested per page; sent as pageSize with every list query.
     */
    private int pageSize = 20;
    /**
     * One-based page index. Refresh resets it to 1, reaching the bottom raises it by one, and a
     * failed request for the current page lowers it again.
     */
    private int currentPage = 1;
    /**
     * Total page count as a string, taken from the last accepted response; null until the first
     * response arrives. It stops further paging once currentPage passes it.
     */
    private String pageNum;
    /**
     * Set when a list request starts and cleared when the response or error for the current page
     * arrives; the scroll listener will not request another page while it is true.
     */
    private boolean isLoading;

    /**
     * The items loaded so far, kept alongside the adapter's data; select-all, delete and
     * mark-all-read work on this list rather than reading the adapter.
     */
    private List<MessageVo> messageVos;
    private NewsAdapter mNewsAdapter;
    /**
     * Built on the first tap of the add icon and reused on later taps.
     */
    private PopupWindow mNewsPopupWindow;
    /**
     * Category filter read from the launching intent; sent with both the list query and the
     * mark-all-read request, and shown as the title.
     */
    private String messageTitle;

    /**
     * Messages picked for deletion. Replaced with a new empty list when selection mode opens, on
     * cancel and when select-all is unchecked.
     */
    private List<MessageVo> selectDeleteVos;

    /**
     * The returned controller is created with this activity as its view.
     */
    @Override
    public ClassifyController createPresenter() {
        return new ClassifyController(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_news;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        // Colours the status-bar placeholder view white, then tints the back arrow dark so it
        // stays visible on the light bar.
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, R.color.white);
        ivBack.setColorFilter(getResources().getColor(R.color.txt_home_dark));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //下拉刷新加载
        swipeRefresh.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1; showShareRecordUI then replaces the list
                // instead of appending to it.
                currentPage = 1;
                getFollowUpListByServer();
            }
        });

        // Declared final because the scroll listener below reads visible positions and the item
        // count from it.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRcvNews.setLayoutManager(linearLayoutManager);

        // Transparent spacer between rows, its height taken from a dimension resource.
        CommItemDecoration commItemDecoration = CommItemDecoration.createVertical(this, ResourceUtils.getColor(R.color.translate), ResourceUtils.getDimensionPixelSize(R.dimen.margin_news_item_new_tag));
        mRcvNews.addItemDecoration(commItemDecoration);

        mNewsAdapter = new NewsAdapter(R.layout.item_news);
        mRcvNews.setAdapter(mNewsAdapter);

        //item点击监听回调
        mNewsAdapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(MessageVo messageVo) {
                // The presenter checks the tapped message; its outcome comes back through
                // isCheckService or isCheckError.
                mPresenter.checkService(messageVo);
            }
        });
        //item删除选择监听回调
        mNewsAdapter.setOnSelectDeleteListener(new NewsAdapter.OnSelectDeleteListener() {
            @Override
            public void onSelectDelete(MessageVo messageVo) {
                // The adapter reports the item after its selection flag has changed, so this list
                // mirrors the flag: added when set, removed when cleared.
                if (messageVo.isSelectDelete()) {
                    selectDeleteVos.add(messageVo);
                } else {
                    if (selectDeleteVos.contains(messageVo)) {
                        selectDeleteVos.remove(messageVo);
                    }
                }
            }
        });
        //长按item监听回调
        mNewsAdapter.setOnItemLongClickListener(new NewsAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick() {
                // A long press enters selection mode, which also starts a fresh, empty selection.
                showSelectLayout(true);
            }
        });
        //全选选择监听回调
        mCbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking selects every row in the adapter and copies all of messageVos into the
                // selection; unchecking replaces the selection with an empty list.
                mNewsAdapter.setSelectAll(isChecked);
                if (isChecked) {
                    selectDeleteVos = new ArrayList<>(messageVos);
                } else {
                    selectDeleteVos = new ArrayList<>();
                }
            }
        });

        //列表滚动监听事件回调
        mRcvNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Positions are refreshed on every scroll event and state change; only lastVisibleItem
            // decides whether to load more.
            int firstVisibleItem,/**屏幕中第一条可见数据的索引*/lastVisibleItem;/**屏幕中最后一条可见数据的索引*/
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                // Load-more is considered only once scrolling has stopped and the list has at
                // least one row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.getItemCount() > 0) {//如果屏幕滚动且到了最底部
                    // Fires when the last row is on screen. With 20 rows the last visible index is
                    // 19, and 19 + 1 == 20 requests page 2; isLoading keeps a second stop at the
                    // bottom from asking again while that request is running.
                    if (lastVisibleItem + 1 == linearLayoutManager.getItemCount() && !isLoading) {
                        currentPage = currentPage + 1;
                        getFollowUpListByServer();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the positions current between state changes.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            }
        });
    }

    @Override
    public void initData() {
        // Both lists must exist before any listener set up in initView runs, since those listeners
        // add to, copy or replace them.
        messageVos = new ArrayList<>();
        selectDeleteVos = new ArrayList<>();

        // The extra is used as both the screen title and the server-side filter; page 1 is then
        // requested with it.
        messageTitle = getIntent().getStringExtra("messageTitle");
        tvTitle.setText(messageTitle);

        getFollowUpListByServer();
    }

    /**
     * 转留言转接/切换
     */
    private void turn2Conversation(MyConsult item, String consultBillIds) {
        // Sets the consult bill id and activity type 5 on the consult, then hands the object to
        // BusinessManager as a fastjson string.
        item.setConsultBillId(consultBillIds);
        item.setActivityType(5);
        BusinessManager.getInstance().openConversation(this, JSON.toJSONString(item));
    }

    /**
     * Handles the three bound buttons: delete, cancel and the add icon that opens the options
     * popup.
     */
    @OnClick({R.id.btn_delete, R.id.btn_cancel, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Hiding the selection bar with false does not clear selectDeleteVos, so the picks are
            // still there when deleteMessageForServer reads them.
            case R.id.btn_delete://执行删除
                showSelectLayout(false);
                deleteMessageForServer();
                break;
            // Unchecking select-all also triggers its listener, which resets the selection a
            // second time; the bar is then hidden.
            case R.id.btn_cancel://取消选择
                selectDeleteVos = new ArrayList<>();
                mCbSelectAll.setChecked(false);
                showSelectLayout(false);
                break;
            // Opens the popup offering mark-all-read and delete.
            case R.id.iv_add://显示pop弹窗
                showNewsEditPop();
                break;
        }
    }

    /**
     * 显示消息设置弹窗
     */
    private void showNewsEditPop() {
        // The popup is built once. Each of its entries dismisses it before acting, so the popup is
        // not left on screen over selection mode or during the request.
        if (mNewsPopupWindow == null) {
            View contentView = getLayoutInflater().inflate(R.layout.pop_news_layout, null);

            contentView.findViewById(R.id.tv_mark_read).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mNewsPopupWindow.dismiss();
                    updateAllIsread();
                }
            });
            contentView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mNewsPopupWindow.dismiss();
                    showSelectLayout(true);
                }
            });

            mNewsPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mNewsPopupWindow.setAnimationStyle(R.style.anim_news_pop);
            mNewsPopupWindow.update();
            AppUtils.initPopupWindow(mNewsPopupWindow);

        }
        // Fills xy_location with the add icon's screen position; only its vertical coordinate is
        // used.
        int[] xy_location = new int[2];
        mIvAdd.getLocationOnScreen(xy_location);
        // Right-aligns the popup: screen width minus popup width minus a margin. For a 1080 px
        // screen, a 300 px popup and a 40 px margin, x is 740.
        int xOff = ScreenUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.width_pop_news) - ResourceUtils.getDimensionPixelSize(R.dimen.margin_40pt);
        // Places the popup just under the icon: its top plus its height plus 5 dp.
        int yOff = xy_location[1] + mIvAdd.getHeight() + DensityUtils.dp2px(5.0F);
        mNewsPopupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, xOff, yOff);

    }


    /**
     * 选择删除视图
     *
     * @param isSelect
     */
    private void showSelectLayout(boolean isSelect) {
        // The adapter shows or hides the row checkboxes; opening selection also empties the
        // selection, closing it leaves the selection as it is.
        mNewsAdapter.showSelect(isSelect);
        if (isSelect) {
            selectDeleteVos = new ArrayList<>();
            mLayoutDelete.setVisibility(View.VISIBLE);
        } else {
            mLayoutDelete.setVisibility(View.GONE);
        }
    }

    /**
     * 服务端获取消息列表
     */
    private void getFollowUpListByServer() {
        // If the user is not logged in, the helper redirects and the request is skipped; isLoading
        // is not set on this path.
        boolean noLogin = AppUtils.checkLoginAndRedirect(this);
        if (noLogin) {
            return;
        }
        // Blocks further load-more requests until this page answers.
        isLoading = true;
        final String userId = MainApplication.getCurrentUser().getUserId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("appCode", "02110005_1");
        map.put("pageNum", currentPage);
        // The page number is captured when the request is sent so the callbacks can tell whether
        // currentPage has moved since then.
        final int requestPage = currentPage;
        map.put("pageSize", pageSize);
        map.put("messageTitle", messageTitle);
        map.put("userId", userId);

        // The endpoint entry holds the URL key at index 0 and the api-version header at index 1;
        // the parameters are sent as signed JSON, parsed by ResponseConverter and adapted to an
        // RxJava Observable.
        Observable<BaseModel<PageInfoOfpatientNews>> observable = OkGo.<BaseModel<PageInfoOfpatientNews>>post(ApiEndpoints.getUrl(ApiEndpoints.queryMessageByPage[0]))
                .headers("api-version", ApiEndpoints.queryMessageByPage[1])
                .upJson(RequestParams2.buildSignedJson(map))
                .converter(new ResponseConverter<BaseModel<PageInfoOfpatientNews>>(){})
                .adapt(new b_2<BaseModel<PageInfoOfpatientNews>>() {});
        // The request runs on the io scheduler and the callbacks run on the main thread, where the
        // views and the shared paging fields are touched.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BaseModel<PageInfoOfpatientNews>>(this) {
                    @Override
                    public void onNext(BaseModel<PageInfoOfpatientNews> model) {
                        super.onNext(model);
                        // A response for a page other than the current one is stale and is dropped.
                        if (requestPage != currentPage) {
                            return;
                        }
                        // Only the response for the current page clears the loading flag and the
                        // refresh spinner.
                        isLoading = false;
                        swipeRefresh.setRefreshing(false);
                        // The check uses the page count from the previous response. If it reported
                        // 3 pages and currentPage is now 4, the adapter ends load-more and the
                        // list is left unchanged.
                        if (!StringUtils.isEmpty(pageNum)) {
                            int int_pageNum = Integer.parseInt(pageNum);
                            if (int_pageNum > 0 && currentPage > int_pageNum) {
                                mNewsAdapter.loadMoreComplete();
                                return;
                            }
                        }
                        // The count is updated from this response before its rows are shown.
                        pageNum = model.getData().getPages();

                        List<MessageVo> messageNewsList = model.getData().getList();
                        showShareRecordUI(messageNewsList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request for a page other than the current one is stale and leaves the paging alone.
                        if (requestPage == currentPage) {
                            // The page number is lowered so the next scroll to the bottom asks for
                            // the same page again: if page 3 fails, currentPage goes back to 2 and
                            // the next load-more requests 3. Page 1 stays at 1.
                            isLoading = false;
                            if (currentPage > 1) {
                                currentPage = currentPage - 1;
                            }
                        }
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }


    /**
     * 呈现消息UI
     *
     * @param data
     */
    private void showShareRecordUI(List<MessageVo> data) {
        // Load-more on the adapter is ended before each update; the next page is asked for by the
        // scroll listener.
        mNewsAdapter.loadMoreEnd(true);
        // A page with rows is either a fresh first page or an addition; a null or empty page is
        // handled in the else branch.
        if (data != null && data.size() > 0) {
            // Page 1 replaces both the adapter data and messageVos, while later pages append to
            // both, so the two stay equal in content.
            if (currentPage == 1) {
                messageVos.clear();
                mNewsAdapter.setNewData(data);
            } else {
                mNewsAdapter.addData(data);

            }
            tv_no_shared_report.setVisibility(View.GONE);
            mRcvNews.setVisibility(View.VISIBLE);
            messageVos.addAll(data);
            mNewsAdapter.notifyDataSetChanged();
        } else {
            // Empty first page shows the no-data text in place of the list; an empty later page
            // only shows a no-more-data toast.
            if (currentPage == 1) {
                tv_no_shared_report.setVisibility(View.VISIBLE);
                mRcvNews.setVisibility(View.GONE);
            } else {
                ToastUtils.show("没有更多数据了");
            }
        }
    }

    /*
     * 标记消息已读
     * @param messageVo
     */
    private void updateIsread(final MessageVo messageVo) {
        // Sends a read request for one message. The local read flag is set, and a MsgListRefresh
        // event is posted on EventBus, only after a successful response.
        String userId = MainApplication.getCurrentUser().getUserId();

        HashMap<String, Object> map = new HashMap<>();
        map.put("messageId", messageVo.getMessageId());
        map.put("lastEditBy",/**修改人*/userId);

        Observable<BaseModel<Boolean>> observable = OkGo.<BaseModel<Boolean>>post(ApiEndpoints.getUrl(ApiEndpoints.updateMessage[0]))
                .headers("api-version", ApiEndpoints.updateMessage[1])
                .upJson(RequestParams2.buildSignedJson(map))
                .converter(new ResponseConverter<BaseModel<Boolean>>(){})
                .adapt(new b_2<BaseModel<Boolean>>() {});
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BaseModel<Boolean>>(this) {
                    @Override
                    public void onNext(BaseModel<Boolean> model) {
                        super.onNext(model);
                        // The read flag is set on the same object the adapter holds, with "1"
                        // meaning read.
                        messageVo.setIsRead("1");
                        EventBus.getDefault().post(new MessageEvent("MsgListRefresh", true));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                });
    }

    /**
     * Handles a tap the presenter let through: marks the message read, then looks at its
     * extraParams JSON to choose where to go.
     */
    @Override
    public void isCheckService(MessageVo messageVo) {

        // The read request is sent before any routing, so even messages that lead nowhere are
        // marked read.
        updateIsread(messageVo);
        // The parsed extras object is reused by several cases below; 10041 also changes it before
        // passing it on.
        JSONObject jsonObject = JSON.parseObject(messageVo.getExtraParams());
        try {
            // A non-empty haisenCode ends handling here with no navigation; errors while reading
            // it are swallowed and handling goes on.
            String studyIdentifier = jsonObject.getString("haisenCode");
            if (!TextUtils.isEmpty(studyIdentifier)) {
                return;
            }
        } catch (Exception e) {
        }
        try {
            // chatType falls back to orderChatType, then to "", so the check below only compares
            // non-null text.
            String chatType = jsonObject.getString("chatType");
            String orderChatType = jsonObject.getString("orderChatType");
            if (TextUtils.isEmpty(chatType)) {
                if (!TextUtils.isEmpty(orderChatType)) {
                    chatType = orderChatType;
                } else {
                    chatType = "";
                }
            }
            //推送消息参数
            String jumpAppletFlag = jsonObject.getString("jumpAppletFlag");


            // Only chatType "2" with a service code, BusinessUtil.isHosTencent() true and a code
            // AppUtils.isConsultService accepts can go through this early path; every other
            // message goes on to the switch.
            if (!TextUtils.isEmpty(chatType) && !TextUtils.isEmpty(messageVo.getServiceCode())
                    && chatType.equals("2") && BusinessUtil.isHosTencent()
                    && AppUtils.isConsultService(messageVo.getServiceCode())) {
                // Codes BusinessUtil.isSmallProgram accepts for this jumpAppletFlag open in
                // BusinessUtil.operVisitProgram, and handling stops there.
                if (BusinessUtil.isSmallProgram(messageVo.getServiceCode(), jumpAppletFlag)){
                    BusinessUtil.operVisitProgram(this, messageVo.getServiceCode());
                    return;
                }
                // Code 10049 goes straight to the hybrid conversation instead of its case below.
                if (messageVo.getServiceCode().equals("10049")) {
                    setHomeService("6", "", "commonUrl", messageVo.getServiceCode(), messageVo);
                    return;
                }
            }
        } catch (Exception e) {

        }


        // Routes on the service code; a code with no case shows a not-open toast.
        switch (messageVo.getServiceCode()) {
            case "10150":   //住院预约登记
                try {

                    // The payload is passed through a static field on ReactNativeActivity, so it
                    // is assigned before turn2RN opens the screen.
                    ReactNativeActivity.InHospitalRegisterParam = messageVo.getExtraParams();
                    BusinessUtil.turn2RN(this, "10150");

                } catch (Exception e) {}
                break;
            case "10098":
                // The discharge screen receives the raw extras string under "data".
                Intent leaveIntent = new Intent(this, LeaveHospitalActivity.class);
                leaveIntent.putExtra("data", messageVo.getExtraParams());
                startActivity(leaveIntent);
                break;
            case "10036":
                // A preference flag and a static payload are both set before the CheckAppointment
                // screen opens.
                PreferenceStore.getInstance().put("IS_APPOINMENT", "1");
                ReactNativeActivity.SJTAPPIONMENT_PATIENT = messageVo.getExtraParams();
                BusinessUtil.turn2RN(this, "CheckAppointment");
                break;
            case "10129":
                // Opens the 10129 screen with initPage set to "1".
                HashMap parameter = new HashMap();
                parameter.put("initPage", "1");
                BusinessUtil.turn2RN(this, "10129", parameter);
                break;
            case "10041":   //报告推送
                // Report payloads go over as an array with index 0 and count 1, so the report
                // screen shows the single report built below.
                ReactNativeActivity.CURRENT_INDEX = 0;
                ReactNativeActivity.DATA_COUNT = 1;
                JSONArray jsonArray = new JSONArray();
                String messageType = jsonObject.getString("messageType");
                // Messages of type 10041_1 break out of the switch here and open no screen.
                if (!TextUtils.isEmpty(messageType) && messageType.equals("10041_1")) {
                    break;
                } else {
                    String patientName =jsonObject.getString("patientName");
                    String pid =jsonObject.getString("pid");
                    PreferenceStore.getInstance().put("reportPushSharePatientName",patientName);
                    PreferenceStore.getInstance().put("reportPushSharePid",pid);
                    // A missing resourceFlag defaults to "1" before the object is added to the
                    // array and serialised for the report screen.
                    String string_resourceFlag = jsonObject.getString("resourceFlag");
                    if(StringUtils.isEmpty(string_resourceFlag)){
                        jsonObject.put("resourceFlag","1");
                    }
                    jsonArray.add(jsonObject);
                }
                ReactNativeActivity.SICK_MODEL_ARRAY = jsonArray.toString();
                BusinessUtil.turn2RN(this, "Scan_reports");
                break;
            case "10049":
                // When BusinessManager reports isTimOpen, the hybrid conversation is used;
                // otherwise the extras decide, and a null or empty extras string does nothing.
                if (BusinessManager.getInstance().isTimOpen()) {
                    setHomeService("6", "", "commonUrl", "10049", messageVo);
                } else {
                    // The extras are parsed twice: once by Gson into a MyConsult for a
                    // conversation, and once by fastjson to read the order id and type.
                    if(!StringUtils.isEmpty(messageVo.getExtraParams())) {
                        MyConsult item = GsonUtils.fromJson(messageVo.getExtraParams(), MyConsult.class);
                        item.setIsFromNews("1");
                        JSONObject itemJson = JSONObject.parseObject(messageVo.getExtraParams());
                        String consultBillIds = itemJson.getString("furthConsultOrderId");

                        // Types 70, 84 and 85 open nothing; unknown types open a conversation.
                        switch (itemJson.getString("type")) {
                            case "70":
                            case "84":
                            case "85":
                                break;
                            case "81":
                                // When BusinessUtil.isHospital("beizhong") holds, a non-empty
                                // hisRegNo goes through offlineNetReex, which opens
                                // InternetHospital only after its request succeeds; without
                                // hisRegNo nothing opens. Otherwise the fromHomeReport flag is set
                                // and InternetHospital opens at once.
                                if (BusinessUtil.isHospital("beizhong")) {
                                    String hisRegNo = itemJson.getString("hisRegNo");
                                    if (!StringUtils.isEmpty(hisRegNo)) {
                                        offlineNetReex(item, itemJson.getString("hisRegNo"));
                                    }
                                } else {
                                    PreferenceStore.getInstance().put("fromHomeReport", "1");
                                    BusinessUtil.turn2RN(this, "InternetHospital");
                                }
                                break;
                            case "99":
                            case "101":
                                // Prescription types set a static value on the other
                                // RequestParams2 class and store the order id and an empty
                                // jump_type before starting ReactNativeActivity directly.
                                com.landatro.mociremrb.common.RequestParams2.valueOne = "Prescription";
                                PreferenceStore.getInstance().put("slip_furthConsultOrderId", consultBillIds);
                                PreferenceStore.getInstance().put("jump_type", "");
                                startActivity(new Intent(this, ReactNativeActivity.class));
                                break;
                            case "110":
                                PreferenceStore.getInstance().put("fromHomeReport", "1");
                                BusinessUtil.turn2RN(this, "InternetHospital");
                                break;

                            // Records 10049 as the serving module, then opens a conversation with
                            // the order id.
                            default:
                                PreferenceStore.getInstance().put("servemodule", "10049");
                                turn2Conversation(item, consultBillIds);
                                break;
                        }
                    }
                }
                break;
            case "10068":
                // Both the url and type are read from the extras; the service code is passed twice
                // and "0" as the last argument.
                String params3 = JSON.parseObject(messageVo.getExtraParams()).getString("url");
                String params3_type = JSON.parseObject(messageVo.getExtraParams()).getString("type");
                ConsultNavigator.getInstance().routeToPushTarget(mContext, messageVo.getServiceCode(), params3_type, messageVo.getServiceCode(), messageVo, params3, "0");
                break;
            case "10244":
                // Uses fixed type "119" and an empty url.
                ConsultNavigator.getInstance().routeToPushTarget(mContext, "10244", "119", "10244", messageVo, "", "0");
                break;
            case "10110":
                // Four patient fields and the target page are read from the extras; idNo is filled
                // from patientSn.
                String patientSn = JSON.parseObject(messageVo.getExtraParams()).getString("patientSn");
                String pid = JSON.parseObject(messageVo.getExtraParams()).getString("pid");
                String name = JSON.parseObject(messageVo.getExtraParams()).getString("name");
                String patientId = JSON.parseObject(messageVo.getExtraParams()).getString("patientId");
                String params = JSON.parseObject(messageVo.getExtraParams()).getString("targetUrl");
                HashMap registerParams = new HashMap<String, String>();
                registerParams.put("idNo", patientSn);
                registerParams.put("pid", pid);
                registerParams.put("name", name);
                registerParams.put("patientId", patientId);
                // The patient map is turned into JSON and then into single-line Base64 text.
                String patientInfo = Base64.encodeToString(GsonUtils.toJson(registerParams).getBytes(), Base64.NO_WRAP);
                String encode = null;
                try {
                    // URL-encoding is needed because Base64 text can contain "+", "/" and "=",
                    // which are not safe in a query value.
                    encode = URLEncoder.encode(patientInfo, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Adds the parameter with or without a new "?": targetUrl "form?" gives
                // "form?patientInfo=<value>", and "form" gives the same result.
                String url = params + (params.endsWith("?") ? "patientInfo=" : "?patientInfo=") + encode;
                Intent intent = new Intent(this, HtmlActivity.class);
                intent.putExtra("webUrl", url);
                intent.putExtra("serviceCode","10110");
                startActivity(intent);
                break;
            case "10123":
                // Stores the service code and the patient id under the order-hospital keys before
                // opening AppointHospital.
                PreferenceStore.getInstance().put("orderHospitalCode", messageVo.getServiceCode());
                String orderHospitalNotice1 = JSON.parseObject(messageVo.getExtraParams()).getString("patientId");
                PreferenceStore.getInstance().put("orderHospitalNotice", orderHospitalNotice1);
                ;
                BusinessUtil.turn2RN(this, "AppointHospital");
                break;
            case "10105":
                ReactNativeActivity.pushNewsData = messageVo.getExtraParams();
                BusinessUtil.turn2RN(this, "10105");
                break;
            case "10186":
                ConsultNavigator.getInstance().routeToPushTarget(mContext, "10186", "104", "10186", messageVo, "", "0");
                break;
            case "10249":
                // When the extras give no type, the url decides: the compared literal gives "123",
                // anything else "124".
                String params4 = JSON.parseObject(messageVo.getExtraParams()).getString("url");
                String params4_type = JSON.parseObject(messageVo.getExtraParams()).getString("type");
                if (TextUtils.isEmpty(params4_type)) {
                    if (params4.equals("diningServiceervice")) {
                        params4_type = "123";
                    } else {
                        params4_type = "124";
                    }
                }
                ConsultNavigator.getInstance().routeToPushTarget(mContext, "10249", params4_type, "10249", messageVo, params4, "0");
                break;
            case "10074":
                // The extras are stored whole in a static field for the 10074 screen.
                JSONObject firstParams2 = (JSONObject) JSONObject.parse(messageVo.getExtraParams());
                ReactNativeActivity.firstVisitRegistrationPushInfo =messageVo.getExtraParams();
                BusinessUtil.turn2RN(this, "10074");
                break;

            case "10054":
                JSONObject checkInParams = (JSONObject) JSONObject.parse(messageVo.getExtraParams());
                // Marks the payload with type "20" and stores it with push_launcher set before
                // opening NurseService.
                checkInParams.put("type", "20");
                PreferenceStore.getInstance().put("push_launcher", true);
                PreferenceStore.getInstance().put("pushMsg", checkInParams.toJSONString());
                BusinessUtil.turn2RN(this, "NurseService");
                break;
            case "10076":
                JSONObject consultParams = JSON.parseObject(messageVo.getExtraParams());
                PreferenceStore.getInstance().put("push_launcher", true);
                PreferenceStore.getInstance().put("pushMsg", consultParams.toJSONString());
                BusinessUtil.turn2RN(this, "10076");
                break;
            case "10167":
                // Adds serviceCode and fromType to the extras before handing them to the
                // customer-service screen.
                JSONObject infos = JSONObject.parseObject(messageVo.getExtraParams());
                infos.put("serviceCode", "10167");
                infos.put("fromType", "BZCustomerService");
                BusinessManager.getInstance().openCustomerService((Context) this, infos.toJSONString());

                break;
            case "10148":
                // An empty service cache leads to no action for 10148.
                List<AisAppPubService> datas = AppCache.getInstance().getHospitals();
                if (datas.size() > 0) {
                    String targetPageType = "";
                    // Entries with classifyType "2" are groups whose nested services are searched;
                    // other entries are compared directly. A page type "6" match at any level
                    // selects the hybrid route.
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).getClassifyType().equals("2")) {
                            List<AisAppPubService> listService = datas.get(i).getAisAppPublicServicesVos();
                            for (int j = 0; j < listService.size(); j++) {
                                if (listService.get(j).getServiceCode().equals(messageVo.getServiceCode())) {
                                    if (listService.get(j).getTargetPageType().equals("6")) {
                                        targetPageType = listService.get(j).getTargetPageType();
                                    }
                                }
                            }
                        } else {
                            if (datas.get(i).getServiceCode().equals(messageVo.getServiceCode())) {
                                if (datas.get(i).getTargetPageType().equals("6")) {
                                    targetPageType = datas.get(i).getTargetPageType();
                                }
                            }
                        }
                    }
                    // Page type "6" routes through ConsultNavigator with the url and type from the
                    // extras; otherwise the payment screen opens in one of two modes.
                    if (targetPageType.equals("6")) {
                        JSONObject accountParams = JSON.parseObject(messageVo.getExtraParams());
                        String paramsurl = accountParams.getString("url");
                        String types = accountParams.getString("type");
                        ConsultNavigator.getInstance().routeToPushTarget(this, messageVo.getServiceCode(), types, messageVo.getServiceCode(), messageVo, paramsurl, "0");
                    } else {
                        JSONObject accontParams = JSON.parseObject(messageVo.getExtraParams());
                        String orderType = accontParams.getString("orderType");
                        // orderType "2" stores the order id with mode "1"; any other value,
                        // including a missing one, stores pid and patient name with mode "2".
                        if (orderType != null && orderType.equals("2")) {
                            String orderIds = accontParams.getString("orderId");
                            PreferenceStore.getInstance().put("IS_SJTINPAY", "1");
                            PreferenceStore.getInstance().put("IS_SJTINPAY_ORDERID", orderIds);
                        } else {
                            String pids = accontParams.getString("pid");
                            String patientNames = accontParams.getString("patientName");
                            PreferenceStore.getInstance().put("IS_SJTINPAY_PIDID", pids);
                            PreferenceStore.getInstance().put("IS_SJTINPAY_PATIENTNAME", patientNames);
                            PreferenceStore.getInstance().put("IS_SJTINPAY", "2");
                        }
                        BusinessUtil.turn2RN(this, "10148");
                    }
                }
                break;
            default:
                ToastUtils.show("此服务暂未开通");
                break;
        }
    }

    /**
     * Shows the presenter's message as given.
     */
    @Override
    public void isCheckError(String error) {
        ToastUtils.show(error);
    }

    /**
     * 删除数据
     */
    private void deleteMessageForServer() {
        // Removes the picked messages locally before the server answers: the list, the adapter and
        // the EventBus listeners are updated first. With no selection, nothing changes and no
        // request is sent.
        String userId = MainApplication.getCurrentUser().getUserId();

        final List<String> ids = new ArrayList<>();
        // Ids are gathered before the selection is cleared, since the request body needs them
        // afterwards.
        if (selectDeleteVos != null && selectDeleteVos.size() > 0) {
            for (MessageVo selectDeleteVo : selectDeleteVos) {
                ids.add(selectDeleteVo.getMessageId());
            }
            // removeAll drops every entry of messageVos equal to a selected item.
            messageVos.removeAll(selectDeleteVos);
            selectDeleteVos.clear();

            // The adapter is given a new list copied from messageVos rather than messageVos
            // itself.
            mNewsAdapter.setNewData(new ArrayList<>(messageVos));
            mNewsAdapter.notifyDataSetChanged();
            // Other screens listening for MsgListRefresh are told the message list changed.
            EventBus.getDefault().post(new MessageEvent("MsgListRefresh", true));

            // The delete request sends the id list and the user as lastEditBy.
            HashMap<String, Object> map = new HashMap<>();
            map.put("ids", ids);
            map.put("lastEditBy",/**修改人*/userId);
            Observable<BaseModel<Boolean>> observable = OkGo.<BaseModel<Boolean>>post(ApiEndpoints.getUrl(ApiEndpoints.deleteMoreMessages[0]))
                    .headers("api-version", ApiEndpoints.deleteMoreMessages[1])
                    .upJson(RequestParams2.buildSignedJson(map))
                    .converter(new ResponseConverter<BaseModel<Boolean>>(){})
                    .adapt(new b_2<BaseModel<Boolean>>() {});
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingObserver<BaseModel<Boolean>>(this) {
                        @Override
                        public void onNext(BaseModel<Boolean> model) {
                            super.onNext(model);

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });

        }
    }


    /**
     * 标记全部消息已读
     */
    private void updateAllIsread() {
        // The read flags are set locally first; the server request below is sent whether or not
        // any rows were loaded.
        if (messageVos != null && messageVos.size() > 0) {
            for (int i = 0; i < messageVos.size(); i++) {
                messageVos.get(i).setIsRead("1");
            }
            // Rebuilds the adapter from a copy, so the rows redraw as read.
            mNewsAdapter.setNewData(new ArrayList<>(messageVos));
            mNewsAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new MessageEvent("MsgListRefresh", true));
        }

        // The request marks every message under this title for this user as read, not only the
        // loaded pages.
        String userId = MainApplication.getCurrentUser().getUserId();

        // Same appCode and filter fields as the list query, plus lastEditBy.
        HashMap<String, Object> map = new HashMap<>();
        map.put("appCode", "02110005_1");
        map.put("lastEditBy",/**修改人*/userId);
        map.put("messageTitle", messageTitle);
        map.put("userId", userId);

        Observable<BaseModel<Boolean>> observable = OkGo.<BaseModel<Boolean>>post(ApiEndpoints.getUrl(ApiEndpoints.updateAllMessages[0]))
                .headers("api-version", ApiEndpoints.updateAllMessages[1])
                .upJson(RequestParams2.buildSignedJson(map))
                .converter(new ResponseConverter<BaseModel<Boolean>>(){})
                .adapt(new b_2<BaseModel<Boolean>>() {});
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BaseModel<Boolean>>(this) {
                    @Override
                    public void onNext(BaseModel<Boolean> model) {
                        super.onNext(model);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Sends hisRegNo with the user and the hospital number to create an appointment order; only a
     * successful result opens InternetHospital. Nothing is sent if the user id is empty.
     */
    private void offlineNetReex(final MyConsult item, final String patientDocCode) {
        String userId = MainApplication.getCurrentUser().getUserId();
        if (StringUtils.isEmpty(userId))
            return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("hisRegNo", patientDocCode);
        map.put("userId", MainApplication.getCurrentUser().getUserId());
        map.put("hospitalNo", AppUtils.getHospitalNo2());

        Observable<BaseModel<Boolean>> observable = OkGo.<BaseModel<Boolean>>post(ApiEndpoints.getUrl(ApiEndpoints.generateAppointOrder[0]))
                .headers("api-version", ApiEndpoints.generateAppointOrder[1])
                .upJson(RequestParams2.buildSignedJson(map))
                .converter(new ResponseConverter<BaseModel<Boolean>>(){})
                .adapt(new b_2<BaseModel<Boolean>>() {});
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BaseModel<Boolean>>(this) {
                    @Override
                    public void onNext(BaseModel<Boolean> model) {
                        super.onNext(model);
                        // A failed result shows the server's message when it has one; otherwise
                        // nothing is shown.
                        if (model.isDataRight()) {
                            PreferenceStore.getInstance().put("fromHomeReport", "1");
                            BusinessUtil.turn2RN(getContext(), "InternetHospital");
                        } else if (!StringUtils.isEmpty(model.getErrMsg())) {
                            ToastUtils.showLong(model.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * The token argument is not read; "2" goes to setTransitH5 in its place, and healthUrl serves
     * as a fallback URL there.
     */
    private void setHomeService(final String consultType, final String token, final String healthUrl, final String serviceCode, MessageVo messageVo) {


        // Empty extras do nothing; otherwise only furthConsultOrderId from them goes forward.
        if (!StringUtils.isEmpty(messageVo.getExtraParams())) {
            MyConsult myConsult = GsonUtils.fromJson(messageVo.getExtraParams(), MyConsult.class);
            myConsult.setIsFromNews("1");
            JSONObject itemJson = JSONObject.parseObject(messageVo.getExtraParams());
            String consultBillId = itemJson.getString("furthConsultOrderId");
            // Passes on the consult order id with the given consult type.
            setTransitH5(consultType, "2", healthUrl, serviceCode, consultBillId);
        }
    }

    /**
     * Finds the service's page type "6" entry in the cache and opens it with consult type "6" and
     * conversation type "201"; with an empty cache it asks the presenter with consult type "1".
     */
    private void setAppointment(MessageVo messageVo) {
        JSONObject itemJson = JSONObject.parseObject(messageVo.getExtraParams());
        String consultBillId = itemJson.getString("furthConsultOrderId");

        List<AisAppPubService> serviceList = new ArrayList<>();
        serviceList = AppCache.getInstance().getHospitals();

        // token holds "6" only when a matching page type "6" entry was found; later matches
        // replace earlier ones.
        if (serviceList.size() > 0) {
            String token = "";
            String url = "";
            for (int i = 0; i < serviceList.size(); i++) {
                // classifyType "2" entries hold their services in a nested list, which is searched
                // in place of the entry itself.
                if (serviceList.get(i).getClassifyType().equals("2")) {
                    List<AisAppPubService> listService = serviceList.get(i).getAisAppPublicServicesVos();
                    for (int j = 0; j < listService.size(); j++) {
                        if (listService.get(j).getServiceCode().equals(messageVo.getServiceCode())) {
                            if (listService.get(j).getTargetPageType().equals("6")) {
                                token = listService.get(j).getTargetPageType();
                                url = listService.get(j).getTargetUrl();
                            }
                        }
                    }
                } else {
                    if (serviceList.get(i).getServiceCode().equals(messageVo.getServiceCode())) {
                        if (serviceList.get(i).getTargetPageType().equals("6")) {
                            token = serviceList.get(i).getTargetPageType();
                            url = serviceList.get(i).getTargetUrl();
                        }
                    }
                }
            }
            // No matching page type "6" entry shows a not-open toast.
            if (token.equals("6")) {
                setHybirdParams("6", "201", url,
                        messageVo.getServiceCode(), consultBillId);
            } else {
                ToastUtils.show("该服务暂未开通");
            }
        } else {
            // The cache is empty, so the presenter loads the services; the result arrives in
            // updateAppSer.
            mPresenter.loadAppServices("1", "",
                    "", messageVo.getServiceCode(), consultBillId);
        }
    }

    /**
     * @param consultType      服务类型
     * @param type             咨询类型
     * @param healthConversationUrl
     */
    private void setHybirdParams(final String consultType, final String type, final String healthConversationUrl, String serviceCode, String consultBillId) {
        // The hybrid payload carries the conversation type and the consult order id, serialised by
        // Gson into postData.
        HybridData data = new HybridData();
        data.setType(type);
        HybridData.Parameter parameter = new HybridData.Parameter();
        parameter.setFurthConsultOrderId(consultBillId);
        data.setData(parameter);

        // The message for the H5 side is a flat map of the service code, the consult type, the URL
        // and the payload.
        HashMap<String, Object> map = new HashMap<>();
        map.put("serviceCode", serviceCode);
        map.put("consultType", consultType);
        map.put("healthConversationUrl", healthConversationUrl);
        // The same URL is sent under both URL keys.
        map.put("commonUrl", healthConversationUrl);
        map.put("postData", new Gson().toJson(data));
        // The whole map is handed to H5Bridge in one call.
        H5Bridge.getInstance().sendToH5(map);
    }

    /**
     * Resolves the conversation URL from cached services and opens the hybrid conversation. With
     * an empty cache, the same arguments go to the presenter, and updateAppSer finishes the work
     * later.
     */
    private void setTransitH5(final String consultType, final String token, String url, String serviceCode, String consultBillId) {

        List<AisAppPubService> serviceList = new ArrayList<>();
        serviceList = AppCache.getInstance().getHospitals();
        if (serviceList.size() > 0) {
            // Starts from the caller's URL and is replaced by the target URL of any matching page
            // type "6" service; the last match wins.
            String healthUrl = url;
            // Nested services of classifyType "2" groups are searched, as in setAppointment.
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).getClassifyType().equals("2")) {
                    List<AisAppPubService> listService = serviceList.get(i).getAisAppPublicServicesVos();
                    for (int j = 0; j < listService.size(); j++) {
                        if (listService.get(j).getServiceCode().equals(serviceCode)) {
                            if (listService.get(j).getTargetPageType().equals("6")) {
                                healthUrl = listService.get(j).getTargetUrl();
                            }
                        }
                    }
                } else {
                    if (serviceList.get(i).getServiceCode().equals(serviceCode)) {
                        if (serviceList.get(i).getTargetPageType().equals("6")) {
                            healthUrl = serviceList.get(i).getTargetUrl();
                        }
                    }
                }
            }
            // An empty URL, from a match without a target URL or an empty fallback, shows a
            // not-open toast instead.
            if (!TextUtils.isEmpty(healthUrl)) {
                setHybirdTencentParams(consultType, "",
                        healthUrl, serviceCode, consultBillId);
            } else {
                ToastUtils.show("该服务暂未开通");
            }

        } else {
            // Passes token and url through unchanged so the later callback gets the same inputs.
            mPresenter.loadAppServices(consultType, token,
                    url, serviceCode, consultBillId);
        }
    }

    /**
     * Receives services loaded by the presenter when the cache was empty; this list is searched
     * flat, with no nested groups. The last page type "6" match supplies both the URL and the
     * flag.
     */
    @Override
    public void updateAppSer(List<AisAppPubService> listData, String consultType, String token, String url, String serviceCode, String consultBillId) {
        if (listData.size() > 0) {
            String healthUrl = url;
            String token_temp = "";
            // token_temp is "6" only after a match, so a match is required even when the caller's
            // URL is non-empty.
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).getServiceCode().equals(serviceCode)) {
                    if (listData.get(i).getTargetPageType().equals("6")) {
                        healthUrl = listData.get(i).getTargetUrl();
                        token_temp = listData.get(i).getTargetPageType();
                    }
                }
            }
            // An unmatched code and a matched one with an empty URL show the same no-details
            // toast; an empty list shows a separate not-configured toast.
            if (token_temp.equals("6")) {
                if (!TextUtils.isEmpty(healthUrl)) {
                    // 10068 goes through H5Bridge with consult type "6" and type "201"; every
                    // other code opens a hybrid conversation.
                    if (serviceCode.equals("10068")) {
                        setHybirdParams("6", "201", healthUrl,
                                serviceCode, consultBillId);
                    } else {
                        setHybirdTencentParams(consultType, "",
                                healthUrl, serviceCode, consultBillId);
                    }
                } else {
                    ToastUtils.show("暂不支持详情");
                }
            } else {
                ToastUtils.show("暂不支持详情");

            }
        } else {
            ToastUtils.show("暂未配置服务");
        }
    }


    private void setHybirdTencentParams(final String type, final String key, final String healthUrl, String serviceCode, String consultBillId) {
        // Consult type "2" picks the NetReexConversationActivity class name, any other the
        // HealthConversationActivity one. Through setHomeService the type is "6", so that path
        // picks HealthConversationActivity.
        String healthConversationClass = "2".equals(type) ?
                "com.landatro.mobilemrb.qcloud.ui.NetReexConversationActivity"
                : "com.landatro.mobilemrb.qcloud.ui.HealthConversationActivity";


        Map params = new HashMap();
        params.put("appCode", "02110005_1");
        params.put("appName", ResourceUtils.getString(R.string.app_name_mocire));
        params.put("hospitalName", ResourceUtils.getString(R.string.hospital_name));
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        // The map gives the hybrid screen the service, the consult type, the URL under both keys
        // and key as token; both callers shown pass an empty key.
        params.put("serviceCode", serviceCode);
        params.put("consultType", type);
        params.put("healthConversationUrl", healthUrl);
        params.put("commonUrl", healthUrl);
        params.put("token", key);
        params.put("healthConversationClass", healthConversationClass);
        // The current user is sent whole as Gson JSON and also as separate id and mobile fields.
        params.put("userInfo", new Gson().toJson(MainApplication.getCurrentUser()));
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        params.put("wechat_app_id", "YOUR_WECHAT_APP_ID");
        params.put("consultBillId", consultBillId);
        params.put("mobile", MainApplication.getCurrentUser().getMobile());
        params.put("appVersion", AppInfoUtils.getVersionName());
        // The ticket is read from preferences when the screen opens, so it reflects the latest
        // stored value.
        params.put("ticket", PreferenceStore.getInstance().getString("ticket"));
        // The AES key and RSA private key come from H5Bridge.
        params.put("appAesKey", H5Bridge.getAesKey());
        params.put("privateKey", H5Bridge.getRsaPrivateKey());
        // The map is serialised by Gson and passed to BusinessManager, which opens the
        // conversation.
        BusinessManager.getInstance().openHybridConversation((Context) this, new Gson().toJson(params));
    }
}
