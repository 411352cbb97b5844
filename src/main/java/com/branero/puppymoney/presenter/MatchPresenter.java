/*
 * Requests the bid matches for an id through AppointmentQueryApi and hands the parsed MatchBidInfo
 * list to the view from getView(), or null when the request failed.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.MatchBidContract.MatchBidModel;
import com.branero.puppymoney.contract.MatchBidContract.MatchBidPresenter;
import com.branero.puppymoney.contract.MatchBidContract.MatchBidView;
import com.branero.puppymoney.entity.MatchBidInfo;
import com.branero.puppymoney.mode.AppointmentQueryApi;
import com.branero.puppymoney.util.CommonUtils;

import java.util.List;

import org.json.JSONObject;

public class MatchPresenter extends BasePresenter<MatchBidView> implements MatchBidPresenter {

  private Activity activity;
  MatchBidModel model;

  public MatchPresenter(Activity activity) {
    this.activity = activity;
    model = new AppointmentQueryApi();
  }

  @Override public void showMatch(String s) {
    model.requestMatch(activity, s, new JsonResponseCallback() {
      @Override public void getRespons(JSONObject response, String errorMsg, boolean state) {
        try {
          List<MatchBidInfo> matchBidInfos = null;
          if (state) {
            // A successful reply lacking a non-null data key returns without calling matchData,
            // whereas a failed request calls it with null.
            if (!CommonUtils.hasNonNullKey(response, "data")) return;
            // Here data is an array at the top level of the reply, parsed element by element into
            // MatchBidInfo.
            matchBidInfos = JsonHelper.fromJsonArray(response, MatchBidInfo.class, "data");
          }
          getView().matchData(matchBidInfos);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }
}
