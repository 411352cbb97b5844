/*
 * Creates a dialog in the top-right corner with three rows, each paired with a count badge.
 * setClick wires all three rows at once. Callers fetch a badge by its 1-based position with
 * getViews and pass it, with a count, to showView. Touching outside the dialog closes it.
 */
package com.branero.puppymoney.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.branero.puppymoney.R;

/**
 * 首页右上角弹出的菜单：即将到期、我的消息、我的优惠券，每项带一个数量角标
 */
public class FloatDialog extends Dialog {
    /**
     * The clickable rows; the badge texts on the next line follow in the same order.
     */
    private View ll_float_one, ll_float_two, ll_float_three;
    private TextView tv_float_one, tv_float_two, tv_float_three;

    public FloatDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_float);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);

        ll_float_one = findViewById(R.id.ll_float_one);
        ll_float_two = findViewById(R.id.ll_float_two);
        ll_float_three = findViewById(R.id.ll_float_three);
        tv_float_one = (TextView) findViewById(R.id.tv_float_one);
        tv_float_two = (TextView) findViewById(R.id.tv_float_two);
        tv_float_three = (TextView) findViewById(R.id.tv_float_three);
    }

    /**
     * Each item closes the menu before its listener runs.
     */
    public FloatDialog setClick(final View.OnClickListener one, final View.OnClickListener two,
                                final View.OnClickListener three) {
        ll_float_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three listeners must be non-null, because it is called without a
                // check.
                dismiss();
                one.onClick(v);
            }
        });
        ll_float_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                two.onClick(v);
            }
        });
        ll_float_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                three.onClick(v);
            }
        });
        return this;
    }

    /**
     * 角标：1即将到期，2我的消息，3我的优惠券；其他为null
     */
    public View getViews(int position) {
        // Positions are 1-based. Any other value, such as 0 or 4, returns null, and that null must
        // not reach showView.
        switch (position) {
            case 1:
                return tv_float_one;
            case 2:
                return tv_float_two;
            case 3:
                return tv_float_three;
            default:
                return null;
        }
    }

    /**
     * Shows the count on the badge, or hides the badge when the count is 0 or less.
     */
    public void showView(View view, int count) {
        // A count of 3 shows "3". A count of 0 or less uses GONE, so the hidden badge also takes
        // no layout space.
        if (count > 0) {
            ((TextView) view).setText(String.valueOf(count));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
