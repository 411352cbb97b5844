/*
 * Implements RankModel with one signed request, OPT 10031, whose only extra value comes from
 * Personal.getInfo().getUserID(), a call that takes no Context, unlike the getUserId(context)
 * calls in the other classes.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.RankContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//翻牌等级
public class SignStatusApi implements RankContract.RankModel{
    @Override
    public void requestRank(Context context, JsonResponseCallback callback) {
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "signUUID"
        }, new String[]{
                "10031", Personal.getInfo().getUserID()
        }, callback);
    }
}
