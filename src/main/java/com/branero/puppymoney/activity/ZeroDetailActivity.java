/*
 * Shows the details of one purchased zero-cost investment, named by a string id in the zeroId
 * extra. init requests operation 204 with bid_type 1, the callback parses the investDetail object
 * into info, and setDatas fills the amount, yield, term and dates; pull-to-refresh repeats the
 * same request. The bottom link opens ZeroBuyActivity in its bought state and the title-bar button
 * opens the signed contract page, both showing a network-error toast until info has loaded.
 */
package com.branero.puppymoney.activity;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.FullBid;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_zero_detail)
public class ZeroDetailActivity extends BaseActivity {

	@ViewInjector.BindView(viewId = R.id.scrollView)
	private PullToRefreshScrollView pullListview;
	private ScrollView scrollView;
	@ViewInjector.BindView(viewId = R.id.tv_zero_amount)
	private TextView tv_zero_amount;
	@ViewInjector.BindView(viewId = R.id.tv_zero_shouyi)
	private TextView tv_zero_shouyi;
	@ViewInjector.BindView(viewId = R.id.tv_zero_limit)
	private TextView tv_zero_limit;
	@ViewInjector.BindView(viewId = R.id.tv_zero_style)
	private TextView tv_zero_style;
	@ViewInjector.BindView(viewId = R.id.tv_zero_buy)
	private TextView tv_zero_buy;
	@ViewInjector.BindView(viewId = R.id.tv_zero_end)
	private TextView tv_zero_end;
	@ViewInjector.BindView(viewId = R.id.tv_zero_bottom, onClick = true)
	private TextView tv_zero_bottom;
	@ViewInjector.BindView(viewId = R.id.right_tv, onClick = true)
	private TextView right_tv;
	private FullBid info;
	private String zeroId;

	@Override
	protected void init(DisplayMetrics displayMetrics) {
		// The title bar's right-hand text is reused as the contract button.
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("合同");
		if (getIntent().hasExtra("zeroId")) {
			zeroId = getIntent().getStringExtra("zeroId");
		}
		getData();
		scrollView = pullListview.getRefreshableView();
		pullListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getData();
			}
		});
	}

	/**
	 * Starts nothing when zeroId is null or empty, so this helper never opens the screen without
	 * an id.
	 */
	public static void toZeroRecordActivity(Context context, String zeroId) {
		Intent intent = new Intent(context, ZeroDetailActivity.class);
		if (!MoneyUtils.isNullOrEmpty(zeroId)) {
			intent.putExtra("zeroId", zeroId);
			context.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_zero_bottom) {
			if (info == null) {
				ToastUtil.showNetworkError(this);
			} else {
				startActivity(IntentUtil.newIntent(this, ZeroBuyActivity.class).putExtra("bidId", info.getInvest_id()).putExtra("isInvest", true));
			}
		} else if (v.getId() == R.id.right_tv) {
			if (info == null) {
				ToastUtil.showNetworkError(this);
			} else {
				startActivity(IntentUtil.newIntent(this, BannerWebViewActivity.class).putExtra("title", "借款协议").putExtra("path", "https://m.lendapp.example/#user/purchaseagreement~sign=" + info.getSign()));
			}
		}
	}

	private void getData() {
		SignedApiRequests.getInstance().sendSignedRequest(this, new String[] { "OPT", "investId", "bid_type" }, new String[] { "204", zeroId, "1" },
				new JsonResponseCallback() {
					@Override
					public void getRespons(JSONObject object, String errorMessage, boolean isSuccess) {
						// Refresh is stopped before the result is checked, so it also ends on
						// failure and before any parsing.
						if (pullListview != null && pullListview.isRefreshing()) {
							pullListview.onRefreshComplete();
						}
						if (isSuccess) {
							try {
								// A missing or null investDetail keeps the previous info; setDatas
								// then shows the old data, or on the first load a network-error
								// toast.
								if (object.has("investDetail") && !object.isNull("investDetail")) {
									info = JsonHelper.fromJsonString(object.getString("investDetail"), FullBid.class);
								}
								setDatas();
							} catch (Exception e) {
							}

						}
					}
				});
	}

	private void setDatas() {

		if (info == null) {
			ToastUtil.showNetworkError(this);
		} else {
			TitleBarHelper.setTitle(this, info.getTitle());
			// Status 4 hides the link to the buy screen; every other status shows it.
			if (info.getStatus() == 4) {
				tv_zero_bottom.setVisibility(View.GONE);
			} else {
				tv_zero_bottom.setVisibility(View.VISIBLE);
			}
			// Amount and yield are shown as raw numbers behind a yen sign, with no further
			// formatting.
			tv_zero_amount.setText("￥" + String.valueOf(info.getInvest_amount()));
			tv_zero_shouyi.setText("￥" + String.valueOf(info.getPreyield()));
			tv_zero_limit.setText(String.valueOf(info.getBid_period()) + "天");
			tv_zero_style.setText("到期还款");
			tv_zero_buy.setText(info.getInvest_time().getStringTime());
			// The receive time is cut down to a date in yyyy-MM-dd form, while the purchase time
			// keeps FullBid's own string form.
			long time = info.getReceive_time().getTime();
			tv_zero_end.setText(new DateTime(time).toDateTimeString("yyyy-MM-dd"));
		}
	}

}
