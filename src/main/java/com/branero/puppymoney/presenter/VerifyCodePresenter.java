/*
 * Handles the SMS code step that leads to setting a new password, through a SmsCodeApi model.
 * bindCode asks the server to send a code to the phone. checkCode verifies the code and, on
 * success, opens SetNewPassActivity with the phone number and finishes the current screen. A
 * failure in either step is shown only as a toast of the server message.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;
import android.widget.TextView;

import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.CodeInputContract;
import com.branero.puppymoney.mode.SmsCodeApi;
import com.branero.puppymoney.util.CodeCountDownTimer;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.view.activity.login.SetNewPassActivity;

import org.json.JSONObject;

public class VerifyCodePresenter extends BasePresenter<CodeInputContract.CodeInputView> implements CodeInputContract.CodeInputPresenter {
    private Activity activity;
    private CodeInputContract.CodeInputView view;
    private CodeInputContract.CodeInputModel model;

    public VerifyCodePresenter(Activity activity, CodeInputContract.CodeInputView view) {
        this.activity = activity;
        this.view = view;
        this.model = new SmsCodeApi();
    }

    @Override
    public void bindCode(final TextView button, final String phone) {
        model.requestCode(activity, phone, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                if (flag) {
                    // The countdown starts only after the server accepts the request. It is bound
                    // to the given button and built with 60000 and 1000; each successful request
                    // starts a new timer.
                    new CodeCountDownTimer(button, 60000, 1000).start();
                } else {
                    // On failure no timer starts, and the message is toasted instead.
                    ToastUtil.showToast(activity, msg);
                }
            }
        });
    }

    @Override
    public void checkCode(final String phone, String code) {
        model.requestVerify(activity, phone, code, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                if (flag) {
                    // Only the phone is carried to the next screen under "phone"; the verified
                    // code is not passed on.
                    activity.startActivity(IntentUtil.newIntent(activity, SetNewPassActivity.class).putExtra("phone", phone));
                    activity.finish();
                } else {
                    // Verification failures show the message and keep this screen open.
                    ToastUtil.showToast(activity, msg);
                }
            }
        });
    }
}
