/*
 * Runs the phone-and-password login screen with an SMS code, and routes the user onward once login
 * data arrives. The intent extras reback, lead and id are read in baseView and decide where back
 * goes, whether lead pages are closed, and which MainActivity tab is selected. Text changes toggle
 * the clear icon and the login button, and onClicked dispatches clicks by view id. Login itself
 * only calls AccountHelper2; the screen reacts through a listener on Personal.getInfo(),
 * registered in initView and removed in onDestroy, whose callback runs initData.
 */
package com.branero.puppymoney.view.activity.login;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.LockActivity;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.PersonalChangeListener;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.CodeCountDownTimer;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.branero.puppymoney.view.activity.splash.LeadPageActivity;

import org.json.JSONObject;

/**
 * 登录
 */
@ContentView(layoutId = R.layout.activity_account_login)
public class LoginActivity extends BaseMvpActivity implements TextWatcher {

    @BindView(viewId = R.id.et_login_phone)
    private EditText et_login_phone;
    @BindView(viewId = R.id.et_login_pass)
    private EditText et_login_pass;
    @BindView(viewId = R.id.et_login_code)
    private EditText et_login_code;
    @BindView(viewId = R.id.cb_eye, onClick = true)
    private CheckBox cb_eye;
    @BindView(viewId = R.id.tv_login_code, onClick = true)
    private TextView tv_login_code;
    @BindView(viewId = R.id.tv_login_forget, onClick = true)
    private TextView tv_login_forget;
    @BindView(viewId = R.id.rip_login, onClick = true)
    private BlueRippleButtonLayout rip_login;
    @BindView(viewId = R.id.iv_login_clear, onClick = true)
    private ImageView iv_login_clear;
    @BindView(viewId = R.id.tv_login_regist, onClick = true)
    private TextView tv_login_regist;
    /**
     * From the "reback" extra, default 0; backPage branches on 1 or 3, on 2, and on anything else.
     */
    private int reback;//返回
    /**
     * From the "lead" extra, default 0; initData treats 1 and 2 specially.
     */
    private int lead;//载入
    /**
     * Kept so onDestroy can remove the same instance that initView registered.
     */
    private PersonalChangeListener personalListener;
    /**
     * From the "id" extra, default 0; values 0 to 3 pick the MainActivity tab broadcast in
     * initData.
     */
    private int id;

    @Override
    public BasePresenter initPresenter() {
        // No presenter; this screen calls its helpers directly.
        return null;
    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setTitle(this, "登录");
        TitleBarHelper.setBackButton(this, true, this);
        // Login stays disabled until phone, password and code are all non-empty.
        rip_login.setEnabled(false);
        cb_eye.setChecked(false);
        reback = getIntent().getIntExtra("reback", 0);
        lead = getIntent().getIntExtra("lead", 0);
        id = getIntent().getIntExtra("id", 0);
        // The return value of getInstance is not used; getUsername is read right after.
        AppPrefs.getInstance(this);
        if (CommonUtils.isEmpty(AppPrefs.getUsername(this))) {
            iv_login_clear.setVisibility(View.INVISIBLE);
        } else {
            AppPrefs.getInstance(this);
            // A stored username prefills the phone field and shows the clear icon; with none the
            // icon is hidden.
            et_login_phone.setText(AppPrefs.getUsername(this));
            iv_login_clear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        et_login_phone.addTextChangedListener(this);
        et_login_code.addTextChangedListener(this);
        et_login_pass.addTextChangedListener(this);

        // Any exception thrown by initData is caught and dropped inside this listener.
        personalListener = new PersonalChangeListener() {
            @Override
            public void onChange(Personal info) {
                try {
                    initData(info);
                } catch (Exception e) {
                }
            }
        };
        // The listener is set on the shared Personal instance, so onDestroy removes this same
        // instance.
        Personal.getInfo().setOnDataChangeListener(personalListener);
    }

    private void initData(Personal info) {
        // Acts only when isNull reports the info as filled; otherwise the change is ignored.
        if (!info.isNull(bActivity)) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            // Sends id as the "tab" extra on a local "PuppyMoney.MainActivity" broadcast; e.g. id
            // 2 sends tab 2, and ids outside 0 to 3 send nothing.
            if (id == 0) {
                localBroadcastManager.sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 0));
            } else if(id == 1) {
                localBroadcastManager.sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 1));
            }else if(id == 2) {
                localBroadcastManager.sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 2));
            }else if(id == 3) {
                localBroadcastManager.sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 3));
            }
            // lead 1 closes the lead pages; lead 1 and 2 both tell LockActivity the flow is
            // finished.
            if (lead == 1) {
                ActivityStack.finishActivity(LeadPageActivity.class);
                startActivity(IntentUtil.newIntent(LoginActivity.this, LockActivity.class).putExtra("pass", 4).putExtra("finished", 1));
                finish();
            } else if (lead == 2) {
                startActivity(IntentUtil.newIntent(LoginActivity.this, LockActivity.class).putExtra("pass", 4).putExtra("finished", 1));
                finish();
            } else {
                // Any other lead value, including the default 0, opens LockActivity with pass 4
                // but without the finished extra.
                startActivity(IntentUtil.newIntent(LoginActivity.this, LockActivity.class).putExtra("pass", 4));
                finish();
            }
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
        // All three fields are read on every change, so editing any one re-evaluates the whole
        // rule.
        String phone = et_login_phone.getText().toString().trim();
        String password = et_login_pass.getText().toString().trim();
        String code = et_login_code.getText().toString().trim();

        if (phone.length() > 0) {
            iv_login_clear.setVisibility(View.VISIBLE);
        } else {
            iv_login_clear.setVisibility(View.INVISIBLE);
        }
        // Values are trimmed, so a password of only spaces keeps login disabled; e.g. phone "138",
        // password "  ", code "1" gives disabled.
        if (phone.length() > 0 && code.length() > 0 && password.length() > 0) {
            rip_login.setEnabled(true);
        } else {
            rip_login.setEnabled(false);
        }
    }

    @Override
    protected void onClicked(View view) {
        String phone = et_login_phone.getText().toString().trim();

        switch (view.getId()) {
            case R.id.iv_login_clear:
                // Setting empty text fires afterTextChanged, which hides the icon and disables
                // login.
                et_login_phone.setText("");
                break;
            case R.id.tv_login_code:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(LoginActivity.this, "请输入手机号码");
                } else {
                    // A code is requested only when CommonUtils.isThrottled() returns false.
                    if (!CommonUtils.isThrottled()) {
                        getMsgCode(phone);
                    }
                }
                break;
            case R.id.cb_eye:
                if (cb_eye.isChecked()) {//显示字符
                    et_login_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {//隐藏字符
                    et_login_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.rip_login:
                logins();
                break;
            case R.id.tv_login_forget:
                startActivity(IntentUtil.newIntent(LoginActivity.this, ForgetPassActivity.class));
                break;
            case R.id.tv_login_regist:
                startActivity(IntentUtil.newIntent(LoginActivity.this, RegistActivity.class));
                break;
            // tb_back is not a bound field here; it is the title bar back button, wired by
            // TitleBarHelper.setBackButton with this activity as listener.
            case R.id.tb_back:
                backPage();
                break;
        }
    }

    private void logins() {
        // Reads the fields again, so the current trimmed text is sent; the four boolean flags are
        // passed as given.
        AccountHelper2.loginWithRandomCode(LoginActivity.this,
                et_login_phone.getText().toString().trim(),
                et_login_pass.getText().toString().trim(),
                true, true, true, false, et_login_code.getText().toString().trim());
    }

    private void getMsgCode(String phone) {

        // Request with OPT "4" and the phone as cellPhone; keys and values pair by position.
        SignedApiRequests.getInstance().sendSignedRequest(this,
                new String[]{"OPT", "cellPhone"},
                new String[]{"4", phone}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject res, String error, boolean queryResult) {
                        // The returned error text is toasted on every response, whether or not the
                        // query succeeded.
                        ToastUtil.showToast(LoginActivity.this, error);
                        if (queryResult) {
                            // Only a successful response starts the countdown on the code button:
                            // 1000 * 60 = 60000 ms in all, ticking every 1000 ms.
                            new CodeCountDownTimer(tv_login_code, 1000 * 60, 1000).start();
                        }
                    }
                });
    }

    private void backPage() {
        // reback 1 or 3 return to MainActivity through a single-top clear-top intent, with no
        // custom animation.
        if (reback == 1 || reback == 3) {
            startActivity(IntentUtil.newSingleTopClearTopIntent(LoginActivity.this, MainActivity.class));
            finish();
        } else if (reback == 2) {
            startActivity(IntentUtil.newSingleTopClearTopIntent(LoginActivity.this, MainActivity.class));
            // reback 2 also asks MainActivity, by local broadcast, to switch to tab 0, then leaves
            // with the top_down animation.
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            localBroadcastManager.sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 0));
            finish();
            overridePendingTransition(R.anim.top_down, R.anim.top_down);
        } else {
            // Default, including reback 0: just finish with the top_down animation.
            finish();
            overridePendingTransition(R.anim.top_down, R.anim.top_down);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so later Personal changes no longer call initData on this
        // screen.
        Personal.getInfo().removeDataChangeListener(personalListener);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is taken over, so the hardware key and the title bar
        // back button share backPage; returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            backPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
