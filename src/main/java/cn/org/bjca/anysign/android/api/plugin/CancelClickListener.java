/*
 * Cancel button handler: releases the torch through the activity, then closes it without setting a
 * result here.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	private CameraActivity activity;

	CancelClickListener(CameraActivity parent) {

		activity = parent;
	}

	@Override
	public void onClick(View arg0) {

		CameraActivity.releaseTorch(activity, false);
		activity.finish();
	}
}
