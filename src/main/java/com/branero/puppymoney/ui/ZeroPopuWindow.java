/*
 * Shows a full-width popup listing NoInvestment offers, one row per list entry, each reading
 * invest amount, "元返", profit and "元". Tapping a row starts ZeroBuyActivity for a result with that
 * entry's id under "bidId" and closes the popup. A release above the list also closes it. Every
 * close runs ChangeState.change(), so the caller learns of it whichever path closed the popup.
 */
package com.branero.puppymoney.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ItemViewProvider;
import com.branero.puppymoney.activity.ZeroBuyActivity;
import com.branero.puppymoney.entity.NoInvestment;
import com.branero.puppymoney.util.IntentUtil;

import java.util.List;

public class ZeroPopuWindow extends PopupWindow {

	/**
	 * The row builder and the click handler both index the same list by position, so a click on
	 * row n reads entry n.
	 */
	public ZeroPopuWindow(final Activity context,
			final List<NoInvestment> list, final ChangeState changeState) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.pop_noinvestment, null);
		ListView lv_investment = (ListView) view
				.findViewById(R.id.lv_investment);

		lv_investment.setAdapter(new BaseListAdapter(context, list,
				new ItemViewProvider() {

					@Override
					public View getView(LayoutInflater inflater, int position,
							View convertView, ViewGroup parent) {
						ViewHolder viewHolder;
						// Recycled rows reuse the TextView found once and kept as the view's tag,
						// which avoids a findViewById on every bind.
						if (convertView == null) {
							viewHolder = new ViewHolder();
							convertView = inflater.inflate(
									R.layout.item_investment, null);
							viewHolder.tv_investment = (TextView) convertView
									.findViewById(R.id.tv_investment);
							convertView.setTag(viewHolder);
						} else {
							viewHolder = (ViewHolder) convertView.getTag();
						}

						NoInvestment noInvestment = list.get(position);
						// A null entry skips setText, so a reused row keeps the text it last
						// showed.
						if (noInvestment != null) {
							// For example, an amount of 1000 and a profit of 20 read "1000元返20元".
							viewHolder.tv_investment.setText(noInvestment
									.getInvest_amount()
									+ "元返"
									+ noInvestment.getProfit() + "元");
						}

						return convertView;
					}
				}));
		lv_investment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Request code 100 is what the calling activity receives in onActivityResult when
				// ZeroBuyActivity finishes.
				context.startActivityForResult(IntentUtil.newIntent(context,
						ZeroBuyActivity.class).putExtra("bidId",
						list.get(position).getId()), 100);
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key input, so Back also closes it and fires the dismiss
		// listener.
		setFocusable(true);
		setAnimationStyle(R.style.LoginAnimation);
		// The ARGB colour is black at alpha 0xb0, a dimmed backdrop behind the list.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));

		// 点击列表上方区域时关闭弹窗
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Both the list top and the touch y are measured in this view's coordinates. If
				// the list starts at 300, a release at y=120 closes the popup and one at y=350
				// does not. Returning true consumes every touch on the backdrop.
				int height = view.findViewById(R.id.lv_investment).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
					dismiss();
				}
				return true;
			}
		});

		// The row click, a tap above the list and Back all end here, so change() runs once per
		// close.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				changeState.change();
			}
		});

	}

	/**
	 * The owner implements this callback to refresh its own state after the popup closes.
	 */
	public interface ChangeState {
		public void change();
	}

	public class ViewHolder {
		TextView tv_investment;
	}

}
