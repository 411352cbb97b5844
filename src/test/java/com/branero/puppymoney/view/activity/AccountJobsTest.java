/*
 * Runs the account tab and the investment screens of a logged-in user against BackendServer. Each
 * test starts screens through AppRunner, reads their views and, where a job changes data, checks
 * the backend's store. setUp logs in and calls StartSupport.earlierRun before every test.
 * accountTab opens MainActivity and switches to the account tab; menu taps an entry of the account
 * grid; list, rows and row read pull-to-refresh lists through their adapters. Several helpers are
 * static and package-visible or public so other tests can call them. Several tests change the
 * backend's data for holding 9002, its coupons and holding 9001.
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
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.CanMoneyActivity;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.view.activity.record.CancelConveyActivity;
import com.branero.puppymoney.view.activity.record.ConveyClaimActivity;
import com.branero.puppymoney.activity.ExperienceActivity;
import com.branero.puppymoney.activity.MyInvestmentActivity;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.branero.puppymoney.view.activity.record.MoneyBoxIncomeActivtity;
import com.branero.puppymoney.view.activity.record.MyInvestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The account tab (OPT 205, 10030, 2313) and my investments (OPT 177, 204, 250, 421, 423): each
 * job as the user runs it against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The application of the logged-in run that each test starts from.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppRunner.loggedIn();
        // Applied to the app loggedIn returned, before any test starts a screen.
        StartSupport.earlierRun(app);
    }

    @After
    public void tearDown() {
        AppRunner.tearDown();
    }

    /** The main screen with the account tab shown. */
    private FragmentActivity accountTab() throws Exception {
        return accountTab(app);
    }

    static FragmentActivity accountTab(Application app) throws Exception {
        FragmentActivity main = (FragmentActivity) AppRunner.start(new Intent(app, MainActivity.class));
        // The first 1.5 s lets the main screen's first loads answer before the tab tap; the second
        // lets the account tab's requests fill its figures before any test reads them.
        AppRunner.run(1500);
        // Switches by the tab's visible label, using MainScreenTest's helper.
        MainScreenTest.tapTab(main, "账户");
        AppRunner.run(1500);
        return main;
    }

    private static String text(Activity a, int id) {
        // Assumes the view is a TextView: a missing id fails with NullPointerException, another
        // view type with ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the account menu's entry with this name and starts the screen it asks for. */
    static Activity menu(FragmentActivity main, String name) throws Exception {
        GridView grid = main.findViewById(R.id.gv_account);
        // Walks only the grid's child views, so only entries already laid out can be found; every
        // entry whose texts contain the name is clicked, and if none matches nothing is clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppRunner.texts(grid.getChildAt(i)).contains(name)) {
                // Passes the position as the item id too.
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        // Waits up to 2 s for the intent the click started, then starts that screen.
        return AppRunner.start(AppRunner.waitForNext(main, 2000));
    }

    @Test
    public void accountTabShowsTheAssets() throws Exception {
        FragmentActivity main = accountTab();

        // The expected figures add up: balance 10,000.00 plus 9,143.29 gives the total 19,143.29,
        // shown with thousands separators and two decimals.
        assertEquals("19,143.29", text(main, R.id.tv_acc_sums));
        assertEquals("10,000.00", text(main, R.id.tv_acc_yue));
        assertEquals("9,143.29", text(main, R.id.tv_acc_sum_duein));
        assertEquals("143.29", text(main, R.id.tv_acc_duein));
        assertEquals("131.10", text(main, R.id.tv_acc_lucre));
        assertEquals("8,888.00", text(main, R.id.tv_acc_gold));
        // Only the start is checked; the actual text is given as the failure message, so a
        // mismatch shows it.
        assertTrue(text(main, R.id.tv_acc_next_money), text(main, R.id.tv_acc_next_money).startsWith("月度有奖冲档还差10000"));
    }

    /** The list of a screen's pull-to-refresh list with this id. */
    public static ListView list(Activity a, int id) {
        // The id must name the pull-to-refresh wrapper, whose refreshable view must be a ListView,
        // not the inner list.
        return (ListView) ((PullToRefreshBase<?>) a.findViewById(id)).getRefreshableView();
    }

    /** The texts of all rows of a list, each row made by its adapter. */
    static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh with no recycled view, so rows off screen count too; all
            // rows' texts go into one flat list, so contains finds a text in any row.
            texts.addAll(AppRunner.texts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    /** The row of a list that shows this text, on the screen: the list is scrolled to it as the user scrolls. */
    public static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter-built view only finds the position; the view returned comes from
            // shownRow, and that is the one tests click.
            if (AppRunner.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return AppRunner.shownRow(list, i);
            }
        }
        // On a miss, the failure message lists every row's texts.
        throw new AssertionError(text + " not in " + rows(list));
    }

    /** Taps the button with this text in the dialog shown last. */
    static void tapDialog(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog was already dismissed, so a tap cannot land on a dialog left
        // from an earlier step.
        assertTrue(dialog.isShowing());
        // Finds the button by its visible text anywhere in the dialog's window.
        AppRunner.click(AppRunner.findText(dialog.getWindow().getDecorView(), button));
        // Gives the tap's effects 300 ms before the caller goes on.
        AppRunner.run(300);
    }

    @Test
    public void myInvestmentsListTheHoldingsAndOpenTheWallet() throws Exception {
        Activity invest = menu(accountTab(), "我的投资");
        assertTrue(invest instanceof MyInvestActivity);
        AppRunner.run(1000);
        ListView list = list(invest, R.id.lv_main);
        List<String> texts = rows(list);
        for (String title : new String[]{"金鹅宝 JEB-001", "钱袋子 QDZ-001", "零存宝 LC-001", "散标 SP-001"}) {
            // On failure, texts.toString() shows every row's texts.
            assertTrue(texts.toString(), texts.contains(title));
        }

        // The click goes to the row's ll_item part, which opens the holding.
        AppRunner.click(row(list, "钱袋子 QDZ-001").findViewById(R.id.ll_item));
        Activity box = AppRunner.start(AppRunner.waitForNext(invest, 1000));
        AppRunner.run(1000);
        assertTrue(box instanceof MoneyBoxIncomeActivtity);
        // 9002 is the same holding id the wallet helper uses.
        assertEquals("9002", text(box, R.id.tv_code));
        assertEquals("3000.00元", text(box, R.id.tv_jixi_money));
        assertEquals("2024-07-01起可免费退出", text(box, R.id.tv_back_type));
        assertEquals("债转明细", text(box, R.id.tv_box_more));
    }

    /** 钱袋子 9002 of the demo user, as its list row opens it. */
    private Activity wallet() throws Exception {
        Activity box = AppRunner.start(new Intent(app, MoneyBoxIncomeActivtity.class).putExtra("investId", "9002"));
        // The 1 s wait lets the holding's figures arrive before the caller reads them.
        AppRunner.run(1000);
        return box;
    }

    @Test
    public void claimTransferIsAppliedForAndCancelled() throws Exception {
        Activity box = wallet();
        AppRunner.tap(box.findViewById(R.id.rip_claim));
        tapDialog("确认转让");
        Activity convey = AppRunner.start(AppRunner.waitForNext(box, 1000));
        assertEquals("3,000.00元", text(convey, R.id.tv_convey_money));

        ((EditText) convey.findViewById(R.id.et_convey_money)).setText("2500");
        AppRunner.tap(convey.findViewById(R.id.rip_sure));
        assertEquals("单笔债转本金须大于1000元，且剩余可转大于1000元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
        tapDialog("确定");
        ((EditText) convey.findViewById(R.id.et_convey_money)).setText("1000");
        AppRunner.tap(convey.findViewById(R.id.rip_sure));
        // With 1000 the request goes through: a result screen starts and the form finishes.
        Activity result = AppRunner.start(AppRunner.waitForNext(convey, 2000));
        assertTrue(convey.isFinishing());
        assertEquals("钱袋子 QDZ-001转让申请已提交", text(result, R.id.tv_claim_title));
        assertEquals("预收1000.00元", text(result, R.id.tv_claim_money));
        // held is the store's object for the holding, which is why later reads of it show the
        // backend's later changes; 3000 - 1000 leaves 2000 bearing interest, and match_status
        // becomes 10.
        JsonObject held = BackendServer.store().invest("9002");
        assertEquals(2000, held.get("interestBearingcCapital").getAsDouble(), 0);
        assertEquals(10, held.get("match_status").getAsInt());

        // Reopened, the wallet shows 2000 bearing interest and 1000 in transfer, with the transfer
        // button off.
        box = wallet();
        assertEquals("2000.00元", text(box, R.id.tv_jixi_money));
        assertEquals("1000.0元", text(box, R.id.tv_box_claim_money));
        assertFalse(box.findViewById(R.id.rip_claim).isEnabled());
        // While a transfer is pending, tv_box_more cancels it instead of opening the records.
        AppRunner.click(box.findViewById(R.id.tv_box_more));
        tapDialog("确定取消");
        // the cancel's reply asks for the holding again: its figures come with that second reply
        Activity reloaded = box;
        AppRunner.until(() -> "3000.00元".equals(text(reloaded, R.id.tv_jixi_money)), 5000);
        assertEquals("取消债转成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3000.00元", text(box, R.id.tv_jixi_money));
        assertEquals("债转明细", text(box, R.id.tv_box_more));
        // The same held object now shows match_status back at 0.
        assertEquals(0, held.get("match_status").getAsInt());

        // With no transfer pending, the same view opens the transfer records.
        AppRunner.click(box.findViewById(R.id.tv_box_more));
        Activity records = AppRunner.start(AppRunner.waitForNext(box, 1000));
        AppRunner.run(1000);
        List<String> claims = rows(list(records, R.id.lv_list));
        // Each record's text ends with the amount as 1000.0, one decimal, unlike the two-decimal
        // figures elsewhere.
        assertTrue(claims.toString(), claims.stream().anyMatch(t -> t.endsWith("申请转让1000.0元")));
    }

    @Test
    public void totalProfitAndExperienceGoldOpenFromTheHeader() throws Exception {
        FragmentActivity main = accountTab();
        // The profit part of the account header opens the profit screen.
        AppRunner.click(main.findViewById(R.id.rl_acc_lucre));
        Activity profit = AppRunner.start(AppRunner.waitForNext(main, 1000));
        AppRunner.run(1000);
        assertEquals("75.60", text(profit, R.id.tv_right_1));
        // 131.10 matches the profit figure on the account tab.
        assertEquals("131.10", text(profit, R.id.tv_total_sum));
        // The first child view the pager holds is the page that is checked.
        View commend = ((ViewPager) profit.findViewById(R.id.vp_pay)).getChildAt(0);
        assertTrue(AppRunner.texts(commend).contains("金鹅宝 JEB-001"));

        // The gold part of the header is clicked on the main screen while the profit screen is
        // still open.
        AppRunner.click(main.findViewById(R.id.rl_acc_gold));
        Activity gold = AppRunner.start(AppRunner.waitForNext(main, 1000));
        assertEquals("8,888.00", text(gold, R.id.tv_ex_money));
        // The rate reads as 8.0 with one decimal.
        assertEquals("8.0", text(gold, R.id.tv_exper_nianhua));
    }

    /** The home float menu's 即将还款 lists only the holdings repaid soon; a 零存 and a bid holding open their details. */
    @Test
    public void soonRepaidAndHoldingDetails() throws Exception {
        Activity soon = AppRunner.start(new Intent(app, MyInvestmentActivity.class).putExtra("type", 1));
        AppRunner.run(1000);
        List<String> texts = rows(list(soon, R.id.lv_main));
        assertTrue(texts.toString(), texts.contains("金鹅宝 JEB-001") && !texts.contains("钱袋子 QDZ-001"));
        // once no holding is repaid soon, a pull-down empties the list
        BackendServer.store().invest("9001").addProperty("willRepaySoon", false);
        // The pull goes to the lv_main wrapper, which starts the refresh.
        pull(soon.findViewById(R.id.lv_main));
        assertFalse(rows(list(soon, R.id.lv_main)).contains("金鹅宝 JEB-001"));

        Activity mine = AppRunner.start(new Intent(app, MyInvestmentActivity.class));
        AppRunner.run(1000);
        // A 零存 row opens from ll_item_0, while the bid row below opens from ll_item: the two kinds
        // of row use different clickable parts.
        AppRunner.click(row(list(mine, R.id.lv_main), "零存宝 LC-001").findViewById(R.id.ll_item_0));
        Activity detail = AppRunner.start(AppRunner.waitForNext(mine, 1000));
        AppRunner.run(1000);
        // The detail screens format money differently: a fullwidth yen sign with one decimal here,
        // ¥ with two decimals on the bid screen.
        assertEquals("￥1000.0", text(detail, R.id.tv_benjin));
        assertEquals("一次还本付息", text(detail, R.id.tv_fanshi));
        assertEquals("6.0%~9.0%", text(detail, R.id.tv_suo_lilv));
    
        AppRunner.click(row(list(mine, R.id.lv_main), "金鹅宝 JEB-001").findViewById(R.id.ll_item));
        Activity bid = AppRunner.start(AppRunner.waitForNext(mine, 1000));
        AppRunner.run(1000);
        assertEquals("9001", text(bid, R.id.tv_code));
        assertEquals("¥5000.00", text(bid, R.id.tv_jine));
        assertTrue(AppRunner.texts(bid.findViewById(R.id.ll_bid_return)).contains("计息中"));
        assertEquals("2024-08-30", text(bid, R.id.tv_jsrq));
    }

    @Test
    public void interestCouponIsUsedOnTheWallet() throws Exception {
        Activity box = wallet();
        // rip_add opens the coupon selection for this holding.
        AppRunner.tap(box.findViewById(R.id.rip_add));
        Activity select = AppRunner.start(AppRunner.waitForNext(box, 1000));
        AppRunner.run(1000);
        assertTrue(AppRunner.texts(select.findViewById(R.id.lv_main)).contains("锁定期后第1天可生效"));
        // right_tv confirms the choice, and a dialog asks once more.
        AppRunner.click(select.findViewById(R.id.right_tv));
        tapDialog("确认");
        AppRunner.run(1000);
        assertEquals("使用成功", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
        // The first entry of the store's volumes array is now marked used (1).
        assertEquals(1, BackendServer.store().json().getAsJsonArray("volumes").get(0).getAsJsonObject().get("used").getAsInt());

        box = wallet();
        assertEquals("加息券:1.0%(30天)", text(box, R.id.tv_coupon_num));
        AppRunner.tap(box.findViewById(R.id.rip_add));
        select = AppRunner.start(AppRunner.waitForNext(box, 1000));
        AppRunner.run(1000);
        // With that coupon used, the selection screen shows its empty text.
        assertTrue(AppRunner.texts(select.getWindow().getDecorView()).contains("暂无可用优惠券"));
        // rl_coupon on the wallet opens the coupons already used on it.
        AppRunner.click(box.findViewById(R.id.rl_coupon));
        Activity used = AppRunner.start(AppRunner.waitForNext(box, 1000));
        AppRunner.run(1000);
        List<String> rows = rows(list(used, R.id.lv_main));
        assertTrue(rows.toString(), rows.contains("加息券") && rows.contains("加息30天"));
    }

    /** The older experience-gold records (OPT 189) and interest subsidies (OPT 252), opened as am start would. */
    @Test
    public void olderExperienceAndSubsidyRecords() throws Exception {
        // sumBuy 8888.0 matches the experience gold shown on the account tab.
        Activity experience = AppRunner.start(new Intent(app, ExperienceActivity.class).putExtra("sumBuy", 8888.0));
        AppRunner.run(1000);
        List<String> rows = rows(list(experience, R.id.lv_list));
        assertTrue(rows.toString(), rows.contains("新手体验金") && rows.contains("有效期至2099-12-31"));

        Activity subsidies = AppRunner.start(new Intent(app, CanMoneyActivity.class));
        AppRunner.run(1000);
        ViewPager pages = subsidies.findViewById(R.id.vp_fund);
        // Pages are read by child index, 0 for pending and 1 for received; both exist because
        // ViewPager by default builds the pages next to the current one as well.
        List<String> pending = rows((ListView) ((PullToRefreshBase<?>) pages.getChildAt(0).findViewById(R.id.lv_list)).getRefreshableView());
        List<String> got = rows((ListView) ((PullToRefreshBase<?>) pages.getChildAt(1).findViewById(R.id.lv_list)).getRefreshableView());
        assertTrue(pending.toString(), pending.contains("金鹅宝 JEB-001") && !pending.contains("散标 SP-001"));
        // The received list shows the subsidy as 5.0.
        assertTrue(got.toString(), got.contains("散标 SP-001") && got.contains("5.0"));
    }

    /** The eye hides every figure and is remembered; showing them again restores the figures. */
    @Test
    public void eyeMasksTheFiguresAndIsRemembered() throws Exception {
        FragmentActivity main = accountTab();
        // One click masks every figure, including the amount inside the sentence.
        AppRunner.click(main.findViewById(R.id.cb_eye));
        assertEquals("****", text(main, R.id.tv_acc_sums));
        assertEquals("月度有奖冲档还差****元", text(main, R.id.tv_acc_next_money));
        // The choice is stored in AppPrefs, which is why a main screen started again opens masked.
        assertTrue(AppPrefs.isLook());

        // A fresh main screen starts with the figures still masked.
        main = accountTab();
        assertEquals("****", text(main, R.id.tv_acc_yue));
        AppRunner.click(main.findViewById(R.id.cb_eye));
        assertEquals("10,000.00", text(main, R.id.tv_acc_yue));
        // Showing the figures again clears the stored choice.
        assertFalse(AppPrefs.isLook());
    }

    /** A pull on the account tab refreshes the account (OPT 2313) and shows the figures anew. */
    @Test
    public void pullRefreshShowsTheChangedAssets() throws Exception {
        FragmentActivity main = accountTab();
        // A transfer of 1000 from holding 9002 changes the backend's figures while the account tab
        // stays open.
        Activity convey = AppRunner.start(new Intent(app, ConveyClaimActivity.class).putExtra("title", "钱袋子 QDZ-001")
                .putExtra("accounts", 3000.0).putExtra("earnings", 45.6).putExtra("investId", "9002"));
        ((EditText) convey.findViewById(R.id.et_convey_money)).setText("1000");
        AppRunner.tap(convey.findViewById(R.id.rip_sure));
        AppRunner.run(1000);
        // The open tab keeps its old total until it asks again.
        assertEquals("19,143.29", text(main, R.id.tv_acc_sums));

        PullToRefreshScrollView pull = main.findViewById(R.id.pull_scrollView);
        pull(pull);
        // OPT 2313's reply asks for the user (207), whose reply asks for the figures
        AppRunner.until(() -> "18,143.29".equals(text(main, R.id.tv_acc_sums)), 5000);
        assertEquals("18,143.29", text(main, R.id.tv_acc_sums));
        // The pull view leaves the refreshing state once the replies are in.
        assertFalse(pull.isRefreshing());
    }

    /** Pulls a pull-to-refresh view down from its top as a finger would, and lets the replies land. */
    static void pull(View pull) {
        float x = pull.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        // Starts at y 0 and moves 15 px per step to 300 over 20 steps, so it can only pull where
        // the content is at its top.
        AppRunner.touch(pull, down, MotionEvent.ACTION_DOWN, x, 0);
        for (int i = 1; i <= 20; i++) {
            AppRunner.touch(pull, down, MotionEvent.ACTION_MOVE, x, 15 * i);
        }
        AppRunner.touch(pull, down, MotionEvent.ACTION_UP, x, 300);
        // Two seconds for the refresh's replies.
        AppRunner.run(2000);
    }

    /** The float menu of my investments filters the holdings by status (5: repaid). */
    @Test
    public void statusMenuFiltersMyInvestments() throws Exception {
        Activity invest = AppRunner.start(new Intent(app, MyInvestActivity.class));
        AppRunner.run(1000);
        // iv_menu opens the float menu as a dialog.
        AppRunner.click(invest.findViewById(R.id.iv_menu));
        AppRunner.run(1000);
        // iv_short picks the repaid holdings.
        AppRunner.click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_short));
        AppRunner.run(1500);
        List<String> texts = rows(list(invest, R.id.lv_main));
        assertTrue(texts.toString(), texts.contains("散标 SP-001") && !texts.contains("金鹅宝 JEB-001"));
    }

    /** A transfer form left open while the capital changed: the stand-in refuses more than is left, and the app shows why. */
    @Test
    public void transferOverTheRemainingCapitalIsRefused() throws Exception {
        Intent form = new Intent(app, ConveyClaimActivity.class).putExtra("title", "钱袋子 QDZ-001")
                .putExtra("accounts", 3000.0).putExtra("earnings", 45.6).putExtra("investId", "9002");
        // The same intent starts two forms, each showing 3000 as available.
        Activity first = AppRunner.start(form);
        Activity second = AppRunner.start(form);
        ((EditText) first.findViewById(R.id.et_convey_money)).setText("1000");
        AppRunner.tap(first.findViewById(R.id.rip_sure));
        AppRunner.run(1000);
        ((EditText) second.findViewById(R.id.et_convey_money)).setText("3000");
        // 3000 is more than the 2000 left after the first form's 1000, so the backend refuses it
        // and the app shows its message.
        AppRunner.tap(second.findViewById(R.id.rip_sure));
        AppRunner.run(1000);
        assertEquals("转出金额超出可转金额", ShadowToast.getTextOfLatestToast());
        // The refused form stays open.
        assertFalse(second.isFinishing());
        // Only the first transfer took effect: 3000 - 1000 = 2000.
        assertEquals(2000, BackendServer.store().invest("9002").get("interestBearingcCapital").getAsDouble(), 0);
    }

    /** The older cancel-transfer page (opened as am start would) goes on to the transfer form and closes. */
    @Test
    public void olderCancelConveyGoesToTheTransferForm() throws Exception {
        Activity cancel = AppRunner.start(new Intent(app, CancelConveyActivity.class).putExtra("title", "取消债转"));
        // rip_finish moves on to the transfer form.
        AppRunner.tap(cancel.findViewById(R.id.rip_finish));
        Intent next = AppRunner.waitForNext(cancel, 1000);
        assertEquals(ConveyClaimActivity.class.getName(), next.getComponent().getClassName());
        // The cancel page closes once the form starts.
        assertTrue(cancel.isFinishing());
    }
}
