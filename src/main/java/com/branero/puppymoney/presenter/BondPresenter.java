/*
 * Requests the debt details for one product and period through an AppointmentApi model. It reports
 * the debt list, the total number of periods and the periods string to the view held by
 * BasePresenter. A failed request yields null, 0 and null. A successful response without a
 * non-null "dto" returns with no view call.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.DebtContract;
import com.branero.puppymoney.entity.DebtInfo;
import com.branero.puppymoney.mode.AppointmentApi;
import com.branero.puppymoney.util.CommonUtils;

import java.util.List;

import org.json.JSONObject;

public class BondPresenter extends BasePresenter<DebtContract.DebtView> implements DebtContract.DebtPresenter {


    private Activity activity;
    DebtContract.DebtModel model;

    public BondPresenter(Activity activity) {
        this.activity = activity;
        this.model = new AppointmentApi();
    }

    @Override
    public void showDebtTip(String prodId, String period) {
        model.requestDebts(activity, prodId, period, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                // These defaults reach the view unchanged when flag is false.
                List<DebtInfo> debtInfos = null;
                int sumPeriods = 0;
                String periods = null;

                try {
                    JSONObject jobj;

                    if (flag) {
                        if (!CommonUtils.hasNonNullKey(jsonObject, "dto")) return;
                        jobj = jsonObject.getJSONObject("dto");
                        // Both keys are optional: a missing "sumperiods" leaves 0 and a missing
                        // "periods" leaves null.
                        if (CommonUtils.hasNonNullKey(jobj, "sumperiods")) sumPeriods = jobj.getInt("sumperiods");
                        if (CommonUtils.hasNonNullKey(jobj, "periods")) periods = jobj.getString("periods");
                        // The list is the "toolAssetDtoList" array inside "dto", not at the top
                        // level of the response.
                        debtInfos = JsonHelper.fromJsonArray(jobj, DebtInfo.class, "toolAssetDtoList");
                    }

                    // getView() comes from BasePresenter, so a view must be attached there before
                    // this callback runs.
                    getView().bondData(debtInfos, sumPeriods, periods);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
