/*
 * Maps named menu entries to serviceCode strings as compile-time constants on a source-only
 * annotation type, so each code is written in one place and inlined wherever it is used. Values
 * are strings, not numbers: most are five digits, but some have six digits with leading zeros, one
 * has two digits and one carries a suffix, so compare them with equals rather than parsing them.
 */
package com.landatro.mociremrb.bean.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 公共功能菜单serviceCode字典定义
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PubServiceCode {
    String MedicalServiceCode = "10140";
    //预检分诊中专科
    String SMART_TRIAGE_Specialty = "10099";
    //找医生首页
    String Doctor_INTRODUCE = "10063";
    //候诊服务
    String WAITING_SERVICE = "10017";
    //停诊通知
    String StopDiaNotice = "10107";
    String BedReservation = "10106";
    //血标本采集
    String BloodCollection = "10105";
    //危急值
    String CriticalValue = "10089";
    //化验报告
    String TURN2INSPECT = "10042";
    /**
     * Same value as DTCINDRODUCE, so a switch over these codes can hold a case label for only one
     * of the two names.
     */
    String IntroduceExperts = "10109";
    //癌痛宣教
    String CancerPain = "10095";
    //出院后随访
    String DischargeFollowUp = "10090";
    String ExtendedCare = "10110";
    String OperateManage = "10119";
    String Preconsultation = "10025";
    String HELEATH_RECIPE = "10085";
    String OUT_PATIENT_SCREENING = "10022";
    String SelfHelpOrderRecord = "10235";
    String SelfHelpOrder = "10234";
    String HOS_ORDER_FOOD = "10023";
    String HealthEducation = "10091";
    String OUT_HOS_TAKE_DRUG = "10048";
    String TURN2RECIPE = "10044";
    //电子病例
    String TURN2EMR = "10041";
    //检查报告
    String TURN2EXAMINE = "10043";
    //预约检查
    String APPOINTMENT = "10036";
    String DOC_MAP_GUIDE = "10035";
    //探视信息
    String VISIT_INFO = "10047";
    //费用查询
    String QUERY_PRICE = "10045";
    String PayCostHospital = "10148";
    String QUERY_COST = "10015";
    String Third_h5="10033";
    String NET_REVISIT = "10049";
    String APPOINTMENT_CHAOYANG = "10037";
    //护士预约上门护士
    String Nurse_Visiting = "10054";
    //护理咨询
    String Nurse_cosult = "10070";
    //NPS
    String NPS = "10053";
    String HEALTH_RECORD_RN = "10038";
    //知识库
    String KnowledgeBase = "10028";
    /**
     * Six characters with leading zeros, so Integer.parseInt would give 3 and the result would no
     * longer match the string; the other 0000xx codes have the same form.
     */
    String HEALTH_RECORD = "000003";
    /**
     * Six digits without leading zeros, so code length alone does not set apart the 0000xx group.
     */
    String SELF_APPLY_BILLING = "100274";
    //用药提醒
    String MEDICATION_REMIND = "10204";
    //科室介绍
    String DepartmentIntroduced = "10205";
    //用药指导
    String MEDICATION_GUIDE = "10026";
    String SMART_TRIAGE = "10024";
    //手术信息
    String OPERATION_STATE = "000008";
    String HOSPITAL_NAVIGATE = "10016";
    String BZHOSPITALNAVIGATE = "10040";
    //生成个人档
    String SELF_CREATE_MED_RECORD = "000002";
    String DOC_PAT_COMMUNICATION = "10011";
    String DOC_PAT_FREE_COMMUNICATION = "10117";
    String BZ_BREAST_SURGICAL_ONCOLOGY = "10141";
    String BZ_BREAST_CONSULT = "10125";
    //病历资料打印
    String MR_PRINT = "000006";
    String AutoInHospital = "10076";
    String FIRST_VISIT_REGISTRATION = "10074";
    String BZCheckAppointment = "10129";
    String PATIENT_CONSULT = "10126";
    /**
     * Built from TURN2EMR's "10041" plus "_1", so it is not numeric, and a startsWith("10041")
     * test would match both codes.
     */
    String SPECIAL_REPORT = "10041_1";
    String IN_HOSPITAL_CONSULT = "10219";
    String InternationMedical = "10134";
    String MedicalAssistant = "10314";
    //BZ客服入口
    String BZCustomerService = "10167";
    //客服入口
    String CustomerService = "10210";
    String CY_APPOINT_HOSPITAL = "10123";
    String CY_SCAN = "10127";
    String CY_NET_REVISIT = "10120";
    //发热门诊
    String FeverFollowUp = "10118";
    //出院后随访
    String DischargeFollowUpForBJZL = "10075";
    String DiagnosisScheduleService = "10222";
    String BzCASign="10221";
    String BjcyNurseConsult="10156";
    String CLOUDIMAGE = "10256";
    String InpatientApplets="10257";
    String InRehabilitation="10261";
    String IndicatorsSubscribe="10244";
    //远程会诊
    String RemoteVisit="10201";
    String AppiontmentMedical = "10136";
    String AppointmentTreat = "10135";
    String BIND_CARD = "000001";
    String CY_COVIDService = "10270";
    String CY_COVID_Physician_VISIT = "10271";
    String ConvenienceService = "10249";
    /**
     * Reuses "10109", the value of IntroduceExperts, so either name yields the same code.
     */
    String DTCINDRODUCE = "10109";
    String EmotionalScreening = "10164";
    String H5NET_HEALTH_CONSULT = "10177";
    String H5NET_PAYMENT = "10186";
    String H5NET_RECREATION_MANAGEMENT = "10189";
    String H5NET_REVISIT = "10176";
    String H5NurseConsult = "10181";
    String H5NurseService = "10185";
    String H5PharmacistConsult = "10180";
    String HOSPITAL_INTRODUCE = "000009";
    String HOSPITAL_NOTICE = "10046";
    String HealthH5Education = "10142";
    /**
     * Two characters, the shortest code here; kept as a string, "05" keeps its leading zero.
     */
    String HospitalGuidance = "05";
    String InHospitalRegister = "10150";
    String LeaveHospital = "10098";
    String PAY_ONLINE = "10195";
    String PreRegistry = "10068";
    String Proficient_INTRODUCE = "10051";
    String ReexamAppointment = "10088";
    /**
     * Three constants named only by their own codes, 10191 to 10193.
     */
    String Service10191 = "10191";
    String Service10192 = "10192";
    String Service10193 = "10193";
}
