/*
 * Drives the product tab and the bid detail screens under Robolectric and checks what the screens
 * show and what the BackendServer store holds afterwards. Tests open screens through AppRunner,
 * read the Intent a click queues with shadowOf(...).getNextStartedActivity(), and start that
 * Intent themselves to reach the next screen. Helpers open a bid's detail and wait for its title,
 * open the main screen's 出借 tab, find the showing dialog that holds a given view, lay lists out,
 * and read one row of a named array in the store's JSON. Buys and appointments are followed end to
 * end: a toast for each refused input, then the balance, bid totals and coupon use in the store.
 */
package com.branero.puppymoney.view.activity.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.activity.BidWebViewActivity;
import com.branero.puppymoney.activity.BigPicActivity;
import com.branero.puppymoney.activity.InvestmentRecordActivity;
import com.branero.puppymoney.activity.InvestmentRecordListActivity;
import com.branero.puppymoney.view.activity.record.MyInvestActivity;
import com.branero.puppymoney.activity.NewRechargeActivity;
import com.branero.puppymoney.activity.SafeguardActivity;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.mode.bean.NewBidInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.view.activity.login.LoginActivity;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.view.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.util.List;

import backend.BackendServer;

/**
 * The product tab (A03): the 金鹅宝 list, a bid's detail and buying it against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    /**
     * The Application that Intents are built from; setUp sets it to a logged-in session, and the
     * guest and risk-assessment tests reassign it from AppRunner.freshInstall().
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppRunner.loggedIn();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, whether it passed or failed.
        AppRunner.tearDown();
    }

    /** The detail screen of a bid, as the list starts it. */
    private Activity detail(String bidId) throws Exception {
        // The bid id goes in the "bidId" extra, the same key the list's tap puts on its Intent in
        // jebListOpensTheTappedBid.
        Activity detail = AppRunner.start(new Intent(app, BidDetailActivity.class).putExtra("bidId", bidId));
        // Waits until center_tv shows text, which the tests treat as the loaded detail; asserting
        // any sooner could read an empty title.
        AppRunner.until(() -> !((TextView) detail.findViewById(R.id.center_tv)).getText().toString().isEmpty(), 5000);
        return detail;
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the activity has no view with that id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown dialog that holds a view with this id. */
    static Dialog dialogWith(int id) {
        // ShadowDialog.getShownDialogs lists every dialog shown so far in the test, dismissed ones
        // included, hence the isShowing check; the first showing match in that list wins, and null
        // means none matched.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static JsonObject row(JsonObject state, String key, int index) {
        // A missing key makes getAsJsonArray return null and this line throw NullPointerException;
        // an index past the end throws IndexOutOfBoundsException.
        return state.getAsJsonArray(key).get(index).getAsJsonObject();
    }

    /** The main screen with its 出借 tab shown; returns the tab's fragment. */
    private Fragment moneyTab() throws Exception {
        FragmentActivity main = (FragmentActivity) AppRunner.start(new Intent(app, MainActivity.class));
        // Lets the main screen load before touching its tab bar.
        AppRunner.run(1000);
        View bar = main.findViewById(R.id.mainTabBar);
        // Clicks the parent of the 出借 label found in mainTabBar, not the label itself.
        AppRunner.click((View) AppRunner.findText(bar, "出借").getParent());
        AppRunner.run(300);
        // Returns null if the tab's fragment was added under a tag other than 出借.
        return main.getSupportFragmentManager().findFragmentByTag("出借");
    }

    @Test
    public void jebListOpensTheTappedBid() throws Exception {
        Fragment money = moneyTab();
        Activity main = money.getActivity();
        ((ViewPager) money.getView().findViewById(R.id.pager)).setCurrentItem(1);
        AppRunner.run(1500);
        ListView list = null;
        for (Fragment page : money.getChildFragmentManager().getFragments()) {
            if (page.getClass().getSimpleName().equals("JMoneyFragment")) {
                list = page.getView().findViewById(R.id.swipe_target);
            }
        }
        // Copied into a local that is never reassigned, because the lambda below can capture only
        // effectively final locals.
        ListView bids = list;
        // Waits for more than 4 rows so that the exact count of 5 is asserted only after loading.
        AppRunner.until(() -> bids.getAdapter().getCount() > 4, 5000);
        // The open bids, the end row, the sold-out bid, the footer.
        assertEquals(5, bids.getAdapter().getCount());
        // A ListView makes row views only during layout, so it is measured 720 wide and up to 4000
        // tall, as laidOut does, before texts and getChildAt can find rows.
        bids.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        bids.layout(0, 0, 720, 4000);
        List<String> shown = AppRunner.texts(bids);
        assertTrue(shown.toString(), shown.contains("金鹅宝 JEB-001") && shown.contains("金鹅宝 JEB-000"));

        // Row 0 is bid 11001, which the detail test shows titled JEB-001.
        bids.performItemClick(bids.getChildAt(0), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BidDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11001", next.getStringExtra("bidId"));

        // The menu's 高息 sorts the open bids by rate.
        AppRunner.click(money.getView().findViewById(R.id.iv_menu));
        // Picks iv_hight in the menu dialog; afterwards JEB-002 must come before JEB-001.
        AppRunner.click(dialogWith(R.id.iv_hight).findViewById(R.id.iv_hight));
        AppRunner.run(1500);
        assertEquals("金鹅宝 JEB-002", ((NewBidInfo) bids.getAdapter().getItem(0)).getTitle());
        assertEquals("金鹅宝 JEB-001", ((NewBidInfo) bids.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void buyingABidTakesTheBalanceAndShowsTheSuccessPage() throws Exception {
        Activity detail = detail("11001");
        assertEquals("金鹅宝 JEB-001", text(detail, R.id.center_tv));
        // A logged-in user sees the buy label on the login button; the guest test expects the
        // login label there instead.
        assertEquals("立即出借", AppRunner.texts(detail.findViewById(R.id.login)).get(0));

        ((EditText) detail.findViewById(R.id.et_money)).setText("1000");
        // After 1000 is entered the screen picks a rate coupon by itself; tv_jiaxiquan shows its
        // 1.0%, and row 0 of volumes is later found used.
        AppRunner.run(1500);
        assertEquals("加息1.0%", text(detail, R.id.tv_jiaxiquan));
        AppRunner.tap(detail.findViewById(R.id.login));
        AppRunner.until(() -> dialogWith(R.id.btn_pos) != null, 5000);
        Dialog pay = dialogWith(R.id.btn_pos);
        // If the confirm dialog never shows, the latest toast text becomes the failure message.
        assertNotNull(ShadowToast.getTextOfLatestToast(), pay);
        AppRunner.click(pay.findViewById(R.id.btn_pos));
        // Waits for the Intent the detail screen starts once the buy succeeds, here
        // InvestmentRecordActivity.
        Intent next = AppRunner.waitForNext(detail, 5000);

        assertEquals(InvestmentRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("出借成功", ShadowToast.getTextOfLatestToast());
        // Starts the success page from that Intent so the title, amount and date it shows can be
        // read.
        Activity success = AppRunner.start(next);
        List<String> shown = AppRunner.texts(success.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("金鹅宝 JEB-001") && shown.contains("1000.0元") && shown.contains("2024-09-08"));
        AppRunner.click(success.findViewById(R.id.btn_left));
        assertEquals(MyInvestActivity.class.getName(),
                shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        // Waits for the cached balance to reach 10000 − 1000 = 9000 (10000 is the untouched
        // balance the insufficient-balance test reads) before comparing it with the store.
        AppRunner.until(() -> Personal.getInfo().getBalance() == 9000, 5000);
        assertEquals(9000.0, Personal.getInfo().getBalance(), 0.001);
        JsonObject state = BackendServer.store().json();
        assertEquals(9000.0, row(state, "users", 0).get("balance").getAsDouble(), 0.001);
        // Row 2 of bids must total 199000 once this 1000 is counted.
        assertEquals(199000.0, row(state, "bids", 2).get("invest_amount").getAsDouble(), 0.001);
        assertEquals(1, row(state, "volumes", 0).get("used").getAsInt());
        // The newest buy is the last row of buys; it must belong to user 1001 and hold 1000.
        JsonObject buy = row(state, "buys", state.getAsJsonArray("buys").size() - 1);
        assertEquals("1001", buy.get("userId").getAsString());
        assertEquals(1000.0, buy.get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void tickerShowsTheLatestBuys() throws Exception {
        Fragment money = moneyTab();
        ViewGroup ticker = money.getView().findViewById(R.id.top_gongao);
        // top_gongao holds five views; the first must end with the MX-001 buy of 5000.0 by a
        // masked number.
        assertEquals(5, ticker.getChildCount());
        String first = ((TextView) ticker.getChildAt(0)).getText().toString();
        assertTrue(first, first.endsWith("，134****0000投资梦想储蓄罐 MX-001 5000.0元"));
    }

    @Test
    public void appointmentIsSentWithTheChosenRate() throws Exception {
        Fragment money = moneyTab();
        // iv_guagua on the 出借 tab opens BidActivity, the appointment form.
        AppRunner.click(money.getView().findViewById(R.id.iv_guagua));
        Intent next = shadowOf(money.getActivity()).getNextStartedActivity();
        assertEquals(BidActivity.class.getName(), next.getComponent().getClassName());
        Activity bid = AppRunner.start(next);
        AppRunner.run(1000);
        EditText amount = bid.findViewById(R.id.et_money);

        // Each tap shows the toast of the first check that fails, in this order: empty amount,
        // 99000 under 100000, 100500 not a multiple of 1000, then 100000 with no band chosen.
        AppRunner.tap(bid.findViewById(R.id.submit));
        assertEquals("约标金额不能为空", ShadowToast.getTextOfLatestToast());
        amount.setText("99000");
        AppRunner.tap(bid.findViewById(R.id.submit));
        assertEquals("约标金额不足十万", ShadowToast.getTextOfLatestToast());
        amount.setText("100500");
        AppRunner.tap(bid.findViewById(R.id.submit));
        assertEquals("约标金额不是1000整数倍", ShadowToast.getTextOfLatestToast());
        amount.setText("100000");
        AppRunner.tap(bid.findViewById(R.id.submit));
        assertEquals("请选择天数及利率", ShadowToast.getTextOfLatestToast());

        AppRunner.click(bid.findViewById(R.id.ll_day));
        ListView bands = dialogWith(R.id.lv_lilv).findViewById(R.id.lv_lilv);
        // ll_day opens the dialog holding lv_lilv; row 1 is the 30 to 90 day band at 9.0%, which
        // the form copies into tv_lilv.
        bands.performItemClick(bands.getChildAt(1), 1, 1);
        assertEquals("30天~90天(含)\t往期年化率9.0%", text(bid, R.id.tv_lilv));
        AppRunner.tap(bid.findViewById(R.id.submit));
        // The form finishes on success; only after that are the toast and the MyInvestActivity
        // Intent checked.
        AppRunner.until(() -> bid.isFinishing(), 5000);
        assertEquals("约标申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        next = shadowOf(bid).getNextStartedActivity();
        assertEquals(MyInvestActivity.class.getName(), next.getComponent().getClassName());
        // The new request is row 1 of bidAppointments, so row 0 already exists; it keeps the
        // 100000 amount, the chosen 9.0 rate and status 0.
        JsonObject asked = row(BackendServer.store().json(), "bidAppointments", 1);
        assertEquals(100000.0, asked.get("amount").getAsDouble(), 0.001);
        assertEquals(9.0, asked.get("apr").getAsDouble(), 0.001);
        assertEquals(0, asked.get("status").getAsInt());
    }

    @Test
    public void detailTabsOpenTheBorrowerSafeguardAndRecords() throws Exception {
        Activity detail = detail("11001");
        // For bid 11001 the tabs center_rl_1, _2 and _3 open JebActivity, SafeguardActivity with
        // isJEB true, and InvestmentRecordListActivity.
        AppRunner.click(detail.findViewById(R.id.center_rl_1));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(JebActivity.class.getName(), next.getComponent().getClassName());
        Activity jeb = AppRunner.start(next);
        // The project code filling tv_detail_code marks JebActivity as loaded.
        AppRunner.until(() -> !text(jeb, R.id.tv_detail_code).isEmpty(), 5000);
        List<String> shown = AppRunner.texts(jeb.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("项目编号：JEB20240610001") && shown.contains("借款类型：企业借款")
                && shown.contains("机构代码：9131****0012") && shown.contains("借款用途：经营周转"));

        AppRunner.click(detail.findViewById(R.id.center_rl_2));
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SafeguardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isJEB", false));
        Activity safeguard = AppRunner.start(next);
        shown = AppRunner.texts(safeguard.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("小微企业主") && shown.contains("经营周转"));
        RecyclerView pictures = safeguard.findViewById(R.id.rv);
        // RecyclerView also makes item views only in layout, so it is measured 720 by 400 before
        // its children are counted.
        pictures.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pictures.layout(0, 0, 720, 400);
        assertEquals(2, pictures.getAdapter().getItemCount());
        assertTrue("rows: " + pictures.getChildCount(), pictures.getChildCount() > 0);
        // Clicking picture 0 opens BigPicActivity on page 0 with every picture path; path[1] is
        // the second picture of bid 11001.
        AppRunner.click(pictures.getChildAt(0).findViewById(R.id.xImageView));
        next = shadowOf(safeguard).getNextStartedActivity();
        assertEquals(BigPicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("page", -1));
        assertEquals("/upload/bid/11001-2.png", next.getStringArrayExtra("path")[1]);
        AppRunner.start(next);

        AppRunner.click(detail.findViewById(R.id.center_rl_3));
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(InvestmentRecordListActivity.class.getName(), next.getComponent().getClassName());
        Activity records = AppRunner.start(next);
        AppRunner.run(1500);
        // getRefreshableView gives the ListView inside the PullToRefreshListView, whose rows are
        // laid out and read.
        ListView rows = ((PullToRefreshListView) records.findViewById(R.id.lv_main)).getRefreshableView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 720, 4000);
        shown = AppRunner.texts(rows);
        // 136****6666 must be listed before 137****4444, with both amounts shown.
        assertTrue(shown.toString(), shown.indexOf("136****6666") < shown.indexOf("137****4444")
                && shown.contains("40000元") && shown.contains("60000元"));
    }

    @Test
    public void buyChecksTheAmountTheRiskAdviceAndTheBalance() throws Exception {
        Activity detail = detail("11001");
        EditText amount = detail.findViewById(R.id.et_money);
        // 150 is refused with the toast about multiples of the starting amount.
        amount.setText("150");
        AppRunner.tap(detail.findViewById(R.id.login));
        assertEquals("投资金额必须是起投金额的倍数", ShadowToast.getTextOfLatestToast());

        // Above the monthly sum the risk assessment advises: its advice, then the balance is short.
        amount.setText("150000");
        // Gives the screen time to react to the new amount before the tap.
        AppRunner.run(700);
        AppRunner.tap(detail.findViewById(R.id.login));
        AppRunner.until(() -> dialogWith(R.id.tv_yes) != null, 5000);
        Dialog advice = dialogWith(R.id.tv_yes);
        assertTrue(AppRunner.texts(advice.getWindow().getDecorView()).contains("“稳健型”"));
        // The balance dialog is looked up only after the advice is accepted, since it comes next
        // in that order.
        AppRunner.click(advice.findViewById(R.id.tv_yes));
        Dialog lack = dialogWith(R.id.btn_pos);
        assertEquals("账户可用余额不足", ((TextView) lack.findViewById(R.id.txt_msg)).getText().toString());
        AppRunner.click(lack.findViewById(R.id.btn_pos));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewRechargeActivity.class.getName(), next.getComponent().getClassName());
        // The recharge screen is asked for 150000 − 10000 = 140000, the amount less the balance of
        // 10000 that the store still holds below.
        assertEquals(140000.0, next.getDoubleExtra("amount", 0), 0.001);
        assertEquals(10000.0, row(BackendServer.store().json(), "users", 0).get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void guestIsAskedToLogInBeforeBuying() throws Exception {
        // Reassigns app from a fresh install, so the detail screen opens as a guest.
        app = AppRunner.freshInstall();
        Activity detail = detail("11001");
        assertEquals("立即登录", AppRunner.texts(detail.findViewById(R.id.login)).get(0));
        assertEquals("登录后可用", text(detail, R.id.tv_jiaxiquan));
        AppRunner.tap(detail.findViewById(R.id.login));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Lays a list out on a screen-sized area, so that its rows exist as views. */
    private static ListView laidOut(ListView list) {
        // AT_MOST lets the list take only the height its rows need, up to 4000.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    @Test
    public void poolDetailShowsItsClaimsAndLenders() throws Exception {
        Activity detail = detail("10001");
        // Bid 10001 shows 2 lenders, matching the two names on the lender screen checked last.
        assertEquals("2", text(detail, R.id.tv_count_man));
        // For this bid center_rl_2 opens BidClaimActivity rather than the safeguard page.
        AppRunner.click(detail.findViewById(R.id.center_rl_2));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(BidClaimActivity.class.getName(), next.getComponent().getClassName());
        Activity claims = AppRunner.start(next);
        AppRunner.run(1500);
        ListView rows = laidOut(((PullToRefreshListView) claims.findViewById(R.id.ptf_list)).getRefreshableView());
        List<String> shown = AppRunner.texts(rows);
        assertTrue(shown.toString(), shown.contains("编号\t41") && shown.contains("某科技有限公司") && shown.contains("200,000.00"));

        // Row 1's tv_claim_detail opens ClaimDetailActivity, whose filled tv_detail_code marks it
        // as loaded.
        AppRunner.click(rows.getChildAt(1).findViewById(R.id.tv_claim_detail));
        next = shadowOf(claims).getNextStartedActivity();
        assertEquals(ClaimDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity claim = AppRunner.start(next);
        AppRunner.until(() -> !text(claim, R.id.tv_detail_code).isEmpty(), 5000);
        shown = AppRunner.texts(claim.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("项目编号：MX20240601001") && shown.contains("证件号码：3101**********1234"));

        // right_tv on the claim detail opens SubmitBidRecordActivity, where 王** must be listed
        // before 李**.
        AppRunner.click(claim.findViewById(R.id.right_tv));
        next = shadowOf(claim).getNextStartedActivity();
        assertEquals(SubmitBidRecordActivity.class.getName(), next.getComponent().getClassName());
        Activity lent = AppRunner.start(next);
        AppRunner.run(1500);
        shown = AppRunner.texts(laidOut(((PullToRefreshListView) lent.findViewById(R.id.lv_main)).getRefreshableView()));
        assertTrue(shown.toString(), shown.indexOf("王**") < shown.indexOf("李**") && shown.contains("15000.0元"));

        AppRunner.click(detail.findViewById(R.id.center_rl_3));
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(InvestBidRecordActivity.class.getName(), next.getComponent().getClassName());
        Activity lenders = AppRunner.start(next);
        AppRunner.run(1500);
        // On InvestBidRecordActivity 李** with 15000.0元 fills the first slot and 王** the second.
        assertEquals("李**", text(lenders, R.id.tv_invest_name));
        assertEquals("15000.0元", text(lenders, R.id.tv_invest_money));
        assertEquals("王**", text(lenders, R.id.tv_invest_name2));
    }

    @Test
    public void couponsChosenForABuyAreUsedByIt() throws Exception {
        Activity detail = detail("11001");
        ((EditText) detail.findViewById(R.id.et_money)).setText("5000");
        AppRunner.run(1500);
        // At 5000 the screen picks a 1.0% rate coupon and a 10.0 cash-back coupon by itself.
        assertEquals("加息1.0%", text(detail, R.id.tv_jiaxiquan));
        assertEquals("10.0元", text(detail, R.id.tv_fanxianquan));
        AppRunner.click(detail.findViewById(R.id.ll_jiaxi));
        ListView list = dialogWith(R.id.lv_youhui).findViewById(R.id.lv_youhui);
        // ll_jiaxi opened the dialog holding lv_youhui; laying it out up to 2000 tall creates row
        // 1, the 0.5% coupon valid to 2099-06-30, so it can be read and picked.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 2000);
        List<String> shown = AppRunner.texts(list.getChildAt(1));
        assertTrue(shown.toString(), shown.contains("0.5%") && shown.contains("2099-06-30"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("加息0.5%", text(detail, R.id.tv_jiaxiquan));

        AppRunner.tap(detail.findViewById(R.id.login));
        AppRunner.until(() -> dialogWith(R.id.btn_pos) != null, 5000);
        AppRunner.click(dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos));
        AppRunner.waitForNext(detail, 5000);
        JsonObject state = BackendServer.store().json();
        // 10000 − 5000 + 10 = 5010, so the 10.0 is credited; volumes rows 1 and 2 are marked used,
        // and row 0, the 1.0% coupon that was swapped out, is not.
        assertEquals(5010.0, row(state, "users", 0).get("balance").getAsDouble(), 0.001);
        assertEquals(0, row(state, "volumes", 0).get("used").getAsInt());
        assertEquals(1, row(state, "volumes", 1).get("used").getAsInt());
        assertEquals(1, row(state, "volumes", 2).get("used").getAsInt());
    }

    @Test
    public void newcomerBidCapsTheAmountAndOpensItsProjectPage() throws Exception {
        Activity detail = detail("5001");
        EditText amount = detail.findViewById(R.id.et_money);
        amount.setText("20000");
        // On bid 5001 typing 20000 is cut to 10000.0 at once, capping one buy at 10000.
        assertEquals("10000.0", amount.getText().toString());
        amount.setText("50");
        AppRunner.tap(detail.findViewById(R.id.login));
        // 50 is below the starting amount and gives a different toast from the multiple check on
        // bid 11001.
        assertEquals("金额不能小于起投金额", ShadowToast.getTextOfLatestToast());

        AppRunner.click(detail.findViewById(R.id.center_rl_1));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(BidWebViewActivity.class.getName(), next.getComponent().getClassName());
        Activity page = AppRunner.start(next);
        // center_rl_1 here opens BidWebViewActivity, whose WebView under swipe_target must have
        // loaded the project page for productId=5.
        String url = shadowOf((WebView) page.findViewById(R.id.swipe_target)).getLastLoadedUrl();
        assertTrue(url, url.contains("#tender/detail~productId=5&showHeader=0"));
    }

    @Test
    public void userWithoutRiskAssessmentIsSentToIt() throws Exception {
        app = AppRunner.freshInstall();
        // Stores another account's credentials, logs in with them quietly, and waits until
        // Personal holds that mobile, so the detail opens as this user.
        AppPrefs.setUsername(app, "13300133001");
        AppPrefs.setPwd(app, "demo1234");
        AccountHelper2.autoLoginQuiet(app);
        AppRunner.until(() -> "13300133001".equals(Personal.getInfo().getMobile()), 5000);
        Activity detail = detail("11001");
        ((EditText) detail.findViewById(R.id.et_money)).setText("1000");
        AppRunner.run(700);
        AppRunner.tap(detail.findViewById(R.id.login));
        AppRunner.until(() -> dialogWith(R.id.tv_yes) != null, 5000);
        // Accepting this user's advice dialog sends them to BannerWebViewActivity titled 风险评测
        // instead of going on with the buy.
        AppRunner.click(dialogWith(R.id.tv_yes).findViewById(R.id.tv_yes));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(BannerWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("风险评测", next.getStringExtra("title"));
    }
}
