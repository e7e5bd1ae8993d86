/*
 * Turns a chosen patient and a home service into a web address and opens it in HtmlActivity. The
 * three-argument openService encrypts one query of user, patient and hospital data and sends it as
 * a single parameter. The five-argument one first requires non-empty visit and patient lists and a
 * bound card. It then takes the patient's hospital id from the first matching visit and shapes the
 * address by service code, with 10022 built by outPatientScreeningUrl. An exception while building
 * the address is printed and nothing opens.
 */
package com.landatro.mobilemrb.common.business;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.easygroup.ngaripatient.beijinggc.R;
import com.galritia.hybrid.bean.VisitRecordL;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.ui.HtmlActivity;
import com.landatro.mociremrb.bean.AisAppPubService;
import com.landatro.mociremrb.bean.Patient;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.DesEncryptor;
import com.zhuxing.baseframe.utils.ResourceUtils;
import com.zhuxing.baseframe.utils.ToastUtils;
import com.zhuxing.baseframe.utils.gson.GsonUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Opens a home service for the patient already chosen, as the member picker does for a picked one:
 * the health record page (000003), or a page keyed by the patient's hospital id taken from the
 * latest visits (10022 screening, 10023 meals, 10037, 10110).
 */
public final class BusinessPatientHelper {

    private BusinessPatientHelper() {
    }

    /** The health record page, with the patient's parameters DES-encrypted. */
    public static void openService(Activity activity, Patient patient, AisAppPubService service) {
        // Values go in unencoded, since the whole string is encrypted and then URL-encoded once;
        // idNo is left out when the patient's id number is empty.
        String parameters = "&userId=" + MainApplication.getCurrentUser().getUserId() + "&patientName=" + patient.getName()
                + "&pid=" + patient.getPid() + (TextUtils.isEmpty(patient.getPatientSn()) ? "" : "&idNo=" + patient.getPatientSn())
                + "&app=02110005_1&hospitalNo=" + AppUtils.getHospitalNo2() + "&pageVersion=1.1.0";
        try {
            // The cipher text is URL-encoded as UTF-8 so that it fits in one query value.
            String url = service.getTargetUrl() + "?action=health_index&partner=jh100000&parameter="
                    + URLEncoder.encode(DesEncryptor.desEncrypt(parameters, "12345678"), "UTF-8");
            activity.startActivity(new Intent(activity, HtmlActivity.class).putExtra("webUrl", url).putExtra("hideToolbar", true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A page that needs the patient's id at the hospital, found in the latest visits by pid. */
    public static void openService(Activity activity, Patient patient, AisAppPubService service,
                                   ArrayList<VisitRecordL> visits, List<Patient> patients) {
        if (AppUtils.isListEmpty(visits) || AppUtils.isListEmpty(patients)) {
            ToastUtils.show(ResourceUtils.getString(R.string.txt_home_service_not_bind_card));
            return;
        }
        if (!BusinessUtil.checkIsBindCard(patient)) {
            ToastUtils.show(ResourceUtils.getString(R.string.txt_home_service_not_bind_card2));
            return;
        }
        String patientId = "";
        // The first visit with the same pid and a non-empty patientId wins; patient.getPid() must
        // be non-null or equals throws.
        for (VisitRecordL visit : visits) {
            if (patient.getPid().equals(visit.getPid()) && !TextUtils.isEmpty(visit.getPatientId())) {
                patientId = visit.getPatientId();
                break;
            }
        }
        String code = service.getServiceCode();
        // No hospital id found: 10023 gets its own message, any other code the general one, and
        // nothing opens.
        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.show("10023".equals(code) ? "暂不支持订餐" : "暂不支持查看");
            return;
        }
        String url = service.getTargetUrl();
        // join keeps from doubling the '?' when the target URL already ends with it.
        String join = url.endsWith("?") ? "" : "?";
        try {
            if ("10023".equals(code)) {
                // Base64 without line breaks, then URL-encoded since Base64 can contain '+', '/'
                // and '='; patientId 'abc' gives 'patientId=YWJj'.
                url = url + join + "patientId=" + URLEncoder.encode(Base64.encodeToString(patientId.getBytes(), Base64.NO_WRAP), "utf-8");
            } else if ("10037".equals(code)) {
                // The id is appended straight to the target URL, with no '?' and no parameter
                // name.
                url = url + patientId;
            } else if ("10022".equals(code)) {
                // The target URL is not used for 10022.
                url = outPatientScreeningUrl(patient);
            } else if ("10110".equals(code)) {
                HashMap<String, String> info = new HashMap<>();
                info.put("idNo", patient.getPatientSn());
                info.put("pid", patient.getPid());
                info.put("name", patient.getName());
                info.put("patientId", patientId);
                // The info map becomes JSON, which is Base64-encoded and then URL-encoded as
                // patientInfo.
                url = url + join + "patientInfo=" + URLEncoder.encode(Base64.encodeToString(GsonUtils.toJson(info).getBytes(), Base64.NO_WRAP), "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A code none of the branches handle opens the target URL as it stands; every intent
        // carries serviceCode.
        Intent intent = new Intent(activity, HtmlActivity.class).putExtra("serviceCode", code).putExtra("webUrl", url);
        if ("10022".equals(code)) {
            intent.putExtra("specialTag", "10022");
        }
        activity.startActivity(intent);
    }

    private static String outPatientScreeningUrl(Patient patient) throws Exception {
        // Online and gray environments take the online template, all others the test one; the app
        // code fills its placeholder.
        String url = String.format(ResourceUtils.getString(BusinessUtil.isOnlineEnvironment() || BusinessUtil.isGrayEnvironment()
                ? R.string.txt_home_out_patient_screening_url_online : R.string.txt_home_out_patient_screening_url_test), "02110005_1");
        HashMap<String, String> params = new HashMap<>();
        params.put("appCode", "02110005_1");
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        params.put("pid", patient.getPid());
        params.put("plat", "AD");
        params.put("userId", MainApplication.getCurrentUser().getUserId());
        // Here the JSON is URL-encoded first and Base64-encoded after, the reverse order of 10023
        // and 10110.
        String bizContent = Base64.encodeToString(URLEncoder.encode(GsonUtils.toJson(params), "utf-8").getBytes(), Base64.NO_WRAP);
        return url + (url.endsWith("?") ? "" : "?") + "bizContent=" + bizContent;
    }
}
