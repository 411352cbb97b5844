/*
 * Configures a WebView and loads content into it. The constructors store the WebView, an optional
 * SwipeToLoadLayout and a cache type, and setSetting applies the settings and clients. The set*
 * methods then start GET, POST, HTML or reload loads. setSetting should run before loading, since
 * it installs the client that keeps links in this WebView and ends a running pull-to-refresh once
 * a page finishes.
 */
package com.branero.puppymoney.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * 给页面里的WebView做统一设置和加载：setSetting()打开JS、存储等并让链接在本WebView内打开，
 * 然后用setGetPath/setPostPath/setData加载。带SwipeToLoadLayout时页面加载完即结束下拉刷新。
 */
public class MyWebView {
    /** 不用缓存，每次都从网络加载 */
    public static final int TYPE_NO_CACHE = 1;

    private WebView webView;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Stays 0 with the two-argument constructor, which selects LOAD_DEFAULT.
     */
    private int type;

    /**
     * @param activity WebView所在的页面
     */
    public MyWebView(Activity activity, WebView webView) {
        this.webView = webView;
    }

    /**
     * @param type TYPE_NO_CACHE：不用缓存；其它：默认缓存
     */
    public MyWebView(Activity activity, WebView webView, SwipeToLoadLayout swipeToLoadLayout, int type) {
        this(activity, webView);
        this.swipeToLoadLayout = swipeToLoadLayout;
        this.type = type;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public MyWebView setSetting() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(type == TYPE_NO_CACHE ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                stopRefreshing();
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        return this;
    }

    private void stopRefreshing() {
        // The null check covers the two-argument constructor, which has no refresh layout.
        if (swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    /** GET方式打开网址 */
    public void setGetPath(String url) {
        webView.loadUrl(url);
    }

    /** POST方式打开网址，params为表单串（a=1&b=2） */
    public void setPostPath(String url, String params) {
        // The form string is sent as the raw request body, encoded with the default charset.
        webView.postUrl(url, params.getBytes());
    }

    /** 显示一段html */
    public void setData(String html) {
        // With a null base URL the page loads as about:blank, so relative links in the html do not
        // resolve.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /** 重新加载当前页 */
    public void setRefresh() {
        webView.reload();
    }

    /** 重新打开url */
    public void setRefresh(String url) {
        webView.loadUrl(url);
    }

    /** 清掉缓存和历史（页面销毁时） */
    public void desCache() {
        // true also deletes the disk cache files, not just memory.
        webView.clearCache(true);
        webView.clearHistory();
    }
}
