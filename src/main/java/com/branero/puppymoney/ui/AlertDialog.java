/*
 * Builds a dialog from the view_alertdialog layout with a title, icon, message and up to two
 * buttons, through chained setters. builder() must be called first: it inflates the layout, hides
 * the title, divider, message, buttons and line, and creates the Dialog, so any setter used before
 * it finds null fields. Setters fill in text and record flags. show() hands those flags to
 * setLayout, which makes the recorded parts visible and picks left, right or single button
 * backgrounds before the dialog appears. Each button's click dismisses the dialog before calling
 * the caller's listener.
 */
package com.branero.puppymoney.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;

import java.lang.ref.WeakReference;

public class AlertDialog {
    /**
     * Held weakly; builder() reads it, so the context must still be alive at that point.
     */
    private WeakReference<Context> mContext;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private View view_top;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView icon;
    private View img_line;
    /**
     * Read in builder() to size the dialog width.
     */
    private Display display;
    /**
     * These flags are set by the setters and read only by setLayout during show().
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showicon = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    /**
     * Set by setMidButton; when true, setLayout skips all button handling, so showPosBtn and
     * showNegBtn have no effect.
     */
    private boolean isOther = false;//可以记录一下是否要放在中间的显示按钮才行，否则就公用排版了

    public AlertDialog(Context context) {
        this.mContext = new WeakReference<>(context);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }


    /**
     * 生成弹框
     */
    public AlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext.get()).inflate(R.layout.view_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        // Everything starts hidden, and setLayout only ever switches parts to visible; the icon
        // view is not hidden here.
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        view_top = (View) view.findViewById(R.id.view_top);
        view_top.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = (View) view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);
        icon = (ImageView) view.findViewById(R.id.icons);

        // 定义Dialog布局和参数
        dialog = new Dialog(mContext.get(), R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Starts not cancelable by touching outside, which setCancelOutside can change later. The
        // background width is then set to 85% of the display width truncated to int, so 1080 px
        // gives 918 px, while the height wraps its content.
        dialog.setCanceledOnTouchOutside(false);
        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * 点击其他地方消失
     */
    public AlertDialog setCancelOutside(boolean isCanceled) {
        dialog.setCanceledOnTouchOutside(isCanceled);
        return this;
    }

    /**
     * 标题
     */
    public AlertDialog setTitle(String title) {
        // A null or empty title leaves the title and its top divider hidden and does not set
        // showTitle.
        if (TextUtils.isEmpty(title)) {
            txt_title.setVisibility(View.GONE);
            view_top.setVisibility(View.GONE);
        } else {
            showTitle = true;
            txt_title.setText(title);
        }

        return this;
    }

    /**
     * 图标
     */
    public AlertDialog setIcon(int id) {
        // Resource id 0 is ignored, leaving the icon as it is.
        if (id != 0) {
            showicon = true;
            icon.setImageResource(id);
        }
        return this;
    }

    /**
     * 内容
     */
    public AlertDialog setMsg(String msg) {
        // The message area is shown even for null or empty text, which displays as blank.
        showMsg = true;
        if (TextUtils.isEmpty(msg)) {
            txt_msg.setText("");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    /**
     * Behaves like setMsg(String) but keeps any spans in the text.
     */
    public AlertDialog setMsg(SpannableStringBuilder msg) {
        showMsg = true;
        if (TextUtils.isEmpty(msg)) {
            txt_msg.setText("");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    /**
     * 是否能取消
     */
    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * 左侧颜色
     */
    public AlertDialog setLeftColor(int color) {
        btn_neg.setTextColor(color);
        return this;
    }

    /**
     * 右侧颜色
     */
    public AlertDialog setRightColor(int color) {
        btn_pos.setTextColor(color);
        return this;
    }

    /**
     * 设置右侧按钮的文字和点击事件
     */
    public AlertDialog setPositiveButton(String name,
                                         final View.OnClickListener listener) {
        // A null or empty name falls back to "确定"; the listener is called on every click, so it
        // must not be null.
        showPosBtn = true;
        if (TextUtils.isEmpty(name)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(name);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    /**
     * 设置两种的都显示为中间按钮
     */
    public AlertDialog setOneButton(String name,
                                    final View.OnClickListener listener) {
        // Only the positive flag is set, so setLayout shows this button alone with the single
        // background, keeping this text and listener.
        showPosBtn = true;
        // Clearing this flag also drops a negative button set earlier, since setLayout then leaves
        // it hidden.
        showNegBtn = false;
        if (TextUtils.isEmpty(name)) {
            btn_pos.setText("关闭");
        } else {
            btn_pos.setText(name);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    /**
     * 设置按钮直接放置中间
     */
    public AlertDialog setMidButton(String name,
                                    final View.OnClickListener listener) {
        // Makes the button visible with the single background here, because isOther makes
        // setLayout skip button handling; a negative button set as well stays hidden.
        isOther = true;
        btn_pos.setVisibility(View.VISIBLE);
        btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        if (TextUtils.isEmpty(name)) {
            btn_pos.setText("关闭");
        } else {
            btn_pos.setText(name);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    /**
     * 设置左侧按钮的文字和点击事件
     */
    public AlertDialog setNegativeButton(String name,
                                         final View.OnClickListener listener) {
        // A null or empty name falls back to "取消".
        showNegBtn = true;
        if (TextUtils.isEmpty(name)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(name);
        }

        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    /**
     * 设置布局
     */
    private void setLayout() {
        // Example: with setTitle("A") and setPositiveButton only, the title and divider become
        // visible and the positive button gets the single background, while the negative button
        // and line stay hidden.
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
            view_top.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }
        if (showicon) {
            icon.setVisibility(View.VISIBLE);
        }
        if (!isOther) {
            if (!showPosBtn && !showNegBtn) { //默认的两个按钮都不显示，那就显示一个确定
                btn_pos.setText("确定");
                btn_pos.setVisibility(View.VISIBLE);
                btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
                // This default button only dismisses the dialog and calls no caller listener.
                btn_pos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            // With both buttons, the positive one takes the right background, the negative one the
            // left, and the divider line between them is shown.
            if (showPosBtn && showNegBtn) {
                btn_pos.setVisibility(View.VISIBLE);
                btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
                btn_neg.setVisibility(View.VISIBLE);
                btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
                img_line.setVisibility(View.VISIBLE);
            }

            if (showPosBtn && !showNegBtn) {
                btn_pos.setVisibility(View.VISIBLE);
                btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            }

            if (!showPosBtn && showNegBtn) {
                btn_neg.setVisibility(View.VISIBLE);
                btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);

            }
        }

    }

    public AlertDialog show() {
        // setLayout must run before dialog.show() so that visibility and backgrounds are in place
        // when the dialog appears.
        setLayout();
        dialog.show();
        return this;
    }

    public void dissmiss() {
        // Guards the case where builder() was never called.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
