/*
 * Drives the VIP, growth, task, wish-tree, medal and rank screens under Robolectric against the
 * in-process backend, checking what each screen shows, which dialogs and toasts it raises, which
 * screen a tap starts and what reaches the store. Each test runs on a logged-in app made in setUp
 * and ended in tearDown. It opens screens through open() and reads results through the helpers:
 * next() for the started screen, dialogMessage() for the latest dialog and last() for the newest
 * stored row. Tests that claim a reward or send a wish check the change both in BackendServer's
 * store and on a screen reopened within the same test.
 */
package com.branero.puppymoney.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.activity.WishTreeActivity;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.branero.puppymoney.view.activity.record.MyInvestActivity;
import com.branero.puppymoney.view.activity.task.MedalActivity;
import com.branero.puppymoney.view.activity.task.RankActivity;
import com.branero.puppymoney.view.activity.task.TaskCenterActivity;
import com.branero.puppymoney.view.activity.vip.GrowthRecordActivity;
import com.branero.puppymoney.view.activity.vip.GrowthValueActivity;
import com.branero.puppymoney.view.activity.vip.VipCenterActivity;
import com.google.gson.JsonArray;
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
 * Area A10: VIP center (OPT 10033), growth value and records (10001, 10002), task center (10020,
 * 10021), wish tree (277), medals (10022) and ranks (10031), for the stand-in's demo user.
 */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {

    /**
     * Set anew for each test by setUp; every Intent in the tests is built against it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test needs this session; the exact numbers asserted below are the logged-in user's
        // data.
        app = AppRunner.loggedIn();
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so the next setUp starts over.
        AppRunner.tearDown();
    }

    /**
     * Callers read the views only after AppRunner.run(1500) has been given its turn, so the
     * screen's loaded data is what they see.
     */
    private Activity open(Class<?> screen) throws Exception {
        Activity activity = AppRunner.start(new Intent(app, screen));
        AppRunner.run(1500);
        return activity;
    }

    private static String next(Activity activity) {
        // Robolectric's getNextStartedActivity takes the intent off the queue, so each call sees a
        // start once. Null means nothing was started, and the caller's assertEquals against a
        // class name then fails.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The message of the dialog shown last (an AlertDialog: txt_msg). */
    private static String dialogMessage() {
        // This is the latest dialog of any screen, and asserting isShowing rejects a dismissed
        // one. The cast needs a TextView with id txt_msg in that dialog; otherwise findViewById
        // gives null and getText throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
    }

    private static JsonObject last(JsonArray rows) {
        // Returns the row written last, e.g. the reward just claimed or the wish just sent. An
        // empty array throws rather than giving null.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    private static View row(ListView list, int position) {
        return AppRunner.shownRow(list, position);
    }

    @Test
    public void accountTabOpensVipTasksRankAndMedals() throws Exception {
        StartSupport.earlierRun(app);
        FragmentActivity main = (FragmentActivity) AppRunner.start(new Intent(app, MainActivity.class));
        AppRunner.run(1500);
        // The tab is tapped and its fragment looked up by the same text, so the two strings must
        // stay equal.
        MainScreenTest.tapTab(main, "账户");
        View account = main.getSupportFragmentManager().findFragmentByTag("账户").getView();

        // ids[i] pairs with screens[i]; the first two views both open VipCenterActivity. Each
        // click is checked before the next one because next() consumes one started intent.
        int[] ids = {R.id.rl_ac_vip, R.id.ll_top_center, R.id.rl_ac_task, R.id.rl_ac_digg, R.id.rl_ac_medal};
        Class<?>[] screens = {VipCenterActivity.class, VipCenterActivity.class, TaskCenterActivity.class,
                RankActivity.class, MedalActivity.class};
        for (int i = 0; i < ids.length; i++) {
            AppRunner.click(account.findViewById(ids[i]));
            assertEquals(screens[i].getName(), next(main));
        }
    }

    @Test
    public void vipCenterShowsGradeGrowthAndPrivileges() throws Exception {
        Activity vip = open(VipCenterActivity.class);

        // 4590 growth with 410 still needed puts the V3 threshold at 5000, which the task test
        // below crosses.
        assertEquals("4590.00", ((TextView) vip.findViewById(R.id.tv_vip_grow)).getText().toString());
        assertEquals("还需410成长值即可升级V3", ((TextView) vip.findViewById(R.id.tv_vip_point)).getText().toString());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.iv_vip_num).getVisibility());
        GridView grid = vip.findViewById(R.id.gv_vip);
        assertEquals(6, grid.getAdapter().getCount());

        // Grid items are clicked by adapter position. Positions 0, 1 and 5 each answer with their
        // own dialog text.
        AppRunner.click(AppRunner.shownRow(grid, 0));
        assertEquals("您当前等级为：V2，享有专属加息：0.2%（投资商票时等级自带加息无需用券，可叠加使用其他优惠券），继续投资享更高特权哦~", dialogMessage());
        // No flop left: the grey item shows the stand-in's text.
        View flop = AppRunner.shownRow(grid, 1);
        // With tv_menu_num GONE no count shows. After the reward in the task test, the same view
        // shows 1.
        assertEquals(View.GONE, flop.findViewById(R.id.tv_menu_num).getVisibility());
        AppRunner.click(flop);
        assertEquals("每升一级可获得一次翻牌机会，继续投资即可升级", dialogMessage());
        AppRunner.click(AppRunner.shownRow(grid, 5));
        assertEquals("生日当月可领取生日礼包\n\nV4及以上会员额外赠送加息券", dialogMessage());

        AppRunner.click(vip.findViewById(R.id.rl_vip_grow));
        assertEquals(GrowthValueActivity.class.getName(), next(vip));
        AppRunner.click(vip.findViewById(R.id.right_tv));
        // The intent is kept instead of calling next() because its title extra is checked as well.
        Intent rules = shadowOf(vip).getNextStartedActivity();
        assertEquals(BannerWebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("成长值规则", rules.getStringExtra("title"));
    }

    @Test
    public void growthValueShowsTotalsRecentRecordsAndTheRecordTabs() throws Exception {
        Activity growth = open(GrowthValueActivity.class);

        assertEquals("200000.00", ((TextView) growth.findViewById(R.id.tv_growth_two)).getText().toString());
        assertEquals("45.90", ((TextView) growth.findViewById(R.id.tv_growth_four)).getText().toString());
        ListView records = growth.findViewById(R.id.lv_growth_score);
        // Five recent records: row 0 a gain (+20), row 1 a deduction (-50).
        assertEquals(5, records.getAdapter().getCount());
        List<String> first = AppRunner.texts(row(records, 0));
        assertTrue(first.toString(), first.contains("每日签到") && first.contains("+20"));
        assertTrue(AppRunner.texts(row(records, 1)).contains("-50"));

        AppRunner.click(growth.findViewById(R.id.tv_growth_myinvest));
        assertEquals(MyInvestActivity.class.getName(), next(growth));
        AppRunner.click(growth.findViewById(R.id.tv_growth_more));
        Intent intent = shadowOf(growth).getNextStartedActivity();
        assertEquals(GrowthRecordActivity.class.getName(), intent.getComponent().getClassName());
        // Starting from the captured intent carries any extras GrowthValueActivity set on it to
        // the record screen.
        FragmentActivity tabs = (FragmentActivity) AppRunner.start(intent);
        AppRunner.run(1500);
        // The first tab (最近一月) holds the records of the last 30 days.
        PullToRefreshListView pull = tabs.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_data);
        ListView month = pull.getRefreshableView();
        assertEquals(3, month.getAdapter().getCount());
        // The last tab (最近一年) loads when it is shown: all five records.
        ((android.support.v4.view.ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(2);
        AppRunner.run(1500);
        pull = tabs.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.lv_data);
        assertEquals(5, pull.getRefreshableView().getAdapter().getCount());
    }

    @Test
    public void taskCenterClaimsADoneTaskOnceAndSendsToTheOthers() throws Exception {
        Activity tasks = open(TaskCenterActivity.class);

        assertEquals("2", ((TextView) tasks.findViewById(R.id.tv_task_no)).getText().toString());
        assertEquals("4", ((TextView) tasks.findViewById(R.id.tv_task_ok)).getText().toString());
        ListView list = tasks.findViewById(R.id.lv_task_list);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("新手任务", AppRunner.texts(row(list, 0)).get(0));
        assertTrue(AppRunner.texts(row(list, 1)).contains("已完成"));
        View openAccount = row(list, 2);
        assertTrue(AppRunner.texts(openAccount).toString(), AppRunner.texts(openAccount).contains("领取奖励"));

        // Claiming row 2 yields the 500-growth dialog and a store row in growth with taskId 2.
        AppRunner.click(openAccount.findViewById(R.id.tv_task_state));
        AppRunner.run(1000);
        assertEquals("恭喜您获得500成长值", dialogMessage());
        assertEquals("2", last(BackendServer.store().json().getAsJsonArray("growth")).get("taskId").getAsString());
        // A second tap before the list reloads: the stand-in refuses it.
        AppRunner.click(openAccount.findViewById(R.id.tv_task_state));
        AppRunner.run(1000);
        assertEquals("奖励已领取", dialogMessage());
        // Confirming the refusal lets the list reload; only then does row 2 read as done.
        AppRunner.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        AppRunner.run(1000);
        assertTrue(AppRunner.texts(row(list, 2)).contains("已完成"));

        List<String> wish = AppRunner.texts(row(list, 5));
        assertTrue(wish.toString(), wish.contains("许个愿望") && wish.contains("去完成"));
        AppRunner.click(row(list, 5).findViewById(R.id.tv_task_state));
        assertEquals(WishTreeActivity.class.getName(), next(tasks));
        AppRunner.click(tasks.findViewById(R.id.tv_task_bottom));
        assertEquals(MedalActivity.class.getName(), next(tasks));
        // 首次出借: to the products tab of the main screen.
        AppRunner.click(row(list, 4).findViewById(R.id.tv_task_state));
        assertTrue(tasks.isFinishing());

        // The reward raised the grade to V3, which brings a flop: the turntable page.
        Activity vip = open(VipCenterActivity.class);
        assertEquals("5090.00", ((TextView) vip.findViewById(R.id.tv_vip_grow)).getText().toString());
        GridView grid = vip.findViewById(R.id.gv_vip);
        View flop = AppRunner.shownRow(grid, 1);
        assertEquals("1", ((TextView) flop.findViewById(R.id.tv_menu_num)).getText().toString());
        AppRunner.click(flop);
        assertEquals("恭喜您获得一次抽奖机会", dialogMessage());
        AppRunner.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        assertEquals(BannerWebViewActivity.class.getName(), next(vip));
    }

    @Test
    public void wishTreeNeedsANameThenSendsTheWish() throws Exception {
        Activity tree = open(WishTreeActivity.class);

        // An empty title must be refused by a toast before the fields are filled.
        AppRunner.tap(tree.findViewById(R.id.submit));
        assertEquals("商品名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) tree.findViewById(R.id.et_title)).setText("黄金积存");
        ((EditText) tree.findViewById(R.id.et_content)).setText("想要");
        AppRunner.tap(tree.findViewById(R.id.submit));
        // Waits up to 3000 ms for the screen to finish after a good send; the toast and the wishes
        // row are checked only then.
        AppRunner.until(tree::isFinishing, 3000);
        assertEquals("许愿成功，感谢您的推荐", ShadowToast.getTextOfLatestToast());
        assertEquals("黄金积存", last(BackendServer.store().json().getAsJsonArray("wishes")).get("commodity_name").getAsString());
        // The wish task is done now: its reward waits.
        ListView list = open(TaskCenterActivity.class).findViewById(R.id.lv_task_list);
        List<String> wish = AppRunner.texts(row(list, 5));
        assertTrue(wish.toString(), wish.contains("许个愿望") && wish.contains("领取奖励"));
    }

    @Test
    public void medalWallSplitsWonMedalsAndExplainsOne() throws Exception {
        Activity medals = open(MedalActivity.class);

        // 2 won plus 3 not yet make the 5 of the total label, matching the two grids' adapter
        // counts.
        assertEquals("已获得2枚", ((TextView) medals.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("共5枚勋章", ((TextView) medals.findViewById(R.id.textView6)).getText().toString());
        GridView won = medals.findViewById(R.id.gv_get);
        GridView notYet = medals.findViewById(R.id.gv_unget);
        assertEquals(2, won.getAdapter().getCount());
        assertEquals(3, notYet.getAdapter().getCount());

        // performItemClick with a view built by the adapter (position 0, id 0) fires the grid's
        // item listener without needing a laid-out row.
        notYet.performItemClick(notYet.getAdapter().getView(0, null, notYet), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = AppRunner.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("出借达人") && texts.contains("完成首次出借") && texts.contains("去投资"));
        AppRunner.click(dialog.findViewById(R.id.tv_touzi));
        // The not-yet medal's button closes the medal wall, while the won medal's button starts
        // RankActivity.
        assertTrue(medals.isFinishing());

        // a medal of the hall (type 5) leads to the rank hall
        won.performItemClick(won.getAdapter().getView(0, null, won), 0, 0);
        texts = AppRunner.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("新手启航") && texts.contains("去大厅"));
        AppRunner.click(dialog.findViewById(R.id.tv_touzi));
        assertEquals(RankActivity.class.getName(), next(medals));
    }

    @Test
    public void rankShowsBothBoardsAndTheUsersPlace() throws Exception {
        Activity rank = open(RankActivity.class);

        List<String> tabs = AppRunner.texts(rank.findViewById(R.id.tabs));
        assertTrue(tabs.toString(), tabs.contains("月度理财榜") && tabs.contains("月度人缘榜"));
        // Off the finance board: the gap to its last place.
        assertEquals("距离上榜差额", ((TextView) rank.findViewById(R.id.tv_msg)).getText().toString());
        // Off the first board the header shows the gap, 300.00. On the second board the same views
        // show rank 1 and 8000.00.
        assertEquals("300.00", ((TextView) rank.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("我已累计上榜2次", ((TextView) rank.findViewById(R.id.tv_count)).getText().toString());
        android.support.v4.view.ViewPager pager = rank.findViewById(R.id.pager);
        FragmentActivity host = (FragmentActivity) rank;
        // Fragment 0 holds the first board, a list of 3 rows.
        ListView board = host.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_data);
        assertEquals(3, board.getAdapter().getCount());
        assertTrue(AppRunner.texts(row(board, 0)).contains("李*"));

        // Switching pages rewrites the shared header views, so they are read again after run(300).
        pager.setCurrentItem(1);
        AppRunner.run(300);
        assertEquals("当前排名", ((TextView) rank.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("1", ((TextView) rank.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("8000.00", ((TextView) rank.findViewById(R.id.tv_shouyi)).getText().toString());
        // tv_invest finishes the rank screen rather than starting another.
        AppRunner.click(rank.findViewById(R.id.tv_invest));
        assertTrue(rank.isFinishing());
    }
}
