/*
 * Implements PageListModel with one signed request, OPT 10022. It takes no paging arguments and
 * sends only the value of Personal.getInfo().getUserID(), the call without a Context, under
 * signUUID.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.PageListContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//优惠券列表
public class UserIdQueryApi implements PageListContract.PageListModel {
    @Override
    public void requestPage(Context context, JsonResponseCallback callback) {
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "signUUID"
        }, new String[]{
                "10022", Personal.getInfo().getUserID()
        }, callback);
    }

}
