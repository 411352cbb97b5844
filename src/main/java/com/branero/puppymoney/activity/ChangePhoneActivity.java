/*
 * Lets the user replace a phone number on the account by entering a new number and an SMS
 * verification code. The "states" extra from the launching intent picks the title and hint: 1, the
 * default, for the login number, and 2 for the custodial number. Tapping tv_time checks the
 * number, asks the server to send a code, and then MyCount locks that control for 60 seconds.
 * btn_submit sends the code and number. On success it fetches user info again and closes
 * ChargePhoneActivity and AffirmPhoneActivity, along with this screen.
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
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_change_phone)
public class ChangePhoneActivity extends BaseActivity {

    @ViewInjector.BindView(viewId = R.id.tv_time, onClick = true)
    TextView tv_time;
    @ViewInjector.BindView(viewId = R.id.et_code)
    EditText et_code;
    @ViewInjector.BindView(viewId = R.id.et_mobile)
    EditText et_mobile;
    @ViewInjector.BindView(viewId = R.id.btn_submit, onClick = true)
    BlueRippleButtonLayout btn_submit;
    MyCount count;

    /**
     * Stays 1 when the intent has no "states" extra. Any value other than 1 or 2 leaves both the
     * title and the hint unset.
     */
    private int states=1;
    @Override
    protected void baseInit() {

        super.baseInit();
        // The default of 0 in getIntExtra never takes effect, because the value is read only when
        // the extra is present.
        if (getIntent().hasExtra("states")){
            states=getIntent().getIntExtra("states",0);
        }
        if (states==1){
            TitleBarHelper.setTitle(this, "更换登录手机号");
            et_mobile.setHint("请输入新的登录手机号");
        }else if (states==2){
            TitleBarHelper.setTitle(this, "更换存管手机号");
            et_mobile.setHint("请输入新的存管手机号");

        }


    }

    @Override
    protected void init(DisplayMetrics metrics) {
        // 60-second wait before another code can be requested
        count=new MyCount(60*1000, 1000);
        initListener();
    }

    private void initListener() {

        // Both watchers apply one rule: btn_submit is enabled only while both the code field and
        // the mobile field hold at least one character. Whichever field changes last decides the
        // state, so clearing the code disables the button even when a number is still typed.
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0 && et_mobile.getText().toString().length()>0){
                    btn_submit.setEnabled(true);
                }else {
                    btn_submit.setEnabled(false);
                }
            }
        });

        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0 && et_code.getText().toString().length()>0){
                    btn_submit.setEnabled(true);
                }else {
                    btn_submit.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_time:
                // The check is on length alone, so any 11 characters pass and anything else is
                // rejected with a toast.
                if (et_mobile.getText().toString().isEmpty()){
                    ToastUtil.showToast(ChangePhoneActivity.this,"请输入手机号码");
                }else {
                    if (et_mobile.getText().toString().length()!=11){
                        ToastUtil.showToast(ChangePhoneActivity.this,"请输入正确的手机号码");
                    }else {
                        // Disabled before the request so further taps are ignored while it is
                        // pending. sendSms re-enables it on failure; on success MyCount keeps it
                        // disabled until the countdown ends.
                        tv_time.setEnabled(false);
                        sendSms();
                    }
                }
                break;
            case R.id.btn_submit:
                submit();
                break;
        }

    }

    /**
     * Sends the typed code and mobile with the current user id. The server's message is shown
     * whether or not the call succeeds. On success the user info is fetched again, and the two
     * activities named below are removed from ActivityStack before this one finishes.
     */
    private void submit() {

        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{
                        "OPT","userId", "randomCode","mobile"},
                new String[]{"2009", Personal.getInfo().getUserId(this),et_code.getText().toString(), et_mobile.getText().toString()}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject response, String message, boolean success) {

                        ToastUtil.showToast(ChangePhoneActivity.this,message);
                        if (success){
                            AccountHelper2.fetchUserInfo(ChangePhoneActivity.this, false, true,false, "account");
                            ActivityStack.finishActivity(ChargePhoneActivity.class);
                            ActivityStack.finishActivity(AffirmPhoneActivity.class);
                            finish();
                        }

                    }
                });
    }

    /**
     * Asks the server to send a code to whatever number is in et_mobile at this moment. Success
     * starts the countdown; failure only re-enables tv_time so the user can retry at once.
     */
    private void sendSms() {
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{
                        "OPT","channel", "srvTxCode","mobile"},
                new String[]{ "401","000001","mobileModifyPlus", et_mobile.getText().toString()}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject response, String message, boolean success) {

                        ToastUtil.showToast(ChangePhoneActivity.this,message);
                        if (success){
                            count.start();
                        }else {
                            tv_time.setEnabled(true);
                        }
                    }
                });
    }


    /**
     * Drives the resend label on tv_time, ticking once a second over the 60 seconds set in init.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the control so another code can be requested.
            tv_time.setEnabled(true);
            tv_time.setText("点击获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_time.setEnabled(false);
            // Integer division truncates, so 59,500 ms left shows 重发(59), and any value under
            // 1,000 ms would show 重发(0).
            tv_time.setText("重发("+millisUntilFinished / 1000+")");
        }
    }

}
