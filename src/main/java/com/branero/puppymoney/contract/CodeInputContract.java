/*
 * Covers entering a code sent to a phone. The presenter binds a code request to a TextView and
 * checks a typed code. The model has a request call and a verify call, both keyed by phone.
 */
package com.branero.puppymoney.contract;

import android.content.Context;
import android.widget.TextView;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;

/**
 * Description: 验证码输入设计模式
 */

public interface CodeInputContract {

    /**
     * Empty, so results reach the screen only through the inherited LoadingCallback methods.
     */
    interface CodeInputView extends LoadingCallback {

    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    interface CodeInputPresenter {
        /**
         * Receives the TextView itself, so the presenter acts on the widget directly.
         */
        void bindCode(TextView smsTitle, String phone);
        void checkCode(String phone, String code);
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    interface CodeInputModel {
        void requestCode(Context context, String phone,JsonResponseCallback callback);
        /**
         * phone and sms_code are both Strings, so callers must keep the order.
         */
        void requestVerify(Context context,String phone,String sms_code, JsonResponseCallback callback);
    }
}
