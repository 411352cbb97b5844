/*
 * Outlines the borrow-detail contract: the presenter binds a PullToRefreshScrollView to an id, the
 * model requests borrow data through a JsonResponseCallback, and the view is filled with a
 * BorrowInfo.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.BorrowInfo;
import com.branero.puppymoney.ui.PullToRefreshScrollView;

public interface BorrowDetailContract {

    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    interface BorrowDetailView extends LoadingCallback {

        void setData(BorrowInfo borrowInfo);
    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    interface BorrowDetailPresenter {
        /**
         * Takes the scroll widget itself along with the id, so the presenter works directly on a
         * UI object.
         */
        void bindScrollView(PullToRefreshScrollView ptrsv,String id);
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    interface BorrowDetailModel {
        /**
         * Its only request argument is one String, so any filtering must be carried in that value.
         */
        void requestBorrow(Context context, String action_type, JsonResponseCallback callback);

    }
}
