/*
 * Account upgrade screen that opens the bank custody account. init computes the account state from
 * Personal; a state of -1 shows "银行存管已升级" and closes the page, while any other state is passed to
 * AccountHelper2.openBankManage when submit is tapped. When the "finished" extra is 1, leaving the
 * page through the state -1 check, the title back button or the hardware back key first starts
 * MainActivity.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;
import com.branero.puppymoney.view.activity.main.MainActivity;

/**
 * 账号升级：开通银行存管账户
 */
@ContentView(layoutId = R.layout.activity_bank_update)
public class BankUpdateActivity extends BaseActivity {
    @BindView(viewId = R.id.submit, onClick = true)
    private BlueRippleButtonLayout submit;
    @BindView(viewId = R.id.iv_update)
    private ImageView iv_update;
    private int type = -2;                          //开通标识
    /**
     * Set from the "finished" intent extra; only the value 1 changes behaviour, by starting
     * MainActivity on exit.
     */
    private int finished=0;

    @Override
    protected void baseInit() {
        super.baseInit();
        TitleBarHelper.setupTopBar(this,"账号升级");
        // Registering this as the back listener routes title-bar back taps to onClick as
        // R.id.tb_back.
        TitleBarHelper.setBackButton(this,true,this);
        TitleBarHelper.loadScaledImage(this,iv_update, R.mipmap.update_img);
        if(getIntent().hasExtra("finished")){
            finished=getIntent().getIntExtra("finished",0);
        }
    }
    @Override
    protected void init(DisplayMetrics displayMetrics) {
        // 已开通银行存管时提示并关闭该页面
        if(Personal.getInfo() != null) {
            // Without a profile, type stays -2, so the page stays open and submit passes -2 on.
            type = AccountHelper2.computeAccountState(Personal.getInfo().getIsOpenAccount(),
                    Personal.getInfo().getIsBindCard(), Personal.getInfo().getIsSetPassword(),
                    Personal.getInfo().getIsAutoInvest(), Personal.getInfo().getIsDebtAssignment());
        }
        // A state of -1 is taken as already upgraded: the page shows the toast and finishes before
        // the user can submit.
        if(type == -1){
            if(finished==1){
                startActivity(IntentUtil.newIntent(bActivity, MainActivity.class));
            }
            ToastUtil.showToast(this,"银行存管已升级");
            finish();
        }
    }
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.submit){//开通存管户
            // Uses type as computed in init; it is not refreshed while the page stays open.
            AccountHelper2.openBankManage(this,type);
        }else if(view.getId() == R.id.tb_back) {
            if(finished==1){
                startActivity(IntentUtil.newIntent(bActivity, MainActivity.class));
            }
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        // The back key is handled on ACTION_DOWN and consumed by returning true; other keys fall
        // through to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
            if(finished==1){
               startActivity(IntentUtil.newIntent(bActivity, MainActivity.class));
           }
           finish();
        }else{
            b = super.onKeyDown(keyCode,event);
        }
        return b;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }
}
