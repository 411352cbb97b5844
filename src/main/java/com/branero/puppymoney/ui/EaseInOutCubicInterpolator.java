/*
 * Maps animation time 0..1 to an ease-in-out cubic curve: slow start, fast middle, slow end.
 */
package com.branero.puppymoney.ui;

import android.animation.TimeInterpolator;

/**
 * 先加速后减速的三次方缓动效果
 *
 */
public class EaseInOutCubicInterpolator implements TimeInterpolator {
    /**
     * @param input 传递进来的值是一个0 - 1 之间的结果集
     * @return 插值结果
     */
    @Override
    public float getInterpolation(float input) {
        float output;
        // E.g. 0.25 doubles to 0.5, giving 0.0625; 0.75 becomes −0.5, giving 0.9375.
        input = input * 2;
        if (input < 1)
            output = 0.5f * input * input * input;
        else {
            input = input - 2;
            output = 0.5f * input * input * input + 1;
        }
        return output;
    }
}
