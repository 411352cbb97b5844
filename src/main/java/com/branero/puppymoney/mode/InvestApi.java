/*
 * Implements FullBidModel with two signed requests that both send the bid argument under investId,
 * one with OPT 204 and one with OPT 423.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.FullBidContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//撤销类
public class InvestApi implements FullBidContract.FullBidModel {
    @Override
    public void requestCancel(Context context, String bid, JsonResponseCallback callback) {
        // Only the investId is sent; no user id is attached.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "investId"
        }, new String[]{
                "204", bid
        }, callback);
    }

    @Override
    public void requestBox(Context context, String bid, JsonResponseCallback callback) {
        // Here the user id from Personal fills the key id, ahead of investId.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "id", "investId"
        }, new String[]{
                "423", Personal.getInfo().getUserId(context), bid
        }, callback);
    }

}
