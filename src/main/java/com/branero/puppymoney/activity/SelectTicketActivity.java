/*
 * Lists the coupons available for one investment and applies the one the user picks after a
 * confirmation dialog. The type extra chooses between two pairs of operation codes: the first of
 * each pair lists coupons and the second applies one, and both requests send the investId extra.
 * The right title-bar text is shown and labelled as the "使用" button only after a non-empty list
 * arrives. Tapping it reads the adapter's selection and builds the dialog. Confirming posts the
 * coupon id and closes the screen on success.
 */
package com.branero.puppymoney.activity;

import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.SelectTicketAdapter;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.HintPage;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_select_ticket)
public class SelectTicketActivity extends BaseActivity {
	@ViewInjector.BindView(viewId = R.id.lv_main)
	private ListView lv_main;
	@ViewInjector.BindView(viewId = R.id.right_tv, onClick = true)
	private TextView tv_shiyon;

	private SelectTicketAdapter adapter;
	private List<Info> list = new ArrayList<Info>();
	private String investID;
	private String type;
	private String optNum1;
	private String optNum2;
	private HintPage hintPage;

	@Override
	protected void baseInit() {
		TitleBarHelper.setupTopBar(this, "选择按天加息券");
	}

	@Override
	protected void init(DisplayMetrics dm) {
		adapter = new SelectTicketAdapter(SelectTicketActivity.this, list);
		lv_main.setAdapter(adapter);
		hintPage = new HintPage(this);
		// investID stays null when the extra is missing, and that null is passed as the investId
		// value in both requests.
		if (getIntent().hasExtra("investId")) {
			investID = getIntent().getStringExtra("investId");
		}
		if (getIntent().hasExtra("type")) {
			type = getIntent().getStringExtra("type");
		}
		// Any type other than "moneyBox", including a missing extra, falls back to the second pair
		// of codes.
		if ("moneyBox".equals(type)) {
			optNum1 = "450";
			optNum2 = "451";
		} else {
			optNum1 = "300";
			optNum2 = "301";
		}
		load();
	}

	/**
	 * Fetches the coupon list with optNum1. A failed reply and an empty or missing couponList both
	 * show the empty hint page. A non-empty list goes to the adapter through its
	 * notifyDataSetChanged(List) overload and reveals the apply button.
	 */
	private void load() {
		SignedApiRequests.getInstance().sendSignedRequest(this,
				new String[] { "OPT", "investId" },
				new String[] { optNum1, investID },
				new JsonResponseCallback() {
					@Override
					public void getRespons(JSONObject response, String msg,
							boolean status) {
						try {
							if (status) {
								List<Info> li = JsonHelper.fromJsonArray(
										response, Info.class, "couponList");
								if (li == null || li.isEmpty()) {
									hintPage.setVisite(true)
											.setImages(R.mipmap.img_data)
											.setTexts("暂无可用优惠券");
								} else {
									// Hands li to the adapter itself; the activity's list field is
									// never filled, so the rows come only through this call.
									adapter.notifyDataSetChanged(li);
									hintPage.setVisite(false);
									tv_shiyon.setVisibility(View.VISIBLE);
									tv_shiyon.setTextSize(17);
									tv_shiyon.setText("使用");
								}
							} else {
								hintPage.setVisite(true)
										.setImages(R.mipmap.img_data)
										.setTexts("暂无可用优惠券");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			Info info = adapter.getSelected();
			// Builds a message like "锁定期后3天起加息1.5%，持续加息10天" from the coupon's lockDays, value and
			// incrDays. The three parts get their own colors and relative sizes of 1, 0.8 and 0.7.
			SpannableStringBuilder span = CommonUtils.buildThreePartSpan(
					"确定要使用吗？\n", "锁定期后" + info.lockDays + "天起加息"
							+ info.value + "%，持续加息" + info.incrDays
							+ "天\n\n", "一经使用，无法撤销", "#545454",
					"#656565", "#ff6869", 1f, 0.8f, 0.7f);
			// The negative button's listener is empty; only the positive button sends a request.
			new AlertDialog(this).builder().setMsg(span).setCancelOutside(true)
					.setLeftColor(getResources().getColor(R.color.home_button_text))
					.setNegativeButton("取消", new View.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					}).setRightColor(getResources().getColor(R.color.bg_blue))
					.setPositiveButton("确认", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Calls getSelected again at confirm time rather than reusing info,
							// then sends optNum2 with investId and that couponId. Success shows a
							// toast and finishes; failure shows the server message and keeps the
							// screen open.
							SignedApiRequests.getInstance().sendSignedRequest(
									SelectTicketActivity.this,
									new String[] { "OPT", "investId",
											"couponId" },
									new String[] { optNum2, investID,
											adapter.getSelected().couponId },
									new JsonResponseCallback() {
										@Override
										public void getRespons(
												JSONObject response, String msg,
												boolean status) {
											if (status) {
												ToastUtil.showToast(
														SelectTicketActivity.this,
														"使用成功");
												finish();
											} else {
												ToastUtil.showToast(
														SelectTicketActivity.this,
														msg);
											}
										}
									});
						}
					}).show();
			break;
		}
	}

	/**
	 * Plain string holder that JsonHelper.fromJsonArray builds for each couponList entry; value,
	 * lockDays and incrDays are placed into the dialog text unchanged.
	 */
	public class Info {
		public String endTime;
		public String value;
		public String couponId;
		public String lockDays;
		public String incrDays;
		public String leastInvestPeriod;
		public String minInvestAmount;
	}
}
