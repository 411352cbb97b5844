/*
 * Drives the forgot-password screen: the user types a phone number and a verification code, and
 * the VerifyCodePresenter built in initPresenter requests and checks the code. Both fields feed
 * one TextWatcher, afterTextChanged, which enables the code button and the next button from the
 * current field contents. onClicked hands the trimmed values to the presenter.
 */
package com.branero.puppymoney.view.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.contract.CodeInputContract;
import com.branero.puppymoney.presenter.VerifyCodePresenter;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.CodeCountDownTimer;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;

/**
 * 忘记密码
 */
@ContentView(layoutId = R.layout.activity_forget_pass)
public class ForgetPassActivity extends
        BaseMvpActivity<CodeInputContract.CodeInputView, VerifyCodePresenter> implements
        TextWatcher, CodeInputContract.CodeInputView {

    @BindView(viewId = R.id.et_forget_phone)
    private EditText et_forget_phone;
    @BindView(viewId = R.id.et_forget_code)
    private EditText et_forget_code;
    @BindView(viewId = R.id.tv_forget_code, onClick = true)
    private TextView tv_forget_code;
    @BindView(viewId = R.id.rip_next, onClick = true)
    private BlueRippleButtonLayout rip_next;

    @Override
    public VerifyCodePresenter initPresenter() {
        // The activity fills both constructor arguments, since it is both the screen and the
        // CodeInputView the presenter reports to.
        return new VerifyCodePresenter(this, this);
    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setTitle(this, "忘记密码");
        // Next stays disabled until afterTextChanged sees an 11-character phone and a non-empty
        // code.
        rip_next.setEnabled(false);
    }

    @Override
    protected void initView() {
        et_forget_code.addTextChangedListener(this);
        et_forget_phone.addTextChangedListener(this);
    }

    @Override
    public void noDataLoading(){

    }

    @Override
    public void noNetLoading(){

    }

    @Override
    public void errorLoading(){

    }

    @Override
    protected void onClicked(View view) {
        // Both values are trimmed, so a phone of only spaces counts as empty at the check below.
        String phone = et_forget_phone.getText().toString().trim();
        String code = et_forget_code.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_forget_code:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(ForgetPassActivity.this, "请输入手机号码");
                    return;
                }
                // The code button itself is handed to the presenter along with the phone.
                mPresenter.bindCode(tv_forget_code, phone);
                break;
            case R.id.rip_next:
                // No empty check here; Next is only enabled by afterTextChanged, which requires an
                // 11-character phone and a non-empty code.
                mPresenter.checkCode(phone, code);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after either field changes and checks the untrimmed phone length, so "13800000000"
        // (11 characters) passes while a 10-digit entry disables Next whatever the code field
        // holds.
        if (et_forget_phone.getText().toString().length() == 11) {
            // CodeCountDownTimer.isTicking is a static check, so while any countdown runs the code
            // button is left as it is; this method never disables it.
            if (!CodeCountDownTimer.isTicking()) {
                tv_forget_code.setEnabled(true);
            }
            if (!TextUtils.isEmpty(et_forget_code.getText().toString())) {
                rip_next.setEnabled(true);
            } else {
                rip_next.setEnabled(false);
            }
        } else {
            rip_next.setEnabled(false);
        }
    }
}
