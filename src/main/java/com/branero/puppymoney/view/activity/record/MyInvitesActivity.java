/*
 * Shows the user's invitation reward total and sends taps to invitation screens. initView sends a
 * signed request with OPT 205 and the user's id; on success it writes the formatted award into
 * tv_invist_money. onClicked dispatches by id every view bound with onClick = true, plus the title
 * bar's right text, to start another activity or to share.
 */
package com.branero.puppymoney.view.activity.record;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.activity.InviteFriendActivity;
import com.branero.puppymoney.activity.MyBarcodeActivity;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.FilterBean;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.mode.bean.Property;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import org.json.JSONObject;

/**
 * description :邀请好友
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_my_invites)
public class MyInvitesActivity extends BaseMvpActivity {
    /**
     * Keeps whatever the layout holds until a successful response overwrites it.
     */
    @ViewInjector.BindView(viewId = R.id.tv_invist_money)
    private TextView tv_invist_money;
    @ViewInjector.BindView(viewId = R.id.ll_in_one, onClick = true)
    private LinearLayout ll_in_one;
    @ViewInjector.BindView(viewId = R.id.ll_in_two, onClick = true)
    private LinearLayout ll_in_two;
    @ViewInjector.BindView(viewId = R.id.tv_in_more, onClick = true)
    private TextView tv_in_more;
    @ViewInjector.BindView(viewId = R.id.tv_invite_left, onClick = true)
    private TextView tv_invite_left;
    @ViewInjector.BindView(viewId = R.id.tv_invite_right, onClick = true)
    private TextView tv_invite_right;
    @ViewInjector.BindView(viewId = R.id.ll_share, onClick = true)
    private LinearLayout ll_share;

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setTitle(this, "邀请好友");
        // Passing this as the listener makes the "邀请码" text clickable; its id R.id.right_tv is
        // matched in onClicked.
        TitleBarHelper.setRightTextSized(this, "邀请码", 17, this);
    }

    @Override
    protected void initView() {
        // Keys and values are paired by index, so OPT goes with 205 and userId with the saved user
        // id.
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT",
                "userId"}, new String[]{"205", Personal.getInfo().getUserId(this)}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject jsonObject, String errMsg, boolean success) {
                // On failure the callback does nothing, and the amount keeps its previous text.
                if (success) {
                    try {
                        Property property = JsonHelper.fromJsonObject(jsonObject, Property.class);
                        // The award is passed to MoneyUtils.formatGrouped with 2 as its second
                        // argument. Any parse or format exception is caught below and only
                        // printed, which leaves the view unchanged.
                        tv_invist_money.setText(MoneyUtils.formatGrouped(property.getCpsAward(), 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_invite_left://邀请好友
                startActivity(IntentUtil.newIntent(this, InviteFriendActivity.class));
                break;
            case R.id.tv_invite_right://奖励记录
                // The "filter" extra carries a FilterBean with label 奖励 and value 3, for
                // CapitalRecordActivity to read.
                startActivity(IntentUtil.newIntent(this, CapitalRecordActivity.class).putExtra("filter", new FilterBean("奖励", "3")));
                break;
            case R.id.ll_in_one://奖励规则
                startActivity(IntentUtil.newIntent(this, BannerWebViewActivity.class).putExtra("title", "奖励规则").putExtra("path", "https://m.app-host.example/#user/bonusRule"));
                break;
            // Both entry rows and the more link open the same rules page with the same title.
            case R.id.ll_in_two:
                startActivity(IntentUtil.newIntent(this, BannerWebViewActivity.class).putExtra("title", "奖励规则").putExtra("path", "https://m.app-host.example/#user/bonusRule"));

                break;
            case R.id.tv_in_more:
                startActivity(IntentUtil.newIntent(this, BannerWebViewActivity.class).putExtra("title", "奖励规则").putExtra("path", "https://m.app-host.example/#user/bonusRule"));

                break;
            case R.id.right_tv://我的邀请码
                startActivity(IntentUtil.newIntent(this, MyBarcodeActivity.class));
                break;
            case R.id.ll_share://分享
                // Sharing is handed to TitleBarHelper, with this activity as its context.
                TitleBarHelper.shareInviteFromActivity(this);
                break;
        }
    }

}
