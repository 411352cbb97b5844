/*
 * Wraps a keyboard view built by a subclass as its only child, starts hidden, and uses its own
 * visibility as the shown state. Subclass key handlers pass results through callBackData to the
 * single listener.
 */
package com.branero.puppymoney.ui.keyset;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 自定义软键盘基类：子类在findViewsForResource中创建键盘视图view并设置按键监听，
 * 按键结果通过callBackData交给OnInputListener(由弹出键盘的AutoPopLayout设置)。
 * 键盘创建后是隐藏的，show()显示，dismiss()隐藏。
 */
public abstract class BaseInputBoard extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    /** 键盘的根视图 */
    protected View view;
    private OnInputListener onInputListener;

    public BaseInputBoard(Context context) {
        this(context, null);
    }

    public BaseInputBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseInputBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This runs inside the super constructor chain, before any subclass field initializers or
        // constructor bodies. findViewsForResource therefore cannot rely on subclass fields, and
        // it must set view, because addView rejects a null child.
        findViewsForResource(context);
        addView(view);
        setVisibility(View.GONE);
    }

    /**
     * 创建键盘视图view，并为按键设置监听
     */
    protected abstract void findViewsForResource(Context context);

    /**
     * 把按键内容交给监听者
     * @param data 数字、"delete"、"xdelete"、"clear"、"finish"或"max"
     */
    protected void callBackData(String data) {
        if (onInputListener != null) {
            onInputListener.onInput(data);
        }
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        // Only one listener is kept, and a later call replaces it.
        this.onInputListener = onInputListener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    public boolean isShow() {
        // Both INVISIBLE and GONE count as not shown.
        return getVisibility() == View.VISIBLE;
    }

    public interface OnInputListener {
        void onInput(String data);
    }
}
