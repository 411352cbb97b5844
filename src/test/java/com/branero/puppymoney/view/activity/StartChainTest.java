/*
 * Walks the app's launch sequence under Robolectric by starting each screen from the intent the
 * previous one fired, then checking which screen comes next. Each test begins from a fresh install
 * made in setUp and cleared in tearDown, so saved prefs and login state do not carry between
 * tests. Tests that model a returning user call StartSupport.earlierRun before launching the
 * splash. AppRunner's wait helpers advance time so the splash's timers and backend replies can
 * run, and assertScreen compares the class of each captured intent.
 */
package com.branero.puppymoney.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.activity.LockActivity;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.Lock9View;
import com.branero.puppymoney.ui.Lock9ViewTest;
import com.branero.puppymoney.view.activity.login.LoginActivity;
import com.branero.puppymoney.view.activity.login.RegistActivity;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.branero.puppymoney.view.activity.splash.GuideActivity;
import com.branero.puppymoney.view.activity.splash.LeadPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The start chain from the launcher: splash (auto-login, splash ad, countdown, skip), then the
 * guide and lead page on a first run, the gesture lock when one is set, and the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /**
     * The application from the fresh install; launcher intents and the permission shadow are built
     * against it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts with no saved login, guide version or gesture
        // lock.
        app = AppRunner.freshInstall();
    }

    @After
    public void tearDown() {
        // Clears AppRunner's shared state so the next test's fresh install starts clean.
        AppRunner.tearDown();
    }

    private static void assertScreen(Class<?> expected, Intent intent) {
        // Comparing class names lets a missing intent fail with an expected-versus-null message
        // instead of a NullPointerException. For example, assertScreen(GuideActivity.class, null)
        // reports the guide's class name against null.
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    @Test
    public void firstRunGoesThroughGuideAndLeadPageToMain() throws Exception {
        Activity splash = AppRunner.start(StartSupport.launcher(app));
        // Waits up to 12000 ms for the splash to start its next screen. On a first run that screen
        // is the guide, and the splash must finish itself once it hands over.
        Intent next = AppRunner.waitForNext(splash, 12000);
        assertScreen(GuideActivity.class, next);
        assertTrue(splash.isFinishing());

        Activity guide = AppRunner.start(next);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // Jumps to the last of the five pages without animation, and the 200 ms run lets the pager
        // settle its children.
        pager.setCurrentItem(4, false);
        AppRunner.run(200);
        View last = null;
        // The pager also keeps neighbouring pages as children, so the loop keeps the last child
        // that carries a click listener as the final page's button.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                last = pager.getChildAt(i);
            }
        }
        AppRunner.click(last);
        // The guide's click stores the version code in AppPrefs before starting the lead page.
        assertEquals(71, AppPrefs.getVerCode());
        next = shadowOf(guide).getNextStartedActivity();
        assertScreen(LeadPageActivity.class, next);

        Activity lead = AppRunner.start(next);
        AppRunner.click(lead.findViewById(R.id.tv_lead_login));
        next = shadowOf(lead).getNextStartedActivity();
        assertScreen(LoginActivity.class, next);
        // Reading with a default of 0 means a missing lead extra fails the check; the register
        // button below must carry the same extra.
        assertEquals(1, next.getIntExtra("lead", 0));
        AppRunner.click(lead.findViewById(R.id.tv_lead_rigist));
        next = shadowOf(lead).getNextStartedActivity();
        assertScreen(RegistActivity.class, next);
        assertEquals(1, next.getIntExtra("lead", 0));
        TextView skip = lead.findViewById(R.id.right_tv);
        assertEquals("跳过", skip.getText().toString());
        AppRunner.click(skip);
        assertScreen(MainActivity.class, shadowOf(lead).getNextStartedActivity());
        assertTrue(lead.isFinishing());
    }

    /** As on a device: the system asks; refused, the app explains and opens its settings; granted there, it goes on. */
    @Test
    public void firstRunAsksForThePermissionsAndGoesOnOnceGranted() throws Exception {
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.SYSTEM_ALERT_WINDOW};
        // All four permissions start denied, so the splash has to ask for them.
        shadowOf(app).denyPermissions(asked);

        Activity splash = AppRunner.start(StartSupport.launcher(app));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Arrays.asList(asked), Arrays.asList(request.requestedPermissions));
        // Refusing just the first permission is enough for the splash to show its explanation
        // dialog.
        splash.onRequestPermissionsResult(request.requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Dialog explain = ShadowDialog.getLatestDialog();
        assertEquals("当前应用缺少必要权限；\n请点击\"设置\"打开所需权限。", ((TextView) explain.findViewById(R.id.txt_msg)).getText().toString());
        AppRunner.click(explain.findViewById(R.id.btn_pos));
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // A second intent, started before the settings one, is still queued behind it.
        assertNotNull(shadowOf(splash).getNextStartedActivity()); // the system's prompt, started before
        // While the permission is still refused, nothing else starts within 3000 ms.
        assertNull(AppRunner.waitForNext(splash, 3000));

        AppRunner.grantPermissions();
        // The splash checks again when settings returns, whatever the result code; now that
        // everything is granted it goes on to the guide, because no earlier run is recorded.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertScreen(GuideActivity.class, AppRunner.waitForNext(splash, 12000));
    }

    @Test
    public void laterRunLogsInShowsTheAdAndSkipsToMain() throws Exception {
        // The saved credentials and the guide marked as seen send the splash into login and its ad
        // instead of the guide.
        StartSupport.earlierRun(app);

        Activity splash = AppRunner.start(StartSupport.launcher(app));
        TextView times = splash.findViewById(R.id.tv_times);
        // the countdown follows the ad's reply; the login (OPT 194, then 207) runs beside it
        AppRunner.until(() -> times.getText().toString().endsWith("s 跳过")
                && StartSupport.PHONE.equals(Personal.getInfo().getMobile()), 6000);
        assertEquals(View.VISIBLE, times.getVisibility());
        // The pattern accepts 1 to 5 seconds, since part of the countdown may pass during the
        // wait.
        assertTrue(times.getText().toString(), times.getText().toString().matches("[1-5]s 跳过"));
        assertTrue(times.isEnabled());
        assertFalse(splash.isFinishing());
        assertEquals(StartSupport.PHONE, Personal.getInfo().getMobile());
        // The user id comes from the login reply, not from earlierRun.
        assertEquals("1001", AppPrefs.getUserId(app));

        AppRunner.click(times);
        assertScreen(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingTheSplashAdOpensItsPageThenGoesOnToMain() throws Exception {
        StartSupport.earlierRun(app);

        Activity splash = AppRunner.start(StartSupport.launcher(app));
        TextView times = splash.findViewById(R.id.tv_times);
        AppRunner.until(() -> times.getText().toString().endsWith("s 跳过"), 6000);
        AppRunner.click(splash.findViewById(R.id.pic));
        Intent ad = shadowOf(splash).getNextStartedActivity();
        assertScreen(BannerWebViewActivity.class, ad);
        assertEquals("https://m.app.example/#activity/newUser", ad.getStringExtra("path"));
        // Seven seconds pass with nothing started, which shows the countdown is paused while the
        // ad page is open.
        assertNull("the countdown stops while the ad is open", AppRunner.waitForNext(splash, 7000));

        shadowOf(splash).receiveResult(ad, Activity.RESULT_CANCELED, null);
        // Returning from the ad hides the countdown, and the splash then moves on to main within
        // 3000 ms.
        assertEquals(View.GONE, times.getVisibility());
        assertScreen(MainActivity.class, AppRunner.waitForNext(splash, 3000));
    }

    @Test
    public void gestureLockComesFirstWhenSetAndUnlocksToMain() throws Exception {
        StartSupport.earlierRun(app);
        // A saved pattern with checking switched on makes the splash open the lock screen with
        // pass=1 instead of main.
        AppPrefs.setPass(app, "1236");
        AppPrefs.setPassCheck(true);

        Activity splash = AppRunner.start(StartSupport.launcher(app));
        // The longer wait covers the login, the ad and its countdown before the lock screen
        // starts.
        Intent next = AppRunner.waitForNext(splash, 15000);
        assertScreen(LockActivity.class, next);
        assertEquals(1, next.getIntExtra("pass", 0));

        Activity lock = AppRunner.start(next);
        assertEquals("请绘制手势密码", ((TextView) lock.findViewById(R.id.tv_point)).getText().toString());
        // The name shows PHONE masked, keeping its first three and last four digits.
        assertEquals("138****8000", ((TextView) lock.findViewById(R.id.tv_name)).getText().toString());
        Lock9View pattern = lock.findViewById(R.id.lock_9_view);
        // A pattern that differs from the saved 1-2-3-6 only changes the hint, and the lock screen
        // stays open.
        Lock9ViewTest.draw(pattern, 1, 2, 5);
        assertNotEquals("请绘制手势密码", ((TextView) lock.findViewById(R.id.tv_point)).getText().toString());
        assertFalse(lock.isFinishing());
        Lock9ViewTest.draw(pattern, 1, 2, 3, 6);
        assertScreen(MainActivity.class, shadowOf(lock).getNextStartedActivity());
        assertTrue(lock.isFinishing());
        // A successful unlock sets the screen state flag in AppPrefs as well as opening main.
        assertTrue(AppPrefs.isScreenState());
    }
}
