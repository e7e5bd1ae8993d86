/*
 * Keeps a separate CookieStore for each thread: the ThreadLocal lazily gives each thread the store
 * of a new CookieManager, and every CookieStore method fetches the calling thread's store through
 * a() and delegates to it. Cookies added on one thread are therefore not returned by get or
 * getCookies on another thread.
 */
package cn.hutool.http.a;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * CookieStore的ThreadLocal实现
 *
 */
public class b_2 implements CookieStore {

	private static final ThreadLocal<CookieStore> a = new ThreadLocal<CookieStore>() {
		@Override
		protected CookieStore initialValue() {
			return a();
		}

		protected synchronized CookieStore a() {
			return new CookieManager().getCookieStore();
		}
	};

	/**
	 * 获得当前线程的CookieStore
	 *
	 * @return CookieStore
	 */
	public CookieStore a() {
		return a.get();
	}

	@Override
	public void add(URI uri, HttpCookie cookie) {
		a().add(uri, cookie);
	}

	@Override
	public List<HttpCookie> get(URI uri) {
		return a().get(uri);
	}

	@Override
	public List<HttpCookie> getCookies() {
		return a().getCookies();
	}

	@Override
	public List<URI> getURIs() {
		return a().getURIs();
	}

	@Override
	public boolean remove(URI uri, HttpCookie cookie) {
		return a().remove(uri, cookie);
	}

	@Override
	public boolean removeAll() {
		return a().removeAll();
	}

}
