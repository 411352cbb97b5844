package com.branero.puppymoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.util.AccountHelper;
import com.branero.puppymoney.util.MoneyUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The older login, registration and password screens in activity/, which nothing in the program
 * starts: each is started as `am start` would, and does its job against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderLoginScreensTest {

    private static final String NEW_PHONE = "18612340202";

    /**
     * The Application from freshInstall, used both as the context for Intents and for the UserInfo
     * and AccountHelper lookups.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppRunner.freshInstall();
    }

    @After
    public void tearDown() {
        AppRunner.tearDown();
    }

    /** Taps the view and returns the SMS code the stand-in then issued to the phone. */
    private static String smsCode(View button, String phone) {
        // The tap dispatches a down and an up event and runs the looper for 500 ms, so a
        // ripple-style button has time to fire its click.
        AppRunner.tap(button);
        AppRunner.until(() -> BackendServer.store().smsCode(phone) != null, 5000);
        return BackendServer.store().smsCode(phone);
    }

    @Test
    public void olderLoginWithPhoneAndPasswordSavesTheLogin() throws Exception {
        Activity login = AppRunner.start(new Intent(app, LoginActivity.class));
        // This number has no account, so the first attempt must fail with the 'not registered'
        // toast and leave the login flag unset.
        AppRunner.type(login, R.id.et_username, "13700000000");
        AppRunner.type(login, R.id.et_password, "demo1234");
        AppRunner.tap(login.findViewById(R.id.login));
        AppRunner.until(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountHelper.isLoginFlagSet(app));

        // The password typed above is still in its field, so only the phone number changes for the
        // second attempt.
        AppRunner.type(login, R.id.et_username, AppRunner.DEMO_PHONE);
        AppRunner.tap(login.findViewById(R.id.login));
        AppRunner.until(() -> "1001".equals(UserInfo.getInfo().getUserId(app)), 5000);
        assertEquals("1001", UserInfo.getInfo().getUserId(app));
        assertTrue(AccountHelper.isLoginFlagSet(app));
    }

    @Test
    public void olderLoginWarnsOfAnotherDeviceAndLeadsToResetOrRegistration() throws Exception {
        // With the checkLogin extra set, the screen opens the 'logged in on another device' dialog
        // as it starts; getLatestDialog returns that dialog.
        Activity login = AppRunner.start(new Intent(app, LoginActivity.class).putExtra("checkLogin", true));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRunner.texts(dialog).contains("您的账号在其他设备上登录"));
        AppRunner.click(AppRunner.findText(dialog, "修改密码"));
        // getNextStartedActivity removes the Intent it returns, so the assertion that follows sees
        // only the Intent started from the right_tv tap.
        assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        AppRunner.click(login.findViewById(R.id.right_tv));
        assertEquals(RegistActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderForgottenPasswordIsResetAfterSmsCheck() throws Exception {
        Activity forget = AppRunner.start(new Intent(app, ForgetPasswordActivity.class));
        AppRunner.type(forget, R.id.et_username, AppRunner.DEMO_PHONE);
        String code = smsCode(forget.findViewById(R.id.sendYzm), AppRunner.DEMO_PHONE);
        // The SMS code can reach the store before the screen has handled the reply, so the test
        // waits for the toast as well.
        AppRunner.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        AppRunner.type(forget, R.id.et_vcode, code);
        AppRunner.tap(forget.findViewById(R.id.regist));

        Intent next = AppRunner.waitForNext(forget, 5000);
        assertEquals(ForgetNewPwdActivity.class.getName(), next.getComponent().getClassName());
        Activity reset = AppRunner.start(next);
        AppRunner.type(reset, R.id.et_password, "newpass1");
        AppRunner.type(reset, R.id.et_passwords, "newpass2");
        AppRunner.tap(reset.findViewById(R.id.regist));
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        AppRunner.type(reset, R.id.et_passwords, "newpass1");
        AppRunner.tap(reset.findViewById(R.id.regist));

        next = AppRunner.waitForNext(reset, 5000);
        assertEquals(com.branero.puppymoney.view.activity.login.LoginActivity.class.getName(), next.getComponent().getClassName());
        // The reset screen hands the newer login screen the reback extra set to 1; the default of
        // 0 here would make a missing extra fail the check.
        assertEquals(1, next.getIntExtra("reback", 0));
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderTwoStepRegistrationCreatesTheUserLogsInAndScratchesTheCard() throws Exception {
        Activity regist = AppRunner.start(new Intent(app, RegistActivity.class));
        // Five digits are not a valid phone number, so the screen rejects them with a toast, and
        // no code is issued.
        AppRunner.type(regist, R.id.et_username, "12345");
        AppRunner.tap(regist.findViewById(R.id.sendYzm));
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        AppRunner.type(regist, R.id.et_username, NEW_PHONE);
        String code = smsCode(regist.findViewById(R.id.sendYzm), NEW_PHONE);
        AppRunner.until(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 2000);
        assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
        AppRunner.type(regist, R.id.et_vcode, code);
        AppRunner.run(1000);
        AppRunner.tap(regist.findViewById(R.id.next));
        ViewPager pages = regist.findViewById(R.id.viewPager);
        AppRunner.until(() -> pages.getCurrentItem() == 1, 5000);
        assertEquals(1, pages.getCurrentItem());

        // Five characters fail the six-character minimum; "abc123" below is exactly six characters
        // and is accepted.
        AppRunner.type(regist, R.id.et_password, "abc12");
        AppRunner.tap(regist.findViewById(R.id.regist));
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        AppRunner.type(regist, R.id.et_password, "abc123");
        AppRunner.run(1000);
        AppRunner.tap(regist.findViewById(R.id.regist));
        // UserInfo gets a user id only once the registration and the login that follows it have
        // both been answered.
        AppRunner.until(() -> !MoneyUtils.isNullOrEmpty(UserInfo.getInfo().getUserId(app)), 5000);
        assertTrue(ShadowToast.showedToast("注册成功"));
        assertEquals(BackendServer.store().account(NEW_PHONE).get("id").getAsString(), UserInfo.getInfo().getUserId(app));
        assertTrue(AccountHelper.isLoginFlagSet(app));

        // the login's user change opens page 3, the scratch card (OPT 211): its prize is a coupon, once
        assertEquals(2, pages.getCurrentItem());
        TextView hint = regist.findViewById(R.id.tv_hint);
        AppRunner.tap(regist.findViewById(R.id.bt_guajiang));
        // The hint stays empty until the prize reply arrives, so a non-empty hint means the
        // scratch has finished.
        AppRunner.until(() -> hint.length() > 0, 5000);
        assertEquals("恭喜您获得10元返现券", hint.getText().toString());
        assertEquals(View.GONE, regist.findViewById(R.id.fl_zhezhao).getVisibility());
        // One coupon after the first scratch; the second tap must show the 'already scratched'
        // toast and leave the count at 1.
        assertEquals(1, BackendServer.store().account(NEW_PHONE).get("coupons").getAsInt());
        AppRunner.tap(regist.findViewById(R.id.bt_guajiang));
        AppRunner.until(() -> "您已刮过奖了".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("您已刮过奖了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BackendServer.store().account(NEW_PHONE).get("coupons").getAsInt());
    }

    @Test
    public void olderRegistrationWithImageCodeCreatesTheUserAndOpensTheMainScreen() throws Exception {
        Activity regist = AppRunner.start(new Intent(app, ActivityRegist.class));
        AppRunner.until(() -> BackendServer.store().lastCaptcha() != null, 5000);
        // the shared layout shows this screen's own form, not the newer screen's
        assertTrue(regist.findViewById(R.id.et_username).isShown());
        assertFalse(regist.findViewById(R.id.et_regist_phone).isShown());
        AppRunner.type(regist, R.id.et_username, NEW_PHONE);
        AppRunner.type(regist, R.id.et_vcode1, "abcd");
        AppRunner.tap(regist.findViewById(R.id.sendYzm));
        AppRunner.until(() -> AppRunner.findText(regist.getWindow().getDecorView(), "图形验证码错误") != null, 5000);
        assertNotNull(AppRunner.findText(regist.getWindow().getDecorView(), "图形验证码错误"));
        assertNull(BackendServer.store().smsCode(NEW_PHONE));

        // the screen has asked for a new image meanwhile; the user reads it
        AppRunner.run(1000);
        AppRunner.type(regist, R.id.et_vcode1, BackendServer.store().lastCaptcha());
        String code = smsCode(regist.findViewById(R.id.sendYzm), NEW_PHONE);
        AppRunner.type(regist, R.id.et_vcode, code);
        AppRunner.type(regist, R.id.et_password, "abc123");
        AppRunner.tap(regist.findViewById(R.id.regist));
        Intent next = AppRunner.waitForNext(regist, 5000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The regist extra, set to 1, tells the main screen it was opened straight after a
        // registration.
        assertEquals(1, next.getIntExtra("regist", 0));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(BackendServer.store().account(NEW_PHONE).get("id").getAsString(), UserInfo.getInfo().getUserId(app));
    }

    @Test
    public void olderPasswordOnlyRegistrationCreatesTheUser() throws Exception {
        // The phone number arrives as the phone extra, because this screen shows only the two
        // password fields.
        Activity regist = AppRunner.start(new Intent(app, NewRegistActivity.class).putExtra("phone", NEW_PHONE));
        AppRunner.type(regist, R.id.et_password, "abc123");
        AppRunner.type(regist, R.id.et_passwords, "abc124");
        // click calls performClick directly and does not run the looper, so only checks made on
        // the screen itself, such as the mismatch toast, can be asserted at once.
        AppRunner.click(regist.findViewById(R.id.regist));
        assertEquals("两次密码输入需一样！", ShadowToast.getTextOfLatestToast());

        AppRunner.type(regist, R.id.et_passwords, "abc123");
        AppRunner.click(regist.findViewById(R.id.regist));
        AppRunner.until(regist::isFinishing, 5000);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(regist.isFinishing());
        assertNotNull(BackendServer.store().account(NEW_PHONE));

        // the phone is taken now
        regist = AppRunner.start(new Intent(app, NewRegistActivity.class).putExtra("phone", NEW_PHONE));
        AppRunner.type(regist, R.id.et_password, "abc123");
        AppRunner.type(regist, R.id.et_passwords, "abc123");
        AppRunner.click(regist.findViewById(R.id.regist));
        AppRunner.until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // A phone number that is already registered gets a toast and the screen stays open, unlike
        // the first registration, which closed it.
        assertFalse(regist.isFinishing());
    }

    @Test
    public void scratchCardPageShowsThePrizeAndOpensCoupons() throws Exception {
        // The content extra is the prize text the card shows; tapping tv_youhui must start
        // MyCouponActivity.
        Activity card = AppRunner.start(new Intent(app, RegistGuaGuaKaActivity.class).putExtra("content", "恭喜获得10元红包"));
        assertTrue(AppRunner.texts(card.getWindow().getDecorView()).contains("恭喜获得10元红包"));
        AppRunner.click(card.findViewById(R.id.tv_youhui));
        Intent next = shadowOf(card).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MyCouponActivity.class.getName(), next.getComponent().getClassName());
    }
}
