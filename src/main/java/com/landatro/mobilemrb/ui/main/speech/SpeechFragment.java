/*
 * A press-and-hold voice search screen. Pressing the speak button shows the listening state and
 * requests microphone permission; if it is granted while the finger is still down,
 * SpeechRecognizer starts and the result panel opens. Releasing stops recognition, and the
 * recognised text is posted with fixed app parameters to the voice search endpoint. The returned
 * services fill a two-column grid, or a "not recognised" message appears. Tapping a service either
 * starts the revisit flow for code 10049 or posts the service as JSON on EventBus, and then closes
 * the panel after a short delay. setStatus switches the panel among four states shared by all
 * these paths.
 */
package com.landatro.mobilemrb.ui.main.speech;

import android.Manifest;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.landatro.mobilemrb.base.BaseAppMvpFragment;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.ui.main.news.NewsView;
import com.landatro.mobilemrb.ui.main.news.bean.MessageVo;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cunoraz.gifview.library.GifView;
import com.easygroup.ngaripatient.beijinggc.R;
import com.speech.SpeechRecognizer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.zhuxing.baseframe.utils.DensityUtils;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.PermissionUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechFragment extends BaseAppMvpFragment<Object, SpeechRxPresenter, SpeechPresenter>
        implements NewsView {


    @Override
    public SpeechPresenter createPresenter() {
        // Built with this fragment as its RxFragment.
        return new SpeechPresenter(this);
    }

    private static String TAG = SpeechFragment.class.getSimpleName();

    public SpeechFragment() {
    }

    @BindView(R.id.tv_speech)
    TextView tv_speech;
    @BindView(R.id.tv_result)
    TextView tv_result;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.gif)
    GifView gif;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_stats)
    TextView tv_stats;
    @BindView(R.id.rl_content)
    RelativeLayout rl_content;

    /**
     * The four panel states setStatus accepts: listening, results shown, nothing recognised, and
     * everything hidden.
     */
    private final int Statue_1 = 1;
    private final int  Statue_2= 2;
    private final int Statue_3 = 3;

    private final int Statue_4= 4;

    /**
     * Set on press and cleared on release or cancel. The permission callback checks it, so
     * recognition does not start if the finger lifted before permission was answered.
     */
    private boolean isPressing;

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_content.setVisibility(View.GONE);
            }
        });

        tv_speech.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 按下
                    case MotionEvent.ACTION_DOWN:
                        // Inner views switch to listening at once, but the outer panel is made
                        // visible only after permission is granted.
                        setStatus(Statue_1);
                        isPressing = true;

                        // 录音等操作
                        check2RecordPhonePermission();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:        //松开，停止录音
                        isPressing = false;
                        // Called on every release, even when recognition never started because
                        // permission was denied or still pending.
                        SpeechRecognizer.getInstance().stop();
                        gif.setVisibility(View.GONE);
                        break;
                }
                // Consuming every event keeps the following UP and CANCEL events coming to this
                // listener.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        initBusiness();
    }

    @Override
    protected void createdChange2Visible() {
    }

    /**
     * Describe：测试录音权限
     */
    private void check2RecordPhonePermission() {
        // The description map is static and shared by all callers, so it is cleared first to keep
        // other requests' texts out of this prompt.
        PermissionUtils.permissionDescriptions.clear();
        PermissionUtils.permissionDescriptions.put(getString(R.string.record_permission), getString(R.string.record_permission_desc));
        PermissionUtils.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO},
                (allGranted, granted, denied) -> {
                    // A grant that arrives after release does nothing at all.
                    if (!allGranted) {
                        ToastUtils.show("您没有麦克风权限!");
                    } else if (isPressing) {
                        SpeechRecognizer.getInstance().start(getContext(), speechResultListener);

                        ll_content.setVisibility(View.VISIBLE);
                        setStatus(Statue_1);
                    }
                });
    }

    /**
     * Fixed app id, version and platform are sent with the recognised text as signed JSON. The URL
     * comes from the first element of voiceSearchServices and the api-version header from the
     * second.
     */
    private void voiceSearchservices(String text) {
        Map<String, Object> params = new HashMap<>();
        params.put("app", "02110005_1");
        params.put("appVersion", "1.1.0");
        params.put("plat", "AD");
        params.put("text", text);
        PostRequest postRequest = OkGo.<BaseModel<List<AisAppPubService>>>post(ApiEndpoints.getUrl(ApiEndpoints.voiceSearchServices[0]))
                .headers("api-version", ApiEndpoints.voiceSearchServices[1])
                .upJson(RequestParams2.buildSignedJson(params))
                .converter(new ResponseConverter<BaseModel<List<AisAppPubService>>>() {
                });

        ((Observable) postRequest.adapt(new com.lzy.a.a.b_2())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(getContext()) {
                    @Override
                    public void onNext(Object response) {
                        // The raw Object from the adapted Observable is cast back to the typed
                        // response here.
                        handleServices((BaseModel<List<AisAppPubService>>) response);
                    }

                    public void handleServices(BaseModel<List<AisAppPubService>> response) {
                        // Lets BaseObserver process the response before the data is read.
                        super.onNext(response);
                        List<AisAppPubService> result = response.getData();

                        // A non-empty list, for example three services, shows the results state
                        // and replaces the grid data (two rows of two columns). A null or empty
                        // list shows the not-recognised state.
                        if (result != null && result.size() > 0) {
                            setStatus(2);
                            mBusinessAdapter.setNewData(response.getData());
                        } else {
                            setStatus(3);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Handling is left to BaseObserver; the panel state is not changed on
                        // failure.
                        super.onError(e);
                    }
                });
    }

    /**
     * Created in initBusiness from initData, before any search result can reach it.
     */
    private SpeechResultAdapter mBusinessAdapter;

    /**
     * An empty result still triggers a search with empty text and leaves "正在听..." on screen. A
     * non-empty result is shown in quotes first, and that text stays visible in the results state.
     */
    private SpeechRecognizer.ResultListener speechResultListener = new SpeechRecognizer.ResultListener() {
        @Override
        public void onResult(String result) {
            if (StringUtils.isEmpty((CharSequence) result)) {
                LogUtils2.debug("EventBusFlag", "================" + result);
                voiceSearchservices("");
            } else {
                LogUtils2.debug("EventBusFlag", "================" + result);
                tv_content.setText("\"" + result + "\"");
                voiceSearchservices(result);
            }

        }
    };

    /**
     * Any value other than the four states leaves the views unchanged.
     */
    private void setStatus(int statueType) {
        switch (statueType) {
            case Statue_1:
                tv_stats.setVisibility(View.GONE);
                tv_content.setText("正在听...");
                tv_content.setVisibility(View.VISIBLE);
                gif.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                break;
            // tv_content keeps its current text, which is normally the quoted recognised phrase.
            case Statue_2:
                tv_stats.setVisibility(View.VISIBLE);
                tv_content.setVisibility(View.VISIBLE);
                gif.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case Statue_3:
                tv_stats.setVisibility(View.GONE);
                tv_content.setText("未能识别出您要表达的内容");
                tv_content.setVisibility(View.VISIBLE);
                gif.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                break;
            case Statue_4:
                tv_stats.setVisibility(View.GONE);
                tv_content.setVisibility(View.GONE);
                gif.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    private void initBusiness() {
        // Two columns, with 20dp spacing in both directions from the decoration below.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, DensityUtils.dp2px(20.0F), DensityUtils.dp2px(20.0F)));
        mBusinessAdapter = new SpeechResultAdapter(getContext(), R.layout.item_speech);
        recyclerView.setAdapter(mBusinessAdapter);
        mBusinessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are read by position from the adapter's current data. Status "1" marks a
                // service as usable; any other status shows 敬请期待.
                AisAppPubService aisAppPubService = mBusinessAdapter.getData().get(position);
                if (aisAppPubService.getStatus().equals("1")) {
                    // Service code 10049 goes to the revisit flow. Every other usable service is
                    // posted as a "speech_result" event for an EventBus subscriber to open.
                    if (aisAppPubService.getServiceCode().equals("10049")) {
                        netRevisit(aisAppPubService);
                    } else {
                        String json = GsonUtils.toJson(aisAppPubService);
                        EventBus.getDefault().post(new MessageEvent("speech_result", json));
                    }
                } else {
                    ToastUtils.show("敬请期待");
                }
                // 稍作延迟后关闭结果面板
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on a worker thread so the 150 ms wait does not block the UI. If
                            // interrupted, the trace is printed and the panel closes at once.
                            Thread.sleep(150);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        hideContent();
                    }
                }).start();
            }
        });
    }

    /**
     * Describe：关闭对话框
     */
    private void hideContent() {
        // Needed because hideContent is called from the worker thread above.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Hides the inner views first, then the whole panel.
                setStatus(Statue_4);
                ll_content.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_speech;
    }

    private void netRevisit(AisAppPubService aisAppPubService) {
        // The service code is stored in preferences under "revistSeviceCode" before
        // BusinessManager prepares the service.
        PreferenceStore.getInstance().put("revistSeviceCode", aisAppPubService.getServiceCode());
        BusinessManager.getInstance().prepareService();
        check2MicalPhonePermission();

    }

    /**
     * Describe：测试相机与录音权限
     */
    private void check2MicalPhonePermission() {
        LogUtils2.debug("EventBusFlag", "=================check2MicalPhonePermission");
        PermissionUtils.permissionDescriptions.clear();
        PermissionUtils.permissionDescriptions.put(getString(R.string.photo_permission), getString(R.string.photo_permission_desc));
        PermissionUtils.permissionDescriptions.put(getString(R.string.record_permission), getString(R.string.record_permission_desc));

        // The callback ignores the grant result and opens the InternetHospital screen whatever the
        // user chose.
        PermissionUtils.requestPermissions(this.getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, (allGranted, granted, denied) -> {
            BusinessUtil.turn2RN(getContext(), "InternetHospital");
        });
    }

    /**
     * The NewsView callbacks below are all empty on this screen.
     */
    @Override
    public void isCheckService(MessageVo messageVo) {

    }

    @Override
    public void isCheckError(String errorType) {

    }

    @Override
    public void isCheckBindCard(List<Patient> patients,MessageVo messageVo) {

    }


    @Override
    public void updateAppSer(List<AisAppPubService> aisAppPubService, String
            phone, String visitDate, String hospitalCode, String districtCode, String bingLiHao) {

    }

    @Override
    public void isBindCardError(MessageVo messageVo) {

    }
}
