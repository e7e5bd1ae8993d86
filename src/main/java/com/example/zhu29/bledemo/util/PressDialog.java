/*
 * Builds a modal two-button dialog that shows the three values given to setPressValues, taken from
 * the dialog_custom_press_layout view. The Builder inflates and attaches the layout in its
 * constructor, and the setters only store strings and listeners. create() applies them: it hides
 * the single-button row, wires and labels both buttons, copies each non-null value into its
 * TextView and turns off cancelling. Values are read only in create(), so setters called after it
 * do not change the returned dialog.
 */
package com.example.zhu29.bledemo.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhu29.bledemo.R;

/**
 * A plain Dialog subclass; the Builder does all the layout work.
 */
public class PressDialog extends Dialog {
    public PressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Dialog的建造器类
     */
    public static class Builder {

        /**
         * Each Builder has one dialog and one view, and create() returns this same dialog every
         * time it is called.
         */
        private PressDialog dialog;
        private View contentView;

        //所有相关的属性
        private String title;//dialog的标题
        private String message;
        private String highPress;
        private String lowPress;
        private String heartCount;
        private String ensureText;//确认按钮文本
        private String cancleText;//取消按钮文本
        private View.OnClickListener ensureListener;
        private View.OnClickListener cancleListener;

        public Builder(Context context) {
            // Uses the R.style.Dialog theme. The view is inflated with no parent and attached at
            // full width and wrapped height.
            this.dialog = new PressDialog(context, R.style.Dialog);

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //通过操作Dialog的contentÏView来设置Dialog
            this.contentView = layoutInflater.inflate(R.layout.dialog_custom_press_layout, null);

            this.dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public Builder setPressValues(String high, String low, String heart) {
            // Any argument left null keeps the text that TextView has in the layout.
            this.highPress = high;
            this.lowPress = low;
            this.heartCount = heart;
            return this;
        }

        /**
         * 设置确认按钮的文本信息以及对应的监听
         */
        public Builder setEnsureButton(String ensureText, View.OnClickListener listener) {
            // At create() a null label becomes 是, and a null listener leaves the button with no
            // click handler.
            this.ensureText = ensureText;
            this.ensureListener = listener;
            return this;
        }

        /**
         * 设置取消按钮的文本信息以及对应的监听
         */
        public Builder setCancelButton(String cancleText, View.OnClickListener listener) {
            // At create() a null label becomes 否.
            this.cancleText = cancleText;
            this.cancleListener = listener;
            return this;
        }

        /**
         * 用于构建Dialog对象
         */
        public PressDialog create() {
            //呈现双按钮
            showTwoButtons();

            //设置监听
            contentView.findViewById(R.id.ensure).setOnClickListener(ensureListener);
            contentView.findViewById(R.id.cancle).setOnClickListener(cancleListener);

            // Only a null label gets the default; an empty string is shown as given.
            if (ensureText != null) {
                ((TextView) contentView.findViewById(R.id.ensure)).setText(ensureText);
            } else {
                ((TextView) contentView.findViewById(R.id.ensure)).setText("是");
            }
            if (cancleText != null) {
                ((TextView) contentView.findViewById(R.id.cancle)).setText(cancleText);
            } else {
                ((TextView) contentView.findViewById(R.id.cancle)).setText("否");
            }

            // bindViews runs last and also sets the content view and turns off both back-key and
            // outside-touch dismissal, so the dialog closes only when code such as a button
            // listener calls dismiss().
            bindViews();

            return dialog;
        }

        private void bindViews() {
            if (title != null) {
                ((TextView) contentView.findViewById(R.id.title)).setText(title);
            }
            if (message != null) {
                ((TextView) contentView.findViewById(R.id.message)).setText(message);
            }
            if (highPress != null) {
                ((TextView) contentView.findViewById(R.id.high_press)).setText(highPress);
            }
            if (lowPress != null) {
                ((TextView) contentView.findViewById(R.id.low_press)).setText(lowPress);
            }
            if (heartCount != null) {
                ((TextView) contentView.findViewById(R.id.heart_count)).setText(heartCount);
            }
            // 通过操作dialog的contentView来设置Dialog
            dialog.setContentView(contentView);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        private void showTwoButtons() {
            // Both ids must exist in the inflated layout; otherwise findViewById returns null and
            // this line throws.
            contentView.findViewById(R.id.singleButtonLayout).setVisibility(View.GONE);
            contentView.findViewById(R.id.twoButtonLayout).setVisibility(View.VISIBLE);
        }
    }
}
