/*
 * Loads the user's growth value and a page of growth records through a ProfileListApi model, as
 * two independent requests. In both, a failed request gives the view null. A successful response
 * without "data" returns without a call, and a parse exception is swallowed with no call either.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.GrowContract;
import com.branero.puppymoney.mode.ProfileListApi;
import com.branero.puppymoney.mode.bean.GrowRecord;
import com.branero.puppymoney.mode.bean.GrowValue;
import com.branero.puppymoney.util.CommonUtils;

import java.util.List;

import org.json.JSONObject;

public class GrowPresenter extends BasePresenter<GrowContract.GrowView> implements GrowContract.GrowPresenter {
    private Activity activity;
    private GrowContract.GrowView view;
    private GrowContract.GrowModel model;

    public GrowPresenter(Activity activity, GrowContract.GrowView view) {
        this.activity = activity;
        this.view = view;
        this.model = new ProfileListApi();
    }

    @Override
    public void loadGrowthRecord() {
        model.requestGrowth(activity, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                // This stays null when flag is false, so the view receives null on failure.
                GrowValue growValue = null;

                try {
                    if (flag) {
                        if (!CommonUtils.hasNonNullKey(jsonObject, "data")) return;
                        // The whole "data" object is parsed as a single GrowValue.
                        growValue = JsonHelper.fromJsonObject(jsonObject.getJSONObject("data"), GrowValue.class);
                    }

                    view.growView(growValue);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void refreshGrowth() {
        model.requestGrowthRecord(activity, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                List<GrowRecord> datas = null;

                try {
                    if (flag) {
                        if (!CommonUtils.hasNonNullKey(jsonObject, "data")) return;
                        // The records are the "page" array nested inside "data".
                        datas = JsonHelper.fromJsonArray(jsonObject.getJSONObject("data"), GrowRecord.class, "page");
                    }

                    // growRecordView receives null when flag is false.
                    view.growRecordView(datas);
                } catch (Exception e) {
                }
            }
        });
    }
}
