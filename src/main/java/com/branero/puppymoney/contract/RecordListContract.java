/*
 * Sets out a record-list contract: the presenter binds a PullToRefreshListView together with an
 * activity Class, the model loads with only a Context and callback, and the view gets a raw List.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.ui.PullToRefreshListView;

import java.util.List;

public class RecordListContract {
    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    public interface RecordListView extends LoadingCallback {
        /**
         * Raw List, so its element type is not checked at compile time.
         */
        void setData(List mList);
    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    public interface RecordListPresenter {
        /**
         * Takes the widget and a Class together, so the presenter deals with the UI directly.
         */
        void bindListView(PullToRefreshListView plv, Class activityClass);
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    public interface RecordListModel {
        /**
         * No paging arguments appear, unlike the paged requests in other contracts.
         */
        void loadRecordList(Context context, JsonResponseCallback callback);
    }
}
