/*
 * Shows the phone number on record and offers two ways to change it. When the "states" extra is 1
 * it shows the login number; when it is 2, the custodial bank number. The left control requests an
 * HTML page from the server and opens it in RuleWebviewActivity. The right control opens
 * CallServiceActivity and passes states along.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import org.json.JSONException;
import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_charge_phone)
public class ChargePhoneActivity extends BaseActivity {

    @ViewInjector.BindView(viewId = R.id.tv_charge_call)
    private TextView tv_charge_call;
    @ViewInjector.BindView(viewId = R.id.tv_rechage_left, onClick = true)
    private TextView tv_rechage_left;
    @ViewInjector.BindView(viewId = R.id.tv_rechage_right, onClick = true)
    private TextView tv_rechage_right;

    /**
     * Stays 0 without the extra, and then neither a title nor a number is set.
     */
    private int states;
    @Override
    protected void init(DisplayMetrics metrics) {

        if (getIntent().hasExtra("states")){
            states=getIntent().getIntExtra("states",0);
        }
        if (states==1){
            TitleBarHelper.setTitle(this, "更换登录手机号");
            // The stored number is shown only when it is non-empty; otherwise tv_charge_call keeps
            // its layout text.
            if (!CommonUtils.isEmpty(Personal.getInfo().getPhoneNum())) {
                tv_charge_call.setText(Personal.getInfo().getPhoneNum());
            }
        }else if (states==2){
            TitleBarHelper.setTitle(this, "更换存管手机号");
            if (!CommonUtils.isEmpty(Personal.getInfo().getBankMobile())) {
                tv_charge_call.setText(Personal.getInfo().getBankMobile());
            }
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_rechage_left:
                sendRequest();
                break;
            case R.id.tv_rechage_right:
                // Forwarding states lets the next screen know which of the two numbers is being
                // changed.
                startActivity(IntentUtil.newSingleTopIntent(this, CallServiceActivity.class).putExtra("states",states));
                break;
            default:
                break;
        }


    }

    private void sendRequest() {

        // Uses the dialog variant of the signed request, sending the current user id and
        // "UpdateCall" as retUrl.
        SignedApiRequests.getInstance().sendSignedRequestWithDialog(this,true,1, new String[]{
                        "OPT","userId", "retUrl"},
                new String[]{ "2016",  Personal.getInfo().getUserId(this),"UpdateCall"}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject response, String message, boolean success) {

                        try {
                            if (success){
                                // The page arrives as an "html" string, which RuleWebviewActivity
                                // receives under the "path" key. If the key is absent, getString
                                // throws, the exception is only printed, and nothing opens.
                                String html=response.getString("html");
                                startActivity(IntentUtil.newSingleTopIntent(ChargePhoneActivity.this, RuleWebviewActivity.class).putExtra("title","修改存管手机号").putExtra("path",html).putExtra("state",1));
                            }else {
                                // A failed call shows only the server's message and stays on this
                                // screen.
                                ToastUtil.showToast(ChargePhoneActivity.this,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
