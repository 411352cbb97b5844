/*
 * Runs the login screen. The login button stays disabled until both fields hold text, and pressing
 * it hands the credentials to AccountHelper. Closing the screen after login is driven by
 * userListener, which init registers on the shared UserInfo. When that listener sees a user, it
 * broadcasts to the home screen and finishes. The reback and id extras read in init decide which
 * broadcast goes out and how back navigation leaves, and onDestroy removes the listener again.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.callback.UserInfoChangeListener;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.AccountHelper;
import com.branero.puppymoney.util.TitleBarHelper;

/**
 * 登录
 *
 */
@ContentView(layoutId = R.layout.activity_login)
public class LoginActivity extends BaseActivity implements TextWatcher {

	@BindView(viewId = R.id.et_username)
	private EditText et_username;

	@BindView(viewId = R.id.et_password)
	private EditText et_password;

	@BindView(viewId = R.id.login, onClick = true)
	private RippleButtomLayout bt_login;

	@BindView(viewId = R.id.forget_password, onClick = true)
	private TextView forget_password;

	@BindView(viewId = R.id.iv_login_clear, onClick = true)
	private ImageView iv_login_clear;

	@BindView(viewId = R.id.right_tv, onClick = true)
	private TextView right_tv;
	View login_view;
	/**
	 * Taken from the extra "reback", default 0. A value of 1 returns to MainActivity on back, and
	 * 2 or 3 broadcast id 7 on back. A value of 3 also broadcasts id 7 as soon as login is
	 * requested.
	 */
	int reback;
	/**
	 * Taken from the extra "id", default 0. It chooses the value that userListener broadcasts once
	 * a user is set.
	 */
	int id;
	@Override
	protected void setListeners() {
		// Both fields share one watcher, so afterTextChanged cannot tell which field changed and
		// rechecks both.
		et_username.addTextChangedListener(this);
		et_password.addTextChangedListener(this);
		super.setListeners();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Login is enabled only while neither field is empty, and this is rechecked on every edit
		// of either field.
		if (!TextUtils.isEmpty(et_username.getText().toString()) && !TextUtils.isEmpty(et_password.getText().toString())) {
			bt_login.setEnabled(true);
		} else {
			bt_login.setEnabled(false);
		}

		// The clear icon follows the length of the field just edited, whether that is the username
		// or the password.
		if (s.length() > 0) {
			iv_login_clear.setVisibility(View.VISIBLE);
		} else if (s.length() <= 0) {
			iv_login_clear.setVisibility(View.GONE);
		}
	}

	private void initUserContent(View view) {

	}

	private void login() {
		// No outcome is returned here. The screen closes later through userListener, when UserInfo
		// reports a user.
		AccountHelper.loginWithCredentials(this, et_username.getText().toString(), et_password.getText().toString(), true);
		/*reback为3时，向首页发送广播*/
		if(reback == 3) {
			// Sent as soon as login is requested, before any outcome is known.
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("id", 7));
		}
	}

	UserInfoChangeListener userListener = new UserInfoChangeListener() {
		@Override
		public void onChange(UserInfo user) {
			// The listener does nothing while no user is held. Once the login has set one, it maps
			// the caller's id to a home broadcast: id 1 sends 3, and any other id sends 2.
			if (user.isNull())
				return;
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(LoginActivity.this);
			if (id == 1) {
				localBroadcastManager.sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("id", 3));
			} else if (id == 2) {
				localBroadcastManager.sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("id", 2));

			} else {
				localBroadcastManager.sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("id", 2));
			}
			// Closes with the top_down animation used for both enter and exit.
			finish();
			overridePendingTransition(R.anim.top_down, R.anim.top_down);
		}
	};

	@Override
	protected void init(DisplayMetrics metrics) {
		TitleBarHelper.setTitle(this, "登录");
		reback = getIntent().getIntExtra("reback", 0);
		id = getIntent().getIntExtra("id", 0);
		right_tv.setText("注册");
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setTextColor(Color.parseColor("#fd5e5e"));

		// This registration is paired with the removal in onDestroy, so the shared UserInfo stops
		// calling into this screen once it is destroyed.
		UserInfo.getInfo().setOnDataChangeListener(userListener);
		RelativeLayout rlay = (RelativeLayout) findViewById(R.id.tb_back);
		ImageView imageView = (ImageView) findViewById(R.id.iv_back);
		imageView.setVisibility(View.VISIBLE);
		// The back arrow is shown but disabled. Back taps are handled on the tb_back layout below.
		imageView.setEnabled(false);
		
		// Uses the same three reback cases as onBackPressed: 1 restarts MainActivity on top, 2 or
		// 3 broadcast id 7 and close, and any other value just closes.
		rlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(reback == 1) {
					startActivity(new Intent(LoginActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
					finish();
				} else if(reback == 2 || reback == 3){
					LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("id", 7));
					finish();	
					overridePendingTransition(R.anim.top_down, R.anim.top_down);
				}else {
					finish();
					overridePendingTransition(R.anim.top_down, R.anim.top_down);
				}
			}
		});

		AppPrefs.getInstance(this);
		// Prefills the saved username when one exists and is non-empty, and shows the clear icon.
		// A null or empty saved name hides the icon.
		if(AppPrefs.getUsername(this) != null) {
			AppPrefs.getInstance(this);
			if(!AppPrefs.getUsername(this).isEmpty()) {
				AppPrefs.getInstance(this);
				et_username.setText(AppPrefs.getUsername(this));
				iv_login_clear.setVisibility(View.VISIBLE);
			} else {
				iv_login_clear.setVisibility(View.GONE);
			}
		} else {
			iv_login_clear.setVisibility(View.GONE);
		}

		// When the extra "checkLogin" is true, a dialog says the account was signed in on another
		// device and offers a password-reset screen. The confirm button's handler is empty.
		if (getIntent().hasExtra("checkLogin")) {
			if (getIntent().getBooleanExtra("checkLogin", false)) {
				new AlertDialog(LoginActivity.this).builder().setMsg("您的账号在其他设备上登录").setTitle("")
			.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).setNegativeButton("修改密码", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(IntentUtil.newIntent(LoginActivity.this, ForgetPasswordActivity.class));
						}
					}).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_login_clear:
			// Clears only the username. The watcher then hides the icon and disables login,
			// because the username is now empty.
			et_username.setText("");
			break;
		case R.id.login:
			login();
			break;
		case R.id.forget_password:
			startActivity(IntentUtil.newIntent(LoginActivity.this, ForgetPasswordActivity.class));
			break;
		case R.id.right_tv:
			startActivity(IntentUtil.newIntent(LoginActivity.this, RegistActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserInfo.getInfo().removeDataChangeListener(userListener);
	}

	@Override
	public void onBackPressed() {

		// The reback cases here repeat those of the tb_back handler in init, and they run after
		// the default back handling.
		super.onBackPressed();
		if(reback == 1) {
			startActivity(new Intent(LoginActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			finish();
		} else if(reback == 2 || reback == 3){
			LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("id", 7));
			finish();
			overridePendingTransition(R.anim.top_down, R.anim.top_down);
		} else {
			finish();
			overridePendingTransition(R.anim.top_down, R.anim.top_down);
		}
	}
}
