/*
 * Defines the registration contract. The presenter binds an SMS code request to a TextView, loads
 * a code and submits the form. The model sends the registration, an SMS request and a start
 * request, and each answers through a JsonResponseCallback. The view learns whether the SMS step
 * succeeded and receives an image code with a captcha URL.
 */
package com.branero.puppymoney.contract;

import android.content.Context;
import android.widget.TextView;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;

public interface RegisterContract {

    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    interface RegisterView extends LoadingCallback {
        //短信验证码
        void SMSCodeView(boolean registerSuccess);
        //返回图片验证码地址
        void ImgCodeView(String imgCode,String captchaUrl);

    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    interface RegisterPresenter {

        /**
         * Receives the TextView itself along with the phone number.
         */
        void bindRegisterCode(TextView button, String phoneNumber);
        void loadRegisterCode();
        /**
         * type is an int with no slot in requestRegister, which takes the other four values.
         */
        void submitRegister(String mobilePhone, String verificationCode, String passwordNew, String regist_invite, int type);
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    interface RegisterModel {

        /**
         * Four Strings in a row, so the compiler cannot catch passwordNew and regist_invite being
         * swapped.
         */
        void requestRegister(Context context, String mobilePhone, String verificationCode, String passwordNew, String regist_invite, JsonResponseCallback callback);

        /**
         * Takes a single String named signUp rather than a phone number parameter.
         */
        void requestSms(Context context, String signUp, JsonResponseCallback callback);

        /**
         * Takes no request arguments beyond Context and callback.
         */
        void requestRegisterStart(Context context, JsonResponseCallback callback);
    }

}
