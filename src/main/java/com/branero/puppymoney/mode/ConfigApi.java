/*
 * Implements QmoneyDetailModel with three signed requests that all take a configId and pass the
 * callback through. Only requestQmoneyDetail adds the user id from Personal; the other two send
 * the configId alone under a different key.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.QmoneyDetailContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//定期详情
public class ConfigApi implements QmoneyDetailContract.QmoneyDetailModel {
    @Override
    public void requestQmoneyDetail(Context context, String configId, JsonResponseCallback callback) {
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "configId", "userId"
        }, new String[]{
                "491", configId, Personal.getInfo().getUserId(context)
        }, callback);
    }

    @Override
    public void requestQmoneyUsers(Context context, String configId, JsonResponseCallback callback) {
        // OPT 129 sends the configId under the key id, with no user id.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "id"
        }, new String[]{
                "129", configId
        }, callback);
    }

    @Override
    public void requestQmoneyText(Context context, String configId, JsonResponseCallback callback) {
        // OPT 492 sends the configId under the key period.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "period"
        }, new String[]{
                "492", configId
        }, callback);
    }

}
