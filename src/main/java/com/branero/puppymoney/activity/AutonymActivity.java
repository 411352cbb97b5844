/*
 * Collects a real name and ID number and submits them for verification, or shows them read-only
 * when UserInfo already holds a verified identity. Verified means the same as in
 * AddNewBankCardActivity's check before it opens this screen: a non-empty real name and an ID
 * number other than "0". A successful request stores both values in UserInfo and then closes with
 * finish(true), which leaves the bank-card screen open. Leaving any other way also closes that
 * screen and RechargeActivity.
 */
package com.branero.puppymoney.activity;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.MoneyUtils;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_autonym)
public class AutonymActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.right_tv, onClick = true)
    private TextView right_tv;
    @ViewInjector.BindView(viewId = R.id.et_name)
    EditText et_name;
    @ViewInjector.BindView(viewId = R.id.et_id)
    EditText et_id;
    private String name;
    private String id;

    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setTitle(this, "实名认证");
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("提交");
        right_tv.setTextColor(Color.parseColor("#fd5e5e"));
        //根据状态判断是否认证过
        if (!MoneyUtils.isNullOrEmpty(UserInfo.getInfo().getRealName()) && !UserInfo.getInfo().getIdNo().equals("0")) {
            // The displayed name comes from getName(), while the verified check above uses
            // getRealName().
            et_name.setText(UserInfo.getInfo().getName());
            String id = UserInfo.getInfo().getIdNo();
            // Shows the first six characters and characters 14 to 17, with eight stars between
            // them, so an 18-character ID keeps its first six and last four. The ID must be at
            // least 18 characters long.
            et_id.setText(id.substring(0, 6) + "********" + id.substring(14, 18));
            // Both fields are locked and the submit button hidden, so a verified identity cannot
            // be submitted again from here.
            et_name.setEnabled(false);
            et_id.setEnabled(false);
            right_tv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed on every click, before the view id is checked.
        name = et_name.getText().toString().trim();
        id = et_id.getText().toString().trim();
        switch (v.getId()) {
            case R.id.right_tv:
                // A name or ID that is empty after trimming stops the request and shows a prompt.
                if (name.equals("") || name == null || id.equals("") || id == null) {
                    ToastUtil.showToast(this, "请完善信息");
                    return;
                }
                SignedApiRequests.getInstance().sendSignedRequest(this,
                        new String[]{"OPT", "id", "realName", "idNumber"},
                        new String[]{"153", UserInfo.getInfo().getUserId(AutonymActivity.this),
                                et_name.getText().toString(),
                                et_id.getText().toString()},
                        new JsonResponseCallback() {

                            @Override
                            public void getRespons(JSONObject json,
                                                   String ret_msg, boolean flag) {
                                // On success no toast is shown; on failure the screen stays open
                                // and shows the server message.
                                if (flag) {
                                    // The new name and ID are stored in UserInfo.getInfo(), and UserInfo.getInfo().chage() runs
                                    // before the screen closes.
                                    UserInfo.getInfo().setRealName(et_name.getText().toString());
                                    UserInfo.getInfo().setIdNo(et_id.getText().toString());
                                    UserInfo.getInfo().chage();
                                    finish(true);
                                } else {
                                    ToastUtil.showToast(AutonymActivity.this, ret_msg);
                                }
                            }
                        });
                break;
        }
    }

    @Override
    public void finish() {
        finish(false);
    }

    /**
     * pages true, used after a successful verification, closes only this screen. false also asks
     * ActivityStack to finish AddNewBankCardActivity and RechargeActivity.
     */
    public void finish(boolean pages) {
        super.finish();
        if (!pages) {
            ActivityStack.finishActivity(AddNewBankCardActivity.class);
            ActivityStack.finishActivity(RechargeActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
