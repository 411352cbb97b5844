/*
 * Sets the user's transaction password in two steps, first requesting an SMS verification code for
 * the stored phone number, then submitting that code with the new password. init fills userId and
 * phone from UserInfo, and both request methods read those fields, so they stay null if UserInfo
 * was empty. onClick copies the three trimmed inputs into fields and calls getData only after
 * every field is non-empty and both passwords match. A successful save refreshes the user info,
 * may open the recharge flow and then closes this screen.
 */
package com.branero.puppymoney.activity;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.AccountHelper;

import org.json.JSONObject;

/**
 * 设置交易密码
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_set_deal)
public class SettingPayPwdActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.tv_phone, onClick = true)
    private TextView tv_phone;
    /**
     * Set to this in init and used as the context for toasts and requests, including inside the
     * response callbacks.
     */
    Activity activity;
    private String code, pass, again_pass, userId, phone;
    @ViewInjector.BindView(viewId = R.id.et_code, onClick = true)
    private EditText et_code;
    @ViewInjector.BindView(viewId = R.id.et_pass, onClick = true)
    private EditText et_pass;
    @ViewInjector.BindView(viewId = R.id.et_again_pass, onClick = true)
    private EditText et_again_pass;
    @ViewInjector.BindView(viewId = R.id.send_code, onClick = true)
    private RippleButtomLayout send_code;
    @ViewInjector.BindView(viewId = R.id.btn_next, onClick = true)
    private RippleButtomLayout btn_next;

    @Override
    protected void init(DisplayMetrics dm) {
        activity = this;
        TitleBarHelper.setTitle(this, "设置交易密码");
        if (!UserInfo.getInfo().isNull()) {
            userId = UserInfo.getInfo().getUserId(SettingPayPwdActivity.this);
            phone = UserInfo.getInfo().getMobile();
            // Shows characters 7 to 10 of the number, which are the last four of an 11-digit
            // mobile. A number shorter than 11 characters makes substring throw
            // StringIndexOutOfBoundsException.
            tv_phone.setText("请输入尾号为" + phone.substring(7, 11) + "的手机收到的验证码");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_code:
                // The cooldown starts before the request and does not depend on its result, with
                // "重新获取(" and "s)" around a 60-second count.
                send_code.startCoolDown("重新获取(", 60, "s)");
                getCode();
                break;
            case R.id.btn_next:
                // All three values are trimmed, so input of only spaces counts as empty in the
                // checks below.
                code = et_code.getText().toString().trim();
                pass = et_pass.getText().toString().trim();
                again_pass = et_again_pass.getText().toString().trim();
                if (MoneyUtils.isNullOrEmpty(code)) {
                    ToastUtil.showToast(activity, "请输入验证码");
                } else if (MoneyUtils.isNullOrEmpty(pass)){
                ToastUtil.showToast(activity, "请输入新密码");
            } else if (MoneyUtils.isNullOrEmpty(again_pass)){
                ToastUtil.showToast(activity, "请输入确认新密码");
            }else if (MoneyUtils.isNullOrEmpty(code) || MoneyUtils.isNullOrEmpty(pass) || MoneyUtils.isNullOrEmpty(again_pass)) {
            } else if (pass.equals(again_pass)){
                getData();
            } else {
                ToastUtil.showToast(activity, "两次密码输入不一致");
            }
            break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Keys and values are parallel arrays paired by position, so here OPT is "4" and cellPhone
        // is the stored phone.
        SignedApiRequests.getInstance().sendSignedRequest(activity, new String[]{"OPT", "cellPhone"}, new String[]{"4", phone}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject data, String message, boolean auth) {
                Log.e("data1:>>>", data.toString());
            }

        });
    }

    /**
     * 设置交易密码
     * */
    private void getData() {
        // Pairs by position to OPT "162", id userId, code, pwdType "1" and password again_pass,
        // using the fields filled in onClick.
        SignedApiRequests.getInstance().sendSignedRequest(activity, new String[]{"OPT", "id", "code", "pwdType", "password"}, new String[]{"162", userId, code, "1", again_pass}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject data, String message, boolean auth) {
                // The server message is shown on both success and failure, and on failure the
                // screen stays open for another try.
                ToastUtil.showToast(activity, message);
                if(auth){
                    AccountHelper.refreshUserInfo(SettingPayPwdActivity.this);
                    if (getIntent().hasExtra("type")) {
                        if (getIntent().getIntExtra("type", 0) == 1) {
                            // The saved bind-card flag decides whether a bank card screen is also
                            // needed.
                            if(UserInfo.getInfo().getIsBindCard() == 1) {
                                startActivity(IntentUtil.newSingleTopIntent(SettingPayPwdActivity.this, RechargeActivity.class));
                            }else{
                                // Recharge is started first and the bank card screen second, so
                                // the card screen appears on top with recharge waiting beneath it.
                                startActivity(IntentUtil.newSingleTopIntent(SettingPayPwdActivity.this, RechargeActivity.class));
                                startActivity(IntentUtil.newSingleTopIntent(SettingPayPwdActivity.this, AddNewBankCardActivity.class));
                            }
                        }
                    }
                    // Runs after any success, with or without the type extra, so the password
                    // screen is never left in the back stack.
                    finish();
                }
            }
            });
        }

}
