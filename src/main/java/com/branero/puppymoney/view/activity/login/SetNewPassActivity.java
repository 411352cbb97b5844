/*
 * Collects a new password twice on the reset screen and passes it, with the phone number from the
 * launching intent, to the presenter. The confirm button stays disabled until both fields hold
 * text. A tap then checks that the trimmed entries match and are at least 8 characters long.
 */
package com.branero.puppymoney.view.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.contract.OperationContract;
import com.branero.puppymoney.presenter.LogoutPresenter;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

/*
    重置密码页面
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_set_newpass)
public class SetNewPassActivity extends BaseMvpActivity<OperationContract.OperationView, LogoutPresenter> implements TextWatcher, OperationContract.OperationView {

    @ViewInjector.BindView(viewId = R.id.et_set_pass)
    private EditText et_set_pass;
    @ViewInjector.BindView(viewId = R.id.et_set_newpass)
    private EditText et_set_newpass;
    @ViewInjector.BindView(viewId = R.id.rip_sure, onClick = true)
    private BlueRippleButtonLayout rip_sure;
    /**
     * Read from the "phone" intent extra in initView; it stays null when the extra is absent and
     * is passed on as it is.
     */
    private String phone;

    @Override
    public LogoutPresenter initPresenter() {
        return new LogoutPresenter(this, this);
    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setTitle(this, "设置新密码");
        // The button starts disabled; afterTextChanged turns it on once both fields are non-empty.
        rip_sure.setEnabled(false);
    }

    @Override
    protected void initView() {
        if (getIntent().hasExtra("phone")) {
            phone = getIntent().getStringExtra("phone");
        }
        // Both fields share this watcher, so afterTextChanged re-checks both fields whichever one
        // changed.
        et_set_pass.addTextChangedListener(this);
        et_set_newpass.addTextChangedListener(this);
    }

    @Override
    protected void onClicked(View v) {
        // Trimmed values are used for the match and length checks, so "  abcdefgh  " counts as 8
        // characters.
        String s1 = et_set_pass.getText().toString().trim();
        String s2 = et_set_newpass.getText().toString().trim();
        switch (v.getId()) {
            case R.id.rip_sure:
                //进入下一步之前先判断两次输入的密码是否一致
                if (s1.equals(s2)) {
                    // Because s1 already equals s2, both length tests give the same result, and
                    // only the lower bound of 8 is checked here.
                    if (s1.length() >= 8 && s2.length() >= 8) {
                        mPresenter.showOperationMessage(phone, s2);
                    } else {
                        ToastUtil.showToast(SetNewPassActivity.this, "请输入8~20位字母、数字或字符");
                    }
                } else {
                    ToastUtil.showToast(SetNewPassActivity.this, "两次密码输入不一致");

                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses untrimmed length, so a field of only spaces enables the button, but the trimmed
        // check then fails with the length toast.
        if (et_set_pass.getText().toString().length() > 0 && et_set_newpass.getText().toString().length() > 0) {
            rip_sure.setEnabled(true);
        } else {
            rip_sure.setEnabled(false);
        }
    }

    @Override
    public void noDataLoading() {

    }

    @Override
    public void noNetLoading() {

    }

    @Override
    public void errorLoading() {

    }
}
