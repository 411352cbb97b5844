/*
 * Robolectric tests of the home tab of MainActivity. Each test starts from AppRunner.freshInstall
 * followed by StartSupport.earlierRun, logs in only when the test calls for it, opens the main
 * screen with startMain and reads views from the fragment tagged 首页. Banner, notice, card and bid
 * counts and texts are checked against the data BackendServer holds. Taps are checked by reading
 * the next started Intent from the activity's Robolectric shadow. The dock test changes the store
 * during the test and calls the fragment's result callback by hand, so that the fragment reloads
 * and hides the dock.
 */
package com.branero.puppymoney.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.activity.MyInvestmentActivity;
import com.branero.puppymoney.view.activity.invest.BidDetailActivity;
import com.branero.puppymoney.view.activity.login.LoginActivity;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.branero.puppymoney.view.fragment.FindFragment;
import com.branero.puppymoney.view.fragment.HomeFragment;
import com.branero.puppymoney.view.fragment.MoneyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/**
 * The home tab: banners (OPT 131 typeId 49, OPT 477), notices (OPT 131 typeId 9), recommended
 * products and bids (OPT 410) from the stand-in's data, and where its buttons lead.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // A fresh install followed by earlierRun puts every test past the first-run steps that
        // StartSupport covers, and tearDown resets AppRunner after each test.
        app = AppRunner.freshInstall();
        StartSupport.earlierRun(app);
    }

    @After
    public void tearDown() {
        AppRunner.tearDown();
    }

    /**
     * Every test begins here, so each one fails early unless the home fragment is the tab shown
     * after the main screen has had time to load.
     */
    private FragmentActivity startMain() throws Exception {
        FragmentActivity main = (FragmentActivity) AppRunner.start(new Intent(app, MainActivity.class));
        AppRunner.run(2000);
        assertTrue(MainScreenTest.shown(main) instanceof HomeFragment);
        return main;
    }

    private static View home(FragmentActivity main) {
        // The fragment is found by its tab-title tag, the same tag that MainScreenTest.shown
        // checks.
        return main.getSupportFragmentManager().findFragmentByTag("首页").getView();
    }

    private static ViewPager pager(View banner) {
        // The first child of the banner view is cast to its ViewPager, so this cast fails if the
        // banner's child order changes.
        return (ViewPager) ((ViewGroup) banner).getChildAt(0);
    }

    private static String nextScreen(FragmentActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        // Returns null when nothing was started since the last read, because
        // getNextStartedActivity removes the intent it returns.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeShowsBannersNoticesAndBidsFromTheStandIn() throws Exception {
        StartSupport.logIn(app);
        View home = home(startMain());

        // The top banner has two pages, and the second banner is visible with one page.
        assertEquals(2, pager(home.findViewById(R.id.banner)).getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner2).getVisibility());
        assertEquals(1, pager(home.findViewById(R.id.banner2)).getAdapter().getCount());

        // The notice block is visible here because the user logged in; the guest test expects it
        // GONE.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_home_old).getVisibility());
        ViewFlipper notices = home.findViewById(R.id.flipper);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < notices.getChildCount(); i++) {
            titles.add(((TextView) notices.getChildAt(i)).getText().toString());
        }
        // Titles are compared as an ordered list, so the flipper must keep the order in which the
        // notices arrive.
        assertEquals(Arrays.asList("关于系统升级维护的公告", "端午节期间回款安排", "银行存管上线公告"), titles);

        ViewPager cards = home.findViewById(R.id.vp_main);
        assertEquals(2, cards.getAdapter().getCount());
        List<String> card = AppRunner.texts(cards.getChildAt(0));
        // Only the first card page is searched, through the texts that AppRunner.texts collects,
        // for the rate range and the 授权金额 label.
        assertTrue(card.toString(), card.contains("8.0%~11.0%") && card.contains("授权金额"));

        ListView bids = home.findViewById(R.id.lv_home);
        assertEquals(3, bids.getAdapter().getCount());
        List<String> shown = AppRunner.texts(bids);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("新手专享 XS-001", "金鹅宝 JEB-001", "散标 SP-001")));
        // The newcomer bid must be listed before the 金鹅宝 bid, not just somewhere in the list.
        assertTrue(shown.toString(), shown.indexOf("新手专享 XS-001") < shown.indexOf("金鹅宝 JEB-001"));
        // The remaining amount and the extra rate must match exactly as formatted, including the
        // tab after the plus sign.
        assertTrue(shown.toString(), shown.contains("剩余5.00万元可投") && shown.contains("+\t1.50%"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_btm_all).getVisibility());
    }

    @Test
    public void homeButtonsLeadWhereTheCodeSays() throws Exception {
        StartSupport.logIn(app);
        FragmentActivity main = startMain();
        View home = home(main);

        ViewPager banner = pager(home.findViewById(R.id.banner));
        // The pager is moved to page 0 without animation and given a short run, so that its first
        // child is laid out before the click.
        banner.setCurrentItem(0, false);
        AppRunner.run(100);
        AppRunner.click(banner.getChildAt(0));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerWebViewActivity.class.getName(), next.getComponent().getClassName());
        String picked = next.getStringExtra("id") + " " + next.getStringExtra("title");
        // Either banner is accepted, because the test does not pin which banner data ends up in
        // child 0.
        assertTrue(picked, picked.equals("101 新手注册礼") || picked.equals("102 邀请好友赚奖励"));

        // Each intent is read right after its click, and reading removes it, so no assertion can
        // see an earlier tap's intent.
        AppRunner.click(((ViewFlipper) home.findViewById(R.id.flipper)).getChildAt(0));
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("id"));
        assertEquals("关于系统升级维护的公告", next.getStringExtra("title"));

        // The click targets rl_home_main inside the first bid row, not the row view itself; it
        // must open bid 5001.
        AppRunner.click(((ListView) home.findViewById(R.id.lv_home)).getChildAt(0).findViewById(R.id.rl_home_main));
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(BidDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5001", next.getStringExtra("bidId"));

        AppRunner.click(home.findViewById(R.id.ll_home_one));
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.app.example/#signin/view", next.getStringExtra("path"));

        // rl_right opens a floating menu dialog, and that dialog's first entry must start
        // MyInvestmentActivity with type 1.
        AppRunner.click(home.findViewById(R.id.rl_right));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        AppRunner.click(menu.findViewById(R.id.ll_float_one));
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyInvestmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));

        // ll_home_two and the card's bid button switch tabs inside MainActivity rather than
        // starting an activity, so they are checked through MainScreenTest.shown; tapTab returns
        // to the home tab in between so the card is reachable.
        AppRunner.click(home.findViewById(R.id.ll_home_two));
        AppRunner.run(300);
        assertTrue(MainScreenTest.shown(main) instanceof FindFragment);
        MainScreenTest.tapTab(main, "首页");
        AppRunner.click(((ViewPager) home.findViewById(R.id.vp_main)).getChildAt(0).findViewById(R.id.btn_item_bid));
        AppRunner.run(300);
        assertTrue(MainScreenTest.shown(main) instanceof MoneyFragment);
    }

    @Test
    public void dockShowsItsCountOpensItsPageAndHidesUnlessStatusIsOne() throws Exception {
        StartSupport.logIn(app);
        FragmentActivity main = startMain();
        View home = home(main);

        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_home_dock).getVisibility());
        assertEquals("3", ((TextView) home.findViewById(R.id.tv_home_num)).getText().toString());
        AppRunner.click(home.findViewById(R.id.rl_home_dock));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.app.example/#activity/dock", next.getStringExtra("path"));

        // The dock's status in the store is set to 0 before the fragment is made to reload.
        BackendServer.store().dock.addProperty("status", 0);
        // Request code 513 with result 0 and no data is delivered straight to the home fragment so
        // that it fetches the dock again.
        main.getSupportFragmentManager().findFragmentByTag("首页").onActivityResult(513, 0, null);
        AppRunner.run(1000);
        assertEquals(View.GONE, home.findViewById(R.id.rl_home_dock).getVisibility());
    }

    @Test
    public void guestSeesNoNoticesAndIsSentToLoginBySignIn() throws Exception {
        FragmentActivity main = startMain();
        View home = home(main);

        // As a guest the notice block is GONE, and the sign-in button starts LoginActivity instead
        // of the sign-in web page.
        assertEquals(View.GONE, home.findViewById(R.id.ll_home_old).getVisibility());
        AppRunner.click(home.findViewById(R.id.ll_home_one));
        assertEquals(LoginActivity.class.getName(), nextScreen(main));
    }
}
