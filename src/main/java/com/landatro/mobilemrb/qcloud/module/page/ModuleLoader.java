/*
 * Creates each named module from a map of module names to view ids. Each module gets the activity,
 * the bundle and the view groups found for its ids, and is then stored in the inherited modules
 * map under its name. All map keys are set as module names before any module is created.
 */
package com.landatro.mobilemrb.qcloud.module.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;

import com.landatro.mobilemrb.qcloud.module.factory.ModuleFactory;
import com.landatro.mobilemrb.qcloud.module.abs.ModuleView;
import com.landatro.mobilemrb.qcloud.module.bean.ModuleParams;

import java.util.ArrayList;
import java.util.HashMap;

public class ModuleLoader extends ModuleBase {

	public void loadModules(Bundle bundle, Activity activity, HashMap<String, ArrayList<Integer>> contains) {
		// A null activity or map loads nothing and leaves the module names as they were.
		if (null == activity || null == contains) {
			return;
		}
		ArrayList<String> moduleNames = new ArrayList<>(contains.keySet());
		setModuleNames(moduleNames);
		for (String moduleName : contains.keySet()) {
			ModuleView moduleView = ModuleFactory.create(moduleName);
			// A name the factory cannot create is skipped, but it still appears in the names set
			// above.
			if (null != moduleView) {
				ModuleParams moduleParams = new ModuleParams();
				moduleParams.setActivity(activity);
				moduleParams.setBundle(bundle);
				SparseArrayCompat<ViewGroup> subViews = new SparseArrayCompat<>();
				ArrayList<Integer> ids = contains.get(moduleName);
				if (null != ids && ids.size() > 0) {
					for (int i = 0; i < ids.size(); i++) {
						// Views are keyed by their position in the id list, not by the id. For ids
						// [R1, R2], key 0 holds the view for R1 and key 1 the view for R2.
						subViews.put(i, (ViewGroup) activity.findViewById(ids.get(i)));
					}
				}
				moduleParams.setViews(subViews);
				moduleView.load(moduleParams);
				modules.put(moduleName, moduleView);
			}
		}
	}
}
