/*
 * Defines an order-form contract: the presenter submits the form fields, the model sends them with
 * a Context and JsonResponseCallback, and the view gets back a single String.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;

public interface OrderFormContract {

    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    interface OrderFormView extends LoadingCallback {
        /**
         * The result arrives as plain text, not a bean.
         */
        void setData(String info);
    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    interface OrderFormPresenter {
        /**
         * Carries corpus_transfer on top of the five fields requestSubmit accepts.
         */
        void submitForm(String zname,String mount,String phone,String address,String supply_id,String corpus_transfer);
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    interface OrderFormModel {
        /**
         * Five String fields in a row, so the compiler cannot catch a swap between, say, phone and
         * address.
         */
        void requestSubmit(Context context, String zname,String mount,String phone,String address, String supply_id, JsonResponseCallback callback);
    }
}
