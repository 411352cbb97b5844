package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;

import java.util.List;

public interface BidListContract {

    interface BidListView extends LoadingCallback {
        /**
         * Raw List, so element type is unchecked; bid_curr has no counterpart in claimData.
         */
        void bidData(List XRecords, int page_count, int current_page, int bid_curr);
        /**
         * Paging values travel with each page of data so the view can tell whether more pages
         * remain.
         */
        void claimData(List ClaimRecords, int page_count, int current_page);
    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    interface BidListPresenter {

        /**
         * 跳转竞价记录界面
         * @param activityClass 要跳转的class
         */
        void startBidPage(Class activityClass, String action_type, String bid_status, String bid_xianxiade);

        /**
         * 跳转债权记录界面
         * @param activityClass  要跳转的class
         * @param state 筛选状态(全部，还款)
         * @param action_type 本金或者利息
         * @param bid_status 投资状态
         * @param bid_xianxiade 选择时间
         */
        void startClaimPage(Class activityClass, String state, String action_type, String bid_status, String bid_xianxiade);
        
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    interface BidListModel {

        /**
         * 获取竞价记录
         * @param action_type 本金或利息
         * @param bid_status 偿还状态
         * @param bid_xianxiade 选择时间段
         */
        void requestBidPage(Context context, String action_type, String bid_status, String bid_xianxiade, JsonResponseCallback callback);

        /**
         * 获取债权记录
         * @param action_type 本金或利息
         * @param bid_status 投资状态
         * @param bid_xianxiade 选择时间段
         * @param state   筛选状态(全部 还款)
         */
        void requestClaimPage(Context context, String action_type, String bid_status, String bid_xianxiade, String state, JsonResponseCallback callback);
    }
}
