/*
 * Closes the consent dialog and starts nothing else, so no permission request follows from this
 * button.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.view.View;

class DisagreeClickListener implements android.view.View.OnClickListener{
	final SignConsentDialog dialog;
	DisagreeClickListener(SignConsentDialog param) {
		dialog = param;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
