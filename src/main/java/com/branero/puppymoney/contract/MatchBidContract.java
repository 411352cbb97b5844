/*
 * Defines the match-bid contract: the presenter's showMatch and the model's requestMatch both take
 * an action_type, the model adds Context and JsonResponseCallback, and the view receives a
 * List<MatchBidInfo>.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.MatchBidInfo;

import java.util.List;

public interface MatchBidContract {

    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    interface MatchBidView extends LoadingCallback {

        /**
         * Receives the list whole; the signature carries no total or page count.
         */
        void matchData(List<MatchBidInfo> mList);
    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    interface MatchBidPresenter {

        void showMatch(String action_type);
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    interface MatchBidModel {

        void requestMatch(Context context, String action_type, JsonResponseCallback callback);

    }
}
