/*
 * Drives BannerWebViewActivity under Robolectric by reading the shadow WebView's last loaded URL,
 * settings and registered clients, since no page ever really loads. Each test starts the page
 * through AppRunner, either from the register screen or with a title and path extra through rules.
 * It then plays the WebView's callbacks (progress, error, page started) by hand, or calls the JS
 * bridge by reflection through bridge. Finally it checks the URL, cookie, started intent or share
 * that follows.
 */
package com.branero.puppymoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.util.DeviceInfo;
import com.branero.puppymoney.view.activity.login.LoginActivity;
import com.branero.puppymoney.view.activity.login.RegistActivity;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * The generic web page (BannerWebViewActivity). Under the host a WebView loads nothing, so the
 * tests check the address and settings the app loads, and call the app's JS bridge
 * (AndroidWebView) as the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Passed as the path extra by rules; tests compare it with the last loaded URL, the cookie
     * lookup and the shared link, so each of them expects the page to use the path unchanged.
     */
    private static final String RULES = "https://m.app-host.example/#user/bonusRule";

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void tearDown() {
        AppRunner.tearDown();
    }

    private static ShadowWebView web(Activity page) {
        // The page's WebView has the id swipe_target; its shadow exposes what the real view does
        // not: the last loaded URL, the registered JS interfaces and the clients set on it.
        return shadowOf((WebView) page.findViewById(R.id.swipe_target));
    }

    /** Calls a method of the page's JS bridge, as the page's script would. */
    private static Object bridge(Activity page, String method, Object... args) throws Exception {
        // Looked up under the same name the page's script uses to reach the bridge.
        Object js = web(page).getJavascriptInterface("AndroidWebView");
        // Matches by name and argument count only, and getMethods lists public methods only; if
        // two overloads take the same number of arguments, whichever getMethods returns first is
        // called.
        for (Method m : js.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                // Needed because getMethods can return public methods of a class that is itself
                // not public, and invoking those fails without it.
                m.setAccessible(true);
                Object result = m.invoke(js, args);
                // Gives AppRunner 300 ms after the call so work the method hands on, such as a
                // started screen or a new load, is done before the caller checks.
                AppRunner.run(300);
                return result;
            }
        }
        // Reached only when no public method of that name takes this many arguments.
        throw new NoSuchMethodException(method);
    }

    private static Activity rules(Application app) throws Exception {
        // The title extra comes back later as the share title in
        // pageScriptCanLogInShareAndOpenScreens.
        return AppRunner.start(new Intent(app, BannerWebViewActivity.class).putExtra("title", "奖励规则").putExtra("path", RULES));
    }

    @Test
    public void agreementOpensFromRegisterScreenAtItsAddress() throws Exception {
        Application app = AppRunner.freshInstall();
        Activity regist = AppRunner.start(new Intent(app, RegistActivity.class));
        AppRunner.click(regist.findViewById(R.id.tv_regist_agree1));
        // Starts the very intent the register screen fired, so the page gets the extras that
        // screen chose, not ones set by the test.
        Activity page = AppRunner.start(shadowOf(regist).getNextStartedActivity());

        assertTrue(page instanceof BannerWebViewActivity);
        assertEquals("https://m.webapp.example/#find/view~id=134&showHeader=0", web(page).getLastLoadedUrl());
        assertTrue(AppRunner.texts(page.getWindow().getDecorView()).contains("网站注册协议"));
        WebView view = page.findViewById(R.id.swipe_target);
        // The page replaces the default user agent with its own string and turns JavaScript on,
        // which the bridge calls rely on.
        assertEquals("AndroidClient", view.getSettings().getUserAgentString());
        assertTrue(view.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void loggedInUserIsHandedToThePage() throws Exception {
        Application app = AppRunner.loggedIn();
        Activity page = rules(app);
        assertEquals(RULES, web(page).getLastLoadedUrl());
        // The logged-in user's id, 1001, is set as a cookie for the page's address.
        assertEquals("androidclient=1001", CookieManager.getInstance().getCookie(RULES));

        // Only at progress 100 does the page hand the user id to its script, by loading a
        // javascript: URL that calls showInfoFromJava.
        web(page).getWebChromeClient().onProgressChanged((WebView) page.findViewById(R.id.swipe_target), 100);
        assertEquals("javascript:showInfoFromJava('1001')", web(page).getLastLoadedUrl());
    }

    @Test
    public void failedLoadShowsTheErrorPageWhoseButtonReloads() throws Exception {
        Application app = AppRunner.freshInstall();
        Activity page = rules(app);
        WebView view = page.findViewById(R.id.swipe_target);
        // A main-frame error; -2 is WebViewClient.ERROR_HOST_LOOKUP, matching the description.
        web(page).getWebViewClient().onReceivedError(view, mainFrame(RULES), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        assertEquals("file:///android_asset/loading_error.html", web(page).getLastLoadedUrl());
        // Confirms the error page's button calls AndroidWebView.rePage, the bridge method the test
        // then calls directly.
        try (InputStream in = app.getAssets().open("loading_error.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("AndroidWebView.rePage()"));
        }

        bridge(page, "rePage");
        // rePage loads the path extra again, not the error page.
        assertEquals(RULES, web(page).getLastLoadedUrl());
    }

    @Test
    public void pageScriptCanLogInShareAndOpenScreens() throws Exception {
        Application app = AppRunner.freshInstall();
        Activity page = rules(app);

        bridge(page, "jumpLogin", 3, 3);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // jumpLogin(3, 3) starts the login screen with 3 as its id extra.
        assertEquals(3, next.getIntExtra("id", 0));

        ShareAction before = ShareAction.lastOpened();
        bridge(page, "share");
        // lastOpened is compared by reference, so the wait ends once share has opened a new
        // ShareAction; share does not open it at once, hence the wait.
        AppRunner.until(() -> ShareAction.lastOpened() != before, 5000);
        // share shares the register link, not the page's own address.
        assertEquals("https://m.app-host.example/#user/register", ShareAction.lastOpened().getWeb().toUrl());
        bridge(page, "newShare", false, "", 0, "");
        // newShare with false and empty values shares the current page: its path and title extras.
        assertEquals(RULES, ShareAction.lastOpened().getWeb().toUrl());
        assertEquals("奖励规则", ShareAction.lastOpened().getWeb().getTitle());

        // The bridge method's return value reaches the test through bridge's return.
        assertEquals(DeviceInfo.getInstance(app).getVersionCode(), bridge(page, "getVersionCode"));
        // a link followed to another site: its script opens no screen
        WebView view = page.findViewById(R.id.swipe_target);
        // Reporting a page from another site as started makes jumpPage and gotoAct start nothing.
        web(page).getWebViewClient().onPageStarted(view, "https://other-site.example/page", null);
        bridge(page, "jumpPage", 2, 0, "activity.MyBarcodeActivity");
        bridge(page, "gotoAct", 1, new String[]{"type"}, new String[]{"1"}, "activity.MyBarcodeActivity");
        // getNextStartedActivity takes the intent off the queue, so null means neither call
        // started a screen.
        assertNull(shadowOf(page).getNextStartedActivity());
        // Back on the rules address, the same jumpPage call works.
        web(page).getWebViewClient().onPageStarted(view, RULES, null);
        bridge(page, "jumpPage", 2, 0, "activity.MyBarcodeActivity");
        next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MyBarcodeActivity.class.getName(), next.getComponent().getClassName());
        // jumpPage also finishes the web page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageScriptOpensTheBankCardBindingForALoggedInUser() throws Exception {
        Application app = AppRunner.loggedIn();
        Activity page = rules(app);

        bridge(page, "loginApp", false, 0);
        // waitForNext polls for up to 5 s for the started intent, since loginApp does not start
        // the screen at once.
        Intent next = AppRunner.waitForNext(page, 5000);
        assertNotNull(next);
        assertEquals(RuleWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("银行存管绑卡", next.getStringExtra("title"));
        assertTrue(next.getStringExtra("path").contains("存管账户"));
        // The web page closes once the binding screen is started.
        assertTrue(page.isFinishing());
    }

    /** The request of a page's main frame at this address. */
    private static WebResourceRequest mainFrame(String url) {
        // Describes a plain GET for the main frame, with no redirect, gesture or headers.
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
