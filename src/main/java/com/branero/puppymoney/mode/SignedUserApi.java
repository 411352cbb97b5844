/*
 * Implements VipModel with three signed requests that share one shape, OPT plus the user id from
 * Personal under signUUID, and differ only in the OPT value.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.VipContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//vip 翻牌
public class SignedUserApi implements VipContract.VipModel {
    @Override
    public void requestVip(Context context, JsonResponseCallback callback) {
        // OPT 10011, carrying just the user id.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "signUUID"
        }, new String[]{
                "10011", Personal.getInfo().getUserId(context)
        }, callback);
    }

    @Override
    public void requestVipPower(Context context, JsonResponseCallback callback) {
        // OPT 10023; otherwise identical to requestVip.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "signUUID"
        }, new String[]{
                "10023", Personal.getInfo().getUserId(context)
        }, callback);
    }

    @Override
    public void requestFlop(Context context, JsonResponseCallback callback) {
        // OPT 10033, with the same pair of keys as the two calls above.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "signUUID"
        }, new String[]{
                "10033", Personal.getInfo().getUserId(context)
        }, callback);
    }

}
