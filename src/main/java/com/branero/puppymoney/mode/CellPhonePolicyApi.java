/*
 * Sends one signed request, OPT 6, with no user id from Personal: the phone under cellPhone, the
 * data argument under newpwd, and policy as 1 + "", which becomes the string "1".
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.OperationContract;
import com.branero.puppymoney.api.SignedApiRequests;

//用户忘记密码修改密码
public class CellPhonePolicyApi implements OperationContract.OperationModel {
    @Override
    public void requestOperation(Context context, String cellPhone,
                                 String data, JsonResponseCallback callback) {
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "cellPhone", "newpwd", "policy"
        }, new String[]{
                "6", cellPhone, data, 1 + ""
        }, callback);
    }
}
