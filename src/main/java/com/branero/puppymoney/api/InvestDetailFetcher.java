/*
 * Requests one investment's detail with operation 204 through SignedApiRequests and hands a
 * display-ready BidInvestInfo to an ObjectResultCallback. The JSON callback ends any running
 * pull-to-refresh and parses "investDetail" into a FullBid only when the reply counts as success.
 * It then converts the result and posts it as message 0 to a Handler, whose handleMessage passes
 * it to the listener. The conversion formats rates, amounts, coupon text and start and end dates,
 * and fills different fields for product ids 6 and 7 than for the rest.
 */
package com.branero.puppymoney.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.ObjectResultCallback;
import com.branero.puppymoney.entity.BidInvestInfo;
import com.branero.puppymoney.entity.FullBid;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.MoneyUtils;

import org.json.JSONObject;

public class InvestDetailFetcher {
    private ObjectResultCallback listener;
    private Context context;
    private String investId;
    /**
     * Optional; when present and refreshing, it is completed on every reply that reaches the JSON
     * callback, successful or not.
     */
    private PullToRefreshScrollView refreshView;

    public InvestDetailFetcher(Context context, String investId,
                               PullToRefreshScrollView refreshView, ObjectResultCallback listener) {
        this.listener = listener;
        this.context = context;
        this.investId = investId;
        this.refreshView = refreshView;
    }

    /**
     * Each call sends a new request; the listener gets at most one result per reply.
     */
    public void loadInvestDetail() {
        String[] keys = {"OPT", "investId"};
        String[] values = {"204", investId};
        SignedApiRequests.getInstance().sendSignedRequest(context, keys, values,
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject response, String msg, boolean isSuccess) {
                        if (refreshView != null && refreshView.isRefreshing()) {
                            refreshView.onRefreshComplete();
                        }
                        FullBid bidInvest = null;
                        // An exception from parsing or conversion is swallowed and no message is
                        // sent, so the listener is not called for that reply.
                        try {
                            // In ApiClient's routing isSuccess is true only for error code "-1",
                            // so any other reply leaves bidInvest null.
                            if (isSuccess) {
                                if (response.has("investDetail")
                                        && !response.isNull("investDetail")) {
                                    bidInvest = JsonHelper.fromJsonString(response
                                            .getString("investDetail"), FullBid.class);
                                }
                            }
                            // The result is delivered even when nothing was parsed
                            Message message = handler.obtainMessage();
                            message.what = 0;
                            // toBidInvestInfo maps a null FullBid to null, so in that case the
                            // listener receives null.
                            message.obj = toBidInvestInfo(bidInvest);
                            handler.sendMessage(message);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Created with the no-argument Handler constructor while the fetcher is being constructed, so
     * messages are handled on that thread's Looper, and that thread needs one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // msg.obj is either a BidInvestInfo or null.
                    listener.onRetrun(msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns null for null input, otherwise a new BidInvestInfo of display strings; values are
     * copied or formatted, and only the two dates are computed.
     */
    private BidInvestInfo toBidInvestInfo(FullBid investDetail) {
        if (investDetail == null)
            return null;
        BidInvestInfo bidInvestInfo = new BidInvestInfo();
        // A non-positive extra rate becomes an empty string; a positive one gets a percent sign
        // appended.
        if (investDetail.getAprPlus() <= 0) {
            bidInvestInfo.setAprPlus("");
        } else {
            bidInvestInfo.setAprPlus(investDetail.getAprPlus() + "%");
        }
        bidInvestInfo.setId(String.valueOf(investDetail.getId()));
        bidInvestInfo.setBid(String.valueOf(investDetail.getBid_id()));
        bidInvestInfo.setAmount(MoneyUtils.formatTwoDecimals(investDetail
                .getInvest_amount()));
        bidInvestInfo.setTitle(investDetail.getTitle());
        bidInvestInfo.setBillId(investDetail.getBillId());
        // True when the hold period exceeds the lock period, e.g. hold 40 and lock 30; equal
        // periods give false.
        bidInvestInfo.setCyts(investDetail.getHoldPeriod() > investDetail
                .getLockPeriod());
        bidInvestInfo.setInvest_id(String.valueOf(investDetail.getInvest_id()));
        bidInvestInfo.setInvest_time(investDetail.getInvest_time());
        bidInvestInfo.setSign(investDetail.getSign());
        bidInvestInfo.setType(String.valueOf(investDetail.getProduct_id()));
        // Coupon text built by the branches below and stored as yhq at the end.
        StringBuilder yhq = new StringBuilder();
        bidInvestInfo.setShouye(MoneyUtils.formatTwoDecimals(investDetail
                .getPreyield()));
        // Products 6 and 7 show a base-to-top rate range, the current rate, the redeemable amount,
        // current interest and the lock period in days. Their only coupon comes from
        // incrInterestCoupon, written as type:value(days).
        if (investDetail.getProduct_id() == 6
                || investDetail.getProduct_id() == 7) {
            bidInvestInfo.setApr(investDetail.getBaseApr()
                    + "% ~ " + investDetail.getTopApr() + "%");
            bidInvestInfo.setHkfs("按天计息到期还款，可提前赎回");
            bidInvestInfo.setNowApr(investDetail.getCurRate() + "%");
            bidInvestInfo.setCanRedeed(investDetail.getAvailableRedeedAmount());
            bidInvestInfo
                    .setNowShouyi(MoneyUtils
                            .formatTwoDecimals(investDetail.getCurInterest()));
            bidInvestInfo.setSdq(investDetail.getLockPeriod() + "天");
            if (investDetail.getIncrInterestCoupon() != null) {
                yhq.append(investDetail.getIncrInterestCoupon()
                        .getCoupon_type_str());
                yhq.append(":" + investDetail.getIncrInterestCoupon()
                        .getCoupon_value_str());
                yhq.append("(" + investDetail.getIncrInterestCoupon()
                        .getCalc_period() + "天)");
            }
        } else {
            // Products 10, 2 and 11 carry bill base and added rates instead of a single rate, so
            // apr is left unset for them.
            if (investDetail.getProduct_id() == 10
                    || investDetail.getProduct_id() == 2 || investDetail.getProduct_id() == 11) {
                bidInvestInfo.setBillBasicApr(investDetail
                        .getBillBasicApr());
                bidInvestInfo.setTotalAddApr(investDetail
                        .getBillTotalAddApr());
            } else {
                bidInvestInfo.setApr(investDetail.getApr() + "%");
            }
            bidInvestInfo.setRepayment_type_jeb(investDetail
                    .getRepayment_type_jeb());
            bidInvestInfo.setHkfs("按天计息到期还款");
            // Up to three parts, each separated by a tab from any part before it: cash back, red
            // envelope, then the rate coupon, which shows its days only when they are positive.
            // With cash back and red envelope positive and no rate coupon, the text has two parts
            // and one tab.
            if (investDetail.getReturn_current_volume() > 0) {
                yhq.append("返现券:");
                yhq.append(investDetail.getReturn_current_volume() + "元");
            }
            if (investDetail.getRed_envelope() > 0) {
                if (investDetail.getReturn_current_volume() > 0) {
                    yhq.append("\t");
                }
                yhq.append("红包:");
                yhq.append(investDetail.getRed_envelope() + "元");
            }
            if (investDetail.getInterest_rate_roll() > 0) {
                if (investDetail.getReturn_current_volume() > 0 || investDetail.getRed_envelope() > 0) {
                    yhq.append("\t");
                }
                yhq.append("加息券:");
                yhq.append(investDetail.getInterest_rate_roll() + "%");
                if (investDetail.getIncrInterestDays() > 0) {
                    yhq.append("(" + investDetail.getIncrInterestDays() + "天)");
                }
            }
        }
        if (CommonUtils.isEmpty(yhq.toString())) {
            bidInvestInfo.setYhq("");
        } else {
            bidInvestInfo.setYhq(yhq.toString());
        }
        bidInvestInfo.setStatus(String.valueOf(investDetail.getStatus()));
        bidInvestInfo.setQixian(investDetail.getBid_period() + "天");
        bidInvestInfo.setLixibutie(MoneyUtils.formatTwoDecimals(investDetail.getSubsidyAmount()));
        // Start date is one day after the invest time; end date adds the bid period in days
        long time = investDetail.getTime().getTime() + 3600 * 24 * 1000L;
        DateTime dateTime = new DateTime(time);
        bidInvestInfo.setQxrq(dateTime.toDateTimeString("yyyy-MM-dd"));
        // 24L forces long arithmetic for the period. A bid period of 30 puts the end date 31 days
        // after the invest time, which is 30 days after the start date.
        long js = investDetail.getBid_period() * 24L * 60 * 60
                * 1000L + investDetail.getTime().getTime() + 3600 * 24 * 1000L;
        DateTime jsDate = new DateTime(js);
        bidInvestInfo.setJsrq(jsDate.toDateTimeString("yyyy-MM-dd"));
        return bidInvestInfo;
    }

}
