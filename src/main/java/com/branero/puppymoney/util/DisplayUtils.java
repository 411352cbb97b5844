/*
 * Converts between dp, sp and pixels using a context's display metrics, and reads the screen size
 * from the system resources.
 */
package com.branero.puppymoney.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayUtils {

    /**
     * dp转px（四舍五入）
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 5dp at density 2.75 gives 13.75 + 0.5 = 14.25, which becomes 14.
        return (int) (dp * density + 0.5f);
    }

    /**
     * px转sp
     */
    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth() {
        // Resources.getSystem needs no Context, so this works before any screen exists.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
