/*
 * Loads paged listings of two kinds through a PoolPageApi model and hands each page, with its
 * paging numbers, to the view. Both methods parse the array named "page" inside the response's
 * "page" object into instances of the caller's class. When the request fails or the page object is
 * absent, they fall back to a null list, page 0 and a total of 0.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.BidListContract;
import com.branero.puppymoney.mode.PoolPageApi;
import com.branero.puppymoney.util.CommonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * T is not checked against clzz; callers must pass a class that matches T.
 */
public class BidListPresenter<T> extends BasePresenter<BidListContract.BidListView> implements BidListContract.BidListPresenter {
    private Activity activity;
    private BidListContract.BidListView view;
    private BidListContract.BidListModel model;

    public BidListPresenter(Activity activity, BidListContract.BidListView view) {
        this.activity = activity;
        this.view = view;
        this.model = new PoolPageApi();
    }

    @Override
    public void startBidPage(Class clzz, String num, String currentPage, String pageSize) {
        model.requestBidPage(activity, num, currentPage, pageSize, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                // These are the defaults sent on failure; page is assigned on every path below.
                List<T> t = null;
                int page, status = 0, num = 0;

                try {
                    JSONObject jobj;

                    if (flag) {
                        // status is read only on success. A missing "status" throws, and the catch
                        // ends the callback without calling the view.
                        status = jsonObject.getInt("status");
                        if (CommonUtils.hasNonNullKey(jsonObject, "page")) {
                            jobj = jsonObject.getJSONObject("page");
                            num = jobj.getInt("totalCount");
                            page = jobj.getInt("currPage");
                            // Example:
                            // {"status":1,"page":{"totalCount":25,"currPage":2,"page":[...]}}
                            // produces bidData(list, 2, 25, 1).
                            t = JsonHelper.fromJsonArray(jobj, clzz, "page");
                        } else {
                            page = 0;
                        }

                    } else {
                        page = 0;
                    }

                    // A failed request delivers bidData(null, 0, 0, 0).
                    view.bidData(t, page, num, status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void startClaimPage(Class clzz, String num, String upTime, String windUpTime, String currentPage) {
        model.requestClaimPage(activity, num, upTime, windUpTime, currentPage, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                List<T> t = null;
                int page, num = 0;

                try {
                    JSONObject jobj;

                    // Unlike startBidPage, no status is read, and the flag and page checks are
                    // combined into one condition.
                    if (flag && CommonUtils.hasNonNullKey(jsonObject, "page")) {
                        jobj = jsonObject.getJSONObject("page");
                        num = jobj.getInt("totalCount");
                        page = jobj.getInt("currPage");
                        t = JsonHelper.fromJsonArray(jobj, clzz, "page");
                    } else {
                        page = 0;
                    }

                    // A failure or a missing page delivers claimData(null, 0, 0).
                    view.claimData(t, page, num);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
