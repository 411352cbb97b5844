package com.branero.puppymoney.view.activity.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.ScreensStartTest;
import com.branero.puppymoney.activity.BidBuyActivity;
import com.branero.puppymoney.activity.BidDetailsActivity;
import com.branero.puppymoney.activity.CollectActivity;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.fragments.NewTaelsFragment;
import com.branero.puppymoney.view.fragment.AllMoneyFragment;
import com.branero.puppymoney.view.fragment.BMoneyFragment;
import com.branero.puppymoney.view.fragment.BidFragment;
import com.branero.puppymoney.view.fragment.MoneyBoxFragment;
import com.branero.puppymoney.view.fragment.SMoneyFragment;
import com.branero.puppymoney.view.fragment.ZMoneyFragment;
import com.branero.puppymoney.activity.CommissionActivity;
import com.branero.puppymoney.activity.CommodityDetailsActivity;
import com.branero.puppymoney.activity.HomeSafetyActivity;
import com.branero.puppymoney.activity.InvestmentRecordActivity;
import com.branero.puppymoney.activity.InviteBidActivity;
import com.branero.puppymoney.activity.MainActivity;
import com.branero.puppymoney.activity.MyCouponActivity;
import com.branero.puppymoney.activity.NewBidDetailsActivity;
import com.branero.puppymoney.activity.RechargeActivity;
import com.branero.puppymoney.activity.TaelsDetailsActivity;
import com.branero.puppymoney.activity.YueBiaoJiLuActivity;
import com.branero.puppymoney.fragments.TaelsFragment;
import com.branero.puppymoney.ui.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import backend.BackendServer;

/**
 * The product tab's older screens, which nothing in the program starts: each opened as
 * {@code am start} would and doing its job against the stand-in; its older fragments, which no
 * screen hosts, attached to a plain screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderProductScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppRunner.loggedIn();
    }

    @After
    public void tearDown() {
        AppRunner.tearDown();
    }

    /** The texts of a pull-to-refresh list's rows, laid out on a screen-sized area. */
    private static List<String> rows(Activity activity, int id) {
        // Takes the id of a PullToRefreshListView; the rows live in its inner ListView.
        return rows(((PullToRefreshListView) activity.findViewById(id)).getRefreshableView());
    }

    /** The texts of a list's rows, laid out on a screen-sized area. */
    private static List<String> rows(ListView list) {
        // A ListView builds row views only once it is measured and laid out. 720 wide and up to
        // 4000 high fits every row of these short lists, so none is left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        return AppRunner.texts(list);
    }

    /**
     * A fragment that no screen hosts, attached by the host to a plain screen of the app: the older
     * fragments take their host for a BaseActivity, and HomeSafetyActivity only sets its title.
     */
    private <F extends Fragment> F host(F page) throws Exception {
        FragmentActivity host = (FragmentActivity) AppRunner.start(new Intent(app, HomeSafetyActivity.class));
        // commitNow attaches the fragment at once, so its view exists before the replies come in.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The 1.5 s lets the fragment's requests be answered.
        AppRunner.run(1500);
        return page;
    }

    /** Presses a RippleButtomLayout: its click listener sits on its ripple layout inside. */
    private static void press(View button) {
        // Clicking the outer layout would reach no listener.
        AppRunner.click(((ViewGroup) button).getChildAt(0));
        // The wait lets the press take effect before the caller checks the result.
        AppRunner.run(600);
    }

    @Test
    public void taelsListShowsTheBidsOfItsType() throws Exception {
        // Type "2" selects which bids are listed. The row expected is a 散标 at 100%.
        Activity taels = AppRunner.start(new Intent(app, TaelsDetailsActivity.class).putExtra("type", "2"));
        AppRunner.run(1500);
        List<String> shown = rows(taels, R.id.lv_main);
        assertTrue(shown.toString(), shown.contains("散标 SP-001") && shown.contains("100%") && shown.contains("1000"));
    }

    @Test
    public void olderDetailShowsTheBid() throws Exception {
        Activity detail = AppRunner.start(new Intent(app, NewBidDetailsActivity.class).putExtra("borrowId", "11001"));
        AppRunner.run(1500);
        List<String> shown = AppRunner.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("33.33%") && shown.contains("20.00万元"));
        // 修改 swaps the amount box for the slider, and back
        AppRunner.click(detail.findViewById(R.id.bt_jine));
        // While the slider shows, the amount box is taken out of the layout, not just hidden.
        assertNull(detail.findViewById(R.id.editText));
        assertTrue(detail.findViewById(R.id.seekbar).isShown());
        AppRunner.click(detail.findViewById(R.id.bt_jine));
        assertTrue(detail.findViewById(R.id.editText).isShown());
    }

    /**
     * The older 约标 form checks the amount, offers the rate bands of OPT 264 and sends the chosen
     * one (OPT 266) under the older user's id, which UserInfo reads with the main screen's context.
     */
    @Test
    public void olderAppointmentIsSentWithTheChosenBand() throws Exception {
        // Switches to the older user in place of the one setUp logged in.
        app = AppRunner.olderLoggedIn();
        // UserInfo reads the older user's id through the main screen's context, so the main screen
        // has to be started first.
        AppRunner.start(new Intent(app, com.branero.puppymoney.view.activity.main.MainActivity.class));
        Activity invite = AppRunner.start(new Intent(app, InviteBidActivity.class));
        AppRunner.run(1000);
        ((EditText) invite.findViewById(R.id.et_money)).setText("150500");
        press(invite.findViewById(R.id.btn_next));
        assertEquals("约标金额不是1000整数倍", ShadowToast.getTextOfLatestToast());
        ((EditText) invite.findViewById(R.id.et_money)).setText("150000");
        press(invite.findViewById(R.id.btn_next));
        // No band is chosen yet, so sending is refused.
        press(invite.findViewById(R.id.btn_send));
        assertEquals("请选择约标档位", ShadowToast.getTextOfLatestToast());
        RadioGroup tiers = invite.findViewById(R.id.rg_invite);
        assertEquals(3, tiers.getChildCount());
        // There are three bands; the third is the top one at 10.5%.
        assertEquals("90天以上\t预期年化率10.5%", ((TextView) tiers.getChildAt(2)).getText().toString());
        // The second band is sent as an apr of 9.0.
        AppRunner.click(tiers.getChildAt(1));
        press(invite.findViewById(R.id.btn_send));
        AppRunner.until(invite::isFinishing, 5000);
        assertEquals("约标申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        // Index 1: the backend already holds one request, so the new one is the second.
        JsonObject asked = BackendServer.store().json().getAsJsonArray("bidAppointments").get(1).getAsJsonObject();
        assertEquals("1001", asked.get("userId").getAsString());
        assertEquals(150000.0, asked.get("amount").getAsDouble(), 0.001);
        assertEquals(9.0, asked.get("apr").getAsDouble(), 0.001);

        AppRunner.click(invite.findViewById(R.id.right_tv));
        Intent next = shadowOf(invite).getNextStartedActivity();
        assertEquals(YueBiaoJiLuActivity.class.getName(), next.getComponent().getClassName());
        Activity records = AppRunner.start(next);
        AppRunner.run(1500);
        List<String> shown = rows(records, R.id.pullListview);
        // The new request, still waiting, is listed above the older refused one.
        assertTrue(shown.toString(), shown.indexOf("等待审核") >= 0 && shown.indexOf("等待审核") < shown.indexOf("审核失败"));
    }

    /** The older buy screen, as the older detail of bid 11001 opens it for the typed amount. */
    private Activity olderBuy(String amount) throws Exception {
        // Each call opens a fresh detail screen and buy screen.
        Activity detail = AppRunner.start(new Intent(app, NewBidDetailsActivity.class).putExtra("borrowId", "11001"));
        AppRunner.run(1500);
        ((EditText) detail.findViewById(R.id.editText)).setText(amount);
        // The detail passes the typed amount on to the buy screen.
        press(detail.findViewById(R.id.touzi));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(BidBuyActivity.class.getName(), next.getComponent().getClassName());
        Activity buy = AppRunner.start(next);
        AppRunner.run(1500);
        return buy;
    }

    /** Taps the buy screen's 支付 and confirms the pay password dialog with this password. */
    private static Dialog pay(Activity buy, String password) {
        // If the balance is short of the amount, this shows the lack-of-balance dialog instead
        // (see the balance test).
        AppRunner.click(buy.findViewById(R.id.rl_pay));
        Dialog pay = ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.et_pwd)).setText(password);
        AppRunner.click(pay.findViewById(R.id.btn_pos));
        return pay;
    }

    /**
     * The older buy screen offers the coupons that fit the amount (OPT 152) and buys with the
     * chosen one after the pay password (OPT 16).
     */
    @Test
    public void olderBuyUsesTheChosenCouponAndThePayPassword() throws Exception {
        app = AppRunner.olderLoggedIn();
        Activity buy = olderBuy("1000");
        // For 1000, two rate coupons fit and no cash-back coupon does.
        assertEquals("您有2张加息券可用", ((TextView) buy.findViewById(R.id.tv_jiaxiquan)).getText().toString());
        assertEquals("您有0张返现券可用", ((TextView) buy.findViewById(R.id.tv_fanxianshow)).getText().toString());

        AppRunner.click(buy.findViewById(R.id.rl_jiaxi));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The text's parent is the tappable row of the sheet.
        AppRunner.click((View) AppRunner.findText(sheet, "1%").getParent());
        assertEquals("1%", ((TextView) buy.findViewById(R.id.tv_jiaxiquan)).getText().toString());
        pay(buy, "123456");
        Intent next = AppRunner.waitForNext(buy, 5000);

        assertEquals("出借成功", ShadowToast.getTextOfLatestToast());
        assertEquals(InvestmentRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1000", next.getStringExtra("amount"));
        assertTrue(buy.isFinishing());
        JsonObject state = BackendServer.store().json();
        // The balance of 10000 minus the 1000 bought leaves 9000.
        assertEquals(9000.0, state.getAsJsonArray("users").get(0).getAsJsonObject().get("balance").getAsDouble(), 0.001);
        // The chosen 1% coupon is volume 0, now marked used.
        assertEquals(1, state.getAsJsonArray("volumes").get(0).getAsJsonObject().get("used").getAsInt());
        JsonArray buys = state.getAsJsonArray("buys");
        JsonObject bought = buys.get(buys.size() - 1).getAsJsonObject();
        assertEquals("11001", bought.get("bidId").getAsString());
        assertEquals("1", bought.get("interestVolume").getAsString());

        // The agreement of the buy (OPT 166) reads the older user's id with the main screen's context.
        AppRunner.start(new Intent(app, com.branero.puppymoney.view.activity.main.MainActivity.class));
        Activity agreement = AppRunner.start(new Intent(app, CommissionActivity.class).putExtra("bid", "11001"));
        AppRunner.run(1500);
        String text = ((TextView) agreement.findViewById(R.id.text)).getText().toString();
        assertTrue(text, text.contains("委托人(出借人): 张三") && text.contains("受托人： 某商贸有限公司"));
    }

    /** A short balance offers the recharge; a wrong pay password is refused and the dialog stays. */
    @Test
    public void olderBuyChecksTheBalanceAndThePayPassword() throws Exception {
        app = AppRunner.olderLoggedIn();
        // 20000 is more than the 10000 balance.
        Activity buy = olderBuy("20000");
        AppRunner.click(buy.findViewById(R.id.tv_agree));
        // The agreement link opens a sample screen.
        Activity sample = AppRunner.start(shadowOf(buy).getNextStartedActivity());
        assertTrue(AppRunner.texts(sample.getWindow().getDecorView()).contains("金融资产投资协议样本"));
        AppRunner.click(buy.findViewById(R.id.rl_pay));
        Dialog lack = ShadowDialog.getLatestDialog();
        assertEquals("账户可用余额不足", ((TextView) lack.findViewById(R.id.txt_msg)).getText().toString());
        AppRunner.click(lack.findViewById(R.id.btn_pos));
        assertEquals(RechargeActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());

        buy = olderBuy("1000");
        Dialog pay = pay(buy, "654321");
        // The backend refuses the wrong password, and the toast comes with its reply.
        AppRunner.until(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        // The dialog stays open for another try, and nothing is charged.
        assertTrue(pay.isShowing());
        assertEquals(10000.0, BackendServer.store().json().getAsJsonArray("users").get(0).getAsJsonObject()
                .get("balance").getAsDouble(), 0.001);
    }

    /**
     * A 加息券 won in the points shop is one of the coupons the buy screen offers (OPT 152); once a
     * buy took it, the coupon list (OPT 151) shows it used.
     */
    @Test
    public void couponWonInTheShopIsOfferedByTheBuyScreen() throws Exception {
        app = AppRunner.olderLoggedIn();
        Activity item = AppRunner.start(new Intent(app, CommodityDetailsActivity.class).putExtra("support", "601"));
        AppRunner.run(1000);
        AppRunner.tap(item.findViewById(R.id.submit));
        // The first dialog confirms the exchange; the second shows the won ticket.
        AppRunner.click(ProductJobsTest.dialogWith(R.id.tv_msg).findViewById(R.id.btn_pos));
        AppRunner.run(800);
        AppRunner.click(ProductJobsTest.dialogWith(R.id.iv_ticket).findViewById(R.id.btn_pos));
        AppRunner.run(800);

        Activity buy = olderBuy("1000");
        // The won coupon makes three, where two were offered before.
        assertEquals("您有3张加息券可用", ((TextView) buy.findViewById(R.id.tv_jiaxiquan)).getText().toString());
        AppRunner.click(buy.findViewById(R.id.rl_jiaxi));
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
        // The won coupon is the last entry of the sheet and volume 3 in the backend.
        AppRunner.click(sheet.getChildAt(sheet.getChildCount() - 1));
        pay(buy, "123456");
        AppRunner.waitForNext(buy, 5000);
        assertEquals(1, BackendServer.store().json().getAsJsonArray("volumes").get(3).getAsJsonObject().get("used").getAsInt());

        Activity coupons = AppRunner.start(new Intent(app, MyCouponActivity.class));
        AppRunner.run(1000);
        ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.listView)).getRefreshableView();
        // Row 0 is built directly from the adapter, with no layout needed, and it is the won
        // coupon.
        View won = list.getAdapter().getView(0, null, list);
        assertTrue(AppRunner.texts(won).contains("兑换赠送"));
        ImageView mark = won.findViewById(R.id.item_right_iv);
        // The used mark is recognised by the resource id its drawable came from.
        assertEquals(R.mipmap.yishiyong, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    /** The older main screen needs TabHost's own code, as ScreensStartTest gives it. */
    @Test
    @Config(shadows = {ScreensStartTest.RealTabHost.class, ScreensStartTest.RealTabSpec.class})
    public void olderMainScreensBidTabListsBidsAndTheLatestBuys() throws Exception {
        // This is the older MainActivity from the activity package.
        FragmentActivity main = (FragmentActivity) AppRunner.start(new Intent(app, MainActivity.class));
        AppRunner.run(500);
        ((TabHost) main.findViewById(R.id.fragmentTabHost)).setCurrentTab(1);
        AppRunner.run(1500);
        View taels = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaelsFragment).findFirst().get().getView();
        // The top strip holds five notices.
        assertEquals(5, ((ViewGroup) taels.findViewById(R.id.top_gongao)).getChildCount());
        ListView bids = ((PullToRefreshListView) taels.findViewById(R.id.lv_main)).getRefreshableView();
        // Laid out as in rows(), so the rows exist.
        bids.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        bids.layout(0, 0, 720, 4000);
        List<String> shown = AppRunner.texts(bids);
        assertTrue(shown.toString(), shown.contains("散标 SP-001") && shown.contains("按月付息"));
        View row = AppRunner.findText(bids, "散标 SP-001");
        // Climbs from the text to the row that is a direct child of the list, since the list
        // handles clicks on that row.
        while (row.getParent() != bids) {
            row = (View) row.getParent();
        }
        AppRunner.click(row);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewBidDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row is bid 2001.
        assertEquals("2001", next.getStringExtra("borrowId"));
    }

    /**
     * The older collection lists its entries, each opening the older detail; the older detail shows
     * the bid (OPT 11), opens the newer detail at once, and opens the buy, the risk control picture
     * and the buys of the bid.
     */
    @Test
    public void collectionAndOlderDetailsOpenTheBuyRiskControlAndRecords() throws Exception {
        app = AppRunner.olderLoggedIn();
        Activity collect = AppRunner.start(new Intent(app, CollectActivity.class));
        // There is no wait here; the entries are there right after start.
        ListView entries = collect.findViewById(R.id.lv_main);
        assertEquals(5, entries.getAdapter().getCount());
        AppRunner.click(AppRunner.shownRow(entries, 0));
        assertEquals(BidDetailsActivity.class.getName(), shadowOf(collect).getNextStartedActivity().getComponent().getClassName());

        Activity detail = AppRunner.start(new Intent(app, BidDetailsActivity.class).putExtra("borrowId", "11001").putExtra("title", "金鹅宝"));
        // The newer detail is started while the older one is being created, before any reply.
        Intent newer = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewBidDetailsActivity.class.getName(), newer.getComponent().getClassName());
        assertEquals("11001", newer.getStringExtra("borrowId"));
        AppRunner.run(1500);
        List<String> shown = AppRunner.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("33.33%") && shown.contains("100元") && shown.contains("20.00万元"));

        press(detail.findViewById(R.id.touzi));
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(BidBuyActivity.class.getName(), buy.getComponent().getClassName());
        // The buy opens at 100, the minimum the detail shows (100元).
        assertEquals(100, buy.getIntExtra("amount", 0));
        AppRunner.click(detail.findViewById(R.id.rl_chanpin));
        assertEquals("11001", shadowOf(detail).getNextStartedActivity().getStringExtra("bid"));
        AppRunner.click(detail.findViewById(R.id.rl_fengkong));
        Intent risk = shadowOf(detail).getNextStartedActivity();
        assertEquals("http://api.loans.example", risk.getStringExtra("path"));
        Activity picture = AppRunner.start(risk);
        assertTrue(AppRunner.texts(picture.getWindow().getDecorView()).contains("风控详情"));
        // The picture screen has a drawable set.
        assertTrue(((ImageView) picture.findViewById(R.id.pic)).getDrawable() != null);
    }

    /** The older detail's 投资产品 opens the banks the custody account supports, with their limits (OPT 195). */
    @Test
    public void olderDetailOpensTheSupportedBanks() throws Exception {
        Activity detail = AppRunner.start(new Intent(app, NewBidDetailsActivity.class).putExtra("borrowId", "11001"));
        AppRunner.run(1500);
        AppRunner.click(detail.findViewById(R.id.rl_chanpin));
        Activity banks = AppRunner.start(shadowOf(detail).getNextStartedActivity());
        AppRunner.run(1500);
        List<String> shown = rows(banks, R.id.pullListview);
        assertTrue(shown.toString(), shown.contains("工商银行") && shown.contains("邮储银行") && shown.contains("20万"));
        // The bank that takes no recharge is called out on its own.
        assertEquals("邮储银行暂不支持充值", ((TextView) banks.findViewById(R.id.tv_point)).getText().toString());
    }

    /**
     * The older bid lists, fragments no screen hosts, each list the bids of their product
     * (OPT 408) and open the tapped one.
     */
    @Test
    public void olderBidListsShowTheirProductsBids() throws Exception {
        // Kept in a variable so its bid can be tapped below.
        MoneyBoxFragment box = new MoneyBoxFragment();
        Object[][] lists = {
                {box, "梦想储蓄罐 MX-001"}, {new SMoneyFragment(), "散标 SP-001"},
                {new ZMoneyFragment(), "钱钱智投 QQ-001"}, {new AllMoneyFragment(), "金鹅宝 JEB-002"}};
        for (Object[] each : lists) {
            // Each fragment gets a host screen of its own.
            List<String> shown = rows((ListView) host((Fragment) each[0]).getView().findViewById(R.id.swipe_target));
            assertTrue(shown.toString(), shown.contains((String) each[1]));
        }
        // The box also lists the amount still open to invest.
        assertTrue(rows(box.getView().findViewById(R.id.swipe_target)).contains("剩余48.00万元可投"));
        // No bid of product 8 is for sale.
        assertTrue(rows((ListView) host(new BMoneyFragment()).getView().findViewById(R.id.swipe_target)).isEmpty());

        ListView bids = box.getView().findViewById(R.id.swipe_target);
        // This works only because rows() laid the list out above, so child 0 exists.
        bids.performItemClick(bids.getChildAt(0), 0, 0);
        Intent next = shadowOf(box.getActivity()).getNextStartedActivity();
        assertEquals(BidDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", next.getStringExtra("bidId"));
    }

    /**
     * The older invest page (a fragment no screen hosts) lists the bids (OPT 10) and the latest
     * buys (OPT 172); its 约标 button first logs the older user in quietly (OPT 194, 199), then
     * opens the 约标 form for the opened account.
     */
    @Test
    public void olderInvestPageListsBidsAndOpensTheAppointment() throws Exception {
        NewTaelsFragment page = host(new NewTaelsFragment());
        View view = page.getView();
        // The page's top strip holds five notices.
        assertEquals(5, ((ViewGroup) view.findViewById(R.id.top_gongao)).getChildCount());
        List<String> shown = rows(((PullToRefreshListView) view.findViewById(R.id.lv_main)).getRefreshableView());
        assertTrue(shown.toString(), shown.contains("金鹅宝 JEB-001") && shown.contains("起投金额:100.0元"));

        // The first tap only starts the quiet login; no screen opens yet.
        AppRunner.click(view.findViewById(R.id.iv_guagua));
        // the id comes with OPT 194's reply, the phone only with 199's, as AppRunner.olderLoggedIn waits
        AppRunner.until(() -> AppRunner.DEMO_PHONE.equals(UserInfo.getInfo().getMobile()), 5000);
        assertEquals(AppRunner.DEMO_PHONE, UserInfo.getInfo().getMobile());
        // Once the user is logged in, the same tap opens the form.
        AppRunner.click(view.findViewById(R.id.iv_guagua));
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(InviteBidActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The older 约标 list (a fragment no screen hosts) shows the user's requests (OPT 265) and opens the 约标 form. */
    @Test
    public void olderAppointmentListShowsTheRequestsAndOpensTheForm() throws Exception {
        BidFragment page = host(new BidFragment());
        List<String> shown = rows(((PullToRefreshListView) page.getView().findViewById(R.id.pullListview)).getRefreshableView());
        assertTrue(shown.toString(), shown.contains("90天以上") && shown.contains("审核失败"));
        AppRunner.click(page.getView().findViewById(R.id.tv_bid));
        assertEquals(BidActivity.class.getName(), shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
