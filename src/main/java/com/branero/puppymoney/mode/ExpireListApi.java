/*
 * Requests one page of a list for the user id from Personal, OPT 177, with the page size fixed at
 * 8.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.InvestListContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//到期标列表
public class ExpireListApi implements InvestListContract.InvestListModel {
    @Override
    public void requestInvest(Context context, JsonResponseCallback callback, int page, String type) {
        // String.valueOf turns page 2 into "2"; 8+"" and 0+"" yield "8" and "0", and the type
        // argument goes out as status.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
                "OPT", "currPage", "pageSize", "id", "isRecentExpire", "status"
        }, new String[]{
                "177", String.valueOf(page), 8+"", Personal.getInfo().getUserId(context), 0+"", type
        }, callback);
    }
}
