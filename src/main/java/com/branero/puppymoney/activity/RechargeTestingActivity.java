/*
 * Confirms a recharge with a code sent to the user's phone, using the account id, amount and phone
 * tail passed in as Intent extras. Requesting a code stores the token and externalRefNumber that
 * the server returns. The submit request sends them back with the typed code, and submit can only
 * be enabled after that first request has succeeded. A successful submit refreshes the user info,
 * opens the status screen and closes both this screen and RechargeActivity.
 */
package com.branero.puppymoney.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.AccountHelper;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(layoutId = R.layout.activity_recharge_testing)
public class RechargeTestingActivity extends BaseActivity {
    @BindView(viewId = R.id.text_title)
    private TextView text_title;
    @BindView(viewId = R.id.et_code)
    EditText et_code;
    @BindView(viewId = R.id.sendYzm, onClick = true)
    RippleButtomLayout sendYzm;
    @BindView(viewId = R.id.submit, onClick = true)
    RippleButtomLayout submit;
    /**
     * 标记类型
     */
    private int type;
    /**
     * Both start empty and are filled only by a successful code request; the code watcher and the
     * submit request rely on them.
     */
    String externalRefNumber = "";
    String token = "";

    @Override
    protected void init(DisplayMetrics dm) {
        try {
            // A missing type extra reads as 0, which closes the screen; 0x101 sets the title, and
            // any other value leaves the title unset.
            type = getIntent().getIntExtra("type", 0);
            switch (type) {
                case 0:
                    finish();
                    break;
                case 0x101:
                    TitleBarHelper.setTitle(RechargeTestingActivity.this, "充值");
                    break;
            }
        } catch (Exception e) {
            // Fallback title, used only if reading the extras throws.
            TitleBarHelper.setTitle(RechargeTestingActivity.this, "小狗钱钱");
        }
        // The phone extra is shown as it is inside the prompt.
        text_title.setText("请输入尾号为" + getIntent().getStringExtra("phone") + "的手机收到的验证码");
        // Stays disabled until the watcher in setListeners sees a code after a successful code
        // request.
        submit.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendYzm:
                // Sends the user id with the account id and amount extras; the server's message is
                // shown whether or not the request succeeds.
                SignedApiRequests.getInstance().sendSignedRequest(RechargeTestingActivity.this, new String[]{"OPT", "id", "accountId", "amount"}, new String[]{"158", UserInfo.getInfo().getUserId(RechargeTestingActivity.this), getIntent().getStringExtra("accountId"), getIntent().getStringExtra("amount")}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject jo, String msg, boolean success) {
                        ToastUtil.showToast(RechargeTestingActivity.this, msg);
                        if (success) {
                            try {
                                // If a field is missing, the JSONException is swallowed and any
                                // value read before it is kept; an empty token or reference means
                                // the watcher never enables submit.
                                token = jo.getString("token");
                                externalRefNumber = jo.getString("externalRefNumber");
                            } catch (JSONException e) {
                            }
                            // Called only on success, with 60 and the suffix s, whatever the
                            // parsing above did.
                            sendYzm.startCoolDown("", 60, "s");
                        }
                    }
                });
                break;
            case R.id.submit:
                // Submits the typed code with the token and reference from the code request and
                // the same account id and amount extras.
                SignedApiRequests.getInstance().sendSignedRequest(RechargeTestingActivity.this, new String[]{"OPT", "accountId", "amount", "validCode", "id", "token", "externalRefNumber"}, new String[]{"159", getIntent().getStringExtra("accountId"), getIntent().getStringExtra("amount"), et_code.getText().toString(), UserInfo.getInfo().getUserId(RechargeTestingActivity.this), token, externalRefNumber}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject jo, String msg, boolean success) {
                        ToastUtil.showToast(RechargeTestingActivity.this, msg);
                        if (success) {
                            // On success the stored user info is refreshed, the status screen
                            // opens with type true and status 0, and ActivityStack closes
                            // RechargeActivity before this screen finishes.
                            AccountHelper.refreshUserInfo(RechargeTestingActivity.this);
                            startActivity(IntentUtil.newIntent(RechargeTestingActivity.this, WithdrawStataasActivity.class).putExtra("type",true).putExtra("status",0));
                            ActivityStack.finishActivity(RechargeActivity.class);
                            finish();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s_str = et_code.getText().toString();

                // Until a code request has filled both token and externalRefNumber, the button is
                // left as it is; after that, four or more characters enable it, e.g. 123 disables
                // it and 1234 enables it.
                if (!CommonUtils.isEmpty(token) && !CommonUtils.isEmpty(externalRefNumber)) {
                    if (s_str.length() >= 4) {
                        submit.setEnabled(true);
                    } else {
                        submit.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
