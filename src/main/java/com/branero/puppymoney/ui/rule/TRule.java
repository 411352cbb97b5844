package com.branero.puppymoney.ui.rule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 月份刻度尺：左右拖动选择1~12个月，每月10个小刻度；松手后停在最近的整月上
 */
public class TRule extends View {

    /** 每月的刻度数 */
    private static final int UNITS_PER_MONTH = 10;
    private static final int MIN_MONTH = 1;
    private static final int MAX_MONTH = 12;

    /** 中线所在的刻度位置(1个月 = 10) */
    private float mLocation = UNITS_PER_MONTH;
    /** 选中的月数 */
    private int mPosition = MIN_MONTH;
    /** 相邻小刻度的间距(px) */
    private float unitWidth;
    private float lastX;
    private Paint linePaint;
    private Paint textPaint;
    private Paint centerPaint;
    private OnRulerChangeListener onRulerChangeListener;

    public TRule(Context context) {
        this(context, null);
    }

    public TRule(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TRule(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        unitWidth = 8 * density;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(Color.RED);
        centerPaint.setStrokeWidth(2 * density);
    }

    public void setOnRulerChangeListener(OnRulerChangeListener onRulerChangeListener) {
        this.onRulerChangeListener = onRulerChangeListener;
    }

    /**
     * 移动到指定刻度位置，例如30为3个月；不通知监听者
     */
    public void setLocation(int location) {
        mLocation = Math.max(MIN_MONTH * UNITS_PER_MONTH, Math.min(MAX_MONTH * UNITS_PER_MONTH, location));
        mPosition = Math.round(mLocation / UNITS_PER_MONTH);
        invalidate();
    }

    /**
     * @return 选中的月数
     */
    public int getmPosition() {
        return mPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float height = getHeight();
        for (int unit = MIN_MONTH * UNITS_PER_MONTH; unit <= MAX_MONTH * UNITS_PER_MONTH; unit++) {
            float x = centerX + (unit - mLocation) * unitWidth;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            if (unit % UNITS_PER_MONTH == 0) {
                canvas.drawLine(x, 0, x, height / 2, linePaint);
                canvas.drawText(unit / UNITS_PER_MONTH + "", x, height - textPaint.descent(), textPaint);
            } else {
                canvas.drawLine(x, 0, x, height / 4, linePaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, height / 2, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // 向左拖动时刻度增大
                mLocation += (lastX - event.getX()) / unitWidth;
                mLocation = Math.max(MIN_MONTH * UNITS_PER_MONTH, Math.min(MAX_MONTH * UNITS_PER_MONTH, mLocation));
                lastX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                setLocation(Math.round(mLocation / UNITS_PER_MONTH) * UNITS_PER_MONTH);
                if (onRulerChangeListener != null) {
                    onRulerChangeListener.onRuleChanged(this, mPosition);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnRulerChangeListener {
        /**
         * @param rule  刻度尺
         * @param value 选中的月数
         */
        void onRuleChanged(Object rule, int value);
    }
}
