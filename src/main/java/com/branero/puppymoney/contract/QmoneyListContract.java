/*
 * Defines the Qmoney list contract around a SwipeToLoadLayout. The presenter binds refresh and
 * load-more. The model has a first-page request and a paged request, and both take a
 * JsonResponseCallback and an ActionCallback. The view gets a typed List<QmoneyBean>, or raw lists
 * with a total count.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.ActionCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.QmoneyBean;

import java.util.List;

public class QmoneyListContract {

    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    public interface QmoneyListView extends LoadingCallback {

        /**
         * A typed list, unlike the raw Lists in setData.
         */
        void setQData(List<QmoneyBean> qmoneyList);
        /**
         * fixedTabs and finance are raw Lists, so their element types are not checked by the
         * compiler.
         */
        void setData( List fixedTabs,List finance, int totalCount);
    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    public interface QmoneyListPresenter {
        /**
         * Shares stLayout, activityClass, id, sort and lenHostAnderby with bindLoadMore, which
         * adds s and limit.
         */
        void bindRefresh(SwipeToLoadLayout stLayout, Class activityClass, String id, String sort, String lenHostAnderby);
        /**
         * limit is an int here but a String in requestQmoneyPage, so it must be converted before
         * the model call, for example 10 to "10".
         */
        void bindLoadMore(SwipeToLoadLayout stLayout, Class activityClass, String id, String sort, String lenHostAnderby, String s, int limit);
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    public interface QmoneyListModel {
        /**
         * Takes an ActionCallback after the JsonResponseCallback, as requestDetail in
         * BidDetailContract does.
         */
        void requestQmoney(Context context, String id, String sort, String lenHostAnderby, JsonResponseCallback responseCallback, ActionCallback actionCallback);

        /**
         * Same arguments as requestQmoney plus limit as a String.
         */
        void requestQmoneyPage(Context context, String id, String sort, String lenHostAnderby, String limit, JsonResponseCallback responseCallback, ActionCallback actionCallback);
    }

}
