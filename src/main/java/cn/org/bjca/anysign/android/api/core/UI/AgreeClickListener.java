/*
 * Handles the consent dialog's agree button. It closes the dialog, then opens the permission
 * screen with the request type and sign data that the dialog carries.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.view.View;

import cn.org.bjca.anysign.android.api.core.activity.PermissionActivity;

class AgreeClickListener implements android.view.View.OnClickListener{
	final SignConsentDialog dialog;
	final Context context;
	AgreeClickListener(SignConsentDialog param1, Context context) { 
		dialog = param1;
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		PermissionActivity.start(this.context, this.dialog.requestType, this.dialog.signData);
	}
}
