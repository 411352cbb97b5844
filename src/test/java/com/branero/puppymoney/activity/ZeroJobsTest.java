/*
 * Runs the zero-buy, zero-buy payment, zero-buy detail and redeem screens under Robolectric for a
 * user that AppRunner logs in before each test, and checks three things: the toasts shown, the
 * intents each screen starts, and the BackendServer store read back as JSON. Each test opens its
 * first screen with an explicit intent. The test then taps through the screens with AppRunner and
 * waits on polled conditions, because backend replies arrive asynchronously. The helpers texts,
 * state, user and submit are shared by the tests. redeemScreen reaches the redeem screen by
 * tapping through the investment list, the holding detail and the keep dialog instead of starting
 * it directly.
 */
package com.branero.puppymoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.entity.BidInvestInfo;
import com.branero.puppymoney.view.activity.AccountJobsTest;
import com.branero.puppymoney.view.activity.record.MyInvestActivity;
import com.google.gson.JsonObject;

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
 * Area A06: 0元购 (OPT 329-332), older screens nothing starts, opened as am start would.
 */
@RunWith(RobolectricTestRunner.class)
public class ZeroJobsTest {

    /**
     * Set in setUp before every test and used as the context for every intent the tests build.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a logged-in session, so the balance and code assertions all refer
        // to that user's records.
        app = AppRunner.loggedIn();
    }

    @After
    public void tearDown() {
        // Resets AppRunner after each test so no screens or backend changes carry into the next
        // test.
        AppRunner.tearDown();
    }

    private static List<String> texts(Activity a) {
        // Collects every text shown under the activity's decor view, so assertions can look for
        // labels anywhere on screen.
        return AppRunner.texts(a.getWindow().getDecorView());
    }

    private static JsonObject state() {
        // Asks the store anew on each call, so an assertion reads the JSON the backend holds at
        // that moment.
        return BackendServer.store().json();
    }

    /** Types a Q code and taps 确定; returns the toast. */
    private static String submit(Activity pay, String code) {
        ((EditText) pay.findViewById(R.id.et_code)).setText(code);
        // The toast is read only after one second of looper time, so it is the reply to this
        // submission and not an earlier one.
        AppRunner.click(pay.findViewById(R.id.btn_sure));
        AppRunner.run(1000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void qCodeOpensZeroBuy() throws Exception {
        // Covers all three Q-code outcomes: invalid, already used, and accepted.
        Activity pay = AppRunner.start(new Intent(app, ZeroPayActivity.class));
        // The message button appears only after the screen's first load, so the test waits up to
        // five seconds before using the texts.
        AppRunner.until(() -> pay.findViewById(R.id.btn_msg).getVisibility() == View.VISIBLE, 5000);
        assertTrue(texts(pay).toString(), texts(pay).contains("输入Q码即可参与0元购"));
        AppRunner.click(pay.findViewById(R.id.btn_msg));
        // Tapping the message button opens a popup window, and the list of claimed offers lives
        // inside its content view.
        ListView claimed = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_investment);
        assertEquals(1, claimed.getAdapter().getCount());
        assertEquals("1000元返8.22元", ((android.widget.TextView) claimed.getAdapter().getView(0, null, claimed)
                .findViewById(R.id.tv_investment)).getText().toString());
        claimed.performItemClick(null, 0, 0);
        // Tapping the single row starts a screen for a result, with bid 7101 passed as the bidId
        // extra.
        assertEquals(7101, shadowOf(pay).getNextStartedActivityForResult().intent.getIntExtra("bidId", 0));

        // Each call types a code and reads the reply toast. The first code is rejected as invalid,
        // the second as already used, and the third is accepted.
        assertEquals("Q码无效", submit(pay, "QM2024XY"));
        assertEquals("该Q码已被使用", submit(pay, "QM2023ZZ"));
        submit(pay, "QM2024AB");
        Intent next = shadowOf(pay).getNextStartedActivity();
        // An accepted code leads straight to the zero-buy screen for bid 7102, a different bid
        // from the claimed one above.
        assertEquals(ZeroBuyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7102, next.getIntExtra("bidId", 0));
    }

    @Test
    public void qCodeInputChecks() throws Exception {
        Activity pay = AppRunner.start(new Intent(app, ZeroPayActivity.class));
        // An empty code and a seven-character code are both refused with toasts.
        assertEquals("请输入Q码", submit(pay, ""));
        assertEquals("请输入正确的Q码", submit(pay, "1234567"));
        // The first Q code in the store still has used = 0, so neither refused input marked a code
        // as used.
        assertEquals(0, state().getAsJsonArray("zeroCodes").get(0).getAsJsonObject().get("used").getAsInt());
    }

    @Test
    public void zeroBuyPaysFromBalance() throws Exception {
        // Pays 1000 for bid 7101 from the account balance, then follows the holding into its
        // detail and bought screens.
        Activity buy = AppRunner.start(new Intent(app, ZeroBuyActivity.class).putExtra("bidId", 7101));
        AppRunner.until(() -> texts(buy).contains("投资30天后可领回本金"), 5000);
        assertTrue(texts(buy).toString(), texts(buy).contains("0元购 ZB-001") && texts(buy).contains("1000"));
        AppRunner.tap(buy.findViewById(R.id.rb_zero_touzi));
        // The password dialog is taken as the latest dialog shown after the invest tap.
        Dialog pwd = ShadowDialog.getLatestDialog();
        AppRunner.run(1500);
        AppRunner.click(pwd.findViewById(R.id.btn_pos));
        // Confirming with an empty password only shows a toast and leaves the dialog open for a
        // second try.
        assertEquals("请输入交易密码", ShadowToast.getTextOfLatestToast());

        ((EditText) pwd.findViewById(R.id.et_pwd)).setText("123456");
        AppRunner.run(1500);
        AppRunner.click(pwd.findViewById(R.id.btn_pos));
        AppRunner.until(() -> "投资成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("投资成功", ShadowToast.getTextOfLatestToast());
        // The balance drops by the 1000 invested, to 9000, and the zero-buy record's is_invest
        // flag becomes 1.
        assertEquals(9000, state().getAsJsonArray("users").get(0).getAsJsonObject().get("balance").getAsDouble(), 0.001);
        assertEquals(1, state().getAsJsonArray("zeroInvests").get(0).getAsJsonObject().get("is_invest").getAsInt());

        // The detail screen expects the id as a string extra under zeroId, not as an int bidId.
        Activity detail = AppRunner.start(new Intent(app, ZeroDetailActivity.class).putExtra("zeroId", "7101"));
        AppRunner.until(() -> texts(detail).contains("到期还款"), 5000);
        assertTrue(texts(detail).toString(), texts(detail).contains("￥1000.0") && texts(detail).contains("30天"));
        AppRunner.click(detail.findViewById(R.id.tv_zero_bottom));
        // The bottom action only records an intent under Robolectric, so the test starts that
        // intent itself and waits for the "计息中" state.
        Activity bought = AppRunner.start(shadowOf(detail).getNextStartedActivity());
        AppRunner.until(() -> texts(bought).contains("计息中"), 5000);
        assertTrue(texts(bought).contains("计息中"));
    }

    /** The 零存整取 holding 9003 as the user reaches it: its row in 我的投资 tapped, 赎回 tapped and the redeem kept. */
    public static Activity redeemScreen(Application app) throws Exception {
        // Gives MyInvestActivity a second to load its list before looking for the row by its
        // title.
        Activity mine = AppRunner.start(new Intent(app, MyInvestActivity.class));
        AppRunner.run(1000);
        AppRunner.click(AccountJobsTest.row(AccountJobsTest.list(mine, R.id.lv_main), "零存宝 LC-001").findViewById(R.id.ll_item_0));
        Activity detail = AppRunner.start(AppRunner.waitForNext(mine, 1000));
        // Tapping the row must open InvestmentDetailActivity; any other screen fails here.
        assertTrue(detail instanceof InvestmentDetailActivity);
        AppRunner.until(() -> detail.findViewById(R.id.ll_shuhui).getVisibility() == View.VISIBLE, 5000);
        // The redeem action is tapped only once its container is visible, and bt_keep is tapped in
        // the dialog that follows.
        AppRunner.click(detail.findViewById(R.id.tv_suhui));
        AppRunner.click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_keep));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ZeroRedeemActivity.class.getName(), next.getComponent().getClassName());
        Activity redeem = AppRunner.start(next);
        // Returns only after the screen shows 1000 as redeemable, so callers can tap at once.
        AppRunner.until(() -> texts(redeem).contains("当前可赎回：1000元"), 5000);
        return redeem;
    }

    private static double user(String key) {
        // Reads one numeric field of the first entry in the store's users array.
        return state().getAsJsonArray("users").get(0).getAsJsonObject().get(key).getAsDouble();
    }

    @Test
    public void zeroRedeemToBalance() throws Exception {
        Activity redeem = redeemScreen(app);
        // Redeems the whole 1000 to the balance, taking it from 10000 to 11000, then checks the
        // redeem history.
        assertTrue(texts(redeem).toString(), texts(redeem).contains("投资金额:1000.0元") && texts(redeem).contains("浮动利率:6.0% ~ 9.0%"));
        AppRunner.run(1500);
        AppRunner.click(redeem.findViewById(R.id.right_tv));
        Intent next = AppRunner.waitForNext(redeem, 5000);
        assertEquals(RedeemResultActivity.class.getName(), next.getComponent().getClassName());
        Activity result = AppRunner.start(next);
        assertTrue(texts(result).toString(), texts(result).contains("本次赎回1000.0元至账户余额"));
        assertEquals(11000, user("balance"), 0.001);

        Activity history = AppRunner.start(new Intent(app, RedeemRecordActivity.class).putExtra("investId", "9003"));
        AppRunner.until(() -> texts(history).contains("转出金额:1000.00元"), 5000);
        // The history lists the newest entry first. This redeem of 1000 left 0. The earlier redeem
        // of 200 had left 1000, so the holding stood at 1200 before that.
        assertEquals(List.of("转出金额:1000.00元", "剩余金额:0.00元", "转出金额:200.00元", "剩余金额:1000.00元"),
                texts(history).stream().filter(t -> t.contains("金额:")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void zeroRedeemToCardWithSmsCode() throws Exception {
        Activity redeem = redeemScreen(app);
        // Picking a card sends the redeem to a bank card, and that path asks for an SMS code.
        AppRunner.click(redeem.findViewById(R.id.rl_bank));
        Intent next = shadowOf(redeem).getNextStartedActivity();
        assertEquals(SelectBankCardActivity.class.getName(), next.getComponent().getClassName());
        Activity cards = AppRunner.start(next);
        View card = AppRunner.findText(cards.getWindow().getDecorView(), "尾号1234");
        // The card's text view is not itself clickable, so the loop climbs parent by parent to the
        // nearest view with a click listener.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        AppRunner.click(card);
        // Choosing a card finishes the picker, and the redeem screen then shows the chosen card's
        // tail digits.
        assertTrue(cards.isFinishing());
        assertTrue(texts(redeem).toString(), texts(redeem).contains("尾号1234"));

        AppRunner.run(1500);
        AppRunner.click(redeem.findViewById(R.id.right_tv));
        // The SMS dialog is looked for only after the store holds a code for the demo phone. The
        // dialog is the shown one that has a send button.
        AppRunner.until(() -> BackendServer.store().smsCode(AppRunner.DEMO_PHONE) != null, 5000);
        Dialog sms = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btn_msg_send) != null).findFirst().get();
        AppRunner.run(1500);
        AppRunner.click(sms.findViewById(R.id.btn_pos));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) sms.findViewById(R.id.et_code)).setText("000000".equals(BackendServer.store().smsCode(AppRunner.DEMO_PHONE)) ? "111111" : "000000");
        AppRunner.run(1500);
        AppRunner.click(sms.findViewById(R.id.btn_pos));
        AppRunner.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) sms.findViewById(R.id.et_code)).setText(BackendServer.store().smsCode(AppRunner.DEMO_PHONE));
        AppRunner.run(1500);
        AppRunner.click(sms.findViewById(R.id.btn_pos));
        next = AppRunner.waitForNext(redeem, 5000);
        assertEquals(RedeemResultActivity.class.getName(), next.getComponent().getClassName());
        // The card redeem adds the redeemable 1000 to bankBalance, giving 11000, while balance
        // stays at 10000. The result intent carries code 1234.
        assertEquals(1234, next.getIntExtra("code", 0));
        assertEquals(11000, user("bankBalance"), 0.001);
        assertEquals(10000, user("balance"), 0.001);
    }

    /** The older redeem screen, opened with the holding BidInvestRecordActivity would hand it. */
    @Test
    public void olderRedeemChecksAmountAndRedeems() throws Exception {
        // Builds the holding by hand: id 9003, amount 1000, redeemable 1000.
        BidInvestInfo holding = new BidInvestInfo();
        holding.setId("9003");
        holding.setTitle("零存宝 LC-001");
        holding.setAmount("1000");
        holding.setCanRedeed(1000);
        Activity redeem = AppRunner.start(new Intent(app, RedeemActivity.class).putExtra("bidInfo", holding));
        AppRunner.until(() -> texts(redeem).contains("尾号1234"), 5000);
        EditText amount = redeem.findViewById(R.id.et_amount);
        // Each pair is an input and its expected toast: empty, 2000 above the 1000 redeemable, and
        // 150 not a multiple of 100.
        for (String[] check : new String[][]{{"", "请输入赎回金额"}, {"2000", "输入金额不能大于可赎回金额"}, {"150", "赎回金额不是100整数倍"}}) {
            amount.setText(check[0]);
            AppRunner.run(1500);
            AppRunner.click(redeem.findViewById(R.id.right_tv));
            assertEquals(check[1], ShadowToast.getTextOfLatestToast());
        }
        // The redeem-all link fills in the full redeemable amount, 1000, before the test
        // overwrites it with 500.
        AppRunner.click(redeem.findViewById(R.id.tv_redeem_all));
        assertEquals("1000", amount.getText().toString());
        amount.setText("500");
        AppRunner.run(1500);
        AppRunner.click(redeem.findViewById(R.id.right_tv));
        Intent next = AppRunner.waitForNext(redeem, 5000);
        assertEquals(RedeemResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(texts(AppRunner.start(next)).contains("本次赎回500.0元至账户余额"));
        // A redeem of 500 lands in the balance, taking it from 10000 to 10500.
        assertEquals(10500, user("balance"), 0.001);
    }
}
