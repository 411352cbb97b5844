/*
 * Shows one zero-cost investment offer, picked by an integer bid id from the launching intent, and
 * lets the user buy it with a trade password. init asks the signed API for the offer (operation
 * 332), the callback parses the reply into the shared info field and setData fills the views, and
 * pull-to-refresh repeats that same request. Click handlers read info and show a network-error
 * toast while it is still null. Buying compares the locally held balance with the offer amount,
 * then either offers a recharge or opens a password dialog whose confirm button sends operation
 * 331 and, on success, shows a rebate dialog with three exits.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.PayDialog;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.RsaUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.main.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_zero_buy)
public class ZeroBuyActivity extends BaseActivity {
	@ViewInjector.BindView(viewId = R.id.scrollView)
	private PullToRefreshScrollView pullListview;
	private ScrollView scrollView;
	@ViewInjector.BindView(viewId = R.id.ll_zero_one, onClick = true)
	private LinearLayout ll_zero_one;
	@ViewInjector.BindView(viewId = R.id.ll_zero_two, onClick = true)
	private LinearLayout ll_zero_two;
	@ViewInjector.BindView(viewId = R.id.rl_zero_share, onClick = true)
	private RelativeLayout rl_zero_share;
	@ViewInjector.BindView(viewId = R.id.rl_zero_bank, onClick = true)
	private RelativeLayout rl_zero_bank;
	@ViewInjector.BindView(viewId = R.id.rb_zero_touzi, onClick = true)
	private RippleButtomLayout rb_zero_touzi;
	@ViewInjector.BindView(viewId = R.id.tv_agree, onClick = true)
	private TextView tv_agree;
	@ViewInjector.BindView(viewId = R.id.tv_zero_title)
	private TextView tv_zero_title;
	@ViewInjector.BindView(viewId = R.id.tv_zero_num)
	private TextView tv_zero_num;
	@ViewInjector.BindView(viewId = R.id.et_zero_money)
	private EditText et_zero_money;
	@ViewInjector.BindView(viewId = R.id.tv_zero_return)
	private TextView tv_zero_return;
	@ViewInjector.BindView(viewId = R.id.tv_zero_support)
	private TextView tv_zero_support;
	/**
	 * Offer parsed from the latest successful operation 332 reply; null until then, which is why
	 * every click handler checks it before reading fields.
	 */
	private ZeroBid info;
	/**
	 * Stays 0 when the intent carries no bidId extra, and that 0 is then sent as invest_id.
	 */
	private int bidId;

	@Override
	protected void init(DisplayMetrics displayMetrics) {
		if (getIntent().hasExtra("bidId")) {
			bidId = getIntent().getIntExtra("bidId", 0);
		}
		// The first load starts before the refresh listener is attached; both paths call the same
		// getData, so a pull simply reloads and overwrites info.
		getData();
		scrollView = pullListview.getRefreshableView();
		pullListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// zero_type 1 passes its type under the "zero" extra, while every other type passes a
		// fixed "type" of 2, so the web screen receives a differently named extra per case.
		if (v.getId() == R.id.ll_zero_one) {
			if (info == null) {
				ToastUtil.showNetworkError(this);
			} else if (info.zero_type == 1) {
				startActivity(IntentUtil.newIntent(this, BidWebViewActivity.class).putExtra("zero", String.valueOf(info.zero_type)));
			} else {
				startActivity(IntentUtil.newIntent(this, BidWebViewActivity.class).putExtra("type", 2 + ""));
			}
		} else if (v.getId() == R.id.ll_zero_two) {

			if (info == null) {
				ToastUtil.showNetworkError(this);
			} else {
				// securityImg is appended to the configured API base URL to form the full image
				// path.
				startActivity(IntentUtil.newIntent(this, SafeguardActivity.class).putExtra("path", ApiConfig.baseUrl + info.securityImg));
			}

		} else if (v.getId() == R.id.rl_zero_share) {
			TitleBarHelper.shareInviteFromActivity(this);
		} else if (v.getId() == R.id.rl_zero_bank) {
			startActivity(IntentUtil.newIntent(this, SupportBankActivity.class));
		} else if (v.getId() == R.id.rb_zero_touzi) {
			// The purchase only proceeds when CommonUtils.isThrottled returns false.
			if (!CommonUtils.isThrottled()) {
				if (info == null) {
					ToastUtil.showNetworkError(this);
				} else {
					// The balance comes from the cached Personal info, not from this reply; e.g. a
					// balance of 50 against invest_amount 100 opens the recharge prompt with 100
					// prefilled, while 100 or more goes straight to the password dialog.
					if (Personal.getInfo().getBalance() < info.invest_amount) {
						yueDialog(info.invest_amount);
					} else {
						payDialog();
					}
				}
			}
		} else if (v.getId() == R.id.tv_agree) {
			// Only zero_type 0 and 1 have a sample agreement page; any other type makes this tap
			// do nothing.
			if (info == null) {
				ToastUtil.showNetworkError(this);
			} else if (info.zero_type == 0) {
				startActivity(IntentUtil.newIntent(this, BannerWebViewActivity.class).putExtra("title", "借款协议样本").putExtra("path", "https://m.lendapp.example/#user/purchaseagreement-sample"));
			} else if (info.zero_type == 1) {
				startActivity(IntentUtil.newIntent(this, BannerWebViewActivity.class).putExtra("title", "借款协议样本").putExtra("path", "https://m.lendapp.example/#user/purchaseagreements-sample"));
			}
		}
	}

	private void getData() {
		// Operation 332 with the bid id as invest_id; success replaces info and redraws, failure
		// shows a dialog whose button finishes this screen.
		SignedApiRequests.getInstance().sendSignedRequest(this, new String[] { "OPT", "invest_id" }, new String[] { "332", String.valueOf(bidId) },
				new JsonResponseCallback() {
					@Override
					public void getRespons(JSONObject object, String errorMessage, boolean isSuccess) {
						try {
							if (isSuccess) {
								info = JsonHelper.fromJsonObject(object, ZeroBid.class);
								setData();
							} else {
								DialogUtils.showCancelableDialog(ZeroBuyActivity.this, errorMessage, false, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});
							}
							// The refresh indicator is stopped after both success and failure, but
							// a JSONException while parsing skips this step.
							if (pullListview != null && pullListview.isRefreshing()) {
								pullListview.onRefreshComplete();
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	private void setData() {
		if (info == null) {
			ToastUtil.showNetworkError(this);
		} else {
			TitleBarHelper.setTitle(this, info.bidTitle);
			// With rebateDay 30, for example, the title reads that the principal can be taken back
			// 30 days after investing.
			tv_zero_title.setText("投资" + info.rebateDay + "天后可领回本金");
			// Prefix, count and suffix each get their own colour, the count in a colour different
			// from the text around it.
			tv_zero_num.setText(CommonUtils.buildThreePartSpan("已售", String.valueOf(info.useCodeCount), "张", "#555555", "#fa5f62", "#555555", 1, (float) 1.5, 1));
			// The amount field is filled from the offer, so the user invests exactly
			// invest_amount.
			et_zero_money.setText(String.valueOf(info.invest_amount));
			tv_zero_return.setText(CommonUtils.buildThreePartSpan("预计收益:", String.valueOf(info.profit), "元", "#666666", "#fa5f62", "#666666", 1, (float) 1.3, 1));

			// ZeroDetailActivity opens this screen with isInvest true for an offer already bought;
			// the button is then disabled and labelled by status 2, status 4 or a generic bought
			// text, otherwise it stays the active buy button.
			if (getIntent().hasExtra("isInvest") && getIntent().getBooleanExtra("isInvest", true)) {
				rb_zero_touzi.setEnabled(false);
				if (info.status == 2) {
					rb_zero_touzi.setText("计息中");
				} else if (info.status == 4) {
					rb_zero_touzi.setText("已回款");
				} else {
					rb_zero_touzi.setText("已投资");
				}
			} else {
				rb_zero_touzi.setEnabled(true);
				rb_zero_touzi.setText("立即投资");
			}

		}
	}

	/**
	 * InvestId is what operation 331 sends back to buy, invest_amount is compared with the balance
	 * and prefilled, and profit is shown both here and in the rebate dialog.
	 */
	class ZeroBid {
		String InvestId;
		String securityImg;
		int invest_amount;
		int rebateDay;
		String bidTitle;
		double profit;
		int zero_type;
		int status;
		int useCodeCount;
	}

	/**
	 * Password dialog from the latest payDialog call; its confirm handler reads the typed password
	 * from it and dismisses it after a successful purchase.
	 */
	private PayDialog dialog;

	/**
	 * money is the offer amount, handed to the recharge screen as its amount extra; the cancel
	 * button only closes the prompt.
	 */
	private void yueDialog(final int money) {
		new AlertDialog(this).builder().setMsg("账户可用余额不足").setTitle("").setPositiveButton("充值", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 跳转充值页面
						startActivity(IntentUtil.newIntent(ZeroBuyActivity.this, NewRechargeActivity.class).putExtra("amount", money));
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	private void payDialog() {
		dialog = DialogUtils.showPayDialog(ZeroBuyActivity.this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_pos:
					if (!CommonUtils.isThrottled()) {
						// An empty password stops here with a toast and leaves the dialog open for
						// another try.
						if (CommonUtils.isEmpty(dialog.getInputPwd())) {
							ToastUtil.showToast(ZeroBuyActivity.this, "请输入交易密码");
							return;
						}
						String jiapass = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCUMPS1ru21X1qHlO0ATKeaylytRKA7DYl72CTyCqQG5dDY0EWykW4RABuijsRtPf3aPCWW+PDC3ItsM1x7HHKv8vDmodO/jrDjQp+bsclvHiN7bMt4z5MjbXSlBpFcsbkzXAUVPRygEEP2xEPSN+KSVpVYBFEIrKaUN+hXv1v9mQIDAQAB";
						// The password is encrypted with the embedded public key before sending,
						// so only the ciphertext goes into dealPwd.
						String passwd = RsaUtil.encrypt(dialog.getInputPwd(), jiapass);
						// 请求密码，完成投资的操作
						SignedApiRequests.getInstance().sendSignedRequest(ZeroBuyActivity.this,
								new String[] { "OPT", "user_id", "invest_id", "dealPwd" },
								new String[] { "331", Personal.getInfo().getUserId(ZeroBuyActivity.this), info.InvestId, passwd }, new JsonResponseCallback() {
									@Override
									public void getRespons(JSONObject object, String errorMessage, boolean iSsuccess) {
										// The server message is toasted whether the purchase
										// succeeded or failed.
										ToastUtil.showToast(ZeroBuyActivity.this, errorMessage);
										if (iSsuccess) {
											try {
												dialog.dismiss();
												// The rebate dialog shows the expected profit and
												// offers three buttons: close this screen, open the
												// investment list, or return to the main screen.
												DialogUtils
														.showRebateDialog(ZeroBuyActivity.this, String.valueOf(info.profit), new View.OnClickListener() {
															@Override
															public void onClick(View v) {
																finish();
															}
														}, new View.OnClickListener() {
															@Override
															public void onClick(View v) {
																// Closes ZeroPayActivity
																// before opening the investment list in a new task.
																ActivityStack.finishActivity(ZeroPayActivity.class);
																startActivity(IntentUtil.newTaskIntent(ZeroBuyActivity.this, MyInvestmentActivity.class));
																finish();
															}
														}, new View.OnClickListener() {

															@Override
															public void onClick(View v) {
																startActivity(IntentUtil.newTaskIntent(ZeroBuyActivity.this, MainActivity.class));
																// The tab to show, 1, travels in a local broadcast
																// rather than in the start intent.
																LocalBroadcastManager.getInstance(ZeroBuyActivity.this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 1));
																finish();
															}
														});
											} catch (Exception e) {
												// If showing the rebate dialog throws, the password
												// dialog is still dismissed.
												dialog.dismiss();
											}
										}
									}

								});
					}
					break;

				default:
					break;
				}
			}
		});
	}
}
