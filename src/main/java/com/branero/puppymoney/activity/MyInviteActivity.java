/*
 * Shows the user's invitation summary, the total invite reward and the invited-friend count,
 * loaded once in init, and sends each tapped item to its own screen. getData makes a signed
 * request with the user id and fills the two text views only when the response reports success.
 * onClick works by view id, over the views bound with onClick set and the title bar's right text.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.FilterBean;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.record.CapitalRecordActivity;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的邀请
 */
@Deprecated
@ViewInjector.ContentView(layoutId = R.layout.activity_my_invite)
public class MyInviteActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.rl_invite, onClick = true)
    private RelativeLayout rl_bankcard;
    @ViewInjector.BindView(viewId = R.id.my_barcode, onClick = true)
    private Button my_barcode;
    @ViewInjector.BindView(viewId = R.id.submit, onClick = true)
    private RippleButtomLayout submit;
    @ViewInjector.BindView(viewId = R.id.rl_hot_detalis, onClick = true)
    private RelativeLayout rl_hot_detalis;
    @ViewInjector.BindView(viewId = R.id.tv_invite_money)
    private TextView tv_invite_money;
    @ViewInjector.BindView(viewId = R.id.tv_people_num)
    private TextView tv_people_num;
    @ViewInjector.BindView(viewId = R.id.rl_top, onClick = true)
    private RelativeLayout rl_top;
    private UMImage image;

    @Override
    protected void init(DisplayMetrics displayMetrics) {
        TitleBarHelper.setTitle(this, "我的邀请");
        // The right title text is wired to this activity, so its taps reach onClick as right_tv.
        TitleBarHelper.setRightTextSized(this, "邀请记录", 17, this);
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit://邀请朋友
                TitleBarHelper.shareInviteFromActivity(this);
                break;
            case R.id.rl_top://邀请收益
                startActivity(IntentUtil.newIntent(this, InviteIncomeActivity.class));
                break;
            case R.id.rl_hot_detalis://活动详情
                // Opens a web page in BannerWebViewActivity, passing the page title and address as
                // extras.
                startActivity(IntentUtil.newIntent(this, BannerWebViewActivity.class).putExtra("title", "邀请好友一起赚钱").putExtra("path", "https://m.portal.example/#user/invitation"));
                break;
            case R.id.rl_invite://邀请记录
                startActivity(IntentUtil.newIntent(this, InviteFriendActivity.class));
                break;
            case R.id.my_barcode://我的二维码
                startActivity(IntentUtil.newIntent(this, MyBarcodeActivity.class));
                break;
            // Opens the funds record screen filtered in advance by a FilterBean built from a label
            // and the code "3".
            case R.id.right_tv://奖励记录
                startActivity(IntentUtil.newIntent(this, CapitalRecordActivity.class).putExtra("filter", new FilterBean("奖励", "3")));
                break;
        }

    }


    private void getData() {
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "id"}, new String[]{"157", Personal.getInfo().getUserId(this)}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject object, String text, boolean statusOk) {
                // When statusOk is false nothing is filled in and the text views keep their layout
                // defaults.
                if (statusOk) {
                    try {
                        // getString and getInt throw JSONException for a missing key or a
                        // non-numeric userCount; the exception is only printed and the text views
                        // stay unchanged.
                        String cpsAward = object.getString("cpsAward");
                        int userCount = object.getInt("userCount");
                        tv_invite_money.setText(cpsAward);
                        // The count gets the "人" suffix, so 12 displays as "12人".
                        tv_people_num.setText(userCount + "人");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
