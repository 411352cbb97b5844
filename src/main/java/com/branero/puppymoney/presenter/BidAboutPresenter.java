/*
 * Loads a record list through a UserQueryApi model and parses its "bidAboutList" array into
 * objects of the class the caller supplies. The view then shows either the list or an empty state.
 * If a pull-to-refresh list view is given, it is told that refreshing has ended before any parsing
 * happens.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.RecordListContract;
import com.branero.puppymoney.mode.UserQueryApi;
import com.branero.puppymoney.ui.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is not checked against clzz; the caller must pass a class whose instances match T, or the cast
 * list will hold other types.
 */
public class BidAboutPresenter<T> extends BasePresenter<RecordListContract.RecordListView> implements RecordListContract.RecordListPresenter {
    private Activity activity;
    private RecordListContract.RecordListView view;
    private RecordListContract.RecordListModel model;

    public BidAboutPresenter(Activity activity, RecordListContract.RecordListView view) {
        this.activity = activity;
        this.view = view;
        this.model = new UserQueryApi();
    }

    @Override
    public void bindListView(final PullToRefreshListView listView, final Class clzz) {

        model.loadRecordList(activity, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                // The refresh indicator is stopped first, whatever the response, so a parse error
                // still ends the refresh. A null listView is allowed.
                if (listView != null && listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }

                try {
                    // The flag is not consulted: a failed response is parsed the same way, and a
                    // JSONException only prints a stack trace.
                    List<T> list = JsonHelper.fromJsonArray(jsonObject, clzz, "bidAboutList");

                    // An empty list switches the view to its no-data state instead of showing an
                    // empty list.
                    if (!list.isEmpty()) {
                        view.setData(list);
                    } else {
                        view.noDataLoading();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
