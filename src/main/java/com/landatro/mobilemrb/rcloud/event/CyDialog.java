/*
 * Builds a dialog showing a title, a message, a reason box and two text buttons. CyDialogBuilder
 * only stores texts and listeners through chained setters. build() inflates the layout, fills it
 * and returns a new CyDialog, which the caller must still show.
 */
package com.landatro.mobilemrb.rcloud.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.R;

/** The common dialog with a box for the reason the user gives (id et_reasen). */
public class CyDialog extends android.app.Dialog {

    /**
     * Every dialog built here uses the Dialog style.
     */
    public CyDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /**
     * Setters touch no views, so their order does not matter and a repeated call just replaces the
     * earlier value. An unset text or listener reaches build() as null.
     */
    public static class CyDialogBuilder {

        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;

        public CyDialogBuilder(Context context) {
            this.context = context;
        }

        public CyDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CyDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CyDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public CyDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog and a new reason box, so one builder can build several
         * dialogs that share its listeners. Nothing here dismisses the dialog on a click, so a
         * listener must do it.
         */
        public CyDialog build() {
            CyDialog dialog = new CyDialog(context);
            View content = LayoutInflater.from(context).inflate(R.layout.dialog_custom_layout, null);
            ((TextView) content.findViewById(R.id.title)).setText(title);
            ((TextView) content.findViewById(R.id.message)).setText(message);
            EditText reason = new EditText(context);
            // The id lets a listener find this box on the dialog and read the typed reason.
            reason.setId(AppResources.IdResources.et_reasen);
            reason.setHint("请简述您取消的原因");
            ((RelativeLayout) content.findViewById(R.id.ll_add_group)).addView(reason,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView ensure = content.findViewById(R.id.ensure);
            TextView cancel = content.findViewById(R.id.cancle);
            ensure.setText(positiveText);
            cancel.setText(negativeText);
            ensure.setOnClickListener(positiveListener);
            cancel.setOnClickListener(negativeListener);
            dialog.setContentView(content);
            return dialog;
        }
    }
}
