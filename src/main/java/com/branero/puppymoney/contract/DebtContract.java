/*
 * Lays out the debt screen contract: the model requests debts by action_type and id, the view
 * receives a List<DebtInfo> with total and buy_num, and the presenter only shows a tip.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.DebtInfo;

import java.util.List;

public interface DebtContract {
    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    interface DebtView extends LoadingCallback {

        /**
         * total is an int passed apart from the list, so it need not equal the list's size, and
         * buy_num comes as a String.
         */
        void bondData(List<DebtInfo> bondRecords, int total, String buy_num);
    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    interface DebtPresenter {

        /**
         * 点击债权价格提示按钮弹出提示信息
         * @param mes1 提示信息内容
         * @param mes2 提示信息标题
         */
        void showDebtTip(String mes1, String mes2);

    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    interface DebtModel {

        /**
         * action_type and id are both Strings, so the compiler cannot catch them being swapped.
         */
        void requestDebts(Context context, String action_type, String id, JsonResponseCallback callback);

    }
}
