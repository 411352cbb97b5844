/*
 * Defines a paged-list contract: the presenter opens a detail activity and the model requests a
 * list, both with id, investFullId and chengjioajiedikuanca, and the view gets a raw List with a
 * total count.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;

import java.util.List;

public class PagedListContract {

    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    public interface PagedListView extends LoadingCallback {
        /**
         * datas is a raw List, so its element type is unchecked, and totalCount is passed apart
         * from the list's size.
         */
        void setData(List datas, int totalCount);
    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    public interface PagedListPresenter {
        /**
         * Takes the same three Strings as requestPagedList, plus the Class to open.
         */
        void openDetail(Class activityClass, String id, String investFullId, String chengjioajiedikuanca);
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    public interface PagedListModel {
        /**
         * responseCallback comes last, after the three Strings shared with openDetail.
         */
        void requestPagedList(Context context, String id, String investFullId, String chengjioajiedikuanca, JsonResponseCallback responseCallback);
    }
}
