/*
 * Drives a bid detail screen through a BorrowApi model. It loads the bid detail, runs two lookups
 * parsed as YouHuiBean and SafeBean, and submits an investment, each as one request handled in its
 * own callback. Submitting is the only step with effects beyond the view. On success it builds a
 * RedPaket from the response plus the BidDetailsInfo loaded earlier, refreshes user info, opens
 * InvestmentRecordActivity, dismisses the dialog and finishes the current activity.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.branero.puppymoney.activity.InvestmentRecordActivity;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.ActionCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.BidDetailContract;
import com.branero.puppymoney.entity.BidDetailsInfo;
import com.branero.puppymoney.entity.RedPaket;
import com.branero.puppymoney.entity.SafeBean;
import com.branero.puppymoney.mode.BorrowApi;
import com.branero.puppymoney.mode.bean.YouHuiBean;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BidDetailsPresenter extends BasePresenter<BidDetailContract.BidDetailView> implements BidDetailContract.BidDetailPresenter {
    private Activity activity;
    private BidDetailContract.BidDetailView view;
    private BidDetailContract.BidDetailModel model;

    public BidDetailsPresenter(Activity activity, BidDetailContract.BidDetailView view) {
        this.activity = activity;
        this.view = view;
        this.model = new BorrowApi();
    }

    @Override
    public void showError(String idata) {
        // This requests the detail for idata. The extra ActionCallback also leads to errorLoading,
        // so that path ends in the same error state as a null or unparsable result.
        model.requestDetail(activity, idata, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                try {
                    // The flag is not checked; the whole response is parsed, and a null result
                    // counts as an error.
                    BidDetailsInfo json = JsonHelper.fromJsonObject(jsonObject, BidDetailsInfo.class);
                    if (json != null) {
                        view.setData(json);
                    } else {
                        view.errorLoading();
                    }
                } catch (JSONException e) {
                    view.errorLoading();
                }
            }
        }, new ActionCallback() {
            @Override
            public void execute() {
                view.errorLoading();
            }
        });
    }

    @Override
    public void showMessage(String credit, String product) {
        // The model takes credit before product here, while showDialog below passes product before
        // credit to requestYouHui. A parse failure is swallowed, so the view gets no getYouHui
        // call.
        model.requestSafe(activity, credit, product, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                try {
                    YouHuiBean bean = JsonHelper.fromJsonObject(jsonObject, YouHuiBean.class);
                    view.getYouHui(bean);
                } catch (JSONException e) {
                }
            }
        });
    }

    @Override
    public void confirmBid(String profit, AlertDialog dialog, BidDetailsInfo jsonBean, String bid, String type, String account) {
        // The bid id from the earlier detail becomes a string through + "". The separate bid
        // argument is the amount string that is later parsed as a double.
        model.requestBid(activity, jsonBean.getBid() + "", bid, type, account, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                try {
                    // The server message is toasted for success and failure alike; everything
                    // below runs only on success.
                    ToastUtil.showToast(activity, msg);
                    if (flag) {
                        String couponMsg = null;
                        RedPaket redPaket = new RedPaket();
                        // Each optional field is copied only when present and non-null; otherwise
                        // the RedPaket keeps its default. The same pattern covers "couponMsg",
                        // "investId", "type", num1 to num9 and "red".
                        if (jsonObject.has("redEnvelopes") && !jsonObject.isNull("redEnvelopes")) {
                            redPaket.setRedEnvelopes(jsonObject.getInt("redEnvelopes"));
                        }
                        if (jsonObject.has("couponMsg") && !jsonObject.isNull("couponMsg")) {
                            couponMsg = jsonObject.getString("couponMsg");
                        }

                        if (jsonObject.has("investId") && !jsonObject.isNull("investId")) {
                            redPaket.setInvestId(jsonObject.getString("investId"));
                        }
                        if (jsonObject.has("type") && !jsonObject.isNull("type")) {
                            redPaket.setType(jsonObject.getInt("type"));
                        }
                        if (jsonObject.has("num1") && !jsonObject.isNull("num1")) {
                            redPaket.setNum1(jsonObject.getInt("num1"));
                        }

                        if (jsonObject.has("num2") && !jsonObject.isNull("num2")) {
                            redPaket.setNum2(jsonObject.getInt("num2"));
                        }
                        if (jsonObject.has("num3") && !jsonObject.isNull("num3")) {
                            redPaket.setNum3(jsonObject.getInt("num3"));
                        }
                        if (jsonObject.has("num4") && !jsonObject.isNull("num4")) {
                            redPaket.setNum4(jsonObject.getInt("num4"));
                        }
                        if (jsonObject.has("num5") && !jsonObject.isNull("num5")) {
                            redPaket.setNum5(jsonObject.getInt("num5"));
                        }
                        if (jsonObject.has("num6") && !jsonObject.isNull("num6")) {
                            redPaket.setNum6(jsonObject.getInt("num6"));
                        }
                        if (jsonObject.has("num7") && !jsonObject.isNull("num7")) {
                            redPaket.setNum7(jsonObject.getInt("num7"));
                        }
                        if (jsonObject.has("num8") && !jsonObject.isNull("num8")) {
                            redPaket.setNum8(jsonObject.getInt("num8"));
                        }
                        if (jsonObject.has("num9") && !jsonObject.isNull("num9")) {
                            redPaket.setNum9(jsonObject.getInt("num9"));
                        }
                        if (jsonObject.has("red") && !jsonObject.isNull("red")) {
                            redPaket.setRed(jsonObject.getDouble("red"));
                        }

                        // User info is fetched again after a successful bid, before the screen
                        // changes.
                        AccountHelper2.fetchUserInfo(activity, false, true, false, "account");
                        Intent intent = new Intent(activity, InvestmentRecordActivity.class);
                        Bundle bundle = new Bundle();
                        redPaket.setCouponMsg(couponMsg);
                        redPaket.setProductId(jsonBean.getProductId());
                        redPaket.setTitle(jsonBean.getTitle());
                        // jsonBean must be the detail already loaded and must have a repayment
                        // time, because its string form is read here.
                        redPaket.setTime(jsonBean.getRepaymentTime().getStringTime());
                        // bid and profit must be decimal strings for parseDouble. For example,
                        // "1000" and "12.5" give amount 1000.0 and shouyi 12.5.
                        redPaket.setAmount(Double.parseDouble(bid));
                        redPaket.setShouyi(Double.parseDouble(profit));
                        // The record screen receives the RedPaket under the key "redPaket".
                        bundle.putSerializable("redPaket", redPaket);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        // The dialog is closed and this activity finished only after the record
                        // screen has been started, so the record screen takes this one's place.
                        dialog.dissmiss();
                        activity.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showDialog(String product, String credit) {
        model.requestYouHui(activity, product, credit, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                // A failed request only shows a toast; view.safe is not called.
                if (flag) {
                    try {
                        // The SafeBean is parsed from the nested "data" object. A missing or
                        // non-object "data" throws, and the catch leaves the view untouched.
                        JSONObject jobj = jsonObject.getJSONObject("data");

                        if (jobj != null) {
                            SafeBean dto = JsonHelper.fromJsonObject(jobj, SafeBean.class);
                            view.safe(dto);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(activity, msg);
                }
            }
        });
    }
}
