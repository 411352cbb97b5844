/*
 * Shows one web page in a WebView, set up from Intent extras that baseInit reads: the title, the
 * page address, a right-hand title bar action, pull-to-refresh and back behaviour. init then reads
 * the path chosen there, sets a user cookie when Personal info exists, loads the page and installs
 * clients. Those clients track the current address in pageUrl, swap failed main-frame loads for a
 * bundled error page and push the user id into the page once progress reaches 100. Page scripts
 * call back through the "AndroidWebView" bridge to switch main tabs, open screens, share or close
 * this screen. A pull refresh reloads and arms a 15-second Handler timeout, and onDestroy
 * unregisters the listener and clears caches and the WebView.
 */
package com.branero.puppymoney.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.branero.puppymoney.R;
import com.branero.puppymoney.callback.PersonalChangeListener;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.DeviceInfo;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.InputUtils;
import com.branero.puppymoney.util.ShareHelper;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.login.LoginActivity;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_banner_web)
public class BannerWebViewActivity extends BaseActivity implements  OnRefreshListener {

    @ViewInjector.BindView(viewId = R.id.swipe_target)
    private WebView webView;
    @ViewInjector.BindView(viewId = R.id.pb_web)
    private ProgressBar progressBar;
    @ViewInjector.BindView(viewId = R.id.swipeToLoadLayout)
    private SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Container that is visible only when the "isFresh" extra is true; otherwise it is set to GONE
     * in baseInit.
     */
    @ViewInjector.BindView(viewId = R.id.fl_inner)
    private LinearLayout fl_inner;
    private boolean isCanFresh = false;

    /**
     * Address loaded at start, by rePage and after a personal data change; it is also the cookie
     * target, the shared link and the host reference for isOwnPage.
     */
    private String path;
    private String titles;
    /**
     * Set from the "rightType" extra: 1 opens the rule page, 2 switches the main screen to tab 1
     * and closes. The default 0 makes the right text do nothing.
     */
    private int rightType;
    /**
     * Set from the "rightIcon" extra; only 1 triggers a share from the right icon.
     */
    private int rightIcon;

    /**
     * Turns true once the placeholder title has been shown or a real title has arrived, so the
     * placeholder appears at most once.
     */
    private boolean isNo = false;
    /**
     * Back uses WebView history only while this is true; it is cleared when the error page
     * replaces a failed load, so back then closes the screen.
     */
    private boolean isCan = true;
    /** The page the web view shows now; links to other sites load here too, so the bridge checks it. */
    private volatile String pageUrl;

    private static final String ERRORURL = "file:///android_asset/loading_error.html";

    @Override
    protected void baseInit() {
        super.baseInit();
        TitleBarHelper.setBackButton(this,true,this);
        // With an id extra, the address is built by appending the id to a fixed base page with the
        // header hidden.
        if(getIntent().hasExtra("title")&&getIntent().hasExtra("id")){
            titles = getIntent().getStringExtra("title");
            TitleBarHelper.setupTopBarFull(this,titles,true,false);
            path = "https://m.webapp.example/#find/view~id="+getIntent().getStringExtra("id")+"&showHeader=0";
        }else if(getIntent().hasExtra("title")&&getIntent().hasExtra("path")){
            titles = getIntent().getStringExtra("title");
            TitleBarHelper.setupTopBarFull(this,titles,true,false);
            path = getIntent().getStringExtra("path");
        }
        // Any "path" extra wins over the id-built address. When there is no "title" extra, titles
        // is still null at this point.
        if(getIntent().hasExtra("path")){
            TitleBarHelper.setupTopBarFull(this,titles,true,false);
            path = getIntent().getStringExtra("path");
        }
        // Both extras are required; the right text is drawn at size 17 with this activity as its
        // click handler.
        if(getIntent().hasExtra("rightType")&&getIntent().hasExtra("rightText")){
            TitleBarHelper.setRightTextSized(this,getIntent().getStringExtra("rightText"),17,this);
            rightType = getIntent().getIntExtra("rightType",0);
        }
        if(getIntent().hasExtra("rightIcon")&&getIntent().hasExtra("rightImg")){
            TitleBarHelper.setRightIcon(this,getIntent().getIntExtra("rightImg",0),this);
            rightIcon = getIntent().getIntExtra("rightIcon",0);
        }
        if (getIntent().hasExtra("isFresh")&&getIntent().hasExtra("isFresh")) {
            isCanFresh = getIntent().getBooleanExtra("isFresh",false);
        }
        if (getIntent().hasExtra("isCan")){
            isCan = getIntent().getBooleanExtra("isCan",true);
        }
        // Clears every cookie each time the screen is created, before init sets the user cookie
        // again.
        CookieManager.getInstance().removeAllCookie();
        swipeToLoadLayout.setOnRefreshListener(this);
        if (isCanFresh) {
            fl_inner.setVisibility(View.VISIBLE);
        } else {
            fl_inner.setVisibility(View.GONE);
        }
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Below 100 the bar tracks progress. At 100 the bar hides, any refresh spinner stops
            // and the logged-in user's id is sent to the page.
            if (newProgress != 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                // The placeholder title is used only when no "title" extra was given and no page
                // title has been received yet.
                if (!isNo && !getIntent().hasExtra("title")){
                    TitleBarHelper.setupTopBarFull(BannerWebViewActivity.this, "正在加载...",  false, false);
                    isNo = true;
                }
            } else {
                progressBar.setVisibility(View.GONE);
                swipeToLoadLayout.setRefreshing(false);
                // The id is wrapped in single quotes, so showInfoFromJava receives it as a
                // JavaScript string.
                if(!Personal.getInfo().isNull(bActivity)) webView.loadUrl("javascript:showInfoFromJava('"+Personal.getInfo().getUserId(BannerWebViewActivity.this)+"')");
            }

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Set here as well, so that a later progress callback cannot put the placeholder back
            // over the real title.
            isNo = true;
            // A caller-supplied title always wins; the page's own title is only used when the
            // Intent had none.
            if (!getIntent().hasExtra("title")){
                titles = title;
                TitleBarHelper.setupTopBarFull(BannerWebViewActivity.this, titles,  false, false);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }


    };

    @Override
    protected void init(DisplayMetrics displayMetrics) {
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Only a logged-in user gets the cookie, which has the form "androidclient=<userId>" and
        // is scoped to the path address. CookieSyncManager must exist before cookies are handled
        // on older API levels.
        if (!Personal.getInfo().isNull(bActivity)){
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();
            String cookie = "androidclient="+Personal.getInfo().getUserId(this);
            cookieManager.setCookie(path, cookie);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, this lets an https page pull in some http content instead of blocking
            // all of it.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Replaces the whole user agent with a fixed string, so pages can tell they are running
        // inside the app.
        webView.getSettings().setUserAgentString("AndroidClient");

        webView.loadUrl(path);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load in this view. Other schemes go to ACTION_VIEW; when no
                // app takes them, the exception is caught and false lets the WebView handle the
                // link itself.
                if (url == null) {
                    return false;
                }
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url.toString());
                    return false;
                }
                // Non-web schemes are handed over to other apps
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is never shown.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int error, String detail, String url) {
                super.onReceivedError(view, error, detail, url);
                // From API 23 the request-based overload below handles errors, and its super call
                // forwards main-frame errors to this method. The version check keeps the error
                // page from being loaded twice.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    swipeToLoadLayout.setRefreshing(false);
                    isCan = false;
                    // Blanks the view before loading the bundled page, so the failed content is
                    // not left on screen.
                    view.loadUrl("about:blank");
                    view.loadUrl(ERRORURL);
                }
            }

            @Override
            @TargetApi(21)
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                super.onReceivedError(view, req, rerr);
                // The spinner stops for any failed resource, but only a main-frame failure
                // replaces the page.
                swipeToLoadLayout.setRefreshing(false);
                if (req.isForMainFrame()) {
                    isCan = false;
                    view.loadUrl("about:blank");
                    view.loadUrl(ERRORURL);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Records every page start, the error page included. For example, with path on
                // host "h", the error page's file address has a null host, so isOwnPage is false
                // while it shows.
                pageUrl = s;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
            }
        });
        // Turns off the HTTP cache, so a refresh always goes back to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(new MyDownloadStart());
        // Page scripts reach JsInterface under the name "AndroidWebView". Only jumpPage and
        // gotoAct check isOwnPage before acting.
        webView.addJavascriptInterface(new JsInterface(this),"AndroidWebView");
        // Registered here and removed in onDestroy.
        Personal.getInfo().setOnDataChangeListener(personalListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tb_back) {
            // Steps back through page history while isCan holds and there is history; otherwise
            // back closes the screen.
            if(isCan &&webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.right_tv) {
            if (rightType  == 1) startActivity(IntentUtil.newSingleTopIntent(this, RuleWebviewActivity.class).putExtra("path","https://m.webapp.example/#signin/view-page-rule"));
            else if (rightType == 2) {
                // Asks the main screen, through a local broadcast, to switch to tab 1, then closes
                // this screen.
                LocalBroadcastManager.getInstance(BannerWebViewActivity.this).sendBroadcast( new Intent("PuppyMoney.MainActivity").putExtra("tab", 1));
                finish();
            }
        } else if (v.getId() == R.id.rl_right) {
            // Shares the current title, a fixed notice, the app icon and the path link.
            if (rightIcon == 1) new ShareHelper(this).share(titles, getResources().getString(R.string.share_notice), new UMImage(this,R.mipmap.icon_x2),webView,null,path);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the current page. If the spinner is still showing after 15000 ms, message 1
        // stops it and shows a network error.
        webView.reload();
        if (swipeToLoadLayout.isRefreshing()) {
            mHandler.sendEmptyMessageDelayed(1,15000);
        }
    }

    private class JsInterface{
        private Context mContext;

        public JsInterface(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        @Deprecated
        public void showMain(int tab){
            // Same local broadcast as the right-text action, but the page picks the tab.
            LocalBroadcastManager.getInstance(BannerWebViewActivity.this).sendBroadcast( new Intent("PuppyMoney.MainActivity").putExtra("tab", tab));
            finish();
        }

        @JavascriptInterface
        public void rePage(){
            // Bridge methods run off the UI thread, so the WebView load is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(path);
                }
            });
        }

        @JavascriptInterface
        public void keyboardUp(){
            InputUtils.showKeyboard(webView);
        }

        /**
         * 获取App版本号
         */
        @JavascriptInterface
        public int getVersionCode(){
            // Returns 0 when the version cannot be read; the failure is only logged.
            int versionCode = 0;
            try {
                versionCode = DeviceInfo.getInstance(BannerWebViewActivity.this).getVersionCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return versionCode;
        }

        @JavascriptInterface
        public void showLogin() {
            AccountHelper2.redirectToLoginWithoutId(BannerWebViewActivity.this);
        }

        @JavascriptInterface
        public void finishAct(boolean isFinishAll, Object[] cls) {
            // When asked, it finishes the listed activities through ActivityStack, logging any
            // failure. This screen is finished in every case.
            if (isFinishAll) {
                try {
                    ActivityStack.finishActivities(cls);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            finish();
        }

        @JavascriptInterface
        public void jumpLogin(int tab,int id){
            // A logged-in user gets the requested main tab. Anyone else is sent to login with id
            // passed as the "id" extra and a sheet-style animation.
            if (AccountHelper2.isUserLoggedIn(BannerWebViewActivity.this)){
                LocalBroadcastManager.getInstance(BannerWebViewActivity.this).sendBroadcast( new Intent("PuppyMoney.MainActivity").putExtra("tab", tab));
            } else {
                startActivity(IntentUtil.newSingleTopIntent(BannerWebViewActivity.this, LoginActivity.class).putExtra("id",id));
                overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
            }
        }

        @JavascriptInterface
        public void loginApp(boolean isLogin, int tab){
            // true opens login with tab passed as the "id" extra; false opens bank card binding
            // instead.
            if (isLogin) {
                startActivity(IntentUtil.newSingleTopIntent(BannerWebViewActivity.this, LoginActivity.class).putExtra("id",tab));
                overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
            } else{
                AccountHelper2.openBankCardBind(BannerWebViewActivity.this);
            }
        }
        @JavascriptInterface
        public void share(){
            TitleBarHelper.shareInviteFromActivity((Activity) BannerWebViewActivity.this);
        }

        @JavascriptInterface
        public void oldShare(String paths){
            TitleBarHelper.shareInviteWithMobile(BannerWebViewActivity.this, paths);
        }

        @JavascriptInterface
        public void newShare(boolean isWebView, String text, int type, String path){
            // With isWebView true, it shares the text together with the WebView and the activity's
            // path.
            if (isWebView) new ShareHelper(BannerWebViewActivity.this).share(text,webView,BannerWebViewActivity.this.path);
            else {
                // Type 0 links to the activity's path, while type 1 uses the path argument,
                // because the parameter hides the field. Any other type shares nothing.
                if(type == 0)new ShareHelper(BannerWebViewActivity.this).share(titles, getResources().getString(R.string.share_notice), new UMImage(BannerWebViewActivity.this,R.mipmap.icon_x2),webView,null,BannerWebViewActivity.this.path);
                else if (type == 1) new ShareHelper(BannerWebViewActivity.this).share(titles, getResources().getString(R.string.share_notice), new UMImage(BannerWebViewActivity.this,R.mipmap.icon_x2),webView,null,path);
            }

        }

        @JavascriptInterface
        public void jumpPage(int type,int position,String clsName){
            // The short form finishes the screen afterwards.
            jumpPage(type,position,clsName,true);
        }

        @JavascriptInterface
        public void jumpPage(int type,int position,String clsName,boolean isFinish){
            if (!isOwnPage()) return;
            try {
                // Type 1 switches main tab, type 2 opens a class by name and type 3 does both
                // through MainActivity. For example, clsName "view.activity.main.MainActivity"
                // resolves to com.branero.puppymoney.view.activity.main.MainActivity.
                if (type == 1){
                    LocalBroadcastManager.getInstance(BannerWebViewActivity.this).sendBroadcast( new Intent("PuppyMoney.MainActivity").putExtra("tab", position));
                } else if (type == 2){
                    startActivity(IntentUtil.newSingleTopClearTopIntent(BannerWebViewActivity.this, Class.forName("com.branero.puppymoney."+clsName)));
                } else if (type == 3) {
                    LocalBroadcastManager.getInstance(BannerWebViewActivity.this).sendBroadcast( new Intent("PuppyMoney.MainActivity").putExtra("tab", position));
                    startActivity(IntentUtil.newSingleTopClearTopIntent(BannerWebViewActivity.this, MainActivity.class));
                }
                // Other type values open nothing but still finish when isFinish is true. A class
                // that cannot be found is logged and skips the finish.
                if (isFinish) finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void gotoAct(int type,String[] key,String[] values,String className){
            // The short form keeps this screen open.
            gotoAct(type,key,values,className,false);
        }

        @JavascriptInterface
        public void gotoAct(int type,String[] key,String[] values,String className,boolean isFinish){
            if (!isOwnPage()) return;
            try {
                // Type 0 opens the named class with no extras. Type 1 adds key[i] to values[i]
                // pairs, so values must be at least as long as key, or the exception is logged and
                // nothing opens.
                if (type==0){
                    startActivity(IntentUtil.newSingleTopClearTopIntent(BannerWebViewActivity.this, Class.forName("com.branero.puppymoney."+className)));
                } else if (type == 1){
                    Intent intent = IntentUtil.newSingleTopClearTopIntent(BannerWebViewActivity.this, Class.forName("com.branero.puppymoney."+className));
                    for (int i = 0; i < key.length;i++) {
                        intent.putExtra(key[i],values[i]);
                    }
                    startActivity(intent);
                }
                if (isFinish) finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /** Screens open only for a page of the site that this screen was opened on (path's host). */
        private boolean isOwnPage() {
            // A null pageUrl, before any page has started, counts as own.
            return pageUrl == null || TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(path).getHost());
        }

    }

    private class MyDownloadStart implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Every download link is handed to ACTION_VIEW, and there is no catch if no app can
            // open it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Opens a class under the activity package and passes each JSON member as a string extra. For
     * example, data {"n":1} gives the extra "n" = "1". Bad JSON is logged, and a missing class is
     * ignored silently.
     */
    private void aVoid(String cls,String data){
        try {
            try {
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> iterator = jsonObject.keys();
                Intent intent = IntentUtil.newSingleTopIntent(this, Class.forName("com.branero.puppymoney.activity." + cls));
                while(iterator.hasNext()){
                    String key = iterator.next();
                    String datas = jsonObject.getString(key);
                    intent.putExtra(key,datas);
                }
                startActivity(intent);
            } catch (ClassNotFoundException e) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (swipeToLoadLayout != null){
                        if (swipeToLoadLayout.isRefreshing()) {
                            swipeToLoadLayout.setRefreshing(false);
                            ToastUtil.showNetworkError(BannerWebViewActivity.this);
                        }
                    }
                    break;
            }
        }
    };

    PersonalChangeListener personalListener = new PersonalChangeListener() {
        @Override
        public void onChange(Personal personal) {
            // Sends the new user id to the current page, then reloads path.
            webView.loadUrl("javascript:showInfoFromJava('"+personal.getUserId(BannerWebViewActivity.this)+"')");
            webView.loadUrl(path);
        }
    };

    /**
     * Walks dir recursively and deletes entries last modified before volatileAge, returning how
     * many deletions succeeded. A directory is tried after its children, and if it still holds
     * files its delete fails and is not counted. A null listing throws, and the exception is
     * caught and logged.
     */
    private int clearCacheFolder(File dir, long volatileAge) {
        int sumFile = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        sumFile += clearCacheFolder(child, volatileAge);
                    }
                    if (child.lastModified() < volatileAge) {
                        if (child.delete()) {
                            sumFile++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sumFile;
    }

    @Override
    protected void onDestroy() {
        Personal.getInfo().removeDataChangeListener(personalListener);
        // Passing the current time makes nearly every entry older than the cutoff, so the whole
        // cache directory is cleared.
        clearCacheFolder(getCacheDir(), System.currentTimeMillis());
        mHandler.removeCallbacksAndMessages(null);
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
        // The WebView is destroyed and the field nulled only once, before the superclass teardown.
        if(webView!=null){
            webView.clearCache(true);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
