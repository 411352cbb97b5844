/*
 * Fetches FullBid items through ExpireListApi for a pull-to-refresh list and passes them to the
 * InvestListView. attach is sent as a request argument and also decides how an empty result is
 * reported.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.InvestListContract.InvestListModel;
import com.branero.puppymoney.contract.InvestListContract.InvestListPresenter;
import com.branero.puppymoney.contract.InvestListContract.InvestListView;
import com.branero.puppymoney.entity.FullBid;
import com.branero.puppymoney.mode.ExpireListApi;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvestPresenter2 extends BasePresenter<InvestListView> implements InvestListPresenter {

  private Activity activity;
  private InvestListView view;
  private InvestListModel model;

  public InvestPresenter2(Activity activity, InvestListView view) {
    this.activity = activity;
    this.view = view;
    model = new ExpireListApi();
  }

  @Override public void bindInvestList(final PullToRefreshListView refreshListView,
    final int attach, final int ptr, String status) {

    model.requestInvest(activity, new JsonResponseCallback() {
      @Override
      public void getRespons(JSONObject response, String errorMsg, boolean state) {
        // Completing the refresh first means the pull gesture ends even when the reply is empty or
        // fails to parse.
        if (refreshListView != null && refreshListView.isRefreshing()) {
          refreshListView.onRefreshComplete();
        }
        try {
          // Without a non-null list key nothing further happens: neither setInvest nor any
          // empty-state callback runs.
          if (CommonUtils.hasNonNullKey(response, "list")) {
            List<FullBid> list = JsonHelper.fromJsonArray(response, FullBid.class, "list");
            if (!list.isEmpty()) {
              view.setInvest(list, ptr);
            } else {
              // With attach 1, an empty result shows the view's no-data state. Any other value
              // only shows a toast and leaves the view's rows as they were, for example attach 3
              // with an empty list.
              if (attach == 1) {
                view.noDataLoading();
              } else {
                ToastUtil.showToast(activity, "暂无更多数据");
              }
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }, attach, status);
  }
}
