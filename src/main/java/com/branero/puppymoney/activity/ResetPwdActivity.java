/*
 * Lets a signed-in user change their login password. It reads the stored user id and mobile,
 * requests an SMS code for that mobile, checks the entered code and that the two passwords match,
 * then sends the RSA-encrypted password together with the code. The Next button stays disabled
 * until both password fields hold at least eight characters. A successful change wipes the stored
 * session and opens the login screen.
 */
package com.branero.puppymoney.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.RsaUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.login.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_set_deal)
@Deprecated
public class ResetPwdActivity extends BaseActivity implements TextWatcher {
    /**
     * Context passed to toasts and requests; set in init.
     */
    private Activity activity;
    @ViewInjector.BindView(viewId = R.id.tv_phone, onClick = true)
    private TextView tv_phone;
    @ViewInjector.BindView(viewId = R.id.send_code, onClick = true)
    private RippleButtomLayout send_code;
    @ViewInjector.BindView(viewId = R.id.et_code, onClick = true)
    private EditText et_code;
    @ViewInjector.BindView(viewId = R.id.et_pass, onClick = true)
    private EditText et_pass;
    @ViewInjector.BindView(viewId = R.id.et_again_pass, onClick = true)
    private EditText et_again_pass;
    @ViewInjector.BindView(viewId = R.id.btn_next, onClick = true)
    private RippleButtomLayout btn_next;
    /**
     * Inputs are read into these fields when Next is pressed. phone and userId come from the
     * stored profile and stay null when no user is stored.
     */
    private String phone, code, pass, again_pass, userId;

    @Override
    protected void baseInit() {
        super.baseInit();
        TitleBarHelper.setupTopBar(this, "修改登录密码");
        // Starts disabled; onTextChanged is the only place that enables it.
        btn_next.setEnabled(false);
    }

    @Override
    protected void init(DisplayMetrics dm) {
        activity = this;
        setTAG("修改登录密码");
        et_pass.setHint("登录密码(8~20位字母、数字或字符)");
        et_again_pass.setHint("确认登录密码");
        if (!Personal.getInfo().isNull(this)) {
            userId = Personal.getInfo().getUserId(this);
            phone = Personal.getInfo().getMobile();
            // Shows the last four digits of the mobile, so an 11-digit number such as 13812345678
            // gives 5678. The stored mobile must have at least 11 characters, otherwise substring
            // throws.
            tv_phone.setText("请输入尾号为" + phone.substring(7, 11) + "的手机收到的验证码");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_code) {
            // The 60-second cooldown starts before the request is sent. The callback in getCode
            // ignores the result, so the button stays locked even when the send fails.
            send_code.startCoolDown("重新获取(", 60, "s)");
            getCode();
        } else if (v.getId() == R.id.btn_next) {
            code = et_code.getText().toString().trim();
            pass = et_pass.getText().toString().trim();
            again_pass = et_again_pass.getText().toString().trim();
            // Checks run in the order code, password, confirmation, so only the first empty field
            // is reported. Values are trimmed first, so surrounding spaces are never part of the
            // code or the password.
            if (MoneyUtils.isNullOrEmpty(code)) {
                ToastUtil.showToast(activity, "请输入验证码");
            } else if (MoneyUtils.isNullOrEmpty(pass)) {
                ToastUtil.showToast(activity, "请输入新密码");
            } else if (MoneyUtils.isNullOrEmpty(again_pass)) {
                ToastUtil.showToast(activity, "请输入确认新密码");
            } else if (!MoneyUtils.isNullOrEmpty(code) && !MoneyUtils.isNullOrEmpty(pass) && !MoneyUtils.isNullOrEmpty(again_pass)) {
                if (pass.equals(again_pass)) {
                    getData();
                } else {
                    ToastUtil.showToast(activity, "两次密码输入不一致");
                }
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Operation "4" asks the server to send a code to the stored mobile; keys and values are
        // matched by position, and the response is not handled.
        SignedApiRequests.getInstance().sendSignedRequest(activity, new String[]{"OPT", "cellPhone"}, new String[]{"4", phone}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String msg, boolean isSuccess) {
            }
        });
    }

    private void getData() {
        String operate = "162", type = "0", isCheck = "1";
        // Only the confirmation value is encrypted, using the embedded public key. It equals pass
        // at this point, because getData runs only after the equality check in onClick.
        String pwd = RsaUtil.encrypt(again_pass, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCUMPS1ru21X1qHlO0ATKeaylytRKA7DYl72CTyCqQG5dDY0EWykW4RABuijsRtPf3aPCWW+PDC3ItsM1x7HHKv8vDmodO/jrDjQp+bsclvHiN7bMt4z5MjbXSlBpFcsbkzXAUVPRygEEP2xEPSN+KSVpVYBFEIrKaUN+hXv1v9mQIDAQAB");
        // Keys and values are matched by position: OPT=162, id=userId, code=entered code,
        // pwdType=0, password=encrypted text, policy=1.
        SignedApiRequests.getInstance().sendSignedRequest(activity, new String[]{"OPT", "id", "code", "pwdType", "password", "policy"}, new String[]{operate, userId, code, type, pwd, isCheck}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String msg, boolean isSuccess) {
                try {
                    // The server message is shown whether or not the call succeeded. If the
                    // response has no "msg", getString throws and the catch below only logs it, so
                    // neither a toast nor navigation happens.
                    String message = response.getString("msg");
                    ToastUtil.showToast(activity, message);
                    if (isSuccess) {
                        //跳转到登录页面
                        Personal.clearInfo(activity);
                        // The stored profile and every preference are cleared before the login
                        // screen opens. The settings screen and this screen are then closed.
                        AppPrefs.clearAll();
                        startActivity(new Intent(activity, LoginActivity.class).putExtra("reback", 1).putExtra("id", 3));
                        ActivityStack.finishActivity(SettingActivity.class);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Only the two password fields are watched, so typing in the code field never changes the
        // button state.
        et_pass.addTextChangedListener(this);
        et_again_pass.addTextChangedListener(this);
        btn_next.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enables Next only when both fields hold 8 or more characters; for example, lengths 8 and
        // 7 keep it disabled. Lengths here are not trimmed, and the 20-character upper limit from
        // the hint is not checked.
        if (et_pass.getText().toString().length() >= 8 && et_again_pass.getText().toString().length() >= 8) {
            btn_next.setEnabled(true);
        } else {
            btn_next.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
