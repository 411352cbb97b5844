/*
 * Implements BidDetailModel with four signed requests keyed by a borrow id and the user id from
 * Personal. requestDetail alone hands both a JSON callback and an ActionCallback to
 * sendSignedRequestWithDialogCallback; requestSafe uses the dialog variant with false and 1, and
 * the other two use plain sendSignedRequest.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.ActionCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.BidDetailContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//交易详情
public class BorrowApi implements BidDetailContract.BidDetailModel {

    @Override
    public void requestDetail(Context context, String borrowId,
                              JsonResponseCallback callback, ActionCallback actionCallback) {
        SignedApiRequests.getInstance().sendSignedRequestWithDialogCallback(context, new String[]{
                "OPT", "borrowId", "signUUID"
        }, new String[]{
                "11", borrowId, Personal.getInfo().getUserId(context)
        }, callback, actionCallback);
    }

    @Override
    public void requestSafe(Context context, String borrowId, String amount,
                            JsonResponseCallback callback) {
        // Same OPT 152 and key names as BidToolApi.requestLendWithId but without productType, so
        // both arrays hold four entries.
        SignedApiRequests.getInstance().sendSignedRequestWithDialog(context, false, 1, new String[]{
                "OPT", "user_id", "bid", "amount"
        }, new String[]{
                "152", Personal.getInfo().getUserId(context), borrowId, amount
        }, callback);
    }

    @Override
    public void requestBid(Context context, String borrowId, String amount,
                           String interestVolume, String returnCurrentVolume, JsonResponseCallback callback) {
        // The red slot is always sent as an empty string and policy as "1"; the eight keys and
        // eight values must stay aligned by index.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "userId", "borrowId", "amount", "interestVolume", "red", "returnCurrentVolume", "policy"
        }, new String[]{
                "16", Personal.getInfo().getUserId(context), borrowId, amount, interestVolume, "", returnCurrentVolume, "1"
        }, callback);
    }

    @Override
    public void requestYouHui(Context context, String amount, String borrowId, JsonResponseCallback callback) {
        // Sends the borrow id under bidId with OPT 10042, like BidToolApi.requestLendDetail minus
        // its toolId entry.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "amount", "bidId", "signUUID"
        }, new String[]{
                "10042", amount, borrowId, Personal.getInfo().getUserId(context)
        }, callback);
    }
}
