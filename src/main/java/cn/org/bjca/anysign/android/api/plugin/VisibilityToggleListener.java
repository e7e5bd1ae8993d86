/*
 * Click listener that flips a LinearLayout between visible and invisible, such as the review
 * screen's bottom bar.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.view.View;
import android.widget.LinearLayout;

final class VisibilityToggleListener implements View.OnClickListener{

	private LinearLayout target;
	VisibilityToggleListener(CameraActivity activity, LinearLayout target) {
		this.target = target;
	}
	
	@Override
	public final void onClick(View arg0) {
		int currentVis = target.getVisibility();
		// Any state other than INVISIBLE, including GONE, becomes INVISIBLE.
		target.setVisibility(currentVis == View.INVISIBLE? View.VISIBLE : View.INVISIBLE);
		
	}

}
