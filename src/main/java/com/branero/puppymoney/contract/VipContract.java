/*
 * Defines the VIP contract: three presenter loads without arguments and three model requests
 * taking only Context and JsonResponseCallback, with the view receiving a boolean, a VipWeal and
 * five grade values.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.VipWeal;

public interface VipContract {

    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    interface VipView extends LoadingCallback {

        /**
         * Receives only a boolean named isCoupons.
         */
        void flopData(boolean isCoupons);
        void vipPowerData(VipWeal mWeal);
        /**
         * Mixes int, long and double: int_score and vip_first_score are ints, residue_num_score
         * and vip_third_score are longs, and amount_score is a double, so order matters where
         * types repeat.
         */
        void gradeldData(int int_score, long residue_num_score, double amount_score, long vip_third_score, int vip_first_score);
    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    interface VipPresenter {

        /**
         * None of these takes arguments, so what they load depends on state the presenter already
         * holds.
         */
        void loadFlop();
        void loadVipPower();
        void loadVip();
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    interface VipModel {
        void requestFlop(Context context, JsonResponseCallback callback);

        void requestVipPower(Context context, JsonResponseCallback callback);

        void requestVip(Context context, JsonResponseCallback callback);
    }
}
