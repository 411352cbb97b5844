/*
 * Shows a rule text fetched from the server in a WebView, with both the title and the request's
 * OPT value taken from the launch intent. init sets up the WebView before getData sends the signed
 * request, and the callback loads the returned "rule" HTML into it.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import org.json.JSONException;
import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_score_rule)
public class ScoreRuleActivity extends BaseActivity {
        @ViewInjector.BindView(viewId = R.id.web_rule)
        private WebView web_rule;
        private String opt;
        private String text;
        private String title;

        @Override
        protected void init(DisplayMetrics dm) {
                TitleBarHelper.setTitle(this, getIntent().getStringExtra("title"));
                setTAG("积分规则");
                web_rule.getSettings().setJavaScriptEnabled(true);
                web_rule.getSettings().setLoadsImagesAutomatically(true);
                web_rule.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                web_rule.getSettings().setAppCacheEnabled(false);//不使用缓存
                web_rule.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
                web_rule.getSettings().setLoadWithOverviewMode(true);//根据窗口自动放缩内容
                // getStringExtra returns null when the "opt" extra is absent, and that null is
                // passed on as the OPT value.
                getData(getIntent().getStringExtra("opt"));
        }

        @Override
        public void onClick(View v) {
        }

        private void getData(String opt) {
                SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT"}, new String[]{opt}, new JsonResponseCallback() {
                        @Override
                        public void getRespons(JSONObject ob, String tag, boolean ok) {
                                // A failed request leaves the WebView blank and is not retried.
                                if (ok) {
                                        try {
                                                // getString throws if "rule" is missing, which lands
                                                // in the catch. An empty rule is skipped, so the
                                                // WebView is loaded only with real content.
                                                text = ob.getString("rule");
                                                if (!CommonUtils.isEmpty(text)) {
                                                        // The text is loaded as inline HTML with a null base
                                                        // URL, so relative links in it have no site to
                                                        // resolve against.
                                                        web_rule.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
                                                }
                                        } catch (JSONException e) {
                                                e.printStackTrace();
                                        }
                                }
                        }
                });
        }


}
