/*
 * Finishes sign-up: takes a password, encrypts it, and sends it with the phone, SMS code and a
 * "mas" value passed in by intent. On a successful response it logs in with the same phone and
 * password, closes the login screen and, for lead 1, the lead pages, then opens LockActivity
 * marked finished. No presenter is used; the request and its callback are both in rigist.
 */
package com.branero.puppymoney.view.activity.login;

import android.view.View;
import android.widget.EditText;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.LockActivity;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.AppInfoUtil;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DeviceIdUtil;
import com.branero.puppymoney.util.DeviceInfo;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.RsaUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;
import com.branero.puppymoney.view.activity.splash.LeadPageActivity;

import org.json.JSONObject;

/**
 * 设置登录密码
 */
@ContentView(layoutId = R.layout.activity_login_pass)
public class SetLoginPassActivity extends BaseMvpActivity {

    @BindView(viewId = R.id.et_regist_pass)
    private EditText et_regist_pass;
    @BindView(viewId = R.id.rip_regist, onClick = true)
    private BlueRippleButtonLayout rip_regist;
    /**
     * phone, code and mas come from intent extras in initView and stay null when an extra is
     * missing.
     */
    private String phone;
    private String code;
    /**
     * From the "lead" extra, default 0; only 1 changes what rigist closes.
     */
    private int lead;
    private String mas;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setTitle(this, "设置密码");
        lead = getIntent().getIntExtra("lead", 0);
    }

    @Override
    protected void initView() {
        if (getIntent().hasExtra("phone")) {
            phone = getIntent().getStringExtra("phone");
        }
        if (getIntent().hasExtra("code")) {
            code = getIntent().getStringExtra("code");
        }
        if (getIntent().hasExtra("mas")) {
            mas = getIntent().getStringExtra("mas");
        }
    }

    @Override
    protected void onClicked(View view) {
        String pass = et_regist_pass.getText().toString().trim();
        switch(view.getId()) {
            case R.id.rip_regist:
                // A trimmed length below 8 is rejected; e.g. "abc1234" (7) shows the hint while
                // "abc12345" (8) goes on to rigist.
                if (CommonUtils.isEmpty(pass) || pass.length() < 8) {
                    ToastUtil.showToast(SetLoginPassActivity.this, "请输入8~20位字母、数字或字符");
                } else {
                    rigist();
                }
            break;
        }
    }

    private void rigist() {
        // Read again and made final so the callback can reuse the plain password for the automatic
        // login.
        final String pass = et_regist_pass.getText().toString().trim();
        // Only the RSA-encrypted form goes into the request as pwd; the plain text is used only
        // for the login afterwards.
        String pwd = RsaUtil.encrypt(pass, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCUMPS1ru21X1qHlO0ATKeaylytRKA7DYl72CTyCqQG5dDY0EWykW4RABuijsRtPf3aPCWW+PDC3ItsM1x7HHKv8vDmodO/jrDjQp+bsclvHiN7bMt4z5MjbXSlBpFcsbkzXAUVPRygEEP2xEPSN+KSVpVYBFEIrKaUN+hXv1v9mQIDAQAB");

        // Keys and values pair by position, 13 of each: OPT "191", an empty referrerName, and the
        // version, equipment id and channel each sent twice, as reg and current values.
        SignedApiRequests.getInstance().sendSignedRequest(this,
                new String[]{"OPT", "mobile", "pwd", "mas", "randomCode", "referrerName", "client_id", "reg_version",
                        "current_version", "reg_equipment_id", "current_equipment_id", "reg_source_id", "current_source_id"},
                new String[]{"191", phone, pwd, mas, code, "", DeviceIdUtil.getDeviceId(this), AppInfoUtil.getVersionName(this), AppInfoUtil.getVersionName(this), AppInfoUtil.getEquipmentId(this), AppInfoUtil.getEquipmentId(this), DeviceInfo.getInstance(this).getUmengChannel(), DeviceInfo.getInstance(this).getUmengChannel()}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject res,String err,boolean queryResult) {
                        // The server message is toasted whatever the result.
                        ToastUtil.showToast(SetLoginPassActivity.this, err);
                        if (queryResult) {
                            // If the login or any screen change throws, the trace is printed and
                            // the remaining steps are skipped, leaving this screen open.
                            try {
                                //自动登录
                                AccountHelper2.loginWithRandomCode(SetLoginPassActivity.this,
                                        phone, pass,
                                        true, true, true, false, null);
                                // Closes the login screen so back cannot return to
                                // the sign-up flow after LockActivity opens.
                                ActivityStack.finishActivity(LoginActivity.class);
                                // lead 1 also closes LeadPageActivity; other values leave it open.
                                if (lead == 1) {
                                    ActivityStack.finishActivity(LeadPageActivity.class);
                                }
                                // pass 4 and finished 1 are the same extras LoginActivity sends to
                                // LockActivity for lead 1 and 2.
                                startActivity(IntentUtil.newIntent(SetLoginPassActivity.this, LockActivity.class).putExtra("pass", 4).putExtra("finished", 1));
                                finish();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
