/*
 * Sends GET, form POST and entity POST requests through a newly built client. Before sending, it
 * checks that a network type is reported and that the url starts with http. A version code may sit
 * in the url between ## markers: splitVersion removes it, the stripped url is sent, and the code
 * goes to createClient. Each method also records the full url and the request details on the
 * ApiResponseHandler, so that handler can replay the call after a token refresh.
 */
package com.landatro.mobilemrb.qcloud.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.landatro.mobilemrb.rcloud.event.NetworkUtils2;
import com.landatro.mociremrb.net.client.HttpClientHolder;
import com.common.base.res.R;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.ToastUtils;

import cz.msebera.android.httpclient.HttpEntity;

/**
 * Http请求的帮助类. 
 */
public class HttpHelper {
	/**
	 * GET请求.
	 * 
	 * @param url 接口地址，可带参数
	 */
	public static void get(String url, ApiResponseHandler responseHandler) {
		/* 网络不可用 */
		if (!checkNetwork()) return;
		// A url that does not start with http is dropped with no request and no handler callback.
		if (url.startsWith("http") || url.startsWith("https")) {
			String[] urls = splitVersion(url);
			// The url is stored with its ## markers, so a replay by the handler goes through
			// splitVersion again.
			responseHandler.setUrl(url);
			Logger.b("===request-url: " + urls[0] + " versionCode: " + urls[1]);
			responseHandler.setRequestType("GET");
			createClient(urls[1]).a(urls[0], responseHandler);
		}
	}

	/**
	 * 使用POST方法调用接口.
	 * 
	 * @param url 接口地址，可带参数
	 */
	public static void post(String url, RequestParams params, ApiResponseHandler responseHandler) {
		Logger.b("===request-url: " + url);
		/* 网络不可用 */
		if (!checkNetwork()) return;
		if (url.startsWith("http") || url.startsWith("https")) {
			String[] urls = splitVersion(url);
			responseHandler.setRequestType("POST1");
			responseHandler.setUrl(url);
			responseHandler.setRequestParams(params);
			createClient(urls[1]).a(urls[0], params, responseHandler);
		}
	}
	
	/**
	 * 使用POST方法调用接口, 使用MIME指明内容格式.
	 * 
	 * @param url 接口地址，可带参数
	 */
	public static void postWithMime(Context context, String url, HttpEntity httpClient, String mimeType,
			ApiResponseHandler responseHandler) {
		/* 网络不可用 */
		if (!checkNetwork()) return;
		if (url.startsWith("http") || url.startsWith("https")) {
			responseHandler.setRequestType("POST2");
			responseHandler.setContext(context);
			responseHandler.setUrl(url);
			responseHandler.setHttpClient(httpClient);
			responseHandler.setMimeType(mimeType);
			String[] urls = splitVersion(url);
			createClient(urls[1]).a(context, urls[0], httpClient, mimeType, responseHandler);
		}
	}
	
	/**
	 * 检查网络是否可以连接.
	 * 
	 * 如果没有连接到互联网，弹出提示toast
	 */
	public static boolean checkNetwork() {
		// An empty network type counts as offline: a toast is shown, and the caller returns
		// without sending.
		if (TextUtils.isEmpty(NetworkUtils2.getNetworkType(BaseApplication.appContext))) {
            ToastUtils.show(R.string.tip_no_internet);
			return false;
		}
		return true;
	}
	
	/**
	 * 将URL中的版本代码分离.
	 */
	public static String[] splitVersion(String urls) {
		String[] temp = new String[]{"", ""};
		int startIndex = urls.indexOf("##");
		if (startIndex == -1) {
			temp[0] = urls;
			return temp;
		}
		int endIndex = urls.indexOf("##", startIndex + 2);
		String versionCode = urls.substring(startIndex, endIndex + 2);
		// replace removes every occurrence of the marked segment, not only the first.
		urls = urls.replace(versionCode, "");
		versionCode = versionCode.replaceAll("##", "");
		if (! TextUtils.isEmpty(versionCode)) {
			Logger.b("================versionCode: " + versionCode);
		}
		temp[0] = urls;
		temp[1] = versionCode;
		return temp;
	}
	
	public static com.loopj.android.http.a_2 createClient(String versionCode) {
		// A new client is built for every request, so nothing set on one client carries over to
		// the next call.
		com.loopj.android.http.a_2 client = new com.loopj.android.http.a_2();
		client.a(300000);
		client.b(5000);
		client.a("api-version", versionCode);
		HttpClientHolder.getInstance().isEnabled();
		return client;
	}
}
