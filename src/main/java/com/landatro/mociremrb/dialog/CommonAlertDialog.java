/*
 * Builds a themed alert dialog from a layout, text and an optional custom view. A Builder collects
 * the message, view, button texts and listeners. Its create() inflates one of two layouts, shows
 * or hides the title, buttons, message and content areas to match what was set, and returns the
 * dialog unshown. The static create helper takes the builder path with only a message and a view.
 */
package com.landatro.mociremrb.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatro.mociremrb.resources.AppResources;

public class CommonAlertDialog extends Dialog {
	/**
	 * The theme is passed straight to Dialog; create() supplies AppResources.Style.Dialog.
	 */
	public CommonAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Dialog创建者
	 */
	public static class Builder {
		private Context context;
		private String title;
		//Dialog的内容
		private String message;
		//自定义Dialog的内容View
		private View customView;
		//确定和取消按钮的文本
		private String positiveText;
		private String negativeText;
		//确定和取消按钮的事件
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		//Dialog的类型
		private int type=0;

		/**
		 * @param context Dialog使用的context
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the dialog content message.
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set a custom content view for the Dialog.
		 */
		public Builder setCustomView(View v) {
			this.customView = v;
			return this;
		}

		/**
		 * Create the custom Dialog.
		 */
		@SuppressLint("InflateParams")
		public CommonAlertDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CommonAlertDialog dialog = new CommonAlertDialog(context,
					AppResources.Style.Dialog);
			View layout =null;
			// Layout choice: a null message gives dialog_common_alert, and so does a message with
			// type 3; a message with any other type gives dialog_common_warning. Example: type 0
			// with message "Done" picks the warning layout.
			if(message==null){
				layout  = inflater.inflate(AppResources.Layout.dialog_common_alert, null);
			}else {
				if(type==3){
					layout  = inflater.inflate(AppResources.Layout.dialog_common_alert, null);
				}else{
					layout  = inflater.inflate(AppResources.Layout.dialog_common_warning, null);
				}
			}
			// The width fills the window and the height wraps the content.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (title != null) {
				((TextView) layout.findViewById(AppResources.Id.title)).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(AppResources.Id.title)).setText(title);
			} else {
				// if no title, we remove it.
				((TextView) layout.findViewById(AppResources.Id.title)).setVisibility(View.GONE);
			}
			boolean isPositiveNull=false;
			boolean isNegativeNull=false;
			// Setting a button's text switches that button on. Its click always dismisses the
			// dialog first and then calls the listener if one is set, so text without a listener
			// just closes the dialog.
			if (positiveText != null) {
				((Button) layout.findViewById(AppResources.Id.positive))
						.setText(positiveText);
				((Button) layout.findViewById(AppResources.Id.positive))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();
								if (positiveListener != null) {
									positiveListener
											.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
								}
							}
						});
			} else {

				isPositiveNull=true;
				layout.findViewById(AppResources.Id.positive).setVisibility(View.GONE);
			}
			if (negativeText != null) {
				((Button) layout.findViewById(AppResources.Id.negative))
						.setText(negativeText);
				((Button) layout.findViewById(AppResources.Id.negative))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();
								if (negativeListener != null) {
									negativeListener
											.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
								}
							}
						});
			} else {
				isNegativeNull=true;
				layout.findViewById(AppResources.Id.negative).setVisibility(View.GONE);
			}

			// With both buttons hidden, the whole button bar and delivertwo are hidden. The null
			// check lets a layout lack delivertwo here, but the else branch calls it unchecked, so
			// any layout shown with a button must contain that view.
			if(isPositiveNull&&isNegativeNull){
				layout.findViewById(AppResources.Id.btn_layout).setVisibility(View.GONE);
				if(layout.findViewById(AppResources.Id.delivertwo)!=null){
					layout.findViewById(AppResources.Id.delivertwo).setVisibility(View.GONE);
				}
			}else{
				layout.findViewById(AppResources.Id.btn_layout).setVisibility(View.VISIBLE);
				layout.findViewById(AppResources.Id.delivertwo).setVisibility(View.VISIBLE);
			}
			// set the content message
			if (!TextUtils.isEmpty(message)) {
				((TextView) layout.findViewById(AppResources.Id.message)).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(AppResources.Id.message)).setText(message);
			}

			// add the customView to the dialog
			if (customView != null) {
				((LinearLayout) layout.findViewById(AppResources.Id.content))
						.setVisibility(View.VISIBLE);
				((LinearLayout) layout.findViewById(AppResources.Id.content))
						.addView(customView);
			}
			// The dialog is returned unshown, so the caller must call show(). The message view and
			// content area are only ever made visible, never hidden, so an empty message or a null
			// view leaves them as the layout defines.
			return dialog;
		}
	}

	/**
	 * Sets no title and no button text, so the result has no title and no button bar. Example:
	 * create(ctx, "Done", null) gives the warning layout with only the message shown.
	 */
	public static CommonAlertDialog create(Context context, String message,
                                           View view) {
		Builder builder = new Builder(context);
		builder.setMessage(message).setCustomView(view);
		return builder.create();
	}
}
