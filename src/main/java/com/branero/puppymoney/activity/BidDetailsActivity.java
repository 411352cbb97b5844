/*
 * Shows one bid's details and lets the user pick an amount to invest. In init, it first starts
 * NewBidDetailsActivity with the same title and borrowId, then builds two footer views and loads
 * the bid through a signed request. initData fills the header from the parsed BidDetailsInfo,
 * works out max and a default input_amount, and sets up the seekbar. After that, the seekbar, the
 * text field and the add and remove buttons all read and write input_amount. bt_jine swaps which
 * footer ll_content shows. The rows open purchase, product, risk and record screens, each with
 * data taken from info.
 */
package com.branero.puppymoney.activity;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.BidDetailsInfo;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.AccountHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标的详情界面
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_bid_details)
public class BidDetailsActivity extends BaseActivity {

	/**
	 * These views live in inputView and are looked up in initInputView, not bound by annotation.
	 */
	private ImageButton add, remove;
	EditText amount_et;

	@ViewInjector.BindView(viewId = R.id.touzi, onClick = true)
	RippleButtomLayout submit;
	/**
	 * Found in progressView by initSeekBar. tv_shouyi shows the interest for input_amount.
	 */
	TextView bottom_amount, tv_shouyi;
	private TextView tv_start, tv_end;
	private SeekBar seekbar;


	@ViewInjector.BindView(viewId = R.id.rl_touzi, onClick = true)
	private RelativeLayout rl_touzi;
	
	@ViewInjector.BindView(viewId = R.id.scrollView)
	private PullToRefreshScrollView pullListview;
	
	public ListView listView;

	@ViewInjector.BindView(viewId = R.id.txt_2)
	private TextView amount;

	@ViewInjector.BindView(viewId = R.id.center_tv_down)
	private TextView center_tv_down;

	/**
	 * 期限
	 */
	@ViewInjector.BindView(viewId = R.id.txt_5)
	private TextView period;

	/**
	 * 年化收益
	 */
	@ViewInjector.BindView(viewId = R.id.tv_lilv)
	private TextView apr;

	/**
	 * 标总进度条
	 */
	@ViewInjector.BindView(viewId = R.id.progress_touzi)
	private ProgressBar progress_touzi;

	/**
	 * 标放款进度
	 */
	@ViewInjector.BindView(viewId = R.id.textView2)
	private TextView loanSchedule;

	@ViewInjector.BindView(viewId = R.id.rl_chanpin, onClick = true)
	private RelativeLayout rl_chanpin;

	/**
	 * 最小投资额
	 */
	@ViewInjector.BindView(viewId = R.id.minInvestAmount)
	private TextView minInvestAmount;

	/**
	 * 剩余可投资余额
	 */
	@ViewInjector.BindView(viewId = R.id.textView4)
	private TextView residueAmount;

	/**
	 * 投资有效期
	 */
	@ViewInjector.BindView(viewId = R.id.investExpireTime)
	private TextView investExpireTime;
	/**
	 * 放款日期
	 */
	@ViewInjector.BindView(viewId = R.id.end_time)
	private TextView end_time;
	/**
	 * 风控管理
	 */
	@ViewInjector.BindView(viewId = R.id.rl_fengkong, onClick = true)
	private RelativeLayout rl_fengkong;
	
	/**
	 * Holds exactly one footer at a time, progressView or inputView. bt_jine swaps them.
	 */
	@ViewInjector.BindView(viewId = R.id.ll_content)
	private LinearLayout ll_content;

	/**
	 * 底部布局
	 */
	private View progressView, inputView;

	/**
	 * True while inputView is attached to ll_content.
	 */
	private boolean isInput = false;
	
	/**
	 * Null until the first response parses. The row click cases check it before use.
	 */
	BidDetailsInfo info;
	/**
	 * Investable ceiling: remaining amount getAmount() - getHasInvestedAmount(), further capped by
	 * getMax_invest_amount() when it is nonzero.
	 */
	int max;
	/**
	 * Current amount, meant to be a multiple of getMinInvestAmount(); shared by the seekbar, the
	 * text field and the buttons.
	 */
	int input_amount = 0;
	/**
	 * The interest from calcSimpleInterest, kept as a string. It is set in initData and again
	 * before opening BidBuyActivity.
	 */
	private String money;
	@ViewInjector.BindView(viewId = R.id.is_xinshoubiao)
	ImageView is_xinshoubiao;

	@Override
	protected void init(DisplayMetrics metrics) {
		// After starting the other screen, this activity still runs its own setup and request
		// below.
		startActivity(IntentUtil.newSingleTopIntent(BidDetailsActivity.this, NewBidDetailsActivity.class).putExtra("title", getIntent().getStringExtra("title")).putExtra("borrowId", getIntent().getStringExtra("borrowId")));
		TitleBarHelper.setTitle(this, getIntent().getStringExtra("title"));
		initSeekBar();
		initInputView();
		// The seekbar footer is shown first. inputView is attached only through bt_jine.
		ll_content.addView(progressView);
		
		// Stays disabled until initData decides from max and getStatus().
		submit.setEnabled(false);
		pullListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull repeats the same request. initData ends the refresh indicator.
				load();
			}

		});
		load();
	}

	
	
	// ======底部两个输入框布局==========================
	private void initInputView() {
		// Inflated with a null parent so ll_content can add and remove it freely.
		inputView = getLayoutInflater().inflate(R.layout.bid_detalis_foot_input, null);
		inputView.findViewById(R.id.bt_jine).setOnClickListener(BidDetailsActivity.this);
		remove = (ImageButton) inputView.findViewById(R.id.ib_remove);
		add = (ImageButton) inputView.findViewById(R.id.ib_add);
		add.setOnClickListener(BidDetailsActivity.this);
		remove.setOnClickListener(BidDetailsActivity.this);
		amount_et = (EditText) inputView.findViewById(R.id.editText);
		
	}

	// ======底部SeekBar==========================
	private void initSeekBar() {
		progressView = getLayoutInflater().inflate(R.layout.bid_detalis_foot_seekbar, null);
		bottom_amount = (TextView) progressView.findViewById(R.id.amount);
		tv_shouyi = (TextView) progressView.findViewById(R.id.tv_shouyi);
		seekbar = (SeekBar) progressView.findViewById(R.id.seekbar);
		tv_start = (TextView) progressView.findViewById(R.id.start);
		tv_end = (TextView) progressView.findViewById(R.id.end);
		// Both footers have a bt_jine view, and the same onClick case handles both.
		progressView.findViewById(R.id.bt_jine).setOnClickListener(BidDetailsActivity.this);
		bottom_amount.setText("0");
	}

	//获取标的详情
	final void load() {
		// Keys and values pair up by index: OPT is "11" and borrowId comes from the launching
		// intent.
		SignedApiRequests.getInstance().sendSignedRequest(BidDetailsActivity.this, new String[] { "OPT", "borrowId" }, new String[] { "11", getIntent().getStringExtra("borrowId") }, new JsonResponseCallback() {

			@Override
			public void getRespons(JSONObject jo, String msg, boolean tag) {
				try {
					// A JSONException is swallowed and initData is skipped, so the views keep
					// their previous values.
					info = (BidDetailsInfo) JsonHelper.fromJsonObject(jo, BidDetailsInfo.class);
					// The badge is shown for product id 5. Nothing here hides it again on a later
					// load.
					if (info.getProductId() == 5) {
						is_xinshoubiao.setVisibility(View.VISIBLE);
					}
					initData();
				} catch (JSONException e) {
				}
			}
		});
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 立即投资!
		case R.id.touzi:
			// The block runs only when checkLogin returns false. It sends the rounded amount, its
			// interest and the whole info object to BidBuyActivity.
			if (!AccountHelper.checkLogin(this)) {
				// Rounds the typed amount down to a multiple of getMinInvestAmount(); for example,
				// 2350 with getMinInvestAmount() = 1000 becomes 2000.
				input_amount = (Integer.valueOf(amount_et.getText().toString()) / (int) info.getMinInvestAmount()) * (int) info.getMinInvestAmount();
				amount_et.setText(input_amount + "");
				money = MoneyUtils.calcSimpleInterest(input_amount, info.getApr(), info.getPeriod()) + "";
				startActivity(IntentUtil.newSingleTopIntent(this, BidBuyActivity.class).putExtra("title", info.getTitle()).putExtra("no", info.getNo()).putExtra("borrowId", info.getBid()).putExtra("amount", input_amount).putExtra("lilv", info.getApr()).putExtra("des", info.getDescription()).putExtra("day", info.getPeriod()).putExtra("time", info.getRepaymentTime().getStringTime()).putExtra("money", money).putExtra("bidInfo", info));
			}
			break;
		case R.id.ib_remove:
			// Below one step, the field is reset to getMinInvestAmount() instead of going under the
			// minimum.
			if (input_amount >= (int) info.getMinInvestAmount()) {
				// Subtracts from the field's text, not from input_amount: a field of 3000 with a
				// step of 1000 gives 2000.
				input_amount = Integer.valueOf(amount_et.getText().toString()) - (int) info.getMinInvestAmount();
				amount_et.setText(input_amount + "");
			} else {
				amount_et.setText((int) info.getMinInvestAmount() + "");
			}
			break;
		case R.id.ib_add:
			try {
				// If the field is not numeric, input_amount keeps its old value, and that value is
				// written back below.
				input_amount = Integer.valueOf(amount_et.getText().toString()) + (int) info.getMinInvestAmount();
			} catch (Exception e) {
			}
			amount_et.setText(input_amount + "");
			break;
		case R.id.bt_jine:
			if (null == info) {
				ToastUtil.showNetworkError(this);
				return;
			}

			if (isInput) {
				ll_content.removeView(inputView);
				ll_content.addView(progressView);
				isInput = false;
				// Interest is recomputed for the amount typed while the input footer was open.
				tv_shouyi.setText(MoneyUtils.calcSimpleInterest(input_amount, info.getApr(), info.getPeriod()) + "");
				// Seekbar progress counts steps of getMinInvestAmount(), so 3000 with
				// getMinInvestAmount() = 1000 gives progress 3.
				seekbar.setProgress(input_amount / (int) info.getMinInvestAmount());
			} else {
				// Opening the input footer shows the current input_amount in the field.
				ll_content.removeView(progressView);
				ll_content.addView(inputView);
				isInput = true;
				amount_et.setText(input_amount + "");
			}
			break;

		case R.id.rl_touzi:
			if (null == info) {
				ToastUtil.showNetworkError(this);
				return;
			}

			// The product id is passed as a string under "type".
			startActivity(IntentUtil.newSingleTopIntent(this, BidWebViewActivity.class).putExtra("type",info.getProductId()+""));
			break;
		case R.id.rl_fengkong:
			if (null == info) {
				ToastUtil.showNetworkError(this);
				return;
			}
			
			// Risk-control page URL is the fixed host followed by the path from
			// info.getBid_image_filename().
			startActivity(IntentUtil.newSingleTopIntent(this, RiskControlActivity.class).putExtra("path","http://api.loans.example" + info.getBid_image_filename()));
			break;
		case R.id.rl_chanpin:
			if (null == info) {
				ToastUtil.showNetworkError(this);
				return;
			}
			
			// The bid id is passed as a string under "bid".
			startActivity(IntentUtil.newSingleTopIntent(this, InvestmentRecordListActivity.class).putExtra("bid",info.getBid()+""));

			break;

		default:
			break;
		}
		
		
		// Runs after every handled click except the early returns, snapping the field down to a
		// multiple of getMinInvestAmount(). Non-numeric text is left as it is; it throws on a null
		// info when no early return applied.
		int typedAmount;
		try {
			typedAmount = Integer.valueOf(amount_et.getText().toString());
		} catch (NumberFormatException e) {
			return;
		}
		// Example: 4999 with a step of 1000 leaves remainder 999, so the field becomes 4000.
		int remainder = typedAmount % (int) info.getMinInvestAmount();
		if (remainder != 0) {
			input_amount = (typedAmount / (int) info.getMinInvestAmount()) * (int) info.getMinInvestAmount();
			amount_et.setText(input_amount + "");
		}
	}

	

	final void initData() {

		period.setText(info.getPeriod() + "");
		// The total amount is cast to int before formatting with units.
		amount.setText(MoneyUtils.formatWithUnits((int) info.getAmount()));
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(info.getApr() + "");
		// Appends a "%" sized to dp39 after the rate text.
		ssb.append(MoneyUtils.absoluteSizeText("%",(int)getResources().getDimension(R.dimen.dp39)));
		apr.setText(ssb);

		loanSchedule.setText(info.getLoanSchedule() + "%");
		
		minInvestAmount.setText((int) info.getMinInvestAmount() + "元");
		
		// Remaining amount, for example 100000 total minus 60000 already invested gives 40000.
		max = (int) info.getAmount() - (int) info.getHasInvestedAmount();
		residueAmount.setText(MoneyUtils.formatWithUnits(max)+"元");

		// ========投资有效时间=============================
		DateTime startDate = new DateTime(info.getInvestExpireTime().getTime());
		// center_tv_down shows the bid number from getNo().
		center_tv_down.setText(info.getNo());
		investExpireTime.setText(startDate.toDateString());
		
		// ======放款时间==========================
		DateTime endDate = new DateTime(info.getRepaymentTime().getTime());
		end_time.setText(endDate.toDateString());
		
		// 标总进度条
		progress_touzi.setProgress((int) info.getLoanSchedule());

		if ((int) info.getMax_invest_amount() != 0) {
			// Takes the smaller of the remaining amount and getMax_invest_amount();
			// getMax_invest_amount() == 0 means no extra cap.
			max = max < (int) info.getMax_invest_amount() ? max : (int) info.getMax_invest_amount();
		}

		// With nothing left to invest, the default amount is 0 and the button stays off.
		if (max == 0) {
			submit.setEnabled(false);
			input_amount = 0;
		} else {
			submit.setEnabled(true);
			// Default amount is one step of getMinInvestAmount().
			input_amount = (int) info.getMinInvestAmount();

			// Investing is only allowed when getStatus() is 1 or 2, even if money remains.
			if (info.getStatus() == 1 || info.getStatus() == 2) {
				submit.setEnabled(true);
			} else {
				submit.setEnabled(false);
			}
		}

		// Ends the pull-to-refresh once the new data is on screen.
		if (pullListview.isRefreshing()) {
			pullListview.onRefreshComplete();
		}

		// Max is counted in steps: 40000 with getMinInvestAmount() = 1000 gives 40 steps. Integer
		// division drops any partial step.
		seekbar.setMax(max / (int) info.getMinInvestAmount());
		// Always 1, so the seekbar starts at one step of getMinInvestAmount().
		seekbar.setProgress((int) info.getMinInvestAmount() / (int) info.getMinInvestAmount());

		tv_start.setText((int) info.getMinInvestAmount() + "");
		tv_end.setText(MoneyUtils.formatWithUnits(max));

		// Interest for the default amount, which is 0 or one step.
		money = MoneyUtils.calcSimpleInterest(input_amount, info.getApr(), info.getPeriod()) + "";
		tv_shouyi.setText(money);

	}
	@Override
	protected void setListeners() {
		// The base listeners are set up before the seekbar and text field get theirs.
		super.setListeners();
		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The seekbar can move before the first load finishes, while info is still null.
				if (info == null) {
					return;
				}
				// Amount equals progress times getMinInvestAmount(); progress 5 with
				// getMinInvestAmount() = 1000 gives 5000.
				bottom_amount.setText((int) info.getMinInvestAmount() * progress + "");
				input_amount = (int) info.getMinInvestAmount() * progress;
				// This setText fires the TextWatcher below, which may clamp the value to max.
				amount_et.setText(input_amount + "");
				tv_shouyi.setText(MoneyUtils.calcSimpleInterest(input_amount, info.getApr(), info.getPeriod()) + "");
				// Progress equal to max changes neither branch, so the button keeps its previous
				// state. This compares steps against max, which is a money amount; the getStatus()
				// rule of initData still applies.
				if (progress == 0 || progress > max) {
					submit.setEnabled(false);
				} else if (progress > 0 && progress < max && (info.getStatus() == 1 || info.getStatus() == 2)) {
					submit.setEnabled(true);
				}
			}
		});
		// Fires both when focus is gained and when it is lost, rounding the field down to a whole
		// step.
		amount_et.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// 金额取整为最小投资额的倍数
				int typedAmount;
				try {
					typedAmount = Integer.valueOf(amount_et.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
				if (typedAmount % (int) info.getMinInvestAmount() != 0) {
					input_amount = (typedAmount / (int) info.getMinInvestAmount()) * (int) info.getMinInvestAmount();
					amount_et.setText(input_amount + "");
				}
			}
		});
		amount_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Empty or non-numeric text leaves input at 0, so neither correction below
				// applies.
				Integer input = 0;
				try {
					input = Integer.valueOf(amount_et.getText().toString());
				} catch (Exception e) {
				}
				// Example: typing 50000 with max 40000 sets 40000. The setText call re-enters this
				// watcher with a value that no longer exceeds max.
				if (input > max) {
					input = max;
					input_amount = input;
					amount_et.setText(input_amount + "");
				}
				// Nonzero amounts below the minimum are raised to getMinInvestAmount().
				if (input != 0 && input < (int) info.getMinInvestAmount() && (int) info.getMinInvestAmount() <= max) {
					input_amount = (int) info.getMinInvestAmount();
					amount_et.setText(input_amount + "");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}
}
