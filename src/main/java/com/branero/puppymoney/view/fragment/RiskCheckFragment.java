/*
 * Shows in a WebView the page at the "url" argument, wrapped by MyWebView together with the swipe
 * layout, and pull-to-refresh reloads that same URL. onDestroy calls desCache on the wrapper.
 */
package com.branero.puppymoney.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BaseMvpFragment;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.ui.MyWebView;
import com.branero.puppymoney.util.ViewInjector;

@ViewInjector.ContentView(layoutId = R.layout.frag_risk_check)
public class RiskCheckFragment extends BaseMvpFragment implements OnRefreshListener {

    @ViewInjector.BindView(viewId = R.id.swipeToLoadLayout)
    private SwipeToLoadLayout swipeToLoadLayout;
    @ViewInjector.BindView(viewId = R.id.swipe_target)
    private WebView webView;

    private String url;
    private MyWebView myWebView;
    @Override
    protected void lazyFetchData() {

    }
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The fragment must be created with arguments that hold a "url" string, because
        // getArguments() is used without a null check.
        url = getArguments().getString("url");
        Log.e("url", url);
        swipeToLoadLayout.setOnRefreshListener(this);
        // setSetting() returns the wrapper itself, so the configured instance is what gets stored.
        myWebView = new MyWebView(mvpActivity, webView,swipeToLoadLayout,1).setSetting();
        myWebView.setGetPath(url);

    }

    @Override
    protected void onClicked(View v) {

    }
    @Override
    public void onRefresh() {
        // The refresh reloads the URL read once in initView; a new argument value would not be
        // picked up.
        myWebView.setRefresh(url);
    }

    @Override
    public void onDestroy() {
        myWebView.desCache();
        super.onDestroy();
    }
}
