/*
 * A bottom-anchored sheet for picking a time with a `WLQQTimePicker`. The constructor only records
 * the display. `builder()` inflates the view, creates the `Dialog` and wires Cancel and Confirm.
 * The other setters and `show()` act on that dialog, so `builder()` must be called first. Confirm
 * passes the picker's selection to the callback registered with `setOnSelectTime`.
 */
package com.branero.puppymoney.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.callback.ObjectResultCallback;
import com.branero.puppymoney.util.DateTime;

@SuppressWarnings("deprecation")
public class SelectTimeDialog {
    private Context context;
    private TextView txt_cancel;
    private TextView txt_confirm;
    private WLQQTimePicker timePicker;

    private Dialog dialog;
    private Display display;
    private ObjectResultCallback onRespones;

    /**
     * Only the default display is saved here; it is used later to give the sheet a minimum width
     * equal to the screen width.
     */
    public SelectTimeDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Creates the dialog that `setCancelable`, `setCanceledOnTouchOutside` and `show` use, so
     * calling any of those before this method throws a `NullPointerException`.
     */
    public SelectTimeDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_time_select, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的元素
        timePicker = (WLQQTimePicker) view.findViewById(R.id.timepicker);
        // The picker starts at the current time.
        timePicker.setDate(DateTime.now().getTimeInMillis());
        txt_cancel = (TextView) view.findViewById(R.id.cancel);
        txt_confirm = (TextView) view.findViewById(R.id.confirm);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Dismisses first and then reports the selection. With no callback set, the choice is
        // simply dropped.
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onRespones != null) {
                    onRespones.onRetrun(timePicker.getSelectTime());
                }
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // The sheet starts cancelable by the back key but not by touches outside it; the two
        // setters below can change both.
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        // 获取窗口对象及参数对象以修改对话框的布局设置, 显示在dialog的底部
        Window dialogWindow = dialog.getWindow();
        // Gravity bottom-left with an offset of (0, 0) pins the sheet to the bottom-left corner.
        // With the minimum width set to the screen width, it spans the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // 设置显示位置
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Can be set before or after `builder()`, because the confirm listener reads the field only
     * when it is clicked.
     */
    public SelectTimeDialog setOnSelectTime(ObjectResultCallback onRespones) {
        this.onRespones = onRespones;
        return this;
    }

    public SelectTimeDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public SelectTimeDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Shows the dialog each time it is called; unlike the red-packet dialog, it does not check
     * whether the dialog is already showing.
     */
    public void show() {
        dialog.show();
    }
}
