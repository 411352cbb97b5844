/*
 * Displays a web page in a WebView inside a swipe-to-refresh layout. baseInit picks the address
 * from whichever Intent extras are present, and init applies the view settings and loads that
 * address, so init relies on baseInit having set path. The refresh spinner is stopped by page
 * finish, full progress, main-frame load errors, or a 15-second delayed handler message. Load
 * errors also swap in a blank page and show a network-error toast. onDestroy removes pending
 * messages and tears the WebView down.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.branero.puppymoney.R;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

@ViewInjector.ContentView(layoutId = R.layout.activity_web_view)
public class BidWebViewActivity extends BaseActivity implements OnRefreshListener {

    @ViewInjector.BindView(viewId = R.id.swipe_target)
    private WebView webView;
    @ViewInjector.BindView(viewId = R.id.swipeToLoadLayout)
    private SwipeToLoadLayout swipeToLoadLayout;
    @ViewInjector.BindView(viewId = R.id.pb_web)
    private ProgressBar progressBar;
    private String titles;
    private String path;
    private boolean isNo;

    /**
     * Message 1 is the refresh timeout posted by onRefresh. It shows an error only if the spinner
     * is still running, meaning no page event has stopped it yet.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing()) {
                        swipeToLoadLayout.setRefreshing(false);
                        ToastUtil.showNetworkError(BidWebViewActivity.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void baseInit() {
        super.baseInit();
        // Later checks overwrite path, so the priority is bid, then path, then box, then zero,
        // then type. For example, an Intent carrying both "type" and "path" loads the path extra
        // with "&showHeader=0" appended, so the raw path stored in this first block is always
        // replaced.
        if (getIntent().hasExtra("title") && getIntent().hasExtra("path")) {
            titles = getIntent().getStringExtra("title");
            TitleBarHelper.setTitle(this, titles);
            path = getIntent().getStringExtra("path");
        }
        if (getIntent().hasExtra("title")) {
            titles = getIntent().getStringExtra("title");
            TitleBarHelper.setTitle(this, titles);
        }
        if (getIntent().hasExtra("type")) {
            path = "https://m.lending-site.example/#tender/detail~productId=" + getIntent().getStringExtra("type") + "&showHeader=0";
        }
        if (getIntent().hasExtra("zero")) {
            path = "https://m.lending-site.example/#tender/detail~zeroType=" + getIntent().getStringExtra("zero") + "&showHeader=0";
        }
        if (getIntent().hasExtra("box")) {
            path = "https://m.lending-site.example/#saving/projectDetails~id=" + getIntent().getStringExtra("box") + "&productId=10&showHeader=0";
        }
        if (getIntent().hasExtra("path")) {
            path = getIntent().getStringExtra("path") + "&showHeader=0";
        }
        if (getIntent().hasExtra("bid")) {
            path = "https://m.lending-site.example/#find/accrual~id=" + getIntent().getStringExtra("bid") + "&showHeader=0";
        }
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    @Override
    protected void init(DisplayMetrics dm) {
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Replaces the default user agent with the fixed string "AndroidClient".
        webView.getSettings().setUserAgentString("AndroidClient");

        webView.loadUrl(path);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Refuse pages whose certificate fails validation
                handler.cancel();
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                swipeToLoadLayout.setRefreshing(false);
                view.loadUrl("about:blank");
                ToastUtil.showNetworkError(BidWebViewActivity.this);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    swipeToLoadLayout.setRefreshing(false);
                    view.loadUrl("about:blank");
                    ToastUtil.showNetworkError(BidWebViewActivity.this);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        // Cached copies are used only while still valid per their cache headers; otherwise the
        // network is used.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(wvcc);
    }

    /**
     * 设置webChromeClient
     */
    WebChromeClient wvcc = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar follows progress below 100. At 100 it is hidden and the spinner stops, even
            // if onPageFinished has not run yet.
            if (newProgress != 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
                swipeToLoadLayout.setRefreshing(false);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // When the page title equals "找不到网页", the same path is opened with an external
            // ACTION_VIEW intent.
            if (title.equals("找不到网页")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(path));
                startActivity(intent);
                isNo = false;
            } else {
                isNo = true;
            }
        }
    };

    @Override
    public void onRefresh() {
        // The timeout is posted only when the spinner is already showing, and it fires 15000 ms
        // later unless a page event stops the spinner first.
        webView.reload();
        if (swipeToLoadLayout.isRefreshing()) {
            mHandler.sendEmptyMessageDelayed(1, 15000);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // Clearing queued messages keeps the timeout from firing and showing a toast after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            // Cache and history are cleared before destroy, and the field is nulled so nothing can
            // use the destroyed view.
            webView.clearCache(true);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

}
