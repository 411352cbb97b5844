/*
 * Fetches the appointment bids for one id through a TypeSignApi model and passes the parsed list
 * to the view held by BasePresenter. A failed request gives the view null. A successful response
 * without a non-null "data" key ends with no call to the view.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.AppointBidContract;
import com.branero.puppymoney.entity.AppointBid;
import com.branero.puppymoney.mode.TypeSignApi;
import com.branero.puppymoney.util.CommonUtils;

import java.util.List;

import org.json.JSONObject;

public class AppointBidPresenter extends BasePresenter<AppointBidContract.AppointBidView> implements AppointBidContract.AppointBidCallback {
    private Activity activity;
    AppointBidContract.AppointBidModel model;

    public AppointBidPresenter(Activity activity) {
        this.activity = activity;
        this.model = new TypeSignApi();
    }

    @Override
    public void handleAppointResult(String idata) {
        model.fetchAppointBids(activity, idata, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                // This stays null when flag is false, so a failed request reaches the view as
                // null, not as an empty list.
                List<AppointBid> appointBids = null;

                try {
                    if (flag) {
                        // The early return means a successful response that lacks "data" never
                        // reaches the view.
                        if (!CommonUtils.hasNonNullKey(jsonObject, "data")) return;
                        appointBids = JsonHelper.fromJsonArray(jsonObject, AppointBid.class, "data");
                    }

                    // getView() comes from BasePresenter, because this class keeps no view field;
                    // a view must be attached there before the response arrives.
                    getView().appData(appointBids);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
