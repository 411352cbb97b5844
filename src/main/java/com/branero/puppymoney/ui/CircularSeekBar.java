/*
 * Draws a full grey track ring, a progress arc that starts at the top and runs clockwise, and a
 * line of centred text. Each setter clamps or normalizes its input and calls invalidate. onDraw
 * recomputes the geometry from the current size and padding on every pass, so size changes need no
 * extra handling.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆环进度：灰色底环上从顶部顺时针画出进度（0~100），圆心写一行字（如"投资"、"还款中"）
 */
public class CircularSeekBar extends View {
    private static final int MAX = 100;

    private int progress;
    private String text = "";
    private int progressColor = Color.parseColor("#eb5d5d");
    private final int circleColor = Color.parseColor("#e5e5e5");
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 3dp in pixels; the radius later subtracts it so that the ring stays inside
        // the view.
        ringPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#eb5d5d"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
    }

    /** 进度，0~100 */
    public void setProgress(int progress) {
        // Values outside 0..100 are clamped: -5 becomes 0 and 150 becomes 100.
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    /** 圆心的字 */
    public void setText(String text) {
        // Null becomes empty text, so drawText never receives null.
        this.text = text == null ? "" : text;
        invalidate();
    }

    /** 进度弧的颜色 */
    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // size is the smaller padded side, so the ring fits the narrower dimension.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Half the stroke lies outside the radius. For example, size 100 px and stroke 9 px give
        // radius 45.5, and the outer edge then lands at exactly 50.
        float radius = (size - stroke) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ringPaint.setColor(circleColor);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(progressColor);
        // Angle -90 is twelve o'clock; progress 25 sweeps 360 × 25 / 100 = 90 degrees and ends at
        // three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, ringPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moving the baseline by half of ascent plus descent centres the glyphs vertically on cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
