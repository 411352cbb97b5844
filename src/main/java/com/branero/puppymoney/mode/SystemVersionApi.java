/*
 * Implements UpdateModel with two signed requests, neither of which attaches a user id.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.UpdateContract;
import com.branero.puppymoney.api.SignedApiRequests;

//检查更新
public class SystemVersionApi implements UpdateContract.UpdateModel{

    @Override
    public void requestUpdate(Context context, JsonResponseCallback callback) {
        // OPT 131 with typeId "50", currPage "1" and pageSize "1".
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "typeId", "currPage", "pageSize"
        }, new String[]{
                "131", "50", "1", "1"
        }, callback);
    }

    @Override
    public void requestAd(Context context, int versionCode, JsonResponseCallback callback) {
        // The int versionCode becomes a string via String.valueOf, so 42 gives "42"; it is sent
        // with system "Android" through the dialog variant with false and 1.
        SignedApiRequests.getInstance().sendSignedRequestWithDialog(
                context, false, 1, new String[]{
                        "OPT", "system", "version"
                }, new String[]{
                        "248", "Android", String.valueOf(versionCode)
                },
                callback);
    }
}
