/*
 * Lets the user sign two agreements, an auto-invest one and a debt-assignment one, and enables a
 * continue button once both are signed. ViewInjector builds the layout and binds the annotated
 * views; taps on them reach onClick. initView sets each button from the cached Personal info.
 * Tapping an unsigned agreement sends a signed request and opens the returned "html" in
 * RuleWebviewActivity with request code 256. When a result arrives with resultCode 257,
 * getBankState fetches fresh status from the server and setView redraws. The continue button
 * broadcasts a tab switch to the main activity and finishes the host.
 */
package com.branero.puppymoney.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.RuleWebviewActivity;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.frag_open_deal)
public class SignDealFragment extends BaseFragment {
    /**
     * Cached across onCreateView calls so injection and initView run only once per fragment
     * instance.
     */
    private View rootView;
    /**
     * All three bound views set onClick, and their ids are exactly the cases handled in onClick.
     */
    @ViewInjector.BindView(viewId = R.id.rbl_sign, onClick = true)
    private BlueRippleButtonLayout rbl_sign;
    @ViewInjector.BindView(viewId = R.id.tv_sign_1, onClick = true)
    private TextView tv_sign_1;
    @ViewInjector.BindView(viewId = R.id.tv_sign_2, onClick = true)
    private TextView tv_sign_2;
    /**
     * Filled only by getBankState; setView treats 0 as unsigned and 1 as signed.
     */
    private int isAuto;
    private int isDebt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = ViewInjector.injectFragmentViews(this);
            initView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();

        // A View can have only one parent, so the cached root is detached before being returned;
        // otherwise adding it again throws IllegalStateException.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        // With no cached Personal info, every button keeps its layout defaults.
        if (Personal.getInfo() != null) {
            // 0 gives an enabled blue "签订协议" (sign agreement) button; 1 gives a disabled white
            // "已签订" (signed) one; any other value leaves the button as it was.
            if (Personal.getInfo().getIsAutoInvest() == 0) {
                tv_sign_1.setText("签订协议");
                tv_sign_1.setBackgroundResource(R.drawable.blue_btn_round);
                tv_sign_1.setEnabled(true);
            } else if (Personal.getInfo().getIsAutoInvest() == 1) {
                tv_sign_1.setText("已签订");
                tv_sign_1.setEnabled(false);
                tv_sign_1.setBackgroundResource(R.drawable.r_button_white);
            }

            if (Personal.getInfo().getIsDebtAssignment() == 0) {
                tv_sign_2.setText("签订协议");
                tv_sign_2.setEnabled(true);
                tv_sign_2.setBackgroundResource(R.drawable.blue_btn_round);
            } else if (Personal.getInfo().getIsDebtAssignment() == 1) {
                tv_sign_2.setText("已签订");
                tv_sign_2.setEnabled(false);
                tv_sign_2.setBackgroundResource(R.drawable.r_button_white);
            }
            // Continue is enabled only when both flags are 1, e.g. 1 and 0 keeps it disabled.
            if (Personal.getInfo().getIsAutoInvest() == 1 && Personal.getInfo().getIsDebtAssignment() == 1)
                rbl_sign.setEnabled(true);
            else
                rbl_sign.setEnabled(false);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign_1:
                // A tap sends no request while CommonUtils.isThrottled() returns true.
                if (!CommonUtils.isThrottled()) {
                    sendRequest("autoBidAuth", "bidSingSet", "fogetPassWord", "签订投资协议");
                }

                break;
            case R.id.tv_sign_2:
                if (!CommonUtils.isThrottled()) {
                    sendRequest("autoCreditInvestAuth", "creditSingSet", "fogetPassWord", "签订债转协议");
                }
                break;
            case R.id.rbl_sign:
                // Broadcasts locally to the "PuppyMoney.MainActivity" action with tab 4, then
                // closes the hosting activity.
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 4));
                mActivity.finish();
                break;
        }
    }

    /**
     * Builds parallel key/value arrays; true and 2 are passed unchanged to
     * sendSignedRequestWithDialog. Personal.getInfo() must be non-null here to supply userId.
     */
    private void sendRequest(String type, String retUrl, String forgotPwdUrl, final String title) {
        SignedApiRequests.getInstance().sendSignedRequestWithDialog(getActivity(), true, 2
                , new String[]{"userId", "type", "retUrl", "forgotPwdUrl"},
                new String[]{Personal.getInfo().getUserId(getActivity()), type, retUrl, forgotPwdUrl}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject jsonObj, String dtat, boolean isRespOk) {
                        try {
                            if (isRespOk) {
                                // A missing "html" key throws JSONException, which the catch below
                                // only prints, so no page opens.
                                String html = jsonObj.getString("html");
                                // The request code 256 is not checked later; onActivityResult
                                // reacts only to resultCode 257.
                                startActivityForResult(IntentUtil.newIntent(getActivity(), RuleWebviewActivity.class)
                                        .putExtra("title", title)
                                        .putExtra("path", html)
                                        .putExtra("state",1), 256);

                            } else {
                                // On failure the callback's text argument is shown as a toast.
                                ToastUtil.showToast(getActivity(), dtat);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void getBankState() {
        // Sends OPT 1002 with the userId; a successful response must hold integer isAutoInvest and
        // isDebtAssignment fields.
        SignedApiRequests.getInstance().sendSignedRequest(getActivity(), new String[]{"OPT", "userId"}, new String[]{"1002", Personal.getInfo().getUserId(getActivity())}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObj, String dtat, boolean isRespOk) {
                if (isRespOk) {
                    try {
                        // If isDebtAssignment is missing after isAutoInvest was read, isAuto is
                        // updated, setView is skipped and the screen keeps its old state.
                        isAuto = jsonObj.getInt("isAutoInvest");
                        isDebt = jsonObj.getInt("isDebtAssignment");
                        setView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getActivity(), dtat);
                }
            }
        });
    }

    /**
     * Applies the same mapping as initView, but to freshly fetched values; e.g. isAuto=1, isDebt=0
     * disables the first button, enables the second and keeps continue disabled.
     */
    private void setView() {
        if (isAuto == 0) {
            tv_sign_1.setText("签订协议");
            tv_sign_1.setBackgroundResource(R.drawable.blue_btn_round);
            tv_sign_1.setEnabled(true);
        } else if (isAuto == 1) {
            tv_sign_1.setText("已签订");
            tv_sign_1.setEnabled(false);
            tv_sign_1.setBackgroundResource(R.drawable.r_button_white);
        }

        if (isDebt == 0) {
            tv_sign_2.setText("签订协议");
            tv_sign_2.setEnabled(true);
            tv_sign_2.setBackgroundResource(R.drawable.blue_btn_round);
        } else if (isDebt == 1) {
            tv_sign_2.setText("已签订");
            tv_sign_2.setEnabled(false);
            tv_sign_2.setBackgroundResource(R.drawable.r_button_white);
        }
        if (isAuto == 1 && isDebt == 1)
            rbl_sign.setEnabled(true);
        else
            rbl_sign.setEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 257 triggers a status refresh, whatever the requestCode.
        if(resultCode == 257){
            getBankState();
        }
    }
}
