/*
 * Repeats app resource ids from R under nested classes, so the consult screens' code refers to
 * names such as AppResources.layout.item_doc rather than to R directly. Each constant holds the R
 * value of the same name. A renamed or removed resource stops this class compiling, which shows
 * where consult code depends on it. Several names appear in two classes with equal values, such as
 * item_content in id and IdResources, or remote_visit in drawable and DrawableResources.
 * Repointing one copy changes only callers that use that class.
 */
package com.landatro.mobilemrb.rcloud;

import com.easygroup.ngaripatient.beijinggc.R;

/** The resources of the RongCloud consult screens, under the names their code uses. */
public final class AppResources {

    /**
     * No instances; only the nested constants are used, and each class lists its names in
     * alphabetical order.
     */
    private AppResources() {
    }

    /** Layouts of the consult screens. */
    public static final class layout {
        /**
         * Layout ids, for inflating or setContentView; the lowercase class name mirrors R.layout,
         * so uses read the same way.
         */
        public static final int activity_conversation = R.layout.activity_conversation;
        public static final int activity_health_consultation = R.layout.activity_health_consultation;
        public static final int activity_image_look = R.layout.activity_image_look;
        public static final int activity_image_preview = R.layout.activity_image_preview;
        public static final int activity_visit_list = R.layout.activity_visit_list;
        public static final int item_breast_attach_consult = R.layout.item_breast_attach_consult;
        public static final int item_datail = R.layout.item_datail;
        public static final int item_doc = R.layout.item_doc;
        /**
         * item_imkit_slip_message is listed here and in LayoutResources; both hold
         * R.layout.item_imkit_slip_message, so either name inflates the same layout.
         */
        public static final int item_imkit_bz_info_message = R.layout.item_imkit_bz_info_message;
        public static final int item_imkit_checklist_message = R.layout.item_imkit_checklist_message;
        public static final int item_imkit_prescribe_message = R.layout.item_imkit_prescribe_message;
        public static final int item_imkit_report_message = R.layout.item_imkit_report_message;
        public static final int item_imkit_slip_message = R.layout.item_imkit_slip_message;
        public static final int item_imkit_visit_message = R.layout.item_imkit_visit_message;
        public static final int item_imkit_xiehe_form_message = R.layout.item_imkit_xiehe_form_message;
        public static final int item_myconsult = R.layout.item_myconsult;
        public static final int item_visit = R.layout.item_visit;
        public static final int rong_item_big_img = R.layout.rong_item_big_img;
        public static final int view_breast_consult = R.layout.view_breast_consult;
        public static final int view_conversation_order_detail = R.layout.view_conversation_order_detail;
        public static final int view_conversation_titlebar = R.layout.view_conversation_titlebar;
        /**
         * Names keep R's spelling as it stands, such as item_datail and view_detail_disance; they
         * must match R exactly to compile.
         */
        public static final int view_detail_disance = R.layout.view_detail_disance;
    }

    /** Layouts of the message cards. */
    public static final class LayoutResources {
        /**
         * These read from R.layout just as the layout class does, so which class a caller names
         * makes no difference to the value.
         */
        public static final int item_imkit_medical_message = R.layout.item_imkit_medical_message;
        public static final int item_imkit_notice_form_message = R.layout.item_imkit_notice_form_message;
        public static final int item_imkit_slip_message = R.layout.item_imkit_slip_message;
        public static final int item_imkit_tips_advice_message = R.layout.item_imkit_tips_advice_message;
        public static final int item_imkit_tips_message = R.layout.item_imkit_tips_message;
    }

    /** Views of the conversation screen and its panels. */
    public static final class id {
        /**
         * View ids for findViewById. R holds one id per name across all layouts, so a name gives
         * one value wherever the view sits.
         */
        public static final int breast_consult_extension = R.id.breast_consult_extension;
        public static final int conversationOrderDetail = R.id.conversationOrderDetail;
        public static final int conversationTitleBar = R.id.conversationTitleBar;
        public static final int cv_orderStatus = R.id.cv_orderStatus;
        public static final int cv_readStatus = R.id.cv_readStatus;
        /**
         * item_content, item_title, iv_show_or_hide, liner_hide_detail, rl_remain_doctor, tv_count
         * and tv_show_or_hide also appear in IdResources with the same values.
         */
        public static final int item_content = R.id.item_content;
        public static final int item_title = R.id.item_title;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_remote_doctor = R.id.iv_remote_doctor;
        public static final int iv_show_or_hide = R.id.iv_show_or_hide;
        public static final int iv_type = R.id.iv_type;
        public static final int liner_hide_detail = R.id.liner_hide_detail;
        public static final int liner_service_time = R.id.liner_service_time;
        public static final int liner_show_detail = R.id.liner_show_detail;
        public static final int liner_show_detail_net = R.id.liner_show_detail_net;
        public static final int ll_long_distance = R.id.ll_long_distance;
        public static final int ll_root_view = R.id.ll_root_view;
        public static final int patient_info = R.id.patient_info;
        public static final int rc_extension = R.id.rc_extension;
        public static final int rc_switch_layout = R.id.rc_switch_layout;
        public static final int recyclerView = R.id.recyclerView;
        public static final int rl_icon = R.id.rl_icon;
        public static final int rl_remain_doctor = R.id.rl_remain_doctor;
        public static final int rl_report_type = R.id.rl_report_type;
        public static final int tv_count = R.id.tv_count;
        public static final int tv_date = R.id.tv_date;
        public static final int tv_des = R.id.tv_des;
        public static final int tv_diagnosis = R.id.tv_diagnosis;
        public static final int tv_diagnosis_name = R.id.tv_diagnosis_name;
        public static final int tv_dics = R.id.tv_dics;
        public static final int tv_doc = R.id.tv_doc;
        public static final int tv_medicalFlag = R.id.tv_medicalFlag;
        public static final int tv_orderStatus = R.id.tv_orderStatus;
        public static final int tv_patientflag = R.id.tv_patientflag;
        public static final int tv_re_getTime = R.id.tv_re_getTime;
        public static final int tv_re_patient = R.id.tv_re_patient;
        public static final int tv_re_rmName = R.id.tv_re_rmName;
        public static final int tv_re_wardName = R.id.tv_re_wardName;
        public static final int tv_readStatus = R.id.tv_readStatus;
        public static final int tv_regiest = R.id.tv_regiest;
        public static final int tv_remain_count = R.id.tv_remain_count;
        public static final int tv_report = R.id.tv_report;
        public static final int tv_serivce_time = R.id.tv_serivce_time;
        public static final int tv_show_or_hide = R.id.tv_show_or_hide;
        public static final int tv_status = R.id.tv_status;
        public static final int tv_tag = R.id.tv_tag;
        public static final int tv_tip1 = R.id.tv_tip1;
        public static final int tv_tip2 = R.id.tv_tip2;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_titleName = R.id.tv_titleName;
        public static final int tv_type = R.id.tv_type;
        public static final int txt_breastconsult_numsource = R.id.txt_breastconsult_numsource;
    }

    /** Views of the cards, lists and dialogs. */
    public static final class IdResources {
        /**
         * recyclerview here and recyclerView in id are different names, and so different R ids.
         */
        public static final int big_img_vp = R.id.big_img_vp;
        public static final int breast_consult_extension_view = R.id.breast_consult_extension_view;
        public static final int breast_consult_visit_reson_extra_view = R.id.breast_consult_visit_reson_extra_view;
        public static final int btn_health_cancel = R.id.btn_health_cancel;
        public static final int ct = R.id.ct;
        public static final int ct_item_content = R.id.ct_item_content;
        public static final int ct_item_title = R.id.ct_item_title;
        public static final int dividedLine = R.id.dividedLine;
        public static final int et_reasen = R.id.et_reasen;
        public static final int flaw_img_rong = R.id.flaw_img_rong;
        public static final int goitre_info = R.id.goitre_info;
        public static final int grideview = R.id.grideview;
        public static final int illnessdes = R.id.illnessdes;
        public static final int illnessdes_item_content = R.id.illnessdes_item_content;
        public static final int illnessdes_item_title = R.id.illnessdes_item_title;
        /**
         * Same value as id.item_content; a caller may use either.
         */
        public static final int item_content = R.id.item_content;
        public static final int item_title = R.id.item_title;
        public static final int iv_arrow = R.id.iv_arrow;
        public static final int iv_leftBtn = R.id.iv_leftBtn;
        public static final int iv_rightBtn = R.id.iv_rightBtn;
        public static final int iv_show_or_hide = R.id.iv_show_or_hide;
        public static final int line_left = R.id.line_left;
        public static final int liner_allergiesDesc = R.id.liner_allergiesDesc;
        public static final int liner_hide_detail = R.id.liner_hide_detail;
        public static final int liner_show_detail_breast = R.id.liner_show_detail_breast;
        public static final int ll_operate = R.id.ll_operate;
        public static final int ll_remain = R.id.ll_remain;
        /**
         * ll_rootView here, ll_root_view in id and rl_root_view below are three separate ids.
         */
        public static final int ll_rootView = R.id.ll_rootView;
        public static final int ll_wait_time = R.id.ll_wait_time;
        public static final int pathology_info = R.id.pathology_info;
        public static final int pathology_result = R.id.pathology_result;
        public static final int preview_medicine = R.id.preview_medicine;
        public static final int recyclerview = R.id.recyclerview;
        public static final int rl_breast_type = R.id.rl_breast_type;
        public static final int rl_remain_doctor = R.id.rl_remain_doctor;
        public static final int rl_root_view = R.id.rl_root_view;
        public static final int symbols = R.id.symbols;
        public static final int symbols_item_content = R.id.symbols_item_content;
        public static final int symbols_item_title = R.id.symbols_item_title;
        /**
         * The id TitleBarView gives its back image, so findViewById with this id inside a
         * TitleBarView finds that ImageView.
         */
        public static final int title_btn_left = R.id.title_btn_left;
        public static final int treatment = R.id.treatment;
        public static final int treatment_item_content = R.id.treatment_item_content;
        public static final int treatment_item_title = R.id.treatment_item_title;
        public static final int tv_allergiesDesc = R.id.tv_allergiesDesc;
        public static final int tv_breast_status = R.id.tv_breast_status;
        public static final int tv_className = R.id.tv_className;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_cosult_popus = R.id.tv_cosult_popus;
        public static final int tv_count = R.id.tv_count;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_detail = R.id.tv_detail;
        public static final int tv_drug_des = R.id.tv_drug_des;
        public static final int tv_drugname1 = R.id.tv_drugname1;
        public static final int tv_drugname2 = R.id.tv_drugname2;
        public static final int tv_druguse1 = R.id.tv_druguse1;
        public static final int tv_druguse2 = R.id.tv_druguse2;
        public static final int tv_extras = R.id.tv_extras;
        public static final int tv_health_front = R.id.tv_health_front;
        public static final int tv_medicalDetail = R.id.tv_medicalDetail;
        public static final int tv_operateDes = R.id.tv_operateDes;
        public static final int tv_patientinfo = R.id.tv_patientinfo;
        public static final int tv_pres_diagnosis = R.id.tv_pres_diagnosis;
        public static final int tv_remainCount = R.id.tv_remainCount;
        public static final int tv_remainTime = R.id.tv_remainTime;
        public static final int tv_reportName = R.id.tv_reportName;
        public static final int tv_reportType = R.id.tv_reportType;
        public static final int tv_separator = R.id.tv_separator;
        public static final int tv_show_or_hide = R.id.tv_show_or_hide;
        public static final int tv_targetName = R.id.tv_targetName;
        public static final int tv_tips = R.id.tv_tips;
        public static final int tv_visitDiagnose = R.id.tv_visitDiagnose;
        public static final int tv_visitOffice = R.id.tv_visitOffice;
        public static final int tv_visitTime = R.id.tv_visitTime;
        public static final int tv_visitType = R.id.tv_visitType;
        public static final int tv_wait_doctor = R.id.tv_wait_doctor;
        public static final int tv_wait_time = R.id.tv_wait_time;
        public static final int visit_reason = R.id.visit_reason;
    }

    /** Images of the conversation screen. */
    public static final class drawable {
        /**
         * Drawable ids, for calls such as setImageResource or TitleBarView.setBtnLeft;
         * remote_visit is also in DrawableResources with the same value.
         */
        public static final int remote_visit = R.drawable.remote_visit;
    }

    /** Images of the cards and panels. */
    public static final class DrawableResources {
        public static final int arrow_right3 = R.drawable.arrow_right3;
        public static final int arrow_right4 = R.drawable.arrow_right4;
        public static final int consult_doctor_icon = R.drawable.consult_doctor_icon;
        public static final int consult_send_medical = R.drawable.consult_send_medical;
        public static final int consult_small_icon = R.drawable.consult_small_icon;
        public static final int down_arrow = R.drawable.down_arrow;
        public static final int nurseservice = R.drawable.nurseservice;
        /**
         * Same value as drawable.remote_visit; remote_visit_patient is a different resource.
         */
        public static final int remote_visit = R.drawable.remote_visit;
        public static final int remote_visit_patient = R.drawable.remote_visit_patient;
        public static final int up_arrow = R.drawable.up_arrow;
    }

    /** Colours. */
    public static final class ColorResources {
        /**
         * Colour resource ids, not colour values: resolve them through the context's resources or
         * ContextCompat.getColor before passing them to setTextColor.
         */
        public static final int config_colorPrimary = R.color.config_colorPrimary;
        public static final int line_color2 = R.color.line_color2;
        public static final int text_c0lor_block = R.color.text_c0lor_block;
        public static final int white = R.color.white;
    }

    /** Texts. */
    public static final class string {
        /**
         * String resource ids; the text comes from getString, e.g. ResourceUtils.getString as
         * BusinessPatientHelper uses it.
         */
        public static final int tip_no_internet = R.string.tip_no_internet;
        public static final int txt_clinic = R.string.txt_clinic;
        public static final int txt_emergency = R.string.txt_emergency;
        public static final int txt_examination = R.string.txt_examination;
        /**
         * These are ids only; their wording lives in the string resources, not here.
         */
        public static final int txt_in_hos = R.string.txt_in_hos;
    }
}
