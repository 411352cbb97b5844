/*
 * Sets out the capital-record contract: the model fetches records by type, page size and page
 * index, the view gets a List<CapitalRecordBean>, and the presenter exposes saveRecord.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.CapitalRecordBean;

import java.util.List;

public interface CapitalRecordContract {
    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    interface CapitalRecordView extends LoadingCallback {

        void setData(List<CapitalRecordBean> rd);
    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    interface CapitalRecordPresenter {

        /**
         * All three values, money included, are Strings, so no numeric check happens at this
         * layer.
         */
        void saveRecord(String muid, String money, String huifu);
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    interface CapitalRecordModel {
        /**
         * page_size and page_index are Strings, not ints, so callers turn paging numbers into text
         * before the call.
         */
        void fetchRecords(Context context, String type, String page_size, String page_index, JsonResponseCallback callback);
    }
}
