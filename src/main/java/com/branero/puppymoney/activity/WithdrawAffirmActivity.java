/*
 * Confirms a withdrawal: the amount, bank name and account id come from the launching intent, and
 * a signed request fetches the fee so the screen can show the fee and the net amount. The user
 * requests a verification code, and submit is enabled only once at least four code characters are
 * typed. Submit opens a pay-password dialog, or offers SettingPayPwdActivity when getPayisno() is
 * 0. The btn_pos case then sends the withdrawal using the code, amount, bankId and the dialog's
 * password. On success it opens WithdrawCourseActivity and closes both withdrawal screens.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.PayDialog;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.AccountHelper;

import org.json.JSONException;
import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_withdraw_affirm)
public class WithdrawAffirmActivity extends BaseActivity {
	@ViewInjector.BindView(viewId = R.id.tv_shouxu)
	TextView tv_shouxu;
	@ViewInjector.BindView(viewId = R.id.bank_amount)
	private TextView bank_amount;
	@ViewInjector.BindView(viewId = R.id.bank_name)
	private TextView bank_name;
	/**
	 * Account id from the "accountId" extra, defaulting to 0, and sent as the "bankId" parameter.
	 */
	private long bankId;
	@ViewInjector.BindView(viewId = R.id.et_code)
	EditText et_code;
	@ViewInjector.BindView(viewId = R.id.sendYzm, onClick = true)
	RippleButtomLayout sendYzm;
	@ViewInjector.BindView(viewId = R.id.submit, onClick = true)
	RippleButtomLayout submit;
	@ViewInjector.BindView(viewId = R.id.amount)
	TextView amount;
	/**
	 * Kept so a second submit tap does not stack another dialog, and so btn_pos can read the
	 * entered password.
	 */
	PayDialog dialog;
	/**
	 * Fee read from the fee reply; it stays 0.0 until that reply arrives and is passed on to
	 * WithdrawCourseActivity.
	 */
	double shouxu;

	/**
	 * Raw amount string from the intent, parsed for display but sent to the server unchanged.
	 */
	String amounts;

	@Override
	protected void init(DisplayMetrics metrics) {
		TitleBarHelper.setTitle(this, "提现确认");
		amounts = getIntent().getStringExtra("amount");
		// Precondition: the "amount" extra must be numeric text; Double.valueOf throws on null or
		// unparsable input.
		bank_amount.setText(MoneyUtils.formatTwoDecimals(Double.valueOf(amounts)) + "元");
		// Shows the gross amount until the fee reply replaces it with the net amount.
		amount.setText(bank_amount.getText());
		setShouXu();
		bank_name.setText(getIntent().getStringExtra("bank"));
		bankId = getIntent().getLongExtra("accountId", 0);
		// Stays disabled until the code watcher in setListeners sees four or more characters.
		submit.setEnabled(false);
	}

	private void setShouXu() {
		SignedApiRequests.getInstance().sendSignedRequest(this, new String[] { "OPT", "id", "amount" },
				new String[] { "184", UserInfo.getInfo().getUserId(WithdrawAffirmActivity.this), amounts },
				new JsonResponseCallback() {
					@Override
					public void getRespons(JSONObject obj, String message,
							boolean success) {
						try {

							// getDouble throws JSONException when counter_fee is absent; the catch
							// then leaves the fee text unset and the gross amount shown.
							shouxu = obj.getDouble("counter_fee");
							// Net amount is the gross minus the fee, each passed through
							// roundToTwoDecimals; e.g. "100.50" with fee 2.0 gives 98.50.
							double amt = MoneyUtils.roundToTwoDecimals(Double.valueOf(amounts))
									- MoneyUtils.roundToTwoDecimals(Double.valueOf(shouxu + ""));
							tv_shouxu.setText(MoneyUtils.formatTwoDecimals(shouxu) + "元");
							// error -7: the fee would take the whole amount
							if (obj.getInt("error") == -7) {
								amount.setText("0.00元");
								new AlertDialog(WithdrawAffirmActivity.this)
										.builder()
										.setMsg("由于您尚未投资，提现将产生的手续费，导致您实际到账金额为0元，请重新输入金额")
										.setTitle("")
										.setNegativeButton("确定",
												new View.OnClickListener() {
													// Only closes this screen, leaving WithdrawActivity
													// open for a new amount.
													@Override
													public void onClick(View v) {
														WithdrawAffirmActivity.this
																.finish();
													}
												})
										.setPositiveButton("立即投资",
												new View.OnClickListener() {
													// Closes this screen and WithdrawActivity, then
													// broadcasts locally on action
													// "PuppyMoney.MainActivity" with extra id 6 for any
													// receiver registered for it.
													@Override
													public void onClick(View v) {
														WithdrawAffirmActivity.this
																.finish();
														ActivityStack.finishActivity(WithdrawActivity.class);
														LocalBroadcastManager
																.getInstance(
																		WithdrawAffirmActivity.this)
																.sendBroadcast(
																		new Intent(
																				"PuppyMoney.MainActivity")
																				.putExtra(
																						"id",
																						6));
													}
												}).show();
							} else {
								amount.setText(MoneyUtils.formatTwoDecimals(amt) + "元");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendYzm:
			// The server message is toasted whether or not the request succeeded.
			SignedApiRequests.getInstance().sendSignedRequest(this, new String[] { "OPT", "id" },
					new String[] { "161", UserInfo.getInfo().getUserId(WithdrawAffirmActivity.this) },
					new JsonResponseCallback() {
						@Override
						public void getRespons(JSONObject obj, String message,
								boolean success) {
							ToastUtil.showToast(WithdrawAffirmActivity.this, message);
							if (success) {
								// The 60-step cooldown runs only after a successful send.
								sendYzm.startCoolDown("", 60, "s");
							}
						}
					});
			break;
		case R.id.submit:
			if (UserInfo.getInfo().getPayisno() == 0) {
				DialogUtils.showIconConfirmDialog(this, "您还未设置交易密码，请先设置", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the btn_pos button of this confirm dialog acts; other clicks are
						// ignored.
						switch (v.getId()) {
						case R.id.btn_pos:
							startActivity(IntentUtil.newSingleTopIntent(WithdrawAffirmActivity.this,
									SettingPayPwdActivity.class));
							break;
						}
					}
				});
			} else if (dialog == null || !dialog.isShowing()) {
				// A new dialog is built only when none exists or the previous one has been closed.
				dialog = DialogUtils.showPayDialog(this, this);
			}
			break;
		case R.id.btn_pos:
			// Does nothing when no pay password is set.
			if (UserInfo.getInfo().getPayisno() != 0) {
				// Relies on dialog having been created by the submit case, since the password is
				// read from it.
				SignedApiRequests.getInstance().sendSignedRequest(
						this,
						new String[] { "OPT", "phoneCode", "amount", "bankId",
								"payPassword", "id" },
						new String[] { "144", et_code.getText().toString(),
								amounts + "", bankId + "", dialog.getInputPwd() + "",
								UserInfo.getInfo().getUserId(WithdrawAffirmActivity.this) },
						new JsonResponseCallback() {
							@Override
							public void getRespons(JSONObject obj,
									String message, boolean success) {
								ToastUtil.showToast(WithdrawAffirmActivity.this, message);
								if (success) {
									// Refreshes the stored user info before leaving, so later
									// screens see the updated account.
									AccountHelper.refreshUserInfo(WithdrawAffirmActivity.this);
									startActivity(IntentUtil
											.newSingleTopIntent(WithdrawAffirmActivity.this,
													WithdrawCourseActivity.class)
											.putExtra("amount", amounts + "")
											.putExtra("shouxu", shouxu));
									// Closing WithdrawActivity too keeps Back from returning into
									// the finished withdrawal flow.
									ActivityStack.finishActivity(WithdrawActivity.class);
									finish();
									dialog.dismiss();
								}
							}
						});
			}
			break;
		}
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		et_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Exactly four characters is the threshold: "123" keeps submit disabled, while
				// "1234" or longer enables it.
				if (et_code.getText().toString().length() >= 4) {
					submit.setEnabled(true);
				} else {
					submit.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
}
