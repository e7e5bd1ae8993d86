package com.landatro.mobilemrb.rcloud.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilemrb.rcloud.adapter.MyConsultAdapter;
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mobilemrb.rcloud.http.BaseEntry;
import com.landatro.mobilemrb.rcloud.http.RequestBuilder;
import com.landatro.mobilemrb.rcloud.http.SimpleCallback;
import com.landatro.mobilemrb.rcloud.message.EventBusMessage;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.zhuxing.baseframe.utils.PreferenceStore;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's consults of one kind (extras fromType, serviceCode), newest first; a tap reopens the
 * chat. The list reloads when a consult changes (EventBus message 16).
 */
public class MyConsultActivity extends BaseActivity {

    private MyConsultAdapter adapter;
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
            consult.setFromType(fromType);
            Bundle bundle = new Bundle();
            bundle.putSerializable("myConsult", consult);
            RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE,
                    consult.getdUserId(), consult.getDoctorUserName(), bundle);
        });
        setContentView(listView);
        EventBus.getDefault().register(this);
        loadConsults();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBusMessage event) {
        if (event.getWhat() == 16) {
            loadConsults();
        }
    }

    private void loadConsults() {
        String serviceCode = getIntent().getStringExtra("serviceCode");
        RequestBuilder.create().setContext(this).setMethod("GET").setApiCode(fromType)
                .setUrl("/consult/order/getmyconsultlist##1.0.0##")
                .setParamNames(new String[]{"serviceCode", "ticket"})
                .setParamValues(new String[]{serviceCode != null ? serviceCode : ConsultTypeUtils.getServiceCode(fromType),
                        PreferenceStore.getInstance().getString("ticket", "")})
                .execute(new SimpleCallback<BaseEntry>() {
                    @Override
                    public void onSuccess(BaseEntry entry) {
                        if (entry.getErrCode() == 0) {
                            adapter.setConsults(JSON.parseArray(entry.getData(), MyConsult.class));
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
