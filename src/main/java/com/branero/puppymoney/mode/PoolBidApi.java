/*
 * Implements BorrowDetailModel with one signed request, OPT 415, that sends only the given id
 * under poolBidId and attaches no user id.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.BorrowDetailContract;
import com.branero.puppymoney.api.SignedApiRequests;

//借款（剩余）信息详情
public class PoolBidApi implements BorrowDetailContract.BorrowDetailModel {
    @Override
    public void requestBorrow(Context context, String id, JsonResponseCallback callback) {
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "poolBidId"
        }, new String[]{
                "415", id
        }, callback);
    }
}
