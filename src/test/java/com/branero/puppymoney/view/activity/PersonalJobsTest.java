/*
 * Drives the personal center, account safety, gesture lock, feedback, address, help, about and
 * older settings screens under Robolectric with a logged-in session. Each test checks the toasts,
 * dialogs, started intents, AppPrefs flags and BackendServer store records that its taps leave
 * behind. Every test starts from the session AppRunner.loggedIn builds in setUp, and
 * AppRunner.tearDown cleans up afterwards. Screens are reached either by starting an Intent
 * directly or through open, which taps a row, asserts the class of the next started intent and
 * starts it, so one test can walk a chain of screens. Results that arrive later are awaited with
 * AppRunner.until or waitForNext before any assertion.
 */
package com.branero.puppymoney.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.AboutDog;
import com.branero.puppymoney.activity.AddressActivity;
import com.branero.puppymoney.activity.AffirmPhoneActivity;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.activity.CallServiceActivity;
import com.branero.puppymoney.activity.ChangePhoneActivity;
import com.branero.puppymoney.activity.ChargePhoneActivity;
import com.branero.puppymoney.activity.FeedbackActivity;
import com.branero.puppymoney.activity.LockActivity;
import com.branero.puppymoney.activity.MyBankCardActivity;
import com.branero.puppymoney.activity.PriviewImageActivity;
import com.branero.puppymoney.activity.QuestionActivity;
import com.branero.puppymoney.activity.QuestionDetailsActivity;
import com.branero.puppymoney.activity.ResetPwdActivity;
import com.branero.puppymoney.activity.RuleWebviewActivity;
import com.branero.puppymoney.activity.SettingActivity;
import com.branero.puppymoney.activity.SmsCodeActivity;
import com.branero.puppymoney.activity.SystemCheck;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.ui.Lock9View;
import com.branero.puppymoney.ui.Lock9ViewTest;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.util.DeviceInfo;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.branero.puppymoney.view.activity.login.LoginActivity;
import com.branero.puppymoney.view.activity.user.AccountSafeActivity;
import com.branero.puppymoney.view.activity.user.FingerActivity;
import com.branero.puppymoney.view.activity.user.LockScreenActivity;
import com.branero.puppymoney.view.activity.user.PersonCenterActivity;
import com.branero.puppymoney.view.activity.user.UpdatePassActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import backend.BackendServer;

/**
 * The personal center, settings and security screens (area A13) with the demo user logged in,
 * against the backend stand-in: the user taps and types, and sees what the screens show, start
 * and what the stand-in keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    /**
     * The application returned by AppRunner.loggedIn. It is the Context for every Intent and for
     * the AppPrefs calls that take one, and it is replaced before each test.
     */
    private Application app;

    /**
     * Runs before each test so every test begins logged in. Several tests end with
     * AppPrefs.isLogin() false, and without this that state would carry into the next test.
     */
    @Before
    public void setUp() throws Exception {
        app = AppRunner.loggedIn();
    }

    /**
     * Paired with setUp: after each test AppRunner tears down whatever it built, including screens
     * the test left open.
     */
    @After
    public void tearDown() {
        AppRunner.tearDown();
    }

    /**
     * Compares the class name of the intent's component with the expected type. The null check
     * comes first so that "nothing started" fails with a readable message instead of a
     * NullPointerException on getComponent.
     */
    private static void assertStarted(Class<?> type, Intent next) {
        assertNotNull("no screen started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    @Test
    public void hotlineSheetListsTheServiceNumbersAndDialsTheTappedOne() throws Exception {
        Activity center = AppRunner.start(new Intent(app, PersonCenterActivity.class));
        // Lets the screen's queued work run for 2000 ms before the tap. The sheet is then expected
        // to hold exactly the title, two numbers and the cancel entry, in that order.
        AppRunner.run(2000);
        AppRunner.click(center.findViewById(R.id.rl_cen_relate));
        AppRunner.run(200);

        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(Arrays.asList("客服热线", "400-820-8820", "021-60000000", "取消"), AppRunner.texts(sheet));
        // The tap goes to the text's parent, the row, not to the TextView. The ACTION_DIAL intent
        // must carry "tel:" plus the tapped number, so tapping "021-60000000" has to dial that
        // number and not the first one listed.
        AppRunner.click((View) AppRunner.findText(sheet, "021-60000000").getParent());
        Intent dial = Shadows.shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:021-60000000"), dial.getData());
    }

    /**
     * Reads the view's current text as a String. EditText is a TextView, so input fields such as
     * et_people and et_address can be read back this way too. An id that is not a TextView fails
     * with ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the view and starts the screen it opens. */
    private static Activity open(Activity from, int id, Class<?> type) throws Exception {
        // Taps the row, gives waitForNext a bound of 2000, and checks that the intent it returns
        // names the expected class before starting it. Returning the new screen lets callers chain
        // steps, for example center, then AccountSafeActivity, then UpdatePassActivity.
        AppRunner.click(from.findViewById(id));
        Intent next = AppRunner.waitForNext(from, 2000);
        assertStarted(type, next);
        return AppRunner.start(next);
    }

    @Test
    public void personCenterOpensFromTheAccountTabWithMaskedNameSafetyScoreAndRiskResult() throws Exception {
        // Cast to FragmentActivity because MainScreenTest.shown reads the fragment shown for the
        // selected tab. The account tab "账户" is tapped first, and rl_right is then looked up
        // inside that fragment's view.
        FragmentActivity main = (FragmentActivity) AppRunner.start(new Intent(app, MainActivity.class));
        AppRunner.run(1500);
        MainScreenTest.tapTab(main, "账户");
        AppRunner.click(MainScreenTest.shown(main).getView().findViewById(R.id.rl_right));
        Intent next = AppRunner.waitForNext(main, 2000);
        assertStarted(PersonCenterActivity.class, next);
        Activity center = AppRunner.start(next);
        // Waits for the risk result, because it is not yet filled in when the screen starts. The
        // name that follows is masked so that only its last character shows, with "*" in front.
        AppRunner.until(() -> text(center, R.id.tv_fx).equals("稳健型"), 3000);

        assertEquals("稳健型", text(center, R.id.tv_fx));
        assertEquals("*三", text(center, R.id.tv_cen_name));
        // verified account (60) + login password (20), no gesture lock
        assertEquals("80分", text(center, R.id.tv_cen_safe_num));
    }

    @Test
    public void pushSwitchTurnsPushOffAndOn() throws Exception {
        // Push is set on before the screen is built, so the checkbox starts checked. Each click
        // then flips the preference at once, true to false to true, with no need to leave the
        // screen.
        AppPrefs.setPush(true);
        Activity center = AppRunner.start(new Intent(app, PersonCenterActivity.class));
        CheckBox push = center.findViewById(R.id.cb_cen_switch);
        assertTrue(push.isChecked());
        AppRunner.click(push);
        assertFalse(AppPrefs.isPush());
        AppRunner.click(push);
        assertTrue(AppPrefs.isPush());
    }

    @Test
    public void newAvatarFromTheGalleryIsCroppedUploadedAndShown() throws Exception {
        Activity center = AppRunner.start(new Intent(app, PersonCenterActivity.class));
        // rl_cen_head opens a choice sheet. Tapping the row holding "从手机相册选择" starts the gallery
        // pick for a result, which pickAndCrop then answers.
        AppRunner.click(center.findViewById(R.id.rl_cen_head));
        AppRunner.run(200);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRunner.click((View) AppRunner.findText(sheet, "从手机相册选择").getParent());

        pickAndCrop(center);

        // The uploaded photo path is checked only by its prefix, because the part after "1001_" is
        // chosen during the upload. 1001 is also the userId that the feedback test finds in the
        // store.
        AppRunner.until(() -> Personal.getInfo().getPhoto().startsWith("/upload/photo/1001_"), 5000);
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Personal.getInfo().getPhoto(), Personal.getInfo().getPhoto().startsWith("/upload/photo/1001_"));
    }

    /** Plays the gallery (a picture picked) and the system's crop (the square one written) for the screen. */
    private void pickAndCrop(Activity screen) throws Exception {
        // The gallery pick must be answered first. Only after the screen receives that picture
        // does it start the crop request, which is read next.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        Shadows.shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(new File(app.getCacheDir(), "gallery.png")))));
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        // The crop is requested through the "com.android.camera.action.CROP" action rather than a
        // named component, so the test checks the action string.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The screen chooses the crop output uri and passes it as EXTRA_OUTPUT. A real PNG is
        // written to that path before the OK result is sent, so the screen finds a decodable file
        // when it reads the crop back.
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(out.getPath()));
        // The crop result repeats the same uri under EXTRA_OUTPUT, the key the request used.
        Shadows.shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
    }

    /** A small picture saved as PNG in the file. */
    private static File picture(File file) throws Exception {
        // mkdirs creates missing parent folders, for example when the crop output path points into
        // a directory that does not exist yet. Its false return when the folders already exist is
        // ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 ARGB_8888 bitmap, left blank. PNG is lossless, so the quality value 100 has
            // no effect here.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void loginPasswordChangeWithSmsCodeEndsTheSessionAndOpensLogin() throws Exception {
        Activity center = AppRunner.start(new Intent(app, PersonCenterActivity.class));
        Activity safe = open(center, R.id.rl_cen_safe, AccountSafeActivity.class);
        Activity update = open(safe, R.id.rl_safe_login, UpdatePassActivity.class);
        // tv_update_code asks the server for an SMS code. The code typed next is read back from
        // the BackendServer store for the demo phone, so it is the one the server will accept.
        AppRunner.click(update.findViewById(R.id.tv_update_code));
        AppRunner.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        AppRunner.type(update, R.id.et_update_code, BackendServer.store().smsCode(AppRunner.DEMO_PHONE));
        AppRunner.type(update, R.id.et_update_pass, "newpass88");
        AppRunner.type(update, R.id.et_update_newpass, "newpass88");
        // On success LoginActivity starts with reback 1, the login flag is cleared and the screen
        // finishes. Other paths use reback 2 for exit and reback 3 for the gesture-lock limit.
        AppRunner.tap(update.findViewById(R.id.rip_finish));

        Intent next = AppRunner.waitForNext(update, 5000);
        assertStarted(LoginActivity.class, next);
        assertEquals(1, next.getIntExtra("reback", 0));
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.isLogin());
        assertTrue(update.isFinishing());
    }

    @Test
    public void loginPasswordChangeChecksTheInputAndTheSmsCode() throws Exception {
        Activity update = AppRunner.start(new Intent(app, UpdatePassActivity.class));
        // The checks run in order: first the mismatch ("newpass88" against "newpass89"), then the
        // length rule ("short" has 5 characters, below the 8 to 20 range). Only input that passes
        // both reaches the server with the code "123456".
        AppRunner.type(update, R.id.et_update_code, "123456");
        AppRunner.type(update, R.id.et_update_pass, "newpass88");
        AppRunner.type(update, R.id.et_update_newpass, "newpass89");
        AppRunner.tap(update.findViewById(R.id.rip_finish));
        // The toast is asserted right after the tap with no wait, so the mismatch is caught on the
        // tap itself, before any request.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        AppRunner.type(update, R.id.et_update_pass, "short");
        AppRunner.type(update, R.id.et_update_newpass, "short");
        AppRunner.tap(update.findViewById(R.id.rip_finish));
        assertEquals("请输入8~20位字母、数字或字符", ShadowToast.getTextOfLatestToast());

        // no code was sent: the stand-in refuses and the user stays logged in
        AppRunner.type(update, R.id.et_update_pass, "newpass88");
        AppRunner.type(update, R.id.et_update_newpass, "newpass88");
        AppRunner.tap(update.findViewById(R.id.rip_finish));
        // Here the refusal comes from the server, so the test must wait for the toast instead of
        // reading it at once.
        AppRunner.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(update.isFinishing());
        assertTrue(AppPrefs.isLogin());
    }

    @Test
    public void gestureLockIsSetAndThenChangedAfterDrawingTheOldOne() throws Exception {
        Activity safe = AppRunner.start(new Intent(app, AccountSafeActivity.class));
        // "立即设置" shows that no gesture lock exists yet.
        assertEquals("立即设置", text(safe, R.id.tv_safe_lock));
        Activity screen = open(safe, R.id.rl_safe_lock, LockScreenActivity.class);
        Activity lock = open(screen, R.id.cb_lock_hand, LockActivity.class);
        Lock9View grid = lock.findViewById(R.id.lock_9_view);
        // Lock9ViewTest.draw traces the listed cells in order. The same pattern has to be drawn
        // twice: the first draw only asks for confirmation, and the second sets the lock.
        Lock9ViewTest.draw(grid, 1, 2, 3, 6);
        assertEquals("再次绘制图案进行确认", text(lock, R.id.tv_point));
        Lock9ViewTest.draw(grid, 1, 2, 3, 6);
        assertEquals("手势密码设置成功", text(lock, R.id.tv_point));
        // After success the lock screen finishes without a tap. AppPrefs.isPassCheck then reports
        // the lock as on.
        AppRunner.until(lock::isFinishing, 3000);
        assertTrue(lock.isFinishing());
        assertTrue(AppPrefs.isPassCheck());

        // Returns to LockScreenActivity, which stayed open beneath the lock screen, so its change
        // row can be tapped.
        AppRunner.backTo(screen);
        Activity change = open(screen, R.id.rl_lock_update, LockActivity.class);
        grid = change.findViewById(R.id.lock_9_view);
        // Changing the lock first asks for the old pattern. A wrong one (1,4,7,8) uses one of five
        // tries and shows 4 left. The right one (1,2,3,6) switches the prompt to drawing a new
        // pattern, which again must be drawn twice.
        Lock9ViewTest.draw(grid, 1, 4, 7, 8);
        assertEquals("密码输入错误,还可以输入4次", text(change, R.id.tv_point));
        Lock9ViewTest.draw(grid, 1, 2, 3, 6);
        assertEquals("请绘制手势密码", text(change, R.id.tv_point));
        Lock9ViewTest.draw(grid, 3, 5, 7, 8);
        Lock9ViewTest.draw(grid, 3, 5, 7, 8);
        assertEquals("手势密码设置成功", text(change, R.id.tv_point));
        // The stored pass is the cell numbers joined in drawing order: 3,5,7,8 gives "3578".
        // Likewise the "1236" the later tests store matches the pattern 1,2,3,6.
        assertEquals("3578", AppPrefs.getPass(change));
    }

    @Test
    public void fiveWrongPatternsLogOutToLogin() throws Exception {
        // Sets the lock flag and the stored pattern directly instead of drawing them. The screen
        // is started with the same "pass" extra of 3 as in the next test.
        AppPrefs.setPassCheck(true);
        AppPrefs.setPass(app, "1236");
        Activity change = AppRunner.start(new Intent(app, LockActivity.class).putExtra("pass", 3));
        Lock9View grid = change.findViewById(R.id.lock_9_view);
        // Five draws of 7,8,9,6, none matching "1236", use up all five tries. After the fifth,
        // LoginActivity opens with reback 3, and both the lock flag and the login flag are
        // cleared.
        for (int i = 0; i < 5; i++) {
            Lock9ViewTest.draw(grid, 7, 8, 9, 6);
        }
        Intent next = AppRunner.waitForNext(change, 1000);
        assertStarted(LoginActivity.class, next);
        assertEquals(3, next.getIntExtra("reback", 0));
        assertFalse(AppPrefs.isPassCheck());
        assertFalse(AppPrefs.isLogin());
    }

    @Test
    public void gestureLockChangeCanBeOpenedWithTheLoginPassword() throws Exception {
        AppPrefs.setPassCheck(true);
        AppPrefs.setPass(app, "1236");
        Activity change = AppRunner.start(new Intent(app, LockActivity.class).putExtra("pass", 3));
        // tv_set opens a login-password dialog, which shows the masked phone "138****8000".
        AppRunner.click(change.findViewById(R.id.tv_set));
        AppRunner.run(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(dialog.getWindow().getDecorView()).contains("138****8000"));
        AppRunner.click(dialog.findViewById(R.id.tv_login_right));
        // The toast is read with no wait, so an empty password is refused on the click itself.
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_login_pass)).setText("demo1234");
        AppRunner.click(dialog.findViewById(R.id.tv_login_right));
        // After the login password "demo1234" is accepted, tv_set reads "重新设置", the prompt asks
        // for a new pattern and the dialog is no longer showing.
        AppRunner.until(() -> "重新设置".equals(text(change, R.id.tv_set)), 5000);
        assertEquals("请绘制手势密码", text(change, R.id.tv_point));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackOfTheChosenKindReachesTheServiceAndClosesTheScreen() throws Exception {
        Activity center = AppRunner.start(new Intent(app, PersonCenterActivity.class));
        Activity feedback = open(center, R.id.rl_cen_feed, FeedbackActivity.class);
        // tv_1 picks the kind that the store records as "操作有卡顿".
        AppRunner.click(feedback.findViewById(R.id.tv_1));
        AppRunner.type(feedback, R.id.et_suggest, "列表加载慢");
        AppRunner.tap(feedback.findViewById(R.id.rb_finish));
        AppRunner.until(feedback::isFinishing, 5000);

        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // get(0) is the first record the store holds in this fresh session. Its type, content and
        // userId "1001" are the fields the screen sent.
        JsonObject sent = BackendServer.store().feedback().get(0);
        assertEquals("操作有卡顿", sent.get("type").getAsString());
        assertEquals("列表加载慢", sent.get("content").getAsString());
        assertEquals("1001", sent.get("userId").getAsString());
    }

    @Test
    public void feedbackNeedsAKindAndTextForOtherWhileADeviceCodeOpensSystemCheck() throws Exception {
        Activity feedback = AppRunner.start(new Intent(app, FeedbackActivity.class));
        // Submitting with no kind chosen is refused. After tv_4 is picked, empty text is refused
        // as well. Neither refusal reaches the server, as the isEmpty check confirms.
        AppRunner.tap(feedback.findViewById(R.id.rb_finish));
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
        AppRunner.click(feedback.findViewById(R.id.tv_4));
        AppRunner.tap(feedback.findViewById(R.id.rb_finish));
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.store().feedback().isEmpty());

        AppRunner.click(feedback.findViewById(R.id.tv_4));
        // The text typed is this device's own DeviceInfo.buildHexCode(2) value. Instead of sending
        // feedback, submitting it starts SystemCheck.
        AppRunner.type(feedback, R.id.et_suggest, DeviceInfo.getInstance(feedback).buildHexCode(2));
        AppRunner.tap(feedback.findViewById(R.id.rb_finish));
        Intent next = AppRunner.waitForNext(feedback, 1000);
        assertStarted(SystemCheck.class, next);
        // Threads are captured before SystemCheck starts, so after removeIf only the threads it
        // created remain. java.util.Timer names its threads "Timer-" followed by a number.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Activity check = AppRunner.start(next);
        assertEquals(AppRunner.DEMO_PHONE, text(check, R.id.tv_sys_account_text));
        // the speed is read each second while the screen is open, and no more once it is closed
        List<Thread> timers = new ArrayList<>(Thread.getAllStackTraces().keySet());
        timers.removeIf(t -> before.contains(t) || !t.getName().startsWith("Timer-"));
        assertFalse(timers.isEmpty());
        // Destroying every screen must end each new Timer thread. The check gives them 3000 to
        // stop before asserting that none is alive.
        AppRunner.destroyAll();
        AppRunner.until(() -> timers.stream().noneMatch(Thread::isAlive), 3000);
        assertTrue(timers.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void receiptAddressIsSavedAndShownAndChangedOnTheNextVisit() throws Exception {
        Activity center = AppRunner.start(new Intent(app, PersonCenterActivity.class));
        Activity address = open(center, R.id.rl_cen_address, AddressActivity.class);
        // Validation runs in order: the receiver's name is checked first, then the region, each
        // refusing with its own toast before anything is saved.
        AppRunner.tap(address.findViewById(R.id.submit));
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        AppRunner.type(address, R.id.et_people, "张三");
        AppRunner.type(address, R.id.et_phone, "13800138000");
        AppRunner.tap(address.findViewById(R.id.submit));
        assertEquals("请选择省市县(区)", ShadowToast.getTextOfLatestToast());
        // The region dialog is confirmed with its preselected choice. Only the fact that some
        // region text appears is asserted, not its value.
        AppRunner.click(address.findViewById(R.id.rl_address));
        AppRunner.run(300);
        AppRunner.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        String region = text(address, R.id.tv_address);
        assertFalse(region.isEmpty());
        AppRunner.type(address, R.id.et_address, "人民路1号");
        AppRunner.tap(address.findViewById(R.id.submit));
        AppRunner.until(address::isFinishing, 5000);
        assertEquals("收货地址保存成功", ShadowToast.getTextOfLatestToast());

        // A new visit loads the saved address. Saving again gives "收货地址修改成功" instead of "保存成功", so
        // the second save updates the existing address.
        Activity again = AppRunner.start(new Intent(app, AddressActivity.class));
        AppRunner.until(() -> text(again, R.id.et_people).equals("张三"), 3000);
        assertEquals("人民路1号", text(again, R.id.et_address));
        // The region text is split on tabs, and only the part before the first tab is compared
        // between the two visits.
        assertEquals(region.split("\t")[0], text(again, R.id.tv_address).split("\t")[0]);
        AppRunner.type(again, R.id.et_address, "人民路2号");
        AppRunner.tap(again.findViewById(R.id.submit));
        AppRunner.until(again::isFinishing, 5000);
        assertEquals("收货地址修改成功", ShadowToast.getTextOfLatestToast());
        Activity third = AppRunner.start(new Intent(app, AddressActivity.class));
        AppRunner.until(() -> text(third, R.id.et_address).equals("人民路2号"), 3000);
        assertEquals("人民路2号", text(third, R.id.et_address));
    }

    @Test
    public void helpListsTheCommonQuestionsAndOpensTheTappedAnswer() throws Exception {
        Activity center = AppRunner.start(new Intent(app, PersonCenterActivity.class));
        Activity help = open(center, R.id.rl_cen_help, QuestionActivity.class);
        View list = help.findViewById(R.id.pull_listview);
        // The question list fills in after the screen starts, so the test waits until one known
        // title appears before checking all three.
        AppRunner.until(() -> AppRunner.findText(list, "充值提现多久到账？") != null, 3000);
        assertTrue(AppRunner.texts(list).containsAll(Arrays.asList("如何开通银行存管账户？", "充值提现多久到账？", "忘记登录密码怎么办？")));

        // the item's row is the text's grandparent
        AppRunner.click((View) AppRunner.findText(list, "充值提现多久到账？").getParent().getParent());
        Intent next = AppRunner.waitForNext(help, 1000);
        assertStarted(BannerWebViewActivity.class, next);
        // The tapped question passes its id "602" and its title to BannerWebViewActivity, which
        // shows the answer.
        assertEquals("602", next.getStringExtra("id"));
        assertEquals("充值提现多久到账？", next.getStringExtra("title"));
    }

    @Test
    public void aboutShowsTheVersionChecksForANewerOneAndOpensTheMarket() throws Exception {
        Activity center = AppRunner.start(new Intent(app, PersonCenterActivity.class));
        Activity about = open(center, R.id.rl_cen_update, AboutDog.class);
        // The version row shows "v3.6.0". Tapping rl_about_six asks for a newer version and here
        // reports that the app is up to date.
        assertEquals("v3.6.0", text(about, R.id.tv_about_right_six));
        AppRunner.click(about.findViewById(R.id.rl_about_six));
        AppRunner.until(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        AppRunner.click(about.findViewById(R.id.rl_about_five));
        Intent market = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.branero.puppymoney"), market.getData());
    }

    @Test
    public void bankPhoneChangeShowsTheNumberAndOpensTheCustodyPageOrTheHotlines() throws Exception {
        Activity safe = AppRunner.start(new Intent(app, AccountSafeActivity.class));
        Activity affirm = open(safe, R.id.rl_safe_approve, AffirmPhoneActivity.class);
        assertEquals("138****8000", text(affirm, R.id.tv_affirm_dl_call));
        Activity charge = open(affirm, R.id.rl_aff_jx, ChargePhoneActivity.class);
        assertEquals("138****8000", text(charge, R.id.tv_charge_call));

        Activity web = open(charge, R.id.tv_rechage_left, RuleWebviewActivity.class);
        // The custody page's path carries the bank card number "6212460000001001".
        assertTrue(web.getIntent().getStringExtra("path").contains("6212460000001001"));
        // BankJobsTest.submit fills the page form from name and value pairs and returns the
        // response. The trade password "000000" is refused, "123456" is accepted, and the return
        // URL ends with "/bank/return/UpdateCall".
        assertTrue(BankJobsTest.submit(web, "mobile", "13900000002", "password", "000000").contains("交易密码错误"));
        String back = BankJobsTest.submit(web, "mobile", "13900000002", "password", "123456");
        assertTrue(back, back.endsWith("/bank/return/UpdateCall"));
        // Loading the return URL finishes both the web page and ChargePhoneActivity, and the store
        // keeps the new number masked: "13900000002" becomes "139****0002".
        BankJobsTest.load(web, back);
        assertTrue(web.isFinishing());
        assertTrue(charge.isFinishing());
        assertEquals("139****0002", BackendServer.store().account(AppRunner.DEMO_PHONE).get("bankCardMobile").getAsString());

        // AffirmPhoneActivity is still open, so a second ChargePhoneActivity is opened from it to
        // take the hotline route instead of the custody page.
        Activity service = open(affirm, R.id.rl_aff_jx, ChargePhoneActivity.class);
        service = open(service, R.id.tv_rechage_right, CallServiceActivity.class);
        assertEquals("请通过以下方式联系客服更换", text(service, R.id.tv_service_point));
        AppRunner.run(2000);
        AppRunner.click(service.findViewById(R.id.tv_service_hot));
        AppRunner.run(200);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRunner.texts(sheet).contains("400-820-8820"));
    }

    @Test
    public void tradePasswordIsResetOnTheBankPage() throws Exception {
        Activity safe = AppRunner.start(new Intent(app, AccountSafeActivity.class));
        Activity web = open(safe, R.id.rl_safe_deal, RuleWebviewActivity.class);
        assertEquals("修改交易密码", web.getIntent().getStringExtra("title"));
        // "6543" has only 4 digits and is refused. The 6-digit "654321" is accepted and ends on
        // "/bank/return/dealPassSet".
        assertTrue(BankJobsTest.submit(web, "password", "6543", "password2", "6543").contains("请输入两次相同的6位数字密码"));
        String back = BankJobsTest.submit(web, "password", "654321", "password2", "654321");
        assertTrue(back, back.endsWith("/bank/return/dealPassSet"));
        BankJobsTest.load(web, back);
        assertTrue(web.isFinishing());
        // Loading the return URL closes the page, and the store's payPassword becomes the new 6
        // digits.
        assertEquals("654321", BackendServer.store().account(AppRunner.DEMO_PHONE).get("payPassword").getAsString());
    }

    @Test
    public void avatarOpensItsPreviewAndExitLogsOutToLogin() throws Exception {
        Activity center = AppRunner.start(new Intent(app, PersonCenterActivity.class));
        AppRunner.click(center.findViewById(R.id.iv_cen_icons));
        Intent preview = AppRunner.waitForNext(center, 1000);
        assertStarted(PriviewImageActivity.class, preview);
        // Tapping the avatar opens the preview with type 1.
        assertEquals(1, preview.getIntExtra("type", 0));

        AppRunner.tap(center.findViewById(R.id.rip_exit));
        AppRunner.run(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the "退出" choice in the confirmation dialog logs out. The result is LoginActivity
        // with reback 2, the login flag cleared and the center finishing.
        AppRunner.click(AppRunner.findText(dialog.getWindow().getDecorView(), "退出"));
        Intent next = AppRunner.waitForNext(center, 1000);
        assertStarted(LoginActivity.class, next);
        assertEquals(2, next.getIntExtra("reback", 0));
        assertFalse(AppPrefs.isLogin());
        assertTrue(center.isFinishing());
    }

    /** The older settings screen (nothing starts it) over the main screen, as am start would open it. */
    private Activity olderSettings() throws Exception {
        // MainActivity is started and given 1000 ms first, and the settings screen is then started
        // on top of it. Only the settings screen is returned.
        AppRunner.start(new Intent(app, MainActivity.class));
        AppRunner.run(1000);
        return AppRunner.start(new Intent(app, SettingActivity.class));
    }

    @Test
    public void olderSettingsAvatarUploadRefreshesTheOlderAccountSummary() throws Exception {
        Activity settings = olderSettings();
        AppRunner.click(settings.findViewById(R.id.rl_icon));
        AppRunner.run(200);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRunner.click((View) AppRunner.findText(sheet, "从手机相册选择").getParent());
        pickAndCrop(settings);

        // The summary refresh after the upload is awaited through the phone field. The phone,
        // masked name, coupon 38.0 (delta 0, so exact) and photo prefix are then read from the
        // refreshed values.
        AppRunner.until(() -> text(settings, R.id.tv_phone).equals("138****8000"), 5000);
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals("138****8000", text(settings, R.id.tv_phone));
        assertEquals("*三", text(settings, R.id.tv_name));
        assertEquals(38.0, UserInfo.getInfo().getCoupon(), 0);
        assertTrue(UserInfo.getInfo().getPhotoSrc().startsWith("/upload/photo/1001_"));
    }

    @Test
    public void olderPasswordResetSendsTheCodeAndSetsTheNewPassword() throws Exception {
        Activity settings = olderSettings();
        Activity reset = open(settings, R.id.reset_pwd, ResetPwdActivity.class);
        // The prompt names only the last four digits of the demo phone, "8000".
        assertEquals("请输入尾号为8000的手机收到的验证码", text(reset, R.id.tv_phone));
        AppRunner.type(reset, R.id.et_pass, "newpass88");
        AppRunner.type(reset, R.id.et_again_pass, "newpass88");
        // Without a code, the next button is refused at once with a toast, before anything is
        // sent.
        AppRunner.tap(reset.findViewById(R.id.btn_next));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        AppRunner.tap(reset.findViewById(R.id.send_code));
        // The code is read from the store only after the server has recorded one for the demo
        // phone.
        AppRunner.until(() -> BackendServer.store().smsCode(AppRunner.DEMO_PHONE) != null, 5000);
        AppRunner.type(reset, R.id.et_code, BackendServer.store().smsCode(AppRunner.DEMO_PHONE));
        AppRunner.tap(reset.findViewById(R.id.btn_next));

        Intent next = AppRunner.waitForNext(reset, 5000);
        assertStarted(LoginActivity.class, next);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.isLogin());
    }

    @Test
    public void olderPhoneChangeChecksTheLoginPhoneThenSetsTheNewBankPhone() throws Exception {
        // Started with states 1. The first step confirms the login phone with an SMS code, and
        // then ChangePhoneActivity starts.
        Activity sms = AppRunner.start(new Intent(app, SmsCodeActivity.class).putExtra("states", 1));
        assertEquals("138****8000", text(sms, R.id.tv_mobile));
        AppRunner.click(sms.findViewById(R.id.tv_time));
        AppRunner.until(() -> BackendServer.store().smsCode(AppRunner.DEMO_PHONE) != null, 5000);
        AppRunner.type(sms, R.id.et_code, BackendServer.store().smsCode(AppRunner.DEMO_PHONE));
        AppRunner.tap(sms.findViewById(R.id.btn_submit));
        Intent next = AppRunner.waitForNext(sms, 5000);
        assertStarted(ChangePhoneActivity.class, next);

        Activity change = AppRunner.start(next);
        // "1390000" has 7 digits, so asking for a code is refused with a toast. The 11-digit
        // "13900000001" gets a code in the store.
        AppRunner.type(change, R.id.et_mobile, "1390000");
        AppRunner.click(change.findViewById(R.id.tv_time));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        AppRunner.type(change, R.id.et_mobile, "13900000001");
        AppRunner.click(change.findViewById(R.id.tv_time));
        AppRunner.until(() -> BackendServer.store().smsCode("13900000001") != null, 5000);
        AppRunner.type(change, R.id.et_code, BackendServer.store().smsCode("13900000001"));
        AppRunner.tap(change.findViewById(R.id.btn_submit));

        // Success is awaited on the Personal bank mobile, which becomes the masked "139****0001".
        // The change screen then finishes.
        AppRunner.until(() -> "139****0001".equals(Personal.getInfo().getBankMobile()), 5000);
        assertEquals("存管手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("139****0001", Personal.getInfo().getBankMobile());
        assertTrue(change.isFinishing());
    }

    @Test
    public void olderFingerScreenShowsTheSavedAccountAndSwitchesToLogin() throws Exception {
        // Started with finger 1, the screen shows the masked saved account. tv_finger_set switches
        // to LoginActivity and clears the login flag.
        Activity finger = AppRunner.start(new Intent(app, FingerActivity.class).putExtra("finger", 1));
        assertEquals("138****8000", text(finger, R.id.tv_finger_name));
        AppRunner.click(finger.findViewById(R.id.tv_finger_set));
        Intent next = AppRunner.waitForNext(finger, 1000);
        assertStarted(LoginActivity.class, next);
        assertFalse(AppPrefs.isLogin());
    }

    @Test
    public void olderQuestionDetailsListTheAnswersOfTheirKind() throws Exception {
        // Type 1 lists its questions and answers as soon as the screen starts, with no wait
        // needed. The checked answer belongs to the question about real-name verification.
        Activity details = AppRunner.start(new Intent(app, QuestionDetailsActivity.class).putExtra("type", 1));
        View list = details.findViewById(R.id.listView);
        assertTrue(AppRunner.texts(list).contains("没有实名认证是否可以投资"));
        assertTrue(AppRunner.texts(list).contains("不可以，为了保障用户的资产安全，必须先实名认证，方可正常投资。"));
    }

    @Test
    public void olderSettingsGestureSwitchAndLogout() throws Exception {
        Activity settings = olderSettings();
        // The gesture switch on the older settings screen opens LockActivity. Logout then asks for
        // confirmation, and "退出" leads to LoginActivity with reback 2.
        open(settings, R.id.cb_switch, LockActivity.class);
        AppRunner.tap(settings.findViewById(R.id.logout));
        AppRunner.run(300);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRunner.click(AppRunner.findText(dialog, "退出"));
        Intent next = AppRunner.waitForNext(settings, 1000);
        assertStarted(LoginActivity.class, next);
        assertEquals(2, next.getIntExtra("reback", 0));
        assertFalse(AppPrefs.isLogin());
    }

    @Test
    public void bankCardAndRiskRowsOpenTheirScreens() throws Exception {
        Activity center = AppRunner.start(new Intent(app, PersonCenterActivity.class));
        // rl_cen_bank opens MyBankCardActivity. rl_cen_review opens BannerWebViewActivity titled
        // "风险评测".
        AppRunner.click(center.findViewById(R.id.rl_cen_bank));
        assertStarted(MyBankCardActivity.class, AppRunner.waitForNext(center, 1000));
        AppRunner.click(center.findViewById(R.id.rl_cen_review));
        Intent review = AppRunner.waitForNext(center, 1000);
        assertStarted(BannerWebViewActivity.class, review);
        assertEquals("风险评测", review.getStringExtra("title"));
    }
}
