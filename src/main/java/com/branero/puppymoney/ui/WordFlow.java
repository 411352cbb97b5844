/*
 * A TextView that always reports itself as focused, so its marquee keeps running even without real
 * focus.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：总当作有焦点，设了setEllipsize(MARQUEE)和setSingleLine()后不点也一直滚动
 */
public class WordFlow extends TextView {

    public WordFlow(Context context) {
        super(context);
    }

    public WordFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
