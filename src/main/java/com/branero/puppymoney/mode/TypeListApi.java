/*
 * Implements HomeModel with five independent signed requests that can be issued in any order,
 * since the class keeps no state between them. Four go through sendSignedRequestWithDialog with
 * false and 1; fetchHomeWithParams instead uses sendSignedRequestWithDialogAndError with true and
 * 1, and also hands on a NetworkStateListener.
 */
package com.branero.puppymoney.mode;

import android.content.Context;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.NetworkStateListener;
import com.branero.puppymoney.contract.HomeContract;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.SignedApiRequests;

//首页
public class TypeListApi implements HomeContract.HomeModel{

    @Override
    public void fetchHome(Context context, JsonResponseCallback listener) {
        // OPT 131 again, as in fetchNotices and SystemVersionApi.requestUpdate, here with typeId
        // "49", currPage "1" and an empty pageSize string.
        SignedApiRequests.getInstance().sendSignedRequestWithDialog(context,
                false, 1,
                new String[]{"OPT", "typeId", "currPage", "pageSize"},
                new String[]{"131", "49", "1", ""},
                listener);
    }

    // 获取轮播图
    @Override
    public void fetchBanners(Context context, JsonResponseCallback listener) {
        // OPT 477 sends type "70" and the user id from Personal under id.
        SignedApiRequests.getInstance().sendSignedRequestWithDialog(context,
                false, 1,
                new String[]{"OPT", "type", "id"},
                new String[]{"477", "70", Personal.getInfo().getUserId(context)},
                listener);
    }
    // 获取公告
    @Override
    public void fetchNotices(Context context, JsonResponseCallback listener) {
        // OPT 131 with typeId "9", requesting page "1" with pageSize "5".
        SignedApiRequests.getInstance().sendSignedRequestWithDialog(context,
                false, 1,
                new String[]{"OPT", "typeId", "currPage", "pageSize"},
                new String[]{"131", "9", "1", "5"},
                listener);
    }
    // 获取热门投资
    @Override
    public void fetchBids(Context context, JsonResponseCallback listener) {
        // OPT 208 with only the user id, sent under userId.
        SignedApiRequests.getInstance().sendSignedRequestWithDialog(context,
                false, 1,
                new String[]{"OPT", "userId"},
                new String[]{"208", Personal.getInfo().getUserId(context)},
                listener);
    }

    @Override
    public void fetchHomeWithParams(Context context, JsonResponseCallback callback,
                                    NetworkStateListener listener) {
        // The only call in this class whose caller supplies a NetworkStateListener alongside the
        // JSON callback.
        SignedApiRequests.getInstance().sendSignedRequestWithDialogAndError(context,
                true, 1, new String[]{
                        "OPT", "signUUID"
                }, new String[]{
                        "410", Personal.getInfo().getUserId(context)
                }, callback, listener);
    }
}
