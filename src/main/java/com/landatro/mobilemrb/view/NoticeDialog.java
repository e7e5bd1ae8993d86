/*
 * A notice dialog that inflates its layout once in the constructor and exposes its title view,
 * confirm and disagree buttons, cancel area and WebView through getters.
 * ConsultNavigator.showNotice fills these views and wires them up. Because the setContentView
 * overrides do nothing, the inflated layout is fixed; initViews goes through super.setContentView
 * to get past them.
 */
package com.landatro.mobilemrb.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.tencent.qcloud.tim.uikit.R;

public class NoticeDialog extends Dialog {

    private TextView consultDoctorView;
    private TextView secondGroupView;
    private Button confirmButton;
    private Button disagreeButton;
    private LinearLayout cancelLayout;
    private WebView webView;

    public NoticeDialog(Context context) {
        super(context, R.style.HealthDialog);
        initViews();
    }

    private void initViews() {
        // The views are looked up in the dialog_notice_medicl layout using ids from two R classes.
        // If a view is missing from the layout, its field stays null and its getter returns null.
        View viewFive = LayoutInflater.from(getContext()).inflate(com.easygroup.ngaripatient.beijinggc.R.layout.dialog_notice_medicl, null);
        consultDoctorView = (TextView) viewFive.findViewById(R.id.tv_cousult_doctor);
        secondGroupView = (TextView) viewFive.findViewById(R.id.tv_sencd_group);
        confirmButton = (Button) viewFive.findViewById(R.id.tv_add_confirm);
        disagreeButton = (Button) viewFive.findViewById(R.id.tv_not_agree);
        cancelLayout = (LinearLayout) viewFive.findViewById(com.easygroup.ngaripatient.beijinggc.R.id.ll_notice_cancel);
        webView = (WebView) viewFive.findViewById(R.id.wv_html);

        super.setContentView(viewFive);

    }

    /**
     * 标题
     */
    public View getSecondGroupView() {
        // The getters return plain View, so callers cast to the concrete type, as showNotice does.
        return secondGroupView;
    }

    /**
     * 确定按钮
     */
    public View getConfirmButton() {
        return confirmButton;
    }

    /**
     * 不同意按钮
     */
    public View getDisagreeButton() {
        return disagreeButton;
    }

    /**
     * webView
     */
    public View getWebView() {
        return webView;
    }
    /**
     * cancellayout
     */
    public View getCancelLayout() {
        return cancelLayout;
    }

    /**
     * 禁止外部修改主容器
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // 禁止外部修改主容器
    }

    /**
     * 禁止外部修改主容器
     */
    @Override
    public void setContentView(View view) {
        // 禁止外部修改主容器
    }

    /**
     * 禁止外部修改主容器
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // 禁止外部修改主容器
    }
}
