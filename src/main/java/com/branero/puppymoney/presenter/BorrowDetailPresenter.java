/*
 * Fetches one borrow record by id through PoolBidApi and shows it in the BorrowDetailView, ending
 * any pull-to-refresh in progress as soon as the reply arrives.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.BorrowDetailContract.BorrowDetailModel;
import com.branero.puppymoney.contract.BorrowDetailContract;
import com.branero.puppymoney.contract.BorrowDetailContract.BorrowDetailView;
import com.branero.puppymoney.mode.PoolBidApi;
import com.branero.puppymoney.mode.bean.BorrowInfo;
import com.branero.puppymoney.ui.PullToRefreshScrollView;

import org.json.JSONObject;

public class BorrowDetailPresenter extends BasePresenter<BorrowDetailView> implements BorrowDetailContract.BorrowDetailPresenter {

  private Activity activity;
  private BorrowDetailView view;
  private BorrowDetailModel model;

  public BorrowDetailPresenter(Activity activity, BorrowDetailView view) {
    this.activity = activity;
    this.view = view;
    model = new PoolBidApi();
  }

  @Override public void bindScrollView(final PullToRefreshScrollView refreshScrollView, String id) {
    model.requestBorrow(activity, id, new JsonResponseCallback() {
      @Override public void getRespons(JSONObject response, String errorMsg, boolean state) {

        // The spinner is stopped before any parsing, so it ends on success, server failure and
        // parse failure alike; a null scroll view is accepted for loads not started by a pull.
        if (refreshScrollView != null && refreshScrollView.isRefreshing()) {
          refreshScrollView.onRefreshComplete();
        }
        try {
          if (state) {
            BorrowInfo borrowInfo = JsonHelper.fromJsonObject(response, BorrowInfo.class);
            view.setData(borrowInfo);
          } else {

            // On failure the server's errorMsg is shown as a short toast and setData is not
            // called, so the view keeps what it last displayed.
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e) {
          // Parse and view errors are only logged; the screen is given no error state.
          e.printStackTrace();
        }
      }
    });
  }
}
