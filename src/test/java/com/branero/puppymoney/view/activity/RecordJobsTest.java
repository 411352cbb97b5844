/*
 * Robolectric tests that open the record screens of a logged-in app and check the texts of their
 * rows. Screens are reached through AccountJobsTest's account-tab menu helpers or started directly
 * from intents. After each start or click, AppRunner.run gives the screen time to load before its
 * rows are read. Rows come back as flat lists of texts, so checks test membership and relative
 * order by indexOf.
 */
package com.branero.puppymoney.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.ExchangeRecordActivity;
import com.branero.puppymoney.activity.FundRecordActivity;
import com.branero.puppymoney.activity.TradingRecordActivity;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.branero.puppymoney.view.activity.record.CapitalRecordActivity;
import com.branero.puppymoney.view.activity.record.MyIntegralActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The records: capital flow (OPT 10051) with its filter and repayment detail, points and
 * exchanges (OPT 223, 255, 278).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    /**
     * Set anew by setUp before each test and used as the context for every intent and shadow
     * lookup.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppRunner.loggedIn();
        // Runs on the application just logged in, so it must come after loggedIn.
        StartSupport.earlierRun(app);
    }

    @After
    public void tearDown() {
        AppRunner.tearDown();
    }

    @Test
    public void capitalRecordsListFilterAndShowTheRepaymentDetail() throws Exception {
        Activity records = AccountJobsTest.menu(AccountJobsTest.accountTab(app), "资金记录");
        assertTrue(records instanceof CapitalRecordActivity);
        // Lets the capital records load before the list is read.
        AppRunner.run(1000);
        ListView list = AccountJobsTest.list(records, R.id.lv_data);
        List<String> rows = AccountJobsTest.rows(list);
        // The rows' texts go into the failure message, so a wrong count shows what was listed;
        // eight entries are expected before any filter.
        assertEquals(rows.toString(), 8, list.getAdapter().getCount());
        // The lending row must be listed above the recharge row.
        assertTrue(rows.toString(), rows.indexOf("出借-零存宝 LC-001") < rows.indexOf("充值"));
        assertTrue(rows.toString(), rows.contains("-1055.50") && rows.contains("+20000.00"));

        AppRunner.click(AppRunner.findText(records.getWindow().getDecorView(), "筛选"));
        PopupWindow filter = shadowOf(app).getLatestPopupWindow();
        GridView types = filter.getContentView().findViewById(R.id.gv_filter);
        // Picks the filter type at position 3, the fourth cell; after the reload, exactly one
        // entry is left.
        types.performItemClick(null, 3, 3);
        AppRunner.run(1000);
        assertEquals(1, list.getAdapter().getCount());
        // Taps the detail icon inside the remaining repayment row, which opens a dialog read back
        // below.
        AppRunner.click(AccountJobsTest.row(list, "回款-散标 SP-001").findViewById(R.id.iv_detail));
        Dialog detail = ShadowDialog.getLatestDialog();
        // The detail dialog shows the deal number, the principal and the interest, the amounts
        // with a 元 suffix.
        assertEquals("1311140000161902414288721033", ((TextView) detail.findViewById(R.id.tv_dealNo)).getText().toString());
        assertEquals("2000.00元", ((TextView) detail.findViewById(R.id.tv_receiveCorpus)).getText().toString());
        assertEquals("30.00元", ((TextView) detail.findViewById(R.id.tv_receiveInterest)).getText().toString());
    }

    /** Points changes and exchanges open from my points' 积分明细 (OPT 278, 223, 255); the account menu's 兑换记录 opens the exchanges too. */
    @Test
    public void pointsAndExchangeRecordsOpenFromMyPoints() throws Exception {
        assertTrue(AccountJobsTest.menu(AccountJobsTest.accountTab(app), "兑换记录") instanceof ExchangeRecordActivity);
        Activity mine = AppRunner.start(new Intent(app, MyIntegralActivity.class));
        AppRunner.click(mine.findViewById(R.id.right_tv));
        // The click only queues an intent; waitForNext returns it and start opens the records
        // screen from it.
        Activity records = AppRunner.start(AppRunner.waitForNext(mine, 1000));
        AppRunner.run(1000);
        List<String> points = AccountJobsTest.rows(records.findViewById(R.id.list_score));
        assertTrue(points.toString(), points.contains("兑换10元话费") && points.contains("-300") && points.contains("+1000"));
        // The same screen holds a second list of exchanges below the points changes.
        assertTrue(AccountJobsTest.rows(records.findViewById(R.id.list_rechage)).contains("10元话费"));

        // Clicked on the records screen, which stays the source of the next intent.
        AppRunner.click(records.findViewById(R.id.tv_all_score));
        Activity score = AppRunner.start(AppRunner.waitForNext(records, 1000));
        AppRunner.run(1000);
        points = AccountJobsTest.rows(AccountJobsTest.list(score, R.id.listView));
        // The full points list puts the exchange above the registration reward.
        assertTrue(points.toString(), points.indexOf("兑换10元话费") < points.indexOf("注册奖励") && points.contains("+300"));

        // Still clicked on records, so waitForNext looks there and not on the score screen.
        AppRunner.click(records.findViewById(R.id.tv_all_rechage));
        Activity exchanges = AppRunner.start(AppRunner.waitForNext(records, 1000));
        AppRunner.run(1000);
        List<String> rows = AccountJobsTest.rows(AccountJobsTest.list(exchanges, R.id.lv_main));
        assertTrue(rows.toString(), rows.contains("10元话费") && rows.contains("已处理") && rows.contains("数量：1") && rows.contains("-300"));
    }

    /** The rows of the list lv_list on page i of a screen's ViewPager vp_fund. */
    private static List<String> page(Activity a, int i) {
        // getChildAt(i) is the pager's i-th child view, so page 2 is only reachable once the pager
        // has built it.
        View page = ((ViewPager) a.findViewById(R.id.vp_fund)).getChildAt(i);
        // The pull-to-refresh wrapper holds the real ListView, which getRefreshableView returns.
        return AccountJobsTest.rows((ListView) ((PullToRefreshBase<?>) page.findViewById(R.id.lv_list)).getRefreshableView());
    }

    /** The older fund records (OPT 178) by tab and trading records (OPT 167-169) by kind, opened as am start would. */
    @Test
    public void olderFundAndTradingRecords() throws Exception {
        Activity funds = AppRunner.start(new Intent(app, FundRecordActivity.class));
        AppRunner.run(1000);
        List<String> all = page(funds, 0);
        // The first tab holds deposits, withdrawals and repayments but no investment.
        assertTrue(all.toString(), all.contains("+20000.00") && all.contains("-1055.50") && all.contains("+2030.00") && !all.contains("-5000.00"));
        List<String> withdrawals = page(funds, 2);
        // Page 2 keeps only the withdrawal.
        assertTrue(withdrawals.toString(), withdrawals.contains("-1055.50") && !withdrawals.contains("+20000.00"));

        // Its user id (the older UserInfo) is read through the main screen, which runs beneath.
        AppRunner.start(new Intent(app, MainActivity.class));
        Activity trading = AppRunner.start(new Intent(app, TradingRecordActivity.class));
        AppRunner.run(1000);
        ListView list = trading.findViewById(R.id.listview);
        List<String> invests = AccountJobsTest.rows(list);
        // This screen formats amounts with one decimal, unlike the two decimals above.
        assertTrue(invests.toString(), invests.contains("-5000.0") && invests.contains("投资"));
        AppRunner.click(trading.findViewById(R.id.ll_top_center));
        ListView kinds = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // Chooses the second kind in the popup, which reloads the same list view with recharges.
        AppRunner.click(AppRunner.shownRow(kinds, 1));
        AppRunner.run(1000);
        List<String> recharges = AccountJobsTest.rows(list);
        assertTrue(recharges.toString(), recharges.contains("+20000.0") && recharges.contains("20000.0"));
    }
}
