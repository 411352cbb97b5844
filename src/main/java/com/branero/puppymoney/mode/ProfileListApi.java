/*
 * Implements GrowModel with two signed requests that each send the user id from Personal under
 * signUUID: OPT 10001 alone, and OPT 10002 with fixed paging.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.GrowContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//等级信息
public class ProfileListApi implements GrowContract.GrowModel {

    @Override
    public void requestGrowth(Context context, JsonResponseCallback callback) {
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "signUUID"
        }, new String[]{
                "10001", Personal.getInfo().getUserId(context)
        }, callback);
    }

    @Override
    public void requestGrowthRecord(Context context, JsonResponseCallback callback) {
        // Always requests the first page of five records, with timeType fixed at "4"; TimeTypeApi
        // sends the same OPT with caller-chosen values.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "currPage", "pageSize", "timeType", "signUUID"
        }, new String[]{
                "10002", "1", "5", "4", Personal.getInfo().getUserId(context)
        }, callback);
    }
}
