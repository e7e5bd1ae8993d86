/*
 * Builds a fresh OkHttp client for each call with 10-second connect and read timeouts, posts the
 * JSON body, and reduces the answer to its "data" field as text. Any failure along the way gives
 * null: no connection, a non-2xx status, a body that isn't JSON, or an errCode other than "0". The
 * callback is the one set on the shared instance when request() runs, so setCallback must come
 * first. Its result is always posted to the main looper.
 */
package com.zhuxing.baseframe.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts one JSON request through its own OkHttp client with the given HTTPS parameters, and hands the
 * answer's data as text (null on failure or an error answer) to the callback on the main thread.
 */
public class RequestHelper {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final RequestHelper INSTANCE = new RequestHelper();

    /**
     * Lets results found on OkHttp's worker threads reach callbacks on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private ResultCallback callback;

    /** Told the answer of a request. */
    public interface ResultCallback {

        void onResult(String result);
    }

    public static RequestHelper getInstance() {
        return INSTANCE;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Posts the body to the URL with the "api-version" header. The HTTPS parameters may be null (the
     * client then keeps the system's trust).
     */
    public void request(Activity activity, com.lzy.okgo.e.a_2.a_3 httpsParams, String url, String apiVersion,
                        JSONObject body) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);
        // The client's default TLS setup is replaced only when the parameters and both of their
        // fields are present. Otherwise the system defaults stay.
        if (httpsParams != null && httpsParams.a != null && httpsParams.b != null) {
            builder.sslSocketFactory(httpsParams.a, httpsParams.b);
        }
        Request request = new Request.Builder()
                .url(url)
                .header("api-version", apiVersion)
                .post(RequestBody.create(JSON, body == null ? "{}" : body.toString()))
                .build();
        // Taken now, so a setCallback made while this call is in flight still sends this answer to
        // the earlier callback.
        final ResultCallback target = callback;
        builder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp thread for network errors and timeouts. The caller gets null.
                LogUtils2.error("RequestHelper", url + ": " + e);
                deliver(target, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read only for 2xx answers. Any other status leaves text null, so the
                // caller gets null without any JSON parsing.
                String text = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                response.close();
                JSONObject answer = null;
                try {
                    answer = text == null ? null : new JSONObject(text);
                } catch (JSONException e) {
                    LogUtils2.error("RequestHelper", url + ": " + e);
                }
                // optString turns a numeric 0 into "0", so both 0 and "0" pass. A missing errCode
                // gives "", which counts as an error.
                if (answer != null && !"0".equals(answer.optString("errCode"))) {
                    LogUtils2.error("RequestHelper", url + ": " + answer.optString("errMsg"));
                    answer = null;
                }
                // For {"errCode":"0","data":{"id":1}} this delivers {"id":1}, and a string in data
                // is delivered as it is. A missing data field or a JSON null delivers null.
                deliver(target, answer == null || answer.isNull("data") ? null : answer.opt("data").toString());
            }
        });
    }

    private void deliver(final ResultCallback target, final String result) {
        // With no callback set, the result is dropped and nothing is posted.
        if (target == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                target.onResult(result);
            }
        });
    }
}
