/*
 * Builds a modal two-button dialog that shows one value and offers eight check boxes that act as a
 * single choice. The Builder inflates dialog_suger_layout in its constructor, and the setters
 * store the value, labels and listeners. create() shows the two-button row and wires and labels
 * the buttons, then bindViews fills in the value and hooks up the boxes. Checking a box records
 * its number in selectedValue and unchecks the other seven. Callers read the choice through
 * getSelectedValue on the Builder, for example inside the ensure listener.
 */
package com.example.zhu29.bledemo.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.zhu29.bledemo.R;

/**
 * A plain Dialog subclass; the Builder does all the setup.
 */
public class SugerDialog extends Dialog {

    public SugerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Dialog的建造器类
     */
    public static class Builder {

        /**
         * The one dialog and view this Builder fills; create() returns the same dialog every time.
         */
        private SugerDialog dialog;
        private View contentView;

        //所有相关的属性
        private String title;//dialog的标题
        private String suggerValue;//血糖值
        private String ensureText;//确认按钮文本
        private String cancleText;//取消按钮文本
        /**
         * Starts as "4", the value radio22 would set, and keeps it until the user checks a box; in
         * this file only getSelectedValue reads it.
         */
        private String selectedValue = "4";
        private View.OnClickListener ensureListener;
        private View.OnClickListener cancleListener;

        public Builder(Context context) {
            // Uses the R.style.Dialog theme and attaches the inflated view at full width and
            // wrapped height.
            this.dialog = new SugerDialog(context, R.style.Dialog);

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //通过操作Dialog的contentÏView来设置Dialog
            this.contentView = layoutInflater.inflate(R.layout.dialog_suger_layout, null);

            this.dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }


        public Builder setSuggerValue(String value) {
            // Only stored here; a null value keeps the layout's own sugger_value text.
            this.suggerValue = value;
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

        public String getSelectedValue() {
            // Gives the number of the box checked last, or "4" if none has been checked.
            // Unchecking a box does not reset it.
            return selectedValue;
        }

        /**
         * 用于构建Dialog对象
         */
        public SugerDialog create() {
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

            // The box listeners are attached in bindViews, so selectedValue can change only after
            // create() has run.
            bindViews();

            return dialog;
        }

        private void bindViews() {
            if (title != null) {
                ((TextView) contentView.findViewById(R.id.title)).setText(title);
            }
            if (suggerValue != null) {
                ((TextView) contentView.findViewById(R.id.sugger_value)).setText(suggerValue);
            }
            // Each value follows from the id suffix as (row − 1) × 3 + (column − 1); for example,
            // radio_group_2_3 gives 3 + 2 = 5. Row 3 has only two boxes, so the values run from 0
            // to 7.
            final CheckBox radio11 = (CheckBox) contentView.findViewById(R.id.radio_group_1_1);
            final CheckBox radio12 = (CheckBox) contentView.findViewById(R.id.radio_group_1_2);
            final CheckBox radio13 = (CheckBox) contentView.findViewById(R.id.radio_group_1_3);
            final CheckBox radio21 = (CheckBox) contentView.findViewById(R.id.radio_group_2_1);
            final CheckBox radio22 = (CheckBox) contentView.findViewById(R.id.radio_group_2_2);
            final CheckBox radio23 = (CheckBox) contentView.findViewById(R.id.radio_group_2_3);
            final CheckBox radio31 = (CheckBox) contentView.findViewById(R.id.radio_group_3_1);
            final CheckBox radio32 = (CheckBox) contentView.findViewById(R.id.radio_group_3_2);
            // Unchecking another box from inside this listener fires that box's listener with
            // isChecked false, which does nothing, so the calls do not loop.
            radio11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a check does anything; unchecking radio11 by hand leaves selectedValue
                    // at "0" with no box checked.
                    if (isChecked) {
                        selectedValue = "0";

                        radio12.setChecked(false);
                        radio13.setChecked(false);
                        radio21.setChecked(false);
                        radio22.setChecked(false);
                        radio23.setChecked(false);
                        radio31.setChecked(false);
                        radio32.setChecked(false);
                    }
                }
            });
            // Follows the radio11 pattern with value "1". Each listener names the other seven
            // boxes, so a new box must be added to all eight lists.
            radio12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedValue = "1";

                        radio11.setChecked(false);
                        radio13.setChecked(false);
                        radio21.setChecked(false);
                        radio22.setChecked(false);
                        radio23.setChecked(false);
                        radio31.setChecked(false);
                        radio32.setChecked(false);
                    }
                }
            });
            // Value "2", the last box of the first row.
            radio13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedValue = "2";

                        radio11.setChecked(false);
                        radio12.setChecked(false);
                        radio21.setChecked(false);
                        radio22.setChecked(false);
                        radio23.setChecked(false);
                        radio31.setChecked(false);
                        radio32.setChecked(false);
                    }
                }
            });
            // Value "3", the first box of the second row.
            radio21.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedValue = "3";

                        radio11.setChecked(false);
                        radio12.setChecked(false);
                        radio13.setChecked(false);
                        radio22.setChecked(false);
                        radio23.setChecked(false);
                        radio31.setChecked(false);
                        radio32.setChecked(false);
                    }
                }
            });
            // Value "4", the same as the starting selectedValue, so checking this box first leaves
            // the value as it was.
            radio22.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedValue = "4";

                        radio11.setChecked(false);
                        radio12.setChecked(false);
                        radio13.setChecked(false);
                        radio21.setChecked(false);
                        radio23.setChecked(false);
                        radio31.setChecked(false);
                        radio32.setChecked(false);
                    }
                }
            });
            // Value "5", the last box of the second row.
            radio23.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedValue = "5";

                        radio11.setChecked(false);
                        radio12.setChecked(false);
                        radio13.setChecked(false);
                        radio21.setChecked(false);
                        radio22.setChecked(false);
                        radio31.setChecked(false);
                        radio32.setChecked(false);
                    }
                }
            });
            // Value "6". This list unchecks radio23 last, and the order makes no difference to the
            // result.
            radio31.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedValue = "6";

                        radio11.setChecked(false);
                        radio12.setChecked(false);
                        radio13.setChecked(false);
                        radio21.setChecked(false);
                        radio22.setChecked(false);
                        radio32.setChecked(false);
                        radio23.setChecked(false);
                    }
                }
            });
            // Value "7", the highest; row 3 has no third box.
            radio32.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedValue = "7";

                        radio11.setChecked(false);
                        radio12.setChecked(false);
                        radio13.setChecked(false);
                        radio21.setChecked(false);
                        radio22.setChecked(false);
                        radio31.setChecked(false);
                        radio23.setChecked(false);
                    }
                }
            });
            // 通过操作dialog的contentView来设置Dialog
            dialog.setContentView(contentView);
            // The back key and outside touches are ignored, so the dialog closes only when code
            // such as a button listener dismisses it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        private void showTwoButtons() {
            // Both ids must exist in dialog_suger_layout; otherwise findViewById returns null and
            // this line throws.
            contentView.findViewById(R.id.singleButtonLayout).setVisibility(View.GONE);
            contentView.findViewById(R.id.twoButtonLayout).setVisibility(View.VISIBLE);
        }
    }
}
