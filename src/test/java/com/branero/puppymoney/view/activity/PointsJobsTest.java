package com.branero.puppymoney.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.CashCodeActivity;
import com.branero.puppymoney.activity.MyCouponActivity;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.branero.puppymoney.view.activity.record.IntegralRecordActivity;
import com.branero.puppymoney.view.activity.record.MyIntegralActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Area A09: my points (OPT 278), my coupons (151) and the cash code (176), from the account
 * tab's menu and the main screen's ad, against the backend stand-in's demo user.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest {

    /**
     * Each test builds its own logged-in app in setUp, and guestIsSentToLogin replaces it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppRunner.loggedIn();
        StartSupport.earlierRun(app);
    }

    @After
    public void tearDown() {
        // As an @After method this runs even when the test fails, so AppRunner is always torn
        // down.
        AppRunner.tearDown();
    }

    /** Opens the account tab and taps the menu item at this position; returns the screen it starts. */
    private Activity fromAccountMenu(int position) throws Exception {
        FragmentActivity main = (FragmentActivity) AppRunner.start(new Intent(app, MainActivity.class));
        AppRunner.run(1000);
        MainScreenTest.tapTab(main, "账户");
        GridView menu = MainScreenTest.shown(main).getView().findViewById(R.id.gv_account);
        // getChildAt counts only laid-out children, so the position must be among the rows the
        // grid has drawn or the click gets a null view.
        menu.performItemClick(menu.getChildAt(position), position, position);
        // Waits up to two seconds for the menu item to start a screen, then starts that screen,
        // which then gets a second to load.
        Activity next = AppRunner.start(AppRunner.waitForNext(main, 2000));
        AppRunner.run(1000);
        return next;
    }

    /** The shown dialog holding a view with this id. */
    static Dialog dialogWith(int id) {
        // Dismissed dialogs stay in this list, so isShowing is checked; the first match wins, and
        // the result is null when none matches.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void myPointsShowTheBalanceAndTasks() throws Exception {
        // Position 3 of the account menu is the points screen; the instanceof check below fails if
        // the menu order moves.
        Activity points = fromAccountMenu(3);

        assertTrue(points instanceof MyIntegralActivity);
        assertEquals("1200", ((TextView) points.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("去签到", ((TextView) points.findViewById(R.id.tv_inte_state)).getText().toString());
        assertEquals("去关注", ((TextView) points.findViewById(R.id.tv_inte_state4)).getText().toString());
    }

    /** The points tasks: sign in opens its page, lending goes back to the lending tab, 记录 opens the records. */
    @Test
    public void myPointsTasksOpenTheirPages() throws Exception {
        Activity points = fromAccountMenu(3);

        AppRunner.click(points.findViewById(R.id.tv_inte_state));
        Intent sign = AppRunner.waitForNext(points, 1000);
        assertEquals("https://m.lender.example/#signin/view", sign.getStringExtra("path"));
        // waitForNext took the sign-in intent, so the next wait sees only the records screen.
        AppRunner.click(points.findViewById(R.id.right_tv));
        assertEquals(IntegralRecordActivity.class.getName(), AppRunner.waitForNext(points, 1000).getComponent().getClassName());
        AppRunner.click(points.findViewById(R.id.tv_inte_state2));
        // This task starts no screen; it finishes the points screen to get back to the main
        // screen.
        assertTrue(points.isFinishing());
    }

    @Test
    public void myCouponsListTheUsersCouponsByKind() throws Exception {
        // Position 5 of the account menu is the coupons screen.
        Activity coupons = fromAccountMenu(5);

        assertTrue(coupons instanceof MyCouponActivity);
        View list = coupons.findViewById(R.id.listView);
        List<String> rows = AppRunner.texts(list);
        // The rows go in the failure message so a miss shows what the list held.
        assertTrue(rows.toString(), rows.contains("加息券") && rows.contains("1.0%") && rows.contains("2099-12-31到期"));

        // The title's menu: 返现券 (condition 2), then 红包 (3), of which the demo user has none.
        AppRunner.click(coupons.findViewById(R.id.ll_top_center));
        pickMenu("返现券");
        rows = AppRunner.texts(list);
        assertTrue(rows.toString(), rows.contains("返现券") && rows.contains("10.00元") && !rows.contains("加息券"));
        AppRunner.click(coupons.findViewById(R.id.ll_top_center));
        pickMenu("红包");
        // With no 红包 the list is empty, so the empty text is looked for in the whole window.
        assertFalse(AppRunner.texts(list).contains("返现券"));
        assertTrue(AppRunner.texts(coupons.getWindow().getDecorView()).contains("暂无优惠券"));
    }

    /** Taps the row of the shown popup menu that has this text. */
    private void pickMenu(String text) {
        android.widget.ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // getView with no recycled view builds a fresh row only to read its text; the click
            // goes to the row the list shows.
            if (AppRunner.texts(menu.getAdapter().getView(i, null, menu)).contains(text)) {
                clickRow(AppRunner.shownRow(menu, i));
            }
        }
    }

    /** Clicks the nearest view holding this text that listens for clicks, as a finger on the row. */
    static void clickRow(View text) {
        View row = text;
        // The text must sit inside a view with a click listener; if none is found the walk leaves
        // the view tree and fails.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AppRunner.click(row);
        AppRunner.run(1000);
    }

    /** The cash code screen, as the main screen's ad of support 103 opens it. */
    private Activity cashCode() throws Exception {
        // The main screen is started first so the cash code screen runs on top of it.
        AppRunner.start(new Intent(app, MainActivity.class));
        return AppRunner.start(new Intent(app, CashCodeActivity.class));
    }

    /** A cash code gives its coupon once. */
    @Test
    public void cashCodeGivesItsCouponOnce() throws Exception {
        Activity code = cashCode();
        EditText input = code.findViewById(R.id.et_code);
        View submit = code.findViewById(R.id.submit);

        AppRunner.tap(submit);
        // This empty-input toast is read with no wait; the checks below wait a second for the
        // reply.
        assertEquals("请输入暗号", ShadowToast.getTextOfLatestToast());
        input.setText("nosuchcode");
        AppRunner.tap(submit);
        AppRunner.run(1000);
        assertEquals("暗号不正确", ShadowToast.getTextOfLatestToast());

        input.setText("puppy888");
        AppRunner.tap(submit);
        AppRunner.run(1000);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // Success shows a dialog; its positive button opens the coupons.
        Dialog ask = dialogWith(R.id.btn_pos);
        assertNotNull(ask);
        AppRunner.click(ask.findViewById(R.id.btn_pos));
        Activity coupons = AppRunner.start(AppRunner.waitForNext(code, 2000));
        AppRunner.run(1000);
        assertTrue(coupons instanceof MyCouponActivity);
        List<String> rows = AppRunner.texts(coupons.findViewById(R.id.listView));
        assertTrue(rows.toString(), rows.contains("红包") && rows.contains("暗号兑换"));

        // A fresh cash code screen with the same code: it is refused, so a code pays once per
        // user.
        code = cashCode();
        ((EditText) code.findViewById(R.id.et_code)).setText("puppy888");
        AppRunner.tap(code.findViewById(R.id.submit));
        AppRunner.run(1000);
        assertEquals("该暗号已兑换过", ShadowToast.getTextOfLatestToast());
    }

    /** A code of the zero-deposit product opens its rule page with the code. */
    @Test
    public void zeroDepositCashCodeOpensItsRulePage() throws Exception {
        Activity code = cashCode();
        ((EditText) code.findViewById(R.id.et_code)).setText("zero2024");
        AppRunner.tap(code.findViewById(R.id.submit));
        Intent next = AppRunner.waitForNext(code, 2000);
        assertEquals("https://m.app.example/#newProduct/countersignRule~code=zero2024", next.getStringExtra("path"));
    }

    /**
     * The Find tab is the web mall: the page gets the user's id as a cookie, and a new login of
     * the user pushes the id to the page and reloads the mall.
     */
    @Test
    public void findTabLoadsTheMallAndReloadsOnUserChange() throws Exception {
        FragmentActivity main = (FragmentActivity) AppRunner.start(new Intent(app, MainActivity.class));
        MainScreenTest.tapTab(main, "发现");
        android.webkit.WebView page = MainScreenTest.shown(main).getView().findViewById(R.id.swipe_target);
        // The mall's first load uses this address, and the user's id goes with it as the
        // androidclient cookie.
        assertEquals("https://m.shop.example/#integral/integralMall", shadowOf(page).getLastLoadedUrl());
        assertEquals("androidclient=1001",
                android.webkit.CookieManager.getInstance().getCookie("https://m.shop.example/#integral/integralMall"));
        // Back on the tab, the main screen reloads its own address of the mall.
        MainScreenTest.tapTab(main, "首页");
        MainScreenTest.tapTab(main, "发现");
        assertEquals("https://m.lending-app.example/#integral/integralMall", shadowOf(page).getLastLoadedUrl());

        // logIn's wait holds already (the user was logged in): the mall reloads at the new login's reply
        StartSupport.logIn(app);
        AppRunner.until(() -> "https://m.shop.example/#integral/integralMall".equals(shadowOf(page).getLastLoadedUrl()), 5000);
        // Asserted again so the test fails here if the reload never came.
        assertEquals("https://m.shop.example/#integral/integralMall", shadowOf(page).getLastLoadedUrl());
    }

    /** The older scratch-card page leads to the coupons and closes. */
    @Test
    public void scratchCardPageOpensTheCoupons() throws Exception {
        Activity card = AppRunner.start(new Intent(app, com.branero.puppymoney.activity.GuaGuaKaActivity.class));
        AppRunner.click(card.findViewById(R.id.tv_youhui));
        // The coupons are started and the scratch-card page finishes in the same tap.
        assertEquals(MyCouponActivity.class.getName(), AppRunner.waitForNext(card, 1000).getComponent().getClassName());
        assertTrue(card.isFinishing());
    }
}
