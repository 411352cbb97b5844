package com.branero.puppymoney;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The start command (see README): starts the backend stand-in, points the app at it, launches the
 * launcher as Android would (the manifest's Application first), starts each screen the app asks
 * for in turn, then prints the screen on top and saves a PNG of it to target/start/.
 * {@code -Dscreen=<Activity class>} starts that screen instead, as {@code am start} would;
 * {@code -Dsteps=N} bounds how many screens are followed (default 6).
 * Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final String LAUNCHER = "com.branero.puppymoney.view.activity.splash.SplashMiniActivity";

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        int port = AppRunner.startBackend(context);
        System.out.println("[start] backend stand-in on http://127.0.0.1:" + port);
        Intent intent = new Intent().setClassName(context, System.getProperty("screen", LAUNCHER));
        int steps = Integer.parseInt(System.getProperty("steps", "6"));
        Activity top = AppRunner.start(context, intent);
        System.out.println("[start] " + top.getClass().getName());
        for (int i = 0; i < steps; i++) {
            Intent next = AppRunner.waitForNext(top, 12000);
            if (next == null) {
                break;
            }
            top = AppRunner.start(context, next);
            System.out.println("[start] -> " + top.getClass().getName());
        }
        AppRunner.run(3000);
        View root = top.getWindow().getDecorView();
        System.out.println("[start] on top: " + top.getClass().getName());
        System.out.println("[start] texts: " + AppRunner.texts(root));
        File out = new File("target/start/" + top.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[start] picture: " + out.getAbsolutePath());
    }
}
