/*
 * Shows a confirmation dialog whose panel is sized to 80% of the screen width. Confirming sends a
 * signed request for the current user. On success it opens a web page built from the response, and
 * on failure it toasts the returned message. The dialog is dismissed as soon as the response
 * arrives, before either outcome is handled, and cancel only dismisses it.
 */
package com.branero.puppymoney.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.RuleWebviewActivity;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SignDialog extends Dialog {
    public SignDialog(@NonNull final Context context) {
        super(context, R.style.AlertDialogStyle);
        setContentView(R.layout.dialog_sign);
        initView(context);
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView submit = (TextView) findViewById(R.id.tv_submit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign(context);
            }
        });
    }

    /**
     * Keys and values are paired by position, so both arrays must keep the same length and order.
     * The user id is read from Personal at the moment of the click.
     */
    private void sign(final Context context) {
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{"OPT", "id", "forgotPwdUrl", "retUrl"},
                new String[]{"460", Personal.getInfo().getUserId(context), "fogetPassWord", "sign"}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject json, String message, boolean success) {
                        // Dismissing first closes the dialog for every outcome, including when
                        // reading the response throws.
                        dismiss();
                        try {
                            if (success) {
                                // If the response has no html field, getString throws and the
                                // catch below only logs it, so no page opens and no toast appears.
                                String  path = json.getString("html");
                                // The web page activity gets a title, the page path taken from the
                                // response, and a state flag of 1.
                                context.startActivity(IntentUtil.newIntent(context, RuleWebviewActivity.class)
                                        .putExtra("title", "授权签约")
                                        .putExtra("path", path).putExtra("state",1)
                                );
                            } else {
                                ToastUtil.showToast(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView(Context context) {
        LinearLayout lLayoutBg = (LinearLayout) findViewById(R.id.lLayout_bg);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        setCanceledOnTouchOutside(true);
        // The panel is 80% of the display width in pixels (a 1080-pixel display gives 864), and
        // its height wraps the content.
        lLayoutBg.setLayoutParams(new FrameLayout.LayoutParams((int) (d.getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
    }
}
