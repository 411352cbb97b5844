/*
 * Describes the appoint-bid screen as a view that receives a List<AppointBid>, a model that
 * fetches by pre_bid_id, and a standalone AppointBidCallback in place of a presenter interface.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.AppointBid;

import java.util.List;

public interface AppointBidContract {
    interface AppointBidView extends LoadingCallback {
        /**
         * The element type is fixed to AppointBid, so a wrongly typed list is caught at compile
         * time.
         */
        void appData(List<AppointBid> mList);
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    interface AppointBidModel {
        /**
         * Returns void, so the response reaches the caller only through the callback.
         */
        void fetchAppointBids(Context context, String pre_bid_id, JsonResponseCallback callback);
    }

    interface AppointBidCallback {
        /**
         * Receives the result as an unparsed String, so turning it into AppointBid objects is left
         * to the implementation.
         */
        void handleAppointResult(String resultJson);
    }
}
