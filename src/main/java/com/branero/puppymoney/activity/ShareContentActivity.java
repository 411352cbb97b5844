/*
 * Shows an invite-friends screen whose image is fetched from the server and whose button starts
 * sharing through TitleBarHelper. init loads the image filename with a signed request. Activity
 * results, including those of the share flow, are forwarded to the Umeng share SDK.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_share_content)
public class ShareContentActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.iv)
    private ImageView iv;
    @ViewInjector.BindView(viewId = R.id.share, onClick = true)
    private Button share;
    /**
     * Server-relative image filename; it keeps its previous value when a reply lacks
     * imageFilename.
     */
    private String path;

    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setupTopBar(this, "邀请好友一起赚钱");
        setTAG("邀请好友");
        showData();

    }

    /**
     * Sends a signed request with fixed OPT and id values. On success, it takes imageFilename into
     * path when the field is present and not null, then loads ApiConfig.baseUrl plus path into iv,
     * showing a placeholder meanwhile. On failure, it shows the server message in a toast.
     */
    private void showData() {
        SignedApiRequests.getInstance().sendSignedRequest(this,
                new String[]{"OPT", "id"}, new String[]{"129", "337"},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject response, String msg,
                                           boolean status) {
                        try {
                            if (status) {
                                if (response.has("imageFilename")
                                        && !response.isNull("imageFilename")) {
                                    path = response.getString("imageFilename");

                                }
                                ImageLoader2.with(ShareContentActivity.this)
                                        .load(ApiConfig.baseUrl + path)
                                        .placeholder(R.mipmap.pic_h_normal)
                                        .into(iv);

                            } else {
                                ToastUtil.showToast(ShareContentActivity.this,
                                        msg);
                            }
                        } catch (Exception e) {
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                // Sharing is delegated to TitleBarHelper, with this activity as the host for any
                // result that the SDK returns.
                TitleBarHelper.shareInviteFromActivity(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result this activity receives to UMShareAPI, which needs them to complete
        // a share started from the share button.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
