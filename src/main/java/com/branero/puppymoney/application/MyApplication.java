/*
 * Runs app-wide setup once per process before any screen: it stores the instance for getInstance,
 * loads preferences, picks the server address, and installs the crash handler, the image loader
 * and the logger.
 */
package com.branero.puppymoney.application;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.util.CrashHandler;
import com.branero.puppymoney.util.FrescoImageHelper;

/**
 * 应用入口：在第一个页面之前完成全局初始化
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // AppPrefs的静态方法(含接口地址设置)要先初始化一次才能使用
        AppPrefs.getInstance(this);
        ApiConfig.initBaseUrl();
        CrashHandler.getInstance().init(this);
        // SimpleDraweeView要在Fresco初始化之后才能创建
        FrescoImageHelper.initFresco(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
    }
}
