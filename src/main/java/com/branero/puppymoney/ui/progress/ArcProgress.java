/*
 * Draws a track arc and, on top of it, a progress arc sized by progress out of 100, inside a
 * square view inset by half the stroke. When progress is above 0, a SweepGradient rotated near the
 * arc start colors the progress arc. After both arcs, OnCenterDraw, if set, paints the middle
 * using the same oval and stroke width. Setters clamp or normalize their input and redraw.
 */
package com.branero.puppymoney.ui.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圆弧进度：底部开口的270°圆弧，已完成部分（0~100）可用渐变色，圆心内容由OnCenterDraw画
 * （OnTextCenter画文字，onImageCenter画图）
 */
public class ArcProgress extends View {
    private static final int MAX = 100;
    /**
     * Angles are in degrees, clockwise from three o'clock: 135 is lower left, and a 270 sweep ends
     * at 45, lower right, leaving a 90° gap at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private int progress;
    /**
     * Two equal colors give a plain white progress arc.
     */
    private int[] colors = {Color.WHITE, Color.WHITE};
    private final int unfinishedColor = 0x33ffffff;
    private final float strokeWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private OnCenterDraw onCenterDraw;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    /** 进度，0~100 */
    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -3 becomes 0.
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    /** 已完成部分从起点到终点的渐变色（一个颜色即纯色） */
    public void setColors(int[] colors) {
        // SweepGradient needs at least two colors, so a single color is doubled.
        this.colors = colors.length == 1 ? new int[]{colors[0], colors[0]} : colors;
        invalidate();
    }

    public void setOnCenterDraw(OnCenterDraw onCenterDraw) {
        this.onCenterDraw = onCenterDraw;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The side is the smaller of the two sizes: 300x200 becomes 200x200.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2;
        // The oval is inset by half the stroke on each side: with a 16 px stroke in a 200 px view,
        // it spans 8 to 192 px, so the stroke stays inside the bounds.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setShader(null);
        paint.setColor(unfinishedColor);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);
        if (progress > 0) {
            // 渐变从圆弧起点开始
            SweepGradient gradient = new SweepGradient(oval.centerX(), oval.centerY(), colors, null);
            Matrix matrix = new Matrix();
            // The gradient begins at 130°, inside the bottom gap, so its seam is never drawn. It
            // spans a full 360°: at progress 100 the arc ends at 405°, about (405-130)/360 ≈ 0.76
            // of the way through the colors.
            matrix.setRotate(START_ANGLE - 5, oval.centerX(), oval.centerY());
            gradient.setLocalMatrix(matrix);
            paint.setShader(gradient);
            // Progress 40 sweeps 270*40/100 = 108°.
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * progress / MAX, false, paint);
            paint.setShader(null);
        }
        if (onCenterDraw != null) {
            // Runs after both arcs, so center content is drawn on top of them.
            onCenterDraw.draw(canvas, oval, oval.centerX(), oval.centerY(), strokeWidth);
        }
    }

    /** 画圆心的内容 */
    public interface OnCenterDraw {
        /**
         * @param rect                圆弧所在的矩形
         * @param finishedStrokeWidth 圆弧的线宽
         */
        void draw(Canvas canvas, RectF rect, float centerX, float centerY, float finishedStrokeWidth);
    }
}
