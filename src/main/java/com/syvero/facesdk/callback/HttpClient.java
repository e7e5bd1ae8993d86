package com.syvero.facesdk.callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the SDK's form requests through OkHttp and hands the response body to a ResultCallback on
 * OkHttp's worker thread. Method 1 posts the parameters as a form; any other method sends them as
 * query parameters of a GET.
 *
 * <p>The system property {@code facesdk.server} (for example {@code http://127.0.0.1:8090}), when
 * set, replaces the scheme and host of every URL, so that runs reach a server on this machine.
 */
public class HttpClient {
    public static final int METHOD_POST = 1;

    private final OkHttpClient client = new OkHttpClient();

    public void request(int method, String url, Map<String, String> params, Map<String, String> headers,
            final ResultCallback<String> callback) {
        HttpUrl target = HttpUrl.parse(redirect(url));
        if (target == null) {
            if (callback != null) {
                callback.onError(-1, "bad url: " + url, new IllegalArgumentException(url));
            }
            return;
        }
        Request.Builder builder = new Request.Builder();
        if (method == METHOD_POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            builder.url(target).post(form.build());
        } else {
            HttpUrl.Builder query = target.newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    query.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            builder.url(query.build()).get();
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(-1, e.getMessage(), e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    callback.onSuccess(body);
                } else {
                    callback.onError(response.code(), response.message(), new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    private static String redirect(String url) {
        String server = System.getProperty("facesdk.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            return url;
        }
        return server.replaceAll("/+$", "") + parsed.encodedPath()
                + (parsed.encodedQuery() == null ? "" : "?" + parsed.encodedQuery());
    }
}
