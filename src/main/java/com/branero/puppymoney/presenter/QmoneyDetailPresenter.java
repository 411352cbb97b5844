/*
 * Fetches three things for one qmoney id through a ConfigApi-backed model and passes each to the
 * QmoneyDetailView: detail data, a text content string and a list of lending users. All three
 * callbacks share one pattern. When isError is true the response is parsed and handed to the view,
 * otherwise the message is toasted. Any exception is printed and the view is left as it was. The
 * activity and view are captured at construction and used by each callback when its reply comes.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.QmoneyDetailContract;
import com.branero.puppymoney.entity.LendUser;
import com.branero.puppymoney.entity.QmoneyDetailBean;
import com.branero.puppymoney.mode.ConfigApi;
import com.branero.puppymoney.ui.PullToRefreshScrollView;

import java.util.List;

import org.json.JSONObject;

public class QmoneyDetailPresenter extends BasePresenter<QmoneyDetailContract.QmoneyDetailView>
        implements QmoneyDetailContract.QmoneyDetailPresenter {

    private QmoneyDetailContract.QmoneyDetailModel model;
    private QmoneyDetailContract.QmoneyDetailView view;
    private Activity activity;

    public QmoneyDetailPresenter(Activity activity, QmoneyDetailContract.QmoneyDetailView view) {
        this.activity = activity;
        this.view = view;
        model = new ConfigApi();
    }

    @Override
    public void bindQmoneyDetail(final PullToRefreshScrollView scrollView, String qmoneyID) {
        model.requestQmoneyDetail(activity, qmoneyID, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String message, boolean isError) {
                // The refresh indicator is closed first so it stops whatever the outcome, and
                // scrollView may be null.
                if (scrollView != null && scrollView.isRefreshing()) {
                    scrollView.onRefreshComplete();
                }
                try {
                    if (isError) {
                        // getJSONObject throws when data is absent, so setData runs only for a
                        // reply whose data object maps to a QmoneyDetailBean.
                        QmoneyDetailBean mQmoneyDetailBean = JsonHelper.fromJsonObject(
                                response.getJSONObject("data"), QmoneyDetailBean.class);
                        view.setData(mQmoneyDetailBean);
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showQmoneyText(String qmoneyID) {
        model.requestQmoneyUsers(activity, qmoneyID, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String message, boolean isError) {
                try {
                    if (isError) {
                        // The reply from requestQmoneyUsers must hold a top-level content string.
                        // Otherwise getString throws and setText is skipped.
                        String content = response.getString("content");
                        view.setText(content);
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showQmoneyError(String qmoneyID) {
        model.requestQmoneyText(activity, qmoneyID, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String message, boolean isError) {
                try {
                    if (isError) {
                        // The user list is read from the response's data array through
                        // JsonHelper.fromJsonArray and handed to setUser.
                        List<LendUser> mUsers = JsonHelper.fromJsonArray(response, LendUser.class, "data");
                        view.setUser(mUsers);
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
