/*
 * Holds the activity, bundle and position-keyed view groups that ModuleLoader hands to a module
 * before loading it; each setter only stores the given reference.
 */
package com.landatro.mobilemrb.qcloud.module.bean;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;

public class ModuleParams {
	private Activity activity;
	private Bundle bundle;
	private SparseArrayCompat<ViewGroup> views = new SparseArrayCompat<>();

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public void setViews(SparseArrayCompat<ViewGroup> views) {
		this.views = views;
	}
}
