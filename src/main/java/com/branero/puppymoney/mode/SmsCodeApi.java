package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.CodeInputContract;
import com.branero.puppymoney.api.SignedApiRequests;

//短信验证码
public class SmsCodeApi implements CodeInputContract.CodeInputModel {
    /**
     * Sends the phone number as given, with no format check.
     */
    @Override
    public void requestCode(Context context, String phone, JsonResponseCallback callback) {
        // Operation 4 sends only cellPhone.
        SignedApiRequests.getInstance().sendSignedRequest(
                context, new String[]{
                        "OPT", "cellPhone"
                }, new String[]{
                        "4", phone
                },
                callback);
    }

    /**
     * Parameter order is phone first, then the SMS code, as CodeInputModel declares it.
     */
    @Override
    public void requestVerify(Context context,
                              String phone,
                              String sms_code,
                              JsonResponseCallback callback) {
        // phone is sent under cellPhone and the SMS code under randomCode.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "cellPhone", "randomCode"
        }, new String[]{
                "5", phone, sms_code
        }, callback);
    }
}
