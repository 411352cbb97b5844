/*
 * Implements InterestRateModel: fetchInterestRates sends OPT 264 with no other data, and
 * submitRateRequest sends OPT 266 with the user id, the chosen rate id as periodAprId, and the
 * amount.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.InterestRateContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//期限利率
public class PeriodAprApi implements InterestRateContract.InterestRateModel {

    @Override
    public void fetchInterestRates(Context context, JsonResponseCallback callback) {
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT"
        }, new String[]{
                "264"
        }, callback);
    }

    @Override
    public void submitRateRequest(Context context, String rateId, String amount, JsonResponseCallback callback) {
        // Appending "" forces a String whatever getUserId returns, and would turn a null into the
        // text "null".
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "userId", "periodAprId", "amount"
        }, new String[]{
                "266", Personal.getInfo().getUserId(context) + "", rateId, amount
        }, callback);
    }
}
