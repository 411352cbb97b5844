/*
 * Covers a Qmoney detail screen. The presenter binds a PullToRefreshScrollView to r_id and shows
 * text or an error message. The model has text, users and detail requests keyed by qmoney_id, and
 * each takes its own JsonResponseCallback. The view receives a String, a QmoneyDetailBean and a
 * List<LendUser> through three separate methods.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.LendUser;
import com.branero.puppymoney.entity.QmoneyDetailBean;
import com.branero.puppymoney.ui.PullToRefreshScrollView;

import java.util.List;

public interface QmoneyDetailContract {

    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    interface QmoneyDetailView extends LoadingCallback {

        /**
         * Receives the text result as a plain String, apart from setData.
         */
        void setText(String xieyi);
        void setData(QmoneyDetailBean mQmoneyDetailBean);
        /**
         * Receives the users as one typed list of LendUser.
         */
        void setUser(List<LendUser> finance_list);
    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    interface QmoneyDetailPresenter {

        /**
         * Uses r_id here while the model calls use qmoney_id; both are Strings.
         */
        void bindQmoneyDetail(PullToRefreshScrollView ptrsvDetail, String r_id);

        /**
         * Takes a qmoney_id, as each of the three model requests does.
         */
        void showQmoneyText(String qmoney_id);
        /**
         * Takes a message String rather than an exception object.
         */
        void showQmoneyError(String message);
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    interface QmoneyDetailModel {

        void requestQmoneyText(Context context, String qmoney_id, JsonResponseCallback callback);

        /**
         * Shares one signature with the text and detail requests, so only the method name selects
         * what is fetched.
         */
        void requestQmoneyUsers(Context context, String qmoney_id, JsonResponseCallback callback);

        void requestQmoneyDetail(Context context, String qmoney_id, JsonResponseCallback callback);

    }
}
