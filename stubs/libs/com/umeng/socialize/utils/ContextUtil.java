// Stands in for Umeng share's ContextUtil (com.umeng.umsdk:share-core, not served): the running
// application's package name.
package com.umeng.socialize.utils;

import android.app.ActivityThread;
import android.app.Application;

public class ContextUtil {
    private ContextUtil() {
    }

    public static String getPackageName() {
        Application application = ActivityThread.currentApplication();
        return application == null ? null : application.getPackageName();
    }
}
