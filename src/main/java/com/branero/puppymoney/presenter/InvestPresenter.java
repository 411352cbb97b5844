/*
 * Works with periodic interest rates through a PeriodAprApi model. Loading the rates updates the
 * view only with a non-empty list. Submitting a rate request toasts the server message and, on
 * success, opens MyInvestActivity with type 1 and finishes the current activity. amount and time
 * are forwarded to the model unchanged.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.InterestRateContract;
import com.branero.puppymoney.mode.PeriodAprApi;
import com.branero.puppymoney.mode.bean.LiLvBean;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.view.activity.record.MyInvestActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvestPresenter extends BasePresenter<InterestRateContract.InterestRateView> implements InterestRateContract.InterestRatePresenter {
    private Activity activity;
    private InterestRateContract.InterestRateView view;
    private InterestRateContract.InterestRateModel model;

    public InvestPresenter(Activity activity, InterestRateContract.InterestRateView view) {
        this.activity = activity;
        this.view = view;
        this.model = new PeriodAprApi();
    }

    @Override
    public void loadInterestRates() {
        model.fetchInterestRates(activity, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                // A failed load is silent: no toast is shown and the view is not called.
                if (flag) {
                    try {
                        // The rates come from the top-level "periodApr" array; a parse error is
                        // swallowed.
                        List<LiLvBean> datas = JsonHelper.fromJsonArray(jsonObject, LiLvBean.class, "periodApr");
                        // A null or empty list leaves the view's current rates untouched.
                        if (datas != null && !datas.isEmpty())
                            view.setLiLV(datas);
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    @Override
    public void submitRateRequest(String amount, String time) {
        model.submitRateRequest(activity, amount, time, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                // The message is toasted whether or not the request succeeded.
                ToastUtil.showToast(activity, msg);
                if (flag) {
                    // MyInvestActivity receives "type" = 1, and this screen closes only on
                    // success.
                    activity.startActivity(IntentUtil.newIntent(activity, MyInvestActivity.class).putExtra("type", 1));
                    activity.finish();
                }
            }
        });
    }
}
