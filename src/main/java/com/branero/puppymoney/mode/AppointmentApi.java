/*
 * Serves DebtModel with one signed request, OPT 512, that carries the caller's two paging strings
 * and the user id read from Personal for the given context; the caller's callback is handed
 * straight to SignedApiRequests.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.DebtContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//约定处置
public class AppointmentApi implements DebtContract.DebtModel {

    @Override
    public void requestDebts(Context context, String currPage,
                             String pageSize, JsonResponseCallback callback) {
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "num", "appointmentId", "userId"
        }, new String[]{
                "512", currPage, pageSize, Personal.getInfo().getUserId(context)
        }, callback);
    }
}
