/*
 * GridView that measures its full content height, so that all rows show when it sits inside a
 * scrolling parent.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义适应的GridView
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by two keeps the size within the bits a MeasureSpec leaves after its two mode
        // bits. AT_MOST with so large a bound lets GridView add up the height of every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
