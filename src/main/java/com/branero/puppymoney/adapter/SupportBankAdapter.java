/*
 * Lists supported banks. Each row shows a logo loaded from the bank's image path joined to
 * ApiConfig.baseUrl, with a placeholder until it loads, and the bank name, single-transaction
 * limit and daily limit exactly as the entity returns them.
 */
package com.branero.puppymoney.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.entity.SupportBank;
import com.branero.puppymoney.util.ImageLoader2;

import java.util.List;

/**
 * 描述： 一些其他银行配置列表
 */
@AdapterConfig(layouts = R.layout.item_quo_ta)
public class SupportBankAdapter extends BindingAdapter {

    @BindView(viewId = R.id.bank_logo)
    ImageView bankLogo;
    @BindView(viewId = R.id.tv_bank_name)
    TextView bankName;
    @BindView(viewId = R.id.tv_single)
    TextView singleLineText;
    @BindView(viewId = R.id.tv_day)
    TextView dayLimitText;

    public SupportBankAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void initView(View convertView, int position) {
        SupportBank bank = (SupportBank) list.get(position);
        // The image path is appended with no separator, so baseUrl and the path together must form
        // the full address.
        ImageLoader2.with(context)
                .load(ApiConfig.baseUrl + bank.getBank_Image())
                .placeholder(R.mipmap.default_touxiang)
                .into(bankLogo);

        bankName.setText(bank.getBank_name());
        singleLineText.setText(bank.getSingle_line());
        dayLimitText.setText(bank.getDaily_limit());
    }
}
