/*
 * Implements BidListModel with two paged signed requests that both lead with the caller's currPage
 * and pageSize strings and pass the callback through; the class keeps no state.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.BidListContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//分页查询数据
public class PoolPageApi implements BidListContract.BidListModel {

    @Override
    public void requestBidPage(Context context, String currPage, String pageSize, String id,
                               JsonResponseCallback callback) {
        // OPT 413 sends the id as poolId and adds the user id from Personal under signUUID.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "currPage", "pageSize", "poolId", "signUUID"
        }, new String[]{
                "413", currPage, pageSize, id, Personal.getInfo().getUserId(context)
        }, callback);
    }

    @Override
    public void requestClaimPage(Context context, String currPage, String pageSize,
                                 String loanId, String bidId, JsonResponseCallback callback) {
        // OPT 418 attaches no user id; loanId goes out as investId and bidId as billId.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "currPage", "pageSize", "investId", "billId"
        }, new String[]{
                "418", currPage, pageSize, loanId, bidId
        }, callback);
    }
}
