/*
 * Drives the app's bank screens under Robolectric and checks each outcome three ways: the toasts
 * and view texts the screens show, whether they finish, and the user records in BackendServer's
 * JSON store as read by field. Each test logs a user in through the app's own login helpers,
 * starts a screen, and steps on to each screen it launches with next. When a screen hands over to
 * a bank page, submit posts that page's form over HTTP. The address the server redirects to then
 * goes back to the screen's WebViewClient through follow or load. The server store and the static
 * Personal and UserInfo caches are shared across steps, and tearDown runs after every test.
 */
package com.branero.puppymoney.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.AddNewBankCardActivity;
import com.branero.puppymoney.activity.AlterBankActivity;
import com.branero.puppymoney.activity.AutonymActivity;
import com.branero.puppymoney.activity.BankBindActivity;
import com.branero.puppymoney.activity.BankCardActivity;
import com.branero.puppymoney.view.activity.record.CapitalRecordActivity;
import com.branero.puppymoney.activity.BankUpdateActivity;
import com.branero.puppymoney.activity.MyBankCardActivity;
import com.branero.puppymoney.activity.NewRechargeActivity;
import com.branero.puppymoney.activity.NewWithdrawaActivity;
import com.branero.puppymoney.activity.OpenBankManageActivity;
import com.branero.puppymoney.activity.QueryCardActivity;
import com.branero.puppymoney.activity.QuoTaActivity;
import com.branero.puppymoney.activity.RechargeActivity;
import com.branero.puppymoney.activity.RechargeAuthenticationActivity;
import com.branero.puppymoney.activity.RechargeLeadActivity;
import com.branero.puppymoney.activity.RechargeMethodActivity;
import com.branero.puppymoney.activity.RechargeTestingActivity;
import com.branero.puppymoney.activity.RuleWebviewActivity;
import com.branero.puppymoney.activity.SelectBankActivity;
import com.branero.puppymoney.activity.SettingPayPwdActivity;
import com.branero.puppymoney.activity.WithdrawActivity;
import com.branero.puppymoney.activity.WithdrawAffirmActivity;
import com.branero.puppymoney.activity.WithdrawCourseActivity;
import com.branero.puppymoney.activity.WithdrawStataasActivity;
import com.branero.puppymoney.entity.BankCardInfo;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.CustomViewPager;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.AccountHelper;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.branero.puppymoney.api.AppPrefs;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * Bank custody jobs through the real screens against the backend stand-in: recharge, withdraw,
 * opening the custody account, its password and agreements, the bank card. The custody bank's
 * pages are the stand-in's plain forms; the test plays the WebView's part: it posts the form
 * and hands the address the stand-in sends it on to to the app's own WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class BankJobsTest {

    @After
    public void tearDown() {
        // JUnit calls this after each test, even one that failed, so AppRunner can undo whatever
        // the test set up before the next test starts.
        AppRunner.tearDown();
    }

    /** A fresh install with this user of the stand-in logged in, as AppRunner.loggedIn does. */
    static Application loggedInAs(String phone) throws Exception {
        Application app = AppRunner.freshInstall();
        // The credentials go into AppPrefs before autoLoginQuiet is called. Every user logged in
        // this way gets the same password.
        AppPrefs.setUsername(app, phone);
        AppPrefs.setPwd(app, "demo1234");
        AccountHelper2.autoLoginQuiet(app);
        // autoLoginQuiet does not finish here, so the helper waits, with a 5000 ms bound, until
        // Personal's cached user reports this phone. Returning earlier would let the caller's
        // screens start while Personal still holds the previous state.
        AppRunner.until(() -> phone.equals(Personal.getInfo().getMobile()), 5000);
        return app;
    }

    /** loggedInAs, then in again by the older quiet login, as AppRunner.olderLoggedIn does for the demo user. */
    private static Application olderLoggedInAs(String phone) throws Exception {
        Application app = loggedInAs(phone);
        // The second login goes through AccountHelper, which fills UserInfo rather than Personal.
        // So the wait below watches UserInfo's mobile, which the older screens' tests read.
        AccountHelper.autoLogin(app);
        AppRunner.until(() -> phone.equals(UserInfo.getInfo().getMobile()), 5000);
        return app;
    }

    private static String field(String phone, String key) {
        // Scans the "users" array of the server's live JSON and returns the first entry whose
        // mobile matches. Values come back in Gson's string form, so tests compare strings such as
        // a balance of "10100.0" or a flag of "1".
        for (JsonElement user : BackendServer.store().json().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("mobile").getAsString().equals(phone)) {
                return user.getAsJsonObject().get(key).getAsString();
            }
        }
        // No user with that mobile gives null. A matching user without the key would fail earlier,
        // in getAsString.
        return null;
    }

    private static Activity next(Activity screen, Class<?> type) throws Exception {
        // The started intent is checked for null first, so a screen that launched nothing fails
        // with a message rather than a NullPointerException in getComponent. Only then is the
        // class compared and the screen started.
        Intent next = AppRunner.waitForNext(screen, 5000);
        assertNotNull("no screen started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return AppRunner.start(next);
    }

    /**
     * Plays the WebView on the bank page the screen shows: posts its form with these name/value
     * pairs and returns where the stand-in sends the WebView on to, or the page it answers.
     */
    static String submit(Activity web, String... pairs) throws IOException {
        // The "path" extra carries the bank page's HTML, as the tests' checks on its text show. So
        // the first action="..." value is the URL the form posts to, and find must succeed or the
        // test stops here.
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(web.getIntent().getStringExtra("path"));
        assertTrue(action.find());
        HttpURLConnection c = (HttpURLConnection) new URL(action.group(1)).openConnection();
        // Redirects must not be followed: the Location of a 302 is the app's own return address.
        // The caller feeds it back to the app's WebViewClient, whereas following it would fetch
        // that address over HTTP instead.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        // Pairs alternate name, value, name, value; only the values are URL-encoded. For
        // ("password", "112233", "password2", "112233") the body is
        // password=112233&password2=112233. An odd count throws ArrayIndexOutOfBoundsException at
        // pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        // With doOutput set, HttpURLConnection sends a POST. The stream is closed before
        // getResponseCode so the whole body has been written.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // A 302 means the bank page accepted the form. Any other answer is returned as the page
        // body, so a refusal is checked by the error text it contains. A status of 400 or more
        // makes getInputStream throw IOException instead.
        if (c.getResponseCode() == 302) {
            return c.getHeaderField("Location");
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static WebViewClient client(Activity web) {
        // Robolectric's ShadowWebView keeps the client the activity set through setWebViewClient.
        // That is how the tests reach the app's own URL handling without loading a page.
        return shadowOf((WebView) web.findViewById(R.id.swipe_target)).getWebViewClient();
    }

    /** Follows the link the bank page sends the WebView on to, as the WebView asks its client. */
    private static void follow(Activity web, String url) {
        // Both helpers pass the same view the activity holds. The client's boolean answer is
        // ignored, and the 500 ms run lets the app's reaction, such as finishing, take place.
        client(web).shouldOverrideUrlLoading((WebView) web.findViewById(R.id.swipe_target), url);
        AppRunner.run(500);
    }

    /** Loads the address the bank page sends the WebView on to, as the WebView asks its client. */
    static void load(Activity web, String url) {
        // Unlike follow, this goes through shouldInterceptRequest. Each test picks whichever of
        // the two the screen's client reacts to, and the returned WebResourceResponse is
        // discarded.
        client(web).shouldInterceptRequest((WebView) web.findViewById(R.id.swipe_target), url);
        AppRunner.run(500);
    }

    /** A finger's pull from fromY to toY in the middle of the view (see PullToRefreshTest). */
    private static void drag(View view, float fromY, float toY) {
        // Every event shares the same down time and the horizontal middle of the view. Only y
        // changes.
        float x = view.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        AppRunner.touch(view, down, MotionEvent.ACTION_DOWN, x, fromY);
        // Twenty evenly spaced moves make the pull gradual. From 0 to 300 each step is 15 px: 15,
        // 30, up to 300 on the twentieth, then ACTION_UP at 300.
        for (int i = 1; i <= 20; i++) {
            AppRunner.touch(view, down, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 20);
        }
        AppRunner.touch(view, down, MotionEvent.ACTION_UP, x, toY);
    }

    /** The texts of a list's rows as its adapter makes them. */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        // Each row is built fresh from the adapter, with a null convertView, so rows scrolled off
        // screen count too. The adapter is checked on every pass, and a list with none gives an
        // empty result.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.addAll(AppRunner.texts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    private static void confirmDialog(String button) {
        // Only the most recent dialog is searched, for a view whose text is the button label. A
        // missing button fails with that label as the message, and the 500 ms run lets the click's
        // work land.
        TextView b = AppRunner.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        assertNotNull(button, b);
        AppRunner.click(b);
        AppRunner.run(500);
    }

    /** The main screen's account tab, with the guide seen and the given user logged in. */
    private static Activity accountTab(String phone) throws Exception {
        Application app = loggedInAs(phone);
        // StartSupport.earlierRun is called before MainActivity starts. The 1500 ms and 1000 ms
        // runs let the main screen and then the tapped tab settle before the caller clicks on it.
        StartSupport.earlierRun(app);
        Activity main = AppRunner.start(new Intent(app, MainActivity.class));
        AppRunner.run(1500);
        MainScreenTest.tapTab(main, "账户");
        AppRunner.run(1000);
        return main;
    }

    @Test
    public void accountTabOpensRechargeAndWithdraw() throws Exception {
        // The demo user has an opened account, so both buttons lead straight to their screens. The
        // intents are only checked, never started, and the 1000 ms run separates the two clicks.
        Activity main = accountTab(AppRunner.DEMO_PHONE);
        AppRunner.click(main.findViewById(R.id.tv_account_recharge));
        assertEquals(NewRechargeActivity.class.getName(), AppRunner.waitForNext(main, 2000).getComponent().getClassName());
        AppRunner.run(1000);
        AppRunner.click(main.findViewById(R.id.tv_account_with));
        assertEquals(NewWithdrawaActivity.class.getName(), AppRunner.waitForNext(main, 2000).getComponent().getClassName());
    }

    @Test
    public void accountTabSendsAnUnopenedAccountToTheUpgrade() throws Exception {
        // The same recharge tap from a user without an opened account starts the upgrade screen
        // instead.
        Activity main = accountTab("13300133001");
        AppRunner.click(main.findViewById(R.id.tv_account_recharge));
        Activity update = next(main, BankUpdateActivity.class);
        // Unlike the opened account in the next test, this user's upgrade screen stays open.
        assertTrue(!update.isFinishing());
    }

    @Test
    public void upgradeOfAnOpenedAccountSaysSoAndCloses() throws Exception {
        Application app = AppRunner.loggedIn();
        // For the demo user, starting the screen is enough: it toasts and finishes at once,
        // without any tap.
        Activity update = AppRunner.start(new Intent(app, BankUpdateActivity.class));
        assertEquals("银行存管已升级", ShadowToast.getTextOfLatestToast());
        assertTrue(update.isFinishing());
    }

    @Test
    public void rechargeOnTheBankPageRaisesTheBalance() throws Exception {
        Application app = AppRunner.loggedIn();
        // Type 3 is passed by every test of the newer recharge and withdraw screens. The card text
        // arrives asynchronously, so the test waits for it before reading the balance.
        Activity recharge = AppRunner.start(new Intent(app, NewRechargeActivity.class).putExtra("type", 3));
        TextView card = recharge.findViewById(R.id.tv_card);
        AppRunner.until(() -> card.getText().length() > 0, 5000);
        assertEquals("工商银行\n尾号1234", card.getText().toString());
        assertEquals("账户余额\n10000.0元", ((TextView) recharge.findViewById(R.id.tv_money)).getText().toString());
        AppRunner.type(recharge, R.id.et_money, "100");
        AppRunner.tap(recharge.findViewById(R.id.btn_submit));
        Activity web = next(recharge, RuleWebviewActivity.class);
        // The amount typed as 100 shows on the bank page with two decimals.
        assertTrue(web.getIntent().getStringExtra("path").contains("充值金额 100.00 元"));

        // The right password makes the server redirect to the app's return address. follow then
        // plays that navigation and closes both the bank page and the recharge screen.
        String back = submit(web, "password", "123456");
        assertTrue(back, back.endsWith("/bank/return/newRecharge"));
        follow(web, back);
        assertTrue(web.isFinishing());
        assertTrue(recharge.isFinishing());
        // 10000.0 plus the 100 recharged gives 10100.0.
        assertEquals("10100.0", field(AppRunner.DEMO_PHONE, "balance"));
        // This matches the serialized record, so summary must be followed directly by an amount
        // with its sign and two decimals.
        assertTrue(BackendServer.store().json().get("capitalRecords").toString().contains("\"summary\":\"充值\",\"amount\":\"+100.00\""));
    }

    @Test
    public void rechargeChecksAmountAndTheBankRefusesWrongPasswordOrItsBank() throws Exception {
        Application app = AppRunner.loggedIn();
        Activity recharge = AppRunner.start(new Intent(app, NewRechargeActivity.class).putExtra("type", 3));
        AppRunner.until(() -> ((TextView) recharge.findViewById(R.id.tv_card)).getText().length() > 0, 5000);
        // 2 falls below the minimum of 3 and 60000 exceeds the single-payment limit. Neither
        // starts a bank page, and 50 passes both checks.
        AppRunner.type(recharge, R.id.et_money, "2");
        AppRunner.tap(recharge.findViewById(R.id.btn_submit));
        assertEquals("充值金额不能少于3元", ShadowToast.getTextOfLatestToast());
        AppRunner.type(recharge, R.id.et_money, "60000");
        AppRunner.tap(recharge.findViewById(R.id.btn_submit));
        assertEquals("充值金额不能大于单笔限制", ShadowToast.getTextOfLatestToast());

        AppRunner.type(recharge, R.id.et_money, "50");
        AppRunner.tap(recharge.findViewById(R.id.btn_submit));
        Activity web = next(recharge, RuleWebviewActivity.class);
        // A wrong password gets no redirect, so submit returns the page body with the error, and
        // the balance stays at 10000.0.
        assertTrue(submit(web, "password", "000000").contains("交易密码错误"));
        assertEquals("10000.0", field(AppRunner.DEMO_PHONE, "balance"));
    }

    @Test
    public void rechargeFromACardWhoseBankTakesNoRechargeShowsTheStandInsMessage() throws Exception {
        // This user's card belongs to a bank that takes no recharge. The server's message is
        // toasted after the 1000 ms run, and no bank page opens.
        Application app = loggedInAs("13300133002");
        Activity recharge = AppRunner.start(new Intent(app, NewRechargeActivity.class).putExtra("type", 3));
        AppRunner.until(() -> ((TextView) recharge.findViewById(R.id.tv_card)).getText().length() > 0, 5000);
        AppRunner.type(recharge, R.id.et_money, "100");
        AppRunner.tap(recharge.findViewById(R.id.btn_submit));
        AppRunner.run(1000);
        assertEquals("邮储银行暂不支持充值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherRechargeMethodsShowHotlinesAndGuideAndRefreshTheAccount() throws Exception {
        Application app = AppRunner.loggedIn();
        Activity recharge = AppRunner.start(new Intent(app, NewRechargeActivity.class).putExtra("type", 3));
        AppRunner.click(recharge.findViewById(R.id.tv_chongzhi));
        Activity method = next(recharge, RechargeMethodActivity.class);
        AppRunner.run(1000);
        // right_tv opens a dialog, so its texts are read from the latest dialog's window rather
        // than from the activity.
        AppRunner.click(method.findViewById(R.id.right_tv));
        AppRunner.run(300);
        List<String> sheet = AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(sheet.toString(), sheet.containsAll(Arrays.asList("客服热线", "400-820-8820", "021-60000000")));
        // The sheet is dismissed before the next taps on the method screen.
        ShadowDialog.getLatestDialog().dismiss();

        AppRunner.tap(method.findViewById(R.id.tv_rechage_right));
        Activity lead = next(method, RechargeLeadActivity.class);
        assertTrue(AppRunner.texts(lead.getWindow().getDecorView()).contains("手机银行充值"));

        // btn_submit refreshes the account, then finishes both the method screen and the recharge
        // screen below it.
        AppRunner.tap(method.findViewById(R.id.btn_submit));
        AppRunner.run(1000);
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        assertTrue(method.isFinishing());
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void limitsPageListsTheBanks() throws Exception {
        Application app = AppRunner.loggedIn();
        Activity recharge = AppRunner.start(new Intent(app, NewRechargeActivity.class).putExtra("type", 3));
        AppRunner.click(recharge.findViewById(R.id.right_tv));
        Activity limits = next(recharge, QuoTaActivity.class);
        AppRunner.run(1000);
        // The list lives inside PullToRefreshListView, so rows are read from its refreshable view.
        // The wait lasts until a bank from the later section has loaded.
        ListView list = ((PullToRefreshListView) limits.findViewById(R.id.pullListview)).getRefreshableView();
        AppRunner.until(() -> rows(list).contains("邮储银行"), 5000);
        assertTrue(rows(list).toString(), rows(list).containsAll(Arrays.asList("工商银行", "5万", "20万", "农业银行")));
    }

    @Test
    public void supportedBanksFromTheOpeningStepAreClassified() throws Exception {
        Application app = loggedInAs("13300133001");
        // bankState 0 opens the account-opening flow on its first page, where the supported-banks
        // link sits.
        Activity open = AppRunner.start(new Intent(app, OpenBankManageActivity.class).putExtra("bankState", 0));
        AppRunner.click(open.findViewById(R.id.tv_bind_supper));
        Activity limits = next(open, QuoTaActivity.class);
        ListView list = ((PullToRefreshListView) limits.findViewById(R.id.pullListview)).getRefreshableView();
        AppRunner.until(() -> rows(list).contains("邮储银行"), 5000);
        List<String> rows = rows(list);
        // The index order proves the grouping: first header, a bank that takes recharge, second
        // header, then the bank that takes no recharge.
        assertTrue(rows.toString(), rows.indexOf("以下银行支持绑卡、充值和提现") < rows.indexOf("农业银行")
                && rows.indexOf("农业银行") < rows.indexOf("以下银行仅支持绑卡和提现")
                && rows.indexOf("以下银行仅支持绑卡和提现") < rows.indexOf("邮储银行"));
    }

    @Test
    public void withdrawOnTheBankPageLowersTheBalance() throws Exception {
        Application app = AppRunner.loggedIn();
        // isRecharge 1 is passed alongside type 3 in every test of this screen.
        Activity withdraw = AppRunner.start(new Intent(app, NewWithdrawaActivity.class).putExtra("type", 3).putExtra("isRecharge", 1));
        TextView money = withdraw.findViewById(R.id.tv_money);
        AppRunner.until(() -> money.getText().length() > 0, 5000);
        assertEquals("账户余额\n10000.0元", money.getText().toString());
        AppRunner.type(withdraw, R.id.et_money, "20000");
        // The screen caps the typed amount at the balance: 20000 becomes 10000.0.
        assertEquals("10000.0", ((EditText) withdraw.findViewById(R.id.et_money)).getText().toString());
        AppRunner.type(withdraw, R.id.et_money, "500");
        // a submit before the fee of this amount has come sends nothing yet
        AppRunner.tap(withdraw.findViewById(R.id.btn_submit));
        // The fee is fetched per amount, and this tap comes before the fee for 500 has arrived.
        assertEquals("手续费计算中,请稍后", ShadowToast.getTextOfLatestToast());
        TextView fee = withdraw.findViewById(R.id.tv_freeze);
        AppRunner.until(() -> fee.getText().toString().equals("2.00元"), 5000);
        assertEquals("2.00元", fee.getText().toString());
        // The second tap, after the fee reads 2.00, is the one that opens the bank page.
        AppRunner.tap(withdraw.findViewById(R.id.btn_submit));
        Activity web = next(withdraw, RuleWebviewActivity.class);

        String back = submit(web, "password", "123456");
        assertTrue(back, back.endsWith("/bank/return/recharege"));
        follow(web, back);
        assertTrue(web.isFinishing());
        // 10000.0 minus the 500 gives 9500.0. The 2.00 fee is not taken from this stored balance.
        assertEquals("9500.0", field(AppRunner.DEMO_PHONE, "balance"));
        AppRunner.click(withdraw.findViewById(R.id.right_tv));
        Activity records = next(withdraw, CapitalRecordActivity.class);
        // The records screen loads asynchronously. The same text is then asserted with the texts
        // as the failure message.
        AppRunner.until(() -> AppRunner.texts(records.getWindow().getDecorView()).toString().contains("-500.00"), 5000);
        assertTrue(AppRunner.texts(records.getWindow().getDecorView()).toString(),
                AppRunner.texts(records.getWindow().getDecorView()).toString().contains("-500.00"));
    }

    @Test
    public void largeWithdrawNeedsTheLimitAndTakesTheBranchPickedByName() throws Exception {
        Application app = AppRunner.loggedIn();
        Activity withdraw = AppRunner.start(new Intent(app, NewWithdrawaActivity.class).putExtra("type", 3).putExtra("isRecharge", 1));
        AppRunner.until(() -> ((TextView) withdraw.findViewById(R.id.tv_money)).getText().length() > 0, 5000);
        // btn_dae switches to a large withdrawal, which needs a branch. tv_choose opens the branch
        // search.
        AppRunner.click(withdraw.findViewById(R.id.btn_dae));
        AppRunner.click(withdraw.findViewById(R.id.tv_choose));
        Activity query = next(withdraw, QueryCardActivity.class);
        ListView list = ((PullToRefreshListView) query.findViewById(R.id.lv_data)).getRefreshableView();
        AppRunner.until(() -> AppRunner.texts(list).contains("中国工商银行北京市分行营业部"), 5000);
        // Typing a key filters the list. Waiting for an unmatched branch to disappear shows the
        // filtered answer has replaced the full one.
        AppRunner.type(query, R.id.et_key, "浦东");
        AppRunner.until(() -> !AppRunner.texts(list).contains("中国工商银行北京市分行营业部"), 5000);
        assertTrue(AppRunner.texts(list).contains("中国工商银行上海市浦东分行"));
        // Position 2 is passed both as the child index and as the adapter position. The tapped
        // branch's number fills et_card and the search screen finishes.
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertTrue(query.isFinishing());
        assertEquals("102290000122", ((EditText) withdraw.findViewById(R.id.et_card)).getText().toString());

        AppRunner.type(withdraw, R.id.et_money, "600");
        AppRunner.tap(withdraw.findViewById(R.id.btn_submit));
        // 600 is below the large-withdrawal minimum, so the screen refuses it before any bank page
        // opens.
        assertEquals("大额提现金额不能小于50000.0元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawAskingForTheAgreementSignsItOnTheBankPage() throws Exception {
        Application app = loggedInAs("13300133002");
        Activity withdraw = AppRunner.start(new Intent(app, NewWithdrawaActivity.class).putExtra("type", 3).putExtra("isRecharge", 1));
        // For this user the screen opens a dialog asking for the agreement as soon as it loads.
        // Confirming it opens the signing page.
        AppRunner.until(() -> ShadowDialog.getLatestDialog() != null, 5000);
        confirmDialog("去签约");
        Activity web = next(withdraw, RuleWebviewActivity.class);
        assertEquals("授权签约", web.getIntent().getStringExtra("title"));
        String back = submit(web, "password", "654321");
        follow(web, back);
        assertTrue(web.isFinishing());
        // After the signing redirect, the server records the agreement as signed for this user.
        assertEquals("1", field("13300133002", "withdrawSigned"));
    }

    @Test
    public void openCustodyAccountFromBankUpdateMovesToThePasswordStep() throws Exception {
        Application app = loggedInAs("13300133001");
        Activity update = AppRunner.start(new Intent(app, BankUpdateActivity.class));
        AppRunner.tap(update.findViewById(R.id.submit));
        Activity open = next(update, OpenBankManageActivity.class);
        AppRunner.type(open, R.id.et_bind_name, "赵六");
        AppRunner.type(open, R.id.et_bind_card, "310101199001011234");
        AppRunner.type(open, R.id.et_bind_phone, "13300133001");
        AppRunner.click(open.findViewById(R.id.tv_bind_sms));
        // The server keeps the last code it sent per phone. The test waits until the tap's request
        // has produced one, then reads it.
        AppRunner.until(() -> BackendServer.store().smsCode("13300133001") != null, 5000);
        String code = BackendServer.store().smsCode("13300133001");
        // the user takes a moment to read and type the code
        AppRunner.run(1000);
        AppRunner.click(open.findViewById(R.id.cb_agree));
        // The confirm dialog only appears after the agree box is checked. Tapping rbl_bank then
        // asks to confirm the entered data.
        AppRunner.tap(open.findViewById(R.id.rbl_bank));
        confirmDialog("确认");
        // The started page is not checked by class; it is started directly so its intent can be
        // used for the result below.
        Intent page = AppRunner.waitForNext(open, 5000);
        assertNotNull(page);
        Activity web = AppRunner.start(page);

        // The form takes the card number, the bank id and the SMS code the server sent.
        String back = submit(web, "cardNo", "6222020000001234", "bank", "ICBC", "smsCode", code);
        assertTrue(back, back.endsWith("/bank/return/xgqq@openAccount"));
        // This return address is acted on through shouldInterceptRequest, so load is used here
        // rather than follow.
        load(web, back);
        assertTrue(web.isFinishing());
        // Robolectric does not pass one activity's result to another on its own. So web's result
        // intent is handed to open under request code 258, and the pager moves to page 1, the
        // password step.
        shadowOf(open).receiveResult(page, 258, shadowOf(web).getResultIntent());
        AppRunner.until(() -> ((CustomViewPager) open.findViewById(R.id.viewPager)).getCurrentItem() == 1, 5000);
        assertEquals(1, ((CustomViewPager) open.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("1", field("13300133001", "isOpenAccount"));
        // The server stores the card masked: the first four and last four of the sixteen digits
        // kept, eight stars between.
        assertEquals("6222********1234", field("13300133001", "bankCardNo"));
        assertEquals("赵六", field("13300133001", "realName"));
    }

    @Test
    public void openCustodyAccountChecksItsFields() throws Exception {
        Application app = loggedInAs("13300133001");
        Activity open = AppRunner.start(new Intent(app, OpenBankManageActivity.class).putExtra("bankState", 0));
        AppRunner.click(open.findViewById(R.id.cb_agree));
        AppRunner.tap(open.findViewById(R.id.rbl_bank));
        // With the agreement checked but the fields empty, the name check runs first and no dialog
        // opens.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        AppRunner.type(open, R.id.et_bind_name, "赵六");
        AppRunner.type(open, R.id.et_bind_card, "3101");
        AppRunner.type(open, R.id.et_bind_phone, "13300133001");
        AppRunner.tap(open.findViewById(R.id.rbl_bank));
        // The ID number is only checked after the confirm dialog. A four-character number reaches
        // the error toast after the 1000 ms run.
        confirmDialog("确认");
        AppRunner.run(1000);
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void custodyPasswordThenBothAgreementsFinishTheOpening() throws Exception {
        Application app = loggedInAs("13300133003");
        Activity open = AppRunner.start(new Intent(app, OpenBankManageActivity.class).putExtra("bankState", 1));
        CustomViewPager pager = open.findViewById(R.id.viewPager);
        // bankState 1 opens the flow on page 1, the password step.
        assertEquals(1, pager.getCurrentItem());
        AppRunner.tap(open.findViewById(R.id.rbl_pass));
        Activity web = next(open, RuleWebviewActivity.class);
        // A four-digit password is refused with a page body, not a redirect. The second submit
        // re-reads the action from the same intent, so it posts the same form again.
        assertTrue(submit(web, "password", "1234", "password2", "1234").contains("6位数字"));
        load(web, submit(web, "password", "112233", "password2", "112233"));
        assertTrue(web.isFinishing());
        // Here web's own result is enough for the pager to reach page 2, the agreements.
        AppRunner.until(() -> pager.getCurrentItem() == 2, 5000);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("1", field("13300133003", "isSetPassword"));

        TextView sign1 = open.findViewById(R.id.tv_sign_1);
        assertEquals("签订协议", sign1.getText().toString());
        AppRunner.click(sign1);
        Intent page = AppRunner.waitForNext(open, 5000);
        web = AppRunner.start(page);
        load(web, submit(web, "password", "112233"));
        // As at the opening step, the result is delivered by hand, here under request code 257.
        // Only then does the first agreement's label change.
        shadowOf(open).receiveResult(page, 257, shadowOf(web).getResultIntent());
        AppRunner.until(() -> sign1.getText().toString().equals("已签订"), 5000);
        assertEquals("已签订", sign1.getText().toString());
        assertEquals("1", field("13300133003", "isAutoInvest"));
        // Once signed, rbl_sign is disabled.
        assertTrue(!open.findViewById(R.id.rbl_sign).isEnabled());
    }

    @Test
    public void myBankCardUnbindsTheEmptyAccountsCardAndBindsANewOne() throws Exception {
        Application app = loggedInAs("13300133002");
        Activity cards = AppRunner.start(new Intent(app, MyBankCardActivity.class));
        // The card is shown masked with eight stars, the way the server stores it.
        assertEquals("邮储银行", ((TextView) cards.findViewById(R.id.tv_bank_title)).getText().toString());
        assertEquals("6221********5678", ((TextView) cards.findViewById(R.id.tv_bank_number)).getText().toString());
        AppRunner.click(cards.findViewById(R.id.tv_bank_unite));
        // The unbind asks for confirmation before the bank page opens.
        confirmDialog("确定");
        Activity web = next(cards, RuleWebviewActivity.class);
        load(web, submit(web, "password", "654321"));
        assertTrue(web.isFinishing());
        assertEquals("0", field("13300133002", "isBindCard"));

        // Pulling down refreshes the screen. The add icon shows only once the refreshed data has
        // no card.
        drag(cards.findViewById(R.id.scrollView), 0, 300);
        AppRunner.until(() -> cards.findViewById(R.id.iv_bank_add).getVisibility() == View.VISIBLE, 5000);
        AppRunner.click(cards.findViewById(R.id.iv_bank_add));
        Activity update = next(cards, BankUpdateActivity.class);
        AppRunner.tap(update.findViewById(R.id.submit));
        web = next(update, RuleWebviewActivity.class);
        // The upgrade screen, for a user with an account but no card, opens the card-binding page.
        assertEquals("银行存管绑卡", web.getIntent().getStringExtra("title"));
        load(web, submit(web, "cardNo", "6217000000005555", "bank", "CCB"));
        assertTrue(web.isFinishing());
        assertEquals("建设银行", field("13300133002", "bankName"));
        assertEquals("1", field("13300133002", "isBindCard"));
    }

    // Older screens that nothing starts: opened as am start would.

    @Test
    public void olderBindCardWithTheBankPhonesCode() throws Exception {
        Application app = loggedInAs("13300133004");
        Activity bind = AppRunner.start(new Intent(app, BankBindActivity.class));
        // The name field is already filled from the user's data when the screen opens.
        assertEquals("钱七", ((EditText) bind.findViewById(R.id.et_bind_name)).getText().toString());
        AppRunner.tap(bind.findViewById(R.id.rbl_bank));
        // The card number is checked before any code is sent.
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());

        AppRunner.type(bind, R.id.et_bind_bank, "6228480000001234");
        AppRunner.click(bind.findViewById(R.id.tv_bind_sms));
        // The code is filed under the masked phone, with the first three and last four digits
        // kept, so that is the key waited on and read.
        AppRunner.until(() -> BackendServer.store().smsCode("133****3004") != null, 5000);
        AppRunner.type(bind, R.id.et_bind_code, BackendServer.store().smsCode("133****3004"));
        AppRunner.tap(bind.findViewById(R.id.rbl_bank));
        AppRunner.run(1000);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        // Binding stores the bank and the card masked, four digits each side.
        assertEquals("农业银行", field("13300133004", "bankName"));
        assertEquals("6228********1234", field("13300133004", "bankCardNo"));
    }

    @Test
    public void olderQuickRechargeWithTheSmsCode() throws Exception {
        Application app = AppRunner.loggedIn();
        // The screen takes the account, amount and phone tail from its extras. The SMS code is
        // filed under the masked phone built from that tail.
        Activity testing = AppRunner.start(new Intent(app, RechargeTestingActivity.class)
                .putExtra("accountId", "1001").putExtra("amount", "200").putExtra("phone", "8000"));
        AppRunner.tap(testing.findViewById(R.id.sendYzm));
        AppRunner.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The typed code is always different from the one sent: 111111 when the real code is
        // 000000, otherwise 000000.
        AppRunner.type(testing, R.id.et_code, "000000".equals(BackendServer.store().smsCode("138****8000")) ? "111111" : "000000");
        AppRunner.tap(testing.findViewById(R.id.submit));
        AppRunner.run(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        AppRunner.type(testing, R.id.et_code, BackendServer.store().smsCode("138****8000"));
        AppRunner.tap(testing.findViewById(R.id.submit));
        Activity result = next(testing, WithdrawStataasActivity.class);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.texts(result.getWindow().getDecorView()).contains("恭喜您！充值成功！"));
        // 10000.0 plus the 200 passed in the extras gives 10200.0.
        assertEquals("10200.0", field(AppRunner.DEMO_PHONE, "balance"));
    }

    @Test
    public void olderBankPickerReturnsTheTappedBank() throws Exception {
        Application app = AppRunner.loggedIn();
        Activity picker = AppRunner.start(new Intent(app, SelectBankActivity.class));
        ListView list = ((PullToRefreshListView) picker.findViewById(R.id.pullListview)).getRefreshableView();
        AppRunner.until(() -> rows(list).contains("建设银行"), 5000);
        // performItemClick with a null view at position 2 picks the bank there. The picker returns
        // result code 100 with the bank's id in "bankId".
        list.performItemClick(null, 2, 0);
        assertTrue(picker.isFinishing());
        assertEquals(100, shadowOf(picker).getResultCode());
        assertEquals("CCB", shadowOf(picker).getResultIntent().getStringExtra("bankId"));
    }

    @Test
    public void olderAddCardAfterTheRealNameCheck() throws Exception {
        Application app = loggedInAs("13300133004");
        Activity auth = AppRunner.start(new Intent(app, RechargeAuthenticationActivity.class));
        AppRunner.tap(auth.findViewById(R.id.add_bank));
        Activity add = next(auth, AddNewBankCardActivity.class);
        // The add-card screen starts the real-name check on its own, before anything is tapped.
        Activity autonym = next(add, AutonymActivity.class);
        AppRunner.type(autonym, R.id.et_name, "钱七");
        // A four-character ID is refused with a toast once the 1000 ms run lets the check answer.
        AppRunner.type(autonym, R.id.et_id, "3101");
        AppRunner.click(autonym.findViewById(R.id.right_tv));
        AppRunner.run(1000);
        assertEquals("请输入正确的姓名和身份证号码", ShadowToast.getTextOfLatestToast());
        AppRunner.type(autonym, R.id.et_id, "310101199001013456");
        AppRunner.click(autonym.findViewById(R.id.right_tv));
        AppRunner.until(autonym::isFinishing, 5000);
        // After the check passes, the add-card screen shows the name with its first character
        // replaced by *.
        assertEquals("*七", ((TextView) add.findViewById(R.id.name)).getText().toString());

        AppRunner.type(add, R.id.et_card, "6217000000007777");
        AppRunner.type(add, R.id.et_phone, "13300133004");
        AppRunner.type(add, R.id.et_kaihuhang, "北京分行");
        // the city picker cancelled chooses no city
        AppRunner.click(add.findViewById(R.id.rl_city_select));
        confirmDialog("取消");
        // The label stays empty after a cancelled pick.
        assertEquals("", ((TextView) add.findViewById(R.id.tv_dizhi)).getText().toString());
        AppRunner.click(add.findViewById(R.id.rl_city_select));
        // Confirming the picker this time sets a city, which the add needs along with card, phone,
        // branch and code.
        confirmDialog("确定");
        AppRunner.tap(add.findViewById(R.id.sendYzm));
        AppRunner.until(() -> BackendServer.store().smsCode("13300133004") != null, 5000);
        AppRunner.type(add, R.id.et_code, BackendServer.store().smsCode("13300133004"));
        AppRunner.click(add.findViewById(R.id.right_tv));
        Activity result = next(add, WithdrawStataasActivity.class);
        assertEquals("添加银行卡成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.texts(result.getWindow().getDecorView()).contains("恭喜您！添加银行卡成功！"));
        assertEquals("建设银行", field("13300133004", "bankName"));
        // The ID number from the real-name check is stored in full.
        assertEquals("310101199001013456", field("13300133004", "idNo"));

        // a card number typed and the screen closed at once: its bank lookup goes with it
        Activity again = AppRunner.start(new Intent(app, AddNewBankCardActivity.class));
        AppRunner.type(again, R.id.et_card, "6217000000007777");
        // destroyAll closes the screen right after the number is typed. The 3000 ms run gives the
        // bank lookup time to answer, yet tv_bank stays empty.
        AppRunner.destroyAll();
        AppRunner.run(3000);
        assertEquals("", ((TextView) again.findViewById(R.id.tv_bank)).getText().toString());
    }

    @Test
    public void olderWithdrawShowsCardAndFeeThenWithdrawsWithThePayPassword() throws Exception {
        // The older screens read UserInfo, which only the older login fills.
        Application app = AppRunner.olderLoggedIn();
        Activity withdraw = AppRunner.start(new Intent(app, WithdrawActivity.class));
        TextView max = withdraw.findViewById(R.id.bank_max_amount);
        AppRunner.until(() -> max.getText().toString().startsWith("该卡"), 5000);
        // The maximum shown equals the whole balance of 10000.0.
        assertEquals("该卡本次最高可提现金额10000.0元", max.getText().toString());
        assertEquals("(尾号1234)", ((TextView) withdraw.findViewById(R.id.bank_number)).getText().toString());
        AppRunner.type(withdraw, R.id.et_money, "300");
        AppRunner.tap(withdraw.findViewById(R.id.submit));
        Activity affirm = next(withdraw, WithdrawAffirmActivity.class);
        AppRunner.until(() -> ((TextView) affirm.findViewById(R.id.tv_shouxu)).getText().length() > 0, 5000);
        assertEquals("2.00元", ((TextView) affirm.findViewById(R.id.tv_shouxu)).getText().toString());
        // The amount arriving is 300 minus the 2.00 fee, so 298.00.
        assertEquals("298.00元", ((TextView) affirm.findViewById(R.id.amount)).getText().toString());

        AppRunner.tap(affirm.findViewById(R.id.sendYzm));
        AppRunner.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        AppRunner.type(affirm, R.id.et_code, BackendServer.store().smsCode(AppRunner.DEMO_PHONE));
        AppRunner.tap(affirm.findViewById(R.id.submit));
        // The pay-password dialog is kept and reused for the second try, because a wrong password
        // leaves it open.
        Dialog pay = ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.et_pwd)).setText("000000");
        AppRunner.click(pay.findViewById(R.id.btn_pos));
        AppRunner.run(1000);
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.et_pwd)).setText("123456");
        AppRunner.click(pay.findViewById(R.id.btn_pos));
        Activity course = next(affirm, WithdrawCourseActivity.class);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.texts(course.getWindow().getDecorView()).containsAll(Arrays.asList("申请提现300.00元", "实际到账298.00元")));
        assertTrue(affirm.isFinishing());
        // 10000.0 minus 300 gives 9700.0, so the fee comes out of the 300, and the record keeps
        // the full -300.00.
        assertEquals("9700.0", field(AppRunner.DEMO_PHONE, "balance"));
        assertTrue(BackendServer.store().json().get("capitalRecords").toString().contains("\"summary\":\"提现\",\"amount\":\"-300.00\""));
    }

    @Test
    public void olderCardListDeletesTheEmptyAccountsCard() throws Exception {
        Application app = olderLoggedInAs("13300133002");
        Activity cards = AppRunner.start(new Intent(app, BankCardActivity.class));
        ListView list = ((PullToRefreshListView) cards.findViewById(R.id.pullListview)).getRefreshableView();
        AppRunner.until(() -> rows(list).contains("邮储银行"), 5000);
        // This screen masks the number with six stars, unlike the eight shown on the newer card
        // screen.
        assertTrue(rows(list).toString(), rows(list).contains("6221******5678"));
        AppRunner.click(cards.findViewById(R.id.right_tv));
        AppRunner.run(500);
        // right_tv is clicked before the delete button is reached. The first data row is the child
        // just after the list's header views.
        View row = list.getChildAt(list.getHeaderViewsCount());
        AppRunner.click(row.findViewById(R.id.delete_left));
        confirmDialog("删除");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The list reloads after the delete and ends with no rows, and the server clears the card
        // flag.
        AppRunner.until(() -> rows(list).isEmpty(), 5000);
        assertTrue(rows(list).isEmpty());
        assertEquals("0", field("13300133002", "isBindCard"));
    }

    @Test
    public void olderPayPasswordIsSetWithTheSmsCode() throws Exception {
        Application app = olderLoggedInAs("13300133003");
        Activity set = AppRunner.start(new Intent(app, SettingPayPwdActivity.class));
        // The screen shows the last four digits of the user's phone.
        assertEquals("请输入尾号为3003的手机收到的验证码", ((TextView) set.findViewById(R.id.tv_phone)).getText().toString());
        AppRunner.tap(set.findViewById(R.id.send_code));
        AppRunner.until(() -> BackendServer.store().smsCode("13300133003") != null, 5000);
        AppRunner.type(set, R.id.et_code, BackendServer.store().smsCode("13300133003"));
        AppRunner.type(set, R.id.et_pass, "112233");
        AppRunner.type(set, R.id.et_again_pass, "112234");
        AppRunner.tap(set.findViewById(R.id.btn_next));
        // Codes and both passwords are filled in, but a confirmation that differs is refused
        // before anything is sent.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        AppRunner.type(set, R.id.et_again_pass, "112233");
        AppRunner.tap(set.findViewById(R.id.btn_next));
        AppRunner.until(set::isFinishing, 5000);
        assertEquals("交易密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("112233", field("13300133003", "payPassword"));
        // Besides the stored password, the app's cached UserInfo flag turns to 1 once the screen
        // has finished.
        AppRunner.until(() -> UserInfo.getInfo().getPayisno() == 1, 5000);
        assertEquals(1, UserInfo.getInfo().getPayisno());
    }

    @Test
    public void olderRechargeGoesToThePaymentServiceWhichDoesNotPay() throws Exception {
        Application app = AppRunner.olderLoggedIn();
        Activity recharge = AppRunner.start(new Intent(app, RechargeActivity.class));
        TextView bank = recharge.findViewById(R.id.bank_name);
        AppRunner.until(() -> bank.getText().length() > 0, 5000);
        assertEquals("工商银行", bank.getText().toString());
        // This screen masks the card its own way: four digits, four stars, a space, four more
        // stars and the last four.
        assertEquals("6222**** ****1234", ((TextView) recharge.findViewById(R.id.bank_number)).getText().toString());
        AppRunner.type(recharge, R.id.et_money, "0.5");
        AppRunner.tap(recharge.findViewById(R.id.submit));
        AppRunner.run(1000);
        // 0.5 falls below the 1 minimum.
        assertEquals("充值金额小于1元", ShadowToast.getTextOfLatestToast());
        AppRunner.type(recharge, R.id.et_money, "100");
        AppRunner.tap(recharge.findViewById(R.id.submit));
        AppRunner.run(1000);
        // A valid amount reaches the payment step, which only toasts that the service is
        // unavailable. The screen stays and the balance is unchanged.
        assertEquals("支付服务不可用", ShadowToast.getTextOfLatestToast());
        assertTrue(!recharge.isFinishing());
        assertEquals("10000.0", field(AppRunner.DEMO_PHONE, "balance"));
    }

    @Test
    public void olderCardBranchIsChanged() throws Exception {
        Application app = AppRunner.loggedIn();
        // The card is built by hand and passed as the "info" extra, because this screen reads its
        // card from the intent. The empty branch makes the first save fail.
        BankCardInfo card = new BankCardInfo();
        card.setAccount("6222********1234");
        card.setBank_name("工商银行");
        card.setBankId("ICBC");
        card.setBank("");
        Activity alter = AppRunner.start(new Intent(app, AlterBankActivity.class).putExtra("info", card));
        // The screen re-masks the account: eight stars in the extra become six on screen.
        assertEquals("6222******1234", ((TextView) alter.findViewById(R.id.bank_CardId)).getText().toString());
        AppRunner.click(alter.findViewById(R.id.right_tv));
        AppRunner.run(1000);
        assertEquals("请输入开户行", ShadowToast.getTextOfLatestToast());
        AppRunner.type(alter, R.id.et_bank, "工商银行上海分行");
        AppRunner.click(alter.findViewById(R.id.right_tv));
        AppRunner.run(1000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(alter.isFinishing());
        // The new branch text is stored on the demo user as bankBranch.
        assertEquals("工商银行上海分行", field(AppRunner.DEMO_PHONE, "bankBranch"));
    }
}
