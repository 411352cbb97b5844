/*
 * Lets the user submit a wish, made of a required item name and an optional reason, as a signed
 * request with OPT 277 and the current user id. init shows the wish count passed in by the caller.
 * The submit click checks the trimmed name before submitData sends both fields, and the screen
 * closes only when the server reports success.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_wish_tree)
public class WishTreeActivity extends BaseActivity {
    /**
     * Stays 0 when the caller passes no wishNum extra.
     */
    private long wishNum;

    // 初始化
    @Override
    protected void baseInit() {
        TitleBarHelper.setupTopBar(this, "许愿树");
        setTAG("许愿树");
    }

    @Override
    protected void init(DisplayMetrics dm) {
        if (getIntent().hasExtra("wishNum")) {
            wishNum = getIntent().getLongExtra("wishNum", 0);
        }
        tv_wish_num.setText("已有" + wishNum + "人许愿");
        tv_wish_ps.setText(getResources().getString(R.string.wish_notice));
    }

    @Override
    public void onClick(View v) {
        // Read on every click, but only the submit id acts on it.
        String title = et_title.getText().toString().trim();
        switch (v.getId()) {
            case R.id.submit:
                // Because the title is trimmed first, a name made only of spaces counts as empty
                // and shows the toast instead of sending.
                if (!CommonUtils.isEmpty(title)) {
                    submitData();
                } else {
                    ToastUtil.showToast(this, "商品名称不能为空");
                }
                break;
        }
    }

    private void submitData() {
        // Both fields are read again here; content may be empty and is sent as is.
        final String title = et_title.getText().toString().trim();
        final String content = et_content.getText().toString().trim();
        // Keys and values pair by index, so the two arrays must keep the same order and length.
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{
                        "OPT",
                        "id",
                        "commodity_name",
                        "recommended_reason"
                }, new String[]{
                        "277",
                        Personal.getInfo().getUserId(this),
                        title,
                        content
                },
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject json, String message, boolean status) {
                        try {
                            // The server message is shown whether or not the request succeeded; on
                            // failure the screen stays open with the entered text.
                            ToastUtil.showToast(WishTreeActivity.this, message);
                            if (status)
                                WishTreeActivity.this.finish();

                        } catch (Exception e) {

                        }
                    }
                });
    }

    @ViewInjector.BindView(viewId = R.id.submit, onClick = true)
    private BlueRippleButtonLayout submit;
    @ViewInjector.BindView(viewId = R.id.et_title)
    private EditText et_title;
    @ViewInjector.BindView(viewId = R.id.et_content)
    private EditText et_content;
    @ViewInjector.BindView(viewId = R.id.tv_wish_num)
    private TextView tv_wish_num;
    @ViewInjector.BindView(viewId = R.id.tv_wish_ps)
    private TextView tv_wish_ps;
}
