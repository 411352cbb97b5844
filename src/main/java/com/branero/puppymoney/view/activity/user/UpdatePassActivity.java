/*
 * Changes the login password with an SMS code. The Finish button stays disabled until all three
 * fields contain text. Clicking it checks that both passwords match and have at least 8
 * characters, then sends the code and the RSA-encrypted password. A success response clears every
 * stored login record, opens the login screen and closes this screen and two related screens. The
 * code button asks the server to send a code to the user's mobile and then starts a 60-second
 * countdown on itself.
 */
package com.branero.puppymoney.view.activity.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.CodeCountDownTimer;
import com.branero.puppymoney.util.RsaUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.login.LoginActivity;

import org.json.JSONObject;

/**
 * 修改登录密码
 *
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_update_pass)
public class UpdatePassActivity extends BaseMvpActivity implements TextWatcher {
    @ViewInjector.BindView(viewId = R.id.et_update_code)
    private EditText et_update_code;
    @ViewInjector.BindView(viewId = R.id.et_update_pass)
    private EditText et_update_pass;
    @ViewInjector.BindView(viewId = R.id.et_update_newpass)
    private EditText et_update_newpass;
    @ViewInjector.BindView(viewId = R.id.rip_finish, onClick = true)
    private BlueRippleButtonLayout rip_finish;
    @ViewInjector.BindView(viewId = R.id.tv_update_code, onClick = true)
    private TextView tv_update_code;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setTitle(this, "修改登录密码");
        // Finish begins disabled, and afterTextChanged enables it only once every field is filled.
        rip_finish.setEnabled(false);
    }

    @Override
    protected void initView() {
        et_update_code.addTextChangedListener(this);
        et_update_pass.addTextChangedListener(this);
        et_update_newpass.addTextChangedListener(this);
    }

    @Override
    protected void onClicked(View v) {
        // The inputs are trimmed, so spaces around a password are not sent and don't count toward
        // its length.
        String code = et_update_code.getText().toString().trim();
        String pass = et_update_pass.getText().toString().trim();
        String newpass = et_update_newpass.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_update_code:
                getCode();
                break;
            case R.id.rip_finish:
                // A mismatch is reported before the length check. Once the two are equal, a length
                // below 8 in either one rejects both.
                if (pass.equals(newpass)) {
                    if (pass.length() < 8 || newpass.length() < 8) {
                        ToastUtil.showToast(this, "请输入8~20位字母、数字或字符");
                    } else {
                        getData(code, newpass);
                    }
                } else {
                    ToastUtil.showToast(this, "两次密码输入不一致");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The request carries OPT "4" and the mobile number stored in Personal.
     */
    private void getCode() {
        SignedApiRequests.getInstance().sendSignedRequest(UpdatePassActivity.this
                , new String[]{"OPT", "cellPhone"}
                , new String[]{"4", Personal.getInfo().getMobile()}
                , new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject result, String msg, boolean success) {
                        ToastUtil.showToast(UpdatePassActivity.this, msg);
                        // The countdown runs only after a successful send, with ticks every 1000
                        // ms for 60000 ms. The server message is shown either way.
                        if (success) {
                            new CodeCountDownTimer(tv_update_code, 60000L, 1000L).start();
                        }

                    }
                });
    }

    private void getData(String code, String password) {
        // The password is encrypted with RsaUtil and the embedded public key before it is sent.
        // The code goes as plain text.
        String whiteference = RsaUtil.encrypt(password,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCUMPS1ru21X1qHlO0ATKeaylytRKA7DYl72CTyCqQG5dDY0EWykW4RABuijsRtPf3aPCWW+PDC3ItsM1x7HHKv8vDmodO/jrDjQp+bsclvHiN7bMt4z5MjbXSlBpFcsbkzXAUVPRygEEP2xEPSN+KSVpVYBFEIrKaUN+hXv1v9mQIDAQAB");
        // Keys and values are parallel arrays and must keep the same order and length. OPT "162"
        // is sent with pwdType "0" and policy "1".
        SignedApiRequests.getInstance().sendSignedRequest(UpdatePassActivity.this
                , new String[]{"OPT", "id", "code", "pwdType", "password", "policy"}
                , new String[]{"162", Personal.getInfo().getUserId(UpdatePassActivity.this), code, "0", whiteference, "1"}
                , new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject result, String msg, boolean success) {
                        try {
                            ToastUtil.showToast(UpdatePassActivity.this, msg);
                            // On success the old session is dropped in full: profile, login info
                            // and every AppPrefs entry. The user must then log in again with the
                            // new password.
                            if (success) {
                                //删除个人信息
                                Personal.clearInfo(UpdatePassActivity.this);
                                //清除登录信息
                                UserInfo.clearInfo(UpdatePassActivity.this);
                                //删除AppPrefs中的数据
                                AppPrefs.clearAll();
                                // LoginActivity receives the extras reback=1 and id=3.
                                startActivity(new Intent(UpdatePassActivity.this, LoginActivity.class)
                                        .putExtra("reback", 1)
                                        .putExtra("id", 3));

                                //关闭已打开的界面
                                // The account-safety and personal-center screens are closed so
                                // that Back cannot return to pages from the old session.
                                ActivityStack.finishActivity(AccountSafeActivity.class);
                                ActivityStack.finishActivity(PersonCenterActivity.class);

                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String code = et_update_code.getText().toString().trim();
        String pass = et_update_pass.getText().toString().trim();
        String newpass = et_update_newpass.getText().toString().trim();
        // The button turns on only when the code and both passwords are non-empty after trimming.
        // Any field cleared turns it off again.
        if (pass.length() > 0 && code.length() > 0 && newpass.length() > 0) {
            rip_finish.setEnabled(true);
        } else {
            rip_finish.setEnabled(false);
        }
    }
}
