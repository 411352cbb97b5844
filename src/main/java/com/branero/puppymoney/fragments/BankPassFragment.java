/*
 * Shows a page with one button that requests a signed page for setting the transaction password
 * and opens it in RuleWebviewActivity. The root view is injected once and cached; later
 * onCreateView calls only detach it from any old parent and return it.
 */
package com.branero.puppymoney.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

@ViewInjector.ContentView(layoutId = R.layout.frag_open_pass)
public class BankPassFragment extends BaseFragment {
    private View rootView;
    @ViewInjector.BindView(viewId = R.id.rbl_pass, onClick = true)
    private BlueRippleButtonLayout rbl_pass;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = ViewInjector.injectFragmentViews(this);

            initView();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {
        // Handles only rbl_pass; when CommonUtils.isThrottled reports a repeated tap, it returns
        // without sending another request.
        if (v.getId() == R.id.rbl_pass) {
            if (CommonUtils.isThrottled())
                return;
            sendRequest();
        }
    }

    private void sendRequest() {
        // Sends userId, type passwordSet and retUrl delPassSet through the signed request variant
        // that shows a dialog.
        SignedApiRequests.getInstance().sendSignedRequestWithDialog(getActivity(), true, 2,
                new String[]{"userId", "type", "retUrl"},
                new String[]{Personal.getInfo().getUserId(getActivity()), "passwordSet", "delPassSet"},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject result, String debugMessage, boolean success) {
                        try {
                            if (success) {
                                // On success the html value becomes the path extra of
                                // RuleWebviewActivity; if the key is missing getString throws and
                                // the catch only prints, so nothing opens. On failure debugMessage
                                // is shown as a toast.
                                String path = result.getString("html");
                                startActivity(IntentUtil.newIntent(getActivity(), RuleWebviewActivity.class)
                                        .putExtra("title", "设置交易密码").putExtra("path", path)
                                        .putExtra("state", 1).setFlags(33554432));
                            } else ToastUtil.showToast(getActivity(), debugMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
