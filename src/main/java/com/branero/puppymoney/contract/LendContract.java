/*
 * Declares the lend contract. The model offers four requests, covering detail, lend, summary and
 * one keyed by loan_id, and each reports through a JsonResponseCallback. The presenter binds a
 * PullToRefreshScrollView, handles bid success and failure, and shows a lend result. The view
 * receives a ProductRate, a SafeBean, a YouHuiBean and a lendSuccess call. Amounts such as mount
 * and money travel as Strings.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.SafeBean;
import com.branero.puppymoney.mode.ProductRate;
import com.branero.puppymoney.mode.bean.YouHuiBean;
import com.branero.puppymoney.ui.PullToRefreshScrollView;

public interface LendContract {

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    interface LendModel {



        /**
         * mount is a String, so this signature enforces no amount format.
         */
        void requestLendDetail(Context context, String type, String bid_id, String mount, JsonResponseCallback callback);

        void requestLend(Context context, String action_type, JsonResponseCallback callback);

        /**
         * All five request values are Strings, so their order (id, cur_bid_num, mount, type) must
         * be kept by hand.
         */
        void requestLendSummary(Context context, String id, String cur_bid_num, String mount, String type, JsonResponseCallback callback);

        /**
         * Argument order is cur_bid_num, then loan_id.
         */
        void requestLendWithId(Context context, String cur_bid_num, String loan_id, JsonResponseCallback callback);

    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    interface LendPresenter {

        /**
         * Same shape as bindScrollView in BorrowDetailContract: the scroll widget plus an id.
         */
        void bindLend(PullToRefreshScrollView ptrsv,String id);
        //竞价成功回调
        void showLend(String id,String code);
        //竞价失败回调
        void showLendError(String id,String code, String count);

        /**
         * All four values are Strings, including the money amounts and full_bid_count.
         */
        void showLendResult(String action_type, String bid_tranfer_money, String money, String full_bid_count);
    }

    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    interface LendView extends LoadingCallback {
        void setData(ProductRate mProductRate);
        /**
         * id is a long and count an int here, while showLend and showLendError carry them as
         * Strings, so passing values from presenter to view means parsing, for example "3" to 3.
         */
        void lendSuccess(long id, String code, int count);
        void safe(SafeBean safeBean);
        void getYouHui(YouHuiBean youHuiBean);

    }
}
