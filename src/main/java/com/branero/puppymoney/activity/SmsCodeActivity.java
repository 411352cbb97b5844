/*
 * Verifies an SMS code before the user goes on to change a phone number. The caller passes states,
 * where 1 means the account phone and 2 the bank-reserved phone, and that value picks both the
 * number shown and the number sent to the server. Tapping tv_time requests a code and, on success,
 * starts a 60-second countdown that keeps it disabled. The submit button is enabled only while the
 * code field has text, and submitting sends the number and code, then opens ChangePhoneActivity
 * with the same states and closes this screen.
 */
package com.branero.puppymoney.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import org.json.JSONObject;

/**
 * @describe 验证码
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_sms_code)
public class SmsCodeActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.et_code)
    EditText et_code;//验证码输入框
    @ViewInjector.BindView(viewId = R.id.tv_mobile)
    TextView tv_mobile;//提示手机号码

    @ViewInjector.BindView(viewId = R.id.tv_time, onClick = true)
    TextView tv_time;//获取验证码按钮
    @ViewInjector.BindView(viewId = R.id.btn_submit, onClick = true)
    BlueRippleButtonLayout btn_submit;//提交按钮

    MyCount count;//定时器
    private int states;//1,使用账户手机号 2,使用银行预留手机号

    @Override
    protected void baseInit() {
        super.baseInit();
        TitleBarHelper.setTitle(this, "");
        // Submit starts disabled; the text watcher added in initListener is what enables it once a
        // code is typed.
        btn_submit.setEnabled(false);
    }

    @Override
    protected void init(DisplayMetrics metric) {


        // Without the extra, states stays 0, so no number is shown here and both requests below
        // take their non-1 branch and use the bank card mobile.
        if(getIntent().hasExtra("states")){
            states = getIntent().getIntExtra("states",0);
        }

        if (states == 1) {
            if (!CommonUtils.isEmpty(Personal.getInfo().getPhoneNum())) {
                tv_mobile.setText(Personal.getInfo().getPhoneNum());
            }
        }else if (states == 2) {
            if(!CommonUtils.isEmpty(Personal.getInfo().getBankMobile())){
                tv_mobile.setText(Personal.getInfo().getBankMobile());
            }
        }

        // 60000 ms total with a 1000 ms step gives one onTick per second for about a minute; the
        // timer is created here but only started by a successful sendSms.
        count = new MyCount(60000, 1000);
        initListener();
    }


    private void initListener() {
        tv_time.setEnabled(true);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables submit; length and digits are not checked here, so
                // the server decides whether the code is valid.
                if (s.length() > 0) {
                    btn_submit.setEnabled(true);
                } else {
                    btn_submit.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                // Disabling first blocks repeated sends while the request is in flight; sendSms
                // re-enables it on failure, and on success the countdown keeps it disabled until
                // onFinish.
                tv_time.setEnabled(false);
                sendSms();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit(){
        String phone;
        // Any states other than 1, including the default 0, uses the bank card mobile.
        if(states == 1){
            phone = Personal.getInfo().getMobile();
        }else{
            phone = Personal.getInfo().getBankCardMobile();
        }
        // Keys and values are parallel arrays matched by position, so OPT gets "5", cellPhone the
        // number and randomCode the typed code; a new parameter must go into both arrays at the
        // same index.
        SignedApiRequests.getInstance().sendSignedRequest(SmsCodeActivity.this, new String[]{"OPT", "cellPhone","randomCode"}, new String[]{"5",
                phone ,et_code.getText().toString()}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String msg, boolean suc) {
                // On success this screen finishes, so back navigation skips the verification step;
                // on failure the server message is shown and the user can edit the code and retry.
                if(suc){
                    startActivity(IntentUtil.newIntent(SmsCodeActivity.this, ChangePhoneActivity.class).putExtra("states",states));
                    finish();
                }else{
                    ToastUtil.showToast(SmsCodeActivity.this, msg);
                }
            }
        });
    }

    /**
     * 发送短信验证码
     */
    private void sendSms() {
        String phone;
        if(states == 1){
            phone = Personal.getInfo().getMobile();
        }else{
            phone = Personal.getInfo().getBankCardMobile();
        }
        // Same positional key/value pairing as submit, with OPT "4" and only the phone number.
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "cellPhone"}, new String[]{"4", phone }, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String msg, boolean suc) {
                // The server message is toasted whether or not the request succeeded.
                ToastUtil.showToast(SmsCodeActivity.this, msg);
                if (suc) {
                    count.start();
                } else {
                    tv_time.setEnabled(true);
                }
            }
        });
    }

    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button so a new code can be requested once the minute has passed.
            tv_time.setEnabled(true);
            tv_time.setText("");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_time.setEnabled(false);
            // Integer division drops the remainder, e.g. 45300 ms left shows "45)".
            tv_time.setText(millisUntilFinished / 1000 + ")");
        }
    }
}
