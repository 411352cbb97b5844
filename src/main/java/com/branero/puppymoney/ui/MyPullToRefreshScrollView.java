/*
 * Supplies the pull-to-refresh widget with a ScrollView that leaves mostly horizontal drags to its
 * children. A ViewPager inside can then swipe, while vertical drags still scroll.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 里面放着横滑的轮播（ViewPager）的下拉刷新ScrollView：里面的ScrollView只在竖向移动大于横向时
 * 才接管触摸，横滑留给轮播
 */
public class MyPullToRefreshScrollView extends PullToRefreshScrollView {

    public MyPullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public MyPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new InnerScrollView(context, attrs) {
            private float downX, downY;

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = ev.getX();
                    downY = ev.getY();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    // Returning false keeps the event with the child. For example, a move of 40px
                    // across and 10px down since the touch went down stays with the pager.
                    return false;
                }
                return super.onInterceptTouchEvent(ev);
            }
        };
        // attrs can carry the outer view's id; clearing it keeps the inner view from sharing that
        // id.
        scrollView.setId(NO_ID);
        return scrollView;
    }
}
