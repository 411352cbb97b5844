/*
 * Drives the Q-money plan screens and the plan-account screens under Robolectric, logged in by
 * default. Each step starts the activity from the intent the previous screen produced, so extras
 * are checked as the app passed them. AppRunner.until waits for asynchronous replies, then the
 * test asserts on the texts shown. Some tests also read the backend's JSON store to check
 * balances, appointment statuses and renewal flags left by a lend or a cancel. The static helpers
 * only read views, dialogs or the store and keep no state of their own.
 */
package com.branero.puppymoney.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.view.activity.invest.LendSucessActivity;
import com.branero.puppymoney.view.activity.invest.QMoneyDetailActivity;
import com.branero.puppymoney.view.activity.invest.QmoneyLendActivity;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.branero.puppymoney.view.activity.mind.BondBidActivity;
import com.branero.puppymoney.view.activity.mind.InvestAccountActivity;
import com.branero.puppymoney.view.activity.mind.InvestDetailActivity;
import com.branero.puppymoney.view.activity.mind.LookPastActivity;
import com.branero.puppymoney.view.activity.mind.MatchBidActivity;
import com.branero.puppymoney.view.fragment.QMoneyFragment;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/**
 * Area A04: the Q-money plans (钱钱智投: list 490, detail 491/492, lend 495/152/10042/510) and the
 * plan account (智投账户: 494, 496-499, 511, 512) against the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class QmoneyJobsTest {

    /**
     * Set in setUp for every test; guestIsSentToLogin replaces it with a fresh-install application
     * before starting any screen.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppRunner.loggedIn();
        StartSupport.earlierRun(app);
    }

    @After
    public void tearDown() {
        AppRunner.tearDown();
    }

    /**
     * Gives null when no activity was started, so assertEquals reports a mismatch with the
     * expected class name instead of failing on a null intent.
     */
    private static String screen(Intent next) {
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Texts of the whole window. Callers test them with List.contains, which matches whole texts,
     * so "30" only matches a view whose text is exactly 30.
     */
    private static List<String> texts(Activity a) {
        return AppRunner.texts(a.getWindow().getDecorView());
    }

    private static void tapDialog(String button) {
        // Always the most recently created dialog, so call this right after the action that opens
        // the wanted dialog and before anything else shows one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppRunner.click(AppRunner.findText(dialog.getWindow().getDecorView(), button));
        // Gives the button's follow-up, often a request, time to run before the caller asserts on
        // its result.
        AppRunner.run(1000);
    }

    /** Taps the list row that shows this text. */
    private static void tapRow(Activity a, String text) {
        View row = AppRunner.findText(a.getWindow().getDecorView(), text);
        // The matched text view usually has no listener of its own; the loop climbs parents to the
        // first view that has one and clicks that as the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AppRunner.click(row);
    }

    private static Activity lendScreen(Application app) throws Exception {
        // Plan 8801 is the one the list's first row opens. Waiting for the minimum amount "1000.0"
        // makes sure the plan's data has arrived before callers type amounts or read button
        // labels.
        Activity lend = AppRunner.start(new Intent(app, QmoneyLendActivity.class).putExtra("id", "8801").putExtra("title", "钱钱智投 30天"));
        AppRunner.until(() -> "1000.0".equals(((TextView) lend.findViewById(R.id.tv_min_money)).getText().toString()), 5000);
        return lend;
    }

    /**
     * Compares status as a string, so a numeric 1 in the store also counts as "1".
     * lendChecksAmount expects 1 after refused lends and lendTakesBalanceAndShowsSuccess expects 2
     * after one lend, so one lend adds one such appointment.
     */
    private static int appointments(String status) {
        int n = 0;
        for (JsonElement a : BackendServer.store().json().getAsJsonArray("appointments")) {
            n += a.getAsJsonObject().get("status").getAsString().equals(status) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void planListOpensDetailThenLend() throws Exception {
        FragmentActivity main = (FragmentActivity) AppRunner.start(new Intent(app, MainActivity.class));
        AppRunner.run(1500);
        MainScreenTest.tapTab(main, "出借");
        // The lending tab's fragment holds the plan list as a child fragment; get() fails the test
        // if no QMoneyFragment is attached.
        Fragment plans = MainScreenTest.shown(main).getChildFragmentManager().getFragments().stream()
                .filter(QMoneyFragment.class::isInstance).findFirst().get();
        ListView list = plans.getView().findViewById(R.id.swipe_target);
        // More than two rows means the list's reply has been bound, not just a header or
        // placeholder.
        AppRunner.until(() -> list.getAdapter().getCount() > 2, 5000);
        assertTrue(AppRunner.texts(list).toString(), AppRunner.texts(list).contains("钱钱智投 90天"));

        // Row 0 is expected to be plan 8801, which is passed on as configId.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QMoneyDetailActivity.class.getName(), screen(next));
        assertEquals("8801", next.getStringExtra("configId"));

        Activity detail = AppRunner.start(next);
        AppRunner.until(() -> texts(detail).contains("8.0%"), 5000);
        List<String> shown = texts(detail);
        // Rate, term, minimum amount and renewal-bonus text all come from plan 8801's detail
        // reply.
        assertTrue(shown.toString(), shown.contains("8.0%") && shown.contains("30") && shown.contains("1000")
                && shown.contains("每1万元续订3次享平台续投奖励金5.0元"));
        AppRunner.click(detail.findViewById(R.id.tv_lend));
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(QmoneyLendActivity.class.getName(), screen(next));
        assertEquals("8801", next.getStringExtra("id"));
    }

    @Test
    public void lendTakesBalanceAndShowsSuccess() throws Exception {
        Activity lend = lendScreen(app);
        ((EditText) lend.findViewById(R.id.et_money)).setText("2000");
        // The rate-increase coupon appears only after the amount is entered; waiting for it keeps
        // the lend click from racing the coupon lookup.
        AppRunner.until(() -> "加息1.0%".equals(((TextView) lend.findViewById(R.id.tv_jiaxiquan)).getText().toString()), 5000);
        AppRunner.click(lend.findViewById(R.id.tv_lend));
        AppRunner.run(1500);
        // Confirms the lend dialog that the click opened; the success screen comes only after this
        // confirmation.
        tapDialog("确定");

        Intent next = AppRunner.waitForNext(lend, 5000);
        assertEquals(LendSucessActivity.class.getName(), screen(next));
        Activity done = AppRunner.start(next);
        assertTrue(texts(done).toString(), texts(done).contains("成功授权出借2000.0元"));
        // The balance is compared as a double, hence the 0.001 tolerance.
        assertEquals(8000, BackendServer.store().json().getAsJsonArray("users").get(0).getAsJsonObject().get("balance").getAsDouble(), 0.001);
        assertEquals(2, appointments("1"));
        assertEquals(1, BackendServer.store().json().getAsJsonArray("volumes").get(0).getAsJsonObject().get("used").getAsInt());
    }

    @Test
    public void lendChecksAmount() throws Exception {
        Activity lend = lendScreen(app);
        EditText money = lend.findViewById(R.id.et_money);
        money.setText("");
        AppRunner.click(lend.findViewById(R.id.tv_lend));
        // Empty input and an amount under the 1000 minimum are both rejected by a toast at once on
        // the click, with no wait.
        assertEquals("请输入投资金额", ShadowToast.getTextOfLatestToast());
        money.setText("500");
        AppRunner.click(lend.findViewById(R.id.tv_lend));
        assertEquals("投资金额不能少于起投金额", ShadowToast.getTextOfLatestToast());

        // Larger amounts pass the local checks and are answered by dialogs, so the test runs
        // AppRunner after typing and again after clicking.
        money.setText("20000");
        AppRunner.run(1000);
        AppRunner.click(lend.findViewById(R.id.tv_lend));
        AppRunner.run(1500);
        assertTrue(AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("账户可用余额不足"));

        // Over the monthly sum the risk assessment advises: its advice first, then the same balance check.
        money.setText("150000");
        AppRunner.run(1000);
        AppRunner.click(lend.findViewById(R.id.tv_lend));
        AppRunner.run(1500);
        Dialog advice = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(advice.getWindow().getDecorView()).toString(),
                AppRunner.texts(advice.getWindow().getDecorView()).contains("“稳健型”"));
        // Accepting the risk advice leads on to the same balance check as the 20000 case.
        AppRunner.click(advice.findViewById(R.id.tv_yes));
        AppRunner.run(500);
        assertTrue(AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("账户可用余额不足"));
        // None of the refused attempts added an appointment.
        assertEquals(1, appointments("1"));
    }

    @Test
    public void accountBookingShowsDetailAndMatches() throws Exception {
        FragmentActivity main = (FragmentActivity) AppRunner.start(new Intent(app, MainActivity.class));
        AppRunner.run(1500);
        MainScreenTest.tapTab(main, "账户");
        AdapterView<?> menu = MainScreenTest.shown(main).getView().findViewById(R.id.gv_account);
        // Menu item 1 of the account grid opens the plan account.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InvestAccountActivity.class.getName(), screen(next));

        Activity account = AppRunner.start(next);
        // Account rows load asynchronously; the authorization time both marks the arrival and
        // picks the row for tapRow.
        AppRunner.until(() -> texts(account).contains("授权时间：2024-06-01 10:00:00"), 5000);
        tapRow(account, "授权时间：2024-06-01 10:00:00");
        next = shadowOf(account).getNextStartedActivity();
        assertEquals(InvestDetailActivity.class.getName(), screen(next));
        assertEquals("9001", next.getStringExtra("appointId"));

        Activity detail = AppRunner.start(next);
        AppRunner.until(() -> texts(detail).contains("5,000.00"), 5000);
        // Shows the amounts and the base rate with the coupon's extra rate, as returned for
        // appointment 9001.
        assertTrue(texts(detail).toString(), texts(detail).contains("2,000.00") && texts(detail).contains("8.00%+0.50%"));
        AppRunner.click(detail.findViewById(R.id.rl_detail_mingxi));
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MatchBidActivity.class.getName(), screen(next));
        Activity matches = AppRunner.start(next);
        AppRunner.until(() -> texts(matches).contains("匹配时间：2024-06-02 09:00:00"), 5000);
        assertTrue(texts(matches).toString(), texts(matches).contains("散标 SP-001"));
    }

    @Test
    public void lentStopsRenewalAndListsClaims() throws Exception {
        Activity account = AppRunner.start(new Intent(app, InvestAccountActivity.class));
        ((android.support.v4.view.ViewPager) account.findViewById(R.id.pager)).setCurrentItem(1);
        AppRunner.until(() -> texts(account).contains("出借完成时间：2024-03-02 10:00:00"), 5000);
        tapRow(account, "出借完成时间：2024-03-02 10:00:00");
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("bidState", -1));

        Activity detail = AppRunner.start(next);
        AppRunner.until(() -> texts(detail).contains("第2期"), 5000);
        assertTrue(texts(detail).toString(), texts(detail).contains("209.59") && texts(detail).contains("8.50%"));
        View stop = detail.findViewById(R.id.tv_detail_two_xutou);
        AppRunner.click(stop);
        tapDialog("确定取消");
        // After the confirmed cancel the renewal button is disabled and the store's second
        // appointment has renew set to false.
        assertFalse(stop.isEnabled());
        assertFalse(BackendServer.store().json().getAsJsonArray("appointments").get(1).getAsJsonObject().get("renew").getAsBoolean());

        AppRunner.click(detail.findViewById(R.id.rl_detail_mingxi));
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(BondBidActivity.class.getName(), screen(next));
        Activity claims = AppRunner.start(next);
        AppRunner.until(() -> texts(claims).contains("当前续投第2期"), 5000);
        assertTrue(texts(claims).toString(), texts(claims).contains("金鹅宝 JEB-001") && texts(claims).contains("计息中")
                && texts(claims).contains("出借本金：6000.00"));
        // Opens the history of earlier periods of the same plan.
        AppRunner.click(AppRunner.findText(claims.getWindow().getDecorView(), "更多"));
        next = shadowOf(claims).getNextStartedActivity();
        assertEquals(LookPastActivity.class.getName(), screen(next));

        Activity past = AppRunner.start(next);
        AppRunner.until(() -> texts(past).contains("钱钱智投第2期"), 5000);
        // The title's right button with its confirmation switches the history from period 2 to
        // period 1, where the current loan no longer appears.
        AppRunner.click(past.findViewById(R.id.right_tv));
        tapDialog("确定");
        AppRunner.until(() -> texts(past).contains("钱钱智投第1期"), 5000);
        assertTrue(texts(past).toString(), texts(past).contains("已完成") && !texts(past).contains("金鹅宝 JEB-001"));
    }

    @Test
    public void finishedShowsWholeTermAndOpensPlan() throws Exception {
        Activity account = AppRunner.start(new Intent(app, InvestAccountActivity.class));
        ((android.support.v4.view.ViewPager) account.findViewById(R.id.pager)).setCurrentItem(2);
        AppRunner.until(() -> texts(account).contains("结束时间：2024-03-30 10:00:00"), 5000);
        tapRow(account, "结束时间：2024-03-30 10:00:00");
        // Starts the next intent directly; the detail screen it names shows the whole finished
        // term.
        Activity detail = AppRunner.start(shadowOf(account).getNextStartedActivity());
        AppRunner.until(() -> texts(detail).contains("第1期"), 5000);
        assertTrue(texts(detail).toString(), texts(detail).contains("3,000.00") && texts(detail).contains("133.15")
                && texts(detail).contains("2023-10-02 10:00:00"));
        AppRunner.click(detail.findViewById(R.id.right_tv));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(QMoneyDetailActivity.class.getName(), screen(next));
        // The finished appointment's own plan, 8802, opens from the title's right button.
        assertEquals("8802", next.getStringExtra("configId"));
    }

    @Test
    public void unknownPlanShowsServerMessage() throws Exception {
        AppRunner.start(new Intent(app, QMoneyDetailActivity.class).putExtra("configId", "1").putExtra("period", "30"));
        AppRunner.until(() -> ShadowToast.showedToast("该产品不存在"), 5000);
        // Repeats the wait's condition so the test fails here if the server's message never came.
        assertTrue(ShadowToast.showedToast("该产品不存在"));
    }

    @Test
    public void detailTabsAndEndOfService() throws Exception {
        Activity detail = AppRunner.start(new Intent(app, QMoneyDetailActivity.class).putExtra("configId", "8802").putExtra("period", "90"));
        AppRunner.until(() -> texts(detail).contains("钱钱智投为出借人自动匹配优质借款项目"), 5000);
        AppRunner.click(detail.findViewById(R.id.tv_more));
        List<String> dialog = AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog.toString(), dialog.contains("可在智投账户中终止续投") && dialog.contains("当期结束后退出"));
        // Checked absent first, so the later wait proves the lenders tab fetched the masked phone
        // numbers.
        assertFalse(texts(detail).contains("138****8000"));
        AppRunner.click(detail.findViewById(R.id.tv_list));
        // the lenders are a request of their own, sent beside the detail's
        AppRunner.until(() -> texts(detail).contains("138****8000"), 5000);
        // On the lenders tab the service section is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_server).getVisibility());
        assertTrue(texts(detail).toString(), texts(detail).contains("138****8000") && texts(detail).contains("服务介绍"));
    }

    @Test
    public void guestIsSentToLogin() throws Exception {
        app = AppRunner.freshInstall();
        Activity lend = lendScreen(app);
        // Plan data loads without a login, but the lend button and coupon field show login
        // prompts.
        assertEquals("立即登录", ((TextView) lend.findViewById(R.id.tv_lend)).getText().toString());
        assertEquals("登录后可用", ((TextView) lend.findViewById(R.id.tv_jiaxiquan)).getText().toString());
        AppRunner.click(lend.findViewById(R.id.tv_lend));
        assertEquals(com.branero.puppymoney.view.activity.login.LoginActivity.class.getName(), screen(shadowOf(lend).getNextStartedActivity()));
    }

    @Test
    public void firstLendSuccessHintsOnce() throws Exception {
        // isHint 1 asks the success screen for its one-time hint.
        Activity done = AppRunner.start(new Intent(app, LendSucessActivity.class).putExtra("time", 0L).putExtra("money", "1000.0").putExtra("isHint", 1));
        AppRunner.click(done.findViewById(R.id.right_tv));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The first tap of the right button only shows the hint dialog; the second closes the
        // screen.
        assertFalse(done.isFinishing());
        AppRunner.click(done.findViewById(R.id.right_tv));
        assertTrue(done.isFinishing());
    }
}
