/*
 * Shows the user's message categories in a pull-to-refresh list and opens NewActivity with the
 * tapped category's title. getClassifyMessage posts a signed request and hands the reply to
 * showShareRecordUI, which switches between the list and an empty-state text. The reload runs on
 * first load, when the page becomes visible, on pull to refresh, after a successful offline
 * supplement and on a MsgListRefresh event. On tablets an extra text view asks the server to pull
 * in offline history. initData registers with EventBus and onDestroyView unregisters; ButterKnife
 * binds in onCreateView and unbinds in onDestroyView.
 */
package com.landatro.mobilemrb.ui.main.news.classify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppMvpFragment;
import com.landatro.mobilemrb.common.pay.FeatureSwitches;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.news.NewsAdapter;
import com.landatro.mobilemrb.ui.main.news.NewsPresenter2;
import com.landatro.mobilemrb.ui.main.news.NewsView;
import com.landatro.mobilemrb.ui.main.news.NewsPresenter;
import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.LoadingObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.easygroup.ngaripatient.beijinggc.R;
import com.lzy.okgo.OkGo;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息-分类页
 */
public class NewsClassifyFragment extends BaseAppMvpFragment<NewsView, NewsPresenter, NewsPresenter2> implements
        NewsView {

    @BindView(R.id.tv_lastnews)
    TextView tvLastnews;
    @BindView(R.id.rcv_news)
    RecyclerView mRcvNews;
    @BindView(R.id.tv_no_shared_report)
    TextView tv_no_shared_report;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Created in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Copy of the rows last shown, refilled by showShareRecordUI.
     */
    private List<MessageVo> messageVos;
    private NewsClassifyAdapter classifyAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classify_news;
    }

    @Override
    public NewsPresenter2 createPresenter() {
        return new NewsPresenter2(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // A pull reloads the categories; getClassifyMessage's reply and error handlers stop the
        // spinner.
        swipeRefresh.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getClassifyMessage();
            }
        });
        // The last-news link is made visible and wired only on tablets; elsewhere it keeps its
        // layout visibility.
        if (FeatureSwitches.isTablet()) {
            tvLastnews.setVisibility(View.VISIBLE);
            tvLastnews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSupplementOffline();
                }
            });
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        //设置布局管理器
        mRcvNews.setLayoutManager(linearLayoutManager);
        //设置间隔线
        CommItemDecoration commItemDecoration = CommItemDecoration.createVertical(getContext(),
                ResourceUtils.getColor(R.color.translate), ResourceUtils.getDimensionPixelSize(R.dimen.margin_news_item_new_tag));
        mRcvNews.addItemDecoration(commItemDecoration);
        classifyAdapter = new NewsClassifyAdapter(R.layout.item_news_classify);
        //设置适配器
        mRcvNews.setAdapter(classifyAdapter);
        classifyAdapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(MessageVo messageVo) {
                // Only the title goes to NewActivity, under the "messageTitle" extra.
                Intent intent = new Intent(getActivity(), NewActivity.class);
                intent.putExtra("messageTitle", messageVo.getMessageTitle());
                startActivity(intent);
            }
        });
    }

    /**
     * 获取补充的线下的历史消息
     */
    private void getSupplementOffline() {
        // When checkLoginAndRedirect returns true, no request is sent.
        if (AppUtils.checkLoginAndRedirect(getActivity())) {
            return;
        }
        String userId = MainApplication.getCurrentUser().getUserId();
        HashMap<String, Object> params = new HashMap<>();
        // The body carries hospitalNo and userId and is signed by buildSignedJson. The endpoint
        // array holds the path at index 0 and the api-version header value at index 1.
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        params.put("userId", userId);
        OkGo.<BaseModel<Boolean>>post(ApiEndpoints.getUrl(ApiEndpoints.getSupplementOffline[0]))
                .headers("api-version", ApiEndpoints.getSupplementOffline[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<Boolean>>() {
                })
                .adapt(new com.lzy.a.a.b_2<BaseModel<Boolean>>() {
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BaseModel<Boolean>>(getContext()) {
                    @Override
                    public void onNext(BaseModel<Boolean> booleanBaseModel) {
                        super.onNext(booleanBaseModel);
                        handleResult(booleanBaseModel);
                    }
                    private void handleResult(BaseModel<Boolean> booleanBaseModel) {
                        // A true reply reloads the category list so newly pulled history appears;
                        // false only shows a retry toast.
                        if (booleanBaseModel.getData()) {
                            ToastUtils.show("获取信息成功");
                            getClassifyMessage();
                        } else {
                            ToastUtils.show("暂未获取到最新信息，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // swipeRefresh is null-checked because unbinding nulls it and a reply can
                        // arrive after that.
                        if (swipeRefresh != null) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        // Must exist before getClassifyMessage's reply reaches showShareRecordUI, which clears and
        // refills it.
        messageVos = new ArrayList<>();
        //拉取消息列表
        getClassifyMessage();
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
    }

    /**
     * 页面可见时刷新消息
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        // Any exception while starting the reload is swallowed, so becoming visible never fails
        // because of it.
        try {
            getClassifyMessage();
        } catch (Exception e) {
        }
    }

    //获取分类消息
    private void getClassifyMessage() {
        if (AppUtils.checkLoginAndRedirect(getActivity())) {
            return;
        }
            String userId = MainApplication.getCurrentUser().getUserId();
            HashMap<String, Object> params = new HashMap<>();
        // The category list is requested for a fixed appCode and the current user.
        params.put("appCode", "02110005_1");
            params.put("userId", userId);
            OkGo.<BaseModel<List<MessageVo>>>post(ApiEndpoints.getUrl(ApiEndpoints.listMessageTitles[0]))
                    .headers("api-version", ApiEndpoints.listMessageTitles[1])
                    .upJson(RequestParams2.buildSignedJson(params))
                    .converter(new ResponseConverter<BaseModel<List<MessageVo>>>() {
                    })
                    .adapt(new com.lzy.a.a.b_2<BaseModel<List<MessageVo>>>() {
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingObserver<BaseModel<List<MessageVo>>>(getContext()) {
                        @Override
                        public void onNext(BaseModel<List<MessageVo>> listBaseModel) {
                            super.onNext(listBaseModel);
                            handleResult(listBaseModel);
                        }

                        private void handleResult(BaseModel<List<MessageVo>> listBaseModel) {
                            try {
                                // The spinner is stopped first, so it ends even if a later step
                                // throws.
                                swipeRefresh.setRefreshing(false);
                                // The host is cast to MainActivity so it can refresh its red dot.
                                // Any exception in this block, such as a failed cast, is caught,
                                // and the list update below is then skipped.
                                MainActivity activity = (MainActivity) getActivity();
                                if (activity != null){
                                    //刷新下红点
                                    activity.getClassifyMessage();
                                }
                                List<MessageVo> messageVos = listBaseModel.getData();
                                showShareRecordUI(messageVos);
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (swipeRefresh != null) {
                                swipeRefresh.setRefreshing(false);
                            }
                        }
                    });
    }

    /**
     * 展示分享报告记录UI
     */
    private void showShareRecordUI(List<MessageVo> messageVosArr) {
        try {
            // loadMoreEnd(true) marks the list as complete and hides the load-more footer, since
            // the categories come in a single reply.
            classifyAdapter.loadMoreEnd(true);
            // A null or empty reply shows the empty text and hides the list without clearing the
            // adapter, so the old rows stay in it unseen.
            if (messageVosArr != null && messageVosArr.size() > 0) {
                messageVos.clear();
                // setNewData replaces the adapter rows and messageVos is refilled with the same
                // items, so both hold 5 categories after a 5-item reply.
                classifyAdapter.setNewData(messageVosArr);
                tv_no_shared_report.setVisibility(View.GONE);
                mRcvNews.setVisibility(View.VISIBLE);
                messageVos.addAll(messageVosArr);
                classifyAdapter.notifyDataSetChanged();
            } else {
                tv_no_shared_report.setVisibility(View.VISIBLE);
                mRcvNews.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void createdChange2Visible() {
    }


    @Override
    public void updateAppSer(List<AisAppPubService> appSers, String islogin, String isbingcard,
                             String loginSuccessAction, String bindSuccessAction, String failAction) {
        // Only an empty list has an effect: it shows a no-service toast. The other arguments are
        // unused.
        if (appSers.size() <= 0) {
            ToastUtils.show("暂未配置服务");
        }
    }

    /**
     * This check callback, like the bind-card callbacks below it, is required by NewsView but does
     * nothing on this page.
     */
    @Override
    public void isCheckService(MessageVo messageVo) {

    }

    @Override
    public void isCheckError(String check) {

    }

    @Override
    public void isCheckBindCard(List<Patient> patients, MessageVo messageVo) {

    }

    @Override
    public void isBindCardError(MessageVo messageVo) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife fills the @BindView fields from the inflated view; onDestroyView releases
        // them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields; late replies depend on the null check or the try block
        // around their use.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(MessageEvent event) {
        // Events with an empty flag are ignored. Only "MsgListRefresh" triggers a reload, and it
        // runs on the main thread.
        if (!TextUtils.isEmpty(event.getEventFlag())) {
            switch (event.getEventFlag()) {
                case "MsgListRefresh":
                    getClassifyMessage();
                    break;
            }
        }
    }


}
