package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/**
 * Stand-in for material-dialogs 0.9 (the served AAR is built on the support library): a dialog
 * with a title, a message and up to three buttons, shown as an AndroidX AlertDialog. The Builder
 * carries the names the code calls, the obfuscated ones included; {@link a_2} and {@link h} are
 * the names some callers use for the Builder and the button callback.
 */
public class MaterialDialog extends AlertDialog {

    protected MaterialDialog(Context context) {
        super(context);
    }

    /** Hears of a button press; the dialog then closes. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /** The button callback under the name some callers use; its method is {@code a}. */
    public interface h extends SingleButtonCallback {
        void a(MaterialDialog dialog, DialogAction which);

        @Override
        default void onClick(MaterialDialog dialog, DialogAction which) {
            a(dialog, which);
        }
    }

    /** The Builder under the name some callers use. */
    public static class a_2 extends Builder {
        public a_2(Context context) {
            super(context);
        }
    }

    /** Collects the dialog's texts, colours, callbacks and cancelability. */
    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence neutralText;
        private CharSequence negativeText;
        private int positiveColorRes;
        private int negativeColorRes;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNeutral;
        private SingleButtonCallback onNegative;
        private boolean cancelable = true;
        private int selectedIndex = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder positiveColorRes(@ColorRes int color) {
            positiveColorRes = color;
            return this;
        }

        public Builder negativeColorRes(@ColorRes int color) {
            negativeColorRes = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        /** The same as {@link #title(CharSequence)}. */
        public Builder a(CharSequence title) {
            return title(title);
        }

        /** The same as {@link #content(CharSequence)}. */
        public Builder b(CharSequence content) {
            return content(content);
        }

        /** The same as {@link #positiveText(CharSequence)}. */
        public Builder c(CharSequence text) {
            return positiveText(text);
        }

        /** The neutral button's text. */
        public Builder d(CharSequence text) {
            neutralText = text;
            return this;
        }

        /** The same as {@link #negativeText(CharSequence)}. */
        public Builder e(CharSequence text) {
            return negativeText(text);
        }

        /** The same as {@link #positiveColorRes(int)}. */
        public Builder b(@ColorRes int color) {
            return positiveColorRes(color);
        }

        /** The same as {@link #negativeColorRes(int)}. */
        public Builder c(@ColorRes int color) {
            return negativeColorRes(color);
        }

        /** The index of the item the dialog is about; this dialog shows no list, so it is only kept. */
        public Builder a(int index) {
            selectedIndex = index;
            return this;
        }

        /** The same as {@link #onPositive(SingleButtonCallback)}. */
        public Builder a(SingleButtonCallback callback) {
            return onPositive(callback);
        }

        /** The negative button's callback. */
        public Builder b(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        /** The neutral button's callback. */
        public Builder c(SingleButtonCallback callback) {
            onNeutral = callback;
            return this;
        }

        /** Whether back and outside taps close the dialog. */
        public Builder a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MaterialDialog build() {
            final MaterialDialog dialog = new MaterialDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (content != null) {
                dialog.setMessage(content);
            }
            addButton(dialog, BUTTON_POSITIVE, positiveText, onPositive, DialogAction.POSITIVE);
            addButton(dialog, BUTTON_NEUTRAL, neutralText, onNeutral, DialogAction.NEUTRAL);
            addButton(dialog, BUTTON_NEGATIVE, negativeText, onNegative, DialogAction.NEGATIVE);
            dialog.setCancelable(cancelable);
            dialog.setOnShowListener(d -> {
                tint(dialog.getButton(BUTTON_POSITIVE), positiveColorRes);
                tint(dialog.getButton(BUTTON_NEGATIVE), negativeColorRes);
            });
            return dialog;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }

        /** The same as {@link #show()}. */
        public MaterialDialog c() {
            return show();
        }

        private static void addButton(MaterialDialog dialog, int which, CharSequence text,
                                      SingleButtonCallback callback, DialogAction action) {
            if (text == null) {
                return;
            }
            dialog.setButton(which, text, (DialogInterface d, int w) -> {
                if (callback != null) {
                    callback.onClick(dialog, action);
                }
            });
        }

        private void tint(Button button, int colorRes) {
            if (button != null && colorRes != 0) {
                button.setTextColor(ContextCompat.getColor(context, colorRes));
            }
        }
    }
}
