/*
 * Puts a ScrollView inside PullToRefreshBase so that pulling down at the top can start a refresh,
 * and passes every scroll change on to an optional listener. The base class calls
 * isReadyForPullStart and isReadyForPullEnd to decide whether a pull may begin. The inner
 * ScrollView reads the outer listener field each time it scrolls, so the listener can be set or
 * replaced at any time.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉刷新的ScrollView；布局里写在它下面的子View放进里面的ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
    private ScrollViewListener scrollViewListener;

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        // Pull from start is the mode handed to the base class here.
        super(context, attrs, Mode.PULL_FROM_START);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new InnerScrollView(context, attrs);
        // The inner view is built with the outer view's attrs, so it would otherwise take the same
        // android:id from the layout; clearing it keeps the id on the outer view only.
        scrollView.setId(View.NO_ID);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Ready to pull down only when the content is scrolled exactly to the top.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        // Ready when scrollY reaches the content height minus the viewport height: for example,
        // with content 1500 px and viewport 600 px, it is ready from scrollY 900. With no child,
        // it is always ready.
        return child == null || scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
    }

    /** 内容滚动时回调（如首页顶栏随滚动渐变） */
    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    /** 把滚动告诉ScrollViewListener的ScrollView */
    protected class InnerScrollView extends ScrollView {

        public InnerScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onScrollChanged(int x, int y, int oldx, int oldy) {
            // The super call comes first, so the ScrollView's own scroll state is updated before
            // the listener sees the new offsets.
            super.onScrollChanged(x, y, oldx, oldy);
            if (scrollViewListener != null) {
                scrollViewListener.onScrollChanged(PullToRefreshScrollView.this, x, y, oldx, oldy);
            }
        }
    }
}
