// Stands in for SwipeBackHelper (com.jude:swipebackhelper, not served). The stand-in adds no
// swipe-back gesture, so every page is already one that cannot be swiped back.
package com.jude.swipbackhelper;

import android.app.Activity;

public class SwipeBackHelper {
    private SwipeBackHelper() {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onPostCreate(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        return new SwipeBackPage();
    }
}
