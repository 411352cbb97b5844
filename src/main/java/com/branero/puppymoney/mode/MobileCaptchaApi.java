/*
 * Implements RegisterModel with three independent signed requests, none of which reads a user id
 * from Personal. requestSms sends OPT 181, requestRegisterStart sends OPT 155 alone, and
 * requestRegister sends OPT 182 with four caller strings.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.RegisterContract;
import com.branero.puppymoney.api.SignedApiRequests;

//注册类
public class MobileCaptchaApi implements RegisterContract.RegisterModel {
    @Override
    public void requestSms(Context context, String phone, JsonResponseCallback callback) {
        // 100 + "" yields the string "100" for useType.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "mobile", "useType"
        }, new String[]{
                "181", phone, 100 + ""
        }, callback);
    }

    @Override
    public void requestRegisterStart(Context context, JsonResponseCallback callback) {
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT"
        }, new String[]{
                "155"
        }, callback);
    }

    @Override
    public void requestRegister(Context context, String name, String password, String code,
                                String phone, JsonResponseCallback callback) {
        // The trailing comma after randomID adds no element, so both arrays hold five entries and
        // pair by index.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "mobile", "randomCode", "captcha", "randomID",
        }, new String[]{
                "182", name, password, code, phone
        }, callback);
    }
}
