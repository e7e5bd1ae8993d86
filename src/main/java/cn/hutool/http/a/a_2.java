package cn.hutool.http.a;

import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * {@link CookieManager}管理器
 *
 */
public class a_2 {

	/**
	 * Default keeps cookies per thread (b_2) and accepts every cookie.
	 */
	private static CookieManager a = new CookieManager(new b_2(), CookiePolicy.ACCEPT_ALL);

	/**
	 * 设置Cookie管理器
	 *
	 * @param cookieManager {@link CookieManager}
	 */
	public static void a(CookieManager cookieManager) {
		// Replaces the manager for every caller; the value is stored as given.
		a_2.a = cookieManager;
	}

	/**
	 * 获取Cookie管理器，默认使用{@link b_2}
	 *
	 * @return {@link CookieManager}
	 */
	public static CookieManager a() {
		return a;
	}
}
