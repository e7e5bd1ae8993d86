/*
 * Static helpers that route the app's home services to a React Native page, an in-app web page, a
 * hybrid bridge page or a mini program in an external chat app. Web routes serialize patient and
 * user fields to JSON and then either Base64-encode them into one query value or fill URL query
 * keys from them by name, and they start HtmlActivity with a "webUrl" extra. Service lookups walk
 * the cached hospital service list and search the child services of entries whose classify type is
 * "2". Mini program routes first show a consent dialog held in the shared static setNotifyDialog
 * field. Hospital and environment switches are constant methods that pick colors, tab styling and
 * page addresses.
 */
package com.landatro.mobilemrb.common.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.R;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.common.CustomDialog;
import com.landatro.mobilemrb.common.pay.CurrentViewModelStore;
import com.landatro.mobilemrb.common.business.bean.CardPatientPhone;
import com.landatro.mobilemrb.common.business.map.MapNavigator;
import com.landatro.mobilemrb.rn.ReactNativeActivity;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.home.member.SelectMemberActivity;
import com.landatro.mobilemrb.wechat.WXPayHelper;
import com.landatro.mocire.baserxmvp.app.session.ActivityStack;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.bean.User;
import com.galritia.hybrid.bean.VisitRecordL;
import com.landatro.mociremrb.bean.eventbus.MessageEvent;
import com.landatro.mociremrb.cache.AppCache;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.H5Bridge;
import com.landatro.mociremrb.common.MiniProgramHelper;
import com.landatro.mociremrb.common.RequestParams2;
import com.landatro.mociremrb.common.share.ShareUrlBuilder;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.galritia.hybrid.bridge2.BridgeRouter;
import com.zhuxing.baseframe.utils.AppInfoUtils;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.LogUtils2;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessUtil {
    /**
     * Holds the most recently built consent or notice dialog; every dialog listener in this class
     * dismisses through this field rather than through a local reference, so it closes whichever
     * dialog the field holds at click time.
     */
    private static CustomDialog setNotifyDialog=null;
    private static CustomDialog setVisitDialog=null;

    /**
     * Opens ReactNativeActivity after storing listener in the static RequestParams2.valueOne,
     * which no intent extra carries and which stays set until the next call overwrites it.
     */
    public static void turn2RN(Context context, String listener) {
        try {
            Intent intent = new Intent(context, ReactNativeActivity.class);
            // Written before startActivity so the value is already in place when the activity is
            // created.
            RequestParams2.valueOne = listener;
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure in building or starting the intent is caught and only its message is
            // logged, so the caller is never told the launch failed.
            LogUtils2.error(e.getMessage());
        }
    }

    /**
     * Same launch as the one-argument form, but a non-null paramsMap is wrapped in a
     * SerializableMap and attached under the "rnparams" extra; a null map simply sends no extra.
     */
    public static void turn2RN(Context context, String listener, HashMap paramsMap) {
        try {
            Intent intent = new Intent(context, ReactNativeActivity.class);
            RequestParams2.valueOne = listener;
            if (paramsMap != null) {
                SerializableMap map = new SerializableMap();
                map.setBundleMap(paramsMap);
                intent.putExtra("rnparams", map);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils2.error(e.getMessage());
        }
    }

    /**
     * Updates the patient count and patient list after a member page reports a change; newPatient
     * must be non-null, because startsWith is called on it first.
     */
    public static void handleAddDefaultPatient(String newPatient, MainActivity mainActivity) {
        // A string starting with "{" is read as a patient JSON object; any other string is only
        // checked for the "deleteMember" marker in the else branch below.
        if (newPatient.startsWith("{")) {
            if (isHospital("beizhong") && newPatient.contains("deleteMember")) {

                // Only the stored count is decremented here; the list itself is not changed, so
                // the event carries the list size minus one, e.g. a list of 3 reports 2.
                int size = PreferenceStore.getInstance().getInt("patientCount");
                PreferenceStore.getInstance().put("patientCount", size - 1);

                List<Patient> listPatient = MainApplication.getPatients();
                EventBus.getDefault().post(new MessageEvent("update_patient_list", listPatient.size() - 1));

            } else {
                // getLoginUser is read before the try block; a null user fails at the
                // default-patient check below and is caught there.
                User user = mainActivity.getLoginUser();
                Patient pt = null;
                try {

                    if (TextUtils.isEmpty(newPatient)) {
                        return;
                    }

                    pt = GsonUtils.fromJson(newPatient, Patient.class);

                    // A patient becomes the default only when the user has none or the current
                    // default has an empty patientSn, so the first patient added wins and later
                    // additions leave the default alone.
                    if ((user.getDefaultPatient() == null) || (TextUtils.isEmpty(user.getDefaultPatient().getPatientSn()))) {
                        user.setDefaultPatient(pt);
                        user.setExitsPatient(true);
                        mainActivity.updateUser(user);
                    }

                    // The list is appended in place and then stored back; with 3 patients and a
                    // stored count of 3, both become 4 and the event reports 4.
                    List<Patient> listPatient = MainApplication.getPatients();
                    listPatient.add(pt);

                    int size = PreferenceStore.getInstance().getInt("patientCount");
                    PreferenceStore.getInstance().put("patientCount", size + 1);

                    EventBus.getDefault().post(new MessageEvent("update_patient_list", listPatient.size()));
                    MainApplication.setPatients(listPatient);
                } catch (Exception e) {
                    LogUtils2.debug("Joe--->", e.getMessage());
                }
            }
        } else if (newPatient.contains("deleteMember")) {

            // A non-JSON delete notice takes the same path as the JSON delete case above: the
            // count goes down by one and the event reports the list size minus one.
            int size = PreferenceStore.getInstance().getInt("patientCount");
            PreferenceStore.getInstance().put("patientCount", size - 1);

            List<Patient> listPatient = MainApplication.getPatients();
            EventBus.getDefault().post(new MessageEvent("update_patient_list", listPatient.size() - 1));
        }
    }

    /**
     * Records which map apps are installed and then opens the React Native "HospitalIntroduce"
     * page.
     */
    public static void turn2HospitalIntroduce(Context context) {
        MapNavigator mapNavigator = new MapNavigator(context);

        // Each installed app adds its label in a fixed order; the first label has no separator and
        // the second and third are each prefixed with "-".
        String mapList="";
        if (AppInfoUtils.isAppInstalled("com.baidu.BaiduMap")) {//Baidu Map
            mapList=mapList + "百度地图";
        }
        if (AppInfoUtils.isAppInstalled("com.autonavi.minimap")) {//高德地图
            mapList=mapList + "-高德地图";
        }
        // The third app is detected through MapNavigator rather than through the AppInfoUtils
        // package lookup used for the first two.
        if (mapNavigator.isTencentMapInstalled()) {//腾讯地图
            mapList=mapList + "-腾讯地图";
        }

        // Stored in preferences before the page opens, because the one-argument turn2RN passes no
        // extras to the page.
        PreferenceStore.getInstance().put("mapList", mapList);
        BusinessUtil.turn2RN(context, "HospitalIntroduce");
    }

    /**
     * Constant true; callers get no runtime check.
     */
    public static boolean isHosTencent() {
        return true;
    }

    /**
     * 区别不同的医院，
     * 并分不同版本包对应的值，
     */
    public static boolean isHospital(String name) {
        // Only the exact string "erlonglu" yields true and every other name, including null,
        // yields false, so every hospital-specific branch in this class is decided by this one
        // comparison.
        return ("erlonglu").equals(name);
    }

    /**
     * The environment flags are constants: test and gray are false and online is true;
     * openPreCounsation reads two of them to choose its page address.
     */
    public static boolean isTestEnvironment() {
        return false;
    }

    public static boolean isGrayEnvironment() {
        return false;
    }

    public static boolean isOnlineEnvironment() {
        return true;
    }

    /**
     * Returns a color resource id, not a color value: white for "chaoyang" and the bg_emr color
     * otherwise.
     */
    public static int getEmrStatusBarColor() {
        if (BusinessUtil.isHospital("chaoyang")) {
            return R.color.white;
        } else {
            return com.easygroup.ngaripatient.beijinggc.R.color.bg_emr;
        }
    }

    /**
     * Restyles the bottom bar only for "chaoyang" or "beizhong"; for any other hospital the bar is
     * left untouched.
     */
    public static void setModelBottomItem(BottomNavigationBar bottomBar, int index) {
        if(BusinessUtil.isHospital("chaoyang") || BusinessUtil.isHospital("beizhong")  ) {
            setCyModelBottomItem(bottomBar,index);
        }
    }


    /**
     * Reaches the bar's private tab container by reflection and restyles each tab according to the
     * current view model: "2" hides icons and makes tabs text-only with the tab at index
     * highlighted, "0" or "1" shows icons with small gray text, and any other value leaves the
     * tabs as they are.
     */
    private static void setCyModelBottomItem(BottomNavigationBar bottomBar, int index) {

        // Read once before the loop, so all tabs follow the same model value.
        String model = CurrentViewModelStore.getInstance().getCurrentViewModel();

        Class<?> bNB = bottomBar.getClass();
        // getDeclaredFields lists only fields declared by the runtime class itself, so
        // mTabContainer must be declared there and not inherited; if no field has that name,
        // nothing changes.
        Field[] fields = bNB.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            // Needed because the field is private; without it field.get throws
            // IllegalAccessException.
            field.setAccessible(true);
            if (field.getName().equals("mTabContainer")) {
                try {
                    LinearLayout subLinear = (LinearLayout) field.get(bottomBar);
                    for (int j = 0; j < subLinear.getChildCount(); j++) {
                        View view = subLinear.getChildAt(j);
                        FrameLayout fixedBottomNavigationIconContainer = (FrameLayout) view.findViewById(com.easygroup.ngaripatient.beijinggc.R.id.fixed_bottom_navigation_icon_container);
                        TextView textView = (TextView) view.findViewById(com.easygroup.ngaripatient.beijinggc.R.id.fixed_bottom_navigation_title);
                        // Text-only mode: the text view is stretched to fill the whole tab and its
                        // font padding is removed, so the label sits in the space the hidden icon
                        // leaves.
                        if (model.equals("2")) {
                            fixedBottomNavigationIconContainer.setVisibility(View.GONE);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(com.tencent.qcloud.tim.uikit.R.dimen.txt_normal_size));
                            textView.setIncludeFontPadding(false);
                            ViewGroup.LayoutParams params = textView.getLayoutParams();
                            ((FrameLayout.LayoutParams) params).width = FrameLayout.LayoutParams.MATCH_PARENT;
                            ((FrameLayout.LayoutParams) params).height = FrameLayout.LayoutParams.MATCH_PARENT;
                            textView.setLayoutParams(params);
                            // Only the tab whose position equals index gets the primary background
                            // and white text; e.g. index 1 highlights the second tab and grays the
                            // rest.
                            if(index==j){
                                view.setBackgroundColor(ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.colorPrimary));
                                textView.setTextColor(ResourceUtils.getColor(R.color.white));
                            }else{
                                view.setBackgroundResource(ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.translate));
                                textView.setTextColor(ResourceUtils.getColor(com.easygroup.ngaripatient.beijinggc.R.color.txt_home_gray));
                            }

                        } else if (model.equals("0") || model.equals("1")) {
                            // Icon mode: the icon is shown again and the text only wraps its
                            // height under it; every tab gets the same gray text, and no tab is
                            // highlighted in this mode.
                            fixedBottomNavigationIconContainer.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams params = textView.getLayoutParams();
                            ((FrameLayout.LayoutParams) params).width = FrameLayout.LayoutParams.MATCH_PARENT;
                            ((FrameLayout.LayoutParams) params).height = FrameLayout.LayoutParams.WRAP_CONTENT;
                            textView.setLayoutParams(params);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(com.tencent.qcloud.tim.uikit.R.dimen.txt_mini_size));
                            view.setBackgroundResource(ResourceUtils.getColor(com.tencent.qcloud.tim.uikit.R.color.translate));
                            textView.setTextColor(ResourceUtils.getColor(com.easygroup.ngaripatient.beijinggc.R.color.txt_home_gray));

                        }
                    }
                } catch (IllegalAccessException e) {
                    // An access failure is only printed and the bar keeps its current look.
                    e.printStackTrace();
                }
            }
        }
    }

    public static String packageDefParams4url(String url) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("plat", "AD");
        params.put("app", "02110005_1");
        params.put("appVersion", "1.1.0");
        params.put("appVersion", "1.1.0");
        return url;
    }

    public static void turn2smartTriage(Context context, AisAppPubService service, String sex, String age, String pid,
                                         String departmentCode, String departmentName) {

        // Theme color chosen by hospital; it stays empty for hospitals not listed, and the same
        // value is sent as both systemColor and themeColor.
        String bgColor = "";
        if ((isHospital("bj_yyel"))) {
            bgColor = "#EC902B";
        } else if ((isHospital("beizhong"))) {
            bgColor = "#94070A";
        } else if ((isHospital("bj_hryy"))) {
            bgColor = "#068177";
        } else if ((isHospital("chaoyang"))) {
            bgColor = "#A02F43";
        } else if ((isHospital("shijitan"))) {
            bgColor = "#0F449D";
        } else if ((isHospital("sjzfyyy"))) {
            bgColor = "#F26A8D";
        }

        // The service's target URL must be non-null, because endsWith is called on it below.
        String url = service.getTargetUrl();


        // Payload combines fixed system keys, the hospital number from AppUtils and the patient
        // arguments; Gson turns it into one JSON object.
        HashMap map = new HashMap();
        map.put("systemVersion", "android");
        map.put("hospitalCode", AppUtils.getHospitalNo2());
        map.put("systemCode", "YOUR_SYSTEM_CODE");
        map.put("sex", sex);
        map.put("age", age);
        map.put("pid", pid);
        map.put("systemColor", bgColor);
        map.put("themeColor", bgColor);

        TextUtils.isEmpty(departmentName);
        String content = GsonUtils.toJson(map);
        // getBytes() uses the platform default charset, and NO_WRAP keeps the Base64 text on one
        // line so it can sit inside a single query value.
        String encodeStr = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);


        String targetUrl = "";
        // A URL that already ends in "?" gets the key directly; otherwise "?" is added first, e.g.
        // "page" becomes "page?systemInfo=<encoded>".
        if (url.endsWith("?")) {
            targetUrl = url + "systemInfo=" + encodeStr;
        } else {
            targetUrl = url + "?systemInfo=" + encodeStr;
        }

        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("webUrl", targetUrl);
        intent.putExtra("specialTag", "10024");
        context.startActivity(intent);
    }



    /**
     * 发热随访
     */
    public static void turn2FeverFollowUp(Context context, AisAppPubService service, String sex, String age, String pid,
                                         String name, String PatientSn) {
        // Builds the follow-up payload from the patient arguments plus the current user's mobile,
        // Base64-encodes its JSON and appends it as the parameters query value; a logged-in user
        // is required because getMobile is read without a check.
        String targetUrl = service.getTargetUrl();
        HashMap map_param = new HashMap();
        User user = MainApplication.getCurrentUser();
        String phoneNumber = user.getMobile();
        map_param.put("hospitalCode", AppUtils.getHospitalNo2());
        map_param.put("currentPid", pid);
        map_param.put("currentName", name);
        map_param.put("currentPatientSn", PatientSn);
        map_param.put("appVersion", "1.1.0");
        map_param.put("plat", "AD");
        map_param.put("appCode", "02110005_1");
        map_param.put("sex", sex);
        map_param.put("age", age);
        map_param.put("phone", phoneNumber);
        String paramsString = GsonUtils.toJson(map_param);
        String encodeStr = Base64.encodeToString(paramsString.getBytes(), Base64.NO_WRAP);
        // Same joining rule as the triage URL: "page?" gets "parameters=…" directly, while "page"
        // gets "?parameters=…".
        if (targetUrl.endsWith("?")) {
            targetUrl = targetUrl + "parameters=" + encodeStr;
        } else {
            targetUrl = targetUrl + "?parameters=" + encodeStr;
        }
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("webUrl", targetUrl);
        intent.putExtra("specialTag", "10118");
        context.startActivity(intent);
    }

    /**
     * 随访
     */
    public static void turn2FollowUp2(Context context, AisAppPubService service, String sex, String age, String pid,
                                          String name, String PatientSn) {
        // Builds the same payload and URL as turn2FeverFollowUp and sends the same specialTag, so
        // the two methods open identical pages.
        String targetUrl = service.getTargetUrl();
        HashMap map_param = new HashMap();
        User user = MainApplication.getCurrentUser();
        String phoneNumber = user.getMobile();
        map_param.put("hospitalCode", AppUtils.getHospitalNo2());
        map_param.put("currentPid", pid);
        map_param.put("currentName", name);
        map_param.put("currentPatientSn", PatientSn);
        map_param.put("appVersion", "1.1.0");
        map_param.put("plat", "AD");
        map_param.put("appCode", "02110005_1");
        map_param.put("sex", sex);
        map_param.put("age", age);
        map_param.put("phone", phoneNumber);
        String paramsString = GsonUtils.toJson(map_param);
        String encodeStr = Base64.encodeToString(paramsString.getBytes(), Base64.NO_WRAP);
        if (targetUrl.endsWith("?")) {
            targetUrl = targetUrl + "parameters=" + encodeStr;
        } else {
            targetUrl = targetUrl + "?parameters=" + encodeStr;
        }
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("webUrl", targetUrl);
        intent.putExtra("specialTag", "10118");
        context.startActivity(intent);
    }


    /**
     * Resolves a color resource and formats it as "#aarrggbb" in lowercase hex with alpha first;
     * e.g. opaque red 0xFFFF0000 gives "#ffff0000" and half-transparent black 0x80000000 gives
     * "#80000000".
     */
    public static String changeColor(int color, Context context) {
        StringBuffer sb = new StringBuffer();
        int clr = context.getResources().getColor(color);

        // "%02x" pads each channel to two digits, so 0x0A becomes "0a" and the result always has
        // nine characters.
        sb.append("#").append(String.format("%02x", Color.alpha(clr)))
                .append(String.format("%02x", Color.red(clr)))
                .append(String.format("%02x", Color.green(clr)))
                .append(String.format("%02x", Color.blue(clr)));

        return sb.toString();
    }


    /**
     * 延续护理
     */
    public static void turn2ExtendedCare(Context context, AisAppPubService service, String name, String sex, String age, String pid) {
        // Sends name, sex, age and pid, plus an idNo entry fixed to "android", as Base64-encoded
        // JSON in the patientInfo query value, then opens the result in HtmlActivity.
        String targetUrl = service.getTargetUrl();
        HashMap map = new HashMap();
        map.put("idNo", "android");
        map.put("name", name);
        map.put("sex", sex);
        map.put("age", age);
        map.put("pid", pid);
        String content = GsonUtils.toJson(map);
        String encodeStr = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
        // Same joining rule as the other encoded routes: "?" is added only when the URL does not
        // already end in one.
        if (targetUrl.endsWith("?")) {
            targetUrl = targetUrl + "patientInfo=" + encodeStr;
        } else {
            targetUrl = targetUrl + "?patientInfo=" + encodeStr;
        }
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("webUrl", targetUrl);
        intent.putExtra("specialTag", "10110");
        context.startActivity(intent);
    }

    /**
     * Fills patient with app, hospital, user and color fields, then opens the service page through
     * goHtml; when the URL asks for patientPhone, the bound mobiles are fetched first and goHtml
     * runs in the response callback. The patient passed in is modified in place, and a logged-in
     * user is required.
     */
    public static void dealWithNewHtml(Context context, AisAppPubService service, Patient patient, ArrayList<VisitRecordL> visitList, List<Patient> listPatient) {
        // The card number is used as patientId; a URL that needs patientId is refused below when
        // the card number is empty.
        String mCardNo = patient.getCardNo();
        String bgColor = "";
        User user = MainApplication.getCurrentUser();
        try {
            if (BusinessUtil.isHospital("bj_yyel")) {
                bgColor = "#EC902B";
            } else if (BusinessUtil.isHospital("beizhong")) {
                bgColor = "#94070A";
            } else if (BusinessUtil.isHospital("bj_hryy")) {
                bgColor = "#068177";
            } else if (BusinessUtil.isHospital("chaoyang")) {
                bgColor = "#A02F43";
            } else if (BusinessUtil.isHospital("shijitan")) {
                bgColor = "#0F449D";
            }
            // These fields exist so that goHtml can look up the URL's query keys by name in the
            // patient's JSON; a key with no matching field yields null there.
            patient.setAppCode("02110005_1");
            patient.setAppVersion("1.1.0");
            patient.setCurrentName(patient.getName());
            patient.setCurrentPatientSn(patient.getPatientSn());
            patient.setCurrentPid(patient.getPid());
            patient.setHospitalNoCode(AppUtils.getHospitalNo2());
            patient.setPlat("AD");
            patient.setPatientId(mCardNo);
            patient.setUserId(user.getUserId());
            patient.setMainColor(bgColor);
            patient.setLoginPhone(user.getMobile());
            final String targetUrl = service.getTargetUrl();
            final String htmlContent = "";
            // Checked before any request, so no network call is made when the card is missing.
            if (targetUrl.contains("patientId") && StringUtils.isEmpty(mCardNo)) {
                ToastUtils.show(ResourceUtils.getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_home_service_not_bind_card));
                return;
            }
            //查询所有就诊人跳转
            if (targetUrl.contains("patientPhone")) {
                // The request body holds the app code, hospital code and pid, and
                // RequestParams2.buildEncryptedJson turns it into the posted JSON.
                HashMap<String, Object> map = new HashMap<>();
                map.put("app", patient.getAppCode());
                map.put("hospitalNo", patient.getHospitalNoCode());
                map.put("pid", patient.getPid());
                // The endpoint array gives the URL in its first entry and the api-version header
                // in its second; the POST runs on the io scheduler and the result arrives on the
                // main thread, so goHtml starts its activity from the UI thread.
                OkGo.<BaseModel<List<CardPatientPhone>>>post(ApiEndpoints.getUrl(ApiEndpoints.getBingCardPatientMobile[0]))
                        .headers("api-version", ApiEndpoints.getBingCardPatientMobile[1])
                        .upJson(com.landatro.mociremrb.net.RequestParams2.buildEncryptedJson(map))
                        .converter(new ResponseConverter<BaseModel<List<CardPatientPhone>>>() {
                        })
                        .adapt(new com.lzy.a.a.c_2<BaseModel<List<CardPatientPhone>>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<com.lzy.okgo.model.a_2<BaseModel<List<CardPatientPhone>>>>(context) {
                            @Override
                            public void onNext(com.lzy.okgo.model.a_2<BaseModel<List<CardPatientPhone>>> response) {
                                super.onNext(response);
                                // Mobiles are joined with commas and no trailing comma, e.g.
                                // entries "A" and "B" give "A,B"; an empty list gives "".
                                List<CardPatientPhone> dataList =  response.d().getData();
                                String s="";
                                for(int i=0;i<dataList.size();i++){
                                    if(dataList.size()-1==i){
                                        s=s+dataList.get(i).getMobile();
                                    }else{
                                        s=s+dataList.get(i).getMobile()+",";
                                    }
                                }
                                patient.setPatientPhone(s);
                                // goHtml runs only after the phones are set, so the patientPhone
                                // key in the URL can be filled from the patient's JSON.
                                goHtml(patient,targetUrl,htmlContent,context,service);
                            }
                        });
            }else{
                // Without patientPhone in the URL, the page opens at once and synchronously.
                goHtml(patient,targetUrl,htmlContent,context,service);
            }
        }catch (Exception e){
            // This catch sees only failures raised before or during subscribe; errors in the later
            // network response go to BaseObserver instead.
            LogUtils2.error(e.getMessage());
            ToastUtils.showLong("打开页面失败！");
        }
    }

    /**
     * Rebuilds the target URL from its query keys: each "&"-separated entry after the first "?" is
     * taken as a field name and filled from the patient's JSON, then the result goes to the hybrid
     * bridge for service codes "10234" and "10235" and to HtmlActivity for all other codes.
     */
    private static void goHtml(Patient patient,String targetUrl,String htmlContent,Context context, AisAppPubService service){
        // Serialized with Gson and reparsed with fastjson so that fields can be read by name.
        JSONObject jsonObject = JSON.parseObject(GsonUtils.toJson(patient));
        if (!StringUtils.isEmpty(targetUrl) && targetUrl.contains("?")) {
            // split keeps the text before the first "?" as the base and uses only the text up to a
            // second "?" as the query; anything after a second "?" is dropped.
            String[] parts = targetUrl.split("\\?");
            if (parts != null && parts.length > 1) {
                if(!StringUtils.isEmpty(parts[1])) {
                    String keyword = parts[1];
                    String targetHeard = parts[0];
                    String[] strs = keyword.split("&");
                    boolean whetherLos = (strs != null && strs.length > 0);
                    if (whetherLos) {
                        HashMap<String, String> params = new HashMap<>();
                        // Each entry is used whole as a key, so "pid" becomes pid with the
                        // patient's pid, while an entry like "x=1" is looked up as the key "x=1";
                        // duplicate entries collapse into one map key.
                        for (String key : strs) {
                            params.put(key, jsonObject.getString(key));
                        }
                        // The base URL and the filled map are passed to ShareUrlBuilder to form
                        // the final address.
                        String turlUrl = ShareUrlBuilder.buildParamsUrl(params, targetHeard);
                        // For these two codes the same built URL is sent as both
                        // healthConversationUrl and commonUrl, with app, hospital and user
                        // details, to BridgeRouter as one JSON string.
                        if (service.getServiceCode().equals("10234") || service.getServiceCode().equals("10235")) {
                            Map map = new HashMap();
                            map.put("appCode", "02110005_1");
                            map.put("appName", ResourceUtils.getString(com.easygroup.ngaripatient.beijinggc.R.string.app_name_mocire));
                            map.put("hospitalName", ResourceUtils.getString(com.easygroup.ngaripatient.beijinggc.R.string.hospital_name));
                            map.put("hospitalNo", AppUtils.getHospitalNo2());
                            map.put("serviceCode", service.getServiceCode());
                            map.put("healthConversationUrl", turlUrl);
                            map.put("commonUrl", turlUrl);
                            Gson gson = new Gson();
                            User user = MainApplication.getCurrentUser();
                            // userInfo holds the whole user serialized to a JSON string, so the
                            // outer JSON carries it as an escaped string rather than as a nested
                            // object.
                            map.put("userInfo", gson.toJson(user));
                            map.put("userId", MainApplication.getCurrentUser().getUserId());
                            map.put("wechat_app_id", "YOUR_WECHAT_APP_ID");
                            BridgeRouter.getInstance().openCommonPage(context, gson.toJson(map));
                        } else {
                            Intent intent = new Intent(context, HtmlActivity.class);
                            intent.putExtra("webUrl", turlUrl);
                            intent.putExtra("serviceCode", service.getServiceCode());
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * True when the target URL has non-empty text after its first "?"; e.g. "page?a&b" and "?x"
     * give true, "page?" gives false because split drops the trailing empty part and leaves one
     * element, and "page??x" gives false because the text after the first "?" is empty.
     */
    public static boolean isShouldDealWithNewHtml(AisAppPubService service) {
        String targetUrl = service.getTargetUrl();
        if (!StringUtils.isEmpty(targetUrl) && targetUrl.contains("?")) {
            String[] parts = targetUrl.split("\\?");
            if (parts != null && parts.length > 1) {
                if(!StringUtils.isEmpty(parts[1])) {
                    String keyword = parts[1];
                    String[] strs = keyword.split("&");
                    // parts[1] is non-empty here, so its split yields at least one element and
                    // this returns true.
                    boolean whetherLos = (strs != null && strs.length > 0);
                    if (whetherLos) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * True only when the bind flag is exactly "1"; the flag must be non-null because equals is
     * called on it.
     */
    public static boolean checkIsBindCard(Patient patient){
        if(patient.getBindCardFlag().equals("1")){
            return true;
        }
        return false;
    }

    /**
     * Both "&" and "patientId" must appear in the target URL; e.g. "page?patientId" gives false
     * because it has no "&".
     */
    public static boolean isShouldWithPatientParams(AisAppPubService service) {
        if (!StringUtils.isEmpty(service.getTargetUrl()) && service.getTargetUrl().contains("&") && service.getTargetUrl().contains("patientId")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the target URL contains "#", the marker that getMiniProgamPath uses for user-field
     * names.
     */
    public static boolean isShouldWithUserParams(AisAppPubService service) {
        if (!StringUtils.isEmpty(service.getTargetUrl()) && service.getTargetUrl().contains("#")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resolves a mini program id and path for a service, then asks for consent before launching
     * it. The id comes from parseOriginId; service code "10257" builds its path from
     * getServicePath plus "?token=" and the string form of the patient argument, and every other
     * code builds it with getMiniProgamPath.
     */
    public static <T> void operateMiniProgram(AisAppPubService service, ArrayList<VisitRecordL> visitList, T patient) {
        //先判断targetUrl 是否为小程序
        String userName = MiniProgramHelper.getInstance().parseOriginId(service.getTargetUrl());
        // An empty id stops with a toast before any path is built.
        if (StringUtils.isEmpty(userName)) {
            ToastUtils.showLong("小程序id为空，打开小程序失败！");
            return;
        }
        String path = "";
        if (service.getServiceCode().equals("10257")) {
            path = MiniProgramHelper.getInstance().getServicePath(service) + "?token=" + patient;
        } else {
            path = getMiniProgamPath(service, visitList, patient);
        }

        // An empty path stops silently; in the not-bound-card case getMiniProgamPath has already
        // shown its own toast.
        if (StringUtils.isEmpty(path)) {
            return;
        }
        final String path2 = path;
        // The dialog is attached to the top activity in ActivityStack; without one, the user is
        // asked to restart and nothing launches.
        Context context = ActivityStack.getInstance().currentActivity();
        if (context == null) {
            ToastUtils.showLong("上下问为空，请重启！");
            return;
        }
        // The new dialog replaces whatever setNotifyDialog held, without dismissing it first.
        setNotifyDialog = new CustomDialog.CustomDialogBuilder(context)
                .setTitle("温馨提示")
                .setMessage("该功能需要跳转到微信小程序使用，是否同意并使用该功能？")
                .setPositiveButton("同意", new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // The launch happens only if the package "com.tencent.mm" is installed,
                        // and the dialog is dismissed afterwards in either case.
                        if (MapNavigator.isPackageInstalled(context, "com.tencent.mm")) {
                            WXPayHelper.launchMiniProgram(context,userName,path2);
                        } else {
                            ToastUtils.showLong("未检测到微信");
                        }
                        setNotifyDialog.dismiss();
                    }
                })
                .setNegativeButton("不同意", new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        setNotifyDialog.dismiss();
                    }
                }).buildTwoButtonDialog();
        setNotifyDialog.show();
    }
    /**
     * Shows a one-button notice with message; the dialog already held in setNotifyDialog is
     * dismissed before the field is replaced, and the button dismisses the new one.
     */
    public static void setMedicalDialog(Context context,String message){
        CustomDialog.CustomDialogBuilder builder=new CustomDialog.CustomDialogBuilder(context);
        if(setNotifyDialog!=null){
            setNotifyDialog.dismiss();
        }
        setNotifyDialog=builder.setTitle("提示")
                .setMessage(message)
                .setSingleButton("确定",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setNotifyDialog.dismiss();
                    }
                })
                .buildSingleButtonDialog();
        setNotifyDialog.show();
    }
    /**
     * Same consent-then-launch flow as operateMiniProgram, but both the id and the path come from
     * the URL's hash part through extractHashValue and extractHashPath, and the caller's context
     * hosts the dialog.
     */
    public static <T> void operateChaoYangProgram(Context context,AisAppPubService service) {
        //先判断targetUrl 是否为小程序
        String userName = MiniProgramHelper.getInstance().extractHashValue(service.getTargetUrl());
        if (StringUtils.isEmpty(userName)) {
            ToastUtils.showLong("小程序id为空，打开小程序失败！");
            return;
        }
        String path ="";
        path = MiniProgramHelper.getInstance().extractHashPath(service.getTargetUrl());

        // An empty hash path stops silently, with no toast.
        if (StringUtils.isEmpty(path)) {
            return;
        }
        final String path2= path;

        setNotifyDialog = new CustomDialog.CustomDialogBuilder(context)
                .setTitle("温馨提示")
                .setMessage("该功能需要跳转到微信小程序使用，是否同意并使用该功能？")
                .setPositiveButton("同意", new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if (MapNavigator.isPackageInstalled(context, "com.tencent.mm")) {
                            WXPayHelper.launchMiniProgram(context,userName,path2);
                        } else {
                            ToastUtils.showLong("未检测到微信");
                        }
                        setNotifyDialog.dismiss();
                    }
                })
                .setNegativeButton("不同意", new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        setNotifyDialog.dismiss();
                    }
                }).buildTwoButtonDialog();
        setNotifyDialog.show();
    }


    public static <T> String getMiniProgamPath(AisAppPubService service, ArrayList<VisitRecordL> visitList, T patient) {
        // pid is the patientId of the first visit record whose pid equals the patient's pid and
        // whose patientId is non-empty; it stays null when no visit qualifies or patient is not a
        // Patient.
        String pid = null;
        Patient patient_param = null;
        if (patient != null && patient instanceof Patient) {
            patient_param = (Patient) patient;
            if (patient != null) {
                if (!AppUtils.isListEmpty(visitList)) {
                    for (VisitRecordL visit : visitList) {
                        if (patient_param != null) {
                            if (patient_param.getPid().equals(visit.getPid())) {
                                if (!TextUtils.isEmpty(visit.getPatientId())) {
                                    pid = visit.getPatientId();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        String targetUrl = service.getTargetUrl();
        // A URL that asks for patientId needs that visit-derived id; without it the not-bound-card
        // toast is shown and "" is returned, which operateMiniProgram treats as a stop.
        if (targetUrl != null && targetUrl.contains("patientId")) {
            if (pid == null) {
                //错误消息
                ToastUtils.show(ResourceUtils.getString(com.easygroup.ngaripatient.beijinggc.R.string.txt_home_service_not_bind_card));
                return "";
            }
        }

        JSONObject jsonObject = null;
        if (patient != null) {
            String bgColor = "";
            if ((isHospital("bj_yyel"))) {
                bgColor = "#EC902B";
            } else if ((isHospital("beizhong"))) {
                bgColor = "#94070A";
            } else if ((isHospital("bj_hryy"))) {
                bgColor = "#068177";
            } else if ((isHospital("chaoyang"))) {
                bgColor = "#A02F43";
            } else if ((isHospital("shijitan"))) {
                bgColor = "#0F449D";
            }
            // Fields are filled so that query names can be read from jsonObject; here patientId is
            // the visit-derived id, not the card number that dealWithNewHtml uses.
            patient_param.setAppCode("02110005_1");
            patient_param.setAppVersion("1.1.0");
            patient_param.setCurrentName(patient_param.getName());
            patient_param.setCurrentPatientSn(patient_param.getPatientSn());
            patient_param.setCurrentPid(patient_param.getPid());
            patient_param.setHospitalNoCode(AppUtils.getHospitalNo2());
            patient_param.setPlat("AD");
            patient_param.setPatientId(pid);
            patient_param.setUserId(MainApplication.getCurrentUser().getUserId());
            patient_param.setMainColor(bgColor);
            jsonObject = (JSONObject) JSONObject.toJSON(patient_param);//convert patient to json
        }

        // The path starts with the target URL's part before the first "?" and the fixed user
        // parameters; the query part is then filled by one of three rules, chosen by whether the
        // whole URL contains "#" and "&".
        if (!StringUtils.isEmpty(targetUrl)) {
            User user = AppCache.getInstance().getCurrentUser();
            JSONObject jsonObject_user = null;
            if (user != null) {
                jsonObject_user = (JSONObject) JSONObject.toJSON(user);
            }
            // Only the base before "?" is kept; the original query is rebuilt piece by piece
            // below.
            String targetStr_two = targetUrl.split("\\?")[0];
            StringBuilder sb = new StringBuilder(targetStr_two);
            // Appended only when a user is cached; without one, the first added parameter gets "?"
            // from pathContainStartSymbol instead of "&".
            if (user != null) {
                sb.append("?userId=" + user.getUserId());
                sb.append("&plat=APPTOWECHAT&appName=" + ResourceUtils.getString(com.easygroup.ngaripatient.beijinggc.R.string.app_name_mocire));
                sb.append("&mobile=" + user.getMobile());
                sb.append("&appCode=" + "02110005_1");
            }
            String[] urlParts = targetUrl.split("\\?");
            String targetStr = urlParts.length > 1 ? urlParts[1] : "";
            // Both "#" and "&": entries after the first "&" are copied, with bare names filled
            // from the patient JSON, and the "#"-separated names inside the first entry are filled
            // from the user JSON; e.g. the query "x#userId&pid" appends "&pid=<patient pid>" and
            // then "&userId=<user id>".
            if (targetUrl.contains("#") && targetUrl.contains("&")) {
                //同时包含#和&符
                String[] str_array = targetStr.split("&");
                if (jsonObject != null) {
                    for (int i = 0; i < str_array.length; i++) {
                        // Index 0 is skipped here because it holds the "#" segment that is handled
                        // below.
                        if (i > 0) {
                            pathContainStartSymbol(sb);
                            try {
                                sb.append(str_array[i]);
                                // Entries that already carry "=" are copied as they are; a bare
                                // name gets "=" and its patient value, which is appended as the
                                // text "null" when the key is missing.
                                if (!str_array[i].contains("=")) {
                                    sb.append("=");
                                    sb.append(jsonObject.get(str_array[i]));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (jsonObject_user != null) {
                    // Only the first "&" entry is scanned for "#"; segment 0, the text before its
                    // first "#", is skipped and each later segment names a user field.
                    String[] userArray = str_array[0].split("#");
                    for (int i = 0; i < userArray.length; i++) {
                        if (i > 0) {
                            pathContainStartSymbol(sb);
                            try {
                                sb.append(userArray[i]);
                                sb.append("=");
                                sb.append(jsonObject_user.get(userArray[i]));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (targetUrl.contains("#")) {
                //只包含#
                if (jsonObject_user != null) {
                    // Only "#": each segment after the first "#" names a user field, e.g.
                    // "a#userId#mobile" appends userId and mobile with the user's values; nothing
                    // is added when no user is cached.
                    String[] userArray = targetStr.split("#");
                    for (int i = 0; i < userArray.length; i++) {
                        if (i > 0) {
                            pathContainStartSymbol(sb);
                            try {
                                sb.append(userArray[i]);
                                sb.append("=");
                                sb.append(jsonObject_user.get(userArray[i]));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                //只包含&
                String[] str_array = targetStr.split("&");
                // Only "&" or neither: entries with "=" are copied unchanged, and a bare name is
                // added only when the patient JSON contains it, so unknown names are left out
                // rather than written as null; e.g. "dept=3&pid" adds "&dept=3&pid=<patient pid>"
                // after the user parameters.
                for (int i = 0; i < str_array.length; i++) {
                    if (str_array[i].contains("=")) {
                        pathContainStartSymbol(sb);
                        sb.append(str_array[i]);
                    } else {
                        if (jsonObject != null && jsonObject.containsKey(str_array[i])) {
                            pathContainStartSymbol(sb);
                            sb.append(str_array[i]);
                            sb.append("=");
                            sb.append(jsonObject.get(str_array[i]));
                        }
                    }
                }
            }
            return sb.toString();
        }
        // Reached when the target URL is empty, in which case null is returned instead of a path.
        return null;
    }

    /**
     * Appends the separator for the next parameter: "?" when the builder is empty or has no "?"
     * yet and "&" otherwise; e.g. "pages/a" gets "?" and "pages/a?x=1" gets "&".
     */
    private static void pathContainStartSymbol(StringBuilder sb) {
        if (!StringUtils.isEmpty(sb.toString())) {
            if (sb.toString().contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
        } else {
            sb.append("?");
        }
    }

    /**
     * Opens the pre-consultation page from a JSON string: patient fields go under patient_info and
     * system fields under system_info, that JSON is encoded by encodePreCounsation and appended as
     * the param query value, and the raw JSON also travels as the "data" extra. Empty params do
     * nothing.
     */
    public static void openPreCounsation(Context context, String params) {
        if (StringUtils.isEmpty(params)) {
            return;
        }
        // A JSON parse that yields null skips the whole launch.
        JSONObject jsonObject = JSONObject.parseObject(params);
        if (jsonObject != null) {
            String systemCode = jsonObject.getString("systemCode");
            String name = jsonObject.getString("name");
            String pid = jsonObject.getString("pid");
            String depart = jsonObject.getString("depart");
            String hospitalCode = jsonObject.getString("hospitalCode");
            String age = jsonObject.getString("age");
            String register_time = jsonObject.getString("register_time");
            String registerTime = "";
            // Only the text before the first space of register_time is kept, e.g. "day time"
            // becomes "day"; an empty value stays "".
            if (!StringUtils.isEmpty(register_time)) {
                String[] str = register_time.split(" ");
                if (str != null && str.length > 0) {
                    registerTime = str[0];
                }
            }
            String turlUrl = "";
            // With the constant environment flags, the first address is always the one chosen.
            if ((isOnlineEnvironment()) || (isGrayEnvironment())) {
                turlUrl = "https://askai.hessianhealth.com/medAI/cloud/ywz/symptom.html";
            } else {
                turlUrl = "https://askai.hessianhealth.com/medAI/cloud/ywzsycs/symptom.html";
            }
            HashMap system_map = new HashMap();
            system_map.put("systemVersion", "android");
            system_map.put("hospitalCode", hospitalCode);
            system_map.put("systemCode", systemCode);
            HashMap patient_param = new HashMap();
            patient_param.put("name", name);
            patient_param.put("age", age);
            patient_param.put("pid", pid);
            patient_param.put("depart", depart);
            patient_param.put("register_time", registerTime);

            HashMap map = new HashMap();
            map.put("patient_info", patient_param);
            map.put("system_info", system_map);

            String paramsString = GsonUtils.toJson(map);
            String encodeStr = encodePreCounsation(paramsString);
            // Same joining rule as the other encoded routes: "?" is added only when the address
            // does not already end in one.
            if (turlUrl.endsWith("?")) {
                turlUrl += "param=" + encodeStr;
            } else {
                turlUrl += "?param=" + encodeStr;
            }

            Intent intent = new Intent(context, HtmlActivity.class);
            intent.putExtra("webUrl", turlUrl);
            intent.putExtra("specialTag", "10025");
            intent.putExtra("data", paramsString);
            context.startActivity(intent);
        }
    }

    /**
     * Encodes in three steps: Base64 of the UTF-8 text, a character-by-character XOR with the key
     * stretched to the same length, and Base64 again of the XOR result's UTF-8 bytes. It returns
     * "" only when UTF-8 is reported as unsupported.
     */
    public static String encodePreCounsation(String param) {
        try {
            String base64Str = Base64.encodeToString(param.getBytes("UTF-8"), Base64.NO_WRAP);
            String secretKey = "YOUR_SECRET_KEY";
            // getEqualLength stretches the key to exactly the Base64 length, so the loop below
            // pairs every Base64 character with one key character.
            secretKey = getEqualLength(secretKey, base64Str.length());
            StringBuffer sb = new StringBuffer();
            char[] endCodeCharArray = base64Str.toCharArray();
            char[] secretCharArray = secretKey.toCharArray();
            for (int i = 0; i < secretKey.length(); i++) {
                // The XOR of two chars gives a char code, which asciiToString turns back into that
                // single char.
                char c = (char) (endCodeCharArray[i] ^ secretCharArray[i]);
                sb.append(asciiToString(String.valueOf((int) c)));
            }
            // XOR results can be control or non-ASCII chars, so the second Base64 pass turns them
            // back into printable text.
            return Base64.encodeToString(sb.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Turns comma-separated decimal codes into chars, e.g. "72,105" gives "Hi"; a single code
     * gives one char, and a non-numeric part throws NumberFormatException.
     */
    public static String asciiToString(String value) {
        StringBuffer sbu = new StringBuffer();
        String[] chars = value.split(",");
        for (int i = 0; i < chars.length; i++) {
            sbu.append((char) Integer.parseInt(chars[i]));
        }
        return sbu.toString();
    }

    /**
     * Repeats secretKey and cuts the last copy so that the result has exactly equalLen chars. With
     * a 4-char key and equalLen 10, two full copies give 8, the remaining 2 is below 4 so the loop
     * stops, and the first 2 key chars bring the length to 10. equalLen must be at least the key
     * length, since the do-while always appends one full copy and a shorter target makes the
     * substring end negative.
     */
    public static String getEqualLength(String secretKey, int equalLen) {
        StringBuffer str = new StringBuffer();
        do {
            str.append(secretKey);
        } while ((equalLen - str.length()) >= secretKey.length());
        str.append(secretKey.substring(0, equalLen - str.length()));
        return str.toString();
    }

    /**
     * Opens a service whose URL holds a placeholder. "$token" is replaced in every occurrence with
     * patient and opened at once; "$patientInfoToken" first needs a chosen member, so memberFlag
     * "0" opens SelectMemberActivity with the service and "1" replaces the placeholder and opens
     * the page. Other flags, and URLs with neither placeholder, do nothing, and "$token" is
     * checked first.
     */
    public static void openHybridArgument(Context context, String patient, AisAppPubService service, String memberFlag) {
        if (service.getTargetUrl().contains("$") && service.getTargetUrl().contains("$token")) {
            String url = service.getTargetUrl().replace("$token", patient);
            Intent intent = new Intent(context, HtmlActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("serviceCode", service.getServiceCode());
            context.startActivity(intent);
        } else if (service.getTargetUrl().contains("$") && service.getTargetUrl().contains("$patientInfoToken")) {
            if (memberFlag.equals("0")) {
                Intent intent = new Intent(context, SelectMemberActivity.class);
                intent.putExtra(SelectMemberActivity.PUB_SERVICE, service);
                context.startActivity(intent);
            } else if (memberFlag.equals("1")) {
                String url = service.getTargetUrl().replace("$patientInfoToken", patient);
                Intent intent = new Intent(context, HtmlActivity.class);
                intent.putExtra("webUrl", url);
                intent.putExtra("serviceCode", service.getServiceCode());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Mini program counterpart of openHybridArgument, with the same placeholder and memberFlag
     * rules; launches go through operateTokenMiniProgram, which substitutes the placeholder itself
     * and shows its dialog on the top activity rather than on context.
     */
    public static void openMiniProgramArgument(Context context, String patient, AisAppPubService service, String memberFlag) {
        if (service.getTargetUrl().contains("$") && service.getTargetUrl().contains("$token")) {
            operateTokenMiniProgram(service, patient);
        } else if (service.getTargetUrl().contains("$") && service.getTargetUrl().contains("$patientInfoToken")) {
            if (memberFlag.equals("0")) {
                Intent intent = new Intent(context, SelectMemberActivity.class);
                intent.putExtra(SelectMemberActivity.PUB_SERVICE, service);
                context.startActivity(intent);
            } else if (memberFlag.equals("1")) {
                operateTokenMiniProgram(service, patient);
            }
        }
    }


    /**
     * Opens url exactly as given in HtmlActivity, with no service code or tag extra.
     */
    public static void openUrlImmediate(Context context, String url) {
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("webUrl", url);
        context.startActivity(intent);
    }

    /**
     * Shows a prompt telling the user to use the app's mini program; one callback launches with an
     * empty id and path, and the other dismisses the dialog. Any exception while building or
     * showing the dialog is swallowed without logging.
     */
    public static <T> void operVisitProgram(Context context) {
        try {
            new MaterialDialog.a_2(context)
                    .a("温馨提示")
                    .b("请使用 \"" + ResourceUtils.getString(com.easygroup.ngaripatient.beijinggc.R.string.app_name_mocire) + "\"微信小程序进行操作")
                    .c("跳转")
                    .d("取消")
                    .a(BusinessApplication.getPrimaryColor())
                    .a(new MaterialDialog.h() {
                        @Override
                        public void a(MaterialDialog dialog, DialogAction action) {
                            WXPayHelper.launchMiniProgram(context, "", "");
                        }
                    })
                    .c(new MaterialDialog.h() {
                        @Override
                        public void a(MaterialDialog dialog, DialogAction action) {
                            dialog.dismiss();
                        }
                    })
                    .a(false)
                    .c();
        } catch (Exception e) {

        }
    }
    /**
     * Finds the mini program id for serviceCode in the cached hospital services and shows the same
     * prompt as the one-argument form, launching with that id. Entries with classify type "2" are
     * groups whose child services are searched, and other entries are matched by their own code.
     */
    public static <T> void operVisitProgram(Context context , String serviceCode) {
        String path = "";
        List<AisAppPubService> mListPubHospitalService = AppCache.getInstance().getHospitals();
            if(TextUtils.isEmpty(path)) {
                // The search does not stop at a match, so the last matching service in list order
                // supplies the id.
                for (int i = 0; i < mListPubHospitalService.size(); i++) {
                    if(mListPubHospitalService.get(i).getClassifyType().equals("2")){
                        List<AisAppPubService> aisPublicServicesVos = mListPubHospitalService.get(i).getAisAppPublicServicesVos() ;
                        for (int k = 0; k <aisPublicServicesVos.size(); k++) {
                            if(aisPublicServicesVos.get(k).getServiceCode().equals(serviceCode)) {
                                path =  MiniProgramHelper.getInstance().extractOriginId(aisPublicServicesVos.get(k).getTargetUrl());
                            }
                        }
                    }else if(mListPubHospitalService.get(i).getServiceCode().equals(serviceCode)) {
                        path = MiniProgramHelper.getInstance().extractOriginId(mListPubHospitalService.get(i).getTargetUrl());
                    }
                }
            }
        // No matching service, or an empty extracted id, ends with a toast and no dialog.
        if (StringUtils.isEmpty(path)) {
            ToastUtils.showLong("小程序id为空，打开小程序失败！");
            return;
        }
                String path2=path;
        try {
            new MaterialDialog.a_2(context)
                    .a("温馨提示")
                    .b("请使用 \"" + ResourceUtils.getString(com.easygroup.ngaripatient.beijinggc.R.string.app_name_mocire) + "\"微信小程序进行操作")
                    .c("跳转")
                    .d("取消")
                    .a(BusinessApplication.getPrimaryColor())
                    .a(new MaterialDialog.h() {
                        @Override
                        public void a(MaterialDialog dialog, DialogAction action) {
                            WXPayHelper.launchMiniProgram(context, path2, "");
                        }
                    })
                    .c(new MaterialDialog.h() {
                        @Override
                        public void a(MaterialDialog dialog, DialogAction action) {
                            dialog.dismiss();
                        }
                    })
                    .a(false)
                    .c();
        } catch (Exception e) {

        }
    }

    /**
     * Returns false only when the service found for serviceCode has target page type "6"; a
     * targType of "1" returns true without looking, and a code that is not found returns true.
     */
    public static boolean isSmallProgram(String serviceCode,String targType) {
        if(!TextUtils.isEmpty(targType) && targType.equals("1")) {
            return true;
        }
        String targetPageType="";
        List<AisAppPubService> mListPubHospitalService = AppCache.getInstance().getHospitals();
            // Grouped children count whatever their page type, so a later child with another type
            // overrides an earlier "6"; top-level entries count only when their type is "6".
            for (int i = 0; i < mListPubHospitalService.size(); i++) {
                if(mListPubHospitalService.get(i).getClassifyType().equals("2")){
                    List<AisAppPubService> aisPublicServicesVos = mListPubHospitalService.get(i).getAisAppPublicServicesVos() ;
                    for (int k = 0; k <aisPublicServicesVos.size(); k++) {
                        if(aisPublicServicesVos.get(k).getServiceCode().equals(serviceCode)) {
                            targetPageType= aisPublicServicesVos.get(k).getTargetPageType();
                        }
                    }
                }else if(mListPubHospitalService.get(i).getServiceCode().equals(serviceCode)  && mListPubHospitalService.get(i).getTargetPageType().equals("6")) {
                    targetPageType= mListPubHospitalService.get(i).getTargetPageType();
                }
            }
        if (TextUtils.isEmpty(targetPageType) || !targetPageType.equals("6") ) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Sends a service's page URL to the H5 side through H5Bridge: consultType is "2" for code
     * "10049" and "1" otherwise, and the URL found for the code is sent as both
     * healthConversationUrl and commonUrl.
     */
    public static void setHybirdParams(String serviceCode) {
        String type = "1";
        if (serviceCode.equals("10049")) {
            type = "2";
        }
        String targetPageType="";
        String targetPageUrl="";
        List<AisAppPubService> mListPubHospitalService = AppCache.getInstance().getHospitals();
            // Same grouped search and last-match rule as isSmallProgram, but the URL is recorded
            // along with the page type.
            for (int i = 0; i < mListPubHospitalService.size(); i++) {
                if(mListPubHospitalService.get(i).getClassifyType().equals("2")){
                    List<AisAppPubService> aisPublicServicesVos = mListPubHospitalService.get(i).getAisAppPublicServicesVos() ;
                    for (int k = 0; k <aisPublicServicesVos.size(); k++) {
                        if(aisPublicServicesVos.get(k).getServiceCode().equals(serviceCode)) {
                            targetPageType= aisPublicServicesVos.get(k).getTargetPageType();
                            targetPageUrl= aisPublicServicesVos.get(k).getTargetUrl();
                        }
                    }
                }else if(mListPubHospitalService.get(i).getServiceCode().equals(serviceCode)  && mListPubHospitalService.get(i).getTargetPageType().equals("6")) {
                    targetPageType= mListPubHospitalService.get(i).getTargetPageType();
                    targetPageUrl= mListPubHospitalService.get(i).getTargetUrl();
                }
            }
        // When nothing matches, a not-configured toast is shown and nothing is sent.
        if (TextUtils.isEmpty(targetPageType)) {
            ToastUtils.showLong("首页暂未配置服务");
            return;
        }

        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("serviceCode", serviceCode);
        parameter.put("consultType", type);
        parameter.put("healthConversationUrl", targetPageUrl);
        parameter.put("commonUrl", targetPageUrl);
        H5Bridge.getInstance().sendToH5(parameter);
    }

    /**
     * Replaces the "$token" placeholder or, when that is absent, the "$patientInfoToken"
     * placeholder in the whole target URL with patient and launches with the result as the mini
     * program path; the id comes from parseOriginId on the original URL.
     */
    public static <T> void operateTokenMiniProgram(AisAppPubService service, String patient) {
        //先判断targetUrl 是否为小程序
        String userName = MiniProgramHelper.getInstance().parseOriginId(service.getTargetUrl());
        if (StringUtils.isEmpty(userName)) {
            ToastUtils.showLong("小程序id为空，打开小程序失败！");
            return;
        }
        String targetUrl = "";
        if (service.getTargetUrl().contains("$") && service.getTargetUrl().contains("$token")) {
            targetUrl = service.getTargetUrl().replace("$token", patient);
        } else if (service.getTargetUrl().contains("$") && service.getTargetUrl().contains("$patientInfoToken")) {
            targetUrl = service.getTargetUrl().replace("$patientInfoToken", patient);
        }

        // A URL with neither placeholder leaves targetUrl empty and stops silently.
        if (StringUtils.isEmpty(targetUrl)) {
            return;
        }
        final String path = targetUrl;
        // The dialog is attached to the top activity in ActivityStack; without one, the user is
        // asked to restart.
        Context context = ActivityStack.getInstance().currentActivity();
        if (context == null) {
            ToastUtils.showLong("上下问为空，请重启！");
            return;
        }
        // Same consent dialog as operateMiniProgram; it replaces setNotifyDialog, and the package
        // check decides whether the launch happens.
        setNotifyDialog = new CustomDialog.CustomDialogBuilder(context)
                .setTitle("温馨提示")
                .setMessage("该功能需要跳转到微信小程序使用，是否同意并使用该功能？")
                .setPositiveButton("同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MapNavigator.isPackageInstalled(context, "com.tencent.mm")) {
                            WXPayHelper.launchMiniProgram(context, userName, path);
                        } else {
                            ToastUtils.showLong("未检测到微信");
                        }
                        setNotifyDialog.dismiss();
                    }
                })
                .setNegativeButton("不同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setNotifyDialog.dismiss();
                    }
                }).buildTwoButtonDialog();
        setNotifyDialog.show();
    }
    /**
     * Splits a URL into its hash parameters and a registration URL. Text after the first "#" is
     * split on "&", and each "key=value" pair is URL-decoded into the map; the input cut at its
     * first "&" is stored under "registUrl". E.g. "page#doc=A%20B&dept=3" gives doc "A B", dept
     * "3" and registUrl "page#doc=A%20B".
     */
    public static HashMap<String, String> getIntelligentTriage(String paramString) {
        // Without "#", indexOf returns -1 and the whole string is parsed as pairs.
        int hashIndex = paramString.indexOf("#");
        String afterHash = paramString.substring(hashIndex + 1);
        HashMap<String, String> hashMap = new HashMap<>();

        Log.d("URL Hash", "Hash: " + afterHash);

        // The cut uses the first "&" anywhere in the string, so a "&" before the "#" ends
        // registUrl there.
        int ampIndex = paramString.indexOf("&");
        if (ampIndex != -1) {
            paramString = paramString.substring(0, ampIndex);
        }

        String[] pairs = afterHash.split("&");
        for (String pair : pairs) {
            String[] keyValue = pair.split("=");
            // Pairs without exactly one "=", such as "a" or "a=b=c", are skipped, and a decode
            // failure skips only that pair.
            if (keyValue.length == 2) {
                try {
                    String key = URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8.toString());
                    String value = URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8.toString());
                    hashMap.put(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Put last, so a hash pair named registUrl is overwritten.
        hashMap.put("registUrl", paramString);
        return hashMap;
    }
}
