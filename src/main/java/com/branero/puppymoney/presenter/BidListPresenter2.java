/*
 * Loads list pages of type T for a swipe-to-load screen and routes the parsed rows to the
 * QmoneyListView. Both requests go through the OrderListApi model created in the constructor. Each
 * request has two callbacks: the JSON callback parses the reply, and a separate action callback
 * handles network failure with a toast and noNetLoading. bindLoadMore splits each reply into
 * unfinished and finished lists. bindRefresh reads one nested page list and hands it to setQData.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.ActionCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.QmoneyListContract.QmoneyListModel;
import com.branero.puppymoney.contract.QmoneyListContract.QmoneyListPresenter;
import com.branero.puppymoney.contract.QmoneyListContract.QmoneyListView;
import com.branero.puppymoney.entity.QmoneyBean;
import com.branero.puppymoney.mode.OrderListApi;
import com.branero.puppymoney.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BidListPresenter2<T> extends BasePresenter<QmoneyListView> implements QmoneyListPresenter {

  private Activity activity;
  /**
   * The callbacks in this class use this field rather than getView(), so the view given to the
   * constructor is the one that receives every result.
   */
  private QmoneyListView view;
  private QmoneyListModel model;

  public BidListPresenter2(Activity activity, QmoneyListView view) {
    this.activity = activity;
    this.view = view;
    model = new OrderListApi();
  }

  /**
   * The ptr value is passed through to the view unchanged; the loadMoreLayout is not used.
   */
  @Override
  public void bindLoadMore(final SwipeToLoadLayout loadMoreLayout, final Class clazz,
      final String loanType, final String startPosition, final String userId,
      final String typeName, final int ptr) {
    this.model.requestQmoneyPage(activity, loanType, startPosition, userId, typeName,
        new JsonResponseCallback() {
      @Override public void getRespons(JSONObject response, String errorMsg, boolean state) {
        if (state) {
          try {
            // Both arrays are read from the top level of the response with the caller's clazz; a
            // JSONException from either read falls to noDataLoading in the catch below.
            List<T> list1 = JsonHelper.fromJsonArray(response, clazz, "unfinishedList");
            List<T> list2 = JsonHelper.fromJsonArray(response, clazz, "finishedList");
            // Only two empty lists lead to noDataLoading; one non-empty list, for example three
            // unfinished rows and no finished rows, is enough for both lists to reach setData
            // together with ptr.
            if (list1.isEmpty() && list2.isEmpty()) {
              view.noDataLoading();
            } else if (list2.isEmpty() && list1.isEmpty()) {
              ToastUtil.showToast(activity, "暂无更多数据");
            } else {
              view.setData(list1, list2, ptr);
            }
          } catch (JSONException e) {
            view.noDataLoading();
            e.printStackTrace();
          }
        } else {
          view.noDataLoading();
        }
      }
    }, new ActionCallback() {
          // Runs on network failure in place of getRespons, so the view gets noNetLoading here
          // rather than the noDataLoading used for failed or unparsable replies.
          @Override public void execute() {
            ToastUtil.showToast(activity, "网络异常");
            view.noNetLoading();
          }
        });
  }

  @Override public void bindRefresh(final SwipeToLoadLayout refreshLayout, final Class clazz,
    String loanType, String startPosition, String userId) {
    model.requestQmoney(activity, "888", loanType, startPosition, new JsonResponseCallback() {
      @Override public void getRespons(JSONObject response, String errorMsg, boolean state) {
        if (state) {
          try {
            // Rows are nested as toolList.page in the response, unlike the flat lists in
            // bindLoadMore.
            JSONObject jsonObject = response.getJSONObject("toolList");
            // The list is declared as QmoneyBean, but the raw Class lets clazz produce any element
            // type unchecked, so clazz must describe QmoneyBean rows for setQData to receive what
            // it expects.
            List<QmoneyBean> list = JsonHelper.fromJsonArray(jsonObject, clazz, "page");
            view.setQData(list);
          } catch (JSONException e) {
            e.printStackTrace();
            view.noDataLoading();
          }
        } else {
          view.noDataLoading();
        }
      }
    }, new ActionCallback() {
          @Override public void execute() {
            ToastUtil.showToast(activity, "网络异常");
            view.noNetLoading();
          }
        });
  }
}
