/*
 * Shows a list of notices fetched from the server and opens a detail screen for the tapped one.
 * initView sets up the status bar and toolbar title. initData starts the request, and the whole
 * list setup (adapter, layout manager, divider and click handler) happens inside the success
 * callback, so the list stays empty until a response is parsed.
 */
package com.landatro.mobilemrb.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.ui.NoticeDetailHtmlActivity;
import com.landatro.mobilemrb.ui.main.home.adapter.HomeNoticeAdapter;
import com.landatro.mobilemrb.view.CommItemDecoration;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.landatro.mociremrb.bean.NoticeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easygroup.ngaripatient.beijinggc.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.DensityUtils;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import java.util.List;

public class NoticeListActivity extends BaseAppActivity {

    /**
     * Created in initView; used only to set the title.
     */
    ToolbarHelper mToolbarHelper;
    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
@BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle("通知公告");
    }

    @Override
    public void initData() {
        String url = BaseApplication.serverUrl("https://notices.example/weobt/02110005_1/spider/");
        // Only onSuccess is overridden, so this callback adds no handling for a failed request and
        // the list is then left without an adapter.
        OkGo.<String>a(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Expects the body to be a JSON array of notice objects, parsed with
                        // fastjson into NoticeBean instances.
                        List<NoticeBean> noticeBeans = JSON.parseArray(response.d(), NoticeBean.class);
                        HomeNoticeAdapter adapter = new HomeNoticeAdapter(NoticeListActivity.this, R.layout.item_home_notice);
                        adapter.setNewData(noticeBeans);
                        LinearLayoutManager manager = new LinearLayoutManager(NoticeListActivity.this);
                        recyclerView.setLayoutManager(manager);
                        // One-pixel-density divider of 1 dp in the bg_home colour.
                        // addItemDecoration appends, so running this callback twice on the same
                        // list would draw two dividers.
                        recyclerView.addItemDecoration(CommItemDecoration.createVertical(NoticeListActivity.this,
                                ResourceUtils.getColor(R.color.bg_home), DensityUtils.dp2px(1.0F)));
                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // The listener's raw adapter type returns Object, hence the cast;
                                // position indexes the list set by setNewData.
                                NoticeBean bean = (NoticeBean) adapter.getItem(position);
                                Intent intent = new Intent(NoticeListActivity.this, NoticeDetailHtmlActivity.class);
                                // The tapped notice is re-encoded with Gson and sent as one JSON
                                // string under "data", not as separate extras.
                                intent.putExtra("data", GsonUtils.toJson(bean));
                                startActivity(intent);
                            }
                        });
                    }

                });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_notice_list;
    }
}
