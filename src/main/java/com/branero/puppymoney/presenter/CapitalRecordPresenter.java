/*
 * Fetches one page of capital records through a PageQueryApi model and parses the "page" array
 * inside "data" into CapitalRecordBean items. The view then shows the records, an empty state or
 * an error state. page, pageSize and type are passed through unchanged.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.CapitalRecordContract;
import com.branero.puppymoney.mode.PageQueryApi;
import com.branero.puppymoney.mode.bean.CapitalRecordBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CapitalRecordPresenter extends BasePresenter<CapitalRecordContract.CapitalRecordView> implements CapitalRecordContract.CapitalRecordPresenter {
    private Activity activity;
    private CapitalRecordContract.CapitalRecordView view;
    private CapitalRecordContract.CapitalRecordModel model;

    public CapitalRecordPresenter(Activity activity, CapitalRecordContract.CapitalRecordView view) {
        this.activity = activity;
        this.view = view;
        this.model = new PageQueryApi();
    }

    @Override
    public void saveRecord(String page, String pageSize, String type) {
        model.fetchRecords(activity, page, pageSize, type, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                try {
                    // The flag is ignored; success is judged by structure. A missing or non-object
                    // "data" throws JSONException, which leads to errorLoading.
                    JSONObject jobj = jsonObject.getJSONObject("data");
                    List<CapitalRecordBean> data = JsonHelper.fromJsonArray(jobj, CapitalRecordBean.class, "page");
                    // A null list and an empty list both give the no-data state, which stays
                    // separate from the error state.
                    if (data != null && data.size() > 0) {
                        view.setData(data);
                    } else {
                        view.noDataLoading();
                    }
                } catch (JSONException e) {
                    view.errorLoading();
                    e.printStackTrace();
                }
            }
        });
    }
}
