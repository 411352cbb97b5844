/*
 * Specifies the full-bid contract: the presenter confirms or cancels by bid_transfer_id, the model
 * has box and cancel requests that answer through a JsonResponseCallback, and the view gets a
 * FullBid or a boolean.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.FullBid;

public interface FullBidContract {

    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    interface FullBidView extends LoadingCallback {

        void mBoxData(FullBid mFuller);

        /**
         * Reports only a boolean named isCoupons, not a result object.
         */
        void cancelBidData(boolean isCoupons);
    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    interface FullBidPresenter {

        void confirmFullBid(String bid_transfer_id);
        /**
         * Takes the same bid_transfer_id as confirmFullBid.
         */
        void cancelBid(String bid_transfer_id);
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    interface FullBidModel {

        void requestBox(Context context, String bid_transfer_id, JsonResponseCallback callback);
        /**
         * Names its argument id, whereas the presenter calls it bid_transfer_id; both are Strings.
         */
        void requestCancel(Context context, String id, JsonResponseCallback callback);

    }
}
