/*
 * Robolectric tests of the life-payment and phone-charge screens, which spend the logged-in demo
 * user's points. Each test starts its first screen directly by intent and moves on with next,
 * which waits for the activity the current screen starts, starts it and lets it load. Forms are
 * submitted with AppRunner.tap, and their checks are read from the latest toast; dialogs are found
 * through PointsJobsTest.dialogWith. The payment and charge tests lower the points balance held by
 * the server, and later steps in the same test read that balance back, so the steps depend on
 * running in the order written.
 */
package com.branero.puppymoney.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.LifePayActivity;
import com.branero.puppymoney.activity.LifePayDetailActivity;
import com.branero.puppymoney.activity.LifePaymentActivity;
import com.branero.puppymoney.activity.MyCouponActivity;
import com.branero.puppymoney.activity.PayMentRecordActivity;
import com.branero.puppymoney.activity.PaySuccesActivity;
import com.branero.puppymoney.activity.PhoneChargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Area A11: life payment and phone charge, paid with points (OPT 339-344, 234, 235, 328). Nothing
 * in the program starts these older screens: each first screen is started as `am start` would.
 */
@RunWith(RobolectricTestRunner.class)
public class LifePayJobsTest {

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
        // Only valid for views that are TextViews; any other id throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next screen the activity starts, started. */
    private static Activity next(Activity from) throws Exception {
        // waitForNext gives up after 2000, and the new screen then gets 800 of run time to load
        // its data before it is returned.
        Activity next = AppRunner.start(AppRunner.waitForNext(from, 2000));
        AppRunner.run(800);
        return next;
    }

    @Test
    public void lifePaymentShowsTheRuleAndBids() throws Exception {
        Activity home = AppRunner.start(new Intent(app, LifePaymentActivity.class));
        AppRunner.run(800);

        // Newlines are stripped before comparing, so the two numbered rule lines are checked as
        // one string.
        assertEquals("1. 选择缴费类型并填写账户2. 用积分抵扣缴费金额", text(home, R.id.tv_pay_rule).replace("\n", ""));
        // The bids pager on the payment home holds two pages.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp_pay)).getAdapter().getCount());
        AppRunner.click(home.findViewById(R.id.right_tv));
        assertEquals(PayMentRecordActivity.class.getName(), AppRunner.waitForNext(home, 1000).getComponent().getClassName());
    }

    /** The account form and the payer screen check their fields in order and show the first one missing. */
    @Test
    public void billFormsCheckTheirFields() throws Exception {
        Activity home = AppRunner.start(new Intent(app, LifePaymentActivity.class));
        AppRunner.click(home.findViewById(R.id.ll_pay_one));
        Activity form = next(home);
        assertEquals("水费", text(form, R.id.tv_add_txt));
        // Saving the empty account form stops at the payer check first, so 请输入缴费人 is the first
        // message.
        AppRunner.tap(form.findViewById(R.id.rip_sure));
        assertEquals("请输入缴费人", ShadowToast.getTextOfLatestToast());

        AppRunner.click(form.findViewById(R.id.rl_add_pay));
        Activity payer = next(form);
        AppRunner.tap(payer.findViewById(R.id.rip_save));
        // On the payer screen each save reports the next missing field in turn: the payer, then
        // the region, then the address.
        assertEquals("请输入缴费人", ShadowToast.getTextOfLatestToast());
        ((EditText) payer.findViewById(R.id.et_per_people)).setText("张三");
        AppRunner.tap(payer.findViewById(R.id.rip_save));
        assertEquals("请选择所在省事区县", ShadowToast.getTextOfLatestToast());
        pickCity(payer);
        AppRunner.tap(payer.findViewById(R.id.rip_save));
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
    }

    /** Chooses the city picker's first place. */
    private static void pickCity(Activity payer) {
        AppRunner.click(payer.findViewById(R.id.rl_per_city));
        AppRunner.run(300);
        // The picker dialog is found by its confirm button, and confirming keeps its first place;
        // the run after it lets the choice reach the form.
        AppRunner.click(PointsJobsTest.dialogWith(R.id.confirm).findViewById(R.id.confirm));
        AppRunner.run(1000);
    }

    /**
     * A bill is paid with points once its payer is saved: the discount first, the rest at 100
     * points a yuan; it is listed afterwards with its details.
     */
    @Test
    public void billIsPaidWithPointsAndRecorded() throws Exception {
        Activity home = AppRunner.start(new Intent(app, LifePaymentActivity.class));
        AppRunner.click(home.findViewById(R.id.ll_pay_two));
        Activity form = next(home);
        assertEquals("电费", text(form, R.id.tv_add_txt));
        AppRunner.click(form.findViewById(R.id.rl_add_pay));
        // This intent is kept because the form's result is later delivered against it through
        // receiveResult.
        Intent toPayer = AppRunner.waitForNext(form, 1000);
        Activity payer = AppRunner.start(toPayer);
        ((EditText) payer.findViewById(R.id.et_per_people)).setText("张三");
        pickCity(payer);
        ((EditText) payer.findViewById(R.id.et_per_address)).setText("人民路1号");
        AppRunner.tap(payer.findViewById(R.id.rip_save));
        AppRunner.run(800);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(payer.isFinishing());
        // The form must show the saved payer even though the result is RESULT_CANCELED with no
        // data.
        shadowOf(form).receiveResult(toPayer, Activity.RESULT_CANCELED, null);
        AppRunner.run(800);
        assertEquals("张三", text(form, R.id.tv_add_name));

        ((EditText) form.findViewById(R.id.et_add_unit)).setText("市电力公司");
        ((EditText) form.findViewById(R.id.et_add_account)).setText("0012345678");
        AppRunner.tap(form.findViewById(R.id.rip_sure));
        Activity pay = next(form);
        assertTrue(pay instanceof LifePayActivity);
        assertEquals("市电力公司", text(pay, R.id.tv_adr));
        // With 1200 points, 100 go to the 2 yuan discount and the remaining 1100 cover 11 yuan at
        // 100 points a yuan.
        assertEquals("1200", text(pay, R.id.tv_userIntegral));
        assertEquals("2", text(pay, R.id.tv_discount_money));
        assertEquals("11", text(pay, R.id.tv_deductible_money));
        AppRunner.click(pay.findViewById(R.id.ll_integral));
        Activity rule = next(pay);
        assertEquals("每100积分抵扣1元；积分满100可享2元优惠。", text(rule, R.id.tv_guize).trim());

        AppRunner.click(pay.findViewById(R.id.btn_sure));
        // Confirming with an empty amount is refused with 请输入缴费金额.
        assertEquals("请输入缴费金额", ShadowToast.getTextOfLatestToast());
        EditText money = pay.findViewById(R.id.et_money);
        money.setText("20");
        AppRunner.click(pay.findViewById(R.id.btn_sure));
        // 20 yuan is more than the 2 + 11 = 13 the points can cover, so the ll_msg notice is shown
        // and no confirm dialog opens.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_msg).getVisibility());
        money.setText("8.8");
        AppRunner.click(pay.findViewById(R.id.btn_sure));
        Dialog confirm = PointsJobsTest.dialogWith(R.id.btn_pay);
        // 8.8 stays within 13, so the confirm dialog opens and shows the amount with 元.
        assertEquals("8.8元", ((TextView) confirm.findViewById(R.id.tv_pay_money)).getText().toString());
        AppRunner.click(confirm.findViewById(R.id.btn_pay));
        AppRunner.run(800);
        assertEquals("缴费申请已提交", ShadowToast.getTextOfLatestToast());
        Activity done = next(pay);
        assertTrue(done instanceof PaySuccesActivity);

        // The success page's timer opens the records.
        Activity records = AppRunner.start(AppRunner.waitForNext(done, 3000));
        AppRunner.run(800);
        assertTrue(records instanceof PayMentRecordActivity);
        List<String> rows = AppRunner.texts(records.findViewById(R.id.lv_main));
        assertTrue(rows.toString(), rows.contains("缴费项目：电费") && rows.contains("缴费金额：8.8元"));
        // The row is opened by clicking the view that holds its 详情 text.
        PointsJobsTest.clickRow(AppRunner.findText(records.findViewById(R.id.lv_main), "详情"));
        Activity detail = next(records);
        assertTrue(detail instanceof LifePayDetailActivity);
        assertEquals("处理中", text(detail, R.id.tv_state));
        // Right after submission the bill shows as 处理中 and has cost 780 points.
        assertEquals("780分", text(detail, R.id.tv_jifen));

        // 100 points of discount and 680 for the other 6.8 yuan (not 681: the points are counted in
        // whole fen): 420 are left.
        pay = AppRunner.start(new Intent(app, LifePayActivity.class));
        AppRunner.run(800);
        assertEquals("420", text(pay, R.id.tv_userIntegral));
    }

    /** A phone is charged with points; the ticket offered afterwards becomes a coupon. */
    @Test
    public void phoneIsChargedWithPointsAndTheTicketTaken() throws Exception {
        Activity charge = AppRunner.start(new Intent(app, PhoneChargeActivity.class));
        AppRunner.run(800);
        View submit = charge.findViewById(R.id.submit);
        AppRunner.tap(submit);
        assertEquals("请选择充值面值", ShadowToast.getTextOfLatestToast());
        GridView values = charge.findViewById(R.id.gv_num);
        // The default type offers two face values, and choosing rb_type_2 reloads the grid with
        // one.
        assertEquals(2, values.getAdapter().getCount());
        AppRunner.click(charge.findViewById(R.id.rb_type_2));
        AppRunner.run(300);
        assertEquals(1, values.getAdapter().getCount());
        AppRunner.click(AppRunner.shownRow(values, 0));
        AppRunner.run(1000);
        AppRunner.tap(submit);
        assertEquals("请输入充值手机号码", ShadowToast.getTextOfLatestToast());

        EditText phone = charge.findViewById(R.id.et_phone);
        // A seven-digit number passes the form's own check, and only after the confirm dialog is
        // accepted is it refused with 请输入正确的手机号码.
        phone.setText("1380013");
        AppRunner.run(1000);
        AppRunner.tap(submit);
        AppRunner.click(PointsJobsTest.dialogWith(R.id.tv_msg).findViewById(R.id.btn_pos));
        AppRunner.run(800);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        phone.setText("13900139000");
        AppRunner.run(1000);
        AppRunner.tap(submit);
        AppRunner.click(PointsJobsTest.dialogWith(R.id.tv_msg).findViewById(R.id.btn_pos));
        AppRunner.run(800);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // After a successful exchange a ticket dialog is offered, and accepting it closes the
        // charge screen.
        Dialog ticket = PointsJobsTest.dialogWith(R.id.iv_ticket);
        assertNotNull(ticket);
        AppRunner.click(ticket.findViewById(R.id.btn_pos));
        AppRunner.run(800);
        assertTrue(charge.isFinishing());

        Activity coupons = AppRunner.start(new Intent(app, MyCouponActivity.class));
        AppRunner.run(800);
        List<String> rows = AppRunner.texts(coupons.findViewById(R.id.listView));
        // The accepted ticket appears among the coupons as a 0.5% coupon marked 兑换赠送.
        assertTrue(rows.toString(), rows.contains("0.5%") && rows.contains("兑换赠送"));
        // 1000 of the 1200 points paid for it: a second charge of 10 yuan is refused.
        charge = AppRunner.start(new Intent(app, PhoneChargeActivity.class));
        AppRunner.run(800);
        values = charge.findViewById(R.id.gv_num);
        // The charge screen is reopened with no type chosen, so the first row is a face value of
        // the default type.
        AppRunner.click(AppRunner.shownRow(values, 0));
        ((EditText) charge.findViewById(R.id.et_phone)).setText("13900139000");
        AppRunner.tap(charge.findViewById(R.id.submit));
        AppRunner.click(PointsJobsTest.dialogWith(R.id.tv_msg).findViewById(R.id.btn_pos));
        AppRunner.run(800);
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
    }
}
