/*
 * Provides a dialog whose Builder inflates one shared layout, dialog_custom_layout, in its
 * constructor and fills it in when a build method runs. Title, message, button texts and listeners
 * are stored until build time, while the setView* methods act at once on the caller's custom view.
 * setCustomView must therefore come before them, or they silently do nothing.
 * buildSingleButtonDialog and buildTwoButtonDialog choose the button row and then, like build(),
 * call applyViews. Every build method returns the one dialog created in the constructor.
 */
package com.landatro.mobilemrb.rcloud.event;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.mobilemrb.rcloud.R;
import com.zhuxing.baseframe.utils.StringUtils;

public class CustomDialog extends Dialog{

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder{
        private String message;
        private String title;
        private View customView;
        private CustomDialog dialog;
        /**
         * Both flags default to false, so the dialog ignores back presses and outside taps unless
         * the caller enables them.
         */
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = false;
        private String positiveText;
        private String negativeText;
        private String singleText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private View.OnClickListener singleListener;
        private View contentView;

        public Builder(Context context) {
            // The layout is attached here and attached again by applyViews once it has been
            // filled.
            dialog = new CustomDialog(context, R.style.Dialog);
            contentView = ((LayoutInflater)context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_custom_layout, null);
            dialog.addContentView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }

        public Builder setMessage(String message){
            this.message=message;
            return this;
        }

        public Builder setCancelable(boolean cancelable){
            this.cancelable=cancelable;
            return this;
        }
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside){
            this.canceledOnTouchOutside=canceledOnTouchOutside;
            return this;
        }

        public Builder setTitle(String title){
            this.title=title;
            return this;
        }
        public Builder setCustomView(View customView){
            this.customView=customView;
            return this;
        }


        public Builder setPositiveButton(String text,View.OnClickListener listener){
            this.positiveText=text;
            this.positiveListener=listener;
            return this;
        }

        public Builder setNegativeButton(String text,View.OnClickListener listener){
            this.negativeText=text;
            this.negativeListener=listener;
            return this;
        }

        public Builder setSingleButton(String text, View.OnClickListener listener) {
            this.singleText = text;
            this.singleListener = listener;
            return this;
        }

        /**
         * The id must exist in the custom view; otherwise findViewById returns null and setting
         * the listener throws.
         */
        public Builder setViewClickListener(int id,View.OnClickListener listener){
            if(customView!=null){
                customView.findViewById(id).setOnClickListener(listener);
            }
            return this;
        }

        public Builder setViewVisibility(int id, int state) {
            if (customView != null) {
                customView.findViewById(id).setVisibility(state);
            }
            return this;
        }

        /**
         * Text that StringUtils.isEmpty reports as empty is skipped, leaving the layout's own text
         * in place.
         */
        public Builder setViewText(int id, CharSequence str){
            if(customView!=null && !StringUtils.isEmpty(str)){
                ((TextView)customView.findViewById(id)).setText(str);
            }
            return this;
        }

        /**
         * Size is in sp; for example, 18 from showPermissionDialog sets an 18sp message.
         */
        public Builder setViewTextSize(int id, float sp) {
            if (customView != null) {
                ((TextView) customView.findViewById(id)).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            }
            return this;
        }

        /**
         * Shows only the single-button row. A missing button text falls back to "返回" (back), and a
         * null listener leaves the button with no click handler.
         */
        public CustomDialog buildSingleButtonDialog() {
            showSingleButton();
            contentView.findViewById(R.id.single_ensure).setOnClickListener(singleListener);
            if (singleText != null) {
                ((TextView) contentView.findViewById(R.id.single_ensure)).setText(singleText);
            } else {
                ((TextView) contentView.findViewById(R.id.single_ensure)).setText("返回");
            }
            applyViews();
            return dialog;
        }

        /**
         * Shows only the two-button row, with "是" and "否" (yes/no) as the default texts for the
         * positive and negative buttons.
         */
        public CustomDialog buildTwoButtonDialog() {
            showTwoButtons();
            contentView.findViewById(R.id.ensure).setOnClickListener(positiveListener);
            contentView.findViewById(R.id.cancle).setOnClickListener(negativeListener);
            if (positiveText != null) {
                ((TextView) contentView.findViewById(R.id.ensure)).setText(positiveText);
            } else {
                ((TextView) contentView.findViewById(R.id.ensure)).setText("是");
            }
            if (negativeText != null) {
                ((TextView) contentView.findViewById(R.id.cancle)).setText(negativeText);
            } else {
                ((TextView) contentView.findViewById(R.id.cancle)).setText("否");
            }
            applyViews();
            return dialog;
        }

        /**
         * A non-null message takes precedence, and the custom view is then never inserted.
         * Otherwise the custom view replaces everything inside ll_add_group. An empty title is
         * still non-null, so it blanks the title text.
         */
        private void applyViews() {
            if(title!=null){
                ((TextView) contentView.findViewById(R.id.title)).setText(title);
            }
            if(message!=null){
                ((TextView) contentView.findViewById(R.id.message)).setText(message);
            }else if (customView!=null){
                ((RelativeLayout) contentView.findViewById(R.id.ll_add_group)).removeAllViews();
                ((RelativeLayout) contentView.findViewById(R.id.ll_add_group)).addView(customView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Sets the same inflated view again, now filled, as the dialog's content.
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }

        private void showTwoButtons() {
            contentView.findViewById(R.id.singleButtonLayout).setVisibility(View.GONE);
            contentView.findViewById(R.id.twoButtonLayout).setVisibility(View.VISIBLE);
        }

        private void showSingleButton() {
            contentView.findViewById(R.id.singleButtonLayout).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.twoButtonLayout).setVisibility(View.GONE);
        }

        /**
         * Touches neither button row, so both keep the layout's own visibility; custom-view
         * callers wire their buttons through setViewClickListener.
         */
        public CustomDialog build(){
            applyViews();
            return dialog;
        }


    }
}
