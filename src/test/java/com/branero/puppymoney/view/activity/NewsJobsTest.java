/*
 * Drives the news, disclosure, message and hot-activity screens of a logged-in app under
 * Robolectric, and checks what they show and which screen each tap starts. Each test begins from
 * AppRunner.loggedIn and ends with AppRunner.tearDown. open starts a screen and lets 1500 ms of
 * app time pass so its first replies are shown before the checks. next reads the intent that a tap
 * queued on the activity's shadow. rowTexts reads a list row by its data position rather than its
 * adapter position.
 */
package com.branero.puppymoney.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.activity.HotActActivity;
import com.branero.puppymoney.activity.MyMessageActivity;
import com.branero.puppymoney.activity.NewsNoticeActivity;
import com.branero.puppymoney.activity.ZeroPayActivity;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.view.activity.home.PublishActivity;
import com.branero.puppymoney.view.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/**
 * Area A14: news and notices (OPT 131 typeId 9 and 7, the new-message flag 185), info disclosure
 * (10101), and the older screens my messages (81, 84) and hot activities (131 typeId 56).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * Set again before every test. Screens are started against it, and the preferences read in the
     * tests come from it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppRunner.loggedIn();
    }

    @After
    public void tearDown() {
        AppRunner.tearDown();
    }

    /**
     * Starts the screen with an explicit intent, then lets 1500 ms pass so its first loads can be
     * shown. Checks that need longer than that wait with AppRunner.until.
     */
    private Activity open(Class<?> screen) throws Exception {
        Activity activity = AppRunner.start(new Intent(app, screen));
        AppRunner.run(1500);
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue. A second call
     * therefore gives the next start, or null when nothing else was started.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of a list's row (counted after its header rows). */
    private static List<String> rowTexts(ListView list, int position) {
        // Header rows come first in the adapter, so in a list with one header, data position 0 is
        // adapter row 1. The row view is built fresh with no convertView.
        int row = position + list.getHeaderViewsCount();
        return AppRunner.texts(list.getAdapter().getView(row, null, list));
    }

    @Test
    public void homeOpensNewsAndDisclosure() throws Exception {
        StartSupport.earlierRun(app);
        FragmentActivity main = (FragmentActivity) AppRunner.start(new Intent(app, MainActivity.class));
        AppRunner.run(1500);
        // The home page is the fragment tagged 首页, and its view holds both entries tapped below.
        View home = main.getSupportFragmentManager().findFragmentByTag("首页").getView();

        AppRunner.click(home.findViewById(R.id.iv_more));
        // Each start is read right after its click, so the second check never sees the first
        // click's intent.
        assertEquals(NewsNoticeActivity.class.getName(), next(main).getComponent().getClassName());
        AppRunner.click(home.findViewById(R.id.ll_btm_right));
        assertEquals(PublishActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void newsNoticeListsBothTabsAndOpensAnArticle() throws Exception {
        FragmentActivity news = (FragmentActivity) open(NewsNoticeActivity.class);

        ViewPager pager = news.findViewById(R.id.vp_notice);
        ListView notices = ((PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.ptrl_notice)).getRefreshableView();
        // Data row 0 of the first page's list, the notices tab, must hold this notice title.
        assertTrue(rowTexts(notices, 0).contains("关于系统升级维护的公告"));
        // The loaded page refreshed the new-message flag: the user's newest message id.
        AppRunner.until(() -> AppPrefs.getInstance(app).getPreferences().getInt("isNewMsg", 0) == 13, 5000);
        // until waits at most 5000 ms, so this assert states the outcome plainly if the flag never
        // reached 13.
        assertEquals(13, AppPrefs.getInstance(app).getPreferences().getInt("isNewMsg", 0));

        // The right header switches the pager to page 1, and 500 ms lets the switch settle before
        // the index is checked.
        AppRunner.click(news.findViewById(R.id.tv_notice_right));
        AppRunner.run(500);
        assertEquals(1, pager.getCurrentItem());
        // The news list is read from the second fragment the manager holds, which this test takes
        // to be the pager's page 1.
        ListView newsList = ((PullToRefreshListView) news.getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.ptrl_notice)).getRefreshableView();
        // Header and footer rows are subtracted, leaving exactly two articles.
        assertEquals(2, newsList.getCount() - newsList.getHeaderViewsCount() - newsList.getFooterViewsCount());
        // The second article is reached through shownRow rather than rowTexts, because this row is
        // then clicked.
        View row = AppRunner.shownRow(newsList, newsList.getHeaderViewsCount() + 1);
        assertTrue(AppRunner.texts(row).contains("理财小课堂：复利的力量"));
        AppRunner.click(row.findViewById(R.id.ll_notices));
        Intent detail = next(news);
        assertEquals(BannerWebViewActivity.class.getName(), detail.getComponent().getClassName());
        // The article's id and title reach the web screen as string extras.
        assertEquals("302", detail.getStringExtra("id"));
        assertEquals("理财小课堂：复利的力量", detail.getStringExtra("title"));
    }

    @Test
    public void disclosureShowsATabPerPageWithItsWebPage() throws Exception {
        FragmentActivity publish = (FragmentActivity) open(PublishActivity.class);

        List<String> tabs = AppRunner.texts(publish.findViewById(R.id.tabs));
        assertTrue(tabs.toString(), tabs.contains("运营数据") && tabs.contains("联系我们"));
        ViewPager pager = publish.findViewById(R.id.pager);
        // One page per tab, eight in all; only the first page's web view has its loaded address
        // checked.
        assertEquals(8, pager.getAdapter().getCount());
        // getLastLoadedUrl is the last address this shadow WebView was asked to load.
        WebView first = publish.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.swipe_target);
        assertEquals("https://m.lending.example/#publish/operate", shadowOf(first).getLastLoadedUrl());
    }

    @Test
    public void myMessagesListsAndDeletesTheChosenOnes() throws Exception {
        Activity messages = open(MyMessageActivity.class);

        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.pullListview)).getRefreshableView();
        // Three data rows must be present before any delete.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(rowTexts(list, 0).contains("优惠券到账"));

        // Nothing chosen: the stand-in's refusal is shown.
        AppRunner.click(messages.findViewById(R.id.right_tv));
        // The 1000 ms run lets the reply to the empty delete show its toast.
        AppRunner.click(messages.findViewById(R.id.tv_del));
        AppRunner.run(1000);
        assertEquals("请选择要删除的消息", ShadowToast.getTextOfLatestToast());

        View row = AppRunner.shownRow(list, list.getHeaderViewsCount());
        // Checking the first row's box counts one chosen message, which the delete label reflects.
        AppRunner.click(row.findViewById(R.id.item_cb));
        TextView delete = messages.findViewById(R.id.tv_del);
        assertEquals("删除(1)", delete.getText().toString());
        AppRunner.click(delete);
        // the delete's reply asks for the list again: the rows come with that second reply
        AppRunner.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 5000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The backend store now holds two letters, so the delete reached the store and did not
        // only change the list.
        assertEquals(2, BackendServer.store().json().getAsJsonArray("letters").size());
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The deleted message was the first row, so the row that followed it now comes first.
        assertTrue(rowTexts(list, 0).contains("存管开通成功"));
    }

    @Test
    public void hotActivitiesShowRunningAndEndedOnesAndOpenThem() throws Exception {
        Activity hot = open(HotActActivity.class);

        ListView list = ((PullToRefreshListView) hot.findViewById(R.id.lv_main)).getRefreshableView();
        // The featured activity is the header row, then the three activities.
        assertEquals(1, list.getHeaderViewsCount());
        // Positions 0 and 2 are data positions, so rowTexts shifts them past the single header
        // row.
        assertTrue(rowTexts(list, 0).contains("0元购新品首发(活动进行中···)"));
        assertTrue(rowTexts(list, 2).contains("周年庆出借加息(活动已结束)"));

        // Adapter row header+1 is the second activity, and it opens its page in the web screen
        // with a path extra.
        AppRunner.click(AppRunner.shownRow(list, list.getHeaderViewsCount() + 1));
        Intent page = next(hot);
        assertEquals(BannerWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.lending.example/#activity/invite", page.getStringExtra("path"));

        // The banner needs the older login's user, as that login leaves it; it opens the 0元购.
        UserInfo.getInfo().setId("1001");
        // Row 0 is the header itself, and its first child is the banner being tapped.
        AppRunner.click(((ViewGroup) AppRunner.shownRow(list, 0)).getChildAt(0));
        assertEquals(ZeroPayActivity.class.getName(), next(hot).getComponent().getClassName());
    }
}
