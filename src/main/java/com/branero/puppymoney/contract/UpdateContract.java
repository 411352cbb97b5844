/*
 * Declares the update and ad contract: checkUpdate and showAd take no arguments, the model
 * requests update info and an ad selected by an int, and the view receives a VersionInfo or a
 * NewsInfo with a boolean.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.NewsInfo;
import com.branero.puppymoney.mode.bean.VersionInfo;

public interface UpdateContract {

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    interface UpdateModel {

        void requestUpdate(Context context, JsonResponseCallback callback);

        /**
         * The int is passed through as given; this signature puts no range on it.
         */
        void requestAd(Context context, int i, JsonResponseCallback callback);

    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    interface UpdatePresenter {
        /**
         * 检测更新
         */
        void checkUpdate();

        /**
         * 显示广告页
         */
        void showAd();

    }

    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    interface UpdateView extends LoadingCallback {

        /**
         * Receives the whole VersionInfo in one call.
         */
        void setUpdata(VersionInfo versionInfo);
        /**
         * The ad arrives as a NewsInfo paired with a boolean isCoupons flag.
         */
        void setAdData(NewsInfo newsInfo, boolean isCoupons);

    }

}
