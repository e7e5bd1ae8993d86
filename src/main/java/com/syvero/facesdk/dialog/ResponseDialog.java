/*
 * Confirmation dialog built from the authentication_response_dialog layout. It has an optional
 * title, optional content, a confirm button and an optional cancel button. setup inflates the
 * layout, binds views, applies visibility and text rules, and then attaches click handlers. Each
 * button first dismisses the dialog through dismissSafely and then calls the matching
 * DialogClickListener method. The context must be an Activity, because dismissSafely casts it.
 */
package com.syvero.facesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.facesdk.R;

public class ResponseDialog extends Dialog {
    /**
     * Public and nullable; clicks check it for null before calling.
     */
    public DialogClickListener listener;
    private Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView sureButton;
    private TextView cancelButton;
    private View borderView;

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        contentView = (TextView) findViewById(R.id.tv_dialog_content);
        sureButton = (TextView) findViewById(R.id.tv_sure);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        borderView = findViewById(R.id.view_border);
    }

    public ResponseDialog(Context context, boolean hide_cancel, CharSequence title, CharSequence content, String sureText, DialogClickListener listener) {
        super(context, R.style.dialog_normal);
        // A color of -1 means no override. Opaque white is also -1 as an ARGB int, so white cannot
        // be requested through this argument.
        setup(context, hide_cancel, title, content, sureText, listener, -1);
    }

    private void setup(Context context, boolean hide_cancel, CharSequence title, CharSequence content, String sureText, DialogClickListener listener, int sureTextColor) {
        this.context = context;
        // The layout must be inflated before bindViews, because findViewById only finds views that
        // already exist.
        setContentView(R.layout.authentication_response_dialog);
        this.listener = listener;
        bindViews();
        if (hide_cancel) {
            // The separator is hidden together with the cancel button, so a lone confirm button
            // shows no stray border.
            borderView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            //只剩确定按钮时文字改为深色
            sureButton.setTextColor(Color.parseColor("#222222"));
        }
        // This runs after the dark color is set, so an explicit color takes precedence over it.
        if (sureTextColor != -1) {
            sureButton.setTextColor(sureTextColor);
        }
        // A null or empty text keeps the button label from the layout.
        if (!TextUtils.isEmpty(sureText)) {
            sureButton.setText(sureText);
        }
        // An empty title or content hides its view instead of showing a blank line.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }

        bindClickListeners();
    }

    private void bindClickListeners() {
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog does not stack it on this one.
                dismissSafely();
                if (listener != null) {
                    listener.onSure();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void dismissSafely() {
        // Dismissal is skipped while the host activity is finishing. Otherwise it is posted to the
        // UI thread, so this method can be called from any thread.
        if (!((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The isShowing check makes repeated calls harmless once the dialog is gone.
                    if (ResponseDialog.this.isShowing()) {
                        ResponseDialog.this.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface DialogClickListener {
        void onSure();

        void onCancel();
    }
}
