/*
 * Registration screen that asks for a password twice, checks it, and submits it in a signed
 * request together with the "phone" extra of the launching Intent. The same TextWatcher watches
 * both fields and keeps the register button disabled until each field holds at least six
 * characters. The server's reply is shown as a toast, and a successful reply finishes this screen
 * and calls ActivityStack.finishAllExcept with MainActivity.
 */
package com.branero.puppymoney.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_regist_new)
public class NewRegistActivity extends BaseActivity implements TextWatcher {

	@ViewInjector.BindView(viewId = R.id.et_password)
	private EditText et_password;
	@ViewInjector.BindView(viewId = R.id.et_passwords)
	private EditText et_passwords;

	@ViewInjector.BindView(viewId = R.id.regist)
	private Button regist;

	@Override
	protected void init(DisplayMetrics dm) {
		TitleBarHelper.setTitle(this, "设置登录密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist:
			String password = et_password.getText().toString();
			String passwords = et_passwords.getText().toString();
			// The range is inclusive, so 6 to 18 characters pass. A length of 19 still enables the
			// button in onTextChanged, so the upper bound is enforced only here.
			if (password.length() < 6 || password.length() > 18) {
				ToastUtil.showToast(this, "请按要求填写密码！");
				break;
			}
			// The match check runs only after the length check has passed, so a length problem is
			// always reported first.
			if(!password.equals(passwords)){
				ToastUtil.showToast(this, "两次密码输入需一样！");
				break;
			}
			
			// Keys and values are parallel arrays paired by index, so OPT gets "2", name gets the
			// phone extra and pwd gets the typed password. If the Intent has no "phone" extra,
			// getStringExtra returns null and that null is sent as the name value.
			SignedApiRequests.getInstance().sendSignedRequest(this,
					new String[] { "OPT", "name", "email", "pwd",
							"referrerName" }, new String[] { "2",
							getIntent().getStringExtra("phone"),
							"123@123.com", password, "null" }, new JsonResponseCallback() {
						@Override
						public void getRespons(JSONObject jo, String dm,
								boolean success) {
							// The server message is shown whether or not the call succeeded;
							// on success every screen but MainActivity is closed.
							ToastUtil.showToast(NewRegistActivity.this, dm);
							if (success) {
								finish();
								ActivityStack.finishAllExcept(MainActivity.class);
								
							}

						}
					});
			break;
		default:
			break;
		}
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		// Both fields share this activity as their watcher, so editing either one re-evaluates the
		// button.
		et_password.addTextChangedListener(this);
		et_passwords.addTextChangedListener(this);
		regist.setOnClickListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both fields are read here instead of s, because s holds only the field being edited. For
		// example, lengths 6 and 5 keep the button disabled, and 6 and 6 enable it.
		if (et_passwords.getText().toString().length() < 6
				|| et_password.getText().toString().length() < 6) {
			regist.setEnabled(false);
		} else {
			regist.setEnabled(true);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
