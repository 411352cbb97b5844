/*
 * Shows a life-payment screen with three payment tiles, a link to payment records, and a ViewPager
 * of bid cards loaded by a signed request with OPT "339". getData fills list from the response's
 * bidList, builds one page per bid through getViews, then installs the adapter and calls
 * onPageSelected(0) to set up the arrows. setAprFont and setDayFont build the sized rate and
 * period text on each card. curPage is shared by the arrow clicks and page selection, and the
 * arrows are hidden at either end. Pull-to-refresh empties list and views, then runs getData
 * again.
 */
package com.branero.puppymoney.activity;

import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.ListPagerAdapter;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.PayBidInfo;
import com.branero.puppymoney.ui.CircularSeekBar;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.invest.BidDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 生活缴费
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_lifepay)
public class LifePaymentActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	/**
	 * Fields bound with onClick = true send their clicks to onClick below, which tells them apart
	 * by view id.
	 */
	@ViewInjector.BindView(viewId = R.id.ll_pay_one, onClick = true)
	private LinearLayout ll_pay_one;
	@ViewInjector.BindView(viewId = R.id.ll_pay_two, onClick = true)
	private LinearLayout ll_pay_two;
	@ViewInjector.BindView(viewId = R.id.ll_pay_three, onClick = true)
	private LinearLayout ll_pay_three;
	@ViewInjector.BindView(viewId = R.id.right_tv, onClick = true)
	private TextView right_tv;
	@ViewInjector.BindView(viewId = R.id.rl_pay_bid)
	private RelativeLayout rl_pay_bid;
	@ViewInjector.BindView(viewId = R.id.vp_pay)
	private ViewPager vp_pay;
	@ViewInjector.BindView(viewId = R.id.iv_left, onClick = true)
	private ImageView iv_left;
	@ViewInjector.BindView(viewId = R.id.iv_right, onClick = true)
	private ImageView iv_right;
	@ViewInjector.BindView(viewId = R.id.tv_pay_rule)
	private TextView tv_pay_rule;
	@ViewInjector.BindView(viewId = R.id.scrollView)
	private PullToRefreshScrollView pullListview;
	private ListPagerAdapter adapter;
	/**
	 * Bids in page order; getViews reads it by index, so it must be filled before pages are built.
	 */
	private List<PayBidInfo> list = new ArrayList<PayBidInfo>();
	/**
	 * Index of the shown page, written by both the arrow handlers and onPageSelected.
	 */
	private int curPage = 0;// 当前页
	/**
	 * One inflated card per bid, in the same order as list; the ListPagerAdapter wraps this list.
	 */
	private List<View> views = new ArrayList<View>();

	@Override
	protected void init(DisplayMetrics outMetrics) {
		TitleBarHelper.setTitle(LifePaymentActivity.this, "生活缴费");
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("缴费记录");
		vp_pay.addOnPageChangeListener(this);
		getData();
		pullListview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
						// Both lists are replaced with empty ones because getData appends to
						// views; without this, a refresh would add a second set of pages.
						list=new ArrayList<PayBidInfo>();
						views = new ArrayList<View>();
						getData();

					}
				});

	}

	private void getData() {
		SignedApiRequests.getInstance().sendSignedRequest(
				LifePaymentActivity.this, new String[] { "OPT" },
				new String[] { "339" }, new JsonResponseCallback() {

					@Override
					public void getRespons(JSONObject response, String json,
							boolean success) {
						// The refresh spinner is stopped before success is checked, so it also
						// ends when the request fails.
						if (pullListview != null
								&& pullListview.isRefreshing()) {
							pullListview.onRefreshComplete();
						}
						if (success) {
							try {
								if (response.has("exchangeProcess")
										&& !response.isNull("exchangeProcess")) {
									String exchangeProcess = response
											.getString("exchangeProcess");
									// Html.fromHtml followed by toString drops the markup and
									// keeps only the plain text of the rule.
									tv_pay_rule.setText(Html.fromHtml(
											exchangeProcess).toString());
								}
								if (response.has("bidList")
										&& !response.isNull("bidList")) {
									// list is replaced only when bidList is present and not null;
									// otherwise it keeps its earlier content, which is empty after
									// a refresh.
									list = JsonHelper.fromJsonArray(response,
											PayBidInfo.class, "bidList");
								}
								// Each bid gets a page built from item_life_bid with its own
								// index, so page i shows list.get(i).
								for (int i = 0; i < list.size(); i++) {
									views.add(getViews(R.layout.item_life_bid,
											i));
								}

								adapter = new ListPagerAdapter<View>(
										LifePaymentActivity.this, views);
								// The offscreen limit equals the bid count, so every card stays
								// attached while the user swipes.
								vp_pay.setOffscreenPageLimit(list.size());
								vp_pay.setAdapter(adapter);
								// Sets curPage to 0 and the arrows for the first page once the new
								// adapter is in place.
								onPageSelected(0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Inflates one card and fills it from list.get(position); only product ids 7 and 2 set the
	 * tips, rate and period, and any other id leaves those views as the layout defines them.
	 */
	private View getViews(int resID, final int position) {
		View view = getLayoutInflater().inflate(resID, null);
		final LinearLayout ll_life_bid = (LinearLayout) view
				.findViewById(R.id.ll_life_bid);
		LinearLayout ll_content = (LinearLayout) view
				.findViewById(R.id.ll_content);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_kyq_tip = (TextView) view.findViewById(R.id.tv_kyq_tip);
		TextView tv_yb_tip = (TextView) view.findViewById(R.id.tv_yb_tip);
		TextView tv_sh_tip = (TextView) view.findViewById(R.id.tv_sh_tip);
		TextView tv_jx_tip = (TextView) view.findViewById(R.id.tv_jx_tip);
		TextView tv_suiding = (TextView) view.findViewById(R.id.tv_suiding);
		TextView tv_interest = (TextView) view.findViewById(R.id.tv_interest);
		TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
		CircularSeekBar seekbar = (CircularSeekBar) view
				.findViewById(R.id.seekbar);
		TextView tv_qitou = (TextView) view.findViewById(R.id.tv_qitou);
		TextView tv_ketou = (TextView) view.findViewById(R.id.tv_ketou);
		final PayBidInfo bid = list.get(position);
		if (bid != null) {
			tv_title.setText(bid.getTitle());
			// Product 7 shows the sh tip, a base~top rate range (index 1) and the lock period
			// labelled 锁定期.
			if (bid.getProduct_id() == 7) {
				tv_sh_tip.setVisibility(View.VISIBLE);
				tv_kyq_tip.setVisibility(View.GONE);
				tv_yb_tip.setVisibility(View.GONE);
				setAprFont(1, bid, tv_interest, tv_jx_tip);
				setDayFont(1, tv_day, tv_suiding,
						String.valueOf(bid.getLockPeriod()));
			} else if (bid.getProduct_id() == 2) {
				if (bid.is_diyongjuan() || bid.is_jiaxijuan()
						|| bid.is_hongbao()) {
					tv_kyq_tip.setVisibility(View.VISIBLE);
				} else {
					tv_kyq_tip.setVisibility(View.GONE);
				}
				if (bid.getIsBidAbout() == 1) {
					tv_yb_tip.setVisibility(View.VISIBLE);
				} else {
					tv_yb_tip.setVisibility(View.GONE);
				}
				tv_sh_tip.setVisibility(View.GONE);
				setAprFont(0, bid, tv_interest, tv_jx_tip);
				setDayFont(0, tv_day, tv_suiding,
						String.valueOf(bid.getPeriod()));
			}

			// 起投金额 is the minimum amount taken from getNum.
			tv_qitou.setText("起投金额:" + bid.getNum() + "元");
			// The investable part is amount minus has_invested_amount; for example, amount 10000
			// and invested 2500 give 7500, and both numbers go through MoneyUtils.formatWithUnits.
			tv_ketou.setText("可投"
					+ MoneyUtils.formatWithUnits((bid.getAmount() - bid
							.getHas_invested_amount()))
					+ "/"
					+ "总额"
					+ MoneyUtils.formatWithUnits((bid.getAmount())));
			// The int cast cuts off the fraction, so a schedule of 66.7 shows 66.
			seekbar.setProgress((int) bid.getLoan_schedule());
			int biddingStatus = bid.getStatus();
			// Status 1 or 2 shows 投资 and status 4 shows 计息中; any other status keeps the seek bar's
			// existing text.
			switch (biddingStatus) {
			case 1:
			case 2:
				seekbar.setText("投资");
				break;
			case 4:
				seekbar.setText("计息中");
				break;
			}
			ll_life_bid.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the card opens the bid detail, passing the entity id as the bidId
					// extra.
					startActivity(IntentUtil.newIntent(LifePaymentActivity.this,
							BidDetailActivity.class).putExtra("bidId",
							bid.getEntityId()));
				}
			});
		}

		return view;
	}

	/**
	 * 设置年利率字体大小
	 */
	private void setAprFont(int index, PayBidInfo entity, TextView tv_interest,
			TextView tv_jx_tip) {
		// Index 0 splits apr into base plus bonus: when addapr is above 0, apr 10 and addapr 2
		// show the parts 8 and 2 in large text, joined by "+", each followed by a smaller "%".
		// Without a bonus, apr minus addapr is shown alone.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (index == 0) {
			if (entity.getAddapr() > 0) {
				builder.append(MoneyUtils.absoluteSizeText(
						String.valueOf(MoneyUtils.roundToDecimals((entity
								.getApr() - entity.getAddapr()), 3)),
						(int) getResources().getDimension(R.dimen.dp28)));
				builder.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp18)));

				builder.append("+");
				builder.append(MoneyUtils.absoluteSizeText(
						String.valueOf(MoneyUtils.roundToDecimals(
								entity.getAddapr(), 3)),
						(int) getResources().getDimension(R.dimen.dp28)));
				builder.append(MoneyUtils.absoluteSizeText("%",
						(int) getResources().getDimension(R.dimen.dp18)));
			} else {
				builder.append(MoneyUtils.absoluteSizeText(
						String.valueOf(MoneyUtils.roundToDecimals((entity
								.getApr() - entity.getAddapr()), 3)),
						(int) getResources().getDimension(R.dimen.dp28)));
				builder.append(MoneyUtils.absoluteSizeText("%",
						(int) getResources().getDimension(R.dimen.dp18)));
			}
		} else {
			// Index 1 shows the bonus in the jx tip without rounding, and shows baseApr~topApr in
			// the smaller 21/15 sizes.
			if (entity.getAddapr() > 0) {
				tv_jx_tip.setVisibility(View.VISIBLE);
				tv_jx_tip.setText("加息" + entity.getAddapr() + "%");
			} else {
				tv_jx_tip.setVisibility(View.GONE);
			}

			builder.append(MoneyUtils.absoluteSizeText(
					String.valueOf(MoneyUtils.roundToDecimals(
							entity.getBaseApr(), 3)),
					(int) getResources().getDimension(R.dimen.dp21)));
			builder.append(MoneyUtils.absoluteSizeText("%",
					(int) getResources().getDimension(R.dimen.dp15)));
			builder.append("~");
			builder.append(MoneyUtils.absoluteSizeText(
					String.valueOf(MoneyUtils.roundToDecimals(
							entity.getTopApr(), 3)),
					(int) getResources().getDimension(R.dimen.dp21)));
			builder.append(MoneyUtils.absoluteSizeText("%",
					(int) getResources().getDimension(R.dimen.dp15)));
		}
		tv_interest.setText(builder);
	}

	/**
	 * 设置期限字体大小
	 */
	private void setDayFont(int index, TextView tv_day, TextView tv_suiding,
			String period) {
		// Index 0 uses sizes 30/18 with the label 投资期限, and index 1 uses 26/20 with 锁定期; the
		// period arrives already as a string.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (index == 0) {
			builder.append(MoneyUtils.absoluteSizeText(period,
					(int) getResources().getDimension(R.dimen.dp30)));

			builder.append(MoneyUtils.absoluteSizeText("天",
					(int) getResources().getDimension(R.dimen.dp18)));
			tv_suiding.setText("投资期限");
		} else {
			builder.append(MoneyUtils.absoluteSizeText(period,
					(int) getResources().getDimension(R.dimen.dp26)));
			builder.append(MoneyUtils.absoluteSizeText("天",
					(int) getResources().getDimension(R.dimen.dp20)));
			tv_suiding.setText("锁定期");

		}
		tv_day.setText(builder);

	}

	@Override
	public void onClick(View v) {
		// The three tiles all open AddPayAccountActivity and differ only in the Account extra: 1,
		// 2 or 3.
		if (v.getId() == R.id.right_tv) {// 跳转到我的缴费记录
			startActivity(IntentUtil.newIntent(LifePaymentActivity.this,
					PayMentRecordActivity.class));
		} else if (v.getId() == R.id.ll_pay_one) {
			startActivity(IntentUtil.newIntent(LifePaymentActivity.this,
					AddPayAccountActivity.class).putExtra("Account", 1));
		} else if (v.getId() == R.id.ll_pay_two) {
			startActivity(IntentUtil.newIntent(LifePaymentActivity.this,
					AddPayAccountActivity.class).putExtra("Account", 2));
		} else if (v.getId() == R.id.ll_pay_three) {
			startActivity(IntentUtil.newIntent(LifePaymentActivity.this,
					AddPayAccountActivity.class).putExtra("Account", 3));
		} else if (v.getId() == R.id.iv_left) {
			// The left arrow lowers curPage, updates the arrows and then moves the pager; the page
			// change also reaches onPageSelected, which sets the arrows again. There is no lower
			// bound check, so this relies on the left arrow being hidden on page 0.
			curPage = curPage - 1;
			if (curPage == 0) {
				iv_left.setVisibility(View.INVISIBLE);
				iv_right.setVisibility(View.VISIBLE);
			} else if (curPage > 0 && curPage < list.size()) {
				iv_left.setVisibility(View.VISIBLE);
				iv_right.setVisibility(View.VISIBLE);
			}
			vp_pay.setCurrentItem(curPage, true);
		} else if (v.getId() == R.id.iv_right) {
			// With 3 bids, moving from page 1 to page 2 equals size - 1, so the right arrow is
			// hidden.
			curPage = curPage + 1;
			if (curPage > 0 && curPage < list.size() - 1) {
				iv_left.setVisibility(View.VISIBLE);
				iv_right.setVisibility(View.VISIBLE);
			} else if (curPage == list.size() - 1) {
				iv_left.setVisibility(View.VISIBLE);
				iv_right.setVisibility(View.INVISIBLE);
			}
			vp_pay.setCurrentItem(curPage, true);
		}

	}

	/**
	 * Empty because only page selection matters to this screen.
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// The branches are checked in order, so index 0 always takes the first one, even when it
		// is also the last page.
		curPage = position;
		if (curPage == 0) {
			iv_left.setVisibility(View.INVISIBLE);
			iv_right.setVisibility(View.VISIBLE);
		} else if (curPage > 0 && curPage < list.size() - 1) {
			iv_left.setVisibility(View.VISIBLE);
			iv_right.setVisibility(View.VISIBLE);
		} else if (curPage == list.size() - 1) {
			iv_left.setVisibility(View.VISIBLE);
			iv_right.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Empty; scroll state is not used here.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

}
