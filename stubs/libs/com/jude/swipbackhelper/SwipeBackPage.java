// Stands in for SwipeBackHelper's SwipeBackPage (com.jude:swipebackhelper, not served).
package com.jude.swipbackhelper;

public class SwipeBackPage {
    SwipeBackPage() {
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        return this;
    }
}
