/*
 * Draws a one-line label inside a rectangle that is outlined with dark text when the view is not
 * selected, and filled with white text when it is. setSelected and setText both call invalidate,
 * so onDraw repaints with the current state and label. onMeasure sets the text size to half the
 * view's height, and only under an AT_MOST width does it shrink the width to fit the text.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.branero.puppymoney.R;

public class ShopSelectView extends View {


    /**
     * Rectangle paint. onDraw overwrites its color and style on every pass, so the values set in
     * init only matter until the first draw.
     */
    private Paint mPaint;
    private Paint mTextPaint;
    private String baseColor="#444444";
    private String selectColor="#fa5f62";
    /**
     * Label that onMeasure measures and onDraw paints; setText replaces it.
     */
    private String text="1个月";

    public ShopSelectView(Context context) {
        super(context);
        init();
    }

    public ShopSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public ShopSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor(baseColor));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(getResources().getDimension(R.dimen.dp1));
        mPaint.setStyle(Paint.Style.STROKE);
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setAntiAlias(true);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode=MeasureSpec.getMode(widthMeasureSpec);
        int height=MeasureSpec.getSize(heightMeasureSpec);
        // Only an AT_MOST width is recomputed, and EXACTLY or UNSPECIFIED keep the size
        // super.onMeasure chose. The text size is set only here, so under an exact width the text
        // paint keeps its default size. Example: a height of 80 gives a text size of 40, and text
        // measuring 100 pixels makes the width 100 plus the dp32 dimension.
        if(widthMode== MeasureSpec.AT_MOST){
            int textSize=height/2;
            mTextPaint.setTextSize(textSize);
            int textWidth= (int) mTextPaint.measureText(text);
            int dp32= (int) getResources().getDimension(R.dimen.dp32);
            setMeasuredDimension( textWidth+ dp32,height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            mPaint.setColor(Color.parseColor(selectColor));
            mPaint.setStyle(Paint.Style.FILL);
            mTextPaint.setColor(Color.WHITE);
        } else {
            mPaint.setColor(Color.parseColor(baseColor));
            mPaint.setStyle(Paint.Style.STROKE);
            mTextPaint.setColor(Color.BLACK);
        }
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        canvas.drawRect(0 + paddingLeft, 0 + paddingTop, getMeasuredWidth() - paddingRight, getMeasuredHeight() - paddingBottom, mPaint);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Centers the glyph box between the top and bottom padding. The metrics are measured from
        // the baseline, with top negative, so the box's midpoint is textY + (top + bottom) / 2.
        // Solving for that midpoint to equal (paddingTop + height - paddingBottom) / 2 gives this
        // formula.
        float textY = (getMeasuredHeight() - paddingBottom + paddingTop - fontMetrics.bottom - fontMetrics.top) / 2;
        // Center alignment makes the x passed to drawText the middle of the text, so half the
        // measured width centers it without regard to left or right padding.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, getMeasuredWidth() / 2, textY, mTextPaint);

    }
}
