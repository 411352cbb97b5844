/*
 * Shows one utility payment record passed as a LifepayRecord extra. init reads the record and
 * either reports an error or fills the screen through loadData and wires the image preview through
 * initListener. The scroll view is made visible only at the end of loadData, after every field is
 * set.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.entity.LifepayRecord;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

/**
 * 生活缴费详情页面
 *
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_life_pay_detail)
public class LifePayDetailActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.tv_state)
    TextView tv_state;
    @ViewInjector.BindView(viewId = R.id.tv_detail_msg)
    TextView tv_detail_msg;
    @ViewInjector.BindView(viewId = R.id.sv)
    ScrollView sv;
    @ViewInjector.BindView(viewId = R.id.ll_detail_bottom)
    LinearLayout ll_detail_bottom;



    @ViewInjector.BindView(viewId = R.id.iv_type)
    ImageView iv_type;
    @ViewInjector.BindView(viewId = R.id.tv_type)
    TextView tv_type;
    @ViewInjector.BindView(viewId = R.id.tv_name)
    TextView tv_name;
    @ViewInjector.BindView(viewId = R.id.tv_adr)
    TextView tv_adr;
    @ViewInjector.BindView(viewId = R.id.tv_hu)
    TextView tv_hu;
    @ViewInjector.BindView(viewId = R.id.tv_money)
    TextView tv_money;
    @ViewInjector.BindView(viewId = R.id.tv_jifen)
    TextView tv_jifen;
    @ViewInjector.BindView(viewId = R.id.tv_youhui)
    TextView tv_youhui;

    @ViewInjector.BindView(viewId = R.id.iv_img)
    ImageView iv_img;
    @ViewInjector.BindView(viewId = R.id.ll_img)
    LinearLayout ll_img;
    @ViewInjector.BindView(viewId = R.id.ll_text)
    LinearLayout ll_text;

    private LifepayRecord lifepayment;

    @Override
    protected void init(DisplayMetrics displayMetrics) {
        TitleBarHelper.setTitle(this, "生活缴费");
        if (getIntent().hasExtra("LifePay")) {
            lifepayment = (LifepayRecord) getIntent().getSerializableExtra("LifePay");
        }
        // Without a record only the network error toast is shown and no field is filled.
        if (lifepayment == null) {
            ToastUtil.showNetworkError(this);
        } else {
            loadData();
            initListener();
        }
    }

    private void initListener() {
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview gets the record's image path as stored, without the
                // ApiConfig.baseUrl prefix used in loadData, and type 1.
                startActivity(IntentUtil.newIntent(LifePayDetailActivity.this, PriviewImageActivity.class).putExtra("url", lifepayment.getImg_url()).putExtra("type", 1));
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Exchange types 1, 2 and 3 select the water, electricity and gas icon and label; other
        // values leave the layout's defaults.
        switch (lifepayment.getExchange_type()) {
            case 1:
                iv_type.setImageResource(R.mipmap.shui_img);
                tv_type.setText("水费");
                break;
            case 2:
                iv_type.setImageResource(R.mipmap.dian_img);
                tv_type.setText("电费");
                break;
            case 3:
                iv_type.setImageResource(R.mipmap.meiqi_img);
                tv_type.setText("燃气费");
                break;
        }
        // State 0 is processing and 1 success, both hiding the bottom section; only -1, failure,
        // shows it. Other states change neither the status text nor the section.
        switch (lifepayment.getState()) {
            case 0:
                tv_state.setText("处理中");
                ll_detail_bottom.setVisibility(View.GONE);
                break;
            case 1:
                tv_state.setText("处理成功");
                ll_detail_bottom.setVisibility(View.GONE);
                break;
            case -1:
                tv_state.setText("处理失败");
                ll_detail_bottom.setVisibility(View.VISIBLE);
                break;
        }

        // Payment type 0 shows the typed name, unit and account; any other value loads the image
        // from ApiConfig.baseUrl plus the record's path, with a placeholder while loading.
        if (lifepayment.getPayment_type() == 0) {
            ll_text.setVisibility(View.VISIBLE);
            ll_img.setVisibility(View.GONE);
            tv_name.setText(lifepayment.getPayment_name());
            tv_adr.setText(lifepayment.getPayment_unit());
            tv_hu.setText(lifepayment.getAccount_num());
        } else {
            ll_text.setVisibility(View.GONE);
            ll_img.setVisibility(View.VISIBLE);
            ImageLoader2.with(this).load(ApiConfig.baseUrl + lifepayment.getImg_url()).placeholder(R.mipmap.pic_normal).into(iv_img);
        }

        // Money values get the 元 suffix and the point count the 分 suffix.
        tv_money.setText(lifepayment.getDeduction_money() + "元");
        tv_jifen.setText(lifepayment.getIntegral() + "分");
        tv_youhui.setText(lifepayment.getDiscount_money() + "元");
        // The reject reason is written for every state, not only for failures.
        tv_detail_msg.setText(lifepayment.getReject_reason());
        // Revealed last, once every field above is set.
        sv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
    }

}
