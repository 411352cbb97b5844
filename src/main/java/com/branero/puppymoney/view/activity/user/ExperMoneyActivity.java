/*
 * Shows an experience-fund account passed in as a serialized extra and, below it, one recommended
 * bid loaded through BidTags. initView fills the account labels, registers pull-to-refresh and
 * starts the first bid load. Each refresh registers this activity as the result listener again and
 * reloads. onResulted ends any running refresh and rebuilds the pager from a single page. getViews
 * inflates that page and fills it from the bid: rate display, tags, remaining amount, progress,
 * and a tap that opens the bid detail screen.
 */
package com.branero.puppymoney.view.activity.user;

import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.ListPagerAdapter;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.BidResultCallback;
import com.branero.puppymoney.mode.bean.CommendBid;
import com.branero.puppymoney.mode.bean.ExperienceAccount;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.ui.dialog.NoticeToast;
import com.branero.puppymoney.util.BidTags;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;
import com.branero.puppymoney.view.activity.invest.BidDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: ExperMoneyActivity
 * @功能描述: TODO(体验金)
 */
@ContentView(layoutId = R.layout.activity_exper_money)
public class ExperMoneyActivity extends BaseMvpActivity implements
		BidResultCallback, PullToRefreshBase.OnRefreshListener<ScrollView> {

	/** 标题栏 */
	@Override
	protected void baseView() {
		super.baseView();
		TitleBarHelper.setupTopBar(this, "体验金");
	}

	/** 下拉加载view */
	@BindView(viewId = R.id.pull_scrollView)
	private PullToRefreshScrollView pull_scrollView;
	/** 累计收益 */
	@BindView(viewId = R.id.tv_exper_sum)
	private TextView tv_exper_sum;
	/** 累计投资 */
	@BindView(viewId = R.id.tv_ex_money)
	private TextView tv_ex_money;
	/** 持有金额 */
	@BindView(viewId = R.id.tv_ex_new)
	private TextView tv_ex_new;
	/** 年华收益 */
	@BindView(viewId = R.id.tv_exper_nianhua)
	private TextView tv_exper_nianhua;
	/** 昨日收益 */
	@BindView(viewId = R.id.tv_exper_shouyi)
	private TextView tv_exper_shouyi;

	/** 体验金账户 */
	private ExperienceAccount exper;

	/* 信息 */
	@BindView(viewId = R.id.vp_pay)
	private ViewPager vp_pay;
	private List<View> views = new ArrayList<View>();
	private ListPagerAdapter adapter;

	/** 标的标签 */
	private BidTags comend;

	@Override
	protected void initView() {
		// Without the exper extra the field stays null, and setData leaves every label as the
		// layout defines it.
		if (getIntent().hasExtra("exper")) {
			exper = (ExperienceAccount) getIntent()
					.getSerializableExtra("exper");
		}
		setData(exper);
		pull_scrollView.setOnRefreshListener(this);
		// The BidTags instance is kept in a field so that pull-to-refresh can reuse it.
		comend = new BidTags();
		comend.setResultListener(this);
		comend.loadCommendBid(this);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The listener is set again before each load so the reload reports back to onResulted.
		comend.setResultListener(this);
		comend.loadCommendBid(this);
	}

	/**
	 * @方法名称: setData
	 * @功能描述: TODO(更新UI)
	 * @param exper
	 */
	private void setData(ExperienceAccount exper) {
		// Money values are formatted grouped with two decimals. The current rate is shown as plain
		// number text, with no formatting or percent sign.
		if (exper != null) {
			tv_exper_sum.setText(MoneyUtils.formatGrouped(
					exper.getSumIncome(), 2));
			tv_ex_money.setText(MoneyUtils.formatGrouped(exper.getSumBuy(), 2));
			tv_ex_new
					.setText(MoneyUtils.formatGrouped(exper.getHoldAmount(), 2));
			tv_exper_nianhua.setText(exper.getCurrentRate() + "");
			tv_exper_shouyi.setText(MoneyUtils.formatGrouped(
					exper.getYesterdayIncome(), 2));
		}
	}

	@Override
	protected void onClicked(View v) {
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onResulted(final CommendBid bid) {
		// A refresh started by the pull gesture is completed here; the first load from initView
		// finds no refresh running.
		if (pull_scrollView != null && pull_scrollView.isRefreshing()) {
			pull_scrollView.onRefreshComplete();
		}
		// Each result replaces the page in views. A new adapter is then built over the whole list.
		views.clear();
		views.add(getViews(R.layout.item_commend_bid, bid));
		adapter = new ListPagerAdapter(ExperMoneyActivity.this, views);
		vp_pay.setAdapter(adapter);
	}

	/*********************************
	 * 列表项
	 ***********************************/
	@SuppressWarnings("unchecked")
	private View getViews(int position, final CommendBid bid) {
		// position is used as the layout resource to inflate, not as a list index; onResulted
		// passes item_commend_bid.
		View view = ExperMoneyActivity.this.getLayoutInflater().inflate(
				position, null);
		final TextView tv_home_title = (TextView) view
				.findViewById(R.id.tv_home_title);
		final TextView tv_home_point = (TextView) view
				.findViewById(R.id.tv_home_point);
		final TextView tv_home_nianhua = (TextView) view
				.findViewById(R.id.tv_home_nianhua);
		final TextView tv_home_day = (TextView) view
				.findViewById(R.id.tv_home_day);
		final TextView tv_home_money = (TextView) view
				.findViewById(R.id.tv_home_money);
		final TextView tv_bid_can = (TextView) view
				.findViewById(R.id.tv_bid_can);// 可投金额
		final TextView tv_bid_progress = (TextView) view
				.findViewById(R.id.tv_bid_progress);// 进度
		final ProgressBar pro_can = (ProgressBar) view
				.findViewById(R.id.pro_can);
		final LinearLayout ll_home_tag = (LinearLayout) view
				.findViewById(R.id.ll_home_tag);
		final LinearLayout ll_bid_main = (LinearLayout) view
				.findViewById(R.id.ll_bid_main);// 点击跳转
		final ImageView iv_home_icon = (ImageView) view
				.findViewById(R.id.iv_home_icon);
		final LinearLayout ll_home_add = (LinearLayout) view
				.findViewById(R.id.ll_home_add);
		final ImageView iv_home_notice = (ImageView) view
				.findViewById(R.id.iv_home_notice);
		final ImageView iv_add_msg = (ImageView) view
				.findViewById(R.id.iv_add_msg);
		final TextView tv_home_add = (TextView) view
				.findViewById(R.id.tv_home_add);
		// With a null bid, the inflated page is returned with no data and no click handler.
		if (bid != null) {
			SpannableStringBuilder sp = new SpannableStringBuilder();
			// Only product ids 2 and 11 get the icon, rule text, period and rate. For any other id
			// sp stays empty, so the rate label is blank, while tags, amounts and progress are
			// still filled.
			if (bid.getProduct_id() == 2 || bid.getProduct_id() == 11) {
				iv_home_notice.setOnClickListener(new View.OnClickListener() {
					// Passes the bill base apr, addapr and VIP rate to the notice popup shown for
					// the tapped view.
					public void onClick(View v) {
						NoticeToast toast = new NoticeToast(
								ExperMoneyActivity.this);
						toast.showWindow(v, 1, bid.getBillBasicApr(),
								bid.getAddapr(), bid.getVipPlusRate());
					}
				});
				if (bid.getProduct_id() == 2) {
					// A remaining investable amount of zero or less switches to the gray icon.
					if (bid.getReamin_invested_amount() > 0) {
						iv_home_icon.setImageResource(R.mipmap.icon_sp);
					} else {
						iv_home_icon
								.setImageResource(R.mipmap.icon_sp_gray);
					}
				} else if (bid.getProduct_id() == 11) {
					if (bid.getReamin_invested_amount() > 0) {
						iv_home_icon.setImageResource(R.mipmap.icon_jeb);
					} else {
						iv_home_icon.setImageResource(R.mipmap.icon_jeb_gray);
					}
				}
				tv_home_point.setVisibility(View.VISIBLE);
				tv_home_point.setText(bid.getRule());
				tv_home_day.setText(CommonUtils.buildThreePartSpan("", bid
						.getPeriod() + "", "天", "#666666", "#666666", "#666666",
						1, 1.5f, 1));
				// The extra rate is the VIP rate plus addapr. When it is positive, the large
				// figure shows apr minus addapr and the sum appears separately after a plus sign.
				// For example, apr 10, addapr 2 and vip 0.5 show 8.0 large, with 2.5 passed
				// through formatTwoDecimals into the add label.
				double addRate = bid.getVipPlusRate() + bid.getAddapr();
				if (addRate > 0) {
					ll_home_add.setVisibility(View.VISIBLE);
					iv_home_notice.setVisibility(View.VISIBLE);
					sp.append(MoneyUtils.absoluteSizeText(
							(bid.getApr() - bid.getAddapr()) + "",
							(int) getResources().getDimension(R.dimen.dp30)));
					sp.append(MoneyUtils.absoluteSizeText("%",
							(int) getResources().getDimension(R.dimen.dp18)));
					tv_home_add.setText("+\t" + MoneyUtils.formatTwoDecimals(addRate) + "%");
				} else {
					ll_home_add.setVisibility(View.GONE);
					iv_home_notice.setVisibility(View.GONE);
					// With no extra rate the full apr is shown, and both the add row and the
					// notice icon are hidden.
					sp.append(MoneyUtils.absoluteSizeText(bid.getApr() + "",
							(int) getResources().getDimension(R.dimen.dp30)));
					sp.append(MoneyUtils.absoluteSizeText("%",
							(int) getResources().getDimension(R.dimen.dp18)));
				}
			}
			tv_home_nianhua.setText(sp);
			// 标签
			BidTags.showCommendBidTags(ExperMoneyActivity.this, bid,
					ll_home_tag);
			tv_home_money.setText(CommonUtils.buildThreePartSpan("", bid
					.getMin_invest_amount() + "", "元", "#666666", "#666666",
					"#666666", 1, 1.5f, 1));
			tv_bid_can.setText(CommonUtils.buildThreePartSpan(
					"剩余",
					MoneyUtils.formatWithUnits(bid.getReamin_invested_amount()) + "",
					"元可投", "#888888", "#1e93ff", "#888888", 1, 1, 1));
			tv_bid_progress.setText(CommonUtils.buildThreePartSpan("已投:",
					bid.getLoan_schedule() + "%", "", "#888888", "#1e93ff", "",
					1, 1, 1));
			// The schedule is truncated to int for the bar, so 45.7 fills the bar to 45 while the
			// text above keeps 45.7%.
			pro_can.setProgress((int) bid.getLoan_schedule());
			tv_home_title
					.setText(bid.getTitle());
			// Tapping the card opens the bid detail screen with this bid's id.
			ll_bid_main.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(IntentUtil.newIntent(
							ExperMoneyActivity.this, BidDetailActivity.class)
							.putExtra("bidId", bid.getId()));
				}
			});
		}
		return view;
	}

	@Override
	public BasePresenter initPresenter() {
		return null;
	}

}
