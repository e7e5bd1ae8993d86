/*
 * Shows a popup summarising a cancelled order. The constructor sizes the window, inflates its
 * layout and runs initViews, which looks up each row's value view and row container once and wires
 * the confirm buttons to dismiss the popup. Callers then pass a CaceleDataVo to setData, which
 * fills a row when its value is non-empty and hides the row otherwise. The schedule row gets its
 * text from setScheduleTime, which joins the start and end time strings. setData depends on the
 * views that initViews stored, so it only works on a constructed instance.
 */
package com.landatro.mobilemrb.rcloud.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.mobilemrb.rcloud.R;
import com.landatro.mobilemrb.rcloud.event.ConsultTypeUtils;
import com.landatro.mobilemrb.rcloud.model.CaceleDataVo;
import com.zhuxing.baseframe.utils.StringUtils;

/**
 * Most fields come in pairs: a TextView that shows one value and the RelativeLayout row that holds
 * it. setData hides the row, not just the value view, when the value is missing.
 */
public class CancelOrderPopup extends PopupWindow {


    private Context context;
    private final View rootView;
    private TextView timeText;
    private RelativeLayout timeLayout;
    private TextView reportTypeText;
    private RelativeLayout reportTypeLayout;
    private TextView totalCostText;
    private RelativeLayout totalCostLayout;
    private TextView yibaoPayText;
    private RelativeLayout yibaoPayLayout;
    private TextView xianjinPayText;
    private RelativeLayout xianjinPayLayout;
    private TextView selfPayText;
    private RelativeLayout selfPayLayout;
    private TextView feeInText;
    private RelativeLayout feeInLayout;
    private TextView feeOutText;
    private RelativeLayout feeOutLayout;
    private TextView deductibleText;
    private RelativeLayout deductibleLayout;
    private TextView selfPay2Text;
    private RelativeLayout selfPay2Layout;
    private TextView largePayText;
    private RelativeLayout largePayLayout;
    private TextView largeSelfPayText;
    private RelativeLayout largeSelfPayLayout;
    private TextView overLargeLimitText;
    private RelativeLayout overLargeLimitLayout;
    private TextView supplyPayText;
    private RelativeLayout supplyPayLayout;
    private TextView disabilityPayText;
    private RelativeLayout disabilityPayLayout;
    private TextView ensureText;
    private TextView sjtEnsureText;
    private TextView flowText;
    private RelativeLayout flowLayout;
    private TextView cardText;
    private RelativeLayout cardLayout;
    private TextView type2Text;
    private RelativeLayout type2Layout;

    /**
     * Width and height go straight to the PopupWindow. Being focusable and outside-touchable lets
     * a tap outside the window or the back key close it.
     */
    public CancelOrderPopup(Context mContext, int width, int height) {
        this.context = mContext;
        this.setWidth(width);
        this.setHeight(height);

        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        // PopupWindow needs a background drawable for outside touches to dismiss it, so an empty
        // BitmapDrawable is set even though nothing visible is drawn.
        this.setBackgroundDrawable(new BitmapDrawable());
        // Inflated with no parent, so the root's layout params are not applied; the window size
        // comes only from the width and height set above.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_cancel_order_layout, null);
        this.setContentView(rootView);

        // Must run after setContentView, because every lookup in initViews searches rootView.
        initViews();
    }

    private void initViews() {
        // These three pairs fill the trade number, card number and cure type rows, the first three
        // checks in setData.
        flowText = (TextView) rootView.findViewById(R.id.tv_flow);
        flowLayout = (RelativeLayout) rootView.findViewById(R.id.rel_flow);
        cardText = (TextView) rootView.findViewById(R.id.tv_card);
        cardLayout = (RelativeLayout) rootView.findViewById(R.id.rel_card);
        type2Text = (TextView) rootView.findViewById(R.id.tv_type2);
        type2Layout = (RelativeLayout) rootView.findViewById(R.id.rel_type2);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        reportTypeText = (TextView) rootView.findViewById(R.id.tv_report_type);
        totalCostText = (TextView) rootView.findViewById(R.id.tv_total_cost);
        yibaoPayText = (TextView) rootView.findViewById(R.id.tv_yibao_pay);
        xianjinPayText = (TextView) rootView.findViewById(R.id.tv_xianjin_pay);
        selfPayText = (TextView) rootView.findViewById(R.id.tv_selfpay);
        feeInText = (TextView) rootView.findViewById(R.id.tv_feeIn);
        feeOutText = (TextView) rootView.findViewById(R.id.tv_feeOut);
        deductibleText = (TextView) rootView.findViewById(R.id.tv_deductible);
        selfPay2Text = (TextView) rootView.findViewById(R.id.tv_selfpay2);
        largePayText = (TextView) rootView.findViewById(R.id.tv_largePay);
        largeSelfPayText = (TextView) rootView.findViewById(R.id.tv_largeSelfPay);
        overLargeLimitText = (TextView) rootView.findViewById(R.id.tv_overLargeLimit);
        supplyPayText = (TextView) rootView.findViewById(R.id.tv_supplyPay);
        disabilityPayText = (TextView) rootView.findViewById(R.id.tv_disabilityPay);


        timeLayout = (RelativeLayout) rootView.findViewById(R.id.rel_time);
        reportTypeLayout = (RelativeLayout) rootView.findViewById(R.id.rel_report_type);
        totalCostLayout = (RelativeLayout) rootView.findViewById(R.id.rel_total_cost);
        yibaoPayLayout = (RelativeLayout) rootView.findViewById(R.id.rel_yibao_pay);
        xianjinPayLayout = (RelativeLayout) rootView.findViewById(R.id.rel_xianjin_pay);
        selfPayLayout = (RelativeLayout) rootView.findViewById(R.id.rel_selfpay);
        feeInLayout = (RelativeLayout) rootView.findViewById(R.id.rel_feeIn);
        feeOutLayout = (RelativeLayout) rootView.findViewById(R.id.rel_feeOut);
        deductibleLayout = (RelativeLayout) rootView.findViewById(R.id.rel_deductible);
        selfPay2Layout = (RelativeLayout) rootView.findViewById(R.id.rel_selfpay2);
        largePayLayout = (RelativeLayout) rootView.findViewById(R.id.rel_largePay);
        largeSelfPayLayout = (RelativeLayout) rootView.findViewById(R.id.rel_largeSelfPay);
        overLargeLimitLayout = (RelativeLayout) rootView.findViewById(R.id.rel_overLargeLimit);
        supplyPayLayout = (RelativeLayout) rootView.findViewById(R.id.rel_supplyPay);
        disabilityPayLayout = (RelativeLayout) rootView.findViewById(R.id.rel_disabilityPay);

        // There are two alternative confirm buttons. Both only dismiss the popup, so whichever one
        // is visible behaves the same way.
        ensureText = (TextView) rootView.findViewById(R.id.ensure);
        sjtEnsureText = (TextView) rootView.findViewById(R.id.sjtensure);

        // Exactly one confirm button is shown. The choice depends on ConsultTypeUtils.isHospital
        // for this fixed identifier, which is checked once when the popup is built.
        if(ConsultTypeUtils.isHospital("400003235_1")){
            sjtEnsureText.setVisibility(View.VISIBLE);
            ensureText.setVisibility(View.GONE);
        }else{
            sjtEnsureText.setVisibility(View.GONE);
            ensureText.setVisibility(View.VISIBLE);
        }
        ensureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sjtEnsureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Every field follows the same rule. If StringUtils.isEmpty reports a value, the value view is
     * made visible and given the string as received, with no formatting. Otherwise the whole row,
     * label included, is set to GONE. A null argument returns at once and leaves all rows as they
     * were.
     */
    public void setData(CaceleDataVo caceleDataVo) {
        if (caceleDataVo == null)
            return;
        // 挂号流水号
        if(!StringUtils.isEmpty((CharSequence) caceleDataVo.getTradeNo())){
            flowText.setVisibility(View.VISIBLE);
            flowText.setText(caceleDataVo.getTradeNo());
        }else{
            flowLayout.setVisibility(View.GONE);
        }

        // 就诊卡号
        if(!StringUtils.isEmpty((CharSequence) caceleDataVo.getIcno())){
            cardText.setVisibility(View.VISIBLE);
            cardText.setText(caceleDataVo.getIcno());
        }else {
            cardLayout.setVisibility(View.GONE);
        }

        // 诊别
        if(!StringUtils.isEmpty((CharSequence) caceleDataVo.getCureType())){
            type2Text.setVisibility(View.VISIBLE);
            type2Text.setText(caceleDataVo.getCureType());
        }else {
            type2Layout.setVisibility(View.GONE);
        }

        // The time row needs both ends. If either string is empty the row is hidden, so
        // setScheduleTime, when called from here, always receives two non-empty strings.
        if (!StringUtils.isEmpty((CharSequence) caceleDataVo.getScheduleStartTime()) && !StringUtils.isEmpty((CharSequence) caceleDataVo.getScheduleEndTime())) {
            timeText.setVisibility(View.VISIBLE);
            setScheduleTime(caceleDataVo.getScheduleStartTime(),caceleDataVo.getScheduleEndTime());
        }else {
            timeLayout.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty((CharSequence) caceleDataVo.getIllType())) {
            reportTypeText.setVisibility(View.VISIBLE);
            reportTypeText.setText(caceleDataVo.getIllType());
        }else {
            reportTypeLayout.setVisibility(View.GONE);
        }

        // The fee, fund, cash and personal-account values are amount strings shown exactly as the
        // value object supplies them.
        if (!StringUtils.isEmpty((CharSequence) caceleDataVo.getFee())) {
            totalCostText.setVisibility(View.VISIBLE);
            totalCostText.setText(caceleDataVo.getFee());
        }else {
            totalCostLayout.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty((CharSequence) caceleDataVo.getFund())) {
            yibaoPayText.setVisibility(View.VISIBLE);
            yibaoPayText.setText(caceleDataVo.getFund());
        }else {
            yibaoPayLayout.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty((CharSequence) caceleDataVo.getCash())) {
            xianjinPayText.setVisibility(View.VISIBLE);
            xianjinPayText.setText(caceleDataVo.getCash());
        }else {
            xianjinPayLayout.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty((CharSequence) caceleDataVo.getPersonAccountPay())) {
            selfPayText.setVisibility(View.VISIBLE);
            selfPayText.setText(caceleDataVo.getPersonAccountPay());
        }else {
            selfPayLayout.setVisibility(View.GONE);
        }

        /**
         * 	非基本医保内费用
         */
        if (!StringUtils.isEmpty((CharSequence) caceleDataVo.getFeeIn())) {
            feeInText.setVisibility(View.VISIBLE);
            feeInText.setText(caceleDataVo.getFeeIn());
        }else {
            feeInLayout.setVisibility(View.GONE);
        }
        /**
         * 	超出基本医保费用范围
         */
        if (!StringUtils.isEmpty((CharSequence) caceleDataVo.getFeeOut())) {
            feeOutText.setVisibility(View.VISIBLE);
            feeOutText.setText(caceleDataVo.getFeeOut());
        }else {
            feeOutLayout.setVisibility(View.GONE);
        }
        /**
         * 	起付线
         */
        if (!StringUtils.isEmpty((CharSequence) caceleDataVo.getDeductible())) {
            deductibleText.setVisibility(View.VISIBLE);
            deductibleText.setText(caceleDataVo.getDeductible());
        }else {
            deductibleLayout.setVisibility(View.GONE);
        }
        /**
         *	起付线以下自付
         */
        if (!StringUtils.isEmpty((CharSequence) caceleDataVo.getSelfPay2())) {
            selfPay2Text.setVisibility(View.VISIBLE);
            selfPay2Text.setText(caceleDataVo.getSelfPay2());
        }else {
            selfPay2Layout.setVisibility(View.GONE);
        }
        /**
         *	大额保金
         */
        if (!StringUtils.isEmpty((CharSequence) caceleDataVo.getLargePay())) {
            largePayText.setVisibility(View.VISIBLE);
            largePayText.setText(caceleDataVo.getLargePay());
        }else {
            largePayLayout.setVisibility(View.GONE);
        }
        /**
         *	大额自付
         */
        if (!StringUtils.isEmpty((CharSequence) caceleDataVo.getLargeSelfPay())) {
            largeSelfPayText.setVisibility(View.VISIBLE);
            largeSelfPayText.setText(caceleDataVo.getLargeSelfPay());
        }else {
            largeSelfPayLayout.setVisibility(View.GONE);
        }
        /**
         *	超出大病限额
         */
        if (!StringUtils.isEmpty((CharSequence) caceleDataVo.getOverLargeLimit())) {
            overLargeLimitText.setVisibility(View.VISIBLE);
            overLargeLimitText.setText(caceleDataVo.getOverLargeLimit());
        }else {
            overLargeLimitLayout.setVisibility(View.GONE);
        }
        /**
         * 	补充医疗保险
         */
        if (!StringUtils.isEmpty((CharSequence) caceleDataVo.getSupplyPay())) {
            supplyPayText.setVisibility(View.VISIBLE);
            supplyPayText.setText(caceleDataVo.getSupplyPay());
        }else {
            supplyPayLayout.setVisibility(View.GONE);
        }
        /**
         * 	残疾军人补助
         */
        if (!StringUtils.isEmpty((CharSequence) caceleDataVo.getDisabilityPay())) {
            disabilityPayText.setVisibility(View.VISIBLE);
            disabilityPayText.setText(caceleDataVo.getDisabilityPay());
        }else {
            disabilityPayLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Builds "start~end" where the start keeps its full prefix and the end keeps only its time
     * part. Both lose their last three characters. For example, "D 08:30:00" and "D 09:00:00" give
     * "D 08:30~09:00", where D is whatever precedes the space.
     */
    private void setScheduleTime(String startTime , String endTime){
        StringBuilder builder=new StringBuilder();

        // The substring call assumes startTime has at least three characters; a shorter non-empty
        // string throws StringIndexOutOfBoundsException.
        if(!StringUtils.isEmpty((CharSequence) startTime)){
            // drop the last three characters (the seconds)
            builder.append(startTime.substring(0,startTime.length()-3)+"~");
        }

        if(!StringUtils.isEmpty((CharSequence) endTime)){
            // The end value is split on single spaces and only the second token is used. This
            // drops the leading part that the start already shows, so "D 09:00:00" becomes ["D",
            // "09:00:00"].
            String [] endTimeArr=endTime.split(" ");
            // If the end has no space, nothing is appended for it, and the text ends with "~"
            // after the start part.
            if(endTimeArr.length>1){
                String endTimeTemp=endTimeArr[1];
                if(!StringUtils.isEmpty((CharSequence) endTimeTemp)){
                    builder.append(endTimeTemp.substring(0,endTimeTemp.length()-3));
                }
            }

        }

        // The result replaces the time view's text in full. If both inputs are empty it is set to
        // an empty string.
        timeText.setText(builder.toString());
    }

}
