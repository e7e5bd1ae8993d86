/*
 * Full-screen bottom sheet for choosing a payment method. The constructor inflates the layout and
 * calls bindEvents to attach touch and click handlers, and showAtBottom displays the sheet.
 * Picking an option dismisses the sheet and reports a fixed title string to the registered
 * OnMenuClickListener. showAlipayOnly and showAllPayOptions switch which options are visible and
 * work at any time after construction.
 */
package com.landatro.mobilemrb.rcloud.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.landatro.mobilemrb.rcloud.R;

public class PayTypePopup extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private View contentView;
    private OnMenuClickListener menuClickListener;

    public PayTypePopup(Activity context) {
        activity = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // The window fills the screen, so this black background with alpha 0x90 dims everything
        // behind the sheet.
        setBackgroundDrawable(new ColorDrawable(0x90000000));
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popup_pay_select, null);
        setContentView(view);
        setAnimationStyle(R.style.bottomToTopAnim);
        bindEvents();
    }

    private void bindEvents() {
        contentView = getContentView();
        // Touches on the backdrop that no option consumes dismiss the sheet. Returning false
        // leaves the event unconsumed.
        contentView.findViewById(R.id.root_view)
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        dismiss();
                        return false;
                    }
                });

        contentView.findViewById(R.id.tv_wechat).setOnClickListener(this);
        contentView.findViewById(R.id.tv_alipay).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each option dismisses the sheet before notifying the listener. With no listener set, the
        // sheet still closes and nothing is reported. Listeners must compare against these exact
        // literal strings.
        if (id == R.id.tv_wechat) {
            dismiss();
            if (menuClickListener != null) {
                menuClickListener.onClickMenu("微信");
            }
        } else if (id == R.id.tv_alipay) {
            dismiss();
            if (menuClickListener != null) {
                menuClickListener.onClickMenu("支付宝");
            }
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    public void showAtBottom(View view) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Hides tv_wechat and forces tv_alipay visible, so calling it after showAllPayOptions, or
     * calling it twice, gives the same result.
     */
    public void showAlipayOnly() {
        contentView.findViewById(R.id.tv_wechat).setVisibility(View.GONE);
        contentView.findViewById(R.id.tv_alipay).setVisibility(View.VISIBLE);
    }

    public void showAllPayOptions() {
        contentView.findViewById(R.id.tv_wechat).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.tv_alipay).setVisibility(View.VISIBLE);
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        menuClickListener = listener;
    }

    public interface OnMenuClickListener {
        void onClickMenu(String menuTitle);
    }

}
