/*
 * Fills its whole area with a blue rounded rectangle whose corner radius is half the height, which
 * gives it semicircular ends. onLayout records the bounds that onDraw then uses.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SwichImageView extends View {

        RectF rect;
        public SwichImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Holds the view's own bounds, so it matches the view's own canvas.
        rect=new RectF(0,0,right-left,bottom-top);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
        protected void onDraw(Canvas canvas) {
            // A new Paint is made on each draw. The radius is half the height, so a height of 60
            // gives a radius of 30 and fully round ends.
            Paint p  = new Paint();
            p.setColor(Color.BLUE);
           canvas.drawRoundRect(rect,getHeight()/2,getHeight()/2,p);
            super.onDraw(canvas);
        }
    }
