package com.branero.puppymoney.view.activity;

import android.app.Application;
import android.content.Intent;

import com.branero.puppymoney.AppRunner;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.DeviceInfo;
import com.branero.puppymoney.view.activity.splash.SplashMiniActivity;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * What the start tests set up: a fresh install, or what an earlier run left, against the backend
 * stand-in (its demo user 13800138000).
 */
final class StartSupport {
    static final String PHONE = "13800138000";

    private StartSupport() {
    }

    /** A fresh install: permissions granted, no saved settings, no user, the stand-in running. */
    static Application freshInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.grantPermissions();
        AppRunner.deviceCrypto();
        AppPrefs.getInstance(app).getEditor().clear().commit();
        Personal.clearInfo(app);
        AppRunner.startBackend(app);
        return app;
    }

    /** What an earlier run left: the guide seen for this version, the phone and password the login saved. */
    static void earlierRun(Application app) {
        AppPrefs.setOneStart(false);
        AppPrefs.setVerCode(DeviceInfo.getInstance(app).getVersionCode());
        AppPrefs.setUsername(app, PHONE);
        AppPrefs.setPwd(app, "demo1234");
    }

    /** Logs the saved user in as the splash does (OPT 194, then 207). */
    static void logIn(Application app) {
        AccountHelper2.autoLoginQuiet(app);
        for (int i = 0; i < 50 && !PHONE.equals(Personal.getInfo().getMobile()); i++) {
            AppRunner.run(100);
        }
    }

    /** The launcher's intent, as the home screen sends it. */
    static Intent launcher(Application app) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashMiniActivity.class);
    }

    static void tearDown() {
        AppRunner.destroyAll();
        BackendServer.stop();
    }
}
