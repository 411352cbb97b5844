/*
 * Renders a mixed list of section headers and commodity items priced in points. Items whose tType
 * is -1 use the item layout (view type 1), and every other tType is a header (view type 0) whose
 * title and more link come from the tType. initView switches on tType to fill the fields of that
 * layout. It wires taps to the more-shop list, the phone charge screen or the commodity detail
 * screen.
 */
package com.branero.puppymoney.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.CommodityDetailsActivity;
import com.branero.puppymoney.activity.MoreShopActivity;
import com.branero.puppymoney.activity.PhoneChargeActivity;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.entity.CommoditysInfo;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.ImageLoader2;

import java.util.List;

@AdapterConfig(layouts = { R.layout.item_shop_center, R.layout.item_shop_center_introduce })
public class CommodityAdapter extends BaseAnnotatedAdapter {

	@BindView(viewId = R.id.tv_title_text, types = { 0 })
	private TextView titleView;
	@BindView(viewId = R.id.tv_title_right, types = { 0 })
	private TextView moreView;

	@BindView(viewId = R.id.tv_jifen, types = { 1 })
	private TextView pointsView;
	@BindView(viewId = R.id.tv_name, types = { 1 })
	private TextView nameView;
	@BindView(viewId = R.id.iv_pic, types = { 1 })
	private ImageView picView;

	public CommodityAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public void initView(View view, final int position) {

		final CommoditysInfo commodity = (CommoditysInfo) items.get(position);

		// Headers 1 to 3 show a more link that opens MoreShopActivity with state equal to the
		// tType; header 0 hides the link.
		switch (commodity.gettType()) {
		case 0:// 热门
			titleView.setText("热门兑换");
			moreView.setVisibility(View.GONE);
			break;
		case 1:// 虚拟商品
			titleView.setText("虚拟商品");
			moreView.setVisibility(View.VISIBLE);
			moreView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					context.startActivity(IntentUtil.newIntent(context, MoreShopActivity.class).putExtra("state", 1));

				}
			});
			break;
		case 2:// 实物商品
			titleView.setText("实物商品");
			moreView.setVisibility(View.VISIBLE);
			moreView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					context.startActivity(IntentUtil.newIntent(context, MoreShopActivity.class).putExtra("state", 2));

				}
			});
			break;
		case 3:// 钱钱推荐
			titleView.setText("钱钱推荐");
			moreView.setVisibility(View.VISIBLE);
			moreView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					context.startActivity(IntentUtil.newIntent(context, MoreShopActivity.class).putExtra("state", 3));

				}
			});
			break;

		// The item at position 1 gets special handling: its points label is INVISIBLE, which keeps
		// its space, and its tap opens the phone charge screen instead of the detail page.
		case -1:// 商品项
			if (position == 1) {
				pointsView.setVisibility(View.INVISIBLE);
			} else {
				pointsView.setText(commodity.getIntegral() + "积分");
				pointsView.setVisibility(View.VISIBLE);
			}
			nameView.setText(commodity.getCommoditysname());
			// The item's image path is appended to BASE_URL to form the load address.
			ImageLoader2.with(context).load(ApiConfig.BASE_URL + commodity.getEx_image()).into(picView);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is final and captured here, so the tap acts on the position this
					// row was bound at.
					switch (position) {
					case 1:
						context.startActivity(IntentUtil.newIntent(context, PhoneChargeActivity.class));
						break;

					default:
						context.startActivity(IntentUtil.newIntent(context, CommodityDetailsActivity.class).putExtra("support",
								commodity.getId()));
						break;
					}
				}
			});
			break;
		}

	}

	@Override
	public int getItemViewType(int position) {
		// Only tType -1 maps to the item layout; all other values, including headers 0 to 3, use
		// the header layout.
		CommoditysInfo info = (CommoditysInfo) items.get(position);
		if (info.gettType() == -1)
			return 1;
		else
			return 0;
	}

}
