/*
 * Implements PagedListModel with one signed request, OPT 10002, built from the caller's paging
 * strings.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.PagedListContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//分页查询成长记录
public class TimeTypeApi implements PagedListContract.PagedListModel {
@Override
public void requestPagedList(Context context, String currPage, String pageSize, String userId, JsonResponseCallback callback) {
        // Same OPT and keys as ProfileListApi.requestGrowthRecord, but the values come from the
        // caller, and getUserID() is called without a Context.
        SignedApiRequests.getInstance().sendSignedRequest(context, new String[]{
        "OPT", "currPage", "pageSize", "timeType", "signUUID"
        }, new String[]{
        "10002", currPage, pageSize, userId, Personal.getInfo().getUserID()
        }, callback);
        }
        }
