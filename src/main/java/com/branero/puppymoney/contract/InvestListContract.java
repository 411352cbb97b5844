/*
 * Specifies the investment-list contract: the presenter binds a PullToRefreshListView with paging
 * ints and an invest_id, the model requests a page by currentPage and invest_id, and the view gets
 * a List<FullBid> with a total count.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.FullBid;
import com.branero.puppymoney.ui.PullToRefreshListView;

import java.util.List;

public class InvestListContract {

    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    public interface InvestListView extends LoadingCallback {
        /**
         * totalCount is passed apart from the list, so the view can compare it with the rows
         * already shown.
         */
        void setInvest(List<FullBid> fullerList, int totalCount);
    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    public interface InvestListPresenter {
        /**
         * Passes the list widget itself, together with currentPage, rows and invest_id.
         */
        void bindInvestList(PullToRefreshListView plv, int currentPage, int rows, String invest_id);

    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    public interface InvestListModel {
        /**
         * The callback comes before currentPage and invest_id, unlike most model methods in these
         * contracts, where it is last.
         */
        void requestInvest(Context context, JsonResponseCallback callback, int currentPage, String invest_id);
    }
}
