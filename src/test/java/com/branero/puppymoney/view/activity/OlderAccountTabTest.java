/*
 * Checks the older main screen's account tab, its me tab and the older user centre, with the newer
 * main screen started first and the older one on top of it. olderMain returns only once UserInfo
 * holds the expected phone, which marks the older screen's own login as done, so every test calls
 * it before reading any tab. tab clicks a tab by its title and returns the current fragment's
 * view. userCentre adds a UserFragment to the older screen so its views can be read. The tabs run
 * on the TabHost shadows that ScreensStartTest provides, set through @Config.
 */
package com.branero.puppymoney.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.ScreensStartTest;
import com.branero.puppymoney.activity.AddNewBankCardActivity;
import com.branero.puppymoney.activity.BankUpdateActivity;
import com.branero.puppymoney.activity.ExperienceActivity;
import com.branero.puppymoney.activity.MyInvestmentActivity;
import com.branero.puppymoney.activity.NewRechargeActivity;
import com.branero.puppymoney.activity.ZeroJobsTest;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.fragments.UserFragment;
import com.branero.puppymoney.ui.WheelView;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.view.activity.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older main screen (activity/MainActivity, which nothing starts), opened as am start would
 * after a login, over the main screen the login left: its 账户 tab (fragments/AccountFragment:
 * OPT 188, 199, 200), its 我 tab (fragments/MyFragment: 199, 200, 202), and the older user centre
 * fragments/UserFragment (199), which nothing hosts, here in the older main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ScreensStartTest.RealTabHost.class, ScreensStartTest.RealTabSpec.class})
public class OlderAccountTabTest {

    // Runs after every test, whether it passed or failed. Unlike the other tests, each test here
    // logs in itself, because one of them logs in a different user.
    @After
    public void tearDown() {
        AppRunner.tearDown();
    }

    /**
     * The older main screen over the main screen the login left (UserInfo.getId looks that one up
     * for a context), once its own quiet login (OPT 194, 199) filled UserInfo.
     */
    private static FragmentActivity olderMain(Application app, String phone) throws Exception {
        // The newer main screen starts first and runs for 1000 ms, so it is the screen underneath
        // when the older one opens.
        AppRunner.start(new Intent(app, MainActivity.class));
        AppRunner.run(1000);
        // The class name is fully qualified because both main screens are named MainActivity.
        FragmentActivity older = (FragmentActivity) AppRunner.start(new Intent(app, com.branero.puppymoney.activity.MainActivity.class));
        // Waits up to 5000 ms for UserInfo's mobile to equal this phone, so the reads that follow
        // see the user this login filled in.
        AppRunner.until(() -> phone.equals(UserInfo.getInfo().getMobile()), 5000);
        return older;
    }

    /** Taps the older main screen's tab with this title; returns the page of that tab's fragment. */
    private static View tab(FragmentActivity older, String title) {
        TabWidget tabs = ((TabHost) older.findViewById(R.id.fragmentTabHost)).getTabWidget();
        // The loop has no break, so every tab whose texts contain the title is clicked, and the
        // last click decides the current tab.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (AppRunner.texts(tabs.getChildAt(i)).contains(title)) {
                AppRunner.click(tabs.getChildAt(i));
            }
        }
        AppRunner.run(1500);
        // The returned view belongs to the fragment tagged with the current tab's tag, so it
        // follows the last click.
        String tag = ((TabHost) older.findViewById(R.id.fragmentTabHost)).getCurrentTabTag();
        return older.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The older user centre, added to the older main screen. */
    private static View userCentre(FragmentActivity older) {
        UserFragment centre = new UserFragment();
        // commitNow adds the fragment at once, so getView is already set when it returns. The
        // fragment sits over android.R.id.content, the window's content frame.
        older.getSupportFragmentManager().beginTransaction().add(android.R.id.content, centre).commitNow();
        return centre.getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String next(Activity from) {
        // Waits up to 1000 ms for the next started activity and returns only its class name.
        return AppRunner.waitForNext(from, 1000).getComponent().getClassName();
    }

    @Test
    public void olderAccountTabShowsTheAccountAndOpensItsEntries() throws Exception {
        Application app = AppRunner.loggedIn();
        StartSupport.earlierRun(app);
        FragmentActivity older = olderMain(app, AppRunner.DEMO_PHONE);
        View account = tab(older, "账户");
        // Shows the masked name, then amounts with thousands separators and two decimals.
        assertEquals("*三", text(account, R.id.center_tv));
        assertEquals("10,000.00", text(account, R.id.tv_sums_no));
        assertEquals("10,000.00", text(account, R.id.tv_score_1));
        assertEquals("20.00", text(account, R.id.tv_score_2));
        assertEquals("55.50", text(account, R.id.tv_score_3));
        assertEquals("8,888.00", text(account, R.id.tv_score_4));
        // Opening the older screen must not finish the newer screen underneath it.
        assertFalse("the main screen below stays", ActivityStack.findActivity(MainActivity.class).isFinishing());

        AppRunner.click(account.findViewById(R.id.rl_score_4));
        Intent experience = AppRunner.waitForNext(older, 1000);
        assertEquals(ExperienceActivity.class.getName(), experience.getComponent().getClassName());
        // The amount and rate travel as double extras, and a delta of 0 means each value must
        // match exactly.
        assertEquals(8888.0, experience.getDoubleExtra("sumBuy", 0), 0);
        assertEquals(8.0, experience.getDoubleExtra("currentRate", 0), 0);
        AppRunner.click(account.findViewById(R.id.rl_score_2));
        // This entry's intent is actually started, so the screen it opens can have its texts read.
        Activity transit = AppRunner.start(AppRunner.waitForNext(older, 1000));
        assertEquals("20.00", text(transit.getWindow().getDecorView(), R.id.tv_freeze));
        assertEquals("待收补贴(元)\n20.00", text(transit.getWindow().getDecorView(), R.id.tv_left_2));
        AppRunner.click(account.findViewById(R.id.tv_chongzhi));
        assertEquals(NewRechargeActivity.class.getName(), next(older));
        GridView menu = account.findViewById(R.id.gv_main);
        // Grid item 0 is the investments entry. performItemClick with a null view runs the grid's
        // item listener for position 0.
        assertEquals("我的投资", text(menu.getAdapter().getView(0, null, menu), R.id.name));
        menu.performItemClick(null, 0, 0);
        assertEquals(MyInvestmentActivity.class.getName(), next(older));
    }

    @Test
    public void olderMeTabShowsTheUserAndDialsTheHotline() throws Exception {
        Application app = AppRunner.loggedIn();
        StartSupport.earlierRun(app);
        FragmentActivity older = olderMain(app, AppRunner.DEMO_PHONE);
        View me = tab(older, "我");
        assertEquals("*三", text(me, R.id.tv_users));
        assertEquals("138****8000", text(me, R.id.tv_username));
        assertEquals("v3.6.0", text(me, R.id.tv_versions));
        // Both badges are on for this user; the account-less test expects both of them off.
        assertTrue(me.findViewById(R.id.ivw_1).isSelected() && me.findViewById(R.id.ivw_3).isSelected());

        AppRunner.click(me.findViewById(R.id.rl_my_06));
        // The hotline sheet is the most recently shown dialog.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRunner.texts(sheet).toString(), AppRunner.texts(sheet).contains("021-60000000"));
        // The click goes to the parent of the view showing the number, not to the text itself.
        AppRunner.click((View) AppRunner.findText(sheet, "400-820-8820").getParent());
        Intent dial = AppRunner.waitForNext(older, 1000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: data string opens the dialer with the number filled in.
        assertEquals("tel:400-820-8820", dial.getDataString());
    }

    /** A redeem to the balance: a pull on the user centre reloads the user (OPT 199), and the open account tab shows it too. */
    @Test
    public void olderUserCentreShowsTheBalanceAndRefreshes() throws Exception {
        Application app = AppRunner.loggedIn();
        StartSupport.earlierRun(app);
        FragmentActivity older = olderMain(app, AppRunner.DEMO_PHONE);
        View account = tab(older, "账户");
        View centre = userCentre(older);
        assertEquals("138****8000", text(centre, R.id.tv_usernames));
        assertEquals("10000.0元", text(centre, R.id.tv_money));
        AppRunner.click(centre.findViewById(R.id.rl_licai));
        Activity bills = AppRunner.start(AppRunner.waitForNext(older, 1000));
        AppRunner.click(bills.findViewById(R.id.rl_select_time));
        Dialog months = ShadowDialog.getLatestDialog();
        ((WheelView) months.findViewById(R.id.year)).setDefault(2);
        ((WheelView) months.findViewById(R.id.month)).setDefault(5);
        // Wheel defaults 2 and 5 pick the year and the month. Confirm writes them into the two
        // texts, which are joined for the check.
        AppRunner.click(months.findViewById(R.id.confirm));
        assertEquals("2016年6月", text(bills.getWindow().getDecorView(), R.id.txt_1) + text(bills.getWindow().getDecorView(), R.id.txt_2));

        // The redeem runs on its own screen, where its right entry sends it. The wait of up to
        // 5000 ms lasts until that screen starts the next one.
        Activity redeem = ZeroJobsTest.redeemScreen(app);
        AppRunner.run(1500);
        AppRunner.click(redeem.findViewById(R.id.right_tv));
        AppRunner.waitForNext(redeem, 5000);
        // The pull reloads the user, so the centre and the still-open account tab both show the
        // extra 1000.
        AccountJobsTest.pull(centre.findViewById(R.id.user_content));
        assertEquals("11000.0元", text(centre, R.id.tv_money));
        assertEquals("11000.0元", text(centre, R.id.tv_all_money));
        assertEquals("11,000.00", text(account, R.id.tv_score_1));
    }

    /** A user without a custody account or card: the entries lead to opening one, the badges stay off. */
    @Test
    public void olderTabsSendAUserWithoutAnAccountToOpenOne() throws Exception {
        // Logs in as a user who has no account, and olderMain waits for this same phone.
        Application app = BankJobsTest.loggedInAs("13300133001");
        FragmentActivity older = olderMain(app, "13300133001");
        View account = tab(older, "账户");
        assertEquals("未实名", text(account, R.id.center_tv));
        AppRunner.click(account.findViewById(R.id.tv_chongzhi));
        assertEquals(BankUpdateActivity.class.getName(), next(older));
        GridView menu = account.findViewById(R.id.gv_main);
        // Grid item 4 also sends this user to BankUpdateActivity.
        menu.performItemClick(null, 4, 4);
        assertEquals(BankUpdateActivity.class.getName(), next(older));

        View me = tab(older, "我");
        assertEquals("未实名", text(me, R.id.tv_users));
        // With no account, neither badge is selected.
        assertFalse(me.findViewById(R.id.ivw_1).isSelected() || me.findViewById(R.id.ivw_3).isSelected());
        View centre = userCentre(older);
        AppRunner.click(centre.findViewById(R.id.home_chongzhi));
        // The centre's top-up asks in a dialog, and tapping 添加 in it leads to adding a card.
        AccountJobsTest.tapDialog("添加");
        assertEquals(AddNewBankCardActivity.class.getName(), next(older));
    }
}
