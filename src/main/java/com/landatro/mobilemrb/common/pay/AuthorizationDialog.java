/*
 * A dialog that inflates its own layout once, in the constructor, and exposes five of its
 * TextViews through getters so callers can set text and listeners. The layout is installed through
 * super.setContentView because all three setContentView overrides here do nothing, so outside
 * calls cannot replace the layout.
 */
package com.landatro.mobilemrb.common.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.easygroup.ngaripatient.beijinggc.R;

/**
 * 授权
 */

public class AuthorizationDialog extends Dialog {

    private TextView titleView;
    private TextView groupView;
    private TextView quireView;
    private TextView confirmView;
    private TextView adjustRangeView;

    public AuthorizationDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with a null parent means the root's layout_* attributes from the XML are not
        // applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_authorization, null);
        groupView = view.findViewById(R.id.tv_author_group);
        quireView = view.findViewById(R.id.tv_author_quire);
        confirmView = view.findViewById(R.id.tv_author_confirm);
        adjustRangeView = view.findViewById(R.id.tv_adjust_range);
        titleView = view.findViewById(R.id.tv_title_top);
        super.setContentView(view);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
    }

    @Override
    public void setContentView(@NonNull View view) {

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

    }

    /**
     * Each getter returns a plain View, so a caller that needs setText must cast it back to
     * TextView.
     */
    public View getQuireView() {
        return quireView;
    }

    public View getTitleView() {
        return titleView;
    }

    public View getConfirmView() {
        return confirmView;
    }

    public View getGroupView() {
        return groupView;
    }

    public View getAdjustRangeView() {
        return adjustRangeView;
    }
}
