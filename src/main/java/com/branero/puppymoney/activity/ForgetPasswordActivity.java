/*
 * First step of password recovery: it takes an 11-character phone number and a 4-character code.
 * The send button requests a code with OPT 4 and, on success, starts a 60-second cooldown on that
 * button. The submit button verifies the phone and code with OPT 5. On success it opens
 * ForgetNewPwdActivity with the phone as the "phone" extra and finishes; on failure it toasts the
 * server message. A shared TextWatcher enables or disables both buttons from the field lengths.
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
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId =R.layout.activity_forget_password)
@Deprecated
public class ForgetPasswordActivity extends BaseActivity implements TextWatcher {
    @ViewInjector.BindView(viewId = R.id.sendYzm, onClick = true)
    private RippleButtomLayout sendYzm;
    @ViewInjector.BindView(viewId = R.id.regist, onClick = true)
    private RippleButtomLayout regist;
    @ViewInjector.BindView(viewId = R.id.et_username)
    private EditText et_username;
    @ViewInjector.BindView(viewId = R.id.et_vcode)
    private EditText et_vcode;

    /**
     * The title and the disabled starting state are set here rather than in init, which is left
     * empty. The watcher later turns the buttons on.
     */
    @Override
    protected void baseInit() {
        super.baseInit();
        TitleBarHelper.setTitle(this, "忘记密码");
        sendYzm.setEnabled(false);
        regist.setEnabled(false);
        setTAG("忘记密码");
    }

    @Override
    protected void init(DisplayMetrics dm) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //发送验证码
            case R.id.sendYzm:

                SignedApiRequests.getInstance().sendSignedRequest(
                        this,
                        new String[]{"OPT", "cellPhone"}, new String[]{"4", et_username.getText().toString()},
                        new JsonResponseCallback() {
                            @Override
                            public void getRespons(JSONObject jo, String msg, boolean status) {
                                ToastUtil.showToast(ForgetPasswordActivity.this, msg);
                                if (status) {
                                    // The watcher checks getIsCoolDown, so typing does not turn
                                    // this button on while the cooldown reports as active.
                                    sendYzm.startCoolDown("", 60, "s");
                                }
                            }
                        }

                );
                break;
            //提交
            case R.id.regist:
                // Captured when the button is clicked, so edits made while the request is in
                // flight do not change the phone passed to the next screen.
                final String phone = et_username.getText().toString();
                SignedApiRequests.getInstance().sendSignedRequest(
                        this,
                        new String[]{"OPT", "cellPhone", "randomCode"}, new String[]{"5", phone,
                                et_vcode.getText().toString()},
                        new JsonResponseCallback() {
                            @Override
                            public void getRespons(JSONObject jo, String msg, boolean status) {
                                if (status) {
                                    startActivity(IntentUtil.newIntent(ForgetPasswordActivity.this, ForgetNewPwdActivity.class).putExtra("phone", phone));
                                    finish();

                                } else {
                                    ToastUtil.showToast(ForgetPasswordActivity.this, msg);
                                }
                            }
                        }
                );

                break;
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        et_username.addTextChangedListener(this);
        et_vcode.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: with an 11-character phone and a 3-character code, the send button may enable
        // but submit stays off. Dropping the phone to 10 characters turns both off. In the
        // 11-character branch, send is only ever enabled and never disabled here.
        if (et_username.getText().toString().length() == 11) {
            if (!sendYzm.getIsCoolDown()) {
                sendYzm.setEnabled(true);
            }
            if (et_vcode.getText().toString().length()==4){
                regist.setEnabled(true);
            }else {
                regist.setEnabled(false);
            }
        } else {
            sendYzm.setEnabled(false);
            regist.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
