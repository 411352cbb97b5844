/*
 * Lets the user redeem an eight-character code for a zero-cost investment and see their
 * not-yet-invested items. loadData fetches the rules text and that item list (operation 329); a
 * non-empty list shows a button that opens a ZeroPopuWindow built from it. Submitting a code sends
 * operation 330, and on success opens ZeroBuyActivity for the returned investId with request code
 * 100, whose return reloads everything. The popup reports back through change(), which shows the
 * list button again.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.NoInvestment;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.ZeroPopuWindow;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.fragment_zero_pay)
public class ZeroPayActivity extends BaseActivity implements ZeroPopuWindow.ChangeState {

	@ViewInjector.BindView(viewId = R.id.tv_erro_msg)
	private TextView tv_erro_msg;
	@ViewInjector.BindView(viewId = R.id.tv_action)
	private TextView tv_action;
	@ViewInjector.BindView(viewId = R.id.tv_msg)
	private TextView tv_msg;
	@ViewInjector.BindView(viewId = R.id.et_code)
	private EditText et_code;
	@ViewInjector.BindView(viewId = R.id.btn_sure, onClick = true)
	private Button btn_sure;
	@ViewInjector.BindView(viewId = R.id.btn_msg, onClick = true)
	private Button btn_msg;
	/**
	 * Replaced whole by each reload that returns a non-empty list; read only when the popup is
	 * built.
	 */
	List<NoInvestment> noInvestments = new ArrayList<>();

	@Override
	protected void init(DisplayMetrics displayMetrics) {
		TitleBarHelper.setTitle(this, "0元购");
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the buy screen, including a plain back press, triggers a reload because
		// only the request code is checked.
		if (requestCode == 100) {
			loadData();
		}
	}

	private void loadData() {
		SignedApiRequests.getInstance().sendSignedRequest(this, new String[] { "OPT", "user_id" }, new String[] { "329", Personal.getInfo().getUserId(this) },
				new JsonResponseCallback() {
					@Override
					public void getRespons(JSONObject object, String errorMessage, boolean isSuccess) {
						try {
							// Success is read from the error field being "-1", not from isSuccess;
							// any other value leaves the views untouched.
							if (object.getString("error").equals("-1")) {
								JSONArray jsonArray = object.getJSONArray("zeroInvestList");
								JSONObject rule = object.getJSONObject("rule");
								String remark = rule.getString("remark");
								String rulerule = rule.getString("rule");
								tv_action.setText(Html.fromHtml(rulerule));
								tv_msg.setText(Html.fromHtml(remark));
								if (jsonArray.length() > 0) {
									List<NoInvestment> datas = JsonHelper.fromJsonArray(object, NoInvestment.class, "zeroInvestList");
									noInvestments = datas;
									dialog = null;
									btn_msg.setVisibility(View.VISIBLE);
								} else {
									btn_msg.setVisibility(View.GONE);
								}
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
		case R.id.btn_sure:
			// Codes must be exactly 8 characters; an empty field and a wrong length get different
			// toasts, e.g. a 7-character code is rejected before any request.
			if (et_code.getText().toString().isEmpty()) {
				ToastUtil.showToast(this, "请输入Q码");
				return;
			} else if (et_code.getText().toString().length() != 8) {
				ToastUtil.showToast(this, "请输入正确的Q码");
				return;
			}
			subumit();
			break;
		case R.id.btn_msg:
			btn_msg.setVisibility(View.GONE);
			// The popup is built with the list current at that time; a reload drops it so the
			// next tap builds it again.
			if (dialog == null) {
				dialog = new ZeroPopuWindow(ZeroPayActivity.this, noInvestments, this);
			}
			dialog.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		}
	}

	private void subumit() {
		SignedApiRequests.getInstance().sendSignedRequest(this, new String[] { "OPT", "user_id", "code" }, new String[] { "330", Personal.getInfo().getUserId(this), et_code.getText().toString() },
				new JsonResponseCallback() {
					@Override
					public void getRespons(JSONObject object, String errorMessage, boolean isSuccess) {
						try {
							int invertId = 0;
							// investId stays 0 when absent or null, and that 0 is still passed on
							// as bidId when the request succeeds.
							if (object.has("investId") && !object.isNull("investId")) {
								invertId = object.getInt("investId");
							}
							if (isSuccess) {
								startActivityForResult(IntentUtil.newIntent(ZeroPayActivity.this, ZeroBuyActivity.class).putExtra("bidId", invertId), 100);
							} else {
								ToastUtil.showToast(ZeroPayActivity.this, errorMessage);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Popup cached between taps; loadData sets it to null whenever the list is replaced.
	 */
	ZeroPopuWindow dialog;

	@Override
	public void change() {
		btn_msg.setVisibility(View.VISIBLE);
	}

}
