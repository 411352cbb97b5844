/*
 * Loads three separate pieces of account data through a UserInfoApi model and pushes each result
 * to the view given to the constructor. Each public method starts one independent request and
 * handles it in its own callback. The methods share only the activity, view and model, and none
 * depends on another having run first. One delivers a parsed Property, one delivers four monthly
 * investment figures, and one forwards only the success flag and message.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.AssetContract;
import com.branero.puppymoney.mode.UserInfoApi;
import com.branero.puppymoney.mode.bean.Property;
import com.branero.puppymoney.util.CommonUtils;

import org.json.JSONObject;

public class AssetPresenter extends BasePresenter<AssetContract.AssetView> implements AssetContract.AssetPresenter {
    private Activity activity;
    private AssetContract.AssetView view;
    private AssetContract.AssetModel model;

    public AssetPresenter(Activity activity, AssetContract.AssetView view) {
        this.activity = activity;
        this.view = view;
        this.model = new UserInfoApi();
    }

    @Override
    public void refreshMonthData() {
        // This issues the balance request and routes the parsed Property to view.userData; when
        // the request fails, null is passed instead.
        model.requestBalance(activity, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                Property property = null;

                try {
                    if (flag) {
                        property = JsonHelper.fromJsonObject(jsonObject, Property.class);
                    }

                    view.userData(property);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshUserData() {
        model.requestMonthly(activity, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                // Only c is initialised here. Every branch below assigns m, z and x, while c keeps
                // 0.0 unless the nested "data" object is present.
                double m, z, x, c = 0.0;

                try {
                    JSONObject jobj;

                    if (flag) {
                        // A successful response without "data" returns early, so the view gets no
                        // monthData call at all.
                        if (!CommonUtils.hasNonNullKey(jsonObject, "data")) return;

                        // The figures are nested two levels deep: the outer object is replaced by
                        // its "data" child, and the values are read from that child's own "data".
                        // For example, {"data":{"data":{"investMonthAmount":500,...}}} gives m =
                        // 500.
                        jsonObject = jsonObject.getJSONObject("data");
                        if (CommonUtils.hasNonNullKey(jsonObject, "data")) {
                            jobj = jsonObject.getJSONObject("data");
                            // getDouble throws if any of the four keys is missing or not numeric;
                            // the catch below then ends the callback without calling the view.
                            m = jobj.getDouble("investMonthAmount");
                            z = jobj.getDouble("investProgress");
                            x = jobj.getDouble("lowerLimit");
                            c = jobj.getDouble("marginAmount");
                        } else {
                            m = z = x = 0.0;
                        }
                    } else {
                        m = z = x = 0.0;
                    }

                    // The argument order puts investProgress first, then investMonthAmount,
                    // lowerLimit and marginAmount. A failure arrives as four zeros.
                    view.monthData(z, m, x, c);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void loadAccount() {


        model.requestUser(activity, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                // Only the flag and message reach the view; the JSON body is not read.
                view.balanceData(flag, msg);
            }
        });
    }
}
