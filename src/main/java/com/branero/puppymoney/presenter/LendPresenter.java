/*
 * Loads lending screen data from a BidToolApi-backed model and passes parsed results to the
 * LendView, or shows the server message as a toast. Each public method sends one request and
 * handles the reply in an anonymous JsonResponseCallback. In three of the four callbacks, a true
 * isError flag selects the branch that parses the response, and a false one only shows the
 * message. The activity, view and model are set once in the constructor and shared by every
 * callback, which uses them whenever its reply arrives. When parsing fails, the view is left
 * unchanged.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.LendContract;
import com.branero.puppymoney.entity.SafeBean;
import com.branero.puppymoney.mode.BidToolApi;
import com.branero.puppymoney.mode.ProductRate;
import com.branero.puppymoney.mode.bean.YouHuiBean;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LendPresenter extends BasePresenter<LendContract.LendView>
        implements LendContract.LendPresenter {

    private LendContract.LendModel model;
    private LendContract.LendView view;
    private Activity activity;

    /**
     * The model is always a new BidToolApi, and the activity serves as the context for requests
     * and toasts.
     */
    public LendPresenter(Activity activity, LendContract.LendView view) {
        this.activity = activity;
        this.view = view;
        model = new BidToolApi();
    }

    @Override
    public void bindLend(final PullToRefreshScrollView scrollView, String lendId) {
        model.requestLend(activity, lendId, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String message, boolean isError) {
                // The pull-to-refresh indicator is closed before parsing, so it stops even when
                // the reply fails or cannot be parsed. A null scroll view is allowed.
                if (scrollView != null && scrollView.isRefreshing()) {
                    scrollView.onRefreshComplete();
                }
                try {
                    if (isError) {
                        // A missing or malformed data object throws here and goes to the catch
                        // below, so setData is skipped.
                        ProductRate mProductRate = JsonHelper.fromJsonObject(
                                response.getJSONObject("data"), ProductRate.class);
                        view.setData(mProductRate);
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showLend(String productId, String activityId) {
        model.requestLendWithId(activity, productId, activityId, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String message, boolean isError) {
                try {
                    // Unlike the other callbacks, this one maps the whole response without
                    // checking isError, so an error reply still reaches getYouHui if it maps. On a
                    // JSONException the view is not called.
                    YouHuiBean youHuiBean = JsonHelper.fromJsonObject(response, YouHuiBean.class);
                    view.getYouHui(youHuiBean);
                } catch (JSONException e) {

                }
            }
        });
    }

    @Override
    public void showLendResult(String userID, String price, String productID, String redRate) {
        model.requestLendSummary(activity, userID, price, productID, redRate, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String message, boolean isError) {
                try {
                    if (isError) {
                        // Both date.time and isHint must be present, or the exception skips the
                        // toast and lendSuccess. The price given to lendSuccess is this method's
                        // own argument, not a value from the reply.
                        long time = response.getJSONObject("date").getLong("time");
                        int is_hint = response.getInt("isHint");
                        ToastUtil.showToast(activity, message);
                        view.lendSuccess(time, price, is_hint);
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showLendError(String userID, String price, String productID) {
        model.requestLendDetail(activity, userID, price, productID, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String message, boolean isError) {
                // A false flag only shows the message through ToastUtil. A true one maps the data
                // object to a SafeBean for view.safe.
                if (isError) {
                    try {
                        JSONObject jsonObject = response.getJSONObject("data");
                        if (jsonObject!= null) {
                            SafeBean safeBean = JsonHelper.fromJsonObject(jsonObject,
                                    SafeBean.class);
                            view.safe(safeBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(activity, message);
                }
            }
        });
    }


}
