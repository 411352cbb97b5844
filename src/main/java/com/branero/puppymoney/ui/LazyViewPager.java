/*
 * Catches IllegalArgumentException from the pager's touch handling and reports the event as not
 * handled, so the gesture is dropped instead of crashing.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放可缩放大图的ViewPager：图片里双指缩放时ViewPager会因手指序号越界抛IllegalArgumentException，
 * 这里把这种触摸当作不处理
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // false means the pager neither intercepts nor consumes this event; later events are
            // passed on as usual.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
