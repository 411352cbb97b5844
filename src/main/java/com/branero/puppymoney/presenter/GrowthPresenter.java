/*
 * Requests one page of a list for the given url and type through TimeTypeApi, then passes the
 * rows, parsed as clazz, to the PagedListView together with the page number the server reports.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.PagedListContract.PagedListModel;
import com.branero.puppymoney.contract.PagedListContract.PagedListPresenter;
import com.branero.puppymoney.contract.PagedListContract.PagedListView;
import com.branero.puppymoney.mode.TimeTypeApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowthPresenter extends BasePresenter<PagedListView> implements PagedListPresenter {

  private Activity activity;
  private PagedListView view;
  private PagedListModel model;

  public GrowthPresenter(Activity activity, PagedListView view) {
    this.activity = activity;
    this.view = view;
    model = new TimeTypeApi();
  }

  @Override public void openDetail(final Class clazz, String token, String url, String type) {
    model.requestPagedList(activity, token, url, type, new JsonResponseCallback() {
      @Override public void getRespons(JSONObject response, String errorMsg, boolean state) {
        // The state flag is not checked: the reply must hold a data object with an int currPage
        // and a page array, otherwise the JSONException is logged and setData is never called,
        // leaving the view unchanged.
        try {
          JSONObject jsonObject = response.getJSONObject("data");
          int currPage = jsonObject.getInt("currPage");
          List list = JsonHelper.fromJsonArray(jsonObject, clazz, "page");
          view.setData(list, currPage);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }
}
