/*
 * Declares the home screen contract. The model can fetch the whole home payload, the same with a
 * NetworkStateListener, or banners, notices and bids one at a time. Each answers through a
 * JsonResponseCallback. The presenter reloads every section, only named ones, or a single section.
 * The view has one method per section: dock info, two bid lists with different element types, two
 * banner lists, and notices.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.NetworkStateListener;
import com.branero.puppymoney.entity.BannerInfo;
import com.branero.puppymoney.entity.HomeBidInfo;
import com.branero.puppymoney.entity.NewsInfo;
import com.branero.puppymoney.mode.bean.DockInfo;
import com.branero.puppymoney.mode.bean.NewBidInfo;

import java.util.List;

public interface HomeContract {

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    interface HomeModel {

        void fetchHome(Context context, JsonResponseCallback callback);

        /**
         * Adds only a NetworkStateListener to fetchHome's arguments; despite the name, no request
         * parameters are passed.
         */
        void fetchHomeWithParams(Context context, JsonResponseCallback callback, NetworkStateListener listener);

        /**
         * This and the next two fetches each load one section with just Context and callback.
         */
        void fetchBanners(Context context, JsonResponseCallback callback);

        void fetchNotices(Context context, JsonResponseCallback callback);

        void fetchBids(Context context, JsonResponseCallback callback);

    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    interface HomePresenter {

        /**
         * 刷新全部
         */
        void loadAllHome();

        /**
         * Section names arrive as a String array, and this signature does not declare which names
         * are accepted.
         */
        void loadSelectedHome(String[] names);

        /**
         * 轮播图片
         */
        void loadBanners();

        /**
         * 公告列表
         */
        void loadNotices();

        /**
         * 推荐列表
         */
        void loadBids();

    }

    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    interface HomeView extends LoadingCallback {

        /**
         * Dock data, loaded by the presenter's loadBids (OPT 208).
         */
        void dockData(DockInfo dockInfo);

        /**
         * Takes HomeBidInfo items, whereas bidListData takes NewBidInfo, so the two bid lists are
         * not interchangeable.
         */
        void showBidData(List<HomeBidInfo> mList);

        void bannerData(List<BannerInfo> mList);

        /**
         * Same List<BannerInfo> type as bannerData, so the compiler cannot stop one banner set
         * going to the wrong method.
         */
        void banner2Data(List<BannerInfo> mList);

        /**
         * Receives the notice list as NewsInfo items, the same type UpdateContract uses for its
         * ad.
         */
        void noticeData(List<NewsInfo> mList);

        void bidListData(List<NewBidInfo> mList);

    }
}
