/*
 * Builds a fixed red-packet dialog once, in the constructor, and then lets callers refill its
 * title, content, four labelled rows and their counts. Every setter returns `this` or acts on the
 * shared views, so calls can be chained before `show()`. A single click listener from `setOnClick`
 * is shared by the close icon and both buttons, and it tells them apart by view id. `disDialog`
 * dismisses the dialog and drops it, so after that `show()` no longer shows anything.
 */
package com.branero.puppymoney.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;

public class RedPacketDialog {

    /**
     * These constants are the view ids of the close icon and the two buttons, so a listener passed
     * to `setOnClick` can compare `v.getId()` against them.
     */
    public final static int TOP = R.id.iv_red_close;
    public final static int LEFT = R.id.tv_red_left;
    public final static int RIGHT = R.id.tv_red_right;

    private Dialog dialog;
    private Context context;

    private ImageView iv_red_close;
    private TextView tv_red_title, tv_red_content, tv_red_left, tv_red_right, tv_one_txt, tv_one_num,
            tv_two_txt, tv_two_num, tv_three_txt, tv_three_num, tv_four_txt, tv_four_num, tv_five_txt, tv_five_num;
    private RelativeLayout rl_one, rl_two, rl_three, rl_four, rl_five;

    /**
     * Calls `builder()` right away, so the views exist and setters can be called as soon as the
     * object is constructed.
     */
    public RedPacketDialog(Context context) {
        this.context = context;
        builder();
    }

    public RedPacketDialog builder() {
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        Window window = dialog.getWindow();
        // Pads the decor view by the `dp25` dimension on the left and right, so the dialog, while
        // matching the parent's width, keeps that margin on each side.
        window.getDecorView().setPadding((int) context.getResources().getDimension(R.dimen.dp25), 0,
                (int) context.getResources().getDimension(R.dimen.dp25), 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // Inflated with no parent, then attached through `setContentView` below with explicit
        // wrap-content params.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_red_packet, null);

        iv_red_close = (ImageView) view.findViewById(R.id.iv_red_close);
        tv_red_title = (TextView) view.findViewById(R.id.tv_red_title);
        tv_red_content = (TextView) view.findViewById(R.id.tv_red_content);
        tv_red_left = (TextView) view.findViewById(R.id.tv_red_left);
        tv_red_right = (TextView) view.findViewById(R.id.tv_red_right);

        rl_one = (RelativeLayout) view.findViewById(R.id.rl_one);
        rl_two = (RelativeLayout) view.findViewById(R.id.rl_two);
        rl_three = (RelativeLayout) view.findViewById(R.id.rl_three);
        rl_four = (RelativeLayout) view.findViewById(R.id.rl_four);
        rl_five = (RelativeLayout) view.findViewById(R.id.rl_five);

        tv_one_txt = (TextView) view.findViewById(R.id.tv_one_txt);
        tv_one_num = (TextView) view.findViewById(R.id.tv_one_num);
        tv_two_txt = (TextView) view.findViewById(R.id.tv_two_txt);
        tv_two_num = (TextView) view.findViewById(R.id.tv_two_num);
        tv_three_txt = (TextView) view.findViewById(R.id.tv_three_txt);
        tv_three_num = (TextView) view.findViewById(R.id.tv_three_num);
        tv_four_txt = (TextView) view.findViewById(R.id.tv_four_txt);
        tv_four_num = (TextView) view.findViewById(R.id.tv_four_num);
        tv_five_txt = (TextView) view.findViewById(R.id.tv_five_txt);
        tv_five_num = (TextView) view.findViewById(R.id.tv_five_num);
        // Default button and row labels; `setDataText` overwrites the four row labels.
        tv_red_left.setText("邀请好友");
        tv_red_right.setText("立即兑换");
        tv_one_txt.setText("小");
        tv_two_txt.setText("狗");
        tv_three_txt.setText("钱");
        tv_four_txt.setText("錢");
        // The default close action calls `disDialog()`; `setOnClick` replaces this listener.
        iv_red_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disDialog();
            }
        });

        // Neither the back key nor a touch outside closes the dialog, so it closes only through
        // its own views.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public RedPacketDialog setContent(String title, String content) {
        tv_red_title.setText(title);
        tv_red_content.setText(content);
        return this;
    }

    /**
     * Sets one listener on the close icon and both buttons, and it replaces the default close
     * behaviour. The listener must dismiss the dialog itself, for example by calling `disDialog()`
     * when the id equals `TOP`.
     */
    public RedPacketDialog setOnClick(View.OnClickListener onClick) {
        tv_red_left.setOnClickListener(onClick);
        tv_red_right.setOnClickListener(onClick);
        iv_red_close.setOnClickListener(onClick);
        return this;
    }


    /**
     * Skips the call when the dialog is already visible, so repeated calls do not show it twice.
     * It also does nothing after `disDialog()` has cleared the dialog.
     */
    public RedPacketDialog show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        return this;
    }

    /**
     * Sets only the labels of rows one to four; their visibility comes from `setDataNum`.
     */
    public void setDataText(String one_txt, String two_txt,
                            String three_txt, String four_txt) {
        tv_one_txt.setText(one_txt);
        tv_two_txt.setText(two_txt);
        tv_three_txt.setText(three_txt);
        tv_four_txt.setText(four_txt);
    }

    /**
     * A count above zero shows its row with an "x" prefix, and zero or a negative count hides the
     * row entirely. For example, `(2, 0, 5, -1)` shows "x2" and "x5" and hides rows two and four.
     */
    public void setDataNum(int one, int two, int three,
                           int four) {
        if (one > 0) {
            rl_one.setVisibility(View.VISIBLE);
            tv_one_num.setText("x" + one);
        } else rl_one.setVisibility(View.GONE);

        if (two > 0) {
            rl_two.setVisibility(View.VISIBLE);
            tv_two_num.setText("x" + two);
        } else rl_two.setVisibility(View.GONE);

        if (three > 0) {
            rl_three.setVisibility(View.VISIBLE);
            tv_three_num.setText("x" + three);
        } else rl_three.setVisibility(View.GONE);

        if (four > 0) {
            rl_four.setVisibility(View.VISIBLE);
            tv_four_num.setText("x" + four);
        } else rl_four.setVisibility(View.GONE);

    }

    /**
     * 窗口消失
     */
    public void disDialog() {
        // Dismisses the dialog only while it is showing, and then drops it so this object cannot
        // show it again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
