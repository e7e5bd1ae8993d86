/*
 * Builds modal dialogs from app layout resources: a waiting dialog with an optional message, a
 * two-button alert, or a caller's own view. create builds the waiting type through Builder, and
 * showDialog and dismissDialog act only when the dialog has an owner activity that is not
 * finishing. The constructor sets that owner only for an Activity context, so a dialog built from
 * any other context is never shown or dismissed through those helpers.
 */
package com.galritia.hybrid.bridge2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galritia.hybrid.AppResources.IdResources;
import com.galritia.hybrid.AppResources.LayoutResources;
import com.galritia.hybrid.AppResources.ResStyle;

public class LoadingDialog extends Dialog {
    public static LoadingDialog create(Context context, String message) {
        Builder builder = new Builder(context);
        builder.setType(Builder.TYPE_MATERIAL_LOADING);
        builder.setMessage(message);
        LoadingDialog dialog = builder.build();
        return dialog;
    }

    /**
     * A null dialog or a finishing activity is skipped silently, so calling this after the
     * activity starts finishing does nothing.
     */
    public static void showDialog(LoadingDialog dialog) {
        if (dialog == null) {
            return;
        }
        Activity activity = dialog.getOwnerActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Also skips a dialog that is not showing, so a second call does nothing.
     */
    public static void dismissDialog(LoadingDialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Activity activity = dialog.getOwnerActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * theme is a style resource; Builder passes ResStyle.Dialog.
     */
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getOwnerActivity();
    }

    /**
     * Only message and type have setters. Title, button texts, listeners and the custom view keep
     * their null defaults, and width and height stay WRAP_CONTENT.
     */
    public static class Builder {
        public static final int TYPE_ALERT = 3;
        public static final int TYPE_MATERIAL_LOADING = 4;
        private Context context;
        private View customView;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private String title;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * 0 matches no named type, so build falls through to the default branch, which adds
         * customView.
         */
        private int type = 0;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public LoadingDialog build() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog is created before the layout so that the button click handlers can
            // capture it.
            final LoadingDialog dialog = new LoadingDialog(context, ResStyle.Dialog);
            View layout;
            // The layout is chosen by type: TYPE_ALERT inflates the alert layout with a title, a
            // message and two buttons, TYPE_MATERIAL_LOADING inflates the waiting layout, and any
            // other value uses customView.
            switch (type) {
                case TYPE_ALERT:
                    layout = inflater.inflate(LayoutResources.common_alert_dialog, null);
                    ((TextView) layout.findViewById(IdResources.title)).setText(title != null ? title : "");
                    ((TextView) layout.findViewById(IdResources.message)).setText(message != null ? message : "");
                    Button positive = layout.findViewById(IdResources.positive);
                    positive.setText(positiveText);
                    positive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before the listener runs, so the listener
                            // sees it already closing.
                            dialog.dismiss();
                            if (positiveListener != null) {
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        }
                    });

                    Button negative = layout.findViewById(IdResources.negative);
                    negative.setText(negativeText);
                    negative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (negativeListener != null) {
                                negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        }
                    });
                    dialog.addContentView(layout, new ViewGroup.LayoutParams(width, height));
                    break;
                case TYPE_MATERIAL_LOADING:
                    layout = inflater.inflate(LayoutResources.common_wait_dialog, null);
                    // An empty or null message leaves whatever text the layout defines.
                    if (!TextUtils.isEmpty(message)) {
                        TextView msg = layout.findViewById(IdResources.load_txt);
                        msg.setText(message);
                    }
                    dialog.addContentView(layout, new ViewGroup.LayoutParams(width, height));
                    break;
                default:
                    dialog.addContentView(customView, new ViewGroup.LayoutParams(width, height));
            }
            return dialog;
        }
    }
}
