/*
 * Shows the user's points and four task buttons whose look follows the server's check-in and
 * binding flags. getData sends one signed request with the user id, and its callback fills the
 * score, the flags and the button styles. It runs when the screen opens, on pull-to-refresh and
 * when a web page started with request 1001 returns. The lending and redeem buttons send a local
 * broadcast asking the main screen to switch tab, then close this screen.
 */
package com.branero.puppymoney.view.activity.record;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import org.json.JSONObject;

/**
 * 我的积分界面
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_my_integral)
public class MyIntegralActivity extends BaseMvpActivity implements PullToRefreshBase.OnRefreshListener{

    @ViewInjector.BindView(viewId = R.id.tv_score)
    private TextView tv_score;//积分
    @ViewInjector.BindView(viewId = R.id.tv_inte_state,onClick = true)
    private TextView tv_inte_state;//去签到
    @ViewInjector.BindView(viewId = R.id.tv_inte_state2,onClick = true)
    private TextView tv_inte_state2;//去出借
    @ViewInjector.BindView(viewId = R.id.tv_inte_state3,onClick = true)
    private TextView tv_inte_state3;//去出借
    @ViewInjector.BindView(viewId = R.id.tv_inte_state4,onClick = true)
    private TextView tv_inte_state4;//去关注
    @ViewInjector.BindView(viewId = R.id.rl_integral_recharge,onClick = true)
    private RelativeLayout rl_integral_recharge;//积分兑换
    @ViewInjector.BindView(viewId = R.id.scrollviews)
    private PullToRefreshScrollView scrollviews;
    /**
     * Kept between responses, so a response without a "user" object shows the previous score.
     */
    private long score;//积分
    /**
     * Both flags default to 0, so before the first response the check-in and follow buttons act as
     * not yet done.
     */
    private int sign,bind;  //是否签到：0未签到；1签到

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setTitle(this, "我的积分");
        TitleBarHelper.setRightTextSized(this, "记录", 17, this);
        scrollviews.setOnRefreshListener(this);
        getData();
    }

    /**
     * No presenter is used. All loading happens in getData.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    protected void onClicked(View v) {
        if(v.getId()==R.id.right_tv){
            // The "记录" title-bar text opens the points record screen.
            startActivity(IntentUtil.newIntent(this,IntegralRecordActivity.class));
        }else if(v.getId()==R.id.tv_inte_state){
            //去签到
            if(sign==0){
                // The check-in web page is started with request 1001, so returning from it reloads
                // the points and flags.
                startActivityForResult(IntentUtil.newIntent(this,BannerWebViewActivity.class)
                        .putExtra("path", "https://m.lender.example/#signin/view")
                        .putExtra("rightText","规则")
                        .putExtra("rightType",1),1001);
            }else{
                // If the day's check-in is already marked done, only a toast is shown.
                ToastUtil.showToast(this,"今日签到已完成");
            }

        }else if(v.getId()==R.id.tv_inte_state2){
            //去出借
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab",1));
            // The broadcast asks the main activity for tab 1. finish() then closes this screen so
            // that tab is the one in view.
            finish();
        }else if(v.getId()==R.id.tv_inte_state3){
            //去出借
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab",1));
            finish();
        }else if(v.getId()==R.id.tv_inte_state4){
            // When bind is 0, the follow-binding web page opens with request 1001. Otherwise a
            // toast says the account is already followed.
            if(bind==0){
                //去关注
                startActivityForResult(IntentUtil.newIntent(this,BannerWebViewActivity.class)
                        .putExtra("title","关注绑定")
                        .putExtra("path", "https://m.lender.example/#worldCup/focuson"),1001);
            }else{
                ToastUtil.showToast(this,"服务号已关注");
            }
        }else if(v.getId()==R.id.rl_integral_recharge){
            //积分充值
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab",2));
            // Same pattern as the lending buttons, but it asks the main activity for tab 2.
            finish();
        }
    }

    /*获取积分页面*/
    private void getData(){
        // Keys and values are matched by position: "OPT" takes "278" and "id" takes the current
        // user's id.
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "id"},
                new String[]{"278", Personal.getInfo().getUserId(this)},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject ret, String message, boolean result) {
                        // Any exception in the handler, such as a missing "integral" key, ends it
                        // silently. Views not yet updated keep their old state.
                        try{
                            // The refresh is ended before checking result, so a failed request
                            // still stops the spinner.
                            if (scrollviews != null && scrollviews.isRefreshing()) {
                                scrollviews.onRefreshComplete();
                            }
                            if(result){
                                if(ret.has("user")&&!ret.isNull("user")){
                                    JSONObject jsonObject=ret.getJSONObject("user");
                                    // The value is read with getInt and widened to long.
                                    score=jsonObject.getInt("integral");
                                }
                                tv_score.setText(String.valueOf(score));
                                // Each flag changes only when its key is present and non-null.
                                // Otherwise the last known value stays.
                                if(CommonUtils.hasNonNullKey(ret,"isSign")){
                                    sign=ret.getInt("isSign");
                                }
                                if(CommonUtils.hasNonNullKey(ret,"isBound")){
                                    bind=ret.getInt("isBound");
                                }
                                // A sign of 0 gives a blue outlined "去签到". Any other value gives a
                                // filled "已完成".
                                if(sign==0){
                                    tv_inte_state.setText("去签到");
                                    tv_inte_state.setTextColor(getResources().getColor(R.color.bg_blue));
                                    tv_inte_state.setBackgroundResource(R.drawable.blue_stroke_white_btn);
                                }else{
                                    tv_inte_state.setText("已完成");
                                    tv_inte_state.setTextColor(getResources().getColor(R.color.base_w));
                                    tv_inte_state.setBackgroundResource(R.drawable.blue_btn_bg);
                                }
                                // The two lending buttons get the same outlined "去出借" style after
                                // every successful response, whatever the flags say.
                                tv_inte_state2.setText("去出借");
                                tv_inte_state2.setTextColor(getResources().getColor(R.color.bg_blue));
                                tv_inte_state2.setBackgroundResource(R.drawable.blue_stroke_white_btn);
                                tv_inte_state3.setText("去出借");
                                tv_inte_state3.setTextColor(getResources().getColor(R.color.bg_blue));
                                tv_inte_state3.setBackgroundResource(R.drawable.blue_stroke_white_btn);
                                // The follow button is styled the same way as check-in, based on
                                // bind.
                                if(bind==0){
                                    tv_inte_state4.setText("去关注");
                                    tv_inte_state4.setTextColor(getResources().getColor(R.color.bg_blue));
                                    tv_inte_state4.setBackgroundResource(R.drawable.blue_stroke_white_btn);
                                }else{
                                    tv_inte_state4.setText("已关注");
                                    tv_inte_state4.setTextColor(getResources().getColor(R.color.base_w));
                                    tv_inte_state4.setBackgroundResource(R.drawable.blue_btn_bg);
                                }
                            }
                        }catch (Exception e){

                        }
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both web pages use request 1001, and any return from them reloads, whatever the result
        // code.
        if(requestCode==1001){
            getData();
        }
    }
}
