/*
 * Starts the older start services and LaunchActivity through the same calls the app uses, then
 * checks each one's effect on a fresh install. Each service intent is read from the shadow
 * application, and the service is built with Robolectric.buildService and run through create and
 * startCommand. The test itself controls each service's life and destroys it at the end.
 */
package com.branero.puppymoney.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.R;
import com.branero.puppymoney.ScreensStartTest;
import com.branero.puppymoney.activity.LaunchActivity;
import com.branero.puppymoney.service.CheckLoginService;
import com.branero.puppymoney.service.PushStatistcsService;
import com.branero.puppymoney.service.SplashService;
import com.branero.puppymoney.view.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The older start parts, started as their code starts them: SplashService (OPT 229) with
 * LaunchActivity, CheckLoginService, PushStatistcsService.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderStartPartsTest {

    /**
     * Set again before every test as a fresh install, with the earlier run already recorded.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppRunner.freshInstall();
        StartSupport.earlierRun(app);
    }

    @After
    public void tearDown() {
        AppRunner.tearDown();
    }

    @Test
    public void splashServiceLoadsTheAdIntoLaunchActivityWhichLeadsOn() throws Exception {
        // A bare activity acts as the host. SplashService.start only queues the service intent, so
        // the test builds the service by hand.
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        SplashService.start(splash, false, false);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SplashService.class.getName(), started.getComponent().getClassName());
        ServiceController<SplashService> service = Robolectric.buildService(SplashService.class, started).create().startCommand(0, 1);

        // Allows up to 8000 ms for the service to start LaunchActivity with the image path and to
        // finish the host.
        Intent next = AppRunner.waitForNext(splash, 8000);
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/upload/splash/1.png", next.getStringExtra("picPath"));
        assertTrue(splash.isFinishing());
        service.destroy();

        Activity launch = AppRunner.start(next);
        TextView times = launch.findViewById(R.id.tv_times);
        assertEquals(View.VISIBLE, times.getVisibility());
        // The countdown shows a digit from 1 to 5 followed by the skip text. Clicking it goes
        // straight to the main screen and finishes the launch screen.
        AppRunner.until(() -> times.getText().toString().endsWith("s 跳过"), 3000);
        assertTrue(times.getText().toString(), times.getText().toString().matches("[1-5]s 跳过"));
        AppRunner.click(times);
        Intent main = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    @Config(shadows = {ScreensStartTest.RealTabHost.class, ScreensStartTest.RealTabSpec.class})
    public void checkLoginServiceIsStartedByTheOldMainScreenAndHandlesItsAction() throws Exception {
        // Starting the older main screen by itself must queue this service with the checkLogin
        // action.
        AppRunner.start(new Intent(app, com.branero.puppymoney.activity.MainActivity.class));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CheckLoginService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.branero.puppymoney.service.action.checkLogin", started.getAction());
        ServiceController<CheckLoginService> service = Robolectric.buildService(CheckLoginService.class, started).create().startCommand(0, 1);
        // 300 ms lets the action's work run before the service is destroyed.
        AppRunner.run(300);
        service.destroy();
    }

    /** Reports every five minutes while it runs, and stops when the service is destroyed. */
    @Test
    public void pushStatisticsServiceReportsUntilDestroyed() throws Exception {
        PushStatistcsService.start(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushStatistcsService.class.getName(), started.getComponent().getClassName());
        // Under Robolectric, uptimeMillis moves only as the scheduler's clock is advanced, so this
        // difference is the time the service's waits pushed it forward.
        long before = SystemClock.uptimeMillis();
        ServiceController<PushStatistcsService> service = Robolectric.buildService(PushStatistcsService.class, started).create().startCommand(0, 1);
        // The real sleeps give the service's own thread time to report, and then time to notice
        // the destroy.
        Thread.sleep(50);
        service.destroy();
        Thread.sleep(200);
        long slept = SystemClock.uptimeMillis() - before;
        // 5 * 60 * 1000 is 300000 ms, so one report gives 300000 and two give 600000. Any amount
        // that is not a positive multiple of that fails.
        assertTrue(String.valueOf(slept), slept > 0 && slept % (5 * 60 * 1000) == 0);
        // After destroy, no live thread may have the service's name in its own name.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            assertFalse(thread.getName(), thread.getName().contains("PushStatistcsService"));
        }
    }
}
