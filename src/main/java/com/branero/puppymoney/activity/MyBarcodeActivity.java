/*
 * Shows the user's invitation code image and avatar. load runs from baseInit right after the title
 * is set and sends operation 28 with the user id. On success it loads the reply's promoteImg path
 * and the locally held Personal photo, both joined to ApiConfig.baseUrl.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import org.json.JSONObject;

/**
 * @类描述：我的邀请码
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_my_barcode)
public class MyBarcodeActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.iv_icon)
    private ImageView iv_icon;
    @ViewInjector.BindView(viewId = R.id.iv_twocode)
    private ImageView iv_twocode;
    @ViewInjector.BindView(viewId = R.id.tv_name)
    private TextView tv_name;

    @Override
    protected void baseInit() {
        super.baseInit();
        TitleBarHelper.setTitle(this, "我的邀请码");
        load();
    }

    @Override
    protected void init(DisplayMetrics dm) {

    }

    @Override
    public void onClick(View view) {

    }

    //查询邀请码及头像  并进行赋值
    private void load() {
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "id"}, new String[]{"28", Personal.getInfo().getUserId(this)}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String msg, boolean success) {
                // A failed reply leaves both images unchanged. A missing promoteImg field is
                // caught and printed before either image loads.
                if (success) {
                    try {
                        String promoteImg = jsonObject.getString("promoteImg");
                        ImageLoader2.with(MyBarcodeActivity.this).load(ApiConfig.baseUrl + promoteImg).placeholder(R.mipmap.default_touxiang).into(iv_twocode);
                        // The avatar comes from the locally held Personal info, not from this
                        // reply.
                        String photo = Personal.getInfo().getPhoto();
                        ImageLoader2.with(MyBarcodeActivity.this).load(ApiConfig.baseUrl + photo).placeholder(R.mipmap.default_touxiang).into(iv_icon,15);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


}
