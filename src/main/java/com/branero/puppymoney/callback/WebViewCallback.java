/*
 * Callback that hands a MyWebView instance back to its receiver.
 */
package com.branero.puppymoney.callback;

import com.branero.puppymoney.ui.MyWebView;

public interface WebViewCallback {
    void onReturn(MyWebView webView);
}
