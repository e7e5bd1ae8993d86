/*
 * Decides whether a server version string is newer than the local one by comparing their
 * dot-separated numeric parts, and matches a version string against a fixed pattern; getInstance
 * creates one shared instance on first call and returns it afterwards.
 */
package com.cyriro.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 新版本检测工具
 */
public final class VersionChecker {

	private static VersionChecker instance;

	public static VersionChecker getInstance() {
		if (instance == null)
			instance = new VersionChecker();
		return instance;
	}
	/**
	 * 判断是否有新版本
	 * 
	 * @param oldVersion
	 *            本地版本
	 * @param newVersion
	 *            服务器版本
	 */
	public boolean isNewerVersion(Context context, String oldVersion, String newVersion) {

		// An empty or null server version is never newer; the local version is not checked here
		// and must be non-null for split.
		if (TextUtils.isEmpty(newVersion)) {
			return false;
		}

		String[] oldVs = oldVersion.split("\\.");
		String[] newVs = newVersion.split("\\.");


		// Parts compare left to right as integers, a missing part counting as 0: old 1.2 against
		// new 1.2.1 reaches i=2 with 1 > 0 and returns true, while 1.10 against 1.9 stops at 9 <
		// 10 and returns false; a non-numeric part makes parseInt throw NumberFormatException.
		for (int i = 0; i < Math.max(oldVs.length, newVs.length); i++) {
			int newV = i < newVs.length ? Integer.parseInt(newVs[i]) : 0;
			int oldV = i < oldVs.length ? Integer.parseInt(oldVs[i]) : 0;
			if (newV > oldV) {
				return true;
			}
			if (newV < oldV) {
				return false;
			}
		}
		// Every part equal, as with 2.0 against 2, means not newer.
		return false;
	}



	public boolean isValidVersion(String version){
		String regex = "^4.\\d.\\d$";
		return version.matches(regex);
	}

}
