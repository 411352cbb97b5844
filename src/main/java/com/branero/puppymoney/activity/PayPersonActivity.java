/*
 * Edits the payer details of a life-payment account: name, province, city, area and street
 * address. Values from an optional "accountInfo" extra prefill the form, and CityDialog2 replaces
 * the region through the province, city and area fields. Saving checks the three visible inputs,
 * then sends a signed request with OPT 340 and finishes only when the server reports success.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.ObjectResultCallback;
import com.branero.puppymoney.entity.Lifepayment;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.ui.city.CityDialog2;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_payperson)
public class PayPersonActivity extends BaseActivity {
	@ViewInjector.BindView(viewId = R.id.et_per_people)
	private EditText et_per_people;
	@ViewInjector.BindView(viewId = R.id.tv_per_city)
	private TextView tv_per_city;
	@ViewInjector.BindView(viewId = R.id.et_per_address)
	private EditText et_per_address;
	@ViewInjector.BindView(viewId = R.id.rip_save, onClick = true)
	private BlueRippleButtonLayout rip_save;
	@ViewInjector.BindView(viewId = R.id.rl_per_city, onClick = true)
	private RelativeLayout rl_per_city;

	/**
	 * Last array returned by the region dialog, expected to hold province, city and area at
	 * indexes 0 to 2.
	 */
	private String[] add;
	/**
	 * These fields, not the region label's text, are what saveData sends; they stay null without a
	 * prefill or a dialog pick.
	 */
	private String province, city, area;
	private Lifepayment life;
	
	@Override
	protected void init(DisplayMetrics metrics) {
		TitleBarHelper.setTitle(this, "缴费人");
		if (getIntent().hasExtra("accountInfo"))
			life = (Lifepayment) getIntent().getSerializableExtra("accountInfo");
		// Without the extra, life stays null and every field starts empty.
		if(life != null){
			province = life.getProvince();
			city = life.getCity();
			area = life.getArea();
			if(!CommonUtils.isEmpty(life.getUser_name())){
				et_per_people.setText(life.getUser_name());
			}
			// The region label is filled only when all three parts are present; otherwise it stays
			// blank and the save check treats the region as not chosen.
			if(!CommonUtils.isEmpty(province)&&!CommonUtils.isEmpty(city)&&!CommonUtils.isEmpty(area))
				tv_per_city.setText(province+city+area);
			if(!CommonUtils.isEmpty(life.getDetail_address())){
				et_per_address.setText(life.getDetail_address());
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_per_city:
			new CityDialog2(PayPersonActivity.this).builder()
					.setOnSelectTime(new ObjectResultCallback() {
						@Override
						public void onRetrun(Object arg) {
							// Repeated names are collapsed for display: ["A","A","A"] shows A and
							// sets all three to A; ["A","B","B"] shows A and B and sets city and
							// area to B; ["A","A","C"] sets province and city to A and area to C.
							// A pick like ["A","B","A"] matches no branch, so neither label nor
							// fields change.
							add = (String[]) arg;
							if (add != null) {
								if (add[0].equals(add[1])&&add[1].equals(add[2])&&add[0].equals(add[2])){
									tv_per_city.setText(add[0]);
									province = add[0];
									city = add[0];
									area = add[0];
								} else if (!add[0].equals(add[1])&&add[1].equals(add[2])) {
									tv_per_city.setText(add[0] + "\t" + add[1]);
									province = add[0];
									city = add[1];
									area = add[1];
								} else if (add[0].equals(add[1])&&!add[1].equals(add[2])) {
									tv_per_city.setText(add[0] + "\t" + add[2]); 
									province = add[0];
									city = add[0];
									area = add[2];
								} else if(!add[0].equals(add[1])&&!add[1].equals(add[2])&&!add[0].equals(add[2])){
									tv_per_city.setText(add[0] + "\t" + add[1] + "\t" + add[2]); 
									province = add[0];
									city = add[1];
									area = add[2];
								}
							}
						}
					}).show();
			break;

		case R.id.rip_save:
			// The locals city and add shadow the fields of the same names; here city is the label
			// text and add is the typed address.
			String name = et_per_people.getText().toString().trim();
			String city = tv_per_city.getText().toString();
			String add = et_per_address.getText().toString().trim();
			// Checks run in order name, region, address, and only the first missing one is
			// reported by a toast.
			if(!CommonUtils.isEmpty(name)&&!CommonUtils.isEmpty(city)&&!CommonUtils.isEmpty(add)){
				saveData();
			}else {
				if(CommonUtils.isEmpty(name)){
					ToastUtil.showToast(this, "请输入缴费人");
					return;
				}
				if(CommonUtils.isEmpty(city)){
					ToastUtil.showToast(this, "请选择所在省事区县");
					return;
				}
				if(CommonUtils.isEmpty(add)){
					ToastUtil.showToast(this, "请输入详细地址");
				}
			}
			break;
		}
	}

	/**
	 *  保存数据
	 */
	private void saveData () {
        String userId = Personal.getInfo().getUserId(this);
		// Province, city and area come from the fields set by the prefill or the dialog, while
		// name and address are read again from the edit texts.
		SignedApiRequests.getInstance().sendSignedRequest(this, new String[] {"OPT", "userId", "userName", "province", "city", "area", "address"}, 
				new String[] {"340", userId, et_per_people.getText().toString(), province, city, area, et_per_address.getText().toString()},
				new JsonResponseCallback() {
					
					@Override
					public void getRespons(JSONObject object, String message, boolean success) {
						try {
							// The server message is shown on both outcomes; the screen stays open
							// on failure so the user can correct and retry.
							ToastUtil.showToast(PayPersonActivity.this, message);
							if(success){
								finish();
							}
						} catch (Exception e) {
						}
					}
				});
	}
}
