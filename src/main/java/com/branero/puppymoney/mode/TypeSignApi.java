/*
 * Implements AppointBidModel with one signed request, OPT 494, that sends the id argument under
 * type and the user id from Personal under signUUID.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.AppointBidContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//约定型数据
public class TypeSignApi implements AppointBidContract.AppointBidModel {
    @Override
    public void fetchAppointBids(Context context, String id, JsonResponseCallback callback) {
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "type", "signUUID"
        }, new String[]{
                "494", id, Personal.getInfo().getUserId(context)
        }, callback);
    }
}
