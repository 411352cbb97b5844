/*
 * Submits a redemption form through a RedeemApi model. When the response's "error" field equals
 * "-1", it opens ConveyResultActivity with the title, the arrival message and the received amount,
 * then finishes the current activity. title is not sent to the server; it is only carried to the
 * result screen.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.OrderFormContract;
import com.branero.puppymoney.mode.RedeemApi;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.view.activity.record.ConveyResultActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ConveyPresenter extends BasePresenter<OrderFormContract.OrderFormView> implements OrderFormContract.OrderFormPresenter {
    private Activity activity;
    private OrderFormContract.OrderFormView view;
    private OrderFormContract.OrderFormModel model;

    public ConveyPresenter(Activity activity, OrderFormContract.OrderFormView view) {
        this.activity = activity;
        this.view = view;
        this.model = new RedeemApi();
    }

    @Override
    public void submitForm(String title, String assetId, String account, String pwd, String redeemAmount, String investId) {
        // title is captured by the callback, so it must stay effectively final within this method.
        model.requestSubmit(activity, assetId, account, pwd, redeemAmount, investId, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean flag) {
                try {
                    // The flag is ignored; success is decided by "error" being "-1". A missing
                    // "error" throws before the toast, so nothing is shown.
                    String error = jsonObject.getString("error");
                    // The message is toasted for every response that has an "error" field, before
                    // the success test.
                    ToastUtil.showToast(activity, msg);

                    if (error.equals("-1")) {
                        // On success both "arriveMsg" and "receiveAmount" are required; if one is
                        // missing it throws before any navigation.
                        String timeMsg = jsonObject.getString("arriveMsg");
                        String amount = jsonObject.getString("receiveAmount");
                        activity.startActivity(IntentUtil.newIntent(activity, ConveyResultActivity.class)
                                .putExtra("title", title).putExtra("msg", timeMsg).putExtra("receiveAmount", amount));
                        activity.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
