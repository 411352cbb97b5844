/*
 * Hosts a pull-to-refresh web view that loads a fixed shop page. It passes the signed-in user's id
 * to that page both as a cookie and through a JavaScript call, and replaces the page with a
 * bundled error page when the main frame fails to load. initView sets up cookies, the two clients
 * and the user-data listener, then hands the web view wrapper to the host activity through onPath,
 * which onAttach obtains by casting the context. onRefresh reloads the page and posts a delayed
 * timeout message to the handler. onDestroy unregisters the listener, deletes the web view
 * databases, drops pending messages and destroys the web view.
 */
package com.branero.puppymoney.view.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BaseMvpFragment;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.PersonalChangeListener;
import com.branero.puppymoney.callback.WebViewCallback;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.MyWebView;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

@ViewInjector.ContentView(layoutId = R.layout.frag_find)
public class FindFragment extends BaseMvpFragment implements OnRefreshListener {
    @ViewInjector.BindView(viewId = R.id.swipe_target)
    private WebView webView;
    @ViewInjector.BindView(viewId = R.id.swipeToLoadLayout)
    private SwipeToLoadLayout swipeToLoadLayout;
    @ViewInjector.BindView(viewId = R.id.rl_view)
    View rl_view;
    @ViewInjector.BindView(viewId = R.id.pb_web)
    private ProgressBar progressBar;
    /**
     * Assigned in onAttach only when the host activity implements WebViewCallback. initView calls
     * it unconditionally at its end, so the host must implement that interface.
     */
    public WebViewCallback onPath;
    private static final String PATH = "https://m.shop.example/#integral/integralMall";

    private MyWebView myWebView;
    /**
     * Bundled asset page shown in place of a main-frame load that failed.
     */
    private static final String ERRORURL = "file:///android_asset/loading_error.html";

    /**
     * When the user data changes, calls the page's showInfoFromJava with the new user id, then
     * reloads the shop page.
     */
    PersonalChangeListener personalListener = new PersonalChangeListener() {
        @Override
        public void onChange(Personal info) {
            webView.loadUrl("javascript:showInfoFromJava('" + info.getUserId(mvpActivity) + "')");
            webView.loadUrl(PATH);
        }
    };

    /**
     * onRefresh posts what=1 with a 15 s delay. If the layout is still refreshing when it arrives,
     * the spinner is stopped and a network error toast is shown. what=0 does nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    if (swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing()) {
                        swipeToLoadLayout.setRefreshing(false);
                        ToastUtil.showNetworkError(mvpActivity);
                    }
                    break;
            }
        }
    };
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        TitleBarHelper.hideTopBarView(view);
        rl_view.setBackgroundResource(R.drawable.blue_grad_bg);
        // Clears all cookies before the user cookie is set below, so no cookie from an earlier
        // session remains.
        CookieManager.getInstance().removeAllCookie();
        swipeToLoadLayout.setOnRefreshListener(this);
        myWebView = new MyWebView(mvpActivity, webView).setSetting();

        // The androidclient cookie carrying the user id is set for PATH only when isNull reports
        // that user info is present.
        if (!Personal.getInfo().isNull(mvpActivity)) {
            CookieSyncManager.createInstance(mvpActivity);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();
            cookieManager.setCookie(PATH, "androidclient=" + Personal.getInfo().getUserId(mvpActivity));
        }
        myWebView.setGetPath(PATH);
        // Registered here and removed in onDestroy.
        Personal.getInfo().setOnDataChangeListener(personalListener);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https URLs are reloaded in this web view. Any other scheme goes to an
                // ACTION_VIEW intent. The method returns true only when that intent started. If no
                // activity can handle it, the exception is swallowed and false is returned.
                boolean handler = false;
                if (url != null) {
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url.toString());
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
                            startActivity(intent);
                            handler = true;
                        } catch (Exception ex) {
                        }
                    }
                }
                return handler;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The request-based overload below is delivered from API 23 on, so this legacy
                // path acts only below 23. This keeps an error from being handled twice.
                if (Build.VERSION.SDK_INT < 23) {
                    swipeToLoadLayout.setRefreshing(false);
                    // The page is cleared to about:blank before the error asset loads.
                    view.loadUrl("about:blank");
                    view.loadUrl(ERRORURL);
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                swipeToLoadLayout.setRefreshing(false);
                // Only main-frame failures swap in the error page. A failed sub-resource leaves
                // the page in place, although the refresh spinner still stops.
                if (request.isForMainFrame()) {
                    view.loadUrl("about:blank");
                    view.loadUrl(ERRORURL);
                }
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                    // Below 100 the progress bar shows the value. At 100 the bar hides, any
                    // refresh ends, and for a signed-in user the id is sent to showInfoFromJava
                    // again, now that the page has loaded.
                    if (newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.GONE);
                        swipeToLoadLayout.setRefreshing(false);
                    if (!Personal.getInfo().isNull(mvpActivity)) {
                        webView.loadUrl("javascript:showInfoFromJava('" + Personal.getInfo().getUserId(mvpActivity) + "')");
                    }
                }
            }
        });
        // Requires onAttach to have set onPath.
        onPath.onReturn(myWebView);
    }


    @Override
    public void onRefresh() {
        // Always reloads the fixed PATH, not the page currently shown.
        webView.loadUrl(PATH);
        if (swipeToLoadLayout.isRefreshing()) {
            // Timeout of 15 * 1000 = 15000 ms. If the page finishes first, the page callbacks stop
            // refreshing, and message 1 then finds nothing to do.
            mHandler.sendEmptyMessageDelayed(1, 15 * 1000);
        }
    }

    @Override
    protected void onClicked(View view) {

    }

    @Override
    protected void lazyFetchData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails when the activity does not implement the callback. The exception is
            // swallowed and onPath stays null.
            onPath = (WebViewCallback) context;
        }catch (Exception e){

        }

    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used. All page logic runs through the web view and its clients.
        return null;
    }

    @Override
    public void onDestroy() {
        Personal.getInfo().removeDataChangeListener(personalListener);
        mvpActivity.deleteDatabase("webview.db");
        mvpActivity.deleteDatabase("webviewCache.db");
        // A null token removes every pending message, so the refresh timeout cannot fire after
        // teardown.
        mHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            // Child views are removed and the web view is destroyed before the field is cleared
            // and super.onDestroy runs.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
