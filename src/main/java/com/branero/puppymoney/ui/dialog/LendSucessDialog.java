/*
 * Shows a dialog from the lend layout that only its close icon or its copy button can close. The
 * copy button puts the text of tv_wx on the clipboard, shows a toast and closes the dialog.
 */
package com.branero.puppymoney.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.util.ToastUtil;

public class LendSucessDialog extends Dialog{

    /**
     * Sizes the lLayout_bg container to four fifths of the display width, with wrapping height; on
     * a 1080-pixel-wide display that is 1080 * 4 / 5 = 864 pixels.
     */
    private void setDialog(Context context, View layout) {
        LinearLayout ll_lend_rel = (LinearLayout)layout.findViewById(R.id.lLayout_bg);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (display.getWidth() * 4 / 5),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_lend_rel.setLayoutParams(layoutParams);
    }

    private void initView(final Context context) {
        View layout = getLayoutInflater().inflate(R.layout.dialog_lend,null);

        final TextView tv_copy = (TextView) layout.findViewById(R.id.tv_copy);
        ImageView iv_cancel = (ImageView) layout.findViewById(R.id.iv_cancel);
        final TextView tv_wx = (TextView) layout.findViewById(R.id.tv_wx);

        // Not cancelable, so the back key does not close it; only the two click handlers call
        // dismiss.
        setCancelable(false);
        setContentView(layout);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text as plain text under a fixed label, then confirms with a toast
                // before closing.
                cmb.setPrimaryClip(ClipData.newPlainText("服务号",tv_wx.getText().toString()));
                ToastUtil.showToast(context, "已复制,您可以去粘贴关注服务号了!");
                dismiss();
            }
        });

        // Runs after setContentView, so the width applies to the view already in the dialog.
        setDialog(context,layout);
    }

    public LendSucessDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        initView(context);
    }
}
