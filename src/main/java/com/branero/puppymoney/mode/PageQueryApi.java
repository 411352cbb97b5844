/*
 * Implements CapitalRecordModel with one signed request, OPT 10051, whose four keys take the user
 * id from Personal followed by the id, currPage and pageSize arguments, in that order.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.CapitalRecordContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//分页查询类(定期)
public class PageQueryApi implements CapitalRecordContract.CapitalRecordModel {
    @Override
    public void fetchRecords(Context context, String id, String currPage,
                             String pageSize, JsonResponseCallback callback) {
        // Keys and values pair by index, so reordering one array without the other changes what is
        // sent.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "signUUID", "currPageStr", "operationType", "pageSizeStr"
        }, new String[]{
                "10051", Personal.getInfo().getUserId(context), id, currPage, pageSize
        }, callback);
    }
}
