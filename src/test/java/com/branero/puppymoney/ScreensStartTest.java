package com.branero.puppymoney;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TabHost;

import com.branero.puppymoney.activity.AlterBankActivity;
import com.branero.puppymoney.activity.BidBuyActivity;
import com.branero.puppymoney.activity.BigPicActivity;
import com.branero.puppymoney.activity.IntegralActivity;
import com.branero.puppymoney.activity.QueryCardActivity;
import com.branero.puppymoney.activity.WithdrawAffirmActivity;
import com.branero.puppymoney.activity.WithdrawCourseActivity;
import com.branero.puppymoney.entity.BankCardInfo;
import com.branero.puppymoney.entity.BidDetailsInfo;
import com.branero.puppymoney.entity.RechargeInfo;
import com.branero.puppymoney.entity.TimeInfo;
import com.branero.puppymoney.view.activity.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * Every layout of the app inflates, and every Activity and Service in the manifest starts on the
 * host against the backend stand-in, as Android would start it (no extras unless every caller
 * passes some), each above the main screen as in the running app. Each test lists all that fail
 * in one message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ScreensStartTest.RealTabHost.class, ScreensStartTest.RealTabSpec.class})
public class ScreensStartTest {

    /**
     * Lets TabHost run its own code, as on a device: Robolectric's shadow puts the tab views into
     * the host rather than its TabWidget (old activity/MainActivity colours each tab's view).
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /** The TabSpec that goes with RealTabHost: it keeps its indicator and content itself. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Registered screens that cannot start, and why (see README); each must still fail so. */
    private static final Map<String, String> CANNOT_START = Collections.singletonMap(
            "com.branero.puppymoney.activity.SumMoneyActivity",
            "its chart colours are blank strings in the source: ColorTemplate.rgb(\"\")");

    /** The extras that every caller of a screen passes and without which it cannot start. */
    private static Map<String, Intent> extras() {
        // Keys are class names as the manifest gives them (activity.name); extras() is built anew
        // per run, since the loop below sets each Intent's class.
        Map<String, Intent> extras = new HashMap<>();
        BankCardInfo card = new BankCardInfo();
        card.setBankId("ICBC");
        card.setBank_name("工商银行");
        card.setAccount("6222020000001234");
        extras.put(AlterBankActivity.class.getName(), new Intent().putExtra("info", card));
        BidDetailsInfo bid = new BidDetailsInfo();
        bid.setTitle("新手标");
        bid.setRepaymentTime(new TimeInfo());
        extras.put(BidBuyActivity.class.getName(), new Intent().putExtra("amount", 1000).putExtra("bidInfo", bid));
        extras.put(BigPicActivity.class.getName(), new Intent().putExtra("page", 0)
                .putExtra("path", new String[]{"/upload/a.png"}));
        extras.put(IntegralActivity.class.getName(), new Intent().putExtra("specifications", "<p>积分规则</p>"));
        RechargeInfo recharge = new RechargeInfo();
        recharge.setBank_name("工商银行");
        extras.put(QueryCardActivity.class.getName(), new Intent().putExtra("card", recharge));
        extras.put(WithdrawCourseActivity.class.getName(), new Intent().putExtra("amount", "100").putExtra("shouxu", 2.0));
        extras.put(WithdrawAffirmActivity.class.getName(), new Intent().putExtra("amount", "100")
                .putExtra("accountId", 1L).putExtra("bank", "工商银行(尾号1234)"));
        return extras;
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(host);
        List<String> failed = new ArrayList<>();
        int count = 0;
        // R.layout also holds the libraries' layouts; only those with a file under
        // src/main/res/layout count. The path is relative, so the test must run from the module's
        // directory.
        for (Field field : R.layout.class.getFields()) {
            if (!new File("src/main/res/layout/" + field.getName() + ".xml").exists()) {
                continue; // the libraries' own layouts
            }
            count++;
            FrameLayout parent = new FrameLayout(host);
            try {
                // Attached only for <merge>, which cannot inflate without a parent; others inflate
                // detached, taking layout params from the FrameLayout.
                inflater.inflate(field.getInt(null), parent, isMerge(host, field.getInt(null)));
            } catch (Throwable e) {
                failed.add(field.getName() + ": " + rootCause(e));
            }
        }
        // Keeps the test from passing with nothing checked, as where the working directory is
        // wrong and no file is found.
        assertTrue("layouts found: " + count, count > 0);
        assertTrue(failed.size() + " of " + count + " layouts fail:\n" + String.join("\n", failed), failed.isEmpty());
    }

    @Test
    public void everyRegisteredScreenStarts() throws Exception {
        // no user, whatever the tests before this one left in the app's static state
        Context context = AppRunner.freshInstall();
        Map<String, Intent> extras = extras();
        List<String> failed = Collections.synchronizedList(new ArrayList<>());
        // CrashHandler would end the JVM on a crash in another thread: note it instead
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The list is synchronized because this handler runs on whatever thread crashed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failed.add("thread " + thread.getName() + ": " + rootCause(e)));
        try {
            // the main screen, where the launcher leaves the user, stays below (UserInfo looks it up)
            Robolectric.buildActivity(MainActivity.class).setup();
            // Lets the main screen's startup requests come back before the other screens start
            // over it.
            AppRunner.run(1000);
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            for (ActivityInfo activity : info.activities) {
                Intent intent = extras.containsKey(activity.name) ? extras.get(activity.name) : new Intent();
                intent.setClassName(context, activity.name);
                ActivityController<? extends Activity> controller = null;
                try {
                    // asSubclass throws for a registered class that is no Activity; that is noted
                    // like any other failure.
                    controller = Robolectric.buildActivity(Class.forName(activity.name).asSubclass(Activity.class), intent).setup();
                    AppRunner.run(300);
                    // A listed screen that now starts is itself a failure, so CANNOT_START never
                    // keeps a stale entry.
                    if (CANNOT_START.containsKey(activity.name)) {
                        failed.add(activity.name + " starts now: take it out of CANNOT_START");
                    }
                } catch (Throwable e) {
                    if (!CANNOT_START.containsKey(activity.name)) {
                        failed.add(activity.name + ": " + rootCause(e));
                    }
                }
                // A separate try, so a screen that starts but fails on destroy is reported as
                // such; controller stays null where setup threw.
                try {
                    if (controller != null) {
                        controller.pause().stop().destroy();
                    }
                } catch (Throwable e) {
                    failed.add(activity.name + " (destroy): " + rootCause(e));
                }
            }
            for (ServiceInfo service : info.services) {
                try {
                    // startCommand with flags 0 and start id 1, as for a first start.
                    Robolectric.buildService(Class.forName(service.name).asSubclass(Service.class)).create().startCommand(0, 1);
                    AppRunner.run(300);
                } catch (Throwable e) {
                    failed.add(service.name + ": " + rootCause(e));
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
        assertTrue(failed.size() + " fail:\n" + String.join("\n", failed), failed.isEmpty());
    }

    /** Whether the layout's root tag is {@code <merge>}, which needs its parent at once. */
    private static boolean isMerge(Context context, int layout) throws Exception {
        XmlResourceParser parser = context.getResources().getLayout(layout);
        int type;
        // Skips the start of the document and anything before the root tag; with no tag, getName
        // is null and the layout counts as no merge.
        while ((type = parser.next()) != XmlResourceParser.START_TAG && type != XmlResourceParser.END_DOCUMENT) {
            // up to the root tag
        }
        return "merge".equals(parser.getName());
    }

    private static String rootCause(Throwable e) {
        StringBuilder out = new StringBuilder(e.toString());
        Throwable cause = e;
        // Stops on a cause that points at itself, which would loop for ever.
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        if (cause != e) {
            out.append(" <- ").append(cause);
        }
        StackTraceElement[] trace = cause.getStackTrace();
        for (StackTraceElement line : trace) {
            // The first frame in the app's own package, so the message names app code rather than
            // a framework line.
            if (line.getClassName().startsWith("com.branero.puppymoney")) {
                out.append(" at ").append(line);
                break;
            }
        }
        return out.toString();
    }
}
