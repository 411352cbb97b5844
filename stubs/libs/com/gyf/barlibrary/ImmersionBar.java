// Stands in for ImmersionBar (com.gyf.barlibrary, not served). The stand-in leaves the status
// bar as the theme draws it, so title bars need no offset; hiding the status bar makes the
// window full screen.
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private BarHide barHide;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar titleBar(View view) {
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide;
        return this;
    }

    public void init() {
        if (barHide == BarHide.FLAG_HIDE_STATUS_BAR) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void destroy() {
    }

    public static void setTitleBar(Activity activity, View view) {
    }

    public static void setStatusBarView(Activity activity, View view) {
    }
}
