package com.loopj.android.http;

/**
 * Stand-in for android-async-http's RequestParams (no usable artifact with the names the code
 * calls): the form fields of a POST. The code adds none, so such a POST sends an empty form.
 */
public class RequestParams {
}
