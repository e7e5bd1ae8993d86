package com.loopj.android.http;

/**
 * Stand-in for android-async-http (no usable artifact with the names the code calls): the name
 * some callers use for {@link AsyncHttpClient}.
 */
public class a_2 extends AsyncHttpClient {
}
