/*
 * Lets the user submit a code and reacts to the server's answer. onClick trims the input and
 * either toasts a prompt for a blank code or calls upData, which sends a signed OPT 176 request
 * with the user id and the code as keyCode. Every response's respCode is toasted. On success,
 * zero_type 0 offers a dialog leading to MyCouponActivity, and zero_type 1 opens
 * BannerWebViewActivity on a rule page carrying the code.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_cash_code)
@Deprecated
public class CashCodeActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.et_code)
    private EditText et_code;
    @ViewInjector.BindView(viewId = R.id.submit, onClick = true)
    private BlueRippleButtonLayout submit;


    @Override
    protected void init(DisplayMetrics outMetrics) {
        TitleBarHelper.setTitle(this, "暗号");
        setTAG("暗号");
    }

    @Override
    public void onClick(View v) {
        // Trimmed so that whitespace-only input counts as blank and only the trimmed text is sent.
        String code = et_code.getText().toString().trim();
        if (v.getId() == R.id.submit) {
            if (CommonUtils.isEmpty(code)) {
                ToastUtil.showToast(this, "请输入暗号");
            } else {
                upData(code);
            }
        }
    }



    private void upData(String code) {
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT","id","keyCode"},
                new String[]{"176", UserInfo.getInfo().getId(),code}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject json, String respCode, boolean success) {
                        // Shown before the success check, so the user sees the server's message
                        // whether or not the request succeeded.
                        ToastUtil.showToast(CashCodeActivity.this, respCode);
                        if (success) {
                            try {
                                // This int shadows the code parameter and holds the server's
                                // zero_type; values other than 0 and 1 produce only the toast, and
                                // a missing key is caught and printed.
                                int code = json.getInt("zero_type");
                                if (code == 0){
                                    new AlertDialog(CashCodeActivity.this).builder().setMsg("您已成功兑换优惠券，是否前往查看？")
                                            .setTitle("").setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    }).setPositiveButton("去查看", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Finishes this screen after opening the coupon list,
                                            // so going back does not return to code entry.
                                            startActivity(IntentUtil.newIntent(CashCodeActivity.this, MyCouponActivity.class));
                                            finish();
                                        }
                                    }).show();
                                }
                                if (code == 1){
                                    // Appends the field's current text, read again when the
                                    // response arrives, to the rule-page address passed as the
                                    // "path" extra; this screen stays open underneath.
                                    startActivity(IntentUtil.newIntent(CashCodeActivity.this, BannerWebViewActivity.class)
                                            .putExtra("path", "https://m.app.example/#newProduct/countersignRule~code="
                                                    + et_code.getText().toString()));
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }
}
