/*
 * Robolectric tests of the invite and share screens, run against BackendServer's logged-in demo
 * user and the friends it invited. Most tests enter through openInvites, which starts
 * MainActivity, taps the home tab's ll_home_three button, checks that the next intent targets
 * MyInvitesActivity and then starts it. Later taps are read with next. Share taps go through
 * opened, which waits until ShareAction.lastOpened changes. Older screens are started directly by
 * intent. The share tests call the panel's callback by hand to check the toast and, on success,
 * the share count stored for the investment.
 */
package com.branero.puppymoney.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.activity.InviteFriendActivity;
import com.branero.puppymoney.activity.InviteIncomeActivity;
import com.branero.puppymoney.activity.InvestmentRecordActivity;
import com.branero.puppymoney.activity.MyBarcodeActivity;
import com.branero.puppymoney.activity.MyInviteActivity;
import com.branero.puppymoney.activity.ShareContentActivity;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.entity.RedPaket;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.branero.puppymoney.view.activity.record.MyInvitesActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/**
 * Invite and share: the invite screen from the home tab (OPT 205), the friends invited (OPT 29),
 * the invite image (OPT 28), the share link (OPT 129) handed to the share panel, and the older
 * invite screens (OPT 157, 96), against the stand-in's demo user and the friends it invited.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // AppRunner.loggedIn supplies an app whose user is already logged in, so no test here logs
        // in itself.
        app = AppRunner.loggedIn();
    }

    @After
    public void tearDown() {
        AppRunner.tearDown();
    }

    /** The invite screen, opened from the home tab's 邀请好友 button. */
    private Activity openInvites() throws Exception {
        FragmentActivity main = (FragmentActivity) AppRunner.start(new Intent(app, MainActivity.class));
        AppRunner.run(1500);
        // The button is found inside the home fragment's view, so MainActivity needs its run first
        // for that view to exist.
        AppRunner.click(main.getSupportFragmentManager().findFragmentByTag("首页").getView().findViewById(R.id.ll_home_three));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyInvitesActivity.class.getName(), next.getComponent().getClassName());
        // The captured intent is started through AppRunner because Robolectric only records
        // started intents and never opens the screen itself.
        Activity invites = AppRunner.start(next);
        AppRunner.run(1000);
        return invites;
    }

    private static Intent next(Activity screen, Class<?> type) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Fails with a clear assertion when nothing was started, instead of a NullPointerException
        // on getComponent.
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The share panel that the tap opens. */
    private static ShareAction opened(Runnable tap) {
        // The panel open before the tap is kept and compared by identity; until waits at most
        // 5000, and the assert after it fails if no new panel appeared.
        ShareAction before = ShareAction.lastOpened();
        tap.run();
        AppRunner.until(() -> ShareAction.lastOpened() != before, 5000);
        assertTrue(ShareAction.lastOpened() != before);
        return ShareAction.lastOpened();
    }

    @Test
    public void inviteScreenShowsTheAwardAndOpensRules() throws Exception {
        Activity invites = openInvites();
        // The award total is shown with two decimals.
        assertEquals("25.50", ((TextView) invites.findViewById(R.id.tv_invist_money)).getText().toString());

        AppRunner.click(invites.findViewById(R.id.ll_in_one));
        Intent rules = next(invites, BannerWebViewActivity.class);
        assertEquals("奖励规则", rules.getStringExtra("title"));
        // The rules link opens the bonus-rule page in BannerWebViewActivity titled 奖励规则.
        assertEquals("https://m.app-host.example/#user/bonusRule", rules.getStringExtra("path"));
    }

    @Test
    public void invitedFriendsAreListedMasked() throws Exception {
        Activity invites = openInvites();
        AppRunner.click(invites.findViewById(R.id.tv_invite_left));
        Activity friends = AppRunner.start(next(invites, InviteFriendActivity.class));
        AppRunner.run(1000);

        // Friends' phone numbers are masked in the middle with four stars, and a friend who has
        // not invested shows 未投资 instead of an amount.
        List<String> shown = AppRunner.texts(friends.findViewById(R.id.listview));
        assertTrue(shown.toString(), shown.contains("137****7001") && shown.contains("+25.5")
                && shown.contains("投资时间   2026.11.02") && shown.contains("137****7002") && shown.contains("未投资"));
    }

    @Test
    public void inviteCodeScreenOpensFromTitleBar() throws Exception {
        Activity invites = openInvites();
        AppRunner.click(invites.findViewById(R.id.right_tv));
        Activity barcode = AppRunner.start(next(invites, MyBarcodeActivity.class));
        AppRunner.run(1000);

        assertTrue(AppRunner.texts(barcode.getWindow().getDecorView()).contains("我的邀请码"));
        // Opening the invite-code screen must raise no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareHandsTheInviteLinkToThePanelAndReportsAFailure() throws Exception {
        Activity invites = openInvites();
        ShareAction share = opened(() -> AppRunner.click(invites.findViewById(R.id.ll_share)));
        UMWeb web = share.getWeb();
        // The share link carries the demo user's phone as its referrer parameter.
        assertEquals("https://m.app-host.example/#user/register?referrer=" + AppRunner.DEMO_PHONE, web.toUrl());
        assertEquals("邀请好友一起赚钱", web.getTitle());
        assertEquals("好友通过链接注册并出借，双方都得奖励", web.getDescription());
        // The thumbnail URL is built from ApiConfig.baseUrl, so it follows whatever base the
        // config holds.
        assertEquals(ApiConfig.baseUrl + "/upload/share/invite.png", web.getThumbImage().asUrlImage());
        // assertArrayEquals also checks order, so the panel must list these five platforms in
        // exactly this sequence.
        assertArrayEquals(new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE}, share.getDisplayList());

        // The error callback is invoked directly, and the toast names the platform by its enum
        // name followed by 分享失败啦.
        share.getCallback().onError(SHARE_MEDIA.WEIXIN, new RuntimeException("no client"));
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderInviteScreensShowTotalsAndIncome() throws Exception {
        Activity older = AppRunner.start(new Intent(app, MyInviteActivity.class));
        AppRunner.run(1000);
        List<String> shown = AppRunner.texts(older.getWindow().getDecorView());
        // The older invite screen shows the same 25.50 total and a friend count of 2人.
        assertTrue(shown.toString(), shown.contains("25.50") && shown.contains("2人"));

        Activity income = AppRunner.start(new Intent(app, InviteIncomeActivity.class));
        AppRunner.run(1000);
        ListView rows = ((PullToRefreshListView) income.findViewById(R.id.listView)).getRefreshableView();
        shown = AppRunner.texts(rows);
        // The income list shows only the friend who invested, with the full unmasked number, the
        // amount and 30天; the friend who did not invest is absent.
        assertTrue(shown.toString(), shown.contains("￥25.5") && shown.contains("13700137001") && shown.contains("30天")
                && !shown.contains("13700137002"));

        Activity content = AppRunner.start(new Intent(app, ShareContentActivity.class));
        AppRunner.run(1000);
        // Only the referrer suffix of this screen's link is checked.
        assertTrue(opened(() -> AppRunner.click(content.findViewById(R.id.share))).getWeb().toUrl().endsWith("?referrer=" + AppRunner.DEMO_PHONE));
    }

    @Test
    public void investmentShareIsReportedWhenThePlatformReportsSuccess() throws Exception {
        // The record screen takes a RedPaket through the redPaket extra, and its investment id is
        // what a successful share is counted against.
        RedPaket red = new RedPaket();
        red.setInvestId("9002");
        red.setTitle("钱袋子 QDZ-001");
        Activity record = AppRunner.start(new Intent(app, InvestmentRecordActivity.class).putExtra("redPaket", red));
        ShareAction share = opened(() -> AppRunner.click(record.findViewById(R.id.btn_right)));
        assertEquals("https://m.app-host.example/#share/redPacket", share.getWeb().toUrl());
        assertEquals("我在出借，送你一个红包", share.getWeb().getTitle());

        // Reporting success for one platform makes the screen report the share; until waits for
        // the toast, after which investment 9002 must show a share count of 1 in the store.
        share.getCallback().onResult(SHARE_MEDIA.WEIXIN_CIRCLE);
        AppRunner.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BackendServer.store().invest("9002").get("shares").getAsInt());
    }
}
