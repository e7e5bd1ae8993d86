/*
 * Lets the user pick a hospital for a chosen service and then routes on to that service. initData
 * reads the "serviceCode" extra, shows the refresh spinner and asks SelectHospitalPresenter for
 * hospitals; updateHospital or hospitalError later hide the spinner. A tap on an enabled row is
 * dispatched on serviceCode. Some codes store the hospital in PreferenceStore and open a screen
 * through BusinessUtil.turn2RN, while others start SelectMemberActivity, push parameters to
 * H5Bridge or open a web page. Code "10049" first asks for camera and microphone access and may
 * then request overlay permission, at most once every 24 hours.
 */
package com.landatro.mobilemrb.ui.main.selectHospital;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.main.home.member.SelectMemberActivity;
import com.landatro.mobilemrb.ui.main.selectHospital.adapter.HospitalAdapter;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.ServicesHospitalListVo;
import com.galritia.hybrid.bean.VisitRecordL;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.H5Bridge;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.OverlayPermissionUtils;
import com.zhuxing.baseframe.utils.PermissionUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectHospitalActivity extends BaseAppMvpActivity<HospitalView, HospitalPresenter, SelectHospitalPresenter> implements HospitalView {

    private ToolbarHelper mToolbarHelper;
    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.srl_hospital)
    SwipeRefreshLayout mSrlHospital;
    @BindView(R.id.rcv_hospital)
    RecyclerView mRcvHospital;

    private HospitalAdapter mAdapter;
    /**
     * Only forwarded to SelectMemberActivity; never read here.
     */
    private ArrayList<VisitRecordL> visitRecordLastS;
    private String serviceCode;
    private AisAppPubService appPubService;
    /**
     * Keys of the intent extras read in initView.
     */
    public static String VISIT_RECORD_LAST = "visitRecordLast";
    public static String PUB_SERVICE = "pubService";

    @Override
    public SelectHospitalPresenter createPresenter() {
        return new SelectHospitalPresenter(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_selecthospital;
    }

    @Override
    public void initView() {
        // Either extra may be absent. Codes "000008" and "10049" call methods on appPubService, so
        // callers routing to those codes must supply PUB_SERVICE.
        this.visitRecordLastS = (ArrayList<VisitRecordL>) getIntent().getSerializableExtra(VISIT_RECORD_LAST);
        this.appPubService = (AisAppPubService) getIntent().getSerializableExtra(PUB_SERVICE);
        serviceCode=getIntent().getStringExtra("serviceCode");
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle(getString(R.string.txt_select_hospital_activity_title));
        mSrlHospital.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRcvHospital.setLayoutManager(layoutManager);
        mAdapter = new HospitalAdapter(R.layout.item_select_hospital);
        mRcvHospital.setAdapter(mAdapter);

        mSrlHospital.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads with the same serviceCode. The spinner stays on until
                // updateHospital or hospitalError hides it.
                showRefresh();
                mPresenter.loadHospitals(serviceCode);
            }
        });
        mAdapter.setOnItemClickListener(new HospitalAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(ServicesHospitalListVo item) {

                // Disabled rows ignore taps.
                if (!item.isEnabled()) {
                    return;
                }

                // A switch on a null String throws NullPointerException, so the intent must carry
                // "serviceCode". Codes not listed fall to default and do nothing.
                switch (serviceCode) {
                    case "10015":
                        // The chosen hospital reaches the opened screen through PreferenceStore
                        // under "hospitalNo", not through the intent; "10148" and "10049" do the
                        // same.
                        PreferenceStore.getInstance().put("hospitalNo",item.getHospitalNo());
                        BusinessUtil.turn2RN(SelectHospitalActivity.this, "QueryCost");
                        break;
                    case "10023":
                    case "10037":
                        // Codes "10023" and "10037" share this branch. The service, the visit
                        // records and the hospital number go to SelectMemberActivity, and this
                        // activity stays open.
                        Intent startIntent = new Intent(SelectHospitalActivity.this, SelectMemberActivity.class);
                        startIntent.putExtra(SelectMemberActivity.PUB_SERVICE, appPubService);
                        startIntent.putExtra(SelectMemberActivity.VISIT_RECORD_LAST, visitRecordLastS);
                        startIntent.putExtra(SelectMemberActivity.ALL_HOSPITALLIST, item.getHospitalNo());
                        startActivity(startIntent);
                        break;
                    case "10016":
                        // One specific hospital number goes to
                        // BusinessUtil.operateChaoYangProgram; every other hospital opens a fixed
                        // web page in HtmlActivity.
                        if (item.getHospitalNo().equals("400686312DY")) {
                            BusinessUtil.operateChaoYangProgram(SelectHospitalActivity.this, appPubService);
                        } else {
                            turn2H5("http://map1a.daxicn.com/weixin/index.html?bdid=B000A11DCE");
                        }
                        break;
                    case "000008":
                        // Sends consultType "9" to the H5 side, together with the service's target
                        // URL, its code and this hospital; no screen is started from here.
                        setHomeHybirdParams(SelectHospitalActivity.this, "9", appPubService.getTargetUrl(), appPubService.getServiceCode(), item.getHospitalNo(), item.getHospitalName());
                        break;
                    case "10148":
                        // Resets IS_SJTINPAY to "0" and stores the hospital, then opens the RN
                        // screen named by the code itself.
                        PreferenceStore.getInstance().put("IS_SJTINPAY", "0");
                        PreferenceStore.getInstance().put("hospitalNo",item.getHospitalNo());
                        BusinessUtil.turn2RN(SelectHospitalActivity.this, "10148");
                        break;
                    case "10049":
                        // Clears fromHomeReport, records the service code and hospital, and
                        // prepares BusinessManager. The permission flow then decides which path
                        // opens the service.
                        PreferenceStore.getInstance().put("fromHomeReport", "");
                        PreferenceStore.getInstance().put("revistSeviceCode", appPubService.getServiceCode());
                        PreferenceStore.getInstance().put("hospitalNo",item.getHospitalNo());
                        BusinessManager.getInstance().prepareService();
                        check2MicalPhonePermission(appPubService);
                        break;
                    default:

                }

            }
        });

    }

    private void check2MicalPhonePermission(AisAppPubService appPubService) {
        // permissionDescriptions is a static map shared through PermissionUtils, so it is cleared
        // first and only these two descriptions are shown. The callback ignores the granted and
        // denied lists, so the flow continues whatever the user answers.
        PermissionUtils.permissionDescriptions.clear();
        PermissionUtils.permissionDescriptions.put(getString(R.string.photo_permission), getString(R.string.photo_permission_desc));
        PermissionUtils.permissionDescriptions.put(getString(R.string.record_permission), getString(R.string.record_permission_desc));
        PermissionUtils.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO}, (granted, grantedPermissions, deniedPermissions) -> {
//                检查麦克风，摄像头权限是否开启
            if (BusinessManager.getInstance().needOverlayPermission()) {
                check2AlertWindow(appPubService);
            } else {
                BusinessUtil.turn2RN(SelectHospitalActivity.this, "InternetHospital");
                SelectHospitalActivity.this.finish();
            }
        });
    }

    private void check2AlertWindow(AisAppPubService appPubService) {
        if (!OverlayPermissionUtils.canDrawOverlays(SelectHospitalActivity.this)) {
            long now = System.currentTimeMillis();
            long before = PreferenceStore.getInstance().getLong("permission_overfloat_request_time");
            // compareTime is 24*60*60*1000 = 86,400,000 ms. If the last request was 10 hours ago
            // (36,000,000 ms), the dialog is skipped and the service opens directly. After 25
            // hours, or with a negative stored value, the time is overwritten and the dialog is
            // shown.
            long compareTime = 24 * 60 * 60 * 1000;
            //距上次请求不超过24小时则不再请求浮窗权限
            if (before >= 0 && (now - before) <= compareTime) {
                BusinessUtil.turn2RN(SelectHospitalActivity.this, "InternetHospital");
            } else {
                // The time is saved before the dialog is shown, so the 24-hour window starts at
                // the request whatever the user then chooses.
                PreferenceStore.getInstance().put("permission_overfloat_request_time", now);
                BusinessManager.getInstance().showOverlayPermissionDialog(appPubService, SelectHospitalActivity.this);
            }
        } else {
            //有悬浮窗权限就直接用
            BusinessUtil.turn2RN(SelectHospitalActivity.this, "InternetHospital");
        }
    }

    /**
     * 设置首页混合页面参数
     */
    private void setHomeHybirdParams(Context context, String consultType, String url,String serviceCode, String hospitalNo, String hospitalName) {
        // The hospital number and name are nested as a map under "configData", and the same url
        // fills both "healthConversationUrl" and "commonUrl". The context parameter is not used.
        Map<String, String> hospitalMap = new HashMap<>();
        hospitalMap.put("hospitalNo", hospitalNo);
        hospitalMap.put("hospitalName", hospitalName);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("serviceCode",serviceCode);
        paramsMap.put("consultType", consultType);
        paramsMap.put("healthConversationUrl", url);
        paramsMap.put("commonUrl", url);
        paramsMap.put("configData", hospitalMap);
        H5Bridge.getInstance().sendToH5(paramsMap);
    }

    private void turn2H5(String url) {
        Intent intent = new Intent(SelectHospitalActivity.this, HtmlActivity.class);
        // HtmlActivity receives the page address through the "webUrl" extra.
        intent.putExtra("webUrl", url);
        startActivity(intent);
    }

    @Override
    public void initData() {
        // serviceCode is read again here, so the first load has it regardless of what initView
        // did. The load then starts with the spinner on.
        serviceCode=getIntent().getStringExtra("serviceCode");
        showRefresh();
        mPresenter.loadHospitals(serviceCode);
    }

    private void showRefresh() {
        // setRefreshing is posted to the view's message queue rather than called directly, so it
        // runs once the view is attached, including on the first load from initData.
        mSrlHospital.post(new Runnable() {
            @Override
            public void run() {
                mSrlHospital.setRefreshing(true);
            }
        });
    }

    private void hideRefresh() {
        mSrlHospital.setRefreshing(false);
    }

    @Override
    public void updateHospital(List<ServicesHospitalListVo> servicesHospitalListVoList) {
        hideRefresh();
        // An empty list only hides the spinner; the adapter keeps its previous rows rather than
        // being cleared.
        if (!AppUtils.isListEmpty(servicesHospitalListVoList)) {
            mAdapter.setNewData(servicesHospitalListVoList);
        }

    }

    @Override
    public void hospitalError() {
        // A failure hides the spinner and shows a toast, and the list keeps what it showed before.
        hideRefresh();
        ToastUtils.show("数据异常");
    }
}
