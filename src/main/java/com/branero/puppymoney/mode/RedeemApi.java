/*
 * Implements OrderFormModel by sending one signed request, OPT 250, that carries the user id from
 * Personal under id, followed by the five caller strings.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.OrderFormContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//提交订单
public class RedeemApi implements OrderFormContract.OrderFormModel {
    @Override
    public void requestSubmit(Context context,
                              String redeemAmount,
                              String investId,
                              String redeemType,
                              String bankId,
                              String phoneCode,
                              JsonResponseCallback callback) {
        // The seven keys and seven values align by index, so redeemAmount goes under redeedAmount
        // and phoneCode comes last under phoneCode.
        SignedApiRequests.getInstance().sendSignedRequest(context,
                new String[]{"OPT", "id", "redeedAmount", "investId", "redeedType", "bankId", "phoneCode"},
                new String[]{"250", Personal.getInfo().getUserId(context),
                        redeemAmount, investId, redeemType, bankId, phoneCode}
                , callback);
    }
}
