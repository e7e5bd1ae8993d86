/*
 * Static helpers that check connectivity and URL form, strip a ##version## marker from the URL,
 * and send the request through a loopj AsyncHttpClient carrying an api-version header. sendPost
 * and sendGet return silently when there is no network or the URL does not begin with "http". In
 * that case the handler receives no callback at all, so callers never see onFailure.
 */
package com.landatro.mobilemrb.rcloud.http;

import android.content.Context;
import android.text.TextUtils;

import com.landatro.mobilemrb.rcloud.AppResources;
import com.landatro.mobilemrb.rcloud.event.NetworkUtils2;
import com.landatro.mociremrb.net.client.HttpClientHolder;
import com.loopj.android.http.AsyncHttpClient;
import com.orhanobut.logger.Logger;
import com.zhuxing.baseframe.BaseApplication;
import com.zhuxing.baseframe.utils.ToastUtils;

import cz.msebera.android.httpclient.HttpEntity;

/**
 * 网络请求帮助类
 */
public class RequestHelper {

	/**
	 * 发送post请求
	 */
	public static void sendPost(Context context, String versionedUrl, HttpEntity entity, String contentType, ApiResponseHandler responseHandler) {
		if (!isNetworkAvailable()) {
			return;
		}
		// 检测Url是否正确
		if (!(versionedUrl.startsWith("http") || versionedUrl.startsWith("https"))) {
			return;
		}

		// These fields are recorded on the handler before sending, so its callbacks can read the
		// request details.
		responseHandler.setMethod("POST2");
		responseHandler.setContext(context);
		responseHandler.setUrl(versionedUrl);
		responseHandler.setEntity(entity);
		responseHandler.setContentType(contentType);

		String[] zVersion =  splitVersion(versionedUrl);

		AsyncHttpClient client = createClient(zVersion[1]);

		// The request goes to the URL with the version marker removed.
		client.a(context, zVersion[0], entity, contentType, responseHandler);
	}

	/**
	 * 发送get请求
	 */
	public static void sendGet(String versionedUrl, ApiResponseHandler responseHandler) {
		if (!isNetworkAvailable()) {
			return;
		}
		// 检测Url是否正确
		if (!versionedUrl.startsWith("http") && !versionedUrl.startsWith("https")) {
			return;
		}
		String[] zVersion =  splitVersion(versionedUrl);
		responseHandler.setUrl(versionedUrl);
		Logger.b("===request-url: " + zVersion[0] + " versionCode: " + zVersion[1]);

		responseHandler.setMethod("GET");

		AsyncHttpClient client = createClient(zVersion[1]);

		client.a(zVersion[0], responseHandler);

	}

	/**
	 * 判断网络是否有效
	 **/
	public static boolean isNetworkAvailable() {
		// An empty network type counts as offline: a toast is shown and false is returned.
		if (TextUtils.isEmpty(
				NetworkUtils2.getNetworkType( BaseApplication.appContext))) {
			ToastUtils.show(AppResources.string.tip_no_internet);
			return false;
		}
		return true;
	}

	/**
	 * 拆分版本信息
	 * @param url
	 * @return 第一个元素为非版本号信息，第二个元素为版本号
	 */
	public static String[] splitVersion(String url) {
		// Without a marker the result is {url, ""}, so the api-version header is sent empty.
		String[] zVersion =  {"", ""};
		int index = url.indexOf("##");
		if (index == -1) {
			zVersion[0] = url;
			return zVersion;
		}

		int indexEnd = url.indexOf("##", index + 2);

		String zRemove = url.substring(index, indexEnd + 2);
		String zUrl = url.replace(zRemove, "");

		String versionCode = zRemove.replaceAll("##", "");
		if (!TextUtils.isEmpty(versionCode)) {
			Logger.b("================versionCode: " + versionCode);
		}
		zVersion[0] = zUrl;
		zVersion[1] = versionCode;
		return zVersion;
	}

	public static AsyncHttpClient createClient(String versionCode) {
        AsyncHttpClient client = new  AsyncHttpClient();
        client.a( 300 * 1000);
        client.b( 5 * 1000);
        // The version from splitVersion is attached as the api-version header on every request
        // from this client.
        client.a("api-version", versionCode);
        HttpClientHolder.getInstance().isEnabled();
        return client;
	}

}
