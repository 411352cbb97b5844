/*
 * A TextView that draws a solid bar, underlineHeight pixels tall and colored underLineColor, along
 * its bottom edge. Any bottom padding set through setPadding is enlarged by that height, so the
 * text stays above the bar.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.branero.puppymoney.R;

public class UnderlineTextView extends TextView {

    private final Paint paint = new Paint();
    private int underLineColor;
    private int underlineHeight = 0;

    public UnderlineTextView(final Context context) {
        this(context, null);
    }

    /**
     * The attributes are read only after the three-argument constructor has run, so a setPadding
     * made during super construction sees a height of 0. The color defaults to the text's default
     * color and the height to 2dp, which is 6 pixels at density 3.
     */
    public UnderlineTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);

        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.UnderlineTextView);

        this.underLineColor = attributes.getColor(0, this.getTextColors().getDefaultColor());
        this.underlineHeight = (int)attributes.getDimension(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.getResources().getDisplayMetrics()));
    }

    /**
     * Used directly, this constructor leaves both the color and underlineHeight at 0, so no bar is
     * visible.
     */
    public UnderlineTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setPadding(final int left, final int top, final int right, final int bottom) {
    // The bar height is added to the caller's bottom value on each call, not to the current
    // padding, so repeated calls don't accumulate.
    super.setPadding(left, top, right, bottom + this.underlineHeight);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setColor(this.underLineColor);
    // Drawn after super.onDraw, so the bar is painted over the text layer along the bottom
    // underlineHeight pixels.
    canvas.drawRect(0, this.getHeight() - this.underlineHeight, this.getWidth(), this.getHeight(), this.paint);
    }
}
