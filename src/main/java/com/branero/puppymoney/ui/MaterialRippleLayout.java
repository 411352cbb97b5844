/*
 * Wraps one view in a FrameLayout that takes over all its touches. When a tap is released inside,
 * it grows a translucent circle from the touch point and fires its own performClick, either right
 * away or when the circle finishes. RippleBuilder creates the layout and writes its settings
 * straight into the fields, and create() swaps the layout into the wrapped view's place.
 * startRipple drives radius through a ValueAnimator, and draw paints the circle beneath or above
 * the children depending on rippleOverlay.
 */
package com.branero.puppymoney.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 点击水波纹：包住一个View，按下处起一圈向外扩散的半透明圆，扩散完（rippleDelayClick时）
 * 再触发点击。用法：MaterialRippleLayout.on(view).rippleColor(..)....create()。
 */
public class MaterialRippleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int rippleColor = Color.BLACK;
    private float rippleAlpha = 0.2f;
    private int rippleDuration = 350;
    private int rippleRoundedCorners;
    private boolean rippleDelayClick = true;
    private boolean rippleOverlay;
    private float touchX, touchY;
    private float radius;
    /**
     * Only one ripple runs at a time; starting a new one cancels this one.
     */
    private ValueAnimator rippleAnimator;

    public MaterialRippleLayout(Context context) {
        super(context);
        // Without this a ViewGroup may skip draw(), and the override that paints the ripple would
        // never run.
        setWillNotDraw(false);
    }

    public static RippleBuilder on(View view) {
        return new RippleBuilder(view);
    }

    /** 触摸都由本层处理（被包的View只负责显示） */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because every event is intercepted, the wrapped child never sees touches, and its own
        // click listener is not reached through them.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                setPressed(true);
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // A release outside the bounds, like a cancel, only clears the pressed state, with
                // no ripple and no click.
                if (event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()) {
                    startRipple();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
        }
        return true;
    }

    private void startRipple() {
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
        }
        // 扩散到离按下处最远的角
        float maxX = Math.max(touchX, getWidth() - touchX);
        float maxY = Math.max(touchY, getHeight() - touchY);
        rippleAnimator = ValueAnimator.ofFloat(0, (float) Math.hypot(maxX, maxY));
        rippleAnimator.setDuration(rippleDuration);
        rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rippleAnimator.addListener(new AnimatorListenerAdapter() {
            // Each ripple has its own listener. cancel() still calls onAnimationEnd, so this flag
            // keeps a superseded ripple from clicking; with delayed clicks, rapid taps drop the
            // earlier click.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting to 0 makes drawRipple skip painting until the next ripple.
                radius = 0;
                invalidate();
                if (rippleDelayClick && !canceled) {
                    performClick();
                }
            }
        });
        rippleAnimator.start();
        if (!rippleDelayClick) {
            performClick();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Overlay paints the circle after super.draw, so it covers the children; otherwise it is
        // painted first and the children draw over it.
        if (rippleOverlay) {
            super.draw(canvas);
            drawRipple(canvas);
        } else {
            drawRipple(canvas);
            super.draw(canvas);
        }
    }

    private void drawRipple(Canvas canvas) {
        if (radius <= 0) {
            return;
        }
        canvas.save();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        // The clip keeps the circle inside the view, trimmed to the rounded corners.
        clipPath.addRoundRect(bounds, rippleRoundedCorners, rippleRoundedCorners, Path.Direction.CW);
        canvas.clipPath(clipPath);
        paint.setColor(rippleColor);
        // This alpha replaces whatever alpha rippleColor had; the default 0.2 gives 51.
        paint.setAlpha((int) (255 * rippleAlpha));
        canvas.drawCircle(touchX, touchY, radius, paint);
        canvas.restore();
    }

    /** 设置水波纹并生成包住View的MaterialRippleLayout */
    public static class RippleBuilder {
        private final View child;
        private final MaterialRippleLayout layout;

        RippleBuilder(View child) {
            this.child = child;
            layout = new MaterialRippleLayout(child.getContext());
        }

        public RippleBuilder rippleColor(int color) {
            layout.rippleColor = color;
            return this;
        }

        /** 水波纹不透明度，0~1 */
        public RippleBuilder rippleAlpha(float alpha) {
            layout.rippleAlpha = alpha;
            return this;
        }

        /** 扩散时长（毫秒） */
        public RippleBuilder rippleDuration(int duration) {
            layout.rippleDuration = duration;
            return this;
        }

        /** 水波纹裁成的圆角半径（像素） */
        public RippleBuilder rippleRoundedCorners(int radius) {
            layout.rippleRoundedCorners = radius;
            return this;
        }

        /** 扩散完再触发点击 */
        public RippleBuilder rippleDelayClick(boolean delayClick) {
            layout.rippleDelayClick = delayClick;
            return this;
        }

        /** 水波纹画在被包的View上面 */
        public RippleBuilder rippleOverlay(boolean overlay) {
            layout.rippleOverlay = overlay;
            return this;
        }

        /** 被包的View已有父布局时，由MaterialRippleLayout占它原来的位置 */
        public MaterialRippleLayout create() {
            // Reads the parent before removing the child, as getParent returns null once the child
            // is removed.
            ViewGroup parent = (ViewGroup) child.getParent();
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int index = 0;
            if (parent != null) {
                index = parent.indexOfChild(child);
                parent.removeView(child);
            }
            // Inside the layout the child fills it, and the layout then takes the child's old
            // index and layout params in the parent. With no parent, the caller must add the
            // returned layout itself.
            layout.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (parent != null) {
                parent.addView(layout, index, params);
            }
            return layout;
        }
    }
}
