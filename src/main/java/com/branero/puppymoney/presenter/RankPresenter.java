/*
 * Loads ranking data from a SignStatusApi-backed model and gives the RankView two RankBean
 * objects, built from the FINANCE and POPULAR entries of data. The view gets one of three
 * outcomes: the two beans, a no-data signal, or a no-network signal on a JSON error.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.RankContract;
import com.branero.puppymoney.mode.SignStatusApi;
import com.branero.puppymoney.mode.bean.RankBean;
import com.branero.puppymoney.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RankPresenter extends BasePresenter<RankContract.RankView>
        implements RankContract.RankPresenter {

    private RankContract.RankModel model;
    private RankContract.RankView view;
    private Activity activity;

    public RankPresenter(Activity activity, RankContract.RankView view) {
        this.activity = activity;
        this.view = view;
        model = new SignStatusApi();
    }


    @Override
    public void loadRank() {
        model.requestRank(activity, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String message, boolean isError) {
                try {
                    // The isError flag is not consulted. Only the presence of a non-null data
                    // entry decides between setData and noDataLoading.
                    if (CommonUtils.hasNonNullKey(response, "data")) {
                        JSONObject data = response.getJSONObject("data");
                        // If data exists but FINANCE or POPULAR is missing, getJSONObject throws,
                        // and the view gets noNetLoading even though a reply arrived.
                        RankBean money = JsonHelper.fromJsonObject(data.getJSONObject("FINANCE"), RankBean.class);
                        RankBean peo = JsonHelper.fromJsonObject(data.getJSONObject("POPULAR"), RankBean.class);
                        view.setData(money, peo);
                    } else {
                        view.noDataLoading();
                    }
                } catch (JSONException e) {
                    view.noNetLoading();
                    e.printStackTrace();
                }
            }
        });
    }


}
