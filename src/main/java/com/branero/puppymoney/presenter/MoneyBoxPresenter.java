/*
 * Sends two single-item requests through InvestApi. cancelBid sends an invest id and returns the
 * resulting FullBid to mBoxData. confirmFullBid sends a bid id, toasts the server message and
 * reports only the success flag through cancelBidData.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.FullBidContract.FullBidModel;
import com.branero.puppymoney.contract.FullBidContract.FullBidPresenter;
import com.branero.puppymoney.contract.FullBidContract.FullBidView;
import com.branero.puppymoney.entity.FullBid;
import com.branero.puppymoney.mode.InvestApi;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.ToastUtil;

import org.json.JSONObject;

public class MoneyBoxPresenter extends BasePresenter<FullBidView> implements FullBidPresenter {

  private Activity activity;
  private FullBidView view;
  private FullBidModel model;

  public MoneyBoxPresenter(Activity activity, FullBidView view) {
    this.activity = activity;
    this.view = view;
    model = new InvestApi();
  }

  @Override public void cancelBid(String investId) {

    model.requestCancel(activity, investId, new JsonResponseCallback() {
      @Override public void getRespons(JSONObject response, String errorMsg, boolean state) {
        FullBid fullBid = null;
        try {
          // investDetail is read with getString and parsed by fromJsonString; a failed request or
          // a missing or null key gives mBoxData a null value instead.
          fullBid = (state && CommonUtils.hasNonNullKey(response, "investDetail")) ? JsonHelper
              .fromJsonString(response.getString("investDetail"), FullBid.class) : null;
          // A parse exception skips mBoxData entirely, so the view is left unchanged rather than
          // sent null.
          view.mBoxData(fullBid);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override public void confirmFullBid(String id) {
    model.requestBox(activity, id, new JsonResponseCallback() {
      @Override public void getRespons(JSONObject response, String errorMsg, boolean state) {
        // The toast shows errorMsg on success and failure alike, and the result goes to the view
        // from getView() rather than the view field.
        ToastUtil.showToast(activity, errorMsg);
        getView().cancelBidData(state);
      }
    });
  }
}
