/*
 * Defines the investment-detail contract around four parallel flows named detail, loan, finish and
 * stop. Each flow has a presenter show method, a model request and a view method. The presenter
 * and model calls take only an action_type String, with the model adding Context and callback.
 * Three view methods receive an InvestDetailInfo, while stopData gets only a boolean.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.InvestDetailInfo;

public interface InvestDetailContract {

    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    interface InvestDetailView extends LoadingCallback {

        /**
         * appData, loanData and finishData all take InvestDetailInfo, so one type carries three
         * kinds of data.
         */
        void appData(InvestDetailInfo info);

        /**
         * Gets only a boolean, so the stop flow hands no detail object to the view.
         */
        void stopData(boolean isCoupons);

        void loanData(InvestDetailInfo mInvestDetailInfo);

        void finishData(InvestDetailInfo mInvestDetailInfo);
    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    interface InvestDetailPresenter {

        /**
         * The four show methods share one signature, so only the method name picks the flow.
         */
        void showDetail(String action_type);
        void showLoan(String action_type);
        void showFinish(String action_type);
        void showStop(String action_type);
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    interface InvestDetailModel {

        /**
         * These four also differ only by name, so passing action_type to the wrong request
         * compiles without complaint.
         */
        void requestAppInfo(Context context, String action_type, JsonResponseCallback callback);
        void requestLoanInfo(Context context, String action_type, JsonResponseCallback callback);
        void requestFinishInfo(Context context, String action_type, JsonResponseCallback callback);
        void requestStopInfo(Context context, String action_type, JsonResponseCallback callback);

    }
}
