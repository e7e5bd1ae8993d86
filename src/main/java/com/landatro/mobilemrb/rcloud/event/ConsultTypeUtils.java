package com.landatro.mobilemrb.rcloud.event;

import com.landatro.mobilemrb.rcloud.model.MyConsult;

/**
 * What a consult's kind means for the chat screens. The kind comes as the order's fromType
 * ("" for a doctor, "nurse", "pharmacist", "breast", "surgicalOncology", "remoteVisitType",
 * "customerService", "quick", or the service code "10126" of a fragmented consult) or as its
 * service code. The switches named after a hospital app code hold for that hospital's build only;
 * this build's app code is {@link #APP_CODE}.
 */
public final class ConsultTypeUtils {

    /** The app code of this build. */
    public static final String APP_CODE = "02110005_1";

    private ConsultTypeUtils() {
    }

    /** Whether this build is the given hospital's app. */
    public static boolean isHospital(String appCode) {
        return APP_CODE.equals(appCode);
    }

    /** Whether this build is the given hospital's app and the service is one of its oncology consults. */
    public static boolean isOncologyService(String appCode, String serviceCode) {
        return isHospital(appCode) && ("10125".equals(serviceCode) || "10141".equals(serviceCode));
    }

    /** The service code of a consult kind (a service code stays as it is). */
    public static String getServiceCode(String fromType) {
        if (fromType == null || fromType.isEmpty()) {
            return "10011";
        }
        switch (fromType) {
            case "nurse":
                return "10070";
            case "pharmacist":
                return "10113";
            case "breast":
                return "10125";
            case "surgicalOncology":
                return "10141";
            case "remoteVisitType":
                return "10201";
            case "quick":
            case "customerService":
                return "10011";
            default:
                return fromType;
        }
    }

    /** The consult's title, as shown on the list and sent as the payment note. */
    public static String getConsultTitle(String fromType) {
        switch (getServiceCode(fromType)) {
            case "10070":
                return "护理咨询";
            case "10113":
                return "药师咨询";
            case "10125":
            case "10141":
                return getSurgicalOncologyTitle(fromType);
            case "10201":
                return "远程探视";
            case "10049":
                return "网络复诊";
            default:
                return "图文咨询";
        }
    }

    /** The title of a breast or chest-surgery first-visit consult. */
    public static String getSurgicalOncologyTitle(String fromType) {
        return "10125".equals(getServiceCode(fromType)) ? "乳腺肿瘤初诊咨询" : "胸部肿瘤外科初诊咨询";
    }

    /** Who answers the consult: 医生, 护士 or 药师. */
    public static String getDoctorLabel(String fromType) {
        switch (getServiceCode(fromType)) {
            case "10070":
                return "护士";
            case "10113":
                return "药师";
            default:
                return "医生";
        }
    }

    /** What the consult is called in texts and on the "再次…" button: 咨询, or 复诊 for a revisit. */
    public static String getConsultLabel(String fromType) {
        return "10049".equals(getServiceCode(fromType)) ? "复诊" : "咨询";
    }

    /** The React Native page that books the same kind of consult again. */
    public static String getConsultTypeCode(String fromType) {
        switch (getServiceCode(fromType)) {
            case "10070":
                return "BjcyNurseConsult";
            case "10113":
                return "BjcyPharmacistConsult";
            case "10125":
                return "BreastConsult";
            default:
                return getServiceCode(fromType);
        }
    }

    public static boolean isCustomerServiceType(String fromType) {
        return "customerService".equals(fromType);
    }

    public static boolean isQuickDoctorType(String fromType) {
        return "quick".equals(fromType);
    }

    public static boolean isRemoteVisitType(String fromType) {
        return "remoteVisitType".equals(fromType);
    }

    public static boolean isBreastOrSurgicalType(String fromType) {
        return "breast".equals(fromType) || "surgicalOncology".equals(fromType);
    }

    /** Activity types 1 and 2 are the video and audio consults. */
    public static boolean isVideoOrAudioType(int activityType) {
        return activityType == 1 || activityType == 2;
    }

    /** Activity type 11 is the remote visit room. */
    public static boolean isRemoteConsultType(int activityType) {
        return activityType == 11;
    }

    /** A free consult (freePayType "Y") has no menu: nothing to cancel or refund. */
    public static boolean isFreeOfCharge(MyConsult consult) {
        return "Y".equals(consult.getFreePayType());
    }

    /** A consult with no doctor assigned yet shows no doctor name. */
    public static boolean isPrescriptionRequired(MyConsult consult) {
        return consult.getDoctorUserName() == null || consult.getDoctorUserName().isEmpty();
    }

    /** A patient who pays through the medical insurance is told to bring the card. */
    public static boolean isRefundable(MyConsult consult) {
        return "1".equals(consult.getMedicalInsuranceFlag());
    }

    /** Check-in refused because the insurance settlement failed: the patient may pay alone or cancel. */
    public static boolean isReportErrorCode(String errCode) {
        return "2119".equals(errCode) || "2120".equals(errCode);
    }

    /** Check-in refused with a message of the server's to show. */
    public static boolean isReportTipCode(String errCode) {
        return "224".equals(errCode);
    }

    /** The team consult's menu (its own hospital builds only). */
    public static boolean isTeamConsult() {
        return isHospital("400686312_1");
    }

    /** Whether a finished revisit may still take messages (its own hospital builds only). */
    public static boolean isPushEnabled() {
        return isHospital("400686312_1");
    }

    public static boolean isVideoEnabled() {
        return isHospital("400686312_1");
    }

    /** Whether cancelling goes through the oncology hospital's refund call. */
    public static boolean isTestMode() {
        return isHospital("40068980X4_1");
    }

    public static boolean isLegacyCancel() {
        return isHospital("40068980X4_1");
    }

    /** Whether the revisit intro is left to the doctor's side. */
    public static boolean isDefaultVisible() {
        return isHospital("40068980X4_1");
    }

    public static boolean isMedicalRecordEnabled() {
        return isHospital("400686312_1");
    }

    public static boolean isOfflineSupported() {
        return isHospital("400686312_1");
    }

    public static boolean isVoiceCallEnabled() {
        return isHospital("400686312_1");
    }
}
