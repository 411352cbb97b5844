/*
 * Loads one page of items split into unfinished and finished arrays through UserIdQueryApi. Both
 * arrays are parsed with the caller's clazz and passed to the PageListView along with the count
 * and total strings.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.PageListContract.PageListModel;
import com.branero.puppymoney.contract.PageListContract.PageListPresenter;
import com.branero.puppymoney.contract.PageListContract.PageListView;
import com.branero.puppymoney.mode.UserIdQueryApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MedalPresenter extends BasePresenter<PageListView> implements PageListPresenter {

  private Activity activity;
  private PageListView view;
  private PageListModel model;

  public MedalPresenter(Activity activity, PageListView view) {
    this.activity = activity;
    this.view = view;
    model = new UserIdQueryApi();
  }

  @Override public void openPage(final Class clazz) {
    model.requestPage(activity, new JsonResponseCallback() {
      @Override public void getRespons(JSONObject response, String errorMsg, boolean state) {
        // The success flag is not checked; a missing data object, array, count or total raises
        // JSONException, which the view sees as noNetLoading rather than a no-data state.
        try {
          JSONObject jsonObject = response.getJSONObject("data");
          List page1 = JsonHelper.fromJsonArray(jsonObject, clazz, "unfinish");
          List page2 = JsonHelper.fromJsonArray(jsonObject, clazz, "finish");
          String count = jsonObject.getString("count");
          String total = jsonObject.getString("total");
          // Either non-empty list is enough for setData, for example three unfinished and zero
          // finished items; only two empty lists lead to noDataLoading.
          if (!page1.isEmpty() || !page2.isEmpty()) {
            view.setData(page1, page2, count, total);
          } else {
            view.noDataLoading();
          }
        } catch (JSONException e) {
          view.noNetLoading();
          e.printStackTrace();
        }
      }
    });
  }
}
