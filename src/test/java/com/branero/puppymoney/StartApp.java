package com.branero.puppymoney;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.branero.puppymoney.view.activity.splash.GuideActivity;
import com.branero.puppymoney.view.activity.splash.LeadPageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The start command (see README): starts the backend stand-in, points the app at it, launches the
 * launcher as Android would (the manifest's Application first), starts each screen the app asks
 * for in turn, then prints the screen on top and saves a PNG of it to target/start/.
 * Where a first-run screen waits for the user, it does what the user does: pages to the last
 * guide picture and taps it, and skips the lead page ({@code -Duser=false} leaves them waiting).
 * {@code -Dscreen=<Activity class>} starts that screen instead, as {@code am start} would.
 * TabHost runs its own code, as on a device (the older activity/MainActivity's tabs need it).
 * Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ScreensStartTest.RealTabHost.class, ScreensStartTest.RealTabSpec.class})
public class StartApp {

    // Started where no -Dscreen is given.
    private static final String LAUNCHER = "com.branero.puppymoney.view.activity.splash.SplashMiniActivity";

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppRunner.grantPermissions();
        int port = AppRunner.startBackend(context);
        System.out.println("[start] backend stand-in on http://127.0.0.1:" + port);
        Activity top = AppRunner.start(new Intent().setClassName(context, System.getProperty("screen", LAUNCHER)));
        System.out.println("[start] " + top.getClass().getName());
        // At most 8 rounds, so screens that keep starting one another end the run.
        for (int i = 0; i < 8; i++) {
            // One screen per round, with up to 12 s for it, since the splash and guide screens
            // move on by timers and replies.
            Activity next = AppRunner.follow(top, 1, 12000);
            // Ends when no new screen came and either the user's part is off or there is nothing
            // to do; where actAsUser acted, the next round follows the screen it leads to.
            if (next == top && (!Boolean.parseBoolean(System.getProperty("user", "true")) || !actAsUser(top))) {
                break;
            }
            if (next != top) {
                System.out.println("[start] -> " + next.getClass().getName());
            }
            top = next;
        }
        // Time for images and replies to land before the texts and picture are taken.
        AppRunner.run(3000);
        View root = top.getWindow().getDecorView();
        System.out.println("[start] on top: " + top.getClass().getName());
        System.out.println("[start] texts: " + AppRunner.texts(root));
        File out = new File("target/start/" + top.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        // createBitmap refuses a width or height of 0, which a window not laid out has, hence at
        // least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[start] picture: " + out.getAbsolutePath());
    }

    /** The first-run user's step on a screen that waits; false where there is none. */
    private static boolean actAsUser(Activity top) {
        if (top instanceof GuideActivity) {
            ViewPager pager = top.findViewById(R.id.viewpager);
            // Jumps straight to the last page (count - 1) without the scroll, so it is current at
            // once.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            AppRunner.run(200);
            // The pager's children are not in page order, so the picture with a click listener is
            // looked for rather than taken by index.
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).hasOnClickListeners()) {
                    System.out.println("[start] taps the last guide picture");
                    return AppRunner.click(pager.getChildAt(i));
                }
            }
        } else if (top instanceof LeadPageActivity) {
            System.out.println("[start] skips the lead page");
            return AppRunner.click(top.findViewById(R.id.right_tv));
        }
        return false;
    }
}
