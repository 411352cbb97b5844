package com.branero.puppymoney;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.util.AccountHelper;
import com.branero.puppymoney.util.AccountHelper2;

import org.junit.Assert;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The host's part of running the app under Robolectric: starts the backend stand-in, points the
 * app's API-path setting at it, lets the main looper run while replies arrive, and starts each
 * screen the app asks for.
 */
public final class AppRunner {

    /** The stand-in's demo user (backend/data.json). */
    public static final String DEMO_PHONE = "13800138000";

    /** The screens started so far and not yet destroyed. */
    private static final List<ActivityController<? extends Activity>> RUNNING = new ArrayList<>();

    /**
     * Only static helpers; it is never instantiated.
     */
    private AppRunner() {
    }

    /** The run-time permissions SplashMiniActivity asks for, granted as a user would at the system prompt. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.SYSTEM_ALERT_WINDOW);
    }

    /**
     * Puts BouncyCastle, which serves PBEWITHMD5andDES on Android, ahead of the JDK's SunJCE, so
     * that CryptoUtil (AppPrefs' phone, password, user id and token) works as on a device: SunJCE
     * refuses the empty salt that AppPrefs restores before anything was saved.
     */
    public static void deviceCrypto() {
        // insertProviderAt leaves an already installed provider of the same name where it is, so
        // removing it first is what puts BouncyCastle at position 1 again in every test of the
        // same JVM.
        Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    /** Starts the backend stand-in and saves its address as the app's API path, as ApiPathDialog does. */
    public static int startBackend(Context context) throws Exception {
        // Port 0 conventionally asks for any free port; the port returned is the one the app is
        // pointed at.
        int port = BackendServer.start(0);
        // The static setters below take no Context, so the instance is created first with this
        // one.
        AppPrefs.getInstance(context);
        AppPrefs.setApiPath("http://127.0.0.1:" + port);
        AppPrefs.setApi(true);
        return port;
    }

    /** Runs the main looper (and its clock) for about the given time, so replies and timers land. */
    public static void run(long millis) {
        // The looper's clock moves 50 ms per pass while the thread sleeps only 20 ms, so looper
        // time runs ahead of wall time: run(100) makes about four or five passes, some 200 to 250
        // ms of timers. The do-while makes at least one pass even for 0.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and ends the wait at once, so the caller's loop
                // does not sleep on.
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * A fresh install: permissions granted, no saved settings, no user (neither the newer nor the
     * older login's, both kept in static state), the stand-in running.
     */
    public static Application freshInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        grantPermissions();
        // Before the first AppPrefs access, since the phone, password, user id and token go
        // through CryptoUtil.
        deviceCrypto();
        // commit, not apply, so the prefs are empty before the next lines read or write them.
        AppPrefs.getInstance(app).getEditor().clear().commit();
        Personal.clearInfo(app);
        UserInfo.clearInfo(app);
        // Last, because it writes the API path into the prefs that the clear above empties.
        startBackend(app);
        return app;
    }

    /**
     * A fresh install with the stand-in's demo user logged in, as the splash logs a saved user in
     * (AccountHelper2.autoLoginQuiet: OPT 194, then 207).
     */
    public static Application loggedIn() throws Exception {
        Application app = freshInstall();
        AppPrefs.setUsername(app, DEMO_PHONE);
        AppPrefs.setPwd(app, "demo1234");
        AccountHelper2.autoLoginQuiet(app);
        // Waits at most 5 s and does not fail by itself; the caller's assertions show a login that
        // did not come.
        until(() -> DEMO_PHONE.equals(Personal.getInfo().getMobile()), 5000);
        return app;
    }

    /**
     * The demo user logged in, then in again by the older screens' quiet login
     * (AccountHelper.autoLogin, as the older main screen does): UserInfo holds the account (OPT 199).
     */
    public static Application olderLoggedIn() throws Exception {
        Application app = loggedIn();
        AccountHelper.autoLogin(app);
        until(() -> DEMO_PHONE.equals(UserInfo.getInfo().getMobile()), 5000);
        return app;
    }

    /** A test's end: destroys the screens it started and stops the stand-in. */
    public static void tearDown() {
        // Replies still on their way land while their screens exist, not in the next test.
        run(500);
        destroyAll();
        BackendServer.stop();
    }

    /** Runs the looper until the condition holds, for at most the given time. */
    public static void until(BooleanSupplier condition, long millis) {
        // The condition is checked before each slice, so one that already holds returns without
        // running the looper. Each pass counts 100 ms, though run(100) may take longer, so the
        // total can exceed millis.
        for (long waited = 0; waited < millis && !condition.getAsBoolean(); waited += 100) {
            run(100);
        }
    }

    /** Runs the looper until the activity starts another screen, for at most the given time. */
    public static Intent waitForNext(Activity activity, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // peek leaves the queue alone; getNextStartedActivity then takes the Intent off it, so
            // the same start is not followed twice. Null when nothing is started in time.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null) {
                return shadowOf(activity).getNextStartedActivity();
            }
            run(100);
        }
        return null;
    }

    /**
     * Creates, starts and resumes the screen an Intent names, as Android would, and destroys the
     * screens that have finished meanwhile.
     */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The Intent must name its component; an implicit one throws here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        forgetEarlierTests();
        // Iterates a copy because finished controllers are removed from RUNNING in the loop.
        for (ActivityController<? extends Activity> running : new ArrayList<>(RUNNING)) {
            if (running.get().isFinishing()) {
                running.pause().stop().destroy();
                RUNNING.remove(running);
            }
        }
        // setup() runs create, start, postCreate, resume and makes the window visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        RUNNING.add(controller);
        // Lets the new screen's first requests and posted work run before the caller looks at it.
        run(200);
        return controller.get();
    }

    /**
     * Brings a screen back to the front once the screens started over it have closed, as Android
     * does: it is paused and stopped (it was covered), then restarted and resumed.
     */
    public static void backTo(Activity screen) {
        for (ActivityController<? extends Activity> running : RUNNING) {
            if (running.get() == screen) {
                // Only a screen in RUNNING is moved; for any other the looper still runs.
                running.pause().stop().restart().resume();
            }
        }
        run(200);
    }

    /**
     * Destroys every screen started so far, as at a test's end, so that their receivers and
     * listeners on the app's shared objects do not act in the next test.
     */
    public static void destroyAll() {
        forgetEarlierTests();
        // Screens of an earlier Application are dropped first, since they cannot be destroyed.
        for (ActivityController<? extends Activity> running : RUNNING) {
            running.pause().stop().destroy();
        }
        RUNNING.clear();
    }

    /**
     * Forgets the screens that tests before this one left running: they belong to an earlier
     * Application and can no longer be destroyed.
     */
    private static void forgetEarlierTests() {
        // Compared by identity: each test gets its own Application, so a screen whose Application
        // differs is from an earlier test.
        RUNNING.removeIf(running -> running.get().getApplication() != RuntimeEnvironment.getApplication());
    }

    /** Follows the screens the app starts from the given one, at most steps of them; returns the one on top. */
    public static Activity follow(Activity top, int steps, long millis) throws ClassNotFoundException {
        for (int i = 0; i < steps; i++) {
            Intent next = waitForNext(top, millis);
            if (next == null) {
                break;
            }
            top = start(next);
        }
        return top;
    }

    /** Types text into the screen's field id, as the user does. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Clicks a view as the user taps it, and returns what performClick does. Fails where the
     * user could not tap it: the view, or a parent, is not visible, or it is on no window.
     */
    public static boolean click(View view) {
        assertShown(view);
        return view.performClick();
    }

    /** The row at this position of a list as it is on the screen, the list scrolled to it as the user scrolls. */
    public static View shownRow(AbsListView list, int position) {
        list.setSelection(position);
        run(200);
        // The child index is relative to the first visible row: position 12 with row 10 on top is
        // child 2. Null where the row is still not laid out.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void assertShown(View view) {
        // isShown is false if the view or any parent is not VISIBLE, or the view is on no window.
        Assert.assertTrue("not shown, so not tappable: " + view, view.isShown());
    }

    /**
     * Taps the middle of a view as a finger would (down, then up), and lets the looper run a
     * little, e.g. for the ripple of a BlueRippleButtonLayout, which clicks when it has spread.
     * Fails where the view is not shown, as click does.
     */
    public static void tap(View view) {
        assertShown(view);
        // Both events share one down time; the up 50 ms later makes a short tap, not a long press.
        long now = SystemClock.uptimeMillis();
        // The middle in the view's own coordinates, which dispatchTouchEvent expects.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(500);
    }

    /** One touch event of a finger that went down at the given time, sent to the view now. */
    public static void touch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The last TextView under a view (children looked at from the last) that shows this text, or null. */
    public static TextView findText(View view, String text) {
        // The whole text must match, not part of it; the view itself is checked before its
        // children.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // From the last child, so a match drawn later, over another, is the one returned.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible TextViews (buttons and edit boxes included) under a view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is INVISIBLE or GONE hides its whole subtree; parents above the starting
        // view are not checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so the list holds only what the user can read.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
