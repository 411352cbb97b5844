/*
 * Sets out the interest-rate contract as interfaces nested in a plain class. The presenter loads
 * rates and submits min_money with max_time. The model offers a fetch and a submit, and both
 * report through a JsonResponseCallback. The view shows a List<LiLvBean> or gets a submit call.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.LiLvBean;

import java.util.List;

public class InterestRateContract {
    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    public interface InterestRateView extends LoadingCallback {

        /**
         * Receives the full rate list at once as typed LiLvBean items.
         */
        void setLiLV(List<LiLvBean> mList);
        /**
         * Takes no arguments, so no response data reaches the view through it.
         */
        void submit();
    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    public interface InterestRatePresenter {

        /**
         * 提交提问
         * @param min_money 最小借款金额
         * @param max_time  最长借款期限
         */
        void submitRateRequest(String min_money, String max_time);
        /**
         * 加载利率
         */
        void loadInterestRates();
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    public interface InterestRateModel {

        void fetchInterestRates(Context context, JsonResponseCallback callback);
        /**
         * Same name as the presenter method plus Context and callback; min_money and max_time stay
         * Strings, so no numeric range check happens at this layer.
         */
        void submitRateRequest(Context context, String min_money, String max_time, JsonResponseCallback callback);

    }
}
