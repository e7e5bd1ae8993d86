/*
 * Single-method contract that receives the context, an action name, the raw params string and the
 * target WebView.
 */
package com.galritia.hybrid.bridge;

import android.content.Context;
import android.webkit.WebView;

public interface WebBridgeHandler {
    void hybridlib(Context context, String action, String params, WebView webView);
}
