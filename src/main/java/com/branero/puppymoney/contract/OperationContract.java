/*
 * Describes a generic operation contract: the model sends an operation named by action_type plus a
 * second String, the presenter shows a message from two Strings, and the view adds nothing to
 * LoadingCallback.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;

/**
 * The two methods across all three interfaces each take a pair of Strings that callers must keep
 * in order.
 */
public interface OperationContract {

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    interface OperationPresenter {
        /**
         * 操作结果
         * @param action_type 操作类型
         * @param action_type2 服务器返回文本
         */
        void showOperationMessage(String action_type, String action_type2);
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    interface OperationModel {
        /**
         * 操作请求
         * @param action_type 操作类型
         */
        void requestOperation(Context context, String action_type, String action_type2, JsonResponseCallback callback);
    }

    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    interface OperationView extends LoadingCallback {
        
    }
}
