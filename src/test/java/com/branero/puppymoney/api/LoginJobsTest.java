/*
 * Runs the login, registration, password-reset and gesture-lock screens under Robolectric on a
 * fresh install, typing and tapping as a user would. Each test reads any SMS or image code
 * straight from the BackendServer store, so the exact code issued can be typed. A wrong code is
 * made by choosing a value that differs from the issued one, so the mismatch never depends on
 * chance. Checks look at the intent a screen starts, its extras, the latest toast, and what
 * AppPrefs and Personal hold afterwards.
 */
package com.branero.puppymoney.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.LockActivity;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.Lock9View;
import com.branero.puppymoney.ui.Lock9ViewTest;
import com.branero.puppymoney.view.activity.login.ForgetPassActivity;
import com.branero.puppymoney.view.activity.login.LoginActivity;
import com.branero.puppymoney.view.activity.login.RegistActivity;
import com.branero.puppymoney.view.activity.login.SetLoginPassActivity;
import com.branero.puppymoney.view.activity.login.SetNewPassActivity;
import com.branero.puppymoney.view.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Login, registration and password reset through the real screens against the backend stand-in:
 * the user types into the screens, taps their buttons, reads the SMS code the stand-in issued,
 * and sees the next screen, a toast, or the account the app saved.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** The registered user of the stand-in's data file. */
    private static final String PHONE = "13800138000";

    /**
     * Replaced in setUp before every test and used as the context for intents and AppPrefs.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A fresh install leaves no saved account, so every test starts logged out, apart from
        // what it sets itself.
        app = AppRunner.freshInstall();
    }

    @After
    public void tearDown() {
        // Resets AppRunner so screens and backend changes do not carry into the next test.
        AppRunner.tearDown();
    }

    /** Taps the SMS-code button and returns the code the stand-in issued to the phone. */
    private static String smsCode(Activity screen, int button, String phone) {
        // Polls the store for up to five seconds until the tap has produced a code, then lets
        // another second pass before reading it again.
        AppRunner.click(screen.findViewById(button));
        AppRunner.until(() -> BackendServer.store().smsCode(phone) != null, 5000);
        // the user takes a moment to read and type the code
        AppRunner.run(1000);
        // The code is read from the store after the pause, so the value returned is the one
        // present at the moment of typing.
        return BackendServer.store().smsCode(phone);
    }

    private static void assertStarted(Class<?> type, Intent next) {
        // Fails with a message when the screen started no activity, instead of throwing on a null
        // intent.
        assertNotNull("no screen started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginWithSmsCodeSavesAccountAndOpensGestureLock() throws Exception {
        Activity login = AppRunner.start(new Intent(app, LoginActivity.class));
        AppRunner.type(login, R.id.et_login_phone, PHONE);
        String code = smsCode(login, R.id.tv_login_code, PHONE);
        // The toast follows the backend reply, so the test waits for it rather than reading the
        // toast at once.
        AppRunner.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        AppRunner.type(login, R.id.et_login_pass, "demo1234");
        AppRunner.type(login, R.id.et_login_code, code);
        AppRunner.tap(login.findViewById(R.id.rip_login));

        Intent next = AppRunner.waitForNext(login, 5000);
        assertStarted(LockActivity.class, next);
        // A successful login opens LockActivity with pass 4, and that screen prompts the user to
        // set a gesture.
        assertEquals(4, next.getIntExtra("pass", 0));
        Activity lock = AppRunner.start(next);
        assertTrue(AppRunner.texts(lock.getWindow().getDecorView()).contains("请设置手势密码"));
        // The profile's real name is filled in after the lock screen has started, so the test
        // waits for it.
        AppRunner.until(() -> "张三".equals(Personal.getInfo().getRealName()), 5000);
        assertEquals("张三", Personal.getInfo().getRealName());
        assertEquals(PHONE, AppPrefs.getUsername(app));
        assertEquals("1001", AppPrefs.getUserId(app));
        assertTrue(AppPrefs.isLogin());
    }

    @Test
    public void loginWithWrongSmsCodeShowsServerMessageAndStays() throws Exception {
        Activity login = AppRunner.start(new Intent(app, LoginActivity.class));
        AppRunner.type(login, R.id.et_login_phone, PHONE);
        String code = smsCode(login, R.id.tv_login_code, PHONE);
        AppRunner.type(login, R.id.et_login_pass, "demo1234");
        // Types "111111" when the issued code is "000000" and "000000" otherwise, so the code
        // never matches.
        AppRunner.type(login, R.id.et_login_code, code.equals("000000") ? "111111" : "000000");
        AppRunner.tap(login.findViewById(R.id.rip_login));

        // No screen starts within two seconds, and Personal stays empty, so nothing of the account
        // was saved.
        assertNull(AppRunner.waitForNext(login, 2000));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(Personal.getInfo().isNull(app));
    }

    @Test
    public void registrationSetsPasswordAndLogsNewUserIn() throws Exception {
        // An unregistered number, so the registration flow reaches SetLoginPassActivity.
        String phone = "18612340202";
        Activity regist = AppRunner.start(new Intent(app, RegistActivity.class));
        AppRunner.type(regist, R.id.et_regist_phone, phone);
        String code = smsCode(regist, R.id.tv_regist_code, phone);
        AppRunner.until(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
        AppRunner.type(regist, R.id.et_regist_code, code);
        AppRunner.tap(regist.findViewById(R.id.rip_next));

        Intent next = AppRunner.waitForNext(regist, 5000);
        assertStarted(SetLoginPassActivity.class, next);
        Activity pass = AppRunner.start(next);
        AppRunner.type(pass, R.id.et_regist_pass, "newpass88");
        AppRunner.tap(pass.findViewById(R.id.rip_regist));

        next = AppRunner.waitForNext(pass, 5000);
        assertStarted(LockActivity.class, next);
        assertTrue(ShadowToast.showedToast("注册成功"));
        AppRunner.until(() -> phone.equals(Personal.getInfo().getMobile()), 5000);
        assertEquals(phone, Personal.getInfo().getMobile());
        assertEquals(phone, AppPrefs.getUsername(app));
        // The saved user id must equal the id the store gave the new account.
        assertEquals(BackendServer.store().account(phone).get("id").getAsString(), AppPrefs.getUserId(app));
    }

    /**
     * The first request leaves the image-code row hidden. Asking again for the same phone shows
     * the row, and the next step then needs the image code too.
     */
    @Test
    public void askingAgainForTheRegistrationCodeBringsInTheImageCode() throws Exception {
        String phone = "18612340202";
        Activity first = AppRunner.start(new Intent(app, RegistActivity.class));
        AppRunner.type(first, R.id.et_regist_phone, phone);
        String before = smsCode(first, R.id.tv_regist_code, phone);
        assertEquals(View.GONE, first.findViewById(R.id.rl_regist_img).getVisibility());
        first.finish();

        // back on the registration screen, the user asks again
        Activity regist = AppRunner.start(new Intent(app, RegistActivity.class));
        AppRunner.type(regist, R.id.et_regist_phone, phone);
        AppRunner.click(regist.findViewById(R.id.tv_regist_code));
        // Waits until both a new SMS code exists and the image row is visible, since these arrive
        // separately.
        AppRunner.until(() -> !before.equals(BackendServer.store().smsCode(phone))
                && regist.findViewById(R.id.rl_regist_img).getVisibility() == View.VISIBLE, 5000);
        AppRunner.run(1000);
        assertEquals(View.VISIBLE, regist.findViewById(R.id.rl_regist_img).getVisibility());
        AppRunner.type(regist, R.id.et_regist_code, BackendServer.store().smsCode(phone));
        // With the SMS code typed but the image code empty, the next button stays disabled.
        assertFalse(regist.findViewById(R.id.rip_next).isEnabled());

        String captcha = BackendServer.store().lastCaptcha();
        // Types "1111" when the captcha is "0000" and "0000" otherwise, so the image code is
        // always wrong.
        AppRunner.type(regist, R.id.et_regist_img, captcha.equals("0000") ? "1111" : "0000");
        AppRunner.tap(regist.findViewById(R.id.rip_next));
        AppRunner.until(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        // the screen shows a new image
        AppRunner.until(() -> !captcha.equals(BackendServer.store().lastCaptcha()), 5000);
        AppRunner.run(1000);
        AppRunner.type(regist, R.id.et_regist_img, BackendServer.store().lastCaptcha());
        AppRunner.tap(regist.findViewById(R.id.rip_next));
        assertStarted(SetLoginPassActivity.class, AppRunner.waitForNext(regist, 5000));
    }

    @Test
    public void forgottenPasswordIsResetAfterSmsCheckAndLeadsBackToLogin() throws Exception {
        Activity login = AppRunner.start(new Intent(app, LoginActivity.class));
        AppRunner.click(login.findViewById(R.id.tv_login_forget));
        Intent next = AppRunner.waitForNext(login, 1000);
        assertStarted(ForgetPassActivity.class, next);
        Activity forget = AppRunner.start(next);
        AppRunner.type(forget, R.id.et_forget_phone, PHONE);
        AppRunner.type(forget, R.id.et_forget_code, smsCode(forget, R.id.tv_forget_code, PHONE));
        AppRunner.tap(forget.findViewById(R.id.rip_next));

        next = AppRunner.waitForNext(forget, 5000);
        assertStarted(SetNewPassActivity.class, next);
        // The phone typed on the forgot-password screen is passed on in the intent to the
        // new-password screen.
        assertEquals(PHONE, next.getStringExtra("phone"));
        Activity reset = AppRunner.start(next);
        AppRunner.type(reset, R.id.et_set_pass, "newpass88");
        AppRunner.type(reset, R.id.et_set_newpass, "newpass88");
        AppRunner.tap(reset.findViewById(R.id.rip_sure));

        next = AppRunner.waitForNext(reset, 5000);
        assertStarted(LoginActivity.class, next);
        // After the reset the app returns to login with reback 1 and a toast asking the user to
        // log in again.
        assertEquals(1, next.getIntExtra("reback", 0));
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestWithGestureLockMeetsTheLockGateThenLogsInAnotherWay() throws Exception {
        // the gesture check on with no user logged in, set here: the app's logouts leave no such
        // state (AppPrefs.clearAll removes the check with the gesture), and no gesture is stored
        AppPrefs.setPassCheck(true);
        FragmentActivity main = (FragmentActivity) AppRunner.start(new Intent(app, MainActivity.class));
        AppRunner.run(1500);
        View bar = main.findViewById(R.id.mainTabBar);
        // The tab text is not clickable itself, so its parent is tapped to switch to the account
        // tab.
        AppRunner.click((View) AppRunner.findText(bar, "账户").getParent());

        Intent next = AppRunner.waitForNext(main, 1000);
        assertStarted(LockActivity.class, next);
        // For a guest the lock screen opens with pass 5, which asks the user to draw the gesture
        // rather than set one.
        assertEquals(5, next.getIntExtra("pass", 0));
        Activity lock = AppRunner.start(next);
        TextView point = lock.findViewById(R.id.tv_point);
        assertEquals("请绘制手势密码", point.getText().toString());
        assertEquals("其他方式登录", ((TextView) lock.findViewById(R.id.tv_set)).getText().toString());
        // No gesture is stored, so drawing 1-2-3-6 fails, and the hint reports four tries left.
        Lock9ViewTest.draw((Lock9View) lock.findViewById(R.id.lock_9_view), 1, 2, 3, 6);
        assertEquals("密码输入错误,还可以输入4次", point.getText().toString());

        AppRunner.click(lock.findViewById(R.id.tv_set));
        next = AppRunner.waitForNext(lock, 1000);
        assertStarted(LoginActivity.class, next);
        // The other-way-to-log-in link opens login with reback 3 and lead 2 and finishes the lock
        // screen.
        assertEquals(3, next.getIntExtra("reback", 0));
        assertEquals(2, next.getIntExtra("lead", 0));
        assertTrue(lock.isFinishing());
        Activity login = AppRunner.start(next);
        AppRunner.type(login, R.id.et_login_phone, PHONE);
        AppRunner.type(login, R.id.et_login_code, smsCode(login, R.id.tv_login_code, PHONE));
        AppRunner.type(login, R.id.et_login_pass, "demo1234");
        AppRunner.tap(login.findViewById(R.id.rip_login));
        next = AppRunner.waitForNext(login, 5000);
        assertStarted(LockActivity.class, next);
        // Logging in from this path opens LockActivity again, this time with finished 1.
        assertEquals(1, next.getIntExtra("finished", 0));
    }

    @Test
    public void eachScreenChecksItsInputBeforeAsking() throws Exception {
        Activity login = AppRunner.start(new Intent(app, LoginActivity.class));
        // With an empty phone field, the code button only shows a toast.
        AppRunner.click(login.findViewById(R.id.tv_login_code));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        AppRunner.type(login, R.id.et_login_phone, PHONE);
        AppRunner.type(login, R.id.et_login_pass, "demo1234");
        // Phone and password alone leave login disabled, and typing a four-digit code enables it.
        assertFalse(login.findViewById(R.id.rip_login).isEnabled());
        AppRunner.type(login, R.id.et_login_code, "1234");
        assertTrue(login.findViewById(R.id.rip_login).isEnabled());

        Activity regist = AppRunner.start(new Intent(app, RegistActivity.class));
        AppRunner.click(regist.findViewById(R.id.tv_regist_code));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        AppRunner.type(regist, R.id.et_regist_phone, "13900139000");
        AppRunner.type(regist, R.id.et_regist_code, "1234");
        assertTrue(regist.findViewById(R.id.rip_next).isEnabled());
        // unticking the agreement holds the next step back
        AppRunner.click(regist.findViewById(R.id.ib_select));
        // Ticking the agreement box again must not be assumed: one tap on it disables the button
        // that was enabled a step earlier.
        assertFalse(regist.findViewById(R.id.rip_next).isEnabled());

        Activity forget = AppRunner.start(new Intent(app, ForgetPassActivity.class));
        AppRunner.click(forget.findViewById(R.id.tv_forget_code));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        Activity pass = AppRunner.start(new Intent(app, SetLoginPassActivity.class).putExtra("phone", "13900139000"));
        // Seven characters falls short of the 8 to 20 rule, so the password screen refuses it.
        AppRunner.type(pass, R.id.et_regist_pass, "1234567");
        AppRunner.tap(pass.findViewById(R.id.rip_regist));
        assertEquals("请输入8~20位字母、数字或字符", ShadowToast.getTextOfLatestToast());

        Activity reset = AppRunner.start(new Intent(app, SetNewPassActivity.class).putExtra("phone", PHONE));
        AppRunner.type(reset, R.id.et_set_pass, "newpass88");
        AppRunner.type(reset, R.id.et_set_newpass, "newpass89");
        AppRunner.tap(reset.findViewById(R.id.rip_sure));
        // Mismatched entries are refused first. Matching but five-character entries then fail the
        // length rule, and no screen starts.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        AppRunner.type(reset, R.id.et_set_pass, "short");
        AppRunner.type(reset, R.id.et_set_newpass, "short");
        AppRunner.tap(reset.findViewById(R.id.rip_sure));
        assertEquals("请输入8~20位字母、数字或字符", ShadowToast.getTextOfLatestToast());
        assertNull(AppRunner.waitForNext(reset, 1000));
    }

    @Test
    public void standInRefusalsAreShown() throws Exception {
        // A registered phone is refused when registering, and an unknown one is refused when
        // logging in. Both refusals come back from the backend as toasts.
        Activity regist = AppRunner.start(new Intent(app, RegistActivity.class));
        AppRunner.type(regist, R.id.et_regist_phone, PHONE);
        AppRunner.click(regist.findViewById(R.id.tv_regist_code));
        AppRunner.until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        Activity login = AppRunner.start(new Intent(app, LoginActivity.class));
        AppRunner.type(login, R.id.et_login_phone, "13700000000");
        AppRunner.run(1000);
        AppRunner.click(login.findViewById(R.id.tv_login_code));
        AppRunner.until(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());

        Activity forget = AppRunner.start(new Intent(app, ForgetPassActivity.class));
        AppRunner.type(forget, R.id.et_forget_phone, PHONE);
        String code = smsCode(forget, R.id.tv_forget_code, PHONE);
        // The forgot-password check uses four-digit values for the wrong code: "1111" if the
        // issued code is "0000", "0000" otherwise.
        AppRunner.type(forget, R.id.et_forget_code, code.equals("0000") ? "1111" : "0000");
        AppRunner.tap(forget.findViewById(R.id.rip_next));
        // A wrong code keeps the user on the forgot-password screen and shows the code-error
        // toast.
        assertNull(AppRunner.waitForNext(forget, 2000));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }
}
