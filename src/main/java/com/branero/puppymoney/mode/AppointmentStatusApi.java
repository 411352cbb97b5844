/*
 * Implements InvestDetailModel with four lookups that each send the same signed shape, OPT plus
 * appointmentId and userId, and differ only in the OPT value: 496, 499, 498 and 511. The class
 * holds no state, so no call here depends on another having run first; the caller's id and
 * callback pass through as given.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.InvestDetailContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//各类型约定数据
public class AppointmentStatusApi implements InvestDetailContract.InvestDetailModel {
    @Override
    public void requestAppInfo(Context context, String id, JsonResponseCallback callback) {
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "appointmentId", "userId"
        }, new String[]{
                "496", id, Personal.getInfo().getUserId(context)
        }, callback);
    }

    /**
     * OPT 499; apart from that value this matches requestAppInfo.
     */
    @Override
    public void requestLoanInfo(Context context, String id, JsonResponseCallback callback) {
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "appointmentId", "userId"
        }, new String[]{
                "499", id, Personal.getInfo().getUserId(context)
        }, callback);
    }

    /**
     * OPT 498, with the same appointmentId and userId pairing.
     */
    @Override
    public void requestFinishInfo(Context context, String id, JsonResponseCallback callback) {
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "appointmentId", "userId"
        }, new String[]{
                "498", id, Personal.getInfo().getUserId(context)
        }, callback);
    }

    /**
     * OPT 511, again pairing the id with appointmentId.
     */
    @Override
    public void requestStopInfo(Context context, String id, JsonResponseCallback callback) {
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "appointmentId", "userId"
        }, new String[]{
                "511", id, Personal.getInfo().getUserId(context)
        }, callback);
    }
}
