/*
 * Confirmation dialog for a utility payment. The constructor fills the account, amount and point
 * texts from a Lifepayment and from values passed by the caller. The pay button sends a signed
 * request built from the same object and amount. The response callback shows the server message,
 * and only on success closes the dialog and opens the payment success page; the close icon sends
 * nothing.
 */
package com.branero.puppymoney.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.PaySuccesActivity;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.Lifepayment;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.util.ToastUtil;

import org.json.JSONObject;

/**
 * 类说明：生活缴费确认dialog，显示缴费账户、金额和所用积分，确认后提交缴费
 */
public class LifePayDialog extends Dialog {
    /**
     * Needed both as the dialog's context and to start the success page.
     */
    private Activity activity;
    private Lifepayment life;
    private Double money;

    /**
     * @param discount_integrals 优惠所用积分
     * @param integrals          抵扣所用积分
     */
    public LifePayDialog(@NonNull Activity activity, Lifepayment life, Double money,
                         String discount_integrals, String integrals) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.activity = activity;
        this.life = life;
        // Kept for pay(), which sends these stored values rather than reading the views back.
        this.money = money;
        setContentView(R.layout.dialog_life_pay);

        TextView tv_pay_unit = (TextView) findViewById(R.id.tv_pay_unit);
        TextView tv_pay_account = (TextView) findViewById(R.id.tv_pay_account);
        TextView tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        TextView tv_discount_integrals = (TextView) findViewById(R.id.tv_discount_integrals);
        TextView tv_integrals = (TextView) findViewById(R.id.tv_integrals);
        ImageView iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        Button btn_pay = (Button) findViewById(R.id.btn_pay);

        // Type 0 is a typed-in account; any other type is a photographed bill without these texts.
        if (life.getPayment_type() == 0) {
            tv_pay_unit.setText(life.getPayment_unit());
            tv_pay_account.setText(life.getAccount_num());
        } else {
            tv_pay_unit.setText("账单图片");
            tv_pay_account.setText("");
        }
        // String concatenation prints the boxed Double, so 50.0 shows as "50.0元" and pay() sends
        // it as "50.0".
        tv_pay_money.setText(money + "元");
        // Both point texts are only displayed; neither is part of the payment request.
        tv_discount_integrals.setText(discount_integrals);
        tv_integrals.setText(integrals);

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    /**
     * Sends OPT 344 for the bill shown. On success the dialog closes and the success page opens;
     * on failure the server message is shown and the dialog stays.
     */
    private void pay() {
        // Keys and values are parallel arrays matched by position, so a new field must go at the
        // same index in both. user_id comes from the stored personal info, and the numeric values
        // are sent as strings.
        SignedApiRequests.getInstance().sendSignedRequest(activity,
                new String[]{"OPT", "user_id", "amount", "payment_type", "user_name", "payment_unit", "account_num", "exchange_type"},
                new String[]{"344", Personal.getInfo().getUserId(activity), String.valueOf(money),
                        String.valueOf(life.getPayment_type()), life.getUser_name(),
                        life.getPayment_unit(), life.getAccount_num(), String.valueOf(life.getExchange_type())},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject json, String msg, boolean success) {
                        // The message is shown before success is checked, so it appears for both
                        // outcomes.
                        ToastUtil.showToast(activity, msg);
                        if (success) {
                            dismiss();
                            activity.startActivity(new Intent(activity, PaySuccesActivity.class));
                        }
                    }
                });
    }
}
