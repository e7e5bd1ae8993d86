/*
 * Gives every ResultCallback method an empty body, so callers override only what they need. Being
 * abstract, it is used through a subclass.
 */
package com.landatro.mobilemrb.qcloud.net.http;

import com.landatro.mobilemrb.rcloud.http.BaseEntry;
import cz.msebera.android.httpclient.Header;

/**
 * 回调适配器. 
 */
public abstract class ResultCallbackAdapter<T> implements ResultCallback<T> {

	@Override
	public void onFinish() {}

	@Override
	public void onEntry(T entry) {}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String responseString, BaseEntry entry) {}

	@Override
	public void onError() {}
	
}
