/*
 * Describes the growth screen contract: two presenter loads without arguments, two model requests
 * taking only Context and JsonResponseCallback, and a view that receives a GrowValue and a
 * List<GrowRecord>.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.GrowRecord;
import com.branero.puppymoney.mode.bean.GrowValue;

import java.util.List;

public interface GrowContract {

    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    interface GrowView extends LoadingCallback {
        /**
         * growView gets the single GrowValue, and growRecordView gets the whole record list at
         * once.
         */
        void growView(GrowValue growValue);
        void growRecordView(List<GrowRecord> growRecordList);
    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    interface GrowPresenter {
        /**
         * Neither call takes parameters, so the user whose growth is loaded is not chosen here.
         */
        void refreshGrowth();
        void loadGrowthRecord();
    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    interface GrowModel {
        /**
         * Both requests share one signature, so only the method name tells value from record.
         */
        void requestGrowth(Context context, JsonResponseCallback callback);
        void requestGrowthRecord(Context context, JsonResponseCallback callback);
    }
}
