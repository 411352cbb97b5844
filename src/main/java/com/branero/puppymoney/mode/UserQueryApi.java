/*
 * Implements RecordListModel with a single plain signed request, OPT 265, that carries only the
 * user id from Personal under userId; the callback is passed through unchanged.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.RecordListContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//用户债权(个人信息债权)
public class UserQueryApi implements RecordListContract.RecordListModel {
    @Override
    public void loadRecordList(Context context, JsonResponseCallback callback){
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "userId"
        }, new String[]{
                "265",Personal.getInfo().getUserId(context)
        }, callback);
    }
}
