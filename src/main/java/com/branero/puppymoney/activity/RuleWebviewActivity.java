/*
 * Hosts a web page whose address, title, load mode and pull-to-refresh are chosen by intent
 * extras, and turns certain URLs into native navigation. baseInit reads the extras into path,
 * titles, state and the flags. init wraps the WebView in MyWebView, adds a login cookie when a
 * user is stored, loads path in the mode given by state, and installs both clients. The
 * WebViewClient closes the screen, broadcasts a tab switch or sets a result code when a URL
 * contains a known marker, and replaces failed main-frame loads with a bundled error page.
 */
package com.branero.puppymoney.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.branero.puppymoney.R;
import com.branero.puppymoney.callback.PersonalChangeListener;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.MyWebView;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.user.AccountSafeActivity;

@ViewInjector.ContentView(layoutId = R.layout.activity_web_view)
public class RuleWebviewActivity extends BaseActivity implements
        OnRefreshListener {

    @ViewInjector.BindView(viewId = R.id.swipeToLoadLayout)
    private SwipeToLoadLayout swipeToLoadLayout;
    @ViewInjector.BindView(viewId = R.id.swipe_target)
    private WebView webView;
    @ViewInjector.BindView(viewId = R.id.pb_web)
    private ProgressBar progressBar;
    @ViewInjector.BindView(viewId = R.id.fl_inner)
    private LinearLayout fl_inner;
    /**
     * Load mode from the "state" extra: 0 (the default) loads path with GET, 1 passes path to
     * setData, and 2 posts with empty arguments. Any other value loads nothing here.
     */
    private int state;
    private String path;
    private String titles;
    /**
     * From the "show" extra; when false, the top bar is hidden even if a title is passed.
     */
    private boolean isShow = true;
    /**
     * Set once the loading placeholder or a real page title has been shown, so the placeholder
     * appears at most once.
     */
    private boolean isNo = false;
    /**
     * From the "isFresh" extra. It controls only whether fl_inner is visible; the refresh listener
     * is attached either way.
     */
    private boolean isCanFresh = false;
    private MyWebView myWebView;

    /**
     * Bundled asset page shown in place of a main frame that failed to load.
     */
    private static final String ERRORURL = "file:///android_asset/loading_error.html";

    @Override
    protected void baseInit() {
        super.baseInit();
        // 判断参数
        if (getIntent().hasExtra("show")) {
            isShow = getIntent().getBooleanExtra("show", true);
        }
        if (getIntent().hasExtra("state")) {
            state = getIntent().getIntExtra("state", 0);
        }
        // The top bar gets the title only when a title is passed and show is not false; otherwise
        // the bar is hidden.
        if (getIntent().hasExtra("title") && isShow) {
            titles = getIntent().getStringExtra("title");
            TitleBarHelper.setupTopBar(this, titles);
        } else {
            TitleBarHelper.hideTopBar(this);
        }
        // "id" wins over "path" when both are passed. Either branch sets up the top bar again with
        // titles, which is still null unless the title branch above ran. The id is appended to a
        // fixed site address, with the page header turned off.
        if (getIntent().hasExtra("id")) {
            TitleBarHelper.setupTopBar(this, titles);
            path = "https://m.site.example/#find/view~id=" + getIntent().getStringExtra("id") + "&showHeader=0";
        } else if (getIntent().hasExtra("path")) {
            TitleBarHelper.setupTopBar(this, titles);
            path = getIntent().getStringExtra("path");
        }
        if (getIntent().hasExtra("isFresh")) {
            isCanFresh = getIntent().getBooleanExtra("isFresh", false);
        }
        // Clears every stored WebView cookie so the page starts without earlier sessions; init may
        // then add the login cookie.
        CookieManager.getInstance().removeAllCookie();
        swipeToLoadLayout.setOnRefreshListener(this);
        if (isCanFresh) {
            fl_inner.setVisibility(View.VISIBLE);
        } else {
            fl_inner.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void init(DisplayMetrics dm) {
        // MyWebView applies settings to the bound WebView and performs the loads below.
        myWebView = new MyWebView(this, webView).setSetting();
        // 判断是否登录
        if (!Personal.getInfo().isNull(bActivity)) {
            // 同步cookie
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();// 移除
            // The cookie carries only the stored user id and is scoped to the host of path.
            String cookieString = "androidclient=" + Personal.getInfo().getUserId(this);
            cookieManager.setCookie(path, cookieString);
        }
        if (state == 0) {
            myWebView.setGetPath(path);
        } else if (state == 1) {
            myWebView.setData(path);
        } else if (state == 2) {
            myWebView.setPostPath("", "");
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Markers are tested in order with contains, so the first match wins. A URL
                // containing "sign" anywhere, even inside a longer word, takes the last special
                // branch. Every branch that closes the screen skips loading the URL.
                if (url.contains("recharege")) {
                    ActivityStack.finishActivity(NewWithdrawaActivity.class);
                    LocalBroadcastManager.getInstance(RuleWebviewActivity.this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 4));
                    finish();
                } else if (url.contains("fogetPassWord")) {
                    startActivity(IntentUtil.newIntent(RuleWebviewActivity.this, AccountSafeActivity.class).putExtra("forget", 1));
                    finish();
                } else if (url.contains("newRecharge")) {
                    ActivityStack.finishActivity(NewRechargeActivity.class);
                    LocalBroadcastManager.getInstance(RuleWebviewActivity.this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 4));
                    finish();
                } else if (url.contains("sign")) {
                    LocalBroadcastManager lm = LocalBroadcastManager.getInstance(RuleWebviewActivity.this);
                    lm.sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 4));
                    lm.sendBroadcast(new Intent("PuppyMoney.NewRechargeActivity"));
                    finish();
                } else {
                    // Other URLs are loaded explicitly in the same view. Returning true below
                    // stops the WebView from handling the URL itself.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Runs for every request the page makes, including images and scripts, so a marker
                // in any resource URL triggers its action. Result codes are 258 after opening an
                // account and 257 after either signing setting. The request itself still goes
                // through, since super's answer is always returned.
                if (url.contains("xgqq@openAccount")) {// 开户
                    setResult(258, getIntent());
                    finish();
                } else if (url.contains("xgqq@bindCard")) {// 绑卡
                    LocalBroadcastManager.getInstance(RuleWebviewActivity.this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 4));
                    finish();
                } else if (url.contains("delPassSet")) {
                    LocalBroadcastManager.getInstance(RuleWebviewActivity.this).sendBroadcast(new Intent("PuppyMoney.OpenBankManageActivity").putExtra("page", 3));
                    finish();
                } else if (url.contains("dealPassSet")) {// 交易密码
                    finish();
                } else if (url.contains("RevokeCard")) {// 解绑卡
                    LocalBroadcastManager.getInstance(RuleWebviewActivity.this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 4));
                    finish();
                } else if (url.contains("UpdateCall")) {// 修改手机号
                    ActivityStack.finishActivity(ChargePhoneActivity.class);
                    LocalBroadcastManager.getInstance(RuleWebviewActivity.this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 4));
                    finish();
                } else if (url.contains("bidSingSet")) {// 设置竞价代签
                    setResult(257, getIntent());
                    finish();
                } else if (url.contains("creditSingSet")) {// 设置债权代签
                    setResult(257, getIntent());
                    finish();
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 23 and later, the request-based overload below receives errors, and its
                // super call passes main-frame errors on to this method. The version check
                // therefore keeps the error page from loading twice.
                if (Build.VERSION.SDK_INT < 23) {
                    swipeToLoadLayout.setRefreshing(false);
                    // Blanking first drops the failed content before the bundled error page is
                    // shown.
                    view.loadUrl("about:blank");
                    view.loadUrl(ERRORURL);
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                swipeToLoadLayout.setRefreshing(false);
                // Subresource failures only stop the refresh indicator; the current page stays.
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
                // Ends a pull-to-refresh once the reloaded page finishes.
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown while progress is below 100 and hidden at 100. The placeholder
                // title is set once, and only when the caller passed no title.
                if (newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    if (!isNo && !getIntent().hasExtra("title")) {
                        TitleBarHelper.setupTopBar(RuleWebviewActivity.this, "正在加载...");
                        isNo = true;
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                isNo = true;
                // A passed title always wins; otherwise the page's own title replaces the
                // placeholder.
                if (!getIntent().hasExtra("title")) {
                    titles = title;
                    TitleBarHelper.setupTopBar(RuleWebviewActivity.this, titles);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The default returns false, so file inputs in the page open no chooser.
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
    }

    @Override
    public void onRefresh() {
        // 刷新
        myWebView.setRefresh();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * On a profile change, passes the new user id to the page's showInfoFromJava script, then
     * reloads path. The listener is removed in onDestroy.
     */
    PersonalChangeListener personalListener = new PersonalChangeListener() {
        @Override
        public void onChange(Personal info) {
            webView.loadUrl("javascript:showInfoFromJava('" + info.getUserId(RuleWebviewActivity.this) + "')");
            webView.loadUrl(path);
        }
    };

    /**
     * Message 1 ends a refresh that is still in progress and reports a network error; other
     * messages are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing()) {
                        swipeToLoadLayout.setRefreshing(false);
                        ToastUtil.showNetworkError(RuleWebviewActivity.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The listener is removed first so a profile change cannot reach a destroyed WebView.
        Personal.getInfo().removeDataChangeListener(personalListener);
        // Deletes the WebView database files by name, then drops queued handler messages, before
        // the view itself is torn down.
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
        mHandler.removeCallbacksAndMessages(null);
        // The cache and history are cleared and child views removed before destroy, because the
        // WebView cannot be used afterward. The field is nulled so later null checks see it gone,
        // and super.onDestroy runs last.
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
