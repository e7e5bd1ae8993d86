/*
 * Holds a ManifestChecker built from the given Context and does nothing else.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.content.Context;

public class PluginHelper {
	
	private ManifestChecker contextHelper;
	
	public PluginHelper(Context context) {
		contextHelper = new ManifestChecker(context);
	}

}
