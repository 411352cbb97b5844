/*
 * Implements QmoneyListModel with two paged requests that both go through
 * sendSignedRequestWithDialogCallback, handing on a JSON callback and an ActionCallback, and both
 * end with the user id from Personal under signUUID.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.ActionCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.QmoneyListContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//定期订单
public class OrderListApi implements QmoneyListContract.QmoneyListModel {

    @Override
    public void requestQmoneyPage(Context context, String currPage, String pageSize, String flag,
                                  String orderFlag, JsonResponseCallback callback, ActionCallback actionCallback) {
        // After the two paging strings, flag is sent as productId and orderFlag keeps its own
        // name.
        SignedApiRequests.getInstance().sendSignedRequestWithDialogCallback(context, new String[]{
                "OPT", "currPage", "pageSize", "productId", "orderFlag", "signUUID"
        }, new String[]{
                "408", currPage, pageSize, flag, orderFlag, Personal.getInfo().getUserId(context)
        }, callback, actionCallback);
    }

    @Override
    public void requestQmoney(Context context, String type, String flag,
                              String position, JsonResponseCallback callback, ActionCallback actionCallback) {
        // Parameter names differ from the keys: flag fills currPage, position fills pageSize and
        // type fills productType.
        SignedApiRequests.getInstance().sendSignedRequestWithDialogCallback(context, new String[]{
                "OPT", "currPage", "pageSize", "productType", "signUUID"
        }, new String[]{
                "490", flag, position, type, Personal.getInfo().getUserId(context)
        }, callback, actionCallback);
    }
}
