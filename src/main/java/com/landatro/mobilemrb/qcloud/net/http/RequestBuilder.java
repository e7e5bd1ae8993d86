/*
 * Fluent builder that collects a method, base url, path, query names and values, and an optional
 * JSON body. It then sends the request through HttpHelper with an ApiResponseHandler subclass that
 * forwards results to a ResultCallback. The setters may be called in any order, but execute must
 * come last, because it reads the fields at that moment. Any method other than "GET", null
 * included, is sent as a JSON POST.
 */
package com.landatro.mobilemrb.qcloud.net.http;

import com.landatro.mobilemrb.rcloud.http.BaseEntry;
import android.content.Context;

import com.landatro.mociremrb.net.UrlBuilder;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.HashMap;

public class RequestBuilder<T> {
	
	private String method;
	private String baseUrl;
	private String path;
	private String[] pathParams;
	private String[] paramNames;
	private String[] paramValues;
	private StringEntity body;
	private Context context;

	private HashMap<String, Object> headers;
	
	/**
	 * 回调函数. 
	 */
	private ResultCallback<Object> callback;

	/**
	 * Private, so instances come only from create().
	 */
	private RequestBuilder() {}
	
	public static RequestBuilder create() {
		return new RequestBuilder();
	}
	
	public RequestBuilder withContext(Context context) {
		this.context = context;
		return this;
	}
	
	public RequestBuilder withBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
		return this;
	}
	
	public RequestBuilder withPath(String path) {
		this.path = path;
		return this;
	}
	
	public RequestBuilder withPathParams(String[] pathParams) {
		this.pathParams = pathParams;
		return this;
	}
	
	public RequestBuilder withParamNames(String[] paramNames) {
		this.paramNames = paramNames;
		return this;
	}
	
	public RequestBuilder withParamValues(String[] paramValues) {
		this.paramValues = paramValues;
		return this;
	}
	
	public RequestBuilder withMethod(String method) {
		this.method = method;
		return this;
	}
	
	public RequestBuilder withHeaders(HashMap<String, Object> headers) {
		this.headers = headers;
		return this;
	}
	
	public RequestBuilder withBody(StringEntity body) {
		this.body = body;
		return this;
	}
	
	/**
	 * The callback is stored first because the handlers below read it when the response arrives.
	 */
	public void execute(ResultCallback<Object> callback) {
		this.callback = callback;
		if ("GET".equals(method)) {
			getRequest();
		}else{
			postRequest();
		}
	}
	
	/**
	 * 使用POST方法调用接口.
	 */
	private void postRequest() {
		// Query names and values go to UrlBuilder as parallel arrays, matched by index.
		String url = UrlBuilder.appendParamsToBase(baseUrl, path, paramNames, paramValues);
		// A missing body is replaced by an empty UTF-8 entity, so a POST always carries an entity.
		if (null == body){
			body = new StringEntity("", "utf-8");
		}
		HttpHelper.postWithMime(context, url, body, ContentType.APPLICATION_JSON.getMimeType(),
				new ApiResponseHandler("utf-8") {
			// onFinish runs after the base handler's b.
			@Override
			public void b() {
				super.b();
				callback.onFinish();
			}
			
			@Override
			public void onEntry(
					BaseEntry entry
					) {
				callback.onEntry(entry);
			}
			
			// The base handler's log and toast run first, then the callback's onError.
			@Override
			public void handleFailure(int statusCode, Header[] headers,
					Throwable throwable, String responseString, BaseEntry entry) {
				super.handleFailure(statusCode, headers, throwable, responseString, entry);
				callback.onError();
			}
		});
	}

	/**
	 * Get方式请求
	 */
	private void getRequest() {
		String url = UrlBuilder.appendParamsToBase(baseUrl, path, paramNames, paramValues);
		HttpHelper.get(url, new ApiResponseHandler("utf-8") {
			@Override
			public void b() {
				super.b();
				callback.onFinish();
			}
			
			// Only the GET path forwards onSuccess; POST callers receive data only through
			// onEntry. onSuccess fires after the base dispatch for every parsed response, whatever
			// its errCode.
			@Override
			public void handleSuccess(int statusCode, Header[] headers,
					String responseString, BaseEntry entry) {
				super.handleSuccess(statusCode, headers, responseString, entry);
				callback.onSuccess(statusCode, headers, responseString, entry);
			}
			
			@Override
			public void onEntry(
					BaseEntry entry
					) {
				callback.onEntry(entry);
			}
			
			@Override
			public void handleFailure(int statusCode, Header[] headers,
					Throwable throwable, String responseString, BaseEntry entry) {
				super.handleFailure(statusCode, headers, throwable, responseString, entry);
				callback.onError();
			}
		});
	}
}
