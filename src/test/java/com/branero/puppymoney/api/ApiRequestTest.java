package com.branero.puppymoney.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.util.AccountHelper2;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/**
 * The app's request path: SignedApiRequests builds the signed form, ApiClient posts it through
 * OkHttp (BaseUrlInterceptor following the API-path setting) to the backend stand-in, and the
 * reply reaches the JsonResponseCallback on the main looper, routed by its error code.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    /** The registered user of the stand-in's data file. */
    private static final String PHONE = "13800138000";

    private Application app;

    /** What one callback received, and on which thread. */
    private static class Reply implements JsonResponseCallback {
        JSONObject response;
        String msg;
        boolean state;
        boolean onMainThread;

        @Override
        public void getRespons(JSONObject response, String msg, boolean state) {
            this.response = response;
            this.msg = msg;
            this.state = state;
            this.onMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        }
    }

    @Before
    public void setUp() throws Exception {
        app = AppRunner.freshInstall();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private Reply send(String[] keys, String[] values) {
        Reply reply = new Reply();
        SignedApiRequests.getInstance().sendSignedRequestWithDialog(app, false, 1, keys, values, reply);
        return reply;
    }

    @Test
    public void successReachesCallbackOnMainThreadWithData() throws Exception {
        Reply reply = send(new String[]{"OPT", "typeId", "currPage", "pageSize"}, new String[]{"131", "9", "1", "2"});
        AppRunner.until(() -> reply.msg != null, 5000);

        assertTrue(reply.onMainThread);
        assertTrue(reply.state);
        assertEquals(3, reply.response.getInt("totalNum"));
        assertEquals(2, reply.response.getJSONArray("list").length());
        assertEquals("关于系统升级维护的公告", reply.response.getJSONArray("list").getJSONObject(0).getString("title"));
    }

    @Test
    public void errorReplyReachesCallbackAsFailureWithServerMessage() {
        Reply reply = send(new String[]{"OPT"}, new String[]{"99999"});
        AppRunner.until(() -> reply.msg != null, 5000);

        assertTrue(reply.onMainThread);
        assertFalse(reply.state);
        assertEquals("暂不支持该操作(OPT 99999)", reply.msg);
    }

    /** A reply that is not JSON (a proxy's error page) reaches the callback as a failure. */
    @Test
    public void replyThatIsNotJsonReachesCallbackAsFailure() throws Exception {
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        proxy.start();
        try {
            AppPrefs.setApiPath("http://127.0.0.1:" + proxy.getAddress().getPort());
            Reply reply = send(new String[]{"OPT", "userId"}, new String[]{"207", "1001"});
            AppRunner.until(() -> reply.msg != null, 5000);

            assertFalse(reply.state);
            assertEquals("", reply.msg);
        } finally {
            proxy.stop(0);
        }
    }

    /** "-1000" (stale session) skips the callback and logs in again with the saved phone and password. */
    @Test
    public void staleSessionLogsInAgainWithSavedAccount() throws Exception {
        AppPrefs.setUsername(app, PHONE);
        AppPrefs.setPwd(app, "demo1234");
        AppPrefs.setUserId(app, "1001");
        AppPrefs.setToken(app, "stale");

        Reply reply = send(new String[]{"OPT", "userId"}, new String[]{"207", "1001"});
        AppRunner.until(() -> PHONE.equals(Personal.getInfo().getMobile()), 5000);

        assertNull(reply.msg);
        assertNotEquals("stale", AppPrefs.getToken(app));
        assertEquals(PHONE, Personal.getInfo().getMobile());
    }

    /** "-999" (the account logged in on another device) shows the server's message and logs out. */
    @Test
    public void loginElsewhereShowsMessageAndLogsOut() throws Exception {
        AccountHelper2.login(app, PHONE, "demo1234", false, false);
        AppRunner.until(() -> AccountHelper2.isUserLoggedIn(app), 5000);
        // another device, where nobody is logged in, logs the same phone in
        Reply elsewhere = send(new String[]{"OPT", "name", "IsNotLogin"}, new String[]{"194", PHONE, "0"});
        AppRunner.until(() -> elsewhere.msg != null, 5000);

        Reply reply = send(new String[]{"OPT", "userId"}, new String[]{"207", "1001"});
        AppRunner.until(() -> !AccountHelper2.isUserLoggedIn(app), 5000);

        assertNull(reply.msg);
        assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountHelper2.isUserLoggedIn(app));
    }
}
