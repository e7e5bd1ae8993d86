/*
 * Hosts the React Native root component "MocirePatient" and builds its launch options from the
 * module name in RequestParams2.valueOne, plus static fields and PreferenceStore keys that other
 * screens fill before starting it. When a push notification starts it, getLaunchOptions first
 * parses the push payload: it either rewrites valueOne to choose a module or opens another screen
 * and finishes. It then writes common keys and calls initBizParams, which dispatches on the module
 * name to the package helpers. Many helpers copy a one-shot value and clear it, so only the next
 * launch sees it. The built bundle is saved under "rnBundle" and reused when the activity is
 * recreated, and EventBus events are forwarded to JS as device events.
 */
package com.landatro.mobilemrb.rn;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.landatro.beizhongmrb.wxapi.event.WxPayEvent;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.amap.MapLocation;
import com.landatro.mobilemrb.common.AnalyticsHelper;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.common.business.SerializableMap;
import com.landatro.mobilemrb.common.business.map.MapNavigator;
import com.landatro.mobilemrb.common.pay.SurveyConfig;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.LeaveHospitalActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.view.ConsultNavigator;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.HospitalData;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.cache.KeyValueCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.common.RequestParams2;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.tencent.qcloud.tim.uikit.R;
import com.galritia.event.Event;
import com.galritia.sign.SignManager;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.AppInfoUtils;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.RomUtil;
import com.zhuxing.baseframe.utils.StatusBarUtil;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.SystemUtils;
import com.zhuxing.baseframe.utils.UrlUtil;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * React Native容器
 */
public class ReactNativeActivity extends ReactActivity {

    /**
     * Captured once when the activity is constructed, so a later login or logout does not change
     * it for this instance. getLaunchOptions checks it for null, but many module branches in
     * initBizParams call its methods directly, so those modules expect a logged-in user at launch.
     */
    private User user = MainApplication.getCurrentUser();
    /**
     * Holds the launch options. onCreate restores it from "rnBundle", getLaunchOptions sets it to
     * the freshly built bundle, and onSaveInstanceState writes it back. While it is non-null,
     * getLaunchOptions returns it as-is and rebuilds nothing.
     */
    public Bundle savedInstanceState;

    public static AisAppPubService aisAppPubService;

    /**
     * Static hand-off fields: a screen assigns them before starting this activity, and the
     * matching package helper copies them into the bundle. Many helpers then reset them, so a
     * later launch does not reuse them. Being static, they are shared by every instance and
     * survive this activity's destruction.
     */
    public static int CURRENT_INDEX;
    public static int DATA_COUNT;
    /**
     * Copied as "ParmasDic" by package4Reports and package4FSPHYSICAL, which both reset it to
     * null. Push types 24 and 111 also null it before filling a one-report list.
     */
    public static String PARMAS_DIC;
    /**
     * JSON array text passed as "sickModelArray". Push types 24 and 111 set it to a one-element
     * array that holds the whole push payload.
     */
    public static String SICK_MODEL_ARRAY;
    /**
     * JSON text read by three modules: Med_VisitRecord passes it as "VisiteDic",
     * BjcyOutHosBringMedical passes it as "itemDic" and reads its "hospitalNo", and PhysicalExam
     * passes it as "physicalData". Each of them clears it, and push type 13 sets it to the entire
     * push payload.
     */
    public static String VISITE_DIC;
    /**
     * Only the exact value "1" routes Scan_reports to package4FSPHYSICAL, and only for the
     * "bj_yyel" hospital; that helper then clears it.
     */
    public static String IS_FS_PHYSICAL;
    /**
     * Gson JSON of a Patient built from push types 62 and 83. It is never cleared here, so later
     * Scan_reports, Med_VisitRecord and BjcyOutHosBringMedical launches keep receiving it as
     * "patient_Info" until another screen changes it.
     */
    public static String BjcyPharmacistConsult_Patient_info;
    public static Patient CURRENT_PATIENT;
    public static String ConfigParams;
    /**
     * One-shot switch for the counseling and internet-hospital modules. When it is true, those
     * branches replace the stored service code with a fixed one and forward ConfigParams, then
     * reset both fields. Push type 150 sets it.
     */
    public static boolean ISShouldChangeServiceCode;
    public static String CURRENT_PID;
    public static String CURRENT_PATIENT_NAME;
    public static String SJTAPPIONMENT_PATIENT;
    public static Patient DOCMAPGUIDE_PATIENT;
    /**
     * Makes CheckAppointment use DOCMAPGUIDE_PATIENT instead of the default patient. It is reset
     * only when that patient is non-null, so a true flag with a null patient stays set.
     */
    public static boolean isFromDocMapGuide;
    public static String mineBarCode;
    public static String isFace;
    /**
     * Source of the sex, age and display text in the counseling and "10070" branches. It is never
     * cleared here.
     */
    public static Patient patient;
    public static String PHYSICAL_ISHOMEPAGE;
    public static String InHospitalRegisterParam;
    public static String nurseServiceAgreements;
    public static String nurseServiceHospitalNo;
    /**
     * Same role as isFromDocMapGuide, but for ReexamAppointment; both flags share
     * DOCMAPGUIDE_PATIENT.
     */
    public static boolean isFromRexMapGuide;
    public static String firstVisitRegistrationPushInfo;
    public static boolean PUSH_LAUNCHER = false;
    /**
     * Push-derived values that the push switch in getLaunchOptions sets and package helpers read
     * later in the same call. Examples are autoHospitalPid in package4ReexamAppointment, the nurse
     * fields in packageNurseService, and the sjt fields in the "10148" branch. As instance fields,
     * they start out null in every new instance.
     */
    private String autoHospitalPid;
    private String subsequentVisitBaseId;
    private String nurseOrderId;
    private String nursepUserId;
    private String nurseMsgType;
    private String sjtInHospitalType;
    private String sjtPatientCardId;
    private String sjtPatientPatientName;
    private String sjtRequestOrderId;
    private String sjtInOrderType;
    private String bjcyNurseConsultQestionId;
    private String nurseMsgHospitalNo;
    private String selfPatientId;

    /**
     * Fallback "pushInfo" for modules "10105" and "10106" when the launch did not come from a
     * push. It is never cleared here.
     */
    public static String pushNewsData;
    public static String objectId;
 
    /**
     * Restores the launch bundle before super.onCreate, because the React delegate created there
     * asks for launch options. Passing the restored bundle stops a recreated activity from
     * rebuilding options from one-shot values that were already cleared.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils2.debug("视频接听-----------------");
        if (savedInstanceState != null) {
            this.savedInstanceState = savedInstanceState.getBundle("rnBundle");
        }

        //添加到容器stack
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);
        // Both onMessageEvent subscribers depend on this registration; onDestroy undoes it.
        EventBus.getDefault().register(this);
        String deviceModel = android.os.Build.MODEL;
        // Only MRPrint and PreRegistry get the primary-colour status bar, with alpha 0.
        if (!StringUtils.isEmpty(RequestParams2.valueOne)) {
            if (RequestParams2.valueOne.equals("MRPrint") || RequestParams2.valueOne.equals("PreRegistry")) {
                StatusBarUtil.setColor(ReactNativeActivity.this, getResources().getColor(R.color.colorPrimary), 0);
            }
        }


        // Runs after super.onCreate, so it sees valueOne after push parsing and initBizParams may
        // have rewritten it. For example, a type "24" push yields "Scan_reports" and starts the
        // fetch. PhysicalExam at the "shougang" hospital has already become "SgPhysicalExam" and
        // matches no branch. Exceptions are ignored so creation always completes.
        try {
            if (!StringUtils.isEmpty(RequestParams2.valueOne)) {
                if (RequestParams2.valueOne.equals("Scan_reports")) {
                    getShareUrlIpServer();
                } else if (RequestParams2.valueOne.equals("Mine_MyDoctor")) {
                    getShareUrlIpServer();
                } else if (RequestParams2.valueOne.equals("SelfCreateMedRecord")) {
                    getShareUrlIpServer();
                } else if (RequestParams2.valueOne.equals("Med_VisitRecord")) {
                    getShareUrlIpServer();
                } else if (RequestParams2.valueOne.equals("PhysicalExam")) {
                    getShareUrlIpServer();
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Does nothing without a stored "ticket". Otherwise, when IM is not logged in, a user exists
     * and checkLoginAndRedirect returns false, it starts the IM connection with the user id. It
     * then blocks the calling thread for 500 ms.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(PreferenceStore.getInstance().getString("ticket", ""))) {
            return;
        }

        if (!BusinessManager.getInstance().isLoggedIn() && null != user && !AppUtils.checkLoginAndRedirect(this)) {
            BusinessManager.getInstance().connectIm(getApplication(), this, user.getUserId(), "患者", "", true);
            try {
                Thread.sleep( 500 );
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag that sleep cleared, so code further up can still see
                // the interruption.
                Thread.currentThread().interrupt();
            }
        }
    }


    /**
     * 验证是否收到华为推送消息
     *
     */
    private boolean verifyHmsPush() {
        // True only when the ROM type is "sys_emui" and the intent carries data whose scheme is
        // "hmspushscheme". getLaunchOptions then reads the "params" query parameter of that data
        // as the push message.
        if ("sys_emui".equals(RomUtil.getRomType()) && getIntent() != null && getIntent().getData() != null && !StringUtils.isEmpty(getIntent().getScheme()) && getIntent().getScheme().equals("hmspushscheme")) {
            return true;
        }
        return false;

    }

    /**
     * Forwards only the "wxPayResultPrint" result to JS, as the device event "WXPayResult"
     * carrying the event's data. Other types are ignored. If the React context from MocireApp is
     * still null, the result is dropped rather than queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayEvent event) {
        String resultType = event.getType();
        String resultData = event.getData();
        ReactContext mReactContext = MocireApp.getReactContext();
        switch (resultType) {
            case "wxPayResultPrint" :
                if (mReactContext != null)
                    mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("WXPayResult", resultData);
                break;
            default:
                break;
        }
    }

    /**
     * Relays any EventBus Event to JS, using the event name as the device-event name and its value
     * as the payload. Nothing is sent while the React context is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        ReactContext mReactContext = MocireApp.getReactContext();
        if (mReactContext != null)
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(event.getName(), event.getValue());
    }


    /**
     * super.onDestroy runs first, then the unsubscriptions. The analytics page end uses whatever
     * module name the static valueOne holds at that moment. Exceptions are swallowed so teardown
     * never throws.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            AnalyticsHelper.onPageEnd(RequestParams2.valueOne);
            //从ActivityStack中移除
            ActivityStack.getInstance().remove(this);
        } catch (Exception e) {
        }
    }

    /**
     * Writes the bundle only when one was built or restored. onCreate reads it back under the same
     * "rnBundle" key, and getLaunchOptions then returns it unchanged.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (savedInstanceState != null) {
            outState.putBundle("rnBundle", savedInstanceState);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Must equal the component name that the JS bundle registers, or the root view has nothing to
     * render.
     */
    @Override
    protected String getMainComponentName() {
        return "MocirePatient";
    }


    /**
     * Adds module-specific entries to the launch bundle built in getLaunchOptions. An empty module
     * name adds nothing, not even the preParams entries. Many branches read a preference or static
     * field and then clear it, so repeating the same launch without the setup gives a bundle
     * without those values.
     */
    private void initBizParams(Bundle bundle, String moduleName) {

        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        // Runs before the switch, so any key a branch writes (for example "defaultPatient",
        // "serviceCode" or "pid") replaces the same key copied from the intent's "rnparams" map.
        preParams(bundle);
        // Stays "0" for every module except PatientCounseling_MedicalBrowse, which sets it to "1"
        // when CONSULE_MODULE is "10049" and sends it as "isRevisitMedical".
        String value = "0";
        switch (moduleName) {
            case "Mine_InformedConsent":
                bundle.putString("appVersion", "1.1.0");
                bundle.putString("hospitalNo", AppUtils.getHospitalNo2());
                break;
            case "Mine_MyAccount":
                package4MyAccount(bundle);
                break;
            case "Mine_ManageMember": {
                // Reads the patient under "currentPatient", which push type 13 also writes, and
                // serializes it with GsonUtils into "patientInfo".
                Patient patient = KeyValueCache.getInstance().get("currentPatient", Patient.class);
                bundle.putString("isFace", isFace);
                // Net effect is a reset of isFace only when it equals "1"; any other value remains
                // for the next launch.
                if (!(null == isFace || "".equals(isFace)) && "1".equals(isFace)) {
                    isFace = "";
                }
                // After the first copy mineBarCode is "", not null, so later launches still send
                // the key with an empty value.
                if (null != mineBarCode) {
                    bundle.putString("mineBarCode", mineBarCode);
                    mineBarCode = "";
                }
                if (BusinessManager.getInstance().shouldNotifyMineBarCode()) {
                    bundle.putString("notifyMineBarCode", "1");
                }
                String faceSwitch = AppUtils.getStaticPage("face_switch");
                String faceIntroduceUrl = AppUtils.getStaticPage("face_introduce_url");
                bundle.putString("face_switch", faceSwitch);
                bundle.putString("face_introduce_url", faceIntroduceUrl);
                bundle.putString("mobile", user.getMobile());
                bundle.putString("version", "1.1.0");
                String isCreateNewMember = PreferenceStore.getInstance().getString("isCreateNewMember");

                // One-shot flag: "1" becomes the boolean "isCreateNewMember" and is stored back as
                // "0".
                if (!TextUtils.isEmpty(isCreateNewMember) && isCreateNewMember.equals("1")) {
                    bundle.putBoolean("isCreateNewMember", true);
                    PreferenceStore.getInstance().put("isCreateNewMember", "0");
                }

                // Maps the stored value to "authoPage": "authoSwitchList" and
                // "authoInformedConsentForm" pass through, and anything else gives "authoPage".
                // The preference is then emptied, so the next launch falls back to "authoPage".
                String authoSwitchList = PreferenceStore.getInstance().getString("authoSwitchList");
                if (authoSwitchList.equals("authoSwitchList")) {
                    bundle.putString("authoPage", "authoSwitchList");
                } else if (authoSwitchList.equals("authoInformedConsentForm")) {
                    bundle.putString("authoPage", "authoInformedConsentForm");
                } else {
                    bundle.putString("authoPage", "authoPage");
                }
                bundle.putSerializable("patientInfo", GsonUtils.toJson(patient));
                PreferenceStore.getInstance().put("authoSwitchList", "");

                break;
            }


            case "OperationState":
                package4OperationState(bundle);
                break;
            case "CheckAppointment":
                package4Appointment(bundle);
                break;
            case "InHosNotice":
                package4HospitalNotice(bundle);
                break;
            case "HealthRecord":
                //拼装个人相关信息
                packageHospitalData(bundle);
                packageMemberList(bundle);
                break;
            case "SelfCreateMedRecord":

                //拼装个人相关信息
                packageMemberList(bundle);
                break;
            case "Scan_reports":
                // A push launch is signalled as the string "1" and the flag is consumed, so a
                // later non-push launch of the same module has no "isPush".
                if (PreferenceStore.getInstance().getBoolean("push_launcher")) {
                    bundle.putString("isPush", "1");
                    PreferenceStore.getInstance().put("push_launcher", false);

                }
                // The extra conditions reduce to IS_FS_PHYSICAL being exactly "1". Example: at
                // "bj_yyel" with "1", the bundle gets the fixed physical-exam values; at any other
                // hospital it gets the report list.
                if(BusinessUtil.isHospital("bj_yyel") &&(null != IS_FS_PHYSICAL && !"".equals(IS_FS_PHYSICAL) &&"1".equals(IS_FS_PHYSICAL))){
                    package4FSPHYSICAL(bundle);
                }else {
                    package4Reports(bundle);
                }
                if (!StringUtils.isEmpty(BjcyPharmacistConsult_Patient_info)) {
                    bundle.putString("patient_Info", BjcyPharmacistConsult_Patient_info);
                }
                break;

            case "PhysicalExam":
                // Rewrites the static module name and the "moduleName" that getLaunchOptions
                // already put, so JS opens "SgPhysicalExam". onCreate's share-URL check and
                // onDestroy's analytics also see the new name.
                if (BusinessUtil.isHospital("shougang")) {
                    RequestParams2.valueOne = "SgPhysicalExam";
                    bundle.putString("moduleName", "SgPhysicalExam");
                }
                package4PhysicalExam(bundle);
                break;
            case "bindCard": {
                String faceSwitch = AppUtils.getStaticPage("face_switch");
                String faceIntroduceUrl = AppUtils.getStaticPage("face_introduce_url");
                bundle.putString("face_switch", faceSwitch);
                bundle.putString("face_introduce_url", faceIntroduceUrl);
                bundle.putString("version", "1.1.0");
                package4BindCard(bundle);
                break;
            }
            case "QueryCost":
                packageHospitalData(bundle);
                package4QueryCost(bundle);
                break;

            case "Med_VisitRecord":
                // Only consumes the push flag; unlike Scan_reports, no "isPush" key is sent.
                if (PreferenceStore.getInstance().getBoolean("push_launcher")) {
                    PreferenceStore.getInstance().put("push_launcher", false);
                }
                bundle.putSerializable("VisiteDic", VISITE_DIC);
                VISITE_DIC = null;

                if (!StringUtils.isEmpty(BjcyPharmacistConsult_Patient_info)) {
                    bundle.putString("patient_Info", BjcyPharmacistConsult_Patient_info);
                }
                break;
            case "BjcyOutHosBringMedical":
                if (!StringUtils.isEmpty(BjcyPharmacistConsult_Patient_info)) {
                    bundle.putString("patient_Info", BjcyPharmacistConsult_Patient_info);
                }

                // The name preference alone decides the source: when it is set, its pid is taken
                // as stored; otherwise both name and pid come from the user's default patient.
                String bringMedicationPatientName = PreferenceStore.getInstance().getString("MED_INSTRUCTION_NAME");
                String bringMedicationPatientid = PreferenceStore.getInstance().getString("MED_INSTRUCTION_PID");
                PreferenceStore.getInstance().getString("isFromNativeList");
                String bindCardFlag = PreferenceStore.getInstance().getString("bindCardFlag");
                bundle.putString("itemDic", VISITE_DIC);
                if (TextUtils.isEmpty(bringMedicationPatientName)) {
                    bundle.putString("name", user.getDefaultPatient().getName());
                    bundle.putString("pid", user.getDefaultPatient().getPid());
                } else {
                    bundle.putString("name", bringMedicationPatientName);
                    bundle.putString("pid", bringMedicationPatientid);
                }
                if (TextUtils.isEmpty(bindCardFlag)) {
                    bundle.putString("bindCardFlag", user.getDefaultPatient().getBindCardFlag());
                } else {
                    bundle.putString("bindCardFlag", bindCardFlag);
                }
                // A "hospitalNo" inside VISITE_DIC replaces the one set in getLaunchOptions. The
                // MED_INSTRUCTION preferences are not cleared, unlike isFromNativeList,
                // bindCardFlag and VISITE_DIC.
                if (!StringUtils.isEmpty(VISITE_DIC)) {
                    JSONObject json = JSON.parseObject(VISITE_DIC);
                    if (null != json) {
                        String hospitalNo = json.getString("hospitalNo");
                        if (!StringUtils.isEmpty(hospitalNo)) {
                            bundle.putString("hospitalNo", hospitalNo);
                        }
                    }
                }
                PreferenceStore.getInstance().put("isFromNativeList", "");
                PreferenceStore.getInstance().put("bindCardFlag", "");
                VISITE_DIC = null;

                break;
            case "10164": {
                // The three revisit values come from preferences set by another screen. Code and
                // name are cleared afterwards, but the URL preference keeps its value.
                String revisitCode = PreferenceStore.getInstance().getString("revistSeviceCode");
                String revisitName = PreferenceStore.getInstance().getString("revistSeviceName");
                String revisitUrl = PreferenceStore.getInstance().getString("revistSeviceUrl");
                bundle.putString("app", "YOUR_APP_ID");
                bundle.putString("userId", user.getUserId());
                bundle.putString("serviceName", revisitName);
                bundle.putString("serviceCode", revisitCode);
                bundle.putString("serviceUrl", revisitUrl);
                bundle.putString("name", user.getDefaultPatient().getName());
                bundle.putString("pid", user.getDefaultPatient().getPid());
                bundle.putString("bindCardFlag", user.getDefaultPatient().getBindCardFlag());
                bundle.putString("hospitalNo", AppUtils.getHospitalNo2());
                packageHospitalData(bundle);
                PreferenceStore.getInstance().put("revistSeviceCode", "");
                PreferenceStore.getInstance().put("revistSeviceName", "");
                break;
            }
            case "MedicationGuide":
                package4MedicationGuide(bundle);
                break;
            case "WaitingService":
                package4WaittingService(bundle);
                break;
            case "HospitalIntroduce":
                package4HosIntroduce(bundle);
                break;
            case "QuickPatientCounseling":
            case "PatientCounseling":
            case "10126":
                try {
                    // Serialized with fastjson; a failure is only printed, and the branch goes on
                    // without "defaultPatient".
                    if (null != user && null != user.getDefaultPatient()) {
                        bundle.putString("defaultPatient", JSON.toJSONString(user.getDefaultPatient()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String counselingSeviceCode = PreferenceStore.getInstance().getString("HealthServiceCode");
                String participantIds = PreferenceStore.getInstance().getString("doctorUserId");
                //判断doctorUserId是否为空
                if (participantIds == null || "".equals(participantIds)) {
                    bundle.putString("doctorUserId", "");
                } else {
                    bundle.putString("doctorUserId", participantIds);
                    PreferenceStore.getInstance().put("doctorUserId", "");
                }
                //患者姓名、性别、年龄
                if (null != patient) {
                    String sex = patient.getSex();
                    if (null != sex) {
                        bundle.putString("sex", sex);
                    }
                    if (null != patient.getAge()) {
                        bundle.putString("age", patient.getAge());
                    }
                    // Any sex other than "2", including null, is shown with the first label.
                    // Example: name "A", sex "2", age "30" gives "A" + two spaces + the second
                    // label + two spaces + "30".
                    String sexBoy = "男";
                    if ("2".equals(sex)) {
                        sexBoy = "女";
                    } else {
                        sexBoy = "男";
                    }
                    bundle.putString("patientInfo", patient.getName() + "  " + sexBoy + "  " + patient.getAge());
                    bundle.putString("patietname", patient.getName());
                }
                // The switch replaces the stored HealthServiceCode with "10011" and forwards
                // ConfigParams, then resets both. A later launch therefore uses the stored code
                // again.
                if (ISShouldChangeServiceCode) {
                    counselingSeviceCode = "10011";
                    bundle.putString("serviceCode", counselingSeviceCode);
                    bundle.putString("configParams", ConfigParams);
                    ConfigParams = "";
                    ISShouldChangeServiceCode = false;
                } else {
                    bundle.putString("serviceCode", counselingSeviceCode);
                }
                break;
            case "PatientCounseling_MedicalBrowse":
                String revistSeviceCode = PreferenceStore.getInstance().getString("CONSULE_MODULE");
                if (!StringUtils.isEmpty(revistSeviceCode)) {
                    if ("10049".equals(revistSeviceCode)) {
                        value = "1";
                    }
                }
                // Expects consult_message_to_rn to hold a JSON object, since its fields are read
                // from the parsed result directly. That preference is not cleared here, but
                // internethospital_message_to_rn is.
                String patientMessageInfo = PreferenceStore.getInstance().getString("consult_message_to_rn");
                JSONObject patientConsultJson = JSON.parseObject(patientMessageInfo);
                String tokenStr = patientConsultJson.getString("tokenStr");
                String pid = patientConsultJson.getString("pid");
                String sourceModule = patientConsultJson.getString("sourceModule");
                bundle.putString("tokenStr", tokenStr);
                bundle.putString("pid", pid); //患者ID
                // "chatType" is added only when the key exists, so JS can tell an absent value
                // from an empty one.
                if (patientConsultJson.containsKey("chatType")) {
                    String chatType = patientConsultJson.getString("chatType");
                    bundle.putString("chatType", chatType);
                }
                bundle.putString("sourceModule", sourceModule);
                bundle.putString("lookReportAndVisitParmas", patientMessageInfo);
                bundle.putString("serviceCode", revistSeviceCode);
                bundle.putString("isRevisitMedical", value);

                String internethospital_message_info = PreferenceStore.getInstance().getString("internethospital_message_to_rn");
                if (!StringUtils.isEmpty(internethospital_message_info)) {
                    JSONObject jsonObject9 = JSON.parseObject(internethospital_message_info);
                    String isInspectionDetail = jsonObject9.getString("isInspectionDetail");
                    String orderId9 = jsonObject9.getString("orderId");
                    bundle.putString("isInspectionDetail", isInspectionDetail);
                    bundle.putString("orderId", orderId9);
                }
                bundle.putString("mobile", user.getMobile());
                bundle.putString("appVersion", "1.1.0");
                PreferenceStore.getInstance().put("internethospital_message_to_rn", "");
                break;
            case "MRPrint":
            case "PreRegistry":
                package4MRPrint(bundle);
                break;
            case "BjcyPharmacistConsult":
                if (PreferenceStore.getInstance().getBoolean("push_launcher")) {
                    PreferenceStore.getInstance().put("push_launcher", false);
                    bundle.putString("isPush", "1");
                }
                bundle.putString("mobile", user.getMobile());
                bundle.putString("patient_info", BjcyPharmacistConsult_Patient_info);
                break;
            case "InternetHospital":
            case "SelfApplyBilling":
                String internethospital_message_info1 = PreferenceStore.getInstance().getString("internethospital_message_to_rn");
                String revistSeviceCode1 = PreferenceStore.getInstance().getString("revistSeviceCode");
                String servemodulename = PreferenceStore.getInstance().getString("servemodulename");

                if (!StringUtils.isEmpty(internethospital_message_info1)) {
                    JSONObject jsonObject9 = JSON.parseObject(internethospital_message_info1);
                    bundle.putString("isInspectionDetail", jsonObject9.getString("isInspectionDetail"));
                    bundle.putString("orderId", jsonObject9.getString("orderId"));

                }
                bundle.putString("mobile", user.getMobile());
                bundle.putString("appVersion", "1.1.0");

                String fromHomeReport = PreferenceStore.getInstance().getString("fromHomeReport", "");
                bundle.putString("fromHomeReport", fromHomeReport);


                //开启CA数字签名
                if (PreferenceStore.getInstance().getString("BzCASign").equals("0")) {
                    SignManager.getInstance().init(this);
                    bundle.putString("CaSign", "CaSign");
                    PreferenceStore.getInstance().put("BzCASign", "");
                }
                // Example: a type "150" push with serviceCode "10234" stores that code and sets
                // fromNewsToTargetPage to "MyRevisitPage". This branch then sends IS_CY_COVID "3",
                // that page name and serviceCode "10049". "10271" instead sends "2" with the
                // stored service name, and any other code sends "1" with ConfigParams.
                if (ISShouldChangeServiceCode) {
                    if (revistSeviceCode1.equals("10271")) {
                        bundle.putString("IS_CY_COVID", "2");
                        bundle.putString("serviceName", servemodulename);
                    } else if (revistSeviceCode1.equals("10234")) {
                        String sourcePage = PreferenceStore.getInstance().getString("fromNewsToTargetPage");
                        bundle.putString("IS_CY_COVID", "3");
                        bundle.putString("fromNewsToTargetPage", sourcePage);
                        PreferenceStore.getInstance().put("fromNewsToTargetPage", "");
                    } else {
                        bundle.putString("configParams", ConfigParams);
                        bundle.putString("IS_CY_COVID", "1");
                    }

                    revistSeviceCode1 = "10049";
                    bundle.putString("serviceCode", revistSeviceCode1);
                    ConfigParams = "";
                    ISShouldChangeServiceCode = false;

                } else {
                    bundle.putString("serviceCode", revistSeviceCode1);
                }

                // These three preferences are cleared on every pass, while servemodulename keeps
                // its value.
                PreferenceStore.getInstance().put("fromHomeReport", "");
                PreferenceStore.getInstance().put("internethospital_message_to_rn", "");
                PreferenceStore.getInstance().put("revistSeviceCode", "");
                break;
            case "Mine_Privite":
                String fs_switch = AppUtils.getStaticPage("face_switch");
                String facInfoUrl = AppUtils.getStaticPage("face_introduce_url");
                bundle.putString("face_switch", fs_switch);
                bundle.putString("face_introduce_url", facInfoUrl);
                // 无break，继续执行Prescription分支
            case "Prescription":
                // Mine_Privite arrives here with the face keys already set. At "chaoyang",
                // "isPush" is a boolean, unlike the string form used in other modules.
                if (BusinessUtil.isHospital("chaoyang")) {
                    if (PreferenceStore.getInstance().getBoolean("push_launcher")) {
                        PreferenceStore.getInstance().put("push_launcher", false);
                        bundle.putBoolean("isPush", true);
                    } else {
                        bundle.putBoolean("isPush", false);
                    }
                    String recordnumer = PreferenceStore.getInstance().getString("slip_furthConsultOrderId");
                    boolean outmed = PreferenceStore.getInstance().getBoolean("slip_outMed", false);
                    String cyjumptype = PreferenceStore.getInstance().getString("jump_type");
                    String msgContent = PreferenceStore.getInstance().getString("msgContent");
                    String patientid1 = PreferenceStore.getInstance().getString("tipsinhos_patientId");
                    // Jump type "6" sends only "jump_type" and "extra", taken from msgContent.
                    // Other values send the full order context. slip_furthConsultOrderId, set by
                    // push type 101, is read but not cleared here.
                    if (cyjumptype.equals("6")) {
                        bundle.putString("jump_type", cyjumptype);
                        bundle.putString("extra", msgContent);
                        PreferenceStore.getInstance().put("jump_type", "");
                        PreferenceStore.getInstance().put("msgContent", "");
                    } else {
                        bundle.putString("furthConsultOrderId", recordnumer);
                        bundle.putBoolean("outMed", outmed);
                        bundle.putString("jump_type", cyjumptype);
                        bundle.putString("msgContent", msgContent);
                        bundle.putString("mobile", user.getMobile());
                        bundle.putString("appVersion", "1.1.0");
                        bundle.putString("patientId", patientid1);
                        PreferenceStore.getInstance().put("jump_type", "");
                        PreferenceStore.getInstance().put("slip_outMed", false);
                        PreferenceStore.getInstance().put("msgContent", "");
                        PreferenceStore.getInstance().put("tipsinhos_patientId", "");

                        String internethospital_message_info9 = PreferenceStore.getInstance().getString("internethospital_message_to_rn");
                        if (!StringUtils.isEmpty(internethospital_message_info9)) {
                            JSONObject jsonObject9 = JSON.parseObject(internethospital_message_info9);
                            String isInspectionDetail = jsonObject9.getString("isInspectionDetail");
                            String orderId9 = jsonObject9.getString("orderId");
                            bundle.putString("isInspectionDetail", isInspectionDetail);
                            bundle.putString("orderId", orderId9);
                        }
                    }
                    PreferenceStore.getInstance().put("internethospital_message_to_rn", "");
                } else {
                    // The parse result is not kept; the raw preference string is what goes out as
                    // "lookReportAndVisitParmas".
                    String patientInfo = PreferenceStore.getInstance().getString("lookReportAndVisitParmas");
                    JSON.parseObject(patientInfo);
                    bundle.putString("mobile", user.getMobile());
                    bundle.putString("appVersion", "1.1.0");
                    if (BusinessUtil.isHospital("chaoyang")) {
                        String recordnumer = PreferenceStore.getInstance().getString("CY_furthConsultOrderId");
                        bundle.putString("furthConsultOrderId", recordnumer);
                    }

                    bundle.putString("lookReportAndVisitParmas", patientInfo);
                    String internethospital_message_info9 = PreferenceStore.getInstance().getString("internethospital_message_to_rn");
                    if (!StringUtils.isEmpty(internethospital_message_info9)) {
                        JSONObject jsonObject9 = JSON.parseObject(internethospital_message_info9);
                        String isInspectionDetail = jsonObject9.getString("isInspectionDetail");
                        String orderId9 = jsonObject9.getString("orderId");
                        bundle.putString("isInspectionDetail", isInspectionDetail);
                        bundle.putString("orderId", orderId9);
                    }
                    PreferenceStore.getInstance().put("internethospital_message_to_rn", "");
                }
                break;
            case "MedicineRecord": {
                // Expects medicalrecordDict to hold a JSON object with "medicalRecordId"; that
                // preference is not cleared here.
                JSONObject medicalRecordJson = JSON.parseObject(PreferenceStore.getInstance().getString("medicalrecordDict"));
                bundle.putString("mobile", user.getMobile());
                bundle.putString("medicalRecordId", medicalRecordJson.getString("medicalRecordId"));
                String messageInfo = PreferenceStore.getInstance().getString("internethospital_message_to_rn");
                if (!StringUtils.isEmpty(messageInfo)) {
                    JSONObject messageJson = JSON.parseObject(messageInfo);
                    bundle.putString("isInspectionDetail", messageJson.getString("isInspectionDetail"));
                    bundle.putString("orderId", messageJson.getString("orderId"));
                }
                bundle.putString("appVersion", "1.1.0");
                PreferenceStore.getInstance().put("internethospital_message_to_rn", "");
                break;
            }
            case "10070": {
                String doctorUserId = PreferenceStore.getInstance().getString("doctorUserId");
                // Unlike the counseling branch, an empty doctorUserId adds no key at all.
                if (doctorUserId != null && !"".equals(doctorUserId)) {
                    bundle.putString("doctorUserId", doctorUserId);
                    PreferenceStore.getInstance().put("doctorUserId", "");
                }
                if (null != patient) {
                    String sex = patient.getSex();
                    if (null != sex) {
                        bundle.putString("sex", sex);
                    }
                    if (null != patient.getAge()) {
                        bundle.putString("age", patient.getAge());
                    }
                    String sexText = "2".equals(sex) ? "女" : "男";
                    bundle.putString("patientInfo", patient.getName() + "  " + sexText + "  " + patient.getAge());
                    bundle.putString("patietname", patient.getName());
                }
                break;
            }
            case "MyFeedBack":
                bundle.putString("userId", user.getUserId());
                bundle.putString("version", "1.1.0");
                break;

            case "10167":

                // The city comes from the cached location and is added only when a location
                // exists. The fixed code "10167" is always sent.
                Object mhospitalName = KeyValueCache.getInstance().get("amapLocation", MapLocation.class);
                if (mhospitalName != null) { //地址信息
                    MapLocation mmapLocation = (MapLocation) mhospitalName;
                    bundle.putString("city", mmapLocation.getCity());
                }
                String BZCustomerService_serviceCode = "10167";
                String BZCustomerServiceID = PreferenceStore.getInstance().getString("BZCustomerService_consultOrderId");
                bundle.putString("serviceCode", BZCustomerService_serviceCode);
                // A stored consult order opens the "ConsultInfo" page for that order and is
                // consumed. Without one, JS gets no "page" key.
                if (!StringUtils.isEmpty(BZCustomerServiceID)) {
                    bundle.putString("page", "ConsultInfo");
                    bundle.putString("consultOrderId", BZCustomerServiceID);
                    PreferenceStore.getInstance().put("BZCustomerService_consultOrderId", "");
                }
                break;
            case "CYNPS":
                bundle.putString("objectId", objectId);
                break;
            case "Mine_NurseEvaluate":
                packageMemberList(bundle);
                bundle.putString("idNo", user.getDefaultPatient().getPatientSn());
                break;
            case "Mine_NotifyPush":
                bundle.putString("userId", user.getUserId());
                bundle.putString("app", "YOUR_APP_ID");
                break;
            case "FollowAfterDiagnosis":
                // Reached from push type "32". It sends the raw push message as "pushInfo" and
                // consumes the flag; "environment" is always "_online".
                if (PreferenceStore.getInstance().getBoolean("push_launcher")) {
                    String hmsMessage = PreferenceStore.getInstance().getString("pushMsg");
                    bundle.putBoolean("isPush", true);
                    bundle.putString("pushInfo", hmsMessage);
                    PreferenceStore.getInstance().put("push_launcher", false);
                }
                bundle.putString("environment", "_online");
                break;
            case "10105":
            case "10106":
                // Priority: a push launch sends "pushMsg" and consumes the flag; otherwise
                // pushNewsData; otherwise "". Push types "23" and "25" route here with the flag
                // still set.
                if (PreferenceStore.getInstance().getBoolean("push_launcher")) {
                    bundle.putString("isPush", "1");
                    bundle.putString("pushInfo", PreferenceStore.getInstance().getString("pushMsg"));
                    PreferenceStore.getInstance().put("push_launcher", false);
                } else if (!StringUtils.isEmpty(pushNewsData)) {
                    bundle.putString("pushInfo", pushNewsData);
                } else {
                    bundle.putString("pushInfo", "");
                }
                bundle.putString("userId", user.getUserId());
                break;
            case "ReexamAppointment":
                // The helper runs first; the userId and cardCount put here then replace any
                // same-named keys the push JSON added.
                package4ReexamAppointment(bundle);
                bundle.putString("userId", user.getUserId());
                bundle.putString("cardCount", user.getDefaultPatient().getBindCardCount());
                break;
            case "BjcyNurseConsult":
                bundle.putString("serviceCode", "10156");
                bundle.putString("mobile", user.getMobile());
                bundle.putString("hospitalNo", AppUtils.getHospitalNo2());
                // Only a push launch sends "isPush" and the question id that push type "92" stored
                // on this instance.
                if (PreferenceStore.getInstance().getBoolean("push_launcher")) {
                    PreferenceStore.getInstance().put("push_launcher", false);
                    bundle.putString("isPush", "1");
                    bundle.putString("questionId", bjcyNurseConsultQestionId);
                }
                break;

            case "CheckForm":
                //从h5获取表格url
                String fillInForm = PreferenceStore.getInstance().getString("from_message_to_rn");
                // Expects from_message_to_rn to be a JSON object holding "formUrl" and "formType";
                // the form is always opened with "editFlag" "1".
                JSONObject jsonObject4 = JSON.parseObject(fillInForm);
                String formUrlfill = jsonObject4.getString("formUrl");
                String formType = jsonObject4.getString("formType");
                bundle.putString("formUrl", formUrlfill);
                bundle.putString("formType", formType);
                bundle.putString("editFlag", "1");
                break;
            case "10148":
                // On a push launch, type "90" sends patient card data with "isPush" "0", and type
                // "91" sends order data with "1". Otherwise IS_SJTINPAY "1" or "2" chooses the
                // same two shapes from preferences. Only the flag, pid and name preferences are
                // cleared; the order-id preference is not.
                if (PreferenceStore.getInstance().getBoolean("push_launcher")) {
                    PreferenceStore.getInstance().put("push_launcher", false);
                    if (RomUtil.getRomType().equals("sys_emui")) {   //手机型号为HUAWEI
                        bundle.putString("is_huawei", "0");
                    }
                    if (sjtInHospitalType.equals("90")) {
                        bundle.putString("isPush", "0");
                        bundle.putString("pid", sjtPatientCardId);
                        bundle.putString("patientName", sjtPatientPatientName);
                    } else if (sjtInHospitalType.equals("91")) {
                        bundle.putString("isPush", "1");
                        bundle.putString("requestOrderId", sjtRequestOrderId);
                        bundle.putString("orderType", sjtInOrderType);
                    }
                } else {
                    String recordnumber = PreferenceStore.getInstance().getString("IS_SJTINPAY");
                    if (recordnumber.equals("1")) {
                        String id = PreferenceStore.getInstance().getString("IS_SJTINPAY_ORDERID");
                        bundle.putString("isPush", "1");
                        bundle.putString("requestOrderId", id);  //订单id
                        bundle.putString("orderType", "2");
                    } else if (recordnumber.equals("2")) {
                        String id = PreferenceStore.getInstance().getString("IS_SJTINPAY_PIDID");
                        String patientname = PreferenceStore.getInstance().getString("IS_SJTINPAY_PATIENTNAME");
                        bundle.putString("isPush", "0");
                        bundle.putString("pid", id);  //pid
                        bundle.putString("patientName", patientname);//患者姓名
                    }
                    PreferenceStore.getInstance().put("IS_SJTINPAY", "");
                    PreferenceStore.getInstance().put("IS_SJTINPAY_PIDID", "");
                    PreferenceStore.getInstance().put("IS_SJTINPAY_PATIENTNAME", "");
                }
                bundle.putString("hospitalName", ResourceUtils.getString(com.easygroup.ngaripatient.beijinggc.R.string.hospital_name));
                break;
            case "10150":
                // InHospitalRegisterParam is not cleared, so it is sent again on every "10150"
                // launch until another screen changes it.
                if (!StringUtils.isEmpty(InHospitalRegisterParam)) {
                    bundle.putString("extraParams", InHospitalRegisterParam);
                }
                // 无break，继续执行10076分支
            case "10076":
                // Reached from push types "89" (through "10150") and "17" outside "chaoyang". Both
                // leave the flag set so the raw push message is sent.
                if (PreferenceStore.getInstance().getBoolean("push_launcher")) {
                    String hmsMessage = PreferenceStore.getInstance().getString("pushMsg");
                    bundle.putString("isPush", "1");
                    bundle.putString("pushInfo", hmsMessage);
                    PreferenceStore.getInstance().put("push_launcher", false);
                }
                break;
            case "10074":
                // When BreastInfo is "1", the stored identity card and patient name open the
                // native-origin page; these preferences are not cleared.
                if (PreferenceStore.getInstance().getString("BreastInfo") != null && PreferenceStore.getInstance().getString("BreastInfo").equals("1")) {
                    bundle.putString("userId", user.getUserId());
                    bundle.putString("originalPage", "2");
                    bundle.putString("isFromNative", "1");
                    bundle.putString("identityCard", PreferenceStore.getInstance().getString("Breast_identityCard"));
                    bundle.putString("patientName", PreferenceStore.getInstance().getString("Breast_patientName"));
                }
                // Push type "106" already cleared the push flag, so here "isPush" comes from this
                // static string. Example: {"firstVisitId":"7",...} sends "7" plus the whole text,
                // then the string is emptied.
                if (!StringUtils.isEmpty(firstVisitRegistrationPushInfo)) {
                    bundle.putString("isPush", "1");
                    bundle.putString("firstVisitId", JSON.parseObject(firstVisitRegistrationPushInfo).getString("firstVisitId"));
                    bundle.putString("pushInfo", firstVisitRegistrationPushInfo);
                    firstVisitRegistrationPushInfo = "";
                }
                break;
            case "Mine_MyDoctor":
                packageMemberList(bundle);
                break;
            case "10135":
            case "10136":
                String RNInterAppointOrderId = PreferenceStore.getInstance().getString("InterAppointOrderId");
                String channelStr = PreferenceStore.getInstance().getString("InternationalServices");
                String serveModuleName = PreferenceStore.getInstance().getString("servemodule");
                String servemodulename10136 = PreferenceStore.getInstance().getString("servemodulename");
                // The appointment order id is sent only when InternationalServices is exactly "0";
                // the channel value itself is always sent as "isChannel".
                if (channelStr.equals("0")) {
                    bundle.putString("appointOrderId", RNInterAppointOrderId);
                }
                bundle.putString("isChannel", channelStr);
                bundle.putString("serviceName", servemodulename10136);
                bundle.putString("serviceCode", serveModuleName);
                break;
            // These two modules get only the common keys and the preParams entries.
            case "ConsultAgain":
                break;
            case "Integral_Manage":
                break;
            case "NurseService":
                packageNurseService(bundle);
                bundle.putString("mobile", user.getMobile());
                bundle.putString("appVersion", "1.1.0");
                break;
            case "10185":
                packageNurseService(bundle);
                bundle.putString("mobile", user.getMobile());
                bundle.putString("appVersion", "1.1.0");
                break;
            case "BreastConsult":
            case "10141":
                try {
                    if (null != user && null != user.getDefaultPatient()) {
                        bundle.putString("defaultPatient", JSON.toJSONString(user.getDefaultPatient()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String interNetMessageInfo1 = PreferenceStore.getInstance().getString("internethospital_message_to_rn");
                String revistSeviceCode5 = PreferenceStore.getInstance().getString("revistSeviceCode");
                if (!StringUtils.isEmpty(interNetMessageInfo1)) {
                    JSONObject jsonObject9 = JSON.parseObject(interNetMessageInfo1);
                    bundle.putString("isInspectionDetail", jsonObject9.getString("isInspectionDetail"));
                    bundle.putString("orderId", jsonObject9.getString("orderId"));
                }
                String breastEnter = PreferenceStore.getInstance().getString("breast_enter");
                // consultBillId is taken only when breast_enter is "breast_home"; both breast
                // preferences are then emptied. Any other entry sends "".
                if (!StringUtils.isEmpty(breastEnter) && breastEnter.equals("breast_home")) {
                    String consultbuildId = PreferenceStore.getInstance().getString("breast_consultbuildid");
                    bundle.putString("consultBillId", consultbuildId);
                    PreferenceStore.getInstance().put("breast_enter", "");
                    PreferenceStore.getInstance().put("breast_consultbuildid", "");
                } else {
                    bundle.putString("consultBillId", "");
                }
                bundle.putString("mobile", user.getMobile());
                bundle.putString("appVersion", "1.1.0");
                bundle.putString("serviceCode", revistSeviceCode5);
                PreferenceStore.getInstance().put("internethospital_message_to_rn", "");
                PreferenceStore.getInstance().put("revistSeviceCode", "");
                break;

            case "BreastConsultNo_10141":
            // Same flow as the BreastConsult branch, but without "defaultPatient" from this
            // branch; it also forwards and clears "orderInfo".
            case "BreastConsultNo":
                String interNetMessageInfo_1 = PreferenceStore.getInstance().getString("internethospital_message_to_rn");
                String revistSeviceCode6 = PreferenceStore.getInstance().getString("revistSeviceCode");
                if (!StringUtils.isEmpty(interNetMessageInfo_1)) {
                    JSONObject jsonObject9 = JSON.parseObject(interNetMessageInfo_1);
                    bundle.putString("isInspectionDetail", jsonObject9.getString("isInspectionDetail"));
                    bundle.putString("orderId", jsonObject9.getString("orderId"));
                }
                String breastEnter1 = PreferenceStore.getInstance().getString("breast_enter");
                if (!StringUtils.isEmpty(breastEnter1) && breastEnter1.equals("breast_home")) {
                    String consultbuildId1 = PreferenceStore.getInstance().getString("breast_consultbuildid");
                    bundle.putString("consultBillId", consultbuildId1);
                    PreferenceStore.getInstance().put("breast_enter", "");
                    PreferenceStore.getInstance().put("breast_consultbuildid", "");
                } else {
                    bundle.putString("consultBillId", "");
                }
                bundle.putString("mobile", user.getMobile());
                bundle.putString("appVersion", "1.1.0");
                bundle.putString("serviceCode", revistSeviceCode6);
                PreferenceStore.getInstance().put("internethospital_message_to_rn", "");
                PreferenceStore.getInstance().put("revistSeviceCode", "");
                String reportDicom = PreferenceStore.getInstance().getString("orderInfo");
                bundle.putString("orderInfo", reportDicom);

                PreferenceStore.getInstance().put("orderInfo", "");
                break;

            case "Mine_OnlinePayment":
                // Fixed service code for online payment, with the hospital number resolved again
                // rather than taken from the common keys.
                bundle.putString("serviceCode", "10195");
                bundle.putString("hospitalNo", AppUtils.getHospitalNo2());//医院代码
                bundle.putString("userId", user.getUserId());
                break;
            case "AppointHospital":
                // Push type "33" stores orderHospitalCode and orderHospitalNotice before routing
                // here; these preferences are read but not cleared.
                if (PreferenceStore.getInstance().getBoolean("push_launcher")) {
                    PreferenceStore.getInstance().put("push_launcher", false);
                    bundle.putString("isPush", "1");
                }

                String appointHospitalServiceCode = PreferenceStore.getInstance().getString("orderHospitalCode");
                String appointHospitalPatient = PreferenceStore.getInstance().getString("orderHospitalNotice");
                bundle.putString("objectId", objectId);
                bundle.putString("serviceCode", appointHospitalServiceCode);
                bundle.putString("patientId", appointHospitalPatient);
                break;
            default:
                break;

        }

    }

    /**
     * Adds the generic entries first. The intent's "rnparams" SerializableMap is copied key by
     * key, and every value must be a String or the cast throws. Then "defaultPatient" comes from
     * jsBridgeToBZCheck, which is consumed, or else from the user's default patient.
     */
    private void preParams(Bundle bundle) {
        //指定发送参数
        if (null != getIntent() && null != getIntent().getSerializableExtra("rnparams")) {
            HashMap<String, Object> bundleMap = ((SerializableMap) getIntent().getSerializableExtra("rnparams")).getBundleMap();
            if (!bundleMap.isEmpty()) {
                for (String key : bundleMap.keySet()) {
                    bundle.putString(key, (String) bundleMap.get(key));
                }
            }
        }

        try {
            String isInjectDefaultPatientInfo = PreferenceStore.getInstance().getString("jsBridgeToBZCheck");
            if (!StringUtils.isEmpty(isInjectDefaultPatientInfo)) {
                bundle.putString("defaultPatient", isInjectDefaultPatientInfo);
                PreferenceStore.getInstance().put("jsBridgeToBZCheck", "");
            } else if (null != user && null != user.getDefaultPatient()) {
                bundle.putString("defaultPatient", JSON.toJSONString(user.getDefaultPatient()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns a new instance of {@link ReactActivityDelegate} used to create
     * and manage the life cycle of a {@link com.facebook.react.ReactRootView}
     * within this activity; its launch options carry the module parameters.
     */
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                // A restored or earlier-built bundle is returned untouched, so push parsing and
                // one-shot reads happen only once per bundle.
                if (ReactNativeActivity.this.savedInstanceState != null) {
                    Bundle rnParams = ReactNativeActivity.this.savedInstanceState;
                    return rnParams;
                }
                //华为推送
                PreferenceStore.getInstance().put("TencentMsg", "");
                try {
                    // A notification with an "ext" extra. isJust2MainActivity may already
                    // redirect. Otherwise entity.content.action decides: "0" keeps ext in
                    // TencentMsg, other values clear it, and both open MainActivity. finish() only
                    // schedules closing, so this method still goes on to build and return a
                    // bundle.
                    if (null != getIntent() && null != getIntent().getExtras() && !TextUtils.isEmpty(getIntent().getExtras().getString("ext"))) {
                        isJust2MainActivity();
                        String ext = getIntent().getExtras().getString("ext");
                        if (!StringUtils.isEmpty(ext)) {
                            LogUtils2.debug("华为执行===00===" + ext);
                            JSONObject jsonObject = JSONObject.parseObject(ext);
                            JSONObject jsonObject1 = JSONObject.parseObject(jsonObject.getString("entity"));
                            JSONObject jsonObject2 = JSONObject.parseObject(jsonObject1.getString("content"));
                            // A missing or non-numeric action throws here; the outer catch absorbs
                            // it, and the remaining push parsing is skipped.
                            int action = jsonObject2.getInteger("action");
                            if (action == 0) {
                                try {
                                    PreferenceStore.getInstance().put("push_launcher", false);
                                    PreferenceStore.getInstance().put("TencentMsg", ext);
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                } catch (Exception e) {
                                }
                            } else {
                                PreferenceStore.getInstance().put("push_launcher", false);
                                PreferenceStore.getInstance().put("TencentMsg", "");
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                    // The push flag is stored in preferences, so it also stays true when a
                    // previous launch set it and nothing consumed it.
                    if (verifyHmsPush()) {
                        PreferenceStore.getInstance().put("push_launcher", true);
                        String hmsMessage = getIntent().getData().getQueryParameter("params");
                        PreferenceStore.getInstance().put("pushMsg", hmsMessage);
                    }

                    if (PreferenceStore.getInstance().getBoolean("push_launcher")) {
                        String hmsMessage = PreferenceStore.getInstance().getString("pushMsg");
                        if (!TextUtils.isEmpty(hmsMessage)) {
                            JSONObject jsonObject = (JSONObject) JSONObject.parse(hmsMessage);
                            String type = jsonObject.getString("type");
                            String serviceCode = jsonObject.getString("serviceCode");

                            // A non-empty "haisenCode" wins over "type": the app opens
                            // MainActivity and the push flag is cleared, without finishing this
                            // activity.
                            if (!TextUtils.isEmpty(jsonObject.getString("haisenCode"))) {
                                try {
                                    PreferenceStore.getInstance().put("push_launcher", false);
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            } else if (null != jsonObject && null != jsonObject.getString("type")) {
                                // Two kinds of case. Routing cases only set valueOne and fields
                                // and leave the push flag set, so the chosen module branch sees a
                                // push launch. Example: "11" selects CheckAppointment, whose
                                // helper then copies the push JSON with "name" renamed to
                                // "currentName". Redirect cases clear the flag, open another
                                // screen and finish.
                                switch (type) {
                                    case "10":
                                        RequestParams2.valueOne = "WaitingService";
                                        break;
                                    case "11":
                                        RequestParams2.valueOne = "CheckAppointment";
                                        break;
                                    case "12":
                                        RequestParams2.valueOne = "InHosNotice";
                                        break;
                                    // Opens the visit record with the whole push payload as
                                    // VISITE_DIC. A minimal Patient holding only pid and name is
                                    // cached as "currentPatient".
                                    case "13": {
                                        RequestParams2.valueOne = "Med_VisitRecord";
                                        VISITE_DIC = jsonObject.toString();
                                        Patient patient = new Patient();
                                        patient.setPid(jsonObject.getString("pid"));
                                        patient.setName(jsonObject.getString("patientName"));
                                        KeyValueCache.getInstance().put("currentPatient", patient);
                                        break;
                                    }
                                    case "17":
                                        if (BusinessUtil.isHospital("chaoyang")) {
                                            pushGoHtml(jsonObject);
                                        } else {
                                            autoHospitalPid = jsonObject.getString("pid");
                                            selfPatientId = jsonObject.getString("selfPatientId");
                                            RequestParams2.valueOne = "10076";
                                        }
                                        break;
                                    case "115":
                                    case "116":
                                        pushGoHtml(jsonObject);
                                        break;
                                    case "89":
                                        autoHospitalPid = jsonObject.getString("pid");
                                        selfPatientId = jsonObject.getString("selfPatientId");
                                        RequestParams2.valueOne = "10150";
                                        break;
                                    case "90":
                                        sjtInHospitalType = "90";
                                        sjtPatientCardId = jsonObject.getString("pid");
                                        sjtPatientPatientName = jsonObject.getString("patientName");
                                        RequestParams2.valueOne = "10148";
                                        break;
                                    case "91":
                                        sjtInHospitalType = "91";
                                        sjtRequestOrderId = jsonObject.getString("orderId");
                                        sjtInOrderType = jsonObject.getString("orderType");
                                        RequestParams2.valueOne = "10148";
                                        break;
                                    // If the app already has more than one activity in its task,
                                    // the "h5Url" page opens with the user id. Otherwise the app
                                    // is relaunched by package name. This activity finishes in
                                    // both cases.
                                    case "555":
                                        try {
                                            if (isAPPRunning()) {
                                                if (null != jsonObject) {
                                                    String hospitalUrl = jsonObject.getString("h5Url");
                                                    Intent intent = new Intent(getApplicationContext(), HtmlActivity.class);
                                                    intent.putExtra("webUrl", hospitalUrl);
                                                    User user = MainApplication.getCurrentUser();
                                                    if (null != user) {
                                                        intent.putExtra("patientId", user.getUserId());
                                                    }
                                                    startActivity(intent);
                                                }
                                            } else {
                                                launchApp(getApplicationContext(), "com.easygroup.ngaripatient.beijinggc");
                                            }
                                            finish();
                                        } catch (Exception e) {
                                        }
                                        break;
                                    // Online and gray environments use the fixed survey base;
                                    // other environments use SurveyConfig. Service code "10110"
                                    // relaunches the app instead of opening the survey page.
                                    case "15":
                                        if (null != jsonObject) {
                                            try {
                                                String param = jsonObject.getString("param");
                                                PreferenceStore.getInstance().put("push_launcher", false);
                                                String surveyBaseUrl;
                                                if (BusinessUtil.isOnlineEnvironment() || BusinessUtil.isGrayEnvironment()) {
                                                    surveyBaseUrl = "https://bigdata.survey.example/self-service/sjt/wenjuan/";
                                                } else {
                                                    surveyBaseUrl = SurveyConfig.surveyBaseUrl;
                                                }
                                                if (serviceCode.equals("10110")) {
                                                    launchApp(getApplicationContext(), "com.easygroup.ngaripatient.beijinggc");
                                                } else {
                                                    Intent intent = new Intent(getApplicationContext(), HtmlActivity.class);
                                                    intent.putExtra("webUrl", surveyBaseUrl);
                                                    intent.putExtra("param", param);
                                                    intent.putExtra("serviceCode", serviceCode);
                                                    User user = MainApplication.getCurrentUser();
                                                    if (null != user) {
                                                        intent.putExtra("patientId", user.getUserId());
                                                    }
                                                    startActivity(intent);
                                                }
                                                finish();
                                            } catch (Exception ec) {

                                            }
                                        }
                                        break;
                                    case "32":
                                        RequestParams2.valueOne = "FollowAfterDiagnosis";
                                        break;
                                    // Opens MainActivity and clears the flag but does not finish;
                                    // the bundle is still built with the unchanged module name.
                                    case "29":
                                    case "30":
                                        try {
                                            PreferenceStore.getInstance().put("push_launcher", false);
                                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                            startActivity(intent);
                                        } catch (Exception e) {

                                        }
                                        break;
                                    case "19":
                                        RequestParams2.valueOne = "ReexamAppointment";
                                        autoHospitalPid = jsonObject.getString("pid");
                                        subsequentVisitBaseId = jsonObject.getString("subsequentVisitBaseId");
                                        break;
                                    case "18":
                                        try {
                                            PreferenceStore.getInstance().put("push_launcher", false);
                                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } catch (Exception e) {

                                        }
                                        break;
                                    case "20":
                                        RequestParams2.valueOne = "NurseService";
                                        nurseOrderId = jsonObject.getString("orderId");
                                        nursepUserId = jsonObject.getString("pUserId");
                                        nurseMsgType = jsonObject.getString("msgType");
                                        nurseMsgHospitalNo = jsonObject.getString("hospitalNo");
                                        break;
                                    // The raw push message goes to LeaveHospitalActivity as
                                    // "data". The flag is cleared only when the parsed object
                                    // exists, while finish is always called.
                                    case "21": //离院结算推送消息
                                        if (null != jsonObject) {
                                            PreferenceStore.getInstance().put("push_launcher", false);
                                            Intent intent = new Intent(getApplicationContext(), LeaveHospitalActivity.class);
                                            intent.putExtra("data", hmsMessage);
                                            startActivity(intent);
                                        }
                                        finish();
                                        break;
                                    // messageType "10041_1" opens MainActivity. Any other value
                                    // opens a single report. Example:
                                    // {"type":"24","pid":"P1","patientName":"N"} sets
                                    // CURRENT_INDEX 0 and DATA_COUNT 1, and SICK_MODEL_ARRAY gets
                                    // one element with "resourceFlag" "1" added.
                                    case "24": {
                                        String messageType = jsonObject.getString("messageType");
                                        if (!TextUtils.isEmpty(messageType) && messageType.equals("10041_1")) {
                                            try {
                                                PreferenceStore.getInstance().put("push_launcher", false);
                                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                startActivity(intent);
                                                finish();
                                            } catch (Exception e) {

                                            }
                                            break;
                                        }
                                        RequestParams2.valueOne = "Scan_reports";
                                        PARMAS_DIC = null;
                                        PARMAS_DIC = null;
                                        CURRENT_INDEX = 0;
                                        DATA_COUNT = 1;
                                        JSONArray sickarray1 = new JSONArray();

                                        // Re-parses the raw message so that adding "resourceFlag"
                                        // leaves jsonObject unchanged. The default "1" is applied
                                        // when the flag is missing or empty.
                                        JSONObject jsonPdf1 = JSON.parseObject(hmsMessage);
                                        String patientName = jsonPdf1.getString("patientName");
                                        String patientPid = jsonPdf1.getString("pid");
                                        PreferenceStore.getInstance().put("reportPushSharePatientName", patientName);
                                        PreferenceStore.getInstance().put("reportPushSharePid", patientPid);
                                        if (StringUtils.isEmpty(jsonPdf1.getString("resourceFlag"))) { //没有resourceFlag时传1
                                            jsonPdf1.put("resourceFlag", "1");
                                        }
                                        sickarray1.add(jsonPdf1);
                                        SICK_MODEL_ARRAY = sickarray1.toString();
                                        break;
                                    }
                                    // Same single-report setup as type "24", without the
                                    // messageType check.
                                    case "111": {
                                        RequestParams2.valueOne = "Scan_reports";
                                        PARMAS_DIC = null;
                                        PARMAS_DIC = null;
                                        CURRENT_INDEX = 0;
                                        DATA_COUNT = 1;
                                        JSONArray sickarray = new JSONArray();

                                        JSONObject jsonPdf = JSON.parseObject(hmsMessage);
                                        String patientName = jsonPdf.getString("patientName");
                                        String patientPid = jsonPdf.getString("pid");
                                        PreferenceStore.getInstance().put("reportPushSharePatientName", patientName);
                                        PreferenceStore.getInstance().put("reportPushSharePid", patientPid);
                                        if (StringUtils.isEmpty(jsonPdf.getString("resourceFlag"))) { //没有resourceFlag时传1
                                            jsonPdf.put("resourceFlag", "1");
                                        }
                                        sickarray.add(jsonPdf);
                                        SICK_MODEL_ARRAY = sickarray.toString();
                                        break;
                                    }
                                    case "23":
                                        autoHospitalPid = jsonObject.getString("pid");
                                        selfPatientId = jsonObject.getString("selfPatientId");
                                        RequestParams2.valueOne = "10105";
                                        break;
                                    case "25":
                                        try {
                                            autoHospitalPid = jsonObject.getString("pid");
                                            selfPatientId = jsonObject.getString("selfPatientId");
                                            RequestParams2.valueOne = "10106";
                                        } catch (Exception e) {

                                        }
                                        break;
                                    case "33": {
                                        // Passed to the AppointHospital branch through preferences
                                        // rather than fields.
                                        String pid = jsonObject.getString("patientId");
                                        String appointServiceCode = jsonObject.getString("serviceCode");
                                        PreferenceStore.getInstance().put("orderHospitalCode", appointServiceCode);
                                        PreferenceStore.getInstance().put("orderHospitalNotice", pid);
                                        RequestParams2.valueOne = "AppointHospital";
                                        break;
                                    }
                                    // After opening MainActivity and finishing, it still builds
                                    // the pharmacist-consult patient exactly as type "83" does.
                                    case "62":
                                        try {
                                            PreferenceStore.getInstance().put("push_launcher", false);
                                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } catch (Exception e) {

                                        }
                                        // 无break，继续执行83分支
                                    case "83":
                                        try {
                                            String questionId = jsonObject.getString("questionId");
                                            jsonObject.getString("patientName");
                                            String cartNum = jsonObject.getString("cartNum");
                                            String cartType = jsonObject.getString("cartType");
                                            String sourceType = jsonObject.getString("sourceType");
                                            // The card number is stored as the Patient name and
                                            // the card type as its id type; the Gson text becomes
                                            // "patient_info" for BjcyPharmacistConsult.
                                            Patient patient = new Patient();
                                            patient.setQuestionId(questionId);
                                            patient.setName(cartNum);
                                            patient.setIdType(cartType);
                                            patient.setSourceType(sourceType);
                                            BjcyPharmacistConsult_Patient_info = new Gson().toJson(patient);
                                            RequestParams2.valueOne = "BjcyPharmacistConsult";

                                        } catch (Exception e) {
                                            e.getMessage();
                                        }
                                        break;
                                    case "92":
                                        bjcyNurseConsultQestionId = jsonObject.getString("questionId");
                                        RequestParams2.valueOne = "BjcyNurseConsult";
                                        break;
                                    // The payload goes to customer service with serviceCode
                                    // "10167" and fromType "BZCustomerService" added.
                                    case "100":
                                        PreferenceStore.getInstance().put("push_launcher", false);
                                        jsonObject.put("serviceCode", "10167");
                                        jsonObject.put("fromType", "BZCustomerService");
                                        BusinessManager.getInstance().openCustomerService((Context) ReactNativeActivity.this, jsonObject.toJSONString());
                                        finish();
                                        break;
                                    case "101": {
                                        // The order id is stored in slip_furthConsultOrderId,
                                        // which the "chaoyang" Prescription branch sends as
                                        // "furthConsultOrderId".
                                        RequestParams2.valueOne = "Prescription";
                                        String furthConsultOrderId = jsonObject.getString("furthConsultOrderId");
                                        PreferenceStore.getInstance().put("slip_furthConsultOrderId", furthConsultOrderId);
                                        break;
                                    }
                                    case "106":
                                        // The raw message is kept in the static field for the
                                        // "10074" branch. The flag is cleared now, so that branch
                                        // treats the string itself as the push signal.
                                        RequestParams2.valueOne = "10074";
                                        PreferenceStore.getInstance().put("push_launcher", false);
                                        firstVisitRegistrationPushInfo = hmsMessage;
                                        break;
                                    // Types "107", "94", "112" and "113" all open MainActivity
                                    // with "fromOutHos" "1" and finish.
                                    case "107":
                                        try {
                                            PreferenceStore.getInstance().put("push_launcher", false);
                                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                            intent.putExtra("fromOutHos", "1");
                                            startActivity(intent);
                                            finish();
                                        } catch (Exception e) {

                                        }
                                        break;
                                    case "94":
                                    case "112":
                                    case "113":
                                        try {
                                            PreferenceStore.getInstance().put("push_launcher", false);
                                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                            intent.putExtra("fromOutHos", "1");
                                            startActivity(intent);
                                            finish();
                                        } catch (Exception e) {

                                        }
                                        break;
                                    case "114":
                                        try {
                                            PreferenceStore.getInstance().put("push_launcher", false);
                                            if (null != jsonObject) {
                                                jsonObject.getString("title");
                                                String url = jsonObject.getString("url");
                                                Intent intent = new Intent(getApplicationContext(), HtmlActivity.class);
                                                // The "title" is read but not used; only the
                                                // normalized "url" and the outer serviceCode reach
                                                // HtmlActivity.
                                                intent.putExtra("webUrl", UrlUtil.normalize(url));
                                                intent.putExtra("serviceCode", serviceCode);
                                                startActivity(intent);
                                                finish();
                                            }
                                        } catch (Exception e) {

                                        }
                                        break;
                                    // These route cases share one pattern. When the app is
                                    // running, the flag is cleared and ConsultNavigator is called
                                    // with a fixed target code (here "10075") and "0" as the last
                                    // argument. Otherwise the app is relaunched. This activity
                                    // finishes in both cases.
                                    case "108":
                                    case "22":
                                        if (isAPPRunning()) {
                                            PreferenceStore.getInstance().put("push_launcher", false);
                                            ConsultNavigator.getInstance().routeToPushTarget(getApplicationContext(), "10075", "1", "", null, "", "0");
                                        } else {
                                            launchApp(getApplicationContext(), "com.easygroup.ngaripatient.beijinggc");
                                        }
                                        finish();
                                        break;
                                    case "119":
                                        if (isAPPRunning()) {
                                            PreferenceStore.getInstance().put("push_launcher", false);
                                            ConsultNavigator.getInstance().routeToPushTarget(ReactNativeActivity.this, "10244", "119", "", null, "", "0");
                                        } else {
                                            launchApp(getApplicationContext(), "com.easygroup.ngaripatient.beijinggc");
                                        }
                                        finish();
                                        break;
                                    case "122":
                                    case "123":
                                    case "124":
                                        if (isAPPRunning()) {
                                            PreferenceStore.getInstance().put("push_launcher", false);
                                            String param2 = jsonObject.getString("url");
                                            ConsultNavigator.getInstance().routeToPushTarget(ReactNativeActivity.this, "10249", jsonObject.getString("type"), "", null, param2, "0");
                                        } else {
                                            launchApp(getApplicationContext(), "com.easygroup.ngaripatient.beijinggc");
                                        }
                                        finish();
                                        break;
                                    case "141":
                                    case "142":
                                    case "143":
                                    case "144":
                                    case "145":
                                        if (isAPPRunning()) {
                                            PreferenceStore.getInstance().put("push_launcher", false);
                                            String param = jsonObject.getString("url");
                                            ConsultNavigator.getInstance().routeToPushTarget(ReactNativeActivity.this, "10076", jsonObject.getString("type"), "", null, param, "0");
                                        } else {
                                            launchApp(getApplicationContext(), "com.easygroup.ngaripatient.beijinggc");
                                        }
                                        finish();
                                        break;
                                    case "104":
                                        if (isAPPRunning()) {
                                            PreferenceStore.getInstance().put("push_launcher", false);
                                            ConsultNavigator.getInstance().routeToPushTarget(ReactNativeActivity.this, "10186", "104", "", null, "", "0");
                                        } else {
                                            launchApp(getApplicationContext(), "com.easygroup.ngaripatient.beijinggc");
                                        }
                                        finish();
                                        break;
                                    // Only when the app is running are the service code, the
                                    // switch and "MyRevisitPage" stored and InternetHospital
                                    // chosen. The push flag is cleared, so that module's branch
                                    // reads these values, not the push.
                                    case "150":
                                        if (isAPPRunning()) {
                                            String revisitServiceCode = jsonObject.getString("serviceCode");
                                            PreferenceStore.getInstance().put("push_launcher", false);
                                            PreferenceStore.getInstance().put("revistSeviceCode", revisitServiceCode);
                                            ISShouldChangeServiceCode = true;
                                            PreferenceStore.getInstance().put("fromNewsToTargetPage", "MyRevisitPage");
                                            RequestParams2.valueOne = "InternetHospital";
                                        } else {
                                            launchApp(getApplicationContext(), "com.easygroup.ngaripatient.beijinggc");
                                        }
                                        finish();
                                        break;
                                    // Unknown types route to the push's own serviceCode and type,
                                    // with "1" as the last argument instead of the "0" the fixed
                                    // cases use.
                                    default: {
                                        if (isAPPRunning()) {
                                            PreferenceStore.getInstance().put("push_launcher", false);
                                            ConsultNavigator.getInstance().routeToPushTarget(ReactNativeActivity.this, serviceCode, type, "", null, "", "1");
                                        } else {
                                            launchApp(getApplicationContext(), "com.easygroup.ngaripatient.beijinggc");
                                        }
                                        finish();
                                    }
                                }
                            } else {
                                // A push whose type is null opens MainActivity without finishing.
                                try {
                                    PreferenceStore.getInstance().put("push_launcher", false);
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            try {
                                LogUtils2.debug("华为执行=======------=====");
                                PreferenceStore.getInstance().put("push_launcher", false);
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                            } catch (Exception e1) {

                            }
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

                LogUtils2.debug("华为推送----getLaunchOptions()");
                // The module name is read after push parsing, so a push that chose a module
                // decides this bundle.
                String moduleName = RequestParams2.valueOne;
                Bundle bundle = new Bundle();
                bundle.putString("moduleName", moduleName);
                bundle.putString("app", "YOUR_APP_ID");
                bundle.putString("appCode", "YOUR_APP_ID");
                bundle.putString("plat", "AD");//平台
                bundle.putString("partner", "YOUR_PARTNER_ID");//渠道
                bundle.putString("msaHost", "https://rel-msa.api.example/patientapi");//地址
                bundle.putString("privateKey", H5Bridge.getRsaPrivateKey());
                bundle.putString("appVersion", "1.1.0");
                // Sends "2" when BusinessManager reports the IM service open and "1" otherwise.
                bundle.putString("isOpenTim", BusinessManager.getInstance().isTimOpen() ? "2" : "1");
                if (null != ReactNativeActivity.this.user) {
                    bundle.putString("userId", ReactNativeActivity.this.user.getUserId());
                    bundle.putString("ticket", ReactNativeActivity.this.user.getTicket());
                    bundle.putString("waterMarkId", ReactNativeActivity.this.user.getMobile());
                    bundle.putString("mobile", ReactNativeActivity.this.user.getMobile());
                }
                // The "hospitalNo" preference is a one-shot override only for "10148",
                // InternetHospital, QueryCost and Prescription at "chaoyang". Example: "H1" with
                // QueryCost sends "H1" and empties the preference. With CheckForm, no key is put
                // and the preference is kept. If it is empty, every module gets
                // AppUtils.getHospitalNo2().
                String defaultHospitalNo = PreferenceStore.getInstance().getString("hospitalNo", "");
                if (("10148".equals(moduleName) || "InternetHospital".equals(moduleName) || "QueryCost".equals(moduleName) || "Prescription".equals(moduleName)) && BusinessUtil.isHospital("chaoyang")) {
                    bundle.putString("hospitalNo", defaultHospitalNo);
                    PreferenceStore.getInstance().put("hospitalNo", "");
                }
                if (StringUtils.isEmpty(defaultHospitalNo)) {
                    defaultHospitalNo = AppUtils.getHospitalNo2();
                    bundle.putString("hospitalNo", defaultHospitalNo);
                }
                bundle.putInt("navBarHeight", AppUtils.getNavBarHeight(ReactNativeActivity.this));
                // Runs last, so module branches can replace common keys such as "hospitalNo",
                // "moduleName", "app" or "mobile".
                initBizParams(bundle, moduleName);
                // Stored so onSaveInstanceState can persist it and a later call returns it without
                // rebuilding.
                ReactNativeActivity.this.savedInstanceState = bundle;
                return bundle;
            }
        };
    }

    /**
     * 判断APP进程是不是还活着
     */
    public static boolean isAPPRunning() {

        // getRunningTasks(1) looks only at the top task and answers true when it holds more than
        // one activity. Example: if this activity was started alone by a notification,
        // numActivities is 1 and the caller relaunches the app. Any exception, such as an empty
        // list, yields false.
        boolean isAppRunning = false;
        try {
            ActivityManager activityManager = (ActivityManager) BaseApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            String packageName = runningTaskInfos.get(0).topActivity.getPackageName();
            String className = runningTaskInfos.get(0).topActivity.getClassName();
            String baseClass = runningTaskInfos.get(0).baseActivity.getClassName();
            if (runningTaskInfos.get(0).numActivities > 1) {
                isAppRunning = true;
            }

        } catch (Exception e) {

        }
        return isAppRunning;
    }

    /**
     * Opens MainActivity and finishes when entity.content is empty, is not JSON, or lacks the text
     * "action". It returns nothing, so the caller goes on parsing. For non-JSON content or JSON
     * without an action field, that next step throws into the caller's outer catch, so
     * MainActivity is not started twice.
     */
    private void isJust2MainActivity() {
        String ext = getIntent().getExtras().getString("ext");
        if (!StringUtils.isEmpty(ext)) {
            LogUtils2.debug("华为执行===-----" + ext);
            JSONObject jsonObject = JSONObject.parseObject(ext);
            JSONObject jsonObject1 = JSONObject.parseObject(jsonObject.getString("entity"));
            String content = jsonObject1.getString("content");
            if (StringUtils.isEmpty(content) || !isJson(content) || !content.contains("action")) {
                PreferenceStore.getInstance().put("push_launcher", false);
                PreferenceStore.getInstance().put("TencentMsg", "");
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Only tests that fastjson parses the text without throwing; it does not check that the result
     * is non-null.
     */
    private boolean isJson(String message) {
        try {
            JSONObject.parseObject(message);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launch activity, so addFlags
     * would then throw. The returned intent carries FLAG_ACTIVITY_NEW_TASK, which lets callers
     * start it from the application context. CLEAR_TOP closes activities above an existing
     * instance of the target.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void getShareUrlIpServer() {
        // Endpoint path and "api-version" header come from the two entries of
        // ApiEndpoints.getShareUrl. The converter and adapter turn the GET into an Observable of
        // BaseModel.
        Observable<BaseModel<String>> test = OkGo.<BaseModel<String>>get(ApiEndpoints.getUrl(ApiEndpoints.getShareUrl[0]))
                .headers("api-version", ApiEndpoints.getShareUrl[1])
                .converter(new ResponseConverter<BaseModel<String>>() {
                })
                .adapt(new com.lzy.a.a.b_2<BaseModel<String>>());
        // The request runs on the IO scheduler and the result is delivered on the main thread;
        // failures are handled entirely by BaseObserver.
        test.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<String>>(this) {

                    @Override
                    public void onNext(BaseModel<String> stringBaseModel) {
                        super.onNext(stringBaseModel);
                        // Only a successful response stores its data as "sharePicUrlIpServer";
                        // nothing in this class reads it back.
                        PreferenceStore.getInstance().put("sharePicUrlIpServer", stringBaseModel.getData());

                    }
                });
    }

    /**
     * 将推送消息参数写入bundle
     */
    private void jsonParam2Bundle(Bundle bundle) {
        // Copies every key of the stored push message into the bundle as a string. For
        // CheckAppointment only, "name" becomes "currentName". Example: {"name":"A","pid":"1"}
        // gives currentName "A" and pid "1". Push keys replace any same-named entries the caller
        // put first, and "pushMsg" is emptied even when it did not parse.
        String hmsMessage = PreferenceStore.getInstance().getString("pushMsg");
        JSONObject jsonObject = JSON.parseObject(hmsMessage);
        if (null != jsonObject) {
            for (String key : jsonObject.keySet()) {
                if ("CheckAppointment".equals(RequestParams2.valueOne))
                {
                    if (key.equals("name")) {
                        String name = jsonObject.getString(key);
                        bundle.putString("currentName", name);
                    } else {
                        bundle.putString(key, jsonObject.getString(key));
                    }
                } else {
                    bundle.putString(key, jsonObject.getString(key));
                }
            }
        }
        PreferenceStore.getInstance().put("pushMsg", "");
    }

    /**
     * 多医院数据
     *
     * @param bundle
     */
    private void packageHospitalData(Bundle bundle) {
        // Nothing is added when no hospital data is cached. "multipleHospitalFlag" is "1" or "0",
        // and "hospitalArr" is sent only when page info exists.
        Object hospitalCache = KeyValueCache.getInstance().get("hospitalData", HospitalData.class);
        if (hospitalCache != null) {
            HospitalData hospitalData = (HospitalData) hospitalCache;
            bundle.putString("multipleHospitalFlag", hospitalData.isMultipleHospitalFlag() ? "1" : "0");  //是否多医院标志
            if (hospitalData.getPageInfo() != null) {
                bundle.putString("hospitalArr", GsonUtils.toJson(hospitalData.getPageInfo().getList()));
            }
        }
    }

    /**
     * 医院简介
     *
     * @param bundle
     */
    private void package4HosIntroduce(Bundle bundle) {
        // Checks three map apps in a fixed order and joins the labels of the installed ones with
        // "-". Example: first and third installed gives "first-third"; none installed sends "".
        MapNavigator updateMap = new MapNavigator(MainApplication.appContext);
        String mapStr = "";
        if (AppInfoUtils.isAppInstalled("com.baidu.BaiduMap")) {
            mapStr = "百度地图";
        }
        if (AppInfoUtils.isAppInstalled("com.autonavi.minimap")) {
            if (TextUtils.isEmpty(mapStr)) {
                mapStr = "高德地图";
            } else {
                mapStr = mapStr + "-" + "高德地图";
            }
        }
        if (updateMap.isTencentMapInstalled()) {
            if (TextUtils.isEmpty(mapStr)) {
                mapStr = "腾讯地图";
            } else {
                mapStr = mapStr + "-" + "腾讯地图";
            }
        }
        bundle.putString("maplist", mapStr);
    }

    /**
     * 等候服务
     *
     * @param bundle
     */
    private void package4WaittingService(Bundle bundle) {
        // A push launch consumes the flag, sends fixed host and partner values with "isPush" true,
        // and copies the push JSON. Otherwise default-patient data is sent. With no default
        // patient, neither "isPush" nor "isNewVersion" is added.
        if (PreferenceStore.getInstance().getBoolean("push_launcher")) {
            PreferenceStore.getInstance().put("push_launcher", false);
            bundle.putString("msaHost", "https://rel-msa.api.example/patientapi");
            bundle.putString("app", "YOUR_APP_ID");
            bundle.putString("partner", "YOUR_PARTNER_ID");
            bundle.putString("plat", "AD");
            bundle.putBoolean("isPush", true);
            bundle.putBoolean("isNewVersion", true);
            jsonParam2Bundle(bundle);
        } else {
            if (null != user.getDefaultPatient()) {
                bundle.putString("pid", user.getDefaultPatient().getPid());
                bundle.putString("currentName", user.getDefaultPatient().getName());
                bundle.putString("idNo", user.getDefaultPatient().getPatientSn());
                bundle.putString("cardCount", user.getDefaultPatient().getBindCardCount());
                bundle.putBoolean("isPush", false);
                bundle.putBoolean("isNewVersion", true);
                bundle.putString("defaultPatient", JSON.toJSONString(user.getDefaultPatient()));
            }
        }
    }

    /**
     * 用药指导
     *
     * @param bundle
     */
    private void package4MedicationGuide(Bundle bundle) {
        // Copies both values, even when null, and resets them so the next launch does not reuse
        // them.
        bundle.putString("pid", CURRENT_PID);
        bundle.putString("currentName", CURRENT_PATIENT_NAME);
        CURRENT_PID = null;
        CURRENT_PATIENT_NAME = null;
    }

    /**
     * 费用查询
     *
     * @param bundle
     */
    private void package4QueryCost(Bundle bundle) {
        // Without a default patient nothing is added; "defaultPatient" here replaces the one from
        // preParams.
        Patient pat = user.getDefaultPatient();
        if (pat != null) {
            bundle.putString("pid", pat.getPid());
            bundle.putString("name", pat.getName());
            bundle.putString("patientSn", pat.getPatientSn());
            bundle.putString("bindCardCount", pat.getBindCardCount());
            bundle.putString("defaultPatient", JSON.toJSONString(user.getDefaultPatient()));
        }
    }

    /**
     * 绑定就诊卡
     *
     * @param bundle
     */
    private void package4BindCard(Bundle bundle) {
        // Sent only when non-empty and then reset. An empty value is left as it is and no key is
        // added.
        if (!TextUtils.isEmpty(CURRENT_PID)) {
            bundle.putString("currentPid", CURRENT_PID);
            CURRENT_PID = null;
        }
    }

    /**
     * 体检入口
     *
     * @param bundle
     */
    private void package4PhysicalExam(Bundle bundle) {
        // Shares VISITE_DIC with the visit-record modules and clears it together with the
        // home-page flag.
        bundle.putString("isHomePage", PHYSICAL_ISHOMEPAGE);
        bundle.putString("physicalData", VISITE_DIC);
        VISITE_DIC = null;
        PHYSICAL_ISHOMEPAGE = null;
    }

    /**
     * 检验检查
     *
     * @param bundle
     */
    private void package4Reports(Bundle bundle) {
        // Copies the report list and position, then resets them to null and 0. Example: after push
        // type "24" the bundle gets currentIndex 0, dataCount 1 and the one-element array, and the
        // statics go back to 0/null.
        bundle.putString("ParmasDic", PARMAS_DIC);
        bundle.putInt("currentIndex", CURRENT_INDEX);
        bundle.putInt("dataCount", DATA_COUNT);
        bundle.putString("sickModelArray", SICK_MODEL_ARRAY);
        PARMAS_DIC = null;
        CURRENT_INDEX = 0;
        DATA_COUNT = 0;
        SICK_MODEL_ARRAY = null;
    }

    /**
     * Sends a fixed empty list with visitType "2". Only PARMAS_DIC and IS_FS_PHYSICAL are reset,
     * so CURRENT_INDEX, DATA_COUNT and SICK_MODEL_ARRAY keep their values.
     */
    private void package4FSPHYSICAL(Bundle bundle) {
        bundle.putString("ParmasDic", PARMAS_DIC);
        bundle.putString("visitType", "2");
        bundle.putInt("currentIndex", 0);
        bundle.putInt("dataCount", 0);
        bundle.putString("sickModelArray", "[]");
        PARMAS_DIC = null;
        IS_FS_PHYSICAL = null;
    }

    /**
     * 拼装就诊人数据
     *
     * @param bundle
     */
    private void packageMemberList(Bundle bundle) {
        // Stored as JSON text through putSerializable; JS receives it as a string.
        bundle.putSerializable("memberList", JSONArray.toJSONString(MainApplication.getPatients()));
    }

    /**
     * 我的账户
     *
     * @param bundle
     */
    private void package4MyAccount(Bundle bundle) {
        // Device and system details come from the utility classes on each call.
        bundle.putString("mobile", user.getMobile());
        bundle.putString("version", "1.1.0");
        bundle.putString("sysVersion", SystemUtils.getSystemVersion());
        bundle.putString("deviceModel", AppUtils.getDeviceModel());
        bundle.putString("deviceCode", AppUtils.getDeviceId());
    }

    /**
     * 检查预约
     */
    private void package4Appointment(Bundle bundle) {
        // Priority: push payload, then DOCMAPGUIDE_PATIENT when flagged, then the default patient
        // unless IS_APPOINMENT is "1" and SJTAPPIONMENT_PATIENT is set. In that case that
        // patient's pid and name go out with "isNewsMsg", without "idNo", and the preference is
        // cleared. In all other cases the preference keeps its value.
        if (PreferenceStore.getInstance().getBoolean("push_launcher")) {
            PreferenceStore.getInstance().put("push_launcher", false);
            bundle.putString("msaHost", "https://rel-msa.api.example/patientapi");
            bundle.putString("app", "YOUR_APP_ID");
            bundle.putString("partner", "YOUR_PARTNER_ID");
            bundle.putString("plat", "AD");
            bundle.putBoolean("isPush", true);
            jsonParam2Bundle(bundle);
        } else {
            if (isFromDocMapGuide) {
                if (null != DOCMAPGUIDE_PATIENT) {
                    bundle.putString("pid", DOCMAPGUIDE_PATIENT.getPid());
                    bundle.putString("currentName", DOCMAPGUIDE_PATIENT.getName());
                    bundle.putString("idNo", DOCMAPGUIDE_PATIENT.getPatientSn());
                    isFromDocMapGuide = false;
                }

            } else {
                String isNewsMsg = PreferenceStore.getInstance().getString("IS_APPOINMENT");
                if (TextUtils.isEmpty(isNewsMsg)) {
                    Patient p = user.getDefaultPatient();
                    if (p != null) {
                        bundle.putString("pid", p.getPid());
                        bundle.putString("currentName", p.getName());
                        bundle.putString("idNo", p.getPatientSn());
                    }
                } else {
                    if (isNewsMsg.equals("1")) {
                        if (!TextUtils.isEmpty(SJTAPPIONMENT_PATIENT)) {
                            JSONObject patientInfo = JSONObject.parseObject(SJTAPPIONMENT_PATIENT);
                            String pid = patientInfo.getString("pid");
                            String patientName = patientInfo.getString("name");
                            bundle.putString("pid", pid);
                            bundle.putString("currentName", patientName);
                            bundle.putString("isNewsMsg", isNewsMsg);
                            PreferenceStore.getInstance().put("IS_APPOINMENT", "");
                        } else {
                            Patient p = user.getDefaultPatient();
                            if (p != null) {
                                bundle.putString("pid", p.getPid());
                                bundle.putString("currentName", p.getName());
                                bundle.putString("idNo", p.getPatientSn());
                            }
                        }
                    } else {
                        Patient p = user.getDefaultPatient();
                        if (p != null) {
                            bundle.putString("pid", p.getPid());
                            bundle.putString("currentName", p.getName());
                            bundle.putString("idNo", p.getPatientSn());
                        }
                    }
                }
            }
        }
    }

    /**
     * 复诊预约
     *
     * @param bundle
     */
    private void package4ReexamAppointment(Bundle bundle) {
        // A push launch sends the pid and base id stored by push type "19", then copies the push
        // JSON, whose same-named keys win. Otherwise the guide patient or the default patient is
        // used, and the guide flag is reset only when that patient exists.
        if (PreferenceStore.getInstance().getBoolean("push_launcher")) {
            PreferenceStore.getInstance().put("push_launcher", false);
            bundle.putString("msaHost", "https://rel-msa.api.example/patientapi");
            bundle.putString("app", "YOUR_APP_ID");
            bundle.putString("partner", "YOUR_PARTNER_ID");
            bundle.putString("plat", "AD");
            bundle.putBoolean("isPush", true);
            bundle.putString("pid", autoHospitalPid);
            bundle.putString("subsequentVisitBaseId", subsequentVisitBaseId);
            jsonParam2Bundle(bundle);
        } else {
            bundle.putBoolean("isPush", false);
            if (isFromRexMapGuide) {
                if (null != DOCMAPGUIDE_PATIENT) {
                    bundle.putString("pid", DOCMAPGUIDE_PATIENT.getPid());
                    bundle.putString("currentName", DOCMAPGUIDE_PATIENT.getName());
                    bundle.putString("idNo", DOCMAPGUIDE_PATIENT.getPatientSn());
                    isFromRexMapGuide = false;
                }
            } else {
                Patient p = user.getDefaultPatient();
                if (p != null) {
                    bundle.putString("pid", p.getPid());
                    bundle.putString("currentName", p.getName());
                    bundle.putString("idNo", p.getPatientSn());
                }
            }
        }
    }

    private void packageNurseService(Bundle bundle) {
        // A push launch prefers the hospital number from push type "20" and sends the stored order
        // ids. Otherwise the static hospital number and agreements are sent and reset. Both paths
        // fall back to AppUtils.getHospitalNo2().
        if (PreferenceStore.getInstance().getBoolean("push_launcher")) {
            PreferenceStore.getInstance().put("push_launcher", false);
            bundle.putString("msaHost", "https://rel-msa.api.example/patientapi");
            bundle.putString("app", "YOUR_APP_ID");
            if (!StringUtils.isEmpty(nurseMsgHospitalNo)) {
                bundle.putString("hospitalNo", nurseMsgHospitalNo);
            } else {
                bundle.putString("hospitalNo", AppUtils.getHospitalNo2());
            }
            bundle.putString("partner", "YOUR_PARTNER_ID");
            bundle.putString("plat", "AD");
            bundle.putBoolean("isPush", true);
            bundle.putString("orderId", nurseOrderId);
            bundle.putString("pUserId", nursepUserId);
            jsonParam2Bundle(bundle);
        } else {
            bundle.putBoolean("isPush", false);
            if (!StringUtils.isEmpty(nurseServiceHospitalNo)) {
                bundle.putString("hospitalNo", nurseServiceHospitalNo);
            } else {
                bundle.putString("hospitalNo", AppUtils.getHospitalNo2());
            }
            bundle.putString("agreements", nurseServiceAgreements);
            nurseServiceHospitalNo = null;
            nurseServiceAgreements = null;
        }
    }

    private void package4OperationState(Bundle bundle) {
        // CURRENT_PATIENT is never cleared, and "idNo" is sent only when its serial is non-empty.
        if (null != CURRENT_PATIENT) {
            bundle.putString("pid", CURRENT_PATIENT.getPid());
            bundle.putString("cardCount", CURRENT_PATIENT.getBindCardCount());
            bundle.putString("currentName", CURRENT_PATIENT.getName());
            if (!TextUtils.isEmpty(CURRENT_PATIENT.getPatientSn())) {
                bundle.putString("idNo", CURRENT_PATIENT.getPatientSn());
            }
        }
    }

    private void package4HospitalNotice(Bundle bundle) {
        // "inHospitalNotice" is "1" only for a push launch, which also consumes the flag and
        // copies the push JSON; otherwise it is "0".
        if (PreferenceStore.getInstance().getBoolean("push_launcher")) {
            PreferenceStore.getInstance().put("push_launcher", false);
            bundle.putString("inHospitalNotice", "1");
            jsonParam2Bundle(bundle);
        } else {
            bundle.putString("inHospitalNotice", "0");
        }
    }

    /**
     * Chooses by API level: above HONEYCOMB and below KITKAT the flags go on the decor view, and
     * from KITKAT on they go into the window attributes.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.systemUiVisibility = 2050;
            window.setAttributes(attributes);
        }
    }

    /**
     * MRPrint / PreRegistry 参数
     */
    private void package4MRPrint(Bundle bundle) {
        // Sends the whole user and member list as JSON, with the service code taken from the
        // "servemodule" preference.
        List<Patient> meminfo = MainApplication.getPatients();
        bundle.putString("app", "YOUR_APP_ID");
        bundle.putSerializable("userInfo", JSON.toJSONString(user));
        bundle.putSerializable("memberList", JSON.toJSONString(meminfo));
        bundle.putString("serviceCode", PreferenceStore.getInstance().getString("servemodule"));
        if (null != user) {
            bundle.putString("userId", user.getUserId());
        }
    }

    /**
     * Only the message "1" posts "UNIONPAY"; anything else, including null or empty, posts
     * "UNIONPAY_FAILE". Both carry appkey, and being static it needs no instance of this activity.
     */
    public static void couselingPayReSultDeal(String appkey, String msg) {
        if (!StringUtils.isEmpty(msg) && "1".equals(msg)) {
            EventBus.getDefault().post(new MessageEvent("UNIONPAY", appkey));
        } else {
            EventBus.getDefault().post(new MessageEvent("UNIONPAY_FAILE", appkey));

        }
    }

    /**
     * Searches the cached service list for the push's serviceCode with target page type "6".
     * Entries of classify type "2" are searched through their nested list, and later matches
     * replace earlier ones. With no URL it opens MainActivity with "fromOutHos" and finishes;
     * otherwise it hands the parameters to H5Bridge and finishes.
     */
    private void pushGoHtml(JSONObject jsonObject) {
        PreferenceStore.getInstance().put("push_launcher", false);
        String serviceCode = jsonObject.getString("serviceCode");
        String healthConversationUrl = "";
        // This local shadows the static objectId field, which stays unchanged.
        String objectId = jsonObject.getString("objectId");
        String msgType = jsonObject.getString("msgType");
        List<AisAppPubService> serviceList = AppCache.getInstance().getHospitals();
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).getClassifyType().equals("2")) {
                List<AisAppPubService> aisAppPublicServicesVos = serviceList.get(i).getAisAppPublicServicesVos();
                for (int j = 0; j < aisAppPublicServicesVos.size(); j++) {
                    if (aisAppPublicServicesVos.get(j).getServiceCode().equals(serviceCode) && aisAppPublicServicesVos.get(j).getTargetPageType().equals("6")) {
                        healthConversationUrl = aisAppPublicServicesVos.get(j).getTargetUrl();
                    }
                }
            } else {
                if (serviceList.get(i).getServiceCode().equals(serviceCode) && serviceList.get(i).getTargetPageType().equals("6")) {
                    healthConversationUrl = serviceList.get(i).getTargetUrl();
                }
            }
        }
        if (StringUtils.isEmpty(healthConversationUrl)) {
            Intent intentpush = new Intent(getApplicationContext(), MainActivity.class);
            intentpush.putExtra("fromOutHos", "1");
            startActivity(intentpush);
            finish();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("serviceCode", serviceCode);
        params.put("healthConversationUrl", healthConversationUrl);
        params.put("commonUrl", healthConversationUrl);
        params.put("msgType", msgType);
        params.put("commonUrl", healthConversationUrl);
        params.put("objectId", objectId);
        H5Bridge.getInstance().sendToH5(params);
        finish();
    }
}
