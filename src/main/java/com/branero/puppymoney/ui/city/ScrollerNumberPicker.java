/*
 * Adds nothing to WheelView except its two constructors under this name, so it behaves exactly
 * like WheelView.
 */
package com.branero.puppymoney.ui.city;

import android.content.Context;
import android.util.AttributeSet;

import com.branero.puppymoney.ui.WheelView;

/**
 * 省/市/区选择用的滚轮，即WheelView（OnSelectListener也是WheelView的）
 */
public class ScrollerNumberPicker extends WheelView {

    public ScrollerNumberPicker(Context context) {
        super(context);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
