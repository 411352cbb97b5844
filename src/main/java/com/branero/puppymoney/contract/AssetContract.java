/*
 * Sets out the asset screen's contract. The presenter has three calls that take no arguments. The
 * model has three requests, and each answers through a JsonResponseCallback. The view gets a
 * balance, four monthly figures and a Property. Presenter methods take no Context while every
 * model method needs one, so a presenter implementation must hold its own.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.Property;

public interface AssetContract {

    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    interface AssetView extends LoadingCallback {

        /**
         * frozenMoney arrives as a String rather than a number, next to the isCoupons flag.
         */
        void balanceData(boolean isCoupons, String frozenMoney);

        /**
         * All four values are doubles passed by position, so the compiler cannot catch a swap of,
         * say, monthStatData and monthCapitalData.
         */
        void monthData(double monthData, double monthStatData, double monthCapitalData, double totalStatData);

        void userData(Property mProperty);

    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    interface AssetPresenter {
        /**
         * 刷新账户信息
         */
        void refreshUserData();

        /**
         * 刷新月收益
         */
        void refreshMonthData();

        /**
         * Takes no arguments, so the account it loads must come from state the presenter already
         * holds.
         */
        void loadAccount();
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    interface AssetModel {

        /**
         * None of the three requests takes arguments beyond Context and callback, so the account
         * they target is not chosen here.
         */
        void requestMonthly(Context context, JsonResponseCallback callback);

        void requestBalance(Context context, JsonResponseCallback callback);

        void requestUser(Context context, JsonResponseCallback callback);
    }

}
