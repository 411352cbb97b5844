package com.branero.puppymoney.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.AddressActivity;
import com.branero.puppymoney.activity.CommodityDetailsActivity;
import com.branero.puppymoney.activity.IntegralShopActivity;
import com.branero.puppymoney.activity.LifePaymentActivity;
import com.branero.puppymoney.activity.MoreShopActivity;
import com.branero.puppymoney.activity.MyScoreActivity;
import com.branero.puppymoney.activity.PhoneChargeActivity;
import com.branero.puppymoney.activity.ScoreRuleActivity;
import com.branero.puppymoney.view.activity.user.EditAdressActivity;
import com.branero.puppymoney.view.activity.user.ReapAddressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Area A09's older native points shop (OPT 220-224, 256, 278, 328): nothing in the program starts
 * it, so its screens are started as `am start` would.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppRunner.loggedIn();
    }

    @After
    public void tearDown() {
        AppRunner.tearDown();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A shown page of the banner pager that shows the banner of this index. */
    private static android.view.View banner(android.support.v4.view.ViewPager pager, int index) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(index).equals(pager.getChildAt(i).getTag(R.id.banner_index))) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The view with this id that is not in a list's row. */
    private static TextView outsideLists(android.view.View view, int id) {
        if (view.getId() == id) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup && !(view instanceof android.widget.AdapterView)) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = outsideLists(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of every row of the item list (all tabs share one adapter). */
    private static List<String> rows(Activity more) {
        android.widget.ListView list = ((com.branero.puppymoney.ui.PullToRefreshListView) more.findViewById(R.id.lv_list)).getRefreshableView();
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(AppRunner.texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    private Activity details(String id) throws Exception {
        Activity a = AppRunner.start(new Intent(app, CommodityDetailsActivity.class).putExtra("support", id));
        AppRunner.run(800);
        return a;
    }

    /** Taps 兑换 and confirms. */
    private static void exchange(Activity details) {
        AppRunner.run(1000);
        AppRunner.tap(details.findViewById(R.id.submit));
        AppRunner.click(PointsJobsTest.dialogWith(R.id.tv_msg).findViewById(R.id.btn_pos));
        AppRunner.run(1000);
    }

    @Test
    public void shopShowsThePointsAndItemsAndOpensThem() throws Exception {
        Activity shop = AppRunner.start(new Intent(app, IntegralShopActivity.class));
        AppRunner.run(1000);

        assertEquals("1200", text(shop, R.id.main_jifen));
        assertEquals("定制保温杯", text(shop, R.id.center_tv1));
        assertEquals("3000", text(shop, R.id.jifen1));
        List<String> sections = AppRunner.texts(shop.findViewById(R.id.ll_buttom));
        assertTrue(sections.toString(), sections.contains("虚拟商品") && sections.contains("爱奇艺月卡")
                && sections.contains("蓝牙音箱"));

        // The banners (OPT 131 typeId 53): one opens its item, the other its page.
        android.support.v4.view.ViewPager banners = shop.findViewById(R.id.viewpager);
        AppRunner.click(banner(banners, 0));
        assertEquals("602", AppRunner.waitForNext(shop, 1000).getStringExtra("support"));
        AppRunner.click(banner(banners, 1));
        assertEquals("https://m.shop.example/#activity/double", AppRunner.waitForNext(shop, 1000).getStringExtra("path"));
        AppRunner.click(shop.findViewById(R.id.center_left));
        Intent next = AppRunner.waitForNext(shop, 1000);
        assertEquals(CommodityDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("601", next.getStringExtra("support"));
        AppRunner.click(shop.findViewById(R.id.ll_socre));
        assertEquals(MyScoreActivity.class.getName(), AppRunner.waitForNext(shop, 1000).getComponent().getClassName());
        AppRunner.click(shop.findViewById(R.id.right_tv));
        assertEquals(ScoreRuleActivity.class.getName(), AppRunner.waitForNext(shop, 1000).getComponent().getClassName());
    }

    /** An item is exchanged for points: the stock falls, the points and the record follow; the ticket may be declined. */
    @Test
    public void itemIsExchangedForPoints() throws Exception {
        Activity details = details("601");
        assertEquals("10元京东卡", text(details, R.id.tv_title));
        assertEquals("库存:\t50", text(details, R.id.tv_shengyu));
        EditText count = details.findViewById(R.id.et_num);
        // an emptied count steps up from none
        count.setText("");
        AppRunner.click(details.findViewById(R.id.tv_jia));
        assertEquals("1", count.getText().toString());
        count.setText("2");
        assertEquals("2000积分", text(details, R.id.jifen));
        exchange(details);
        Dialog refused = PointsJobsTest.dialogWith(R.id.txt_msg);
        assertEquals("积分不足", ((TextView) refused.findViewById(R.id.txt_msg)).getText().toString());
        refused.dismiss();

        count.setText("1");
        exchange(details);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        Dialog ticket = PointsJobsTest.dialogWith(R.id.iv_ticket);
        assertNotNull(ticket);
        AppRunner.click(ticket.findViewById(R.id.btn_neg));
        // the exchange's reply asks for the item again: the stock comes with that second reply
        AppRunner.until(() -> "库存:\t49".equals(text(details, R.id.tv_shengyu)), 5000);
        assertEquals("库存:\t49", text(details, R.id.tv_shengyu));

        Activity score = AppRunner.start(new Intent(app, MyScoreActivity.class));
        AppRunner.run(800);
        assertEquals("200", outsideLists(score.getWindow().getDecorView(), R.id.tv_score).getText().toString());
        List<String> rows = AppRunner.texts(score.findViewById(R.id.list_rechage));
        assertTrue(rows.toString(), rows.contains("10元京东卡") && rows.contains("-1000"));
        assertTrue(AppRunner.texts(score.findViewById(R.id.list_score)).contains("兑换10元京东卡"));
    }

    /** A physical item needs a receipt address: the app offers to fill one in. */
    @Test
    public void physicalItemAsksForTheAddress() throws Exception {
        Activity details = details("605");
        ((EditText) details.findViewById(R.id.et_num)).setText("1");
        exchange(details);
        Dialog ask = PointsJobsTest.dialogWith(R.id.txt_msg);
        assertEquals("兑换实物商品需先填写收货地址", ((TextView) ask.findViewById(R.id.txt_msg)).getText().toString());
        AppRunner.click(ask.findViewById(R.id.btn_pos));
        assertEquals(AddressActivity.class.getName(), AppRunner.waitForNext(details, 1000).getComponent().getClassName());
    }

    /** A sold-out item can't be exchanged. */
    @Test
    public void soldOutItemCannotBeExchanged() throws Exception {
        Activity details = details("603");
        assertEquals("已售罄", text(details, R.id.tv_shengyu));
        assertFalse(details.findViewById(R.id.submit).isEnabled());
    }

    /** The more-items list shows a kind of items, and its tabs narrow it to a points range. */
    @Test
    public void moreItemsAreListedByPointsRange() throws Exception {
        Activity more = AppRunner.start(new Intent(app, MoreShopActivity.class).putExtra("state", 1));
        AppRunner.run(1000);
        TextView[] tabs = {AppRunner.findText(more.findViewById(R.id.ll_tit), "全部"),
                AppRunner.findText(more.findViewById(R.id.ll_tit), "1000分以下")};
        assertNotNull(AppRunner.findText(more.findViewById(R.id.ll_tit), "5000分以上"));
        List<String> all = rows(more);
        assertTrue(all.toString(), all.contains("10元京东卡") && all.contains("爱奇艺月卡") && !all.contains("蓝牙音箱"));

        AppRunner.click(tabs[1]);
        AppRunner.run(1000);
        List<String> cheap = rows(more);
        assertTrue(cheap.toString(), cheap.contains("爱奇艺月卡") && !cheap.contains("10元京东卡"));

        // the first tab pulled down loads its ranges again: still one page a tab
        AppRunner.click(tabs[0]);
        AppRunner.run(1000);
        android.support.v4.view.ViewPager pager = more.findViewById(R.id.vp_more);
        int pages = pager.getAdapter().getCount();
        AccountJobsTest.pull(more.findViewById(R.id.lv_list));
        assertEquals(pages, pager.getAdapter().getCount());
        assertTrue(rows(more).contains("10元京东卡"));
    }

    /** The row of the list at this position as it is on the screen, the list scrolled to it. */
    private static android.view.View row(android.support.v7.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRunner.run(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The newer shop page (a fragment nothing hosts; here in a shop screen) lists the items under
     * their kinds and opens phone charge, life payment and the more-items list.
     */
    @Test
    public void shopPageOpensPhoneChargeLifePaymentAndMoreItems() throws Exception {
        android.support.v4.app.FragmentActivity host = (android.support.v4.app.FragmentActivity)
                AppRunner.start(new Intent(app, IntegralShopActivity.class));
        com.branero.puppymoney.fragments.NewIntegralShopFragment page = new com.branero.puppymoney.fragments.NewIntegralShopFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        AppRunner.run(1000);

        android.support.v7.widget.RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        assertEquals(5 + 1 + 3 + 1 + 2 + 1 + 3, list.getAdapter().getItemCount());
        assertTrue(AppRunner.texts(row(list, 1)).contains("话费充值"));
        assertTrue(AppRunner.texts(row(list, 2)).contains("10元京东卡"));
        AppRunner.click(row(list, 1));
        assertEquals(PhoneChargeActivity.class.getName(), AppRunner.waitForNext(host, 1000).getComponent().getClassName());
        AppRunner.click(row(list, 2));
        assertEquals("601", AppRunner.waitForNext(host, 1000).getStringExtra("support"));
        android.view.View kind = row(list, 9);
        assertTrue(AppRunner.texts(kind).contains("虚拟商品"));
        AppRunner.click(kind.findViewById(R.id.tv_title_right));
        Intent more = AppRunner.waitForNext(host, 1000);
        assertEquals(MoreShopActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(1, more.getIntExtra("state", 0));
        AppRunner.click(page.getView().findViewById(R.id.ll_pay));
        assertEquals(LifePaymentActivity.class.getName(), AppRunner.waitForNext(host, 1000).getComponent().getClassName());
    }

    /** The older address screens: the add label opens the editor. */
    @Test
    public void addressScreenOpensTheEditor() throws Exception {
        Activity addresses = AppRunner.start(new Intent(app, ReapAddressActivity.class));
        AppRunner.click(addresses.findViewById(R.id.tv_reap_add));
        assertEquals(EditAdressActivity.class.getName(), AppRunner.waitForNext(addresses, 1000).getComponent().getClassName());
    }
}
