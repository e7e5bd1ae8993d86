/*
 * Shows a patient's place in the quick-consult queue and polls the server for it until a doctor
 * takes the consult or the user leaves. onCreate parses the consult from the intent, fetches the
 * counts once and starts a 30-second timer. Each timer tick and each EventBus message with what 25
 * calls refrshWaitTIme. A successful count reply goes to initDoctor, which looks up the consult
 * status and either updates the counters or stops the timer, saves the consult and opens a private
 * RongIM chat with the doctor. The back key and the cancel button both go through dialogHealth to
 * waitHealth, which posts the quit request and finishes the activity on success.
 */
package com.landatro.mobilemrb.rcloud.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.callback.DataCallback;
import com.landatro.mobilemrb.rcloud.event.Constants;
import com.landatro.mobilemrb.rcloud.http.ApiResponseHandler;
import com.landatro.mobilemrb.rcloud.http.BaseEntry;
import com.landatro.mobilemrb.rcloud.http.RequestBuilder;
import com.landatro.mobilemrb.rcloud.http.RequestHelper;
import com.landatro.mobilemrb.rcloud.http.SimpleCallback;
import com.landatro.mobilemrb.rcloud.message.EventBusMessage;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mobilemrb.rcloud.view.CancelConsultDialog;
import com.landatro.mobilemrb.rcloud.view.ReturnHomeDialog;
import com.landatro.mociremrb.bean.WaitConsultVo;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.UrlBuilder;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthConsultationActivity extends BaseActivity {
    private Button btnHealthCancel;
    private TextView tvHealthFront;
    private TextView tvWaitTime;
    /**
     * Recreated on every dialogHealth call; onKeyDown checks it so a second confirmation is not
     * stacked over one that is showing.
     */
    private CancelConsultDialog healthDialog;
    private ReturnHomeDialog healthDoctorDialog;
    /**
     * Parsed from the fromQuick extra; its consultBillId goes into every request, and initDoctor
     * updates it and hands it to the chat screen.
     */
    private MyConsult myConsult;
    private String wait_flag = "0";
    /**
     * Holds the polling subscription; set back to null by stopTimer so a repeated stop does
     * nothing.
     */
    private Disposable disposable;
    private int pcount = 1;
    private String fromQuick;
    /**
     * Reread from preferences at each poll and reused by initDoctor for the consult lookup, so
     * initDoctor must run after refrshWaitTIme has set it.
     */
    private String ticket;
    private String currentUserId;
    private TextView tv_waitDoctor;
    private LinearLayout ll_waitTime;
    /**
     * Last successful count reply, passed to initDoctor to fill the counters while the consult is
     * still waiting.
     */
    private WaitConsultVo waitConsultVo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_health_consultation);
        // JSON text of the consult; myConsult is parsed from it and must carry a consultBillId
        // before the first request below.
        fromQuick = getIntent().getStringExtra("fromQuick");
        // Registered before any refresh is triggered; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        myConsult = JSON.parseObject(fromQuick, MyConsult.class);
        tvHealthFront = findViewById(AppResources.IdResources.tv_health_front);
        tvWaitTime = findViewById(AppResources.IdResources.tv_wait_time);
        btnHealthCancel = findViewById(AppResources.IdResources.btn_health_cancel);
        tv_waitDoctor = findViewById(AppResources.IdResources.tv_wait_doctor);
        ll_waitTime = findViewById(AppResources.IdResources.ll_wait_time);
        //获取当前登录用户id
        currentUserId = AppCache.getInstance().getCurrentUser().getUserId();
        //默认获取一次等待时间
        refrshWaitTIme();
        //开始定时器
        startTimer();
        initView();
    }

    private void initView() {
        btnHealthCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogHealth();
            }
        });
    }

    /**
     * 定时轮询
     */
    private void startTimer() {
        // interval waits the full 30 000 ms before its first tick, which is why onCreate fetches
        // once before starting the timer; ticks are moved to the main thread because the refresh
        // path updates views.
        disposable = Observable.interval(30 * 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        refrshWaitTIme();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An exception thrown from the tick callback ends up here and ends the
                        // subscription, so polling stops until startTimer is called again.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 取消定时器
     */
    protected void stopTimer() {
        // The null check makes repeated calls harmless; both initDoctor and onDestroy call this.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stopping here means no further tick starts a request once the screen is gone.
        stopTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back opens the quit confirmation, once while it is showing; other keys keep their
        // normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (healthDialog == null || !healthDialog.isShowing()) {
                dialogHealth();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(final EventBusMessage message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String jsonData = message.getJsonData();
                // Only messages with what 25 trigger a refresh; other messages are ignored here.
                if (message.getWhat() == 25) {
                    //收到该类消息时刷新等待时间
                    refrshWaitTIme();
                }
            }
        });
    }

    /**
     * 退出问诊确认弹窗
     */
    private void dialogHealth() {

        // A new dialog is built on each call, and the field then points to the latest one.
        healthDialog = new CancelConsultDialog(this);
        TextView cancel = (TextView) healthDialog.getCancelView();
        TextView sure = (TextView) healthDialog.getConfirmView();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                healthDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent and the dialog closes without waiting for the reply.
                // waitHealth finishes the activity once the quit succeeds.
                waitHealth();
                healthDialog.dismiss();
            }
        });
        healthDialog.show();


    }

    /**
     * 轮询接口返回code=4103时弹窗提示，确认后退出问诊
     *
     * @param msg 接口返回的提示信息
     */
    private void commitHealth(String msg) {
        // Both counters are reset to "0" before the prompt appears.
        tvHealthFront.setText("0");
        tvWaitTime.setText("0");
        healthDoctorDialog = new ReturnHomeDialog(this);
        TextView textView = (TextView) healthDoctorDialog.getMessageView();
        TextView tvSure = (TextView) healthDoctorDialog.getConfirmView();
        // The server message is followed by a fixed prompt about returning to the service home
        // page.
        textView.setText(msg + " 确定返回到服务首页");
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming sends the quit request and closes the screen at once, without waiting
                // for the reply.
                waitHealth();
                healthDoctorDialog.dismiss();
                finish();
            }
        });
        healthDoctorDialog.show();

    }

    /**
     * 取消问诊
     * 调用接口
     */
    private void waitHealth() {
        // The body is empty; the consult id and user id travel in the URL built below.
        StringEntity entity = new StringEntity("", Constants.charset);
        String url = UrlBuilder.appendParamsForService("", "/quick/consult/order/quitconsult##1.1.1##", new String[]{"consultBillId", "userId"}, new String[]{myConsult.getConsultBillId(), currentUserId});
        RequestHelper.sendPost(this, url, entity, ContentType.APPLICATION_JSON.getMimeType(), new ApiResponseHandler(Constants.charset) {
            @Override
            public void handleResult(int statusCode, Header[] headers, String rawJsonResponse, BaseEntry baseEntry) {
                super.handleResult(statusCode, headers, rawJsonResponse, baseEntry);
                Log.e("tag_baseEntry===", "" + baseEntry);
                // A successful quit finishes the activity; only a nonzero errCode is shown.
                if (baseEntry.getErrCode() != 0) {
                    ToastUtils.show(baseEntry.getErrMsg());
                } else {
                    finish();
                }
            }

            @Override
            public void handleFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseEntry baseEntry) {
                super.handleFailure(statusCode, headers, throwable, rawJsonData, baseEntry);
                // A failed quit is only logged, and the activity stays open.
                Log.e("tag_baseEntry===", "" + baseEntry);
            }
        });

    }


    /**
     * 获取等待人数及等待时间
     * 在等待页面 appCode = "02110005_1"
     * <p>
     * 当code = 4103时弹窗提示；
     * <p>
     * 当code = 4104时显示等待医生的提示信息；
     * <p>
     * 其他错误码toast提示，定时每30s 轮询一次；
     */
    private void refrshWaitTIme() {
        ticket = PreferenceStore.getInstance().getString("ticket", "");
        JSONObject jsonObject = new JSONObject();
        // The body carries a fixed appCode, the consult id and person type, the hospital number
        // and the user id; the ticket goes on the URL instead.
        jsonObject.put("appCode", "02110005_1");
        jsonObject.put("consultBillId", myConsult.getConsultBillId());
        jsonObject.put("consultPersonType", myConsult.getConsultPersonType());
        jsonObject.put("hospitalNo", AppUtils.getHospitalNo2());
        jsonObject.put("userId", currentUserId);
        Log.e("tag_body===", "" + jsonObject.toString());
        StringEntity entity = new StringEntity(jsonObject.toString(), Constants.charset);
        String url = UrlBuilder.appendParams("/quick/consult/order/getwaitcountandtime##1.0.0##", new String[]{"ticket"}, new String[]{ticket});
        RequestHelper.sendPost(this, url, entity, ContentType.APPLICATION_JSON.getMimeType(), new ApiResponseHandler() {
            @Override
            public void handleResult(int statusCode, Header[] headers, String rawJsonResponse, BaseEntry baseEntry) {
                super.handleResult(statusCode, headers, rawJsonResponse, baseEntry);
                // 4103 shows the counters layout and asks the user to leave. 4104 swaps the
                // counters for the doctor-wait text. Any other nonzero code toasts and zeroes both
                // counters. Code 0 refreshes the counters, or opens the chat once a doctor took it.
                if (baseEntry.getErrCode() == 4103) {
                    tv_waitDoctor.setVisibility(View.GONE);
                    ll_waitTime.setVisibility(View.VISIBLE);
                    commitHealth(baseEntry.getErrMsg());
                } else if (baseEntry.getErrCode() == 4104) {
                    tv_waitDoctor.setVisibility(View.VISIBLE);
                    ll_waitTime.setVisibility(View.GONE);
                    tvHealthFront.setText("0");
                    tv_waitDoctor.setText(baseEntry.getErrMsg());
                } else if (baseEntry.getErrCode() != 0) {
                    ToastUtils.show(baseEntry.getErrMsg());
                    tvHealthFront.setText("0");
                    tvWaitTime.setText("0");
                } else {
                    // The counts are not shown yet: initDoctor first checks whether the consult is
                    // still waiting and only then writes them to the counters.
                    waitConsultVo = JSON.parseObject(baseEntry.getData(), WaitConsultVo.class);
                    initDoctor(waitConsultVo);
                }
            }

            @Override
            public void handleFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseEntry baseEntry) {
                // On failure the counters keep their previous values and the next timer tick tries
                // again.
                super.handleFailure(statusCode, headers, throwable, rawJsonData, baseEntry);
            }
        });
    }

    /**
     * 初始化医生
     *
     * @param waitConsultVo 等待人数及等待时间
     */
    private void initDoctor(WaitConsultVo waitConsultVo) {

        //根据咨询单id查询咨询信息
        RequestBuilder.create().setContext(this).setMethod("GET")
                .setApiCode(myConsult.getFromType())
                .setUrl("/consult/order/getattachlistbyconsultbillid##1.1.0##")
                .setVersionedUrl(ApiEndpoints.getAttachListByConsultBillId)
                .setParamNames(new String[]{"consultBillId", "ticket"})
                .setParamValues(new String[]{myConsult.getConsultBillId(), ticket}).execute((DataCallback) new SimpleCallback<BaseEntry>() {


            @Override
            public void onSuccess(BaseEntry data) {
                // The attachment-list endpoint returns the consult itself, whose status decides
                // between refreshing the counters and opening the chat.
                MyConsult consult = JSON.parseObject(data.getData(), MyConsult.class);
                String doctorId = consult.getdUserId();
                String doctorName = consult.getDoctorUserName();
                //状态为1时只刷新等待信息
                if (consult.getStatus().equals("1")) {
                    // Status "1" only fills the counters from the count reply, e.g. a waiting
                    // count of 3 shows "3".
                    tvHealthFront.setText(waitConsultVo.getWaitingCount());
                    tvWaitTime.setText(waitConsultVo.getWaitingTime());
                } else {
                    // Any other status is handled as taken by a doctor: both wait types become "1"
                    // and the doctor's user id is copied onto the consult passed around by this
                    // screen.
                    myConsult.setQuickWaitType("1");
                    myConsult.setWaitType("1");
                    myConsult.setdUserId(consult.getdUserId());
                    // Polling stops before leaving so no further tick fires after the chat is
                    // launched.
                    stopTimer();
                    // The updated consult is saved as JSON under the "MyConsult" preference key
                    // before the chat starts.
                    PreferenceStore.getInstance().put("MyConsult", JSON.toJSONString(myConsult));
                    // 构建会话界面参数对象
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("myConsult", myConsult);
                    // 启动单聊界面
                    RongIM.getInstance().startConversation(HealthConsultationActivity.this, Conversation.ConversationType.PRIVATE, doctorId, doctorName, bundle);
                    // Finishing removes the queue screen from the back stack, so leaving the chat
                    // does not return here.
                    finish();
                }

            }
        });
    }


}
