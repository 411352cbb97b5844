/*
 * A one-column picker that draws strings around a scroll offset, turns drags into that offset, and
 * after release lets an OverScroller fling and then snap so a whole item sits in the middle band.
 * scrollPos is the single position: onDraw reads it, scrollTo clamps it and updates selected, and
 * computeScroll moves it from the scroller through the IDLE, FLING and SETTLE states. selecting
 * fires whenever the nearest item changes during a drag or an animation. endSelect fires once the
 * snap finishes. setData and setDefault stop any animation and jump straight to the position,
 * without calling the listener.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * 滚轮选择器：竖向滚动的一列文字，停在中间的一项为选中项。滚动中选中项变化时回调
 * OnSelectListener.selecting，停稳后回调endSelect。
 */
public class WheelView extends View {
    /** 显示的行数（奇数，中间一行为选中行） */
    private static final int SHOW_COUNT = 5;

    /**
     * setData stores the caller's list itself, so later changes to that list appear on the next
     * draw.
     */
    private ArrayList<String> data = new ArrayList<>();
    /**
     * Index of the item nearest the center line; scrollTo's clamp keeps it within 0..size-1, and
     * it stays 0 for an empty list.
     */
    private int selected;
    /** 内容滚过的像素：第i项在中间时为 i * itemHeight */
    private float scrollPos;
    private final float itemHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float normalTextSize;
    private final float selectedTextSize;
    private final OverScroller scroller;
    /**
     * Obtained on the first touch event and recycled on up or cancel, so it is null between
     * gestures.
     */
    private VelocityTracker velocityTracker;
    private float lastY;
    /** 松手后：先惯性滚动(FLING)，再对齐到最近的一项(SETTLE) */
    private static final int IDLE = 0, FLING = 1, SETTLE = 2;
    private int state = IDLE;
    private OnSelectListener onSelectListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        normalTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        scroller = new OverScroller(context);
    }

    public void setData(ArrayList<String> data) {
        // A null list becomes an empty one. A selection past the new end resets to 0, otherwise
        // the index is kept: selected 7 with 5 new items becomes 0, and selected 2 stays 2.
        this.data = data == null ? new ArrayList<String>() : data;
        if (selected >= this.data.size()) {
            selected = 0;
        }
        // Stops any running fling or settle, so computeScroll cannot move the position away from
        // the jump below.
        scroller.forceFinished(true);
        state = IDLE;
        scrollPos = selected * itemHeight;
        invalidate();
    }

    /** 选中第index项（不回调监听） */
    public void setDefault(int index) {
        if (index < 0 || index >= data.size()) {
            return;
        }
        scroller.forceFinished(true);
        state = IDLE;
        selected = index;
        scrollPos = index * itemHeight;
        invalidate();
    }

    public int getSelected() {
        return selected;
    }

    /** 选中项的文字，没有数据时为"" */
    public String getSelectedText() {
        return selected < data.size() ? data.get(selected) : "";
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows of 40dp give a 200dp default height; an exact height from the parent replaces
        // it.
        int height = (int) (itemHeight * SHOW_COUNT);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // These two lines bound the middle row, one item height tall and centered vertically.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        for (int i = 0; i < data.size(); i++) {
            // Example: view height 200 px, itemHeight 40, scrollPos 80. Item 2 lands at y=100, the
            // center, and item 0 at y=20.
            float y = centerY + i * itemHeight - scrollPos;
            // Items lying more than one row outside the view are not drawn.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // 离中间越远字越小越淡
            float distance = Math.min(Math.abs(y - centerY) / itemHeight, 1f);
            textPaint.setTextSize(selectedTextSize - (selectedTextSize - normalTextSize) * distance);
            textPaint.setColor(i == selected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centers the glyphs vertically
            // on y.
            canvas.drawText(data.get(i), centerX, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the touch is not consumed, so the parent can handle it.
        if (data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                state = IDLE;
                lastY = event.getY();
                // Stops the parent from taking over the gesture while the wheel is being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes event Y smaller and scrollPos larger, which brings
                // later items toward the center.
                scrollTo(scrollPos + lastY - event.getY());
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                state = FLING;
                // The velocity is negated because a downward finger speed must lower scrollPos.
                // The fling is bounded to 0..maxScroll, and a near-zero velocity simply ends at
                // once and goes straight to the snap step.
                scroller.fling(0, (int) scrollPos, 0, -velocity, 0, 0, 0, (int) maxScroll());
                invalidate();
                break;
        }
        return true;
    }

    private float maxScroll() {
        // Offset at which the last item is centered; it is negative for an empty list, which
        // onTouchEvent never reaches.
        return (data.size() - 1) * itemHeight;
    }

    /** 滚到pos（限制在首尾项之间），中间项变化时回调selecting */
    private void scrollTo(float pos) {
        // Clamp, then round to the nearest row: scrollPos 100 with itemHeight 40 gives 2.5, which
        // rounds to index 3.
        scrollPos = Math.max(0, Math.min(pos, maxScroll()));
        int index = Math.round(scrollPos / itemHeight);
        if (index != selected) {
            selected = index;
            if (onSelectListener != null) {
                onSelectListener.selecting(selected, getSelectedText());
            }
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Only FLING and SETTLE do work, so an idle wheel returns at once on each draw pass.
        if (state == IDLE) {
            return;
        }
        // While the scroller is still moving, scrollTo invalidates the view, which brings the next
        // computeScroll call.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrY());
            if (!scroller.isFinished()) {
                return;
            }
        }
        int target = (int) (selected * itemHeight);
        // A fling that stopped off the grid starts a 150 ms settle to the selected item's offset.
        // A finished settle, or a fling that already landed on target, ends here. Example: a fling
        // stops at 93 with itemHeight 40, selected is 2, the target is 80, and the settle moves by
        // -13.
        if (state == FLING && target != (int) scrollPos) {
            state = SETTLE;
            scroller.startScroll(0, (int) scrollPos, 0, target - (int) scrollPos, 150);
            invalidate();
        } else {
            state = IDLE;
            // Sets the exact target, which drops any fractional leftover from the float position.
            scrollPos = target;
            endScroll();
        }
    }

    /**
     * Runs after every fling-and-snap, even when the selected item did not change.
     */
    private void endScroll() {
        invalidate();
        if (onSelectListener != null) {
            onSelectListener.endSelect(selected, getSelectedText());
        }
    }

    public interface OnSelectListener {
        /** 停稳后的选中项 */
        void endSelect(int id, String text);

        /** 滚动中经过的选中项 */
        void selecting(int id, String text);
    }
}
