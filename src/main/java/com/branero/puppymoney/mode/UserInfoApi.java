/*
 * Implements AssetModel with three signed requests. Each sends the user id from Personal, under a
 * key that differs per call: userId, signUUID and id.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.AssetContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//个人信息
public class UserInfoApi implements AssetContract.AssetModel {
    @Override
    public void requestBalance(Context context, JsonResponseCallback callback) {
        // Plain request with OPT 205, unlike the other two, which use the dialog variant.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "userId"
        }, new String[]{
                "205", Personal.getInfo().getUserId(context)
        }, callback);
    }

    @Override
    public void requestMonthly(Context context, JsonResponseCallback callback) {
        // Dialog variant with false and 1, for OPT 10030.
        SignedApiRequests.getInstance().sendSignedRequestWithDialog(context,
                false, 1,
                new String[]{"OPT", "signUUID"},
                new String[]{"10030", Personal.getInfo().getUserId(context)},
                callback);
    }

    @Override
    public void requestUser(Context context, JsonResponseCallback callback) {
        // Passes true rather than false to the dialog variant, with OPT 2313.
        SignedApiRequests.getInstance().sendSignedRequestWithDialog(context,
                true, 1,
                new String[]{"OPT", "id"},
                new String[]{"2313", Personal.getInfo().getUserId(context)},
                callback);
    }
}
