/*
 * Routes the given EditTexts to a keyboard placed inside this layout. Focusing or clicking a field
 * makes it the current target, hides any system input method and shows the board. The board's keys
 * then reach input, which edits the current field's text. hideSoftInputMethod sets up the fields
 * and the activity, and initSoftInputBoard adds the board at the bottom and sets the value for the
 * max key. Without a board, showBoard only records the field.
 */
package com.branero.puppymoney.ui.keyset;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 页面根布局，自带弹出式软键盘：点到交给它的输入框时不弹系统输入法，而在底部弹出
 * softInputBoard，按键内容写进当前输入框。
 */
public class AutoPopLayout extends FrameLayout {
    /** 弹出的键盘（initSoftInputBoard给的） */
    public BaseInputBoard softInputBoard;
    /** "max"键填入的值 */
    private double maxValue;
    /**
     * The last field that showed the board; finish does not clear it.
     */
    private EditText currentEdit;
    /**
     * Held weakly, so this layout does not keep the activity from being collected.
     */
    private WeakReference<Activity> activityRef;

    public AutoPopLayout(Context context) {
        super(context);
    }

    public AutoPopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 这些输入框不用系统输入法，点到或获得焦点时弹出本布局的键盘；点editLayout时同点第一个输入框
     */
    public <T extends Activity> void hideSoftInputMethod(LinearLayout editLayout, final List<EditText> editTexts,
                                                         WeakReference<T> activity) {
        // Rewrapped from the caller's referent; if that is null, showBoard skips hiding the system
        // input method.
        activityRef = new WeakReference<Activity>(activity.get());
        for (final EditText editText : editTexts) {
            editText.setShowSoftInputOnFocus(false);
            // Both listeners are needed: the first tap on a field only gives it focus, and later
            // taps on a focused field arrive only as clicks.
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        showBoard(editText);
                    }
                }
            });
            editText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBoard(editText);
                }
            });
        }
        if (editLayout != null && !editTexts.isEmpty()) {
            editLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText first = editTexts.get(0);
                    // Focusing also triggers the focus listener's showBoard; the second call finds
                    // the board already shown.
                    first.requestFocus();
                    showBoard(first);
                }
            });
        }
    }

    /**
     * 设键盘（首次时加到底部）和"max"键的值；可再次调用以更新最大值
     */
    public void initSoftInputBoard(BaseInputBoard board, double max) {
        maxValue = max;
        // Passing the same board again only updates maxValue, with no second addView or listener.
        if (softInputBoard == board) {
            return;
        }
        if (softInputBoard != null) {
            removeView(softInputBoard);
        }
        softInputBoard = board;
        // Full width along the bottom; as a later child of the FrameLayout, it is drawn over the
        // page content.
        addView(board, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        board.setOnInputListener(new BaseInputBoard.OnInputListener() {
            @Override
            public void onInput(String data) {
                input(data);
            }
        });
    }

    private void showBoard(EditText editText) {
        currentEdit = editText;
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Closes a system keyboard that might already be open for this window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        if (softInputBoard != null && !softInputBoard.isShow()) {
            softInputBoard.show();
        }
    }

    /** 把一个按键写进当前输入框 */
    private void input(String data) {
        if (currentEdit == null) {
            return;
        }
        Editable text = currentEdit.getText();
        // A missing selection is reported as -1 and treated here as position 0.
        int start = Math.max(currentEdit.getSelectionStart(), 0);
        int end = Math.max(currentEdit.getSelectionEnd(), 0);
        switch (data) {
            case "delete":
                // With a selection, the whole range is removed. Otherwise one character before the
                // cursor is deleted, so "123" with the cursor at 3 becomes "12"; at position 0
                // nothing happens.
                if (start != end) {
                    text.delete(Math.min(start, end), Math.max(start, end));
                } else if (start > 0) {
                    text.delete(start - 1, start);
                }
                break;
            case "xdelete":
            case "clear":
                text.clear();
                break;
            case "finish":
                // softInputBoard is set here, because input is only called from that board's
                // listener.
                softInputBoard.dismiss();
                currentEdit.clearFocus();
                break;
            case "max":
                // Whole values drop the decimal part: 5000.0 becomes "5000" and 12.5 stays "12.5".
                // The text is replaced and the cursor moves to the end.
                currentEdit.setText(maxValue == (long) maxValue ? String.valueOf((long) maxValue) : String.valueOf(maxValue));
                currentEdit.setSelection(currentEdit.getText().length());
                break;
            default:
                // Any other key replaces the selection or is inserted at the cursor: "12" with the
                // cursor at 1 and key "3" gives "132".
                text.replace(Math.min(start, end), Math.max(start, end), data);
                break;
        }
    }
}
