/*
 * Plots three values as points joined by two line segments. Each point is centred in one third of
 * the view's width and placed vertically between the lowest and highest of the three values. The
 * values are fixed at construction, and the view asks for a minimum height of 100dp.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

/**
 * 成长值折线：上上月、上月、本月三个值画成三点一线，三点横向位于三等分列的中间
 * （与下面的月份文字对齐），高低按三个值中的最小、最大值缩放
 */
public class PointLineView extends View {
    private final double[] values;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The point radius is 4dp; twice this radius is kept clear at the top and bottom so circles
     * aren't clipped.
     */
    private final float pointRadius;

    public PointLineView(Context context, double first, double second, double third) {
        super(context);
        values = new double[]{first, second, third};
        float density = getResources().getDisplayMetrics().density;
        pointRadius = 4 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.parseColor("#24aaf0"));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(Color.parseColor("#24aaf0"));
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The lowest value lands on bottom and the highest on top. Example: values 10, 30, 20 with
        // top 8 and bottom 192 map to y 192, 8 and 100.
        double min = Math.min(values[0], Math.min(values[1], values[2]));
        double max = Math.max(values[0], Math.max(values[1], values[2]));
        float top = pointRadius * 2;
        float bottom = getHeight() - pointRadius * 2;
        float[] x = new float[3];
        float[] y = new float[3];
        for (int i = 0; i < 3; i++) {
            // Example: a width of 600 puts the points at x 100, 300 and 500.
            x[i] = getWidth() * (2 * i + 1) / 6f;
            // 三个值相同时画在中间高度
            y[i] = max == min ? (top + bottom) / 2
                    : (float) (bottom - (values[i] - min) / (max - min) * (bottom - top));
        }
        canvas.drawLine(x[0], y[0], x[1], y[1], linePaint);
        canvas.drawLine(x[1], y[1], x[2], y[2], linePaint);
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(x[i], y[i], pointRadius, pointPaint);
        }
    }
}
