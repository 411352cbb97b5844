/*
 * Sends an encrypted password for the given user to the CellPhonePolicyApi model. When the
 * callback's isError flag is true, it clears the local session and returns to the login screen.
 * The server's message is shown as a toast for every reply.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.OperationContract;
import com.branero.puppymoney.mode.CellPhonePolicyApi;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.RsaUtil;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.view.activity.login.LoginActivity;

import org.json.JSONObject;

public class LogoutPresenter extends BasePresenter<OperationContract.OperationView>
        implements OperationContract.OperationPresenter {

    private OperationContract.OperationModel model;
    private OperationContract.OperationView view;
    private Activity activity;

    public LogoutPresenter(Activity activity, OperationContract.OperationView view) {
        this.activity = activity;
        this.view = view;
        model = new CellPhonePolicyApi();
    }


    @Override
    public void showOperationMessage(String userID, String passWord) {
        // the password is sent encrypted with the server's RSA public key
        String new_pass = RsaUtil.encrypt(passWord, "MIGfMA0GCSmRQYb0QTZNNUEZQ6MADUBOjAHJlMUBOZF5ey97S3pRsY5GHQiufovfKLM5XNf61DUiGgKF9sMV5TAmgQ5ZINpzpuIjZr5gGVRQ+JZF5ZfrD9o4HSPz6aOisaP/iiQiLs+zajveFjB4qDa8y3VgrXFkXdCjnwgrDMOWSZhtSOV3eEYTI+MSBiXIFNGQhVmFQ+gHd6l0iOPVXNUM");
        model.requestOperation(activity, userID, new_pass, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String message, boolean isError) {
                ToastUtil.showToast(activity, message);
                if (isError) {
                    // Stored personal info and all preferences are cleared before LoginActivity
                    // starts, so nothing from the old session remains in those stores when it
                    // opens. The reback extra is set to 1, and this activity is finished so back
                    // navigation does not return to it.
                    Personal.clearInfo(activity);
                    AppPrefs.clearAll();
                    activity.startActivity(IntentUtil.newIntent(activity, LoginActivity.class).putExtra("reback", 1));
                    activity.finish();
                }
            }
        });
    }

}
