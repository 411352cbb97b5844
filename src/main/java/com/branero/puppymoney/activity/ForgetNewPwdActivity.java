/*
 * Second step of password recovery: it takes a new password twice and submits it for the phone
 * number passed in the intent. A single TextWatcher watches both fields and enables the submit
 * button only while both hold at least six characters. On submit, both values are trimmed, checked
 * for emptiness and compared. The matching value is RSA-encrypted with an embedded public key and
 * sent with OPT 6 and policy 1. On success it opens LoginActivity with the extras reback 1 and id
 * 3 and finishes.
 */
package com.branero.puppymoney.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.RsaUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.login.LoginActivity;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId =R.layout.activity_forget_new_pwd)
@Deprecated
public class ForgetNewPwdActivity extends BaseActivity implements TextWatcher {
    @ViewInjector.BindView(viewId = R.id.et_password)
    private EditText et_password;
    @ViewInjector.BindView(viewId = R.id.et_passwords)
    private EditText et_passwords;
    @ViewInjector.BindView(viewId = R.id.regist, onClick = true)
    private RippleButtomLayout regist;
    private String pass;
    private String again_pass;

    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setTitle(this, "设置新密码");
        setTAG("设置新密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist:
                // The enable check counts untrimmed length while this comparison uses trimmed
                // text. For example, "12345 " is six characters and enables the button, but it
                // becomes "12345" here.
                pass = et_password.getText().toString().trim();
                again_pass = et_passwords.getText().toString().trim();

                // Each failed check shows its own toast and returns before any request is made.
                if (MoneyUtils.isNullOrEmpty(pass)) {
                    ToastUtil.showToast(ForgetNewPwdActivity.this, "请输入新密码");
                    return;
                }

                if (MoneyUtils.isNullOrEmpty(again_pass)) {
                    ToastUtil.showToast(ForgetNewPwdActivity.this, "请输入确认新密码");
                    return;
                }

                if (!MoneyUtils.isNullOrEmpty(pass) && !MoneyUtils.isNullOrEmpty(again_pass)) {
                    if (pass.equals(again_pass)) {
                        getData();
                    } else {
                        ToastUtil.showToast(ForgetNewPwdActivity.this, "两次密码输入不一致");
                        return;
                    }
                }
                break;
        }
    }

    private void getData() {
        // again_pass equals pass at this point, so either could be encrypted. The key string is
        // passed as-is to RsaUtil.
        String pwd = RsaUtil.encrypt(again_pass, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCUMPS1ru21X1qHlO0ATKeaylytRKA7DYl72CTyCqQG5dDY0EWykW4RABuijsRtPf3aPCWW+PDC3ItsM1x7HHKv8vDmodO/jrDjQp+bsclvHiN7bMt4z5MjbXSlBpFcsbkzXAUVPRygEEP2xEPSN+KSVpVYBFEIrKaUN+hXv1v9mQIDAQAB");
        SignedApiRequests.getInstance().sendSignedRequest(
                this,
                new String[]{"OPT", "cellPhone", "newpwd", "policy"},
                new String[]{"6", getIntent().getStringExtra("phone"), pwd, "1"},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject jo, String msg, boolean status) {
                        ToastUtil.showToast(ForgetNewPwdActivity.this, msg);
                        if (status) {
                            startActivity(IntentUtil.newIntent(ForgetNewPwdActivity.this, LoginActivity.class).putExtra("reback", 1).putExtra("id", 3));
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        et_password.addTextChangedListener(this);
        et_passwords.addTextChangedListener(this);
        // The button starts disabled and changes only through onTextChanged.
        regist.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // One watcher serves both fields, so every keystroke in either field re-checks both
        // lengths, not just the one being edited.
        if (et_passwords.getText().toString().length() >= 6 && et_password.getText().toString().length() >= 6) {
            regist.setEnabled(true);
        }else {
            regist.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
