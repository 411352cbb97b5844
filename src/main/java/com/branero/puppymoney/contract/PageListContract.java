/*
 * Sets out a page-list contract in a plain class: the model requests a page with only Context and
 * callback, the view receives two raw Lists of tabs plus invest and debt_transfer Strings, and the
 * presenter opens an activity by Class.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;

import java.util.List;

public class PageListContract {

    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    public interface PageListView extends LoadingCallback {
        /**
         * tabs and fixedTabs are raw Lists, so their element types are unchecked and both sides
         * must agree on them.
         */
        void setData(List tabs, List fixedTabs, String invest, String debt_transfer);
    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    public interface PageListPresenter {
        /**
         * Takes a Class object, so the target screen is chosen by type rather than by id.
         */
        void openPage(Class activityClass);
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    public interface PageListModel {
        void requestPage(Context context, JsonResponseCallback responseCallback);
    }
}
