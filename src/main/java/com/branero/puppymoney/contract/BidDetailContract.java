/*
 * Specifies the bid-detail contract as interfaces nested inside a plain class. The model issues
 * detail, safe, bid and YouHui requests, and each one reports through a JsonResponseCallback.
 * requestDetail also takes an ActionCallback. The presenter confirms a bid and shows messages,
 * errors or dialogs. The view receives a BidDetailsInfo, a YouHuiBean and a SafeBean.
 */
package com.branero.puppymoney.contract;

import android.content.Context;

import com.branero.puppymoney.base.LoadingCallback;
import com.branero.puppymoney.callback.ActionCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.BidDetailsInfo;
import com.branero.puppymoney.entity.SafeBean;
import com.branero.puppymoney.mode.bean.YouHuiBean;
import com.branero.puppymoney.ui.AlertDialog;

/**
 * A class rather than an interface, but it only groups the nested interfaces; nothing here needs
 * an instance of it.
 */
public class BidDetailContract {

    /**
     * IMC模式中的View层，当用户操作界面时调用Presenter
     */
    public interface BidDetailView extends LoadingCallback {

        void setData(BidDetailsInfo bidDetailsInfo);
        /**
         * Despite the get prefix it returns void and takes the YouHuiBean as input.
         */
        void getYouHui(YouHuiBean youHuiBean);
        void safe(SafeBean safeBean);
    }

    /**
     * IMC模式中的Presenter层，用于响应用户的操作(依赖View层和Model层)
     */
    public interface BidDetailPresenter {

        /**
         * 确认竞价
         * @param id 项目id接口
         */
        void confirmBid(String id, AlertDialog alertDialog, BidDetailsInfo bidDetailsInfo, String action_type, String totalInvest, String youhui_type);
        /**
         * mes and mes2 share a type, so callers must keep them in the declared order, as with
         * showDialog.
         */
        void showMessage(String mes, String mes2);
        /**
         * Takes a single text, unlike showMessage and showDialog, which take two.
         */
        void showError(String mes);
        void showDialog(String mes, String mes2);

    }

    /**
     * IMC模式中的Model层，用于处理实际数据业务
     */
    public interface BidDetailModel {

        /**
         * 请求竞价详情
         * @param id 项目id接口
         */
        void requestDetail(Context context, String id, JsonResponseCallback callback, ActionCallback actionCallback);
        /**
         * mount and type are Strings, so this signature enforces no amount format or range.
         */
        void requestSafe(Context context, String mount, String type, JsonResponseCallback callback);
        /**
         * Shares mount, cur_bid_num and type with the other requests and adds action_type, which
         * confirmBid also carries.
         */
        void requestBid(Context context, String mount, String cur_bid_num, String type, String action_type, JsonResponseCallback callback);
        /**
         * Takes the same mount and cur_bid_num pair as requestBid but no type.
         */
        void requestYouHui(Context context, String mount, String cur_bid_num, JsonResponseCallback callback);

    }
}
