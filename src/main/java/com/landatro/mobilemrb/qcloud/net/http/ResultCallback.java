/*
 * Callback contract for RequestBuilder's handlers: onEntry receives errCode 0 entries, onSuccess
 * each parsed GET response, onError failures, and onFinish runs after the handler's b.
 */
package com.landatro.mobilemrb.qcloud.net.http;

import com.landatro.mobilemrb.rcloud.http.BaseEntry;
import cz.msebera.android.httpclient.Header;

/**
 * 回调接口. 
 */
public interface ResultCallback<T> {
	public void onFinish();
	
	public void onEntry(
			T entry
			);
	
	public void onSuccess(int statusCode, Header[] headers,
			String responseString, BaseEntry entry);
	
	public void onError();
}
