/*
 * A compound view that inflates a consultation-sheet layout, fetches a pending consult order from
 * the server and fills its sections from the result. requestOrderInfo posts a signed JSON request
 * on an IO thread, and on the main thread hands non-empty data first to the registered callback
 * and then to bindOrderInfo. bindOrderInfo reveals only the sections the order flags as present,
 * loads the attachment groups into the list, sets the status and wires the order button. Tapping
 * an attachment group opens an image preview, tapping the button stores the order as JSON in
 * preferences and starts an activity loaded by name, and tapping the detail header collapses or
 * expands the panel.
 */
package com.landatro.mobilemrb.rcloud.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding2.view.RxView;
import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.activity.ImagePreViewActivity;
import com.landatro.mobilemrb.rcloud.adapter.BreastConsultAdapter;
import com.landatro.mobilemrb.rcloud.callback.BreastOrderCallback;
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mobilemrb.qcloud.helper.GlideImageLoader;
import com.landatro.mobilemrb.rcloud.model.BreastConsultAttachVo;
import com.landatro.mobilemrb.rcloud.model.BreastConsultExtensionVaules;
import com.landatro.mobilemrb.rcloud.model.BreastConsultOrderVo;
import com.landatro.mobilemrb.rcloud.model.ConsultAttach;
import com.landatro.mobilemrb.rcloud.model.MyConsult;
import com.landatro.mobilemrb.rcloud.model.ReBreastConsultAttachVo;
import com.landatro.mociremrb.common.AppUtils;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.zhuxing.baseframe.utils.PreferenceStore;
import com.zhuxing.baseframe.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongExtension;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Section layouts are only ever switched to visible by bindOrderInfo and never back, so binding a
 * second order on the same view keeps any section revealed by the first.
 */
public class BreastConsultExtention extends RelativeLayout {

    private Context context;                // 上下文对象
    private LinearLayout pathologyInfoLayout;   // 病理信息布局
    private TextView pathologyResult;       // 病理结果
    private TextView visitReason;           // 就诊原因
    private LinearLayout goitreInfoLayout;  // 甲状腺信息布局
    private TextView itemTitle;             // 甲状腺信息标题
    private TextView itemContent;           // 甲状腺信息内容
    private RecyclerView recyclerView;      // 就诊图片列表视图
    private BreastConsultAdapter adapter;   // 就诊图片数据适配器
    /**
     * May stay null; the response handler checks it before calling, so the view works without a
     * listener.
     */
    private BreastOrderCallback infoListener; // 订单信息返回时的回调监听
    /**
     * The panel's own visibility is the only record of expanded versus collapsed; toggleDetail
     * reads it to decide which way to switch.
     */
    private LinearLayout consultExtensionView;
    private LinearLayout showDetailLayout;
    private ImageView showOrHideIcon;
    private TextView showOrHideText;

    /**
     * Holds the order's status string, which updateStatus or showCompleted may overwrite with the
     * completed label.
     */
    private TextView breastStatus;
    private LinearLayout visitReasonExtraView; // 就诊原因的额外布局
    private LinearLayout symptomsLayout;
    private LinearLayout treatmentLayout;
    private LinearLayout ctLayout;
    private LinearLayout illnessDescLayout;
    private TextView symptomsItemTitle;
    private TextView treatmentItemTitle;
    private TextView ctItemTitle;
    private TextView illnessDescItemTitle;
    private TextView symptomsItemContent;
    private TextView treatmentItemContent;
    private TextView ctItemContent;
    private TextView symptomDescContent;



    /**
     * The field is read when the response arrives, so a listener set while a request is still in
     * flight is still notified.
     */
    public void setBreastConsultInfoListener(BreastOrderCallback listener) {
        infoListener = listener;
    }

    public BreastConsultExtention(Context context) {
        this(context, null);
    }

    public BreastConsultExtention(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so inflation and view lookup run however the view is
     * created, including from XML through the two-argument constructor.
     */
    public BreastConsultExtention(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children directly to this RelativeLayout,
        // so the lookups below search those children.
        View rootView = LayoutInflater.from(context).inflate(AppResources.layout.view_breast_consult, this);
        pathologyInfoLayout = rootView.findViewById(AppResources.IdResources.pathology_info);
        goitreInfoLayout = rootView.findViewById(AppResources.IdResources.goitre_info);
        recyclerView = rootView.findViewById(AppResources.IdResources.recyclerview);
        consultExtensionView = rootView.findViewById(AppResources.IdResources.breast_consult_extension_view);
        showOrHideIcon = rootView.findViewById(AppResources.IdResources.iv_show_or_hide);
        showOrHideText = rootView.findViewById(AppResources.IdResources.tv_show_or_hide);
        showDetailLayout = rootView.findViewById(AppResources.IdResources.liner_show_detail_breast);
        pathologyResult = rootView.findViewById(AppResources.IdResources.pathology_result);
        itemTitle = rootView.findViewById(AppResources.IdResources.item_title);
        itemContent = rootView.findViewById(AppResources.IdResources.item_content);
        breastStatus = rootView.findViewById(AppResources.IdResources.tv_breast_status);
        visitReason = rootView.findViewById(AppResources.IdResources.visit_reason);
        visitReasonExtraView = rootView.findViewById(AppResources.IdResources.breast_consult_visit_reson_extra_view);
        symptomsLayout = rootView.findViewById(AppResources.IdResources.symbols);
        symptomsItemTitle = rootView.findViewById(AppResources.IdResources.symbols_item_title);
        symptomsItemContent = rootView.findViewById(AppResources.IdResources.symbols_item_content);
        treatmentLayout = rootView.findViewById(AppResources.IdResources.treatment);
        treatmentItemTitle = rootView.findViewById(AppResources.IdResources.treatment_item_title);
        treatmentItemContent = rootView.findViewById(AppResources.IdResources.treatment_item_content);
        ctLayout = rootView.findViewById(AppResources.IdResources.ct);
        ctItemTitle = rootView.findViewById(AppResources.IdResources.ct_item_title);
        ctItemContent = rootView.findViewById(AppResources.IdResources.ct_item_content);
        illnessDescLayout = rootView.findViewById(AppResources.IdResources.illnessdes);
        illnessDescItemTitle = rootView.findViewById(AppResources.IdResources.illnessdes_item_title);
        symptomDescContent = rootView.findViewById(AppResources.IdResources.illnessdes_item_content);
        // A default LinearLayoutManager lays the attachment groups out vertically.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        adapter = new BreastConsultAdapter(AppResources.layout.item_breast_attach_consult);
        // Each list row is one group of attachments; a click copies the group's URL, app code and
        // hospital number into ConsultAttach objects, the type the preview activity receives.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                com.previewlibrary.b_2.a().a(new GlideImageLoader());
                // The outer field is used instead of the callback parameter because its typed
                // getItem returns ReBreastConsultAttachVo without a cast.
                ReBreastConsultAttachVo consultAttach = BreastConsultExtention.this.adapter.getItem(position);
                ArrayList<BreastConsultAttachVo> attachList = consultAttach.getBreastConsultAttachVos();
                List<ConsultAttach> list = new ArrayList<>();
                for (BreastConsultAttachVo attach : attachList) {
                    ConsultAttach consult = new ConsultAttach();
                    consult.setAttachUrl(attach.getAttachUrl());
                    consult.setAppCode(attach.getAppCode());
                    consult.setHospitalNo(attach.getHospitalNo());
                    list.add(consult);
                }
                // A group with no attachments opens nothing.
                if (list.size() > 0) {
                    Intent intent = new Intent(context, ImagePreViewActivity.class);
                    // The cast selects the Serializable overload of putExtra; the preview activity
                    // reads the list back under the key "attachList".
                    intent.putExtra("attachList", (Serializable) list);
                    context.startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        showDetailLayout.setOnClickListener(this::toggleDetail);
    }

    // 显示或隐藏详细信息
    private void toggleDetail(View view) {
        // Only VISIBLE counts as expanded, so a panel that is GONE or INVISIBLE is treated as
        // collapsed and the next tap expands it with the up arrow and the collapse label.
        if (consultExtensionView.getVisibility() == VISIBLE) {
            showOrHideText.setText("咨询单详情");
            consultExtensionView.setVisibility(GONE);
            showOrHideIcon.setImageDrawable(ContextCompat.getDrawable(context, AppResources.DrawableResources.down_arrow));
        } else {
            showOrHideText.setText("收起");
            consultExtensionView.setVisibility(VISIBLE);
            showOrHideIcon.setImageDrawable(ContextCompat.getDrawable(context, AppResources.DrawableResources.up_arrow));
        }
    }

    /**
     * 获取订单信息
     *
     * @param myConsult       咨询信息
     * @param consultBillId   咨询单ID
     * @param btn_orderTest   开试验单按钮
     * @param breastExtension extension
     */
    public void requestOrderInfo(final MyConsult myConsult, String consultBillId,
                                 final Button btn_orderTest, RongExtension breastExtension) {
        // The endpoint entry is a pair: element 0 is the path turned into a full URL, element 1 is
        // sent as the api-version header.
        String[] requestUrl = ApiEndpoints.queryWaitBreastOrder;
        // The map from buildRequestParams is signed and sent as the JSON body; the empty braces
        // make an anonymous ResponseConverter subclass so the full generic response type stays in
        // its class signature for conversion.
        OkGo.<BaseModel<BreastConsultOrderVo>>b(ApiEndpoints.getUrl(requestUrl[0]))
                .headers("api-version", requestUrl[1])
                .upJson(RequestParams2.buildSignedJson(buildRequestParams(myConsult, consultBillId)))
                .converter(new ResponseConverter<BaseModel<BreastConsultOrderVo>>() {
                })
                .adapt(new com.lzy.a.a.b_2<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseModel<BreastConsultOrderVo>>(context) {
                    @Override
                    public void onNext(BaseModel<BreastConsultOrderVo> model) {
                        handleResponse(model);

                    }

                    // super.onNext runs the base observer's handling first; the callback and the
                    // binding then run only when isDataRight holds and getData is non-null.
                    public void handleResponse(BaseModel<BreastConsultOrderVo> orderModel) {
                        super.onNext(orderModel);
                        if (orderModel.isDataRight() &&
                                orderModel != null) {
                            //订单信息不为空时通知监听
                            if (null != orderModel.getData() && null != infoListener) {
                                // The listener is told before bindOrderInfo runs, so it sees the
                                // order before any section changes.
                                infoListener.onOrderReceived(orderModel.getData());
                            }

                            if (null != orderModel.getData()) {
                                // Runs on the main thread because of observeOn above, which is
                                // what lets bindOrderInfo touch the views.
                                bindOrderInfo(myConsult, orderModel.getData(), btn_orderTest,
                                        breastExtension);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 绑定数据
     */
    private void bindOrderInfo(MyConsult myConsult, final BreastConsultOrderVo orderVo,
                               Button btn_orderTest, RongExtension extension) {

        // Patient number and name are kept under fixed keys for other screens, and each bound
        // order overwrites the previous values.
        PreferenceStore.getInstance().put("Breast_identityCard", orderVo.getPatientSn());
        PreferenceStore.getInstance().put("Breast_patientName", orderVo.getPatientName());

        if (!StringUtils.isEmpty(orderVo.getPathologyResult())) {  // 如果病理结果为空，不显示病理信息布局
            pathologyInfoLayout.setVisibility(View.VISIBLE);
            pathologyResult.setText(orderVo.getPathologyResult());  // 病理结果
        }

        // An empty visit reason leaves whatever text the view already showed.
        if (!StringUtils.isEmpty(orderVo.getVisitReason())) {
            visitReason.setText(orderVo.getVisitReason());  // 就诊原因
        }

        // The goitre section is revealed only when the order sets its flag; the title and content
        // come straight from the order.
        if (orderVo.isShowItemContent()) {
            goitreInfoLayout.setVisibility(View.VISIBLE);
            itemTitle.setText(orderVo.getItemTitle());
            itemContent.setText(orderVo.getItemContent());
        }
        // An exception in any step of this block is printed and stops the remaining extra
        // sections, but the attachments, status and button below are still bound.
        try{
            if (orderVo.isShowBreastVisitReasonExtra()) {  // 就诊原因额外布局是否显示
                visitReasonExtraView.setVisibility(VISIBLE);
                // With a null values object, the extra layout is shown but none of its
                // sub-sections are revealed.
                BreastConsultExtensionVaules values = orderVo.getBreastConsultExtraValues();
                if (values != null) {
                    if (values.isShowSymptomTempt()) {  // 症状体征
                        symptomsLayout.setVisibility(VISIBLE);
                        symptomsItemTitle.setText(values.getSymptomTempt().getItemTitle());
                        symptomsItemContent.setText(values.getSymptomTempt().getItemContent());
                    }
                    if (values.isShowTreatment()) {     // 治疗
                        treatmentLayout.setVisibility(VISIBLE);
                        treatmentItemTitle.setText(values.getTreatment().getItemTitle());
                        treatmentItemContent.setText(values.getTreatment().getItemContent());
                    }
                    if (values.isShowTreatment()) {     // 治疗
                        treatmentLayout.setVisibility(VISIBLE);
                        treatmentItemTitle.setText(values.getTreatment().getItemTitle());
                        treatmentItemContent.setText(values.getTreatment().getItemContent());
                    }
                    if (values.isShowCt()) {            // CT检查
                        ctLayout.setVisibility(VISIBLE);
                        ctItemTitle.setText(values.getCt().getItemTitle());
                        ctItemContent.setText(values.getCt().getItemContent());
                    }
                }
            }
            if (orderVo.isShowIllness()) {        // 病情描述有单独的布局
                illnessDescLayout.setVisibility(VISIBLE);
                illnessDescItemTitle.setText("病情描述");
                symptomDescContent.setText(orderVo.getIllnessDesc());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // setNewData replaces the list contents, so rows from an earlier order do not remain.
        adapter.setNewData(orderVo.getReBreastConsultAttachVos());  // 就诊图片详情

        // 显示状态
        breastStatus.setText(orderVo.getStatueStr());

        // 设置状态
        updateStatus(orderVo, extension);

        // 开立检查按钮显示及点击跳转
        btn_orderTest.setVisibility(orderVo.hasAppointMent() ? VISIBLE : GONE);

        // throttleFirst passes a tap and drops the rest for two seconds, so taps at 0 s, 1.5 s and
        // 2.5 s open the page at 0 s and 2.5 s only. Each call to bindOrderInfo adds another
        // subscription on the same button.
        RxView.clicks(btn_orderTest)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(unit -> onConsultButtonClick(myConsult, orderVo, unit));

    }

    /**
     * Declared to throw Exception to fit the subscriber lambda's signature; the click value is
     * ignored.
     */
    private void onConsultButtonClick(MyConsult myConsult, BreastConsultOrderVo orderVo, Object unit) throws Exception {
        openReactNativeOrder(myConsult, orderVo);
    }

    /**
     * Must run after the status text is set from getStatueStr, because status "200" overwrites it
     * with the completed label and hides the chat extension; an empty or other status leaves both
     * unchanged.
     */
    private void updateStatus(BreastConsultOrderVo orderVo, RongExtension extension) {
        if (!StringUtils.isEmpty(orderVo.getStatus())) {
            if (orderVo.getStatus().equals("200")) {

                extension.setVisibility(GONE);
                breastStatus.setText("已完成");  // 已完成
            }
        }
    }

    /**
     * Marks the sheet completed from outside without hiding the extension or querying the server
     * again.
     */
    public void showCompleted() {

        breastStatus.setText("已完成");  // 已完成
    }


    // 开立检查
    private void openReactNativeOrder(MyConsult myConsult, BreastConsultOrderVo orderVo) {
        try {
            // The React Native page (RequestParams2.valueOne) is a global and is set only for these two fromType values. Any other
            // type keeps whatever value was set last.
            if ("breast".equals(myConsult.getFromType())) {//乳腺方向
                com.landatro.mociremrb.common.RequestParams2.valueOne = "BreastConsultNo";
            } else if ("surgicalOncology".equals(myConsult.getFromType())) {
                com.landatro.mociremrb.common.RequestParams2.valueOne = "BreastConsultNo_10141";
            }
            // The service code comes from the same fromType mapping that buildRequestParams uses
            // for the query.
            PreferenceStore.getInstance().put("revistSeviceCode",
                    ConsultTypeUtils.getServiceCode(myConsult.getFromType()));//跳转rn时, 把servicecode存在preference.

            // The target activity is looked up by class name, so if it cannot be found the
            // exception is printed and no page opens, though the preference values written above
            // stay set.
            Class rn = Class.forName("com.landatro.mobilemrb.rn.ReactNativeActivity");
            Intent intent = new Intent(context, rn);

            // 把orderVo传过去
            final String orderString = JSON.toJSONString(orderVo);
            // The order reaches the next screen only through preferences under "orderInfo"; the
            // intent itself carries no extras.
            PreferenceStore.getInstance().put("orderInfo", orderString);

            context.startActivity(intent);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * Three fields are sent: the service code mapped from the consult's fromType, the given bill
     * id, and the hospital number from AppUtils rather than from the consult.
     */
    private Map<String, Object> buildRequestParams(MyConsult consultInfo, String consultBillId) {
        Map<String, Object> params = new HashMap<>();
        params.put("serviceCode", ConsultTypeUtils.getServiceCode(consultInfo.getFromType()));
        params.put("consultBillId", consultBillId);
        params.put("hospitalNo", AppUtils.getHospitalNo2());
        return params;
    }

}
