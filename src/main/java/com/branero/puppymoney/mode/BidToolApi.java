/*
 * Implements LendModel with four signed requests built from parallel key and value arrays, where
 * each value sits at the same index as its key. Two calls go through sendSignedRequestWithDialog,
 * passing true or false with 1, and the other two through plain sendSignedRequest. Every call
 * fills a user slot from Personal, under userId, signUUID or user_id depending on the call.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.LendContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//计算器类
public class BidToolApi implements LendContract.LendModel {

    @Override
    public void requestLendSummary(Context context, String toolId, String amount,
                                   String interestVolume, String returnCurrentVolume,
                                   JsonResponseCallback callback) {
        SignedApiRequests.getInstance().sendSignedRequestWithDialog(context, true, 1, new String[]{
                "OPT", "userId", "toolId", "amount", "interestVolume", "returnCurrentVolume"
        }, new String[]{
                "510", Personal.getInfo().getUserId(context), toolId, amount, interestVolume, returnCurrentVolume},
                callback);
    }

    @Override
    public void requestLendDetail(Context context, String amount, String bidId, String toolId,
                                  JsonResponseCallback callback) {
        // The user id is sent under signUUID here rather than userId, and toolId comes last, after
        // it.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "amount", "bidId", "signUUID", "toolId"
        }, new String[]{
                "10042", amount, bidId, Personal.getInfo().getUserId(context), toolId
        }, callback);
    }

    @Override
    public void requestLendWithId(Context context, String bid, String amount,
                                  JsonResponseCallback callback) {
        // 888 + "" turns the int into the string "888" for productType, since the value array
        // holds only strings.
        SignedApiRequests.getInstance().sendSignedRequestWithDialog(context, false, 1, new String[]{
                "OPT", "user_id", "bid", "amount", "productType"
        }, new String[]{
                "152", Personal.getInfo().getUserId(context), bid, amount, 888 + ""
        }, callback);
    }

    @Override
    public void requestLend(Context context, String bid, JsonResponseCallback callback) {
        // The bid argument goes out under the key id, with OPT 495.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "id", "signUUID"
        }, new String[]{
                "495", bid, Personal.getInfo().getUserId(context)
        }, callback);
    }
}
