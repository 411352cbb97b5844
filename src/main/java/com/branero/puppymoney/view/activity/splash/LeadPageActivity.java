/*
 * Welcome page for users with no saved username. It shows a fixed web page in a WebView with login
 * and register buttons, plus a "跳过" title action that goes straight to MainActivity. The WebView
 * is set up through the MyWebView wrapper and is then given its own client. That client cancels on
 * SSL errors and replaces failed main-frame loads with a blank page and a network-error toast.
 * onDestroy tears the WebView down.
 */
package com.branero.puppymoney.view.activity.splash;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.ui.MyWebView;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.login.LoginActivity;
import com.branero.puppymoney.view.activity.login.RegistActivity;
import com.branero.puppymoney.view.activity.main.MainActivity;

@ViewInjector.ContentView(layoutId = R.layout.activity_lead_page)
public class LeadPageActivity extends BaseMvpActivity {

    @ViewInjector.BindView(viewId = R.id.tv_lead_login, onClick = true)
    private TextView tv_lead_login;
    @ViewInjector.BindView(viewId = R.id.tv_lead_rigist, onClick = true)
    private TextView tv_lead_rigist;
    @ViewInjector.BindView(viewId = R.id.web_lead)
    private WebView webView;
    private MyWebView myWebView;
    private final static String PATH = "https://m.app-host.example/#activity/firstinto";

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setTitle(this, "欢迎来到示例理财");
        TitleBarHelper.setBackButton(this, false, null);
        // The right text is wired to this activity; its id R.id.right_tv is the skip case in
        // onClicked.
        TitleBarHelper.setRightTextSized(this, "跳过", 17, this);
    }

    @Override
    protected void initView() {
        // setSetting returns a MyWebView, which is kept and handed PATH on the next line.
        myWebView = new MyWebView(this, webView).setSetting();
        myWebView.setGetPath(PATH);
        //网页跳转监听
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling stops the load that hit the SSL error rather than continuing it.
                sslErrorHandler.cancel();
            }

            // This older callback and the request-based one below handle main-frame errors the same
            // way, because different Android versions call different ones.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Loading about:blank replaces the failed page before the toast reports the
                // network failure.
                view.loadUrl("about:blank");
                ToastUtil.showNetworkError(LeadPageActivity.this);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of sub-resources such as images or scripts are ignored; only a failed
                // main document blanks the page.
                if (request.isForMainFrame()) {
                    view.loadUrl("about:blank");
                    ToastUtil.showNetworkError(LeadPageActivity.this);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    protected void onClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_lead_login://登录
                // Login and register are opened with lead set to 1, and this page stays
                // underneath, so back returns here.
                startActivity(IntentUtil.newIntent(this, LoginActivity.class).putExtra("lead", 1));
                break;
            case R.id.tv_lead_rigist://注册
                startActivity(IntentUtil.newIntent(this, RegistActivity.class).putExtra("lead", 1));
                break;
            // Skip finishes this page after starting MainActivity, so back does not return to the
            // welcome page.
            case R.id.right_tv:
                startActivity(IntentUtil.newIntent(this, MainActivity.class));
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Cache and history are cleared and child views removed before destroy. The field is
            // then nulled so nothing touches the destroyed view, and super runs last.
            webView.clearCache(true);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
