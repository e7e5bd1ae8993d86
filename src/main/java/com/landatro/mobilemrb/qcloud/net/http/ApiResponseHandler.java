/*
 * Parses each response body into a BaseEntry with fastjson and acts on its errCode. Code 0 either
 * replays the stored request with a refreshed token or goes to onEntry. Code 58 forces a logout,
 * and any other code toasts the server's message. HttpHelper fills in the url and request type,
 * plus the params or the entity and MIME type depending on the method; these fields let the
 * handler replay the same request. A failure logs the status code and toasts a generic
 * server-error text. Subclasses override onEntry, handleSuccess or handleFailure to receive
 * results.
 */
package com.landatro.mobilemrb.qcloud.net.http;

import com.landatro.mobilemrb.rcloud.http.BaseEntry;
import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.landatro.mociremrb.bean.TokenVo;
import com.landatro.mociremrb.BusinessApplication;
import com.landatro.mociremrb.common.AppUtils;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;
import com.zhuxing.baseframe.utils.StringUtils;
import com.zhuxing.baseframe.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

/**
 * API接口的通用处理器.
 * 
 * 这里统一处理了接口返回内容.<br/>
 * 返回的json格式：
 * <p/>
 * <pre>
 * <code>
 * {
 *  "errCode":0,
 *  "errMsg":"",
 *  "data":"data"
 * }
 * </code>
 * </pre>
 * 
 */
public class ApiResponseHandler extends BaseJsonHttpResponseHandler {
	
	private String url;
	
	private RequestParams requestParams;
	
	private HttpEntity httpClient;
	
	private String mimeType;
	
	private Context context;
	
	/**
	 * Holds GET, POST1 or POST2 as set by HttpHelper, and chooses which HttpHelper call replays
	 * the request after a token refresh.
	 */
	private String requestType;
	
	private int retryCount = 0;
	
	/**
	 * While true, the next errCode 0 response is read as a token reply and not as the request's
	 * result. It is cleared before the replay, so the replayed response goes to onEntry.
	 */
	private boolean tokenRefreshed = false;
	
	private String extraInfo = "";
	
	@SuppressWarnings("deprecation")
	public ApiResponseHandler(String encoding) {
		super(encoding);
	}
	
	/**
	 * Reached only for errCode 0 when no token refresh is pending. The body is empty, so
	 * subclasses decide what to do with the entry.
	 */
	public void onEntry(
			BaseEntry entry
			) {}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString, Object entry) {
		BaseEntry baseEntry = (BaseEntry) entry;
		handleSuccess(statusCode, headers, responseString, baseEntry);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			String responseString, Object entry) {
		BaseEntry baseEntry = (BaseEntry) entry;
		handleFailure(statusCode, headers, throwable, responseString, baseEntry);
	}
	
	public void handleSuccess(int statusCode, Header[] headers,
			String responseString, BaseEntry entry) {
		Logger.b("onSuccess:"
				+ "<errCode>" + entry.getErrCode() + "<errMsg>" + entry.getErrMsg() +"<data>" + entry.getData());
		if(entry.getErrCode() != 0) {
			Logger.b(entry.getErrCode() + " 接口请求错误: " + url);
		}
		switch(entry.getErrCode()){
		case 0:
			if (tokenRefreshed) {
				tokenRefreshed = false;
				// The data string is parsed as a TokenVo. Its token is saved and put into the
				// stored url before the same request is sent again with this handler.
				TokenVo tokenVo = JSON.parseObject(entry.getData(), TokenVo.class);
				saveToken(tokenVo.getToken());
				String newUrl = replaceToken(url, tokenVo.getToken());
				Logger.b("===重新获取token令牌后的：" + "newUrl: ===" + newUrl);
				// A request type that is unset or not one of the three values replays nothing.
				if ("GET".equals(requestType)) {
					HttpHelper.get(newUrl, this);
				}else if("POST1".equals(requestType)) {
					HttpHelper.post(newUrl, requestParams, this);
				}else if("POST2".equals(requestType)) {
					HttpHelper.postWithMime(context, newUrl, httpClient, mimeType, this);
				}
			}else {
				onEntry(entry);
			}
			break;
		case 58:
			// The stored context is cast to Activity; of HttpHelper's methods, only postWithMime
			// sets it.
			AppUtils.forceLogout((Activity) getContext(), BusinessApplication.getCurrentUser(),null, entry.getErrMsg());
			break;
		default:
			String strMsg = entry.getErrMsg();
			// An empty or missing message shows no toast.
			if (! StringUtils.isEmpty(strMsg))
				ToastUtils.show(strMsg);
			break;
		}
	}
	
	public void handleFailure(int statusCode, Header[] headers, Throwable throwable,
			String responseString, BaseEntry entry) {
		Logger.a("=========================" + "statusCode:" + statusCode);
		// An exception thrown while showing the toast is logged, not rethrown.
		try {
			ToastUtils.show("服务器异常");
		} catch (RuntimeException e) {
			Logger.a(e.getMessage());
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected Object parseResponse(String responseBody,
			boolean isFailure) throws Throwable {
		return parseEntry(responseBody, isFailure);
	}
	
	protected BaseEntry parseEntry(String responseBody, boolean isFailure) throws Throwable {
		return JSON.parseObject(responseBody, BaseEntry.class);
	}
	
	private void saveToken(String token) {
		TokenStore.setToken(token);
	}
	
	/**
	 * Takes the text after "token=" up to the next "&" or the end of the url, and replaces it with
	 * the new token. Example: "a?token=abc&x=1" with "xyz" gives start 8 and end 11, so old token
	 * "abc" and result "a?token=xyz&x=1".
	 */
	private String replaceToken(String url, String token) {
		String tokenKey = "token=";
		int startIndex = url.indexOf(tokenKey) + tokenKey.length();
		int endIndex = url.indexOf("&", startIndex);
		if (endIndex == -1) endIndex = url.length();
		String oldToken = url.substring(startIndex, endIndex);
		String newUrl = url.replace(oldToken, token);
		return newUrl;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRequestParams(RequestParams requestParams) {
		this.requestParams = requestParams;
	}

	public void setHttpClient(HttpEntity httpClient) {
		this.httpClient = httpClient;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
	
}
