/*
 * Wraps a bottom-anchored dialog that holds a wheel of strings. The constructor builds it at once,
 * setOnSelectText registers the result callback, and show displays it. Confirm dismisses the
 * dialog and then reports the wheel's selected index and text. Cancel and outside taps only
 * dismiss. After disDialog drops the dialog, show does nothing.
 */
package com.branero.puppymoney.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.callback.ResultCallback;
import com.branero.puppymoney.util.DisplayUtils;

import java.util.ArrayList;

public class SingleSelectDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_cancel;
    private TextView txt_confirm;
    private WheelView whellView;
    private ArrayList<String> data;
    private ResultCallback onRespones;
    public SingleSelectDialog(Context cxt,ArrayList<String> datas) {
        context = cxt;
        data=datas;
        builder();
    }
    /**
     * The constructor calls this. Calling it again inflates a new view and dialog that replace the
     * old ones. The wheel starts at index 0.
     */
    public SingleSelectDialog builder()
    {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_single_picker, null);
        whellView=(WheelView)view.findViewById(R.id.whellView);
        txt_cancel=(TextView) view.findViewById(R.id.cancel);
        txt_confirm=(TextView)view.findViewById(R.id.confirm);
        whellView.setData(data);
        whellView.setDefault(0);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The callback is optional; with none registered, confirm only closes the dialog.
                if(onRespones!=null){
                     onRespones.onRetrun(whellView.getSelected(),whellView.getSelectedText());
                }
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The content takes the full screen width and half the screen height, so a 1080x1920
        // screen gives 1080x960.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight()/2);
        // Sets the same view again, this time with the size parameters above.
        dialogWindow.setContentView(view,layoutParams);
        return this;
    }

    public SingleSelectDialog setOnSelectText(ResultCallback onRespones){
        this.onRespones=onRespones;
        return this;
    }

    public SingleSelectDialog show()
    {
        // Skips the call when the dialog is already visible, so repeated taps don't stack shows.
        if(dialog!=null&&!dialog.isShowing()){
            dialog.show();
        }
        return this;
    }

    public void disDialog(){
        if(dialog!=null&& dialog.isShowing()){
            // Clearing the reference is permanent for this instance, because show only acts on a
            // non-null dialog and nothing rebuilds it.
            dialog.dismiss();
            dialog=null;
        }
    }
}
