/*
 * Screen for placing a bid with an amount and a chosen interest-rate tier. initView asks
 * InvestPresenter to load the rate tiers, which arrive through setLiLV into days. setLiLvText
 * records the chosen tier in liLvBean and shows its label. Submit checks that the amount is
 * non-empty, an integer, at least MONEYNUM and divisible by 1000, and that a tier is chosen,
 * before calling submitRateRequest. A separate calculator dialog recomputes interest on every edit
 * of its amount or days field; the two fields share et_mon and inDay, and the rate comes from
 * getLilv over days.
 */
package com.branero.puppymoney.view.activity.invest;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.contract.InterestRateContract;
import com.branero.puppymoney.mode.bean.LiLvBean;
import com.branero.puppymoney.presenter.InvestPresenter;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.ui.LiLvDialog;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

@ViewInjector.ContentView(layoutId = R.layout.activity_bid)
public class BidActivity extends BaseMvpActivity<InterestRateContract.InterestRateView, InvestPresenter> implements InterestRateContract.InterestRateView{

    /**
     * onClick = true marks the views whose clicks reach onClicked, which switches on exactly these
     * three ids.
     */
    @ViewInjector.BindView(viewId = R.id.submit, onClick = true)
    BlueRippleButtonLayout submit;

    @ViewInjector.BindView(viewId = R.id.et_money)
    EditText et_money;

    @ViewInjector.BindView(viewId = R.id.tv_lilv_money, onClick = true)
    TextView tv_lilv_money;

    @ViewInjector.BindView(viewId = R.id.tv_lilv)
    TextView tv_lilv;

    @ViewInjector.BindView(viewId = R.id.ll_day, onClick = true)
    LinearLayout ll_day;

    /**
     * Day count typed into the calculator dialog; 0 means empty or not parseable.
     */
    private int inDay;

    /**
     * Minimum bid amount; for example, 99000 is rejected and 100000 passes this check.
     */
    private static final int MONEYNUM = 100000;

    /**
     * Calculator amount, kept in a field so each watcher computes with the other field's latest
     * value; 0 means empty or invalid.
     */
    private int et_mon;

    /**
     * Chosen tier; null until setLiLvText runs, and submission is refused while it is null.
     */
    LiLvBean liLvBean;

    /**
     * Created on first use and reused for later openings.
     */
    LiLvDialog dialog;

    @Override
    public InvestPresenter initPresenter() {
        return new InvestPresenter(this,this);
    }

    @Override
    protected void initView() {
        TitleBarHelper.setupTopBar(this, "约标");
        // Loading is asynchronous; days stays empty until the presenter calls setLiLV.
        mPresenter.loadInterestRates();
    }

    @Override
    protected void onClicked(View view) {
        switch (view.getId()){
            case R.id.tv_lilv_money:
                if (days!=null){
                    // Opens the interest calculator dialog.
                    showDia();
                }else {
                    ToastUtil.showToast(this,"利率加载失败");
                }
                break;
            case R.id.submit:
                String et_mons = et_money.getText().toString();
                if(CommonUtils.isEmpty(et_mons)){
                    ToastUtil.showToast(this,"约标金额不能为空");
                }else{
                    // parseInt throws NumberFormatException on text longer than int range or
                    // containing non-digits, which is reported to the user here.
                    int integer;
                    try {
                        integer = Integer.parseInt(et_mons);
                    } catch (NumberFormatException e) {
                        ToastUtil.showToast(this,"约标金额格式不正确");
                        break;
                    }
                    // Checks run in order, so only the first failing rule is shown to the user.
                    if(integer < MONEYNUM){
                        ToastUtil.showToast(this,"约标金额不足十万");
                    }else if(!MoneyUtils.isDivisible(integer,1000)){
                        ToastUtil.showToast(this,"约标金额不是1000整数倍");
                    }else{
                        if (liLvBean == null){
                            ToastUtil.showToast(this,"请选择天数及利率");
                        }else {
                            //发送数据
                            mPresenter.submitRateRequest(liLvBean.id + "",et_money.getText().toString());
                        }

                    }
                }
                break;
            case R.id.ll_day:
                // Opens the tier picker only if tiers have loaded.
                if (days.size() != 0){
                    if (dialog == null){
                        dialog = new LiLvDialog(this);
                    }
                    dialog.showDialog(days);
                }else {
                    ToastUtil.showToast(this,"利率加载失败");
                }

                break;
        }
    }

    /**
     * Rate tiers from the presenter; also read by getLilv for the calculator.
     */
    List<LiLvBean> days = new ArrayList<>();

    @Override
    public void setLiLV(List<LiLvBean> list) {
        // Clear then addAll replaces the contents in place, so reloading does not duplicate tiers
        // and the same list instance is kept.
        days.clear();
        days.addAll(list);
    }

    @Override
    public void submit() {

    }
    @Override
    public void noDataLoading() {

    }

    @Override
    public void noNetLoading() {

    }

    @Override
    public void errorLoading() {

    }

    /**
     * Stores the tier, then builds its label from place: 1 means up to max_period, 2 means
     * min_period to max_period (max inclusive), 3 means above min_period. For example, place 2
     * with min 30, max 90 and apr 8.5 shows "30天~90天(含)\t往期年化率8.5%". Any other place shows only
     * the rate.
     */
    public void setLiLvText(LiLvBean bean){
        liLvBean = bean;
        // This local shadows the days field inside this method.
        String days = "";
        if (bean.place == 1){
            days = bean.max_period + "天以下\t往期年化率";
        }else if (bean.place == 2){
            days = bean.min_period + "天~" + bean.max_period +"天(含)\t往期年化率";
        }else if (bean.place == 3){
            days = bean.min_period + "天以上\t往期年化率";
        }
        tv_lilv.setText(days + bean.apr+ "%");
    }

    private void showDia(){
        // A new Dialog is built on every opening, so its fields start empty; et_mon and inDay keep
        // their earlier values until a field is edited.
        final Dialog dialog = new Dialog(this,R.style.AlertDialogStyle);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The side padding combined with MATCH_PARENT width leaves a margin of dp23 on each side.
        window.getDecorView().setPadding((int)getResources().getDimension(R.dimen.dp23),
                0,
                (int)getResources().getDimension(R.dimen.dp23),
                0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_computer, null);
        final EditText et_money = (EditText) root.findViewById(R.id.et_money);
        final EditText dia_day = (EditText) root.findViewById(R.id.dia_day);
        final TextView tv_get_money = (TextView) root.findViewById(R.id.tv_get_money);
        final LinearLayout ll_delete = (LinearLayout) root.findViewById(R.id.ll_delete);

        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int before) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Unparseable or overflowing text falls back to 0, the same as an empty field.
                if (editable.length() > 0) {
                    // Parsing trusts the input type of the layout; non-numeric or overflowing text
                    // is treated as 0 here.
                    try {
                        et_mon = Integer.parseInt(et_money.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        et_mon = 0;
                    }
                }else{
                    et_mon = 0;
                    ToastUtil.showToast(BidActivity.this,"起投金额不能为空");
                }
                // The warning does not stop the calculation; it goes ahead with the current
                // values.
                if (inDay == 0){
                    ToastUtil.showToast(BidActivity.this,"投资天数不能为空");
                }
                // The rate is looked up again for the current inDay on each edit; it is 0 when no
                // tier matches.
                double v = MoneyUtils.calcSimpleInterest(et_mon, getLilv(days,inDay), inDay);
                tv_get_money.setText(MoneyUtils.formatWithUnits(v) + "元");
            }
        });
        dia_day.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int before) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    try {
                        // Integer.valueOf's result is unboxed into the int field.
                        inDay = Integer.valueOf(dia_day.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        inDay = 0;
                    }
                }else{
                    inDay = 0;
                    ToastUtil.showToast(BidActivity.this,"投资天数不能为空");
                }
                if (et_mon == 0){
                    ToastUtil.showToast(BidActivity.this,"起投金额不能为空");
                }
                double v = MoneyUtils.calcSimpleInterest(et_mon, getLilv(days,inDay), inDay);
                tv_get_money.setText(MoneyUtils.formatWithUnits(v) + "元");
            }
        });
        dialog.setCancelable(true);
        // Back can close the dialog but outside touches cannot; ll_delete also dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();

    }


    /**
     * Scans every tier and keeps the apr of the last one that matches, returning 0 if none does.
     * Place 1 matches inDay <= max, place 2 matches min < inDay <= max, and place 3 matches inDay
     * > min. For example, with tiers (1, max 30, 6), (2, 30–90, 7) and (3, min 90, 8), 30 days
     * gives 6, 31 gives 7 and 91 gives 8. 0 days still matches place 1 and gives 6.
     */
    private double getLilv(List<LiLvBean> days,int inDay){
        double lilv = 0;
        for (int i=0;i<days.size();i++){
            if(days.get(i).place == 1){
                int max_period = days.get(i).max_period;
                if(inDay <= max_period){
                    lilv = days.get(i).apr;
                }
            }else if(days.get(i).place == 2){
                int max_period = days.get(i).max_period;
                int min_period = days.get(i).min_period;
                if(inDay <= max_period && inDay > min_period){
                    lilv = days.get(i).apr;
                }
            }else if(days.get(i).place == 3){
                int min_period = days.get(i).min_period;
                if(inDay > min_period){
                    lilv = days.get(i).apr;
                }
            }
        }
        return lilv;
    }

}
