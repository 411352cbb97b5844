/*
 * Implements MatchBidModel with a single signed request, OPT 497, that pairs the journalType
 * argument with the appointmentId key and adds the user id from Personal; the caller's callback is
 * passed through.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.MatchBidContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//竞标匹配（约定）
public class AppointmentQueryApi implements MatchBidContract.MatchBidModel {

    @Override
    public void requestMatch(Context context, String journalType, JsonResponseCallback callback) {
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "appointmentId", "userId"
        }, new String[]{
                "497", journalType, Personal.getInfo().getUserId(context)
        }, callback);
    }
}
