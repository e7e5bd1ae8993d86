/*
 * Builds a ListView in code and fills it with the user's consults from the consult page endpoint.
 * A tap opens a private RongCloud chat with that consult's doctor and passes the consult under
 * "myConsult". The screen registers with EventBus in onCreate and unregisters in onDestroy.
 * loadConsults runs once at start and again on each message whose what is 16, and each run
 * replaces the adapter's whole list.
 */
package com.landatro.mobilemrb.rcloud.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.adapter.MyConsultAdapter;
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mobilemrb.rcloud.message.EventBusMessage;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.lzy.a.a.b_2;
import com.lzy.okgo.OkGo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

/**
 * The user's consults of one kind (extras fromType, serviceCode); a tap reopens the chat. The list
 * reloads when a consult changes (EventBus message 16).
 */
public class MyConsultActivity extends BaseActivity {

    private MyConsultAdapter adapter;
    /**
     * Read from the intent and may be null; getServiceCode maps null to "10011".
     */
    private String fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromType = getIntent().getStringExtra("fromType");
        ListView listView = new ListView(this);
        adapter = new MyConsultAdapter(this, fromType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            MyConsult consult = (MyConsult) adapter.getItem(position);
            // The chat screen receives the consult's kind on the consult object itself, so it is
            // set before the bundle is built.
            consult.setFromType(fromType);
            Bundle bundle = new Bundle();
            bundle.putSerializable("myConsult", consult);
            // The chat is keyed by the doctor's user id, and the doctor's name is its title.
            RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE,
                    consult.getdUserId(), consult.getDoctorUserName(), bundle);
        });
        setContentView(listView);
        // Registered after the adapter exists, because an event reloads into it.
        EventBus.getDefault().register(this);
        loadConsults();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusMessage event) {
        // Messages with any other what value are ignored.
        if (event.getWhat() == 16) {
            loadConsults();
        }
    }

    /** The user's consults of this kind, first page, from the consult page answer's "list". */
    private void loadConsults() {
        String serviceCode = getIntent().getStringExtra("serviceCode");
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", AppCache.getInstance().getCurrentUser().getUserId());
        // A serviceCode extra takes priority; otherwise it comes from fromType, e.g. "nurse" gives
        // "10070" and null gives "10011".
        params.put("serviceCode", serviceCode != null ? serviceCode : ConsultTypeUtils.getServiceCode(fromType));
        // Only the first page of at most 50 consults is requested, so any further consults are not
        // shown.
        params.put("pageNo", 1);
        params.put("pageSize", 50);
        OkGo.<BaseModel<JSONObject>>post(ApiEndpoints.getUrl(ApiEndpoints.getConsultPageByUserId[0]))
                .headers("api-version", ApiEndpoints.getConsultPageByUserId[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<JSONObject>>() {
                })
                .adapt(new b_2<BaseModel<JSONObject>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<JSONObject>>(this) {
                    @Override
                    public void onNext(BaseModel<JSONObject> page) {
                        // A non-"0" code or missing data leaves the current list as it is, with no
                        // message.
                        if ("0".equals(page.getErrCode()) && page.getData() != null) {
                            // The answer's "list" is written back to JSON and parsed into
                            // MyConsult objects, which replace the adapter's list before the
                            // redraw.
                            adapter.setConsults(JSON.parseArray(JSON.toJSONString(page.getData().get("list")), MyConsult.class));
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no later message reloads into a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
