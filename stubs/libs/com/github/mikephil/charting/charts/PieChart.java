// Stands in for MPAndroidChart's PieChart (com.github.PhilJay:MPAndroidChart 3.0, not served): it
// holds the data and draws it plainly (slices, their values, the hole and the centre text), with
// no animation, touch rotation or highlighting.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Skips the description, legend, entry labels and the translucent circle round the hole, unlike
 * MPAndroidChart, so those settings and the transparent-circle setters change nothing; drag
 * friction, touch rotation and tap highlighting are ignored, highlightValues only redraws, and the
 * pie fills the padded, offset area with no room kept for a legend.
 */
public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private String noDataText = "No chart data available.";
    private boolean usePercentValues;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    /** Hole radius in percent of the pie radius. */
    private float holeRadius = 50f;
    private float rotationAngle = 270f;
    /** Extra offsets in dp: left, top, right, bottom. */
    private final float[] extraOffsets = new float[4];

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setDragDecelerationFrictionCoef(float newValue) {
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Draws the final state at once. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void highlightValues(Highlight[] highs) {
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + dp(extraOffsets[0]);
        float top = getPaddingTop() + dp(extraOffsets[1]);
        float right = getWidth() - getPaddingRight() - dp(extraOffsets[2]);
        float bottom = getHeight() - getPaddingBottom() - dp(extraOffsets[3]);
        float cx = (left + right) / 2;
        float cy = (top + bottom) / 2;
        PieDataSet set = data == null ? null : data.getDataSet();
        if (set == null || set.getEntryCount() == 0) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float radius = Math.max(0, Math.min(right - left, bottom - top) / 2);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        float angle = rotationAngle;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float value = set.getEntryForIndex(i).getValue();
            float sweep = total == 0 ? 0 : value / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (set.getValueFormatter() != null) {
                double middle = Math.toRadians(angle + sweep / 2);
                float textRadius = radius * (drawHole ? (1 + holeRadius / 100f) / 2 : 0.6f);
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(dp(set.getValueTextSize()));
                canvas.drawText(set.getValueFormatter().getFormattedValue(
                                usePercentValues && total != 0 ? value / total * 100f : value),
                        cx + (float) Math.cos(middle) * textRadius,
                        cy + (float) Math.sin(middle) * textRadius, paint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(12));
            canvas.drawText(centerText.toString(), cx, cy, paint);
        }
    }
}
