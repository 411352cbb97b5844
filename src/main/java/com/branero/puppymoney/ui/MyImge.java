/*
 * ImageView that reports each setSelected call to an ObjectResultCallback before applying the new
 * state.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.branero.puppymoney.callback.ObjectResultCallback;

/**
 * 改写ImageView来设置ObjectResultCallback
 */
public class MyImge extends ImageView {
    private ObjectResultCallback onReturn;

    public MyImge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyImge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImge(Context context) {
        super(context);
    }

    @Override
    public void setSelected(boolean selected) {
        // The callback runs before super.setSelected, so within it isSelected() still gives the
        // old state while the argument carries the new one. setOnReturn() has to be called before
        // the first selection change, since the callback is used without a null check.
        onReturn.onRetrun(selected);
        super.setSelected(selected);
    }

    /**
     * 设置选中状态变化时的回调
     */
    public void setOnReturn(ObjectResultCallback onReturn) {
        this.onReturn = onReturn;
    }

}
