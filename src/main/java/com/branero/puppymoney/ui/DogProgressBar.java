/*
 * A ProgressBar that draws two bitmaps stretched over its bounds: a background image in full, then
 * a foreground image clipped so that it rises from the bottom in proportion to progress over max.
 * onLayout builds the rectangles from the view's size, and onDraw lets the base class draw first
 * before painting both layers over it. setMax and setProgress keep their own copies, which drawing
 * and getProgress read.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.branero.puppymoney.R;
import com.branero.puppymoney.util.BitmapUtil;

public class DogProgressBar extends ProgressBar {


    public static final int FG_HEIGHT=1;

    private Drawable thumb;
    private int progress=40;
    private int maxValue;
    private int thumbSize;
    private int textColor;
    private float textSize;
    private int backgroundColor;
    private int progressValue;
    private float layoutWidth;

    public DogProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void setMax(int maxValue) {
        super.setMax(maxValue);
        this.maxValue = maxValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgressView(canvas);
    }

    private void drawProgressView(Canvas canvas) {
        InitOval(canvas);
        drawBackground(canvas);
        drawProgress(canvas);

    }

    RectF oval;
    private Rect rect;
    private Rect normalRect;
    private void InitOval(Canvas canvas) {
        int midX=getWidth()/2;
        int left=midX-midX;
        int right=midX+midX;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || oval==null) {
            // Built from the view's own bounds and rebuilt whenever the layout changes.
            int width=right-left;
            int height=bottom-top;
            oval = new RectF(0, 0, width, height);
            normalRect = new Rect(0, 0, width, height);
            rect = new Rect(0, 0, width, height);
        }
    }

    private void drawProgress(Canvas canvas) {
        Paint mPaint=new Paint();
       Bitmap mBitmap = BitmapUtil.loadBitmap(this.getContext(), R.mipmap.jindutiao1);
        mBitmap=BitmapUtil.resize(mBitmap,rect.width(),rect.height());
        canvas.save();
        int max=maxValue;
        int height=rect.height();
        // Fills from the bottom up on a 0..maxValue scale; e.g. height 200, max 100,
        // progress 40 gives top 120.
        int top=(rect.height()-height*progress/max);
        canvas.clipRect(rect.left,top,rect.right,rect.bottom);
        // The whole stretched bitmap is drawn, but only the clipped band from top down to the
        // bottom shows.
        canvas.drawBitmap(mBitmap,rect,oval,mPaint);
        // Restore drops the clip so later drawing is not confined to the filled band.
        canvas.restore();

    }
    private void drawBackground(Canvas canvas) {

        Paint mPaint=new Paint();
        Bitmap mBitmap = BitmapUtil.loadBitmap(this.getContext(), R.mipmap.jindutiao2);
        mBitmap=BitmapUtil.resize(mBitmap,rect.width(),rect.height());

        // Drawn before drawProgress so the filled part lies over it.
        canvas.drawBitmap(mBitmap,normalRect,oval,mPaint);

    }
    @Override
    public synchronized void setProgress(int progress) {
        // Values above maxValue are clamped to it; values below zero are kept as given.
        if(progress>maxValue){
            progress=maxValue;
        }
        this.progress = progress;
        postInvalidate();
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the thumb drawable's callback so it keeps no reference to this view after
        // detaching.
        if (thumb != null) {
            thumb.setCallback(null);
            thumb=null;
        }
    }

}
