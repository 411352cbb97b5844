/*
 * Fills one item_qmoney_list row per LendUser, showing the agreed amount, the mobile number and
 * the agreed time, read directly from the entity's public fields.
 */
package com.branero.puppymoney.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.AdapterConfig;
import com.branero.puppymoney.adapter.BindView;
import com.branero.puppymoney.adapter.BindingAdapter;
import com.branero.puppymoney.entity.LendUser;

import java.util.List;

@AdapterConfig(layouts = R.layout.item_qmoney_list)
public class QMoneyListAdapter extends BindingAdapter {

	@BindView(viewId = R.id.tv_amount)
	TextView tv_amount;//约定金额
	@BindView(viewId = R.id.tv_mobile)
	TextView tv_mobile;//手机号
	@BindView(viewId = R.id.tv_time)
	TextView tv_time;//约定时间

	public QMoneyListAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public void initView(View view, int position) {
		LendUser lendUser = (LendUser) list.get(position);
		// Concatenating with "" turns the amount into text before setText. This keeps a numeric
		// value from reaching an overload that takes a resource id.
		tv_amount.setText(lendUser.amount + "");
		tv_mobile.setText(lendUser.mobile);
		tv_time.setText(lendUser.appointTime);
	}

}
