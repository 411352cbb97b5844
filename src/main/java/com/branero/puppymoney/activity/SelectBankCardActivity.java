/*
 * Shows a pull-to-refresh list of bank cards, passes the tapped card to a redeem screen already
 * open on the activity stack, and then closes. Cards come from the launching intent or, when it
 * carries none, from a signed server request; pulling down repeats that request. The rows, the
 * adapter and the reply handler share the list field. The reply may also overwrite the profit used
 * to work out each row's redeemable amount. The type extra picks the screen that receives the
 * card: 0 for RedeemActivity, 1 for ZeroRedeemActivity, and any other value just closes this
 * screen.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ItemViewProvider;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.NewBankCardInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.BitmapUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_select_bank_card)
public class SelectBankCardActivity extends BaseActivity {
	@ViewInjector.BindView(viewId = R.id.lv_list)
	private PullToRefreshListView lv_list;

	private ListView listView;
	private BaseListAdapter adapter;
	/**
	 * Starts from the profit extra (0.0 when absent) and is replaced by withdrawProfit from a
	 * successful server reply; each row passes it to MoneyUtils.calcBoundedAmount.
	 */
	private double profit;
	/**
	 * Taken from the balance extra, 0.0 when absent; the second input to calcBoundedAmount
	 * alongside profit and the card's withdraw limit.
	 */
	private double balance;
	/**
	 * The adapter and getView both read this field. A reply with cards replaces it with a new
	 * list, so the adapter must be handed the new reference through setList before it shows fresh
	 * rows.
	 */
	private List<NewBankCardInfo> list = new ArrayList<NewBankCardInfo>();
	/**
	 * Defaults to 0 when the extra is missing, so a caller that omits it sends the card to
	 * RedeemActivity.
	 */
	private int type;

	@Override
	protected void init(DisplayMetrics dm) {
		TitleBarHelper.setupTopBar(this, "选择银行卡");
		setTAG("选择银行卡");
		// The "list" extra holds an ArrayList of NewBankCardInfo; callers that pass none
		// (RechargeActivity, WithdrawActivity) get the cards from the server.
		ArrayList<NewBankCardInfo> given = (ArrayList<NewBankCardInfo>) getIntent()
				.getSerializableExtra("list");
		if (given != null) {
			list.addAll(given);
		} else {
			getData();
		}
		profit = getIntent().getDoubleExtra("profit", 0.0);
		balance = getIntent().getDoubleExtra("balance", 0.0);

		type = getIntent().getIntExtra("type", 0);
		// Allows refreshing only by pulling from the top; the pull-up handler below is left empty.
		lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = lv_list.getRefreshableView();
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// getData puts the server result in a new list so it replaces the rows instead
				// of adding to the old ones. Until getData returns, the adapter still holds the
				// previous list.
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			}
		});
		adapter = new BaseListAdapter<NewBankCardInfo>(this, list,
				new ItemViewProvider() {

					@Override
					public View getView(LayoutInflater inflater, int position,
							View convertView, ViewGroup parent) {
						// Inflates item_bankcard only for a new row and caches its child views in
						// a ViewHolder stored as the tag, so a recycled convertView skips the
						// findViewById lookups.
						final ViewHolder holder;
						if (convertView == null) {
							convertView = inflater.inflate(
									R.layout.item_bankcard, null);
							holder = new ViewHolder();
							holder.bank_logo = (ImageView) convertView
									.findViewById(R.id.bank_logo);
							holder.bank_number = (TextView) convertView
									.findViewById(R.id.bank_number);
							holder.bank_name = (TextView) convertView
									.findViewById(R.id.bank_name);
							holder.tv_shouyis = (TextView) convertView
									.findViewById(R.id.tv_shouyi);
							holder.view_bank = convertView
									.findViewById(R.id.view_bank);
							convertView.setTag(holder);
						} else {
							holder = (ViewHolder) convertView.getTag();
						}
						// Reads the activity's list field directly rather than asking the adapter,
						// so the field and the adapter's list must stay the same object.
						final NewBankCardInfo bankCardInfo = list.get(position);
						if (bankCardInfo != null) {
							// Hides the divider only under the last row; with 3 cards, only
							// position 2 hides view_bank. The else branch is needed because a
							// recycled view may have been the last row earlier.
							if (position == list.size() - 1) {
								holder.view_bank.setVisibility(View.GONE);
							} else {
								holder.view_bank.setVisibility(View.VISIBLE);
							}
							holder.bank_logo
									.setImageBitmap(BitmapUtil.getBankLogo(
											SelectBankCardActivity.this,
											bankCardInfo.getBankId()));
							holder.bank_name.setText(bankCardInfo.getBank_name());
							// Shows the last four characters of the account; an account ending in
							// 1234 is shown as "尾号1234".
							holder.bank_number.setText("尾号"
									+ bankCardInfo
											.getAccount()
											.substring(
													bankCardInfo.getAccount()
															.length() - 4,
													bankCardInfo.getAccount()
															.length()));
							// Parses the card's withdraw limit string as a double and combines it
							// with balance and profit in MoneyUtils.calcBoundedAmount; the result
							// is printed unformatted after "可赎回".
							double d= MoneyUtils.calcBoundedAmount(balance, profit, Double.valueOf(bankCardInfo
									.getWithdrawLimit()));
							holder.tv_shouyis.setText("可赎回\t" + d + "元");
							// Sets a new listener on every bind, so a recycled row always delivers
							// the card now shown at its position.
							convertView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Looks up the redeem screen through ActivityStack and calls
									// setData on it directly, instead of returning a result
									// intent.
									if (type == 0) {
										RedeemActivity redeemActivity = (RedeemActivity) ActivityStack
												.findActivity(
														RedeemActivity.class);
										redeemActivity.setData(bankCardInfo);
									} else if (type == 1) {
										ZeroRedeemActivity redeemActivity = (ZeroRedeemActivity) ActivityStack
												.findActivity(
														ZeroRedeemActivity.class);
										redeemActivity.setData(bankCardInfo);
									}
									finish();
								}
							});
						}
						return convertView;
					}
				});
		listView.setAdapter(adapter);
	}

	/**
	 * Requests the user's cards with a signed call carrying OPT and the user id from Personal. On
	 * success it parses bankAccounts into NewBankCardInfo objects and takes withdrawProfit when
	 * present and not null. An empty or missing card array leaves the rows and adapter as they
	 * were, although profit may still have changed without a redraw.
	 */
	private void getData() {
		String opt = "197";// 我的银行卡列表
		String userId = Personal.getInfo().getUserId(this);
		SignedApiRequests.getInstance().sendSignedRequest(this,
				new String[] { "OPT", "id" }, new String[] { opt, userId },
				new JsonResponseCallback() {
					@Override
					public void getRespons(JSONObject response, String msg,
							boolean status) {
						try {
							// Ends the pull-down spinner for every reply, successful or not,
							// before the data is examined.
							if (lv_list.isRefreshing()) {
								lv_list.onRefreshComplete();
							}
							if (status) {
								List<NewBankCardInfo> banks = JsonHelper
										.fromJsonArray(response,
												NewBankCardInfo.class,
												"bankAccounts");
								if (response.has("withdrawProfit")
										&& !response.isNull("withdrawProfit")) {
									profit = response.getDouble("withdrawProfit");
								}
								if (banks != null && !banks.isEmpty()) {
									// Copies the result into a fresh ArrayList, then points both
									// the field and the adapter at it before notifying, so getView
									// and the adapter count read the same list.
									list = new ArrayList<NewBankCardInfo>(banks);
									adapter.setList(list);
									adapter.notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * Left empty; row taps are handled by the listener each row sets in getView.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Caches one row's child views; tv_shouyis holds the view with id tv_shouyi.
	 */
	private class ViewHolder {
		private View view_bank;
		private ImageView bank_logo;
		private TextView bank_name;
		private TextView bank_number;
		private TextView tv_shouyis;
	}
}
