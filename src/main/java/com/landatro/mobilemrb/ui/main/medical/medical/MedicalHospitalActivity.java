/*
 * Shows the hospital's international-department service list and opens the chosen service.
 * initView asks the presenter for template "10134_1", and the reply arrives in selectTemPlate.
 * Blank template content loads the services at once. Otherwise the content is shown in a
 * WebContentDialog: confirming loads the services and posts the confirmation, while cancelling
 * closes the screen. updateAppSer fills the list, and a tap routes by service code. For "10140"
 * the tapped service is kept in appPubService, because updateMemberList reads it when the patient
 * list comes back.
 */
package com.landatro.mobilemrb.ui.main.medical.medical;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.DialogHelper;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.main.medical.medical.adapter.InternationalAdapter;
import com.landatro.mociremrb.bean.MedicalService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.TemPlate;
import com.landatro.mociremrb.bean.User;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.WebContentDialog;

import java.util.ArrayList;
import java.util.List;

public class MedicalHospitalActivity extends BaseAppMvpActivity<MedicalHospitalView, MedicalHospitalModel, MedicalHospitalPresenter> implements MedicalHospitalView, InternationalAdapter.ItemClickListener {

    @BindView(R.id.iv_reset_back) ImageView ivResetBack;
    @BindView(R.id.tv_top_title) TextView tvTopTitle;
    @BindView(R.id.rcv_intersion) RecyclerView rcvIntersion;
    /**
     * Read once, when the activity object is created; commitHealth later passes this same user to
     * the presenter.
     */
    private User user = MainApplication.getCurrentUser();
    private InternationalAdapter adapter;
    /**
     * Replaced by updateAppSer with the list handed to the adapter, so a tapped adapter position
     * indexes the same items.
     */
    private List<MedicalService> serviceList;

    private WebContentDialog healthDoctorDialog;
    /**
     * Set on every item tap and read in updateMemberList, which runs only after loadPatients
     * answers.
     */
    private MedicalService appPubService;

    @Override public MedicalHospitalPresenter createPresenter() {
        return new MedicalHospitalPresenter(this);
    }

    @Override public int getContentViewId() {
        return R.layout.activity_interon;
    }

    @Override public void initView() {
        tvTopTitle.setText("国际医疗部");
        serviceList = new ArrayList<>();
        // The template reply decides whether a notice dialog appears before the service list is
        // requested.
        mPresenter.loadTemPlate("10134_1");
    }

    //提交数据到后台
    private void commitHealth(TemPlate temPlate) {
        // A new dialog is built on each call, and the field keeps it so both button listeners can
        // dismiss it.
        healthDoctorDialog = new WebContentDialog(this);
        Button sure = (Button) healthDoctorDialog.getConfirmButton();
        Button visitorBtn = (Button) healthDoctorDialog.getCancelButton();
        WebView web = (WebView) healthDoctorDialog.getWebView();
        // Wraps the template's HTML fragment in a full page whose viewport meta fits it to the
        // device width.
        String webContent = "<!DOCTYPE html> <html lang='en'><head><meta charset='UTF-8'>"
            + "<meta name='viewport' content='width=device-width, initial-scale=1, maximum-scale=1' /> "
            + "</head> <body> " + temPlate.getContent() + "</body></html>";
        // A plain WebViewClient keeps link loads inside this WebView instead of handing them to an
        // external browser.
        web.setWebViewClient(new WebViewClient());

        // 启用javascript
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setSupportZoom(true);// 设置出现缩放工具
        web.getSettings().setBuiltInZoomControls(true);
        // The wide viewport plus overview mode zooms out to fit the page width, and SINGLE_COLUMN
        // reflows text to that width.
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setDisplayZoomControls(false);
        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web.getSettings().setLoadWithOverviewMode(true);
        // Loaded with a null base URL so the HTML is taken as plain text, not URL-escaped data.
        web.loadDataWithBaseURL(null, webContent, "text/html", "UTF-8", null);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                healthDoctorDialog.dismiss();
                // The service list is requested right away and does not wait for the commit
                // request below to answer.
                mPresenter.refreshServices();
                mPresenter.commitTemPlate(user, temPlate);
            }
        });
        visitorBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                healthDoctorDialog.dismiss();
                // Declining the notice leaves the screen entirely rather than showing the
                // services.
                finish();
            }
        });

        healthDoctorDialog.show();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and the back-button @OnClick through
        // MedicalHospitalActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override public void initData() {

    }

    @OnClick(R.id.iv_reset_back) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_reset_back:
                finish();
                break;
        }
    }

    @Override public void updateAppSer(List<MedicalService> servicelist) {
        serviceList = servicelist;
        // Builds a new layout manager and adapter on each call, so a repeated refresh replaces the
        // old adapter instead of updating it.
        rcvIntersion.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InternationalAdapter(servicelist, this);
        rcvIntersion.setAdapter(adapter);
        adapter.setOnClickListener(this);
    }

    @Override public void selectTemPlate(TemPlate temPlate) {
        // Content that StringUtils.isEmpty rejects, or that equals "<p></p>" or "<p><br></p>",
        // counts as no notice; for example "<p><br></p>" skips the dialog and loads the services
        // directly.
        if (StringUtils.isEmpty(temPlate.getContent()) || ("<p></p>".equals(temPlate.getContent())) || ("<p><br></p>".equals(temPlate.getContent()))) {
            mPresenter.refreshServices();
        } else {
            commitHealth(temPlate);
        }
    }

    @Override public void updateMemberList(List<Patient> patientList) {
        if (patientList != null && patientList.size() > 0) {
            if (appPubService.getServiceCode().equals("10140")) {
                if (patientList != null && patientList.size() > 0) {
                    // The first patient is passed through ReactNativeActivity's static field
                    // before the "PatientCounseling" page is opened.
                    ReactNativeActivity.patient = patientList.get(0);
                    BusinessUtil.turn2RN(MedicalHospitalActivity.this, "PatientCounseling");
                }
            } else {
                // Reached when the service tapped last does not have code "10140".
                ToastUtils.show("暂未开通");
            }
        } else {
            // A null or empty list prompts the user to add a patient; the positive button opens
            // member management, and the negative button has no callback.
            DialogHelper.showMaterialDialogByResId(this, R.string.txt_service_dialog_title, R.string.txt_home_service_nopatient_no_card,
                R.string.txt_add_patient, R.string.txt_home_service_later, new MaterialDialog.SingleButtonCallback() {
                    @Override public void onClick(MaterialDialog dialog, DialogAction which) {
                        BusinessUtil.turn2RN(MedicalHospitalActivity.this, "Mine_ManageMember");
                        dialog.dismiss();
                    }
                }, null);
        }
    }

    @Override public void OnItemClickListener(View view, int position) {
        appPubService = serviceList.get(position);
        // The code and name are saved before routing, so they are stored even for services that
        // end in the "not available" toast.
        PreferenceStore.getInstance().put("servemodule", appPubService.getServiceCode());
        PreferenceStore.getInstance().put("servemodulename", appPubService.getServiceName());
        // map the service code to the action taken for it
        int type = -1;
        // Codes outside these three leave type at -1, which falls to the default toast; for
        // example "10134" shows it.
        switch (appPubService.getServiceCode()) {
            case "10140":
                type = 0;
                break;
            case "10136":
                type = 1;
                break;
            case "10135":
                type = 2;
                break;
        }
        switch (type) {
            case 0:
                PreferenceStore.getInstance().put("HealthServiceCode", appPubService.getServiceCode());
                BusinessManager.getInstance().prepareService();
                // The patient list comes back through updateMemberList, which needs appPubService
                // set just above.
                mPresenter.loadPatients();
                break;
            case 1:
                BusinessUtil.turn2RN(MedicalHospitalActivity.this, "10136");
                break;
            case 2:
                // The "InternationalServices" flag is written before the "10135" page is opened.
                PreferenceStore.getInstance().put("InternationalServices", "1");
                BusinessUtil.turn2RN(MedicalHospitalActivity.this, "10135");
                break;
            default:
                ToastUtils.show("暂未开通该服务");
                break;
        }
    }
}
