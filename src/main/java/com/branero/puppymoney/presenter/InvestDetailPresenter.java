/*
 * Loads four kinds of investment detail for an id through AppointmentStatusApi. Three of the
 * methods share one shape: on success they require a non-null data object and parse it into the
 * matching nested bean. They then wrap it in a new InvestDetailInfo with only that one field set,
 * and on failure they pass null instead. showStop parses nothing and forwards only the success
 * flag. The callbacks look the view up with getView() when each reply arrives instead of keeping a
 * view field.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.InvestDetailContract.InvestDetailModel;
import com.branero.puppymoney.contract.InvestDetailContract;
import com.branero.puppymoney.contract.InvestDetailContract.InvestDetailView;
import com.branero.puppymoney.entity.InvestDetailInfo;
import com.branero.puppymoney.entity.InvestDetailInfo.ABidInfo;
import com.branero.puppymoney.entity.InvestDetailInfo.FBidInfo;
import com.branero.puppymoney.entity.InvestDetailInfo.LBidInfo;
import com.branero.puppymoney.mode.AppointmentStatusApi;
import com.branero.puppymoney.util.CommonUtils;

import org.json.JSONObject;

public class InvestDetailPresenter extends BasePresenter<InvestDetailView> implements InvestDetailContract.InvestDetailPresenter {

  private Activity activity;
  InvestDetailModel model;

  public InvestDetailPresenter(Activity activity) {
    this.activity = activity;
    model = new AppointmentStatusApi();

  }

  @Override public void showDetail(String s) {
    model.requestAppInfo(activity, s, new JsonResponseCallback() {
      @Override public void getRespons(JSONObject response, String errorMsg, boolean state) {
        try {
          InvestDetailInfo investDetailInfo = null;
          if (state) {
            // A successful reply without a non-null data key returns early, so appData is never
            // called; the failure path, by contrast, calls it with null.
            if (!CommonUtils.hasNonNullKey(response, "data")) return;
            ABidInfo aBidInfo = JsonHelper.fromJsonObject(response.getJSONObject("data"), ABidInfo.class);
            investDetailInfo = new InvestDetailInfo();
            // Only the aBidInfo field is set here; the loan and finish fields of this
            // InvestDetailInfo are left unassigned.
            investDetailInfo.setaBidInfo(aBidInfo);
          }
          getView().appData(investDetailInfo);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override public void showLoan(String s) {
    model.requestLoanInfo(activity, s, new JsonResponseCallback() {
      @Override public void getRespons(JSONObject response, String errorMsg, boolean state) {
        try {
          InvestDetailInfo investDetailInfo = null;
          if (state) {
            if (!CommonUtils.hasNonNullKey(response, "data")) return;
            LBidInfo lBidInfo = JsonHelper.fromJsonObject(response.getJSONObject("data"), LBidInfo.class);
            investDetailInfo = new InvestDetailInfo();
            // Same pattern as showDetail: a missing data key returns without calling loanData, and
            // a failure passes null.
            investDetailInfo.setlBidInfo(lBidInfo);
          }
          getView().loanData(investDetailInfo);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override public void showFinish(String s) {
    model.requestFinishInfo(activity, s, new JsonResponseCallback() {
      @Override public void getRespons(JSONObject response, String errorMsg, boolean state) {
        try {
          InvestDetailInfo investDetailInfo = null;
          if (state) {
            if (!CommonUtils.hasNonNullKey(response, "data")) return;
            FBidInfo fBidInfo = JsonHelper.fromJsonObject(response.getJSONObject("data"), FBidInfo.class);
            investDetailInfo = new InvestDetailInfo();
            // Same pattern again, with FBidInfo and finishData.
            investDetailInfo.setfBidInfo(fBidInfo);
          }
          getView().finishData(investDetailInfo);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override public void showStop(String s) {
    model.requestStopInfo(activity, s, new JsonResponseCallback() {
      @Override public void getRespons(JSONObject response, String errorMsg, boolean state) {
        try {
          // Only the boolean state reaches the view; errorMsg and the response body are not read.
          getView().stopData(state);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }
}
