/*
 * Builds one request through chained setters and dispatches it with execute, which stores the
 * callback and picks one of three paths. An apiCode of "10126" goes through OkGo and RxJava. A
 * method of "GET" goes to RequestHelper.sendGet, and everything else is posted as JSON through
 * RequestHelper.sendPost. Each path reports back to the same DataCallback through onStart,
 * onSuccess and onFailure. All setters must be called before execute, because the handlers read
 * the fields at dispatch and when replies arrive.
 */
package com.landatro.mobilemrb.rcloud.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilemrb.rcloud.callback.DataCallback;
import com.landatro.mobilemrb.rcloud.event.Constants;
import com.landatro.mociremrb.common.rx.BaseObserver;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestParams2;
import com.landatro.mociremrb.net.UrlBuilder;
import com.landatro.mociremrb.net.converter.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.lzy.okgo.OkGo;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 统一请求
 * 
 */

public class RequestBuilder<T> {

	private String url;
	/**
	 * Used only by the Rx path: element 0 is the endpoint key for ApiEndpoints.getUrl and element
	 * 1 is the api-version header.
	 */
	private String[] versionedUrl;

	private HashMap<String, Object> params;
	/**
	 * paramNames and paramValues are paired by index, so paramValues must be at least as long as
	 * paramNames.
	 */
	private String[] paramNames;
	private String[] paramValues;

	private DataCallback<Object> callback;

	private String apiCode;
	private Context context;
	private StringEntity entity;
	private String method;

	/**
	 * Instances come only from create.
	 */
	private RequestBuilder() {

	}

	/**
	 * Returns RequestBuilder<Object>, so the Rx model's type parameter is Object.
	 */
	public static RequestBuilder create(){
		return new RequestBuilder<Object>();
	}

	public RequestBuilder setContext(Context context) {
		this.context = context;
		return this;
	}

	public RequestBuilder setApiCode(String apiCode) {
		this.apiCode = apiCode;
		return this;
	}

	public RequestBuilder setUrl(String url) {
		this.url = url;
		return this;
	}

	public RequestBuilder setVersionedUrl(String[] versionedUrl) {
		this.versionedUrl = versionedUrl;
		return this;
	}

	public RequestBuilder setParamNames(String[] paramNames) {
		this.paramNames = paramNames;
		return this;
	}

	public RequestBuilder setParamValues(String[] paramValues) {
		this.paramValues = paramValues;
		return this;
	}

	public RequestBuilder setMethod(String method) {
		this.method = method;
		return this;
	}

	public RequestBuilder setParams(HashMap<String, Object> params) {
		this.params = params;
		return this;
	}

	public RequestBuilder setEntity(StringEntity entity) {
		this.entity = entity;
		return this;
	}

	public void execute(DataCallback<Object> callback) {
		this.callback = callback;
		// apiCode is checked before method, so "10126" takes the Rx path whatever method was set.
		if ("10126".equals(apiCode)) {
			postRx();
		} else if ("GET".equals(method)) {
			getRequest();
		} else {
			postJson();
		}

	}

	/**
	 * json格式post请求
	 */
	private void postJson() {
		// A null entity becomes an empty string body, so sendPost always gets an entity.
		if (entity == null)
			entity = new StringEntity("", Constants.charset);
		// The built URL may carry a ##version## marker, which sendPost strips off and sends as the
		// api-version header.
		RequestHelper.sendPost(context, UrlBuilder.appendParamsForService(this.apiCode, this.url, paramNames, paramValues), entity,
				ContentType.APPLICATION_JSON.getMimeType(), new ApiResponseHandler(Constants.charset) {
					@SuppressWarnings("unchecked")
					@Override
					public void b() {
						super.b();
						callback.onStart();
					}

					@Override
					public void handleResult(int statusCode, Header[] headers, String content, BaseEntry entry) {
						callback.onSuccess(entry);
					}

					@Override
					public void handleFailure(int statusCode, Header[] headers, Throwable error, String content, BaseEntry entry) {
						// super shows the generic server-error toast before the caller's onFailure
						// runs.
						super.handleFailure(statusCode, headers, error, content, entry);
						callback.onFailure();
					}

				});
	}

	/**
	 * get请求
	 */
	private void getRequest() {
		RequestHelper.sendGet(
				UrlBuilder.appendParamsForService(apiCode, url, paramNames, paramValues), new ApiResponseHandler(Constants.charset) {
					@Override
					public void b() {
						super.b();
						callback.onStart();
					}

					@Override
					public void handleResult(int statusCode, Header[] headers, String content, BaseEntry entry) {
						// Unlike POST, GET calls super first, so error-code toasts appear before
						// the caller receives the entry.
						super.handleResult(statusCode, headers, content, entry);
						callback.onSuccess(entry);
					}

					@Override
					public void handleFailure(int statusCode, Header[] headers, Throwable error,
												  String content, BaseEntry entry) {
						super.handleFailure(statusCode, headers, error, content, entry);
						callback.onFailure();
					}
				});
	}

	/**
	 * 请求
	 */
	private void postRx() {
		// Without versionedUrl the method returns silently, and the callback gets neither onStart,
		// onSuccess nor onFailure.
		if (versionedUrl == null) return;
		// params is built only when it was not supplied: names {"a","b"} with values {"1","2"}
		// give {a=1, b=2}. A shorter paramValues array throws ArrayIndexOutOfBoundsException.
		if (params == null && paramNames != null && paramNames.length > 0) {
			params = new HashMap<>();
			for (int i = 0; i < paramNames.length; i++) {
				params.put(paramNames[i], paramValues[i]);
			}
		}

		// The body is signed JSON built from params; work is subscribed on the io scheduler and
		// results are delivered on the Android main thread.
		OkGo.<BaseModel<T>>b(ApiEndpoints.getUrl(versionedUrl[0]))
				.headers("api-version", versionedUrl[1])
				.upJson(RequestParams2.buildSignedJson(params))
				.converter(new ResponseConverter<BaseModel<T>>() {})
				.adapt(new com.lzy.a.a.b_2<BaseModel<T>>())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<BaseModel<T>>(context) {
			@Override
			public void onNext(BaseModel<T> value) {
				handleModel(value);
			}

			public void handleModel(BaseModel<T> value) {
				// For "10126" the model is converted to a BaseEntry so callers get the same type
				// as on the other paths. errCode is parsed from a string, so a non-numeric value
				// throws NumberFormatException, and data is re-serialized to a JSON string.
				if ("10126".equals(apiCode)) {
					BaseEntry entry = new BaseEntry();
					entry.setErrCode(Integer.parseInt(value.getErrCode()));
					entry.setData(JSON.toJSONString(value.getData()));
					entry.setErrMsg(value.getErrMsg());
					callback.onSuccess(entry);
				} else {
					callback.onSuccess(value);
				}
			}

			@Override
			public void onError(Throwable e) {
				// super.onError runs before the caller's onFailure.
				super.onError(e);
				callback.onFailure();
			}
		});

	}

}
