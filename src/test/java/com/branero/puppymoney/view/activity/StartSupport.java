package com.branero.puppymoney.view.activity;

import android.app.Application;
import android.content.Intent;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.DeviceInfo;
import com.branero.puppymoney.view.activity.splash.SplashMiniActivity;

/**
 * What the start tests set up on a fresh install (AppRunner.freshInstall): what an earlier run
 * left, against the backend stand-in (its demo user 13800138000).
 */
final class StartSupport {
    /**
     * The demo user's phone. A successful login puts it into Personal as the mobile.
     */
    static final String PHONE = "13800138000";

    private StartSupport() {
    }

    /** What an earlier run left: the guide seen for this version, the phone and password the login saved. */
    static void earlierRun(Application app) {
        // A false first-start flag and the current version code keep the splash off the guide and
        // lead page.
        AppPrefs.setOneStart(false);
        AppPrefs.setVerCode(DeviceInfo.getInstance(app).getVersionCode());
        // These are the credentials the splash's auto-login sends.
        AppPrefs.setUsername(app, PHONE);
        AppPrefs.setPwd(app, "demo1234");
    }

    /** Logs the saved user in as the splash does (OPT 194, then 207). */
    static void logIn(Application app) {
        AccountHelper2.autoLoginQuiet(app);
        // Waits up to 5 s for the login's reply to fill in the phone.
        AppRunner.until(() -> PHONE.equals(Personal.getInfo().getMobile()), 5000);
    }

    /** The launcher's intent, as the home screen sends it. */
    static Intent launcher(Application app) {
        // The explicit class starts the splash without resolving the launcher filter.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashMiniActivity.class);
    }
}
