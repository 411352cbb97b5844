/*
 * Robolectric tests of MainActivity's tab bar, its back key, and the ad and update dialogs it
 * shows at start. tapTab and shown are also used by HomeScreenTest. tapTab clicks the parent of
 * the bar text that matches a title, and shown returns the one added, unhidden fragment among the
 * four title tags. Each test starts from a fresh install past StartSupport.earlierRun. Guest tests
 * skip logIn, so tabs that need an account start LoginActivity instead of switching. The update
 * test changes the installed versionCode in Robolectric's package manager before each start.
 */
package com.branero.puppymoney.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.view.activity.login.LoginActivity;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.branero.puppymoney.view.fragment.AccountFragment;
import com.branero.puppymoney.view.fragment.FindFragment;
import com.branero.puppymoney.view.fragment.HomeFragment;
import com.branero.puppymoney.view.fragment.JMoneyFragment;
import com.branero.puppymoney.view.fragment.MoneyFragment;
import com.branero.puppymoney.view.fragment.QMoneyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The main screen: its four tabs, back twice to leave, and the two dialogs its presenter feeds
 * (OPT 131 typeId 50: the ad dialog; OPT 248: the update dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppRunner.freshInstall();
        StartSupport.earlierRun(app);
    }

    @After
    public void tearDown() {
        AppRunner.tearDown();
    }

    private FragmentActivity startMain() throws Exception {
        FragmentActivity main = (FragmentActivity) AppRunner.start(new Intent(app, MainActivity.class));
        // Unlike HomeScreenTest's startMain, this does not require the home tab, so the dialog
        // tests can start the screen twice.
        AppRunner.run(1500);
        return main;
    }

    /** Taps the tab with this title in the bottom bar. */
    static void tapTab(Activity main, String title) {
        View bar = main.findViewById(R.id.mainTabBar);
        List<String> seen = AppRunner.texts(bar);
        // The bar's texts are asserted first, so a missing title fails with the list the bar
        // actually shows.
        assertTrue(seen.toString(), seen.contains(title));
        // The click goes to the text's parent, which is taken to be the tab item that handles
        // clicks.
        AppRunner.click((View) AppRunner.findText(bar, title).getParent());
        AppRunner.run(300);
    }

    /** The tab's fragment shown in the tab bar's container (a tab's fragment is tagged with its title). */
    static Fragment shown(FragmentActivity main) {
        Fragment visible = null;
        for (String tab : new String[]{"首页", "出借", "发现", "账户"}) {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tab);
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                // All four tags are checked, and the test fails if more than one tab is visible;
                // null is returned when none is, which makes callers' instanceof checks fail.
                assertNull("two tabs shown", visible);
                visible = fragment;
            }
        }
        return visible;
    }

    @Test
    public void tabsSwitchWhenTapped() throws Exception {
        StartSupport.logIn(app);
        FragmentActivity main = startMain();
        assertTrue(shown(main) instanceof HomeFragment);

        tapTab(main, "出借");
        Fragment money = shown(main);
        assertTrue(String.valueOf(money), money instanceof MoneyFragment);
        // The lending tab holds QMoneyFragment and JMoneyFragment as child fragments, titled 钱钱智投
        // and 金鹅宝 in its tabs.
        List<Fragment> pages = money.getChildFragmentManager().getFragments();
        assertTrue(pages.toString(), pages.stream().anyMatch(QMoneyFragment.class::isInstance)
                && pages.stream().anyMatch(JMoneyFragment.class::isInstance));
        List<String> titles = AppRunner.texts(money.getView().findViewById(R.id.tabs));
        assertTrue(titles.toString(), titles.contains("钱钱智投") && titles.contains("金鹅宝"));

        tapTab(main, "发现");
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof FindFragment);
        tapTab(main, "账户");
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof AccountFragment);
        tapTab(main, "首页");
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof HomeFragment);
        // Switching tabs while logged in starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void guestIsSentToLoginByTheTabsThatNeedAnAccount() throws Exception {
        FragmentActivity main = startMain();

        tapTab(main, "账户");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login intent carries the tapped tab's id: 3 for 账户 and 2 for 发现, and the home tab
        // stays shown in both cases.
        assertEquals(3, next.getIntExtra("id", -1));
        assertTrue(shown(main) instanceof HomeFragment);
        tapTab(main, "发现");
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", -1));
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        FragmentActivity main = startMain();

        // The first back press only shows the 再按一次退出程序 toast, read from its TextView; the second
        // press finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals("理财助手: 再按一次退出程序", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** The dialog showing a view with this id, or null. */
    private static Dialog dialogWith(int id) {
        // Dialogs that were shown but are now closed are skipped, and the first showing dialog
        // that contains the id is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The ad shows until the user has seen it: tapped or closed, it stays away until a newer one. */
    @Test
    public void adDialogShowsTheNewestAdOnceAndOpensIt() throws Exception {
        FragmentActivity main = startMain();

        // On the first start the ad dialog is showing and the update dialog is not.
        Dialog ad = dialogWith(R.id.iv_Ad);
        assertNotNull(ad);
        assertNull(dialogWith(R.id.update));
        AppRunner.click(ad.findViewById(R.id.iv_Ad));
        assertFalse(ad.isShowing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(401, next.getIntExtra("id", 0));
        assertEquals("新手福利", next.getStringExtra("title"));
        // After the ad is tapped, AppPrefs.getNewId returns "0" and a second start shows no ad
        // dialog.
        assertEquals("0", AppPrefs.getNewId());

        startMain();
        assertNull(dialogWith(R.id.iv_Ad));
    }

    @Test
    public void updateDialogOffersTheNewerVersion() throws Exception {
        // With versionCode 70 the update is optional: cancel reads 取消, the point view is GONE and
        // cancelling only closes the dialog.
        installedVersion(70);
        startMain();

        Dialog update = dialogWith(R.id.update);
        assertNotNull(update);
        assertEquals("版本: v3.6.0", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1. 优化体验\n2. 修复已知问题", ((TextView) update.findViewById(R.id.content)).getText().toString());
        TextView cancel = update.findViewById(R.id.finish);
        assertEquals("取消", cancel.getText().toString());
        assertEquals(View.GONE, update.findViewById(R.id.point).getVisibility());
        AppRunner.click(cancel);
        assertFalse(update.isShowing());

        // Three versions behind, the update is forced: the only other way out is to leave.
        installedVersion(68);
        FragmentActivity main = startMain();
        update = dialogWith(R.id.update);
        cancel = update.findViewById(R.id.finish);
        assertEquals("退出", cancel.getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.point).getVisibility());
        AppRunner.click(cancel);
        // In the forced case the cancel button finishes MainActivity instead of just closing the
        // dialog.
        assertTrue(main.isFinishing());
    }

    /** The version code of the installed app, as an older install would have it. */
    private void installedVersion(int code) {
        // Changes the versionCode that Robolectric's package manager reports for the app's own
        // package, which is read on the next start.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
    }
}
