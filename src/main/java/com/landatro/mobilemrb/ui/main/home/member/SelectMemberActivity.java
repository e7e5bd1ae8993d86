/*
 * Lists the user's family members and, when one is tapped, opens the health service passed in the
 * launching intent for that member, choosing the route by service code. The member list, and for
 * some services a latest visit record, an inpatient token or a cloud image URL, are requested
 * through mPresenter and come back through the SelectMemberView callbacks, which then navigate.
 * Other services open at once: a web page in HtmlActivity, a React Native screen after the patient
 * is written into static ReactNativeActivity fields, or mini-program and hybrid pages via
 * BusinessUtil. mPatientList holds the last loaded members and is read by later clicks.
 */
package com.landatro.mobilemrb.ui.main.home.member;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mocire.baserxmvp.app.session.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.session.ToolbarHelper;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.User;
import com.galritia.hybrid.bean.VisitRecordL;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.common.DesEncryptor;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easygroup.ngaripatient.beijinggc.R;
import com.zhuxing.baseframe.utils.EncryptUtils;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SelectMemberActivity extends BaseAppMvpActivity<SelectMemberView, MemberModel, MemberPresenter>
        implements SelectMemberView {

    private MemberAdapter mAdapter;
    ToolbarHelper mToolbarHelper;
    /**
     * Intent extra key for a hospital code; when its value is non-empty, services 10023 and 10037
     * get the patient ID through the presenter instead of the visit records passed in the intent.
     */
    public static String ALL_HOSPITALLIST = "allhospitallist";


    /**
     * Intent extra key for the AisAppPubService being opened; the click handler reads it on every
     * tap and dereferences it without a null check, so the launching intent has to carry it.
     */
    public static String PUB_SERVICE = "pubService";
    public static String RegistryUrl = "registryUrl";
    /**
     * Intent extra key for the list of latest VisitRecordL entries, used to map a member's pid to
     * a hospital patient ID and handed on to mini-program and hybrid pages.
     */
    public static String VISIT_RECORD_LAST = "visitRecordLast";
    /**
     * Used as the request code when the 10022 page is opened for a result; a RESULT_OK reply then
     * closes this screen as well.
     */
    public static int RESULT_CODE_FINISH = 10;

    /**
     * SelectMemberActivity_ViewBinding assigns these fields directly, so they have to stay
     * non-private.
     */
    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.srl_member)
    SwipeRefreshLayout mSrlMember;
    @BindView(R.id.rcv_member)
    RecyclerView mRcvMember;

    /**
     * Hospital code read from ALL_HOSPITALLIST; null or empty means visit records come from the
     * intent instead.
     */
    private String cy_hospital;
    /**
     * Last list delivered to updateMemberList; findPatientId2Service will not go on while it is
     * null or empty.
     */
    private List<Patient> mPatientList;

    @Override
    public int getContentViewId() {
        return R.layout.activity_select_member;
    }

    @Override
    public MemberPresenter createPresenter() {
        return new MemberPresenter(this);
    }

    @Override
    public void initView() {
        cy_hospital = getIntent().getStringExtra(ALL_HOSPITALLIST);
        StatusBarHelper.setStatusBarWithView(this, mStatusBar, R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle(getString(R.string.txt_select_member_activity_title));

        mSrlMember.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimary));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRcvMember.setLayoutManager(layoutManager);
        // Each row uses item_select_member, whose tv_name MemberAdapter fills.
        mAdapter = new MemberAdapter(R.layout.item_select_member);
        mRcvMember.setAdapter(mAdapter);

        // Dispatches on the service code; codes not listed fall to the default branch, which
        // decides by target page type.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Patient patient = (Patient) adapter.getItem(position);
                AisAppPubService service = (AisAppPubService) getIntent().getSerializableExtra(PUB_SERVICE);
                String code = service.getServiceCode();
                switch (code) {
                    case "10023":
                    case "10037":
                        // With a hospital code the latest visit record is fetched asynchronously
                        // and handled in updateLatestRecord; without one, the record list from the
                        // intent is searched.
                        if (!TextUtils.isEmpty(cy_hospital)) {
                            findPatientIdSDK(cy_hospital, patient, service);
                        } else {
                            findPatientId2Service(patient, service);
                        }
                        break;
                    case "10022":
                        findPatientId2Service(patient, service);
                        break;
                    case "10026":
                        // The React Native screen is opened after these static fields are set, so
                        // the patient is in place before turn2RN runs.
                        ReactNativeActivity.CURRENT_PID = patient.getPid();
                        ReactNativeActivity.CURRENT_PATIENT_NAME = patient.getName();
                        BusinessUtil.turn2RN(SelectMemberActivity.this, "MedicationGuide");
                        break;
                    case "10035":
                        ReactNativeActivity.DOCMAPGUIDE_PATIENT = patient;
                        BusinessManager.getInstance().openPatientService(SelectMemberActivity.this, patient);
                        break;
                    case "000006":
                        // Only members whose bind-card flag is "1" may open this screen; the
                        // others get the not-bound toast.
                        if (checkIsBindCard(patient)) {
                            ReactNativeActivity.CURRENT_PATIENT = patient;
                            BusinessUtil.turn2RN(SelectMemberActivity.this, "MRPrint");
                        } else {
                            ToastUtils.show(ResourceUtils.getString(R.string.txt_home_service_not_bind_card2));
                        }
                        break;
                    case "000008":
                        if (checkIsBindCard(patient)) {
                            ReactNativeActivity.CURRENT_PATIENT = patient;
                            BusinessUtil.turn2RN(SelectMemberActivity.this, "OperationState");
                        } else {
                            ToastUtils.show(ResourceUtils.getString(R.string.txt_home_service_not_bind_card2));
                        }
                        break;
                    case "000003":
                        turn2HealthRecordWeb(patient, service);
                        break;
                    case "10068":
                        if (checkIsBindCard(patient)) {
                            ReactNativeActivity.CURRENT_PATIENT = patient;
                            BusinessUtil.turn2RN(SelectMemberActivity.this, "PreRegistry");
                        } else {
                            ToastUtils.show(ResourceUtils.getString(R.string.txt_home_service_not_bind_card2));
                        }
                        break;
                    case "10110":
                        findPatientId2Service(patient, service);
                        break;
                    case "10189":
                        // Without a logged-in user nothing happens; otherwise "mobile|pid" is
                        // AES-encrypted with the H5Bridge key and sent as the param value of the
                        // target URL's patient/getauth path.
                        User usr = AppCache.getInstance().getCurrentUser();
                        if (usr != null) {
                            String url = usr.getMobile() + "|" + patient.getPid();
                            String enParam = EncryptUtils.aesEncrypt(H5Bridge.getAesKey(), url);
                            String webUrl = service.getTargetUrl() + "patient/getauth?param=" + enParam;
                            Intent intent = new Intent(SelectMemberActivity.this, HtmlActivity.class);
                            intent.putExtra("webUrl", webUrl);
                            intent.putExtra("specialTag", "10189");
                            intent.putExtra("title", "康复管理");
                            startActivity(intent);
                        }
                        break;
                    case "10256":
                        // The image URL is requested asynchronously; openCloudImgUrl opens it and
                        // closes this screen.
                        HashMap<String, Object> p = setPhotoGraphicFilm(patient);
                        mPresenter.fetchCloudImgUrl(p);
                        break;
                    case "10099":
                    case "10024":
                    case "10118":
                        // Sex and age stay empty strings when the member has no ID number or it
                        // has neither 18 nor 15 characters.
                        String sex2 = "";
                        String age2 = "";
                        String patientSn2 = patient.getPatientSn();
                        String name2 = patient.getName();
                        if (!TextUtils.isEmpty(patientSn2)) {
                            // Birth year sits at index 6 to 9, birth month at 10 to 11 and the sex
                            // digit at 16, odd meaning male. Age is the current year minus the
                            // birth year, less one when the birth month is later than the current
                            // month; days are not compared. Example: birth month 5, current month
                            // 3 and a year difference of 34 give age 33.
                            if (patientSn2.length() == 18) {/*18位身份证*/
                                String s = patientSn2.substring(6);
                                String year = s.substring(0, 4);
                                String month = patientSn2.substring(10).substring(0, 2);
                                int xb = Integer.parseInt(patientSn2.substring(16).substring(0, 1));
                                sex2 = xb % 2 == 0 ? "女" : "男";
                                int ageI = 0;
                                Date date = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String s1 = dateFormat.format(date).substring(0, 4);
                                String s1Month = dateFormat.format(date).substring(5, 7);
                                if (Integer.parseInt(month) <= Integer.parseInt(s1Month)) {
                                    ageI = Integer.parseInt(s1) - Integer.parseInt(year);
                                } else {
                                    ageI = Integer.parseInt(s1) - Integer.parseInt(year) - 1;
                                }
                                age2 = ageI + "";
                            } else if (patientSn2.length() == 15) {/*15位身份证*/
                                String year = patientSn2.substring(6, 8);
                                String year2 = "19" + year;
                                String month = patientSn2.substring(8, 10);
                                String xb = patientSn2.substring(14, 15);
                                int _xb = Integer.parseInt(xb);
                                sex2 = (_xb % 2 == 0) ? "女" : "男";
                                int ageI = 0;
                                Date date = new Date();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String s1 = dateFormat.format(date).substring(0, 4);
                                String s1Month = dateFormat.format(date).substring(5, 7);
                                int monthAge = Integer.parseInt(month);
                                int currentMonth = Integer.parseInt(s1Month);
                                if (monthAge <= currentMonth) {
                                    ageI = Integer.parseInt(s1) - Integer.parseInt(year2);
                                } else {
                                    ageI = Integer.parseInt(s1) - Integer.parseInt(year2) - 1;
                                }
                                age2 = ageI + "";
                            }
                        }
                        // 10118 passes the ID number on and closes this screen; 10099 and 10024
                        // pass an empty string in its place and leave the screen open.
                        if (service.getServiceCode().equals("10118")) {
                            BusinessUtil.turn2FeverFollowUp(SelectMemberActivity.this, service, sex2, age2, patient.getPid(), name2, patientSn2);
                            finish();
                        } else {
                            BusinessUtil.turn2smartTriage(SelectMemberActivity.this, service, sex2, age2, patient.getPid(), name2, "");
                        }
                        break;

                    default:
                        // Null when the intent carries no records; it is passed on as is.
                        ArrayList<VisitRecordL> mVisitRecordL = (ArrayList<VisitRecordL>) getIntent().getSerializableExtra(VISIT_RECORD_LAST);
                        if (service.getTargetPageType().equals("5")) {
                            // Either page type first needs an inpatient token when the target URL
                            // carries $patientInfoToken; the token comes back in beHospitalToken,
                            // which opens the page. Any other page type does nothing.
                            if (service.getTargetUrl().contains("$") && (service.getTargetUrl().contains("$patientInfoToken"))) {
                                HashMap<String, Object> map = setInpatParams(service.getServiceCode(), patient.getPid());
                                mPresenter.fetchInHospitalToken(map, service);
                            } else {
                                BusinessUtil.operateMiniProgram(service, mVisitRecordL, patient);
                            }
                        } else if (service.getTargetPageType().equals("4")) {
                            if (service.getTargetUrl().contains("$") && (service.getTargetUrl().contains("$patientInfoToken"))) {
                                HashMap<String, Object> map = setInpatParams(service.getServiceCode(), patient.getPid());
                                mPresenter.fetchInHospitalToken(map, service);
                            } else {
                                BusinessUtil.dealWithNewHtml(SelectMemberActivity.this, service, patient, mVisitRecordL, mPatientList);
                            }
                        }
                        break;
                }
            }
        });
        // Shows the spinner for the first load; updateMemberList hides it.
        showRefresh();
        // Pull-to-refresh reloads the same list through the presenter.
        mSrlMember.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.fetchPatientList();
            }
        });
    }

    /**
     * Body of the inpatient token request: a fixed app code, the service code, the current user's
     * ID and the member's pid.
     */
    private HashMap<String, Object> setInpatParams(String code, String pid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appCode", "02110005_1");
        params.put("serviceCode", code);
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        params.put("pid", pid);
        return params;
    }

    /**
     * Body of the cloud image URL request, keyed by hospital number, pid and the member's patient
     * ID.
     */
    private HashMap<String, Object> setPhotoGraphicFilm(Patient patient) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        params.put("pid", patient.getPid());
        params.put("patientId", patient.getPatientId());
        return params;
    }

    /**
     * Asks the presenter for the member's latest visit record at the given hospital;
     * updateLatestRecord receives the record along with the same patient, service and hospital
     * code.
     */
    private void findPatientIdSDK(String cy_hospital, Patient patient, AisAppPubService pubService) {
        String userId = MainApplication.getCurrentUser().getUserId();
        mPresenter.fetchLatestRecord(userId, cy_hospital, patient, pubService);
    }

    @Override
    public void initData() {
        mPresenter.fetchPatientList();
    }

    @Override
    public void updateMemberList(List<Patient> mPatientList) {
        // The field is replaced even by an empty or null list, while the adapter keeps its rows in
        // that case, so the shown rows and mPatientList can differ.
        this.mPatientList = mPatientList;
        hideRefresh();
        if (!AppUtils.isListEmpty(mPatientList)) {
            mAdapter.setNewData(mPatientList);
        }
    }

    private void showRefresh() {
        // Posted through the view's message queue, so setRefreshing runs once the layout is
        // attached.
        mSrlMember.post(new Runnable() {
            @Override
            public void run() {
                mSrlMember.setRefreshing(true);
            }
        });
    }

    private void hideRefresh() {
        mSrlMember.setRefreshing(false);
    }

    /**
     * Only the flag value "1" counts as bound; the flag must be non-null.
     */
    private boolean checkIsBindCard(Patient patient) {
        String cardStatus = patient.getBindCardFlag();
        return cardStatus.equals("1");
    }

    /**
     * Builds the health record URL: the target URL, fixed action and partner values, then a
     * parameter value holding the DES-encrypted, URL-encoded member query string. idNo is included
     * only when the member has an ID number. If encryption or encoding throws, the stack trace is
     * printed and no page opens.
     */
    private void turn2HealthRecordWeb(Patient selectMember, AisAppPubService bestServiceByCode) {
        String hospitalNo = AppUtils.getHospitalNo2();
        String path = bestServiceByCode.getTargetUrl();
        StringBuilder sb = new StringBuilder();
        sb.append(path).append("?action=health_index&partner=").append("jh100000").append("&parameter=");
        String parameters = "";
        if (TextUtils.isEmpty(selectMember.getPatientSn())) {
            parameters = "&userId=" + MainApplication.getCurrentUser().getUserId() + "&patientName=" + selectMember.getName() + "&pid=" + selectMember.getPid() + "&hospitalNo=" + hospitalNo + "&app=" + "02110005_1" + "&pageVersion=1.1.0";
        } else {
            parameters = "&userId=" + MainApplication.getCurrentUser().getUserId() + "&patientName=" + selectMember.getName() + "&pid=" + selectMember.getPid() + "&idNo=" + selectMember.getPatientSn() + "&app=" + "02110005_1" + "&hospitalNo=" + hospitalNo + "&pageVersion=1.1.0";
        }
        String key = "12345678";
        try {
            String b64encodeStr = URLEncoder.encode(DesEncryptor.desEncrypt(parameters, key), "UTF-8");
            sb.append(b64encodeStr);
            Intent intent = new Intent(SelectMemberActivity.this, HtmlActivity.class);
            intent.putExtra("webUrl", sb.toString());
            intent.putExtra("hideToolbar", true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the patient ID of the selected bound member from the latest visit records and opens the service page with it.
     */
    private void findPatientId2Service(Patient selectMember, AisAppPubService bestServiceByCode) {
        // Both the intent's visit records and a loaded member list are needed; without either, the
        // generic not-bound toast shows before the member's own flag is checked.
        String serviceCode = bestServiceByCode.getServiceCode();
        ArrayList<VisitRecordL> mVisitRecordL = (ArrayList<VisitRecordL>) getIntent().getSerializableExtra(VISIT_RECORD_LAST);
        if (!AppUtils.isListEmpty(mVisitRecordL) && !AppUtils.isListEmpty(mPatientList)) {
            String targetUrl = bestServiceByCode.getTargetUrl();
            String p1 = "";
            if (checkIsBindCard(selectMember)) {
                // The first record with the member's pid and a non-empty patient ID wins; if none
                // matches, p1 stays empty and joinSdk shows its not-supported toast.
                for (VisitRecordL v : mVisitRecordL) {
                    String pid = selectMember.getPid();
                    String pid2 = v.getPid();
                    if (pid.equals(pid2) && !TextUtils.isEmpty(v.getPatientId()) && !TextUtils.isEmpty(bestServiceByCode.getTargetUrl())) {
                        p1 = v.getPatientId();
                        break;
                    }
                }
                joinSdk(selectMember, p1, serviceCode, targetUrl, "");
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.txt_home_service_not_bind_card2));
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.txt_home_service_not_bind_card));
        }

    }

    @Override
    public void updateLatestRecord(VisitRecordL bean, AisAppPubService pubService, Patient patient, String cy_hospital) {
        // Passes the record's patient ID and the hospital code kept from the request, so 10037 can
        // choose its URL by hospital.
        joinSdk(patient, bean.getPatientId(), pubService.getServiceCode(), pubService.getTargetUrl(), cy_hospital);
    }

    @Override
    public void beHospitalToken(String token, AisAppPubService pubService) {
        // Page type 5 opens a mini program and 4 a hybrid page, both with the token; 10257 goes
        // through operateMiniProgram with no visit records. Any other type is ignored.
        switch (pubService.getTargetPageType()) {
            case "5":
                if (pubService.getServiceCode().equals("10257")) {
                    BusinessUtil.operateMiniProgram(pubService, null, token);
                } else {
                    BusinessUtil.openMiniProgramArgument(this, token, pubService, "1");
                }
                break;
            case "4":
                BusinessUtil.openHybridArgument(this, token, pubService, "1");
                break;
            default:
                break;
        }
    }

    @Override
    public void openCloudImgUrl(String url) {
        // Closing after handing the URL on removes the member list from the back stack.
        BusinessUtil.openUrlImmediate(this, url);
        finish();
    }

    /**
     * Adds the member's hospital patient ID to targetUrl in a per-service form and opens it in
     * HtmlActivity. For 10023 the ID is Base64-encoded, then URL-encoded, and added as patientId,
     * with a leading ? unless the URL already ends in one: an ID "A1" becomes QTE= and then
     * QTE%3D. An empty patientId opens nothing and shows a toast, with one wording for 10023 and
     * another for all other codes.
     */
    private void joinSdk(Patient patient, String patientId, String serviceCode, String targetUrl, String cy_hospital) {
        if (!TextUtils.isEmpty(patientId)) {
            try {
                if ("10023".equals(serviceCode)) {
                    String patientTemp = Base64.encodeToString(patientId.getBytes(), Base64.NO_WRAP);
                    String encode = URLEncoder.encode(patientTemp, "utf-8");
                    targetUrl = targetUrl + (targetUrl.endsWith("?") ? ("patientId=" + encode) : ("?patientId=" + encode));
                } else if ("10037".equals(serviceCode)) {
                    String patientTemp = patientId;
                    // A matching hospital code replaces the base URL before the ID is appended; on
                    // the local-record path cy_hospital is an empty string, which matches nothing.
                    if (cy_hospital.equals("400686312DY")) {
                        targetUrl = "https://schedule.example/mschedule/#/check/authorize?commonCard=";
                    }
                    targetUrl = targetUrl + patientTemp;
                } else if ("10022".equals(serviceCode)) {
                    // For 10022 the patient ID only has to be non-empty; the URL is rebuilt from
                    // the member's pid and user data.
                    targetUrl = getOutPatientScreeningUrl(patient);
                } else if ("10110".equals(serviceCode)) {
                    HashMap<String, String> patientInfo = new HashMap<>();
                    patientInfo.put("idNo", patient.getPatientSn());
                    patientInfo.put("pid", patient.getPid());
                    patientInfo.put("name", patient.getName());
                    patientInfo.put("patientId", patientId);
                    String patientInfoStr = GsonUtils.toJson(patientInfo);
                    // The JSON is Base64-encoded first and URL-encoded second, the reverse order
                    // of getOutPatientScreeningUrl.
                    String patientInfoTemp = URLEncoder.encode(Base64.encodeToString(patientInfoStr.getBytes(), Base64.NO_WRAP), "utf-8");
                    targetUrl = targetUrl + (targetUrl.endsWith("?") ? ("patientInfo=" + patientInfoTemp) : ("?patientInfo=" + patientInfoTemp));
                }
                Intent intent = new Intent(SelectMemberActivity.this, HtmlActivity.class);
                intent.putExtra("serviceCode", serviceCode);
                intent.putExtra("webUrl", targetUrl);
                // Opened for a result so that a RESULT_OK return closes this screen in
                // onActivityResult.
                if ("10022".equals(serviceCode)) {
                    intent.putExtra("specialTag", "10022");
                    startActivityForResult(intent, RESULT_CODE_FINISH);
                } else {
                    startActivity(intent);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            if ("10023".equals(serviceCode)) {
                ToastUtils.show("暂不支持订餐");
            } else {
                ToastUtils.show("暂不支持查看");
            }
        }
    }

    /**
     * Online and gray environments use the online URL template, all others the test one, each
     * formatted with the app code. The parameters are turned into JSON, URL-encoded, then
     * Base64-encoded without line breaks and added as bizContent.
     */
    private String getOutPatientScreeningUrl(Patient item) throws UnsupportedEncodingException {
        String url;
        if (BusinessUtil.isOnlineEnvironment() || BusinessUtil.isGrayEnvironment()) {
            url = String.format(ResourceUtils.getString(R.string.txt_home_out_patient_screening_url_online), "02110005_1");
        } else {
            url = String.format(ResourceUtils.getString(R.string.txt_home_out_patient_screening_url_test), "02110005_1");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("appCode", "02110005_1");
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        params.put("pid", item.getPid());
        params.put("plat", "AD");
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        String paramStr = GsonUtils.toJson(params);
        String encode = URLEncoder.encode(paramStr, "utf-8");
        String param64 = Base64.encodeToString(encode.getBytes(), Base64.NO_WRAP);
        return url + (url.endsWith("?") ? ("bizContent=" + param64) : "?bizContent=" + param64);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancel, keeps the member list open.
        if (resultCode == RESULT_OK && requestCode == RESULT_CODE_FINISH) {
            onBackPressed();
        }
    }

}
