/*
 * Shows the login phone number and the bank custody phone number from the shared Personal profile,
 * and routes a tap on the bank row either to account upgrade or to changing the reserved phone.
 * init fills the views once from Personal.getInfo(), then registers a listener so later profile
 * changes run initType again, and onDestroy removes that listener. Each initType run also
 * recomputes type, which onClick reads to pick the next screen.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.callback.PersonalChangeListener;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;

/**
 * 手机号认证
 */
@ContentView(layoutId = R.layout.activity_affirm_phone)
public class AffirmPhoneActivity extends BaseActivity {
    @BindView(viewId = R.id.rl_aff_dl, onClick = true)
    private RelativeLayout rl_aff_dl;               //登陆账号布局
    @BindView(viewId = R.id.rl_aff_jx, onClick = true)
    private RelativeLayout rl_aff_jx;               //银行存管账号布局
    @BindView(viewId = R.id.tv_affirm_dl_call)
    private TextView tv_affirm_dl_call;             //登陆手机号认证
    @BindView(viewId = R.id.tv_affirm_jx_call)
    private TextView tv_affirm_jx_call;             //银行存管手机号
    /**
     * Starts at -2 and is replaced by AccountHelper2.computeAccountState on every initType run;
     * onClick only tests whether it equals 0.
     */
    private int type = -2;                          //开通标识
    private PersonalChangeListener infoChangeLi;    //个人信息变化监听

    @Override
    protected void init(DisplayMetrics displayMetrics) {
        TitleBarHelper.setupTopBar(this,"认证手机号");
        initType(Personal.getInfo());
        infoChangeLi = new PersonalChangeListener() {
            @Override
            public void onChange(Personal personal) {
                try{
                    // An exception during a listener-driven refresh is caught and ignored, so the
                    // views keep their previous values.
                    initType(personal);
                }catch (Exception e){

                }
            }
        };
        Personal.getInfo().setOnDataChangeListener(infoChangeLi);
    }
    /*
    * 显示不同的手机号认证
    * */
    private void initType(Personal info){
        // An empty number leaves whatever text the view already shows; it is not cleared.
        if(!CommonUtils.isEmpty(info.getPhoneNum())){//登陆手机号
            tv_affirm_dl_call.setText(info.getPhoneNum());
        }
        if(!CommonUtils.isEmpty(info.getBankMobile())){//银行存管手机
            tv_affirm_jx_call.setText(info.getBankMobile());
        }
        type = AccountHelper2.computeAccountState(info.getIsOpenAccount(),
                info.getIsBindCard(), info.getIsSetPassword(),
                info.getIsAutoInvest(), info.getIsDebtAssignment());
    }

    @Override
    public void onClick(View view) {//认证手机号
        switch (view.getId()){
            case R.id.rl_aff_jx:
                // A type of 0 opens BankUpdateActivity; any other value, including the initial -2,
                // opens ChargePhoneActivity with extra states=2.
                if(type == 0) {//账号升级
                    startActivity(IntentUtil.newIntent(this, BankUpdateActivity.class));
                }else//修改预留手机号
                    startActivity(IntentUtil.newIntent(this,ChargePhoneActivity.class).putExtra("states",2));
                break;
        }
    }
    @Override
    public void onDestroy() {
        // Unregisters the listener added in init, so later profile changes no longer reach this
        // activity's views.
        Personal.getInfo().removeDataChangeListener(infoChangeLi);
        super.onDestroy();
    }
}
