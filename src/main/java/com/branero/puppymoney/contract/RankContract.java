/*
 * Describes the ranking contract: loadRank takes no arguments, requestRank needs only a Context
 * and JsonResponseCallback, and the view receives two RankBean objects in one call.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.RankBean;

public class RankContract {
    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    public interface RankView extends LoadingCallback {

        /**
         * Both arguments are RankBean, so investRank must come first and loanRank second; the
         * compiler cannot catch a swap.
         */
        void setData(RankBean investRank, RankBean loanRank);
    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    public interface RankPresenter {

        void loadRank();

    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    public interface RankModel {

        /**
         * Has no request arguments, so both rankings come from the one response.
         */
        void requestRank(Context context, JsonResponseCallback callback);

    }
}
