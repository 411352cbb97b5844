/*
 * Builds a verification-code dialog with a title, a message, a code field, a send button and
 * cancel/confirm buttons. The constructor calls builder() at once, so the views exist right after
 * construction. Callers set content and listeners through the chained setters, then read the typed
 * code with getMsgCode(). sendMsg() sends a signed request. On success, it starts a Timer whose
 * ticks pass through the Handler to run a 60-step countdown on the send button.
 */
package com.branero.puppymoney.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MsgDialog {
    private Dialog dialog;

    private TextView tv_msg_title;
    private TextView tv_msg_text;
    private Button btn_msg_send;
    private Button btn_neg;
    private Button btn_pos;

    private EditText et_code;

    private Context context;

    public MsgDialog(Context context) {
        this.context = context;
        builder();
    }

    /**
     * The constructor calls this. Calling it again creates a new Dialog and view tree, and
     * listeners set earlier stay on the old buttons.
     */
    public MsgDialog builder() {
        // 获取Dialog布局
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        Window window = dialog.getWindow();
        // 设置Dialog距离屏幕两边的距离
        window.getDecorView().setPadding((int) context.getResources().getDimension(R.dimen.dp23),
                0, (int) context.getResources().getDimension(R.dimen.dp23), 0);
        // The window is made full width, so only the decor view's side padding of R.dimen.dp23 on
        // each side keeps it off the screen edges. Its height follows the content.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_msg, null);

        // 获取自定义Dialog布局中的控件
        tv_msg_title = (TextView) view.findViewById(R.id.tv_msg_title);
        tv_msg_text = (TextView) view.findViewById(R.id.tv_msg_text);
        et_code = (EditText) view.findViewById(R.id.et_code);
        btn_msg_send = (Button) view.findViewById(R.id.btn_msg_send);

        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_neg.setText("取消");
        // Cancel only goes through disDialog(), which also discards the Dialog.
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disDialog();
            }
        });

        // The confirm button has a label but no action until setSureOnClick() supplies one.
        btn_pos.setText("确认");
        // The back key can still cancel, but touching outside cannot.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public MsgDialog setContent(String title, String text, String height) {
        tv_msg_title.setText(title);
        tv_msg_text.setText(text);
        return this;
    }

    public MsgDialog setSureOnClick(View.OnClickListener listener) {
        btn_pos.setOnClickListener(listener);
        return this;
    }

    /**
     * Trimmed, so surrounding spaces are dropped, and an empty field gives an empty string.
     */
    public String getMsgCode() {
        return et_code.getText().toString().trim();
    }

    public MsgDialog setSendOnClick(View.OnClickListener listener) {
        btn_msg_send.setOnClickListener(listener);
        return this;
    }

    /**
     * The two arrays are paired by index: each name in the first array takes the value at the same
     * position in the second, and the user id comes from Personal. The server message is toasted
     * whatever the outcome, and only a true rsg starts the countdown.
     */
    public void sendMsg() {
        SignedApiRequests.getInstance().sendSignedRequest(context,
                new String[]{"OPT", "id", "useType"},
                new String[]{"161", Personal.getInfo().getUserId(context), "105"},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject json, String msg, boolean rsg) {
                        ToastUtil.showToast(context, msg);
                        if (rsg) {
                            btn_msg_send.setEnabled(false);
                            // Cancelling an earlier Timer keeps a single countdown running if a
                            // send succeeds again before the last one finished.
                            if (timers != null) timers.cancel();
                            countdown = 60;
                            timers = new Timer();
                            // TimerTask runs on the Timer's own thread, so it only posts message
                            // 1, and the Handler updates the button. The first tick comes after 60
                            // ms, then one every 1000 ms.
                            timers.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(1);
                                }
                            }, 60, 1000);
                        }
                    }
                });
    }

    private Timer timers;
    /**
     * Seconds left on the send button, reset to 60 when a countdown starts or ends.
     */
    private int countdown = 60;

    /**
     * Created with no Looper argument, so it handles messages on the thread that constructed this
     * dialog.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // It decrements before displaying, so the first tick shows 59s. The 60th tick
                    // reaches 0, which re-enables the button and stops the Timer about 59 seconds
                    // after the request succeeded.
                    countdown--;
                    btn_msg_send.setText("重新获取(" + countdown + "s)");
                    if (countdown == 0) {
                        btn_msg_send.setEnabled(true);
                        btn_msg_send.setText("重新获取");
                        timers.cancel();
                        countdown = 60;
                    }
                    break;

            }
            super.handleMessage(msg);
        }

    };

    public MsgDialog show() {
        // Shows only when a Dialog exists and is not already visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public void disDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Clearing the field makes later show() and disDialog() calls do nothing, so this
            // instance cannot be reopened.
            dialog = null;
        }
    }
}
