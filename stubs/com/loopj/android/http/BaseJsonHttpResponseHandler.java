package com.loopj.android.http;

import cz.msebera.android.httpclient.Header;

/**
 * Stand-in for android-async-http's BaseJsonHttpResponseHandler (no usable artifact with the
 * names the code calls): hears of one request. {@link #b()} runs when it starts; the body is
 * decoded with the handler's charset and parsed off the main thread by
 * {@link #parseResponse(String, boolean)}; success or failure is then told on the main thread.
 */
public abstract class BaseJsonHttpResponseHandler {

    private final String charset;

    public BaseJsonHttpResponseHandler() {
        this("UTF-8");
    }

    public BaseJsonHttpResponseHandler(String encoding) {
        charset = encoding == null ? "UTF-8" : encoding;
    }

    /** The charset the answer's body is decoded with. */
    public String getCharset() {
        return charset;
    }

    /** Called on the main thread when the request starts. */
    public void b() {
    }

    /** A 2xx answer, its body and what parseResponse made of it. */
    public abstract void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response);

    /**
     * Any other answer (statusCode 0 and null headers when none came), or a body parseResponse
     * failed on; errorResponse is the parsed failure body, or null.
     */
    public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
                                   Object errorResponse);

    /** Parses a body; isFailure tells whether it came with a failure status. */
    protected abstract Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable;
}
