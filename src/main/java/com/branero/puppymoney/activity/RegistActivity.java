/*
 * Runs a three-step phone registration wizard on a pager that the code advances itself. Step one
 * sends an SMS code (and an image captcha when the server asks for one) and checks it. Step two
 * sends an RSA-encrypted password and a referrer. Step three offers a scratch-card reward. Each
 * server call is a signed request picked by its "OPT" code, and the steps share state through
 * fields. img carries the captcha id into step one, mas carries the step-one token into step two,
 * and isAgain decides whether the captcha is required. Step three is not opened by the register
 * response itself: a successful register triggers a login, and the resulting UserInfo change moves
 * the pager to the last page.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.adapter.ListPagerAdapter;
import com.branero.puppymoney.callback.UserInfoChangeListener;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.ui.CustomViewPager;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.RsaUtil;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.AccountHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_regist_call)
public class RegistActivity extends BaseActivity {

	/**
	 * The three title-bar labels act as step markers: left is enabled on page 0, center on page 1
	 * and right on page 2, with the disabled ones greyed out.
	 */
	@ViewInjector.BindView(viewId = R.id.tv_left)
	TextView tv_left;
	@ViewInjector.BindView(viewId = R.id.tv_center)
	TextView tv_center;
	@ViewInjector.BindView(viewId = R.id.tv_right)
	TextView tv_right;
	@ViewInjector.BindView(viewId = R.id.viewPager)
	CustomViewPager viewPager;

	/**
	 * et_vcode holds the SMS code, sent as "randomCode", and et_vcode1 holds the image captcha,
	 * sent as "captcha".
	 */
	private EditText et_username, et_vcode1, et_vcode, et_password, et_referrer;
	private TextView text;
	private RippleButtomLayout regist, next;
	private ImageButton ib_select;
	private String pubKey;
	/**
	 * While true, the next click or any handler message other than 4 resets the title through
	 * TitleBarHelper and cancels timer.
	 */
	boolean isError = false;
	Timer timer;
	/**
	 * Drives the SMS resend countdown; it is kept apart from timer so cancelling one never stops
	 * the other.
	 */
	Timer timers;
	RippleButtomLayout sendYzm;
	ImageView sendYzmz;
	/**
	 * Decremented once per tick and set back to 60 when it reaches zero or a new countdown starts.
	 */
	int countdown = 60;// 倒计时总秒数
	/**
	 * Captcha id from the OPT 155 response; it builds the captcha image address and is sent back
	 * as "randomID" in next().
	 */
	String img = "";
	/**
	 * Set when the SMS response has state 1; the captcha row is then shown and its field becomes
	 * required for the next step.
	 */
	boolean isAgain = false;
	LinearLayout ll_img_code;

	@Override
	protected void init(DisplayMetrics dm) {
		TitleBarHelper.setTitle(this, "注册");
		tv_left.setEnabled(true);
		tv_right.setEnabled(false);
		tv_center.setEnabled(false);
		// Pages change only through the setCurrentItem calls in next() and changeListener.
		viewPager.setScanScroll(false);

		List<View> views = new ArrayList<View>();

		// Page 0 holds the phone number, the SMS code, the image captcha and the agreement toggle.
		View view1 = getLayoutInflater().inflate(R.layout.item_set_call, null);
		et_username = (EditText) view1.findViewById(R.id.et_username);
		et_vcode = (EditText) view1.findViewById(R.id.et_vcode);
		et_vcode1 = (EditText) view1.findViewById(R.id.et_vcode1);
		sendYzm = (RippleButtomLayout) view1.findViewById(R.id.sendYzm);
		sendYzmz = (ImageView) view1.findViewById(R.id.sendYzmz);
		ib_select = (ImageButton) view1.findViewById(R.id.ib_select);
		text = (TextView) view1.findViewById(R.id.text);
		next = (RippleButtomLayout) view1.findViewById(R.id.next);
		ll_img_code = (LinearLayout) view1.findViewById(R.id.ll_img_code);
		ib_select.setOnClickListener(this);
		sendYzm.setOnClickListener(this);
		sendYzmz.setOnClickListener(this);
		next.setOnClickListener(this);

		// Page 1 holds the password and the referrer.
		View view2 = getLayoutInflater().inflate(R.layout.item_set_pass, null);
		et_password = (EditText) view2.findViewById(R.id.et_password);
		et_referrer = (EditText) view2.findViewById(R.id.et_referrer);
		regist = (RippleButtomLayout) view2.findViewById(R.id.regist);
		regist.setOnClickListener(this);

		// Page 2 is the scratch-card reward page shown once the new account is logged in.
		View view3 = getLayoutInflater().inflate(R.layout.activity_regist_gua_gua_ka, null);
		RippleButtomLayout bt_guajiang = (RippleButtomLayout) view3.findViewById(R.id.bt_guajiang);
		RippleButtomLayout bt_gototz = (RippleButtomLayout) view3.findViewById(R.id.bt_gototz);
		final FrameLayout fl_zhezhao = (FrameLayout) view3.findViewById(R.id.fl_zhezhao);
		TextView tv_youhui = (TextView) view3.findViewById(R.id.tv_youhui);
		final TextView tv_hint = (TextView) view3.findViewById(R.id.tv_hint);
		bt_guajiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OPT 211 uses the current user id. On success it shows the server's "remark",
				// hides the covering frame to reveal it, and refreshes the account info. Any
				// exception in the handler is swallowed.
				SignedApiRequests.getInstance().sendSignedRequest(RegistActivity.this, new String[] { "OPT", "id" }, new String[] { "211", UserInfo.getInfo().getUserId(RegistActivity.this) }, new JsonResponseCallback() {

					@Override
					public void getRespons(JSONObject jObj, String message, boolean sucess) {
						try {
							if (sucess) {
								tv_hint.setText(jObj.getString("remark"));
								fl_zhezhao.setVisibility(View.GONE);
								AccountHelper.refreshUserInfo(RegistActivity.this);
							} else {
								ToastUtil.showToast(RegistActivity.this, message);
							}
						} catch (Exception e) {
						}
					}
				});
				
			}
		});
		bt_gototz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tells the main screen to switch with id 9, then leaves the wizard.
				Intent intent = new Intent("PuppyMoney.MainActivity").putExtra("id", 9);
				LocalBroadcastManager.getInstance(RegistActivity.this).sendBroadcast(intent);
				finish();
			}
		});
		tv_youhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(IntentUtil.newSingleTopIntent(RegistActivity.this, MyCouponActivity.class));
			}
		});

		views.add(view1);
		views.add(view2);
		views.add(view3);

		viewPager.setAdapter(new ListPagerAdapter<View>(this, views));
		viewPager.setOffscreenPageLimit(0);
		viewPager.setCurrentItem(0);

		clickable1 clickable1 = new clickable1();
		clickable2 clickable2 = new clickable2();

		// A plain prefix and two clickable spans; LinkMovementMethod is required or the spans
		// would never receive touch events.
		text.setText("我已接受并同意");
		text.append(setClickable("\t网站注册协议", clickable1));
		text.append("、");
		text.append(setClickable("隐私保护规则", clickable2));
		text.setMovementMethod(LinkMovementMethod.getInstance());

		// The agreement starts accepted, so "next" works until the user unticks it.
		ib_select.setSelected(true);

		// Registered here and removed in onDestroy; any later UserInfo change jumps to page 2.
		UserInfo.getInfo().setOnDataChangeListener(changeListener);

		// Prefills the referrer from the "regist" extra when the launching intent provides one.
		if (getIntent().hasExtra("regist"))
			et_referrer.setText(getIntent().getStringExtra("regist"));
	}

	/**
	 * Covers the whole string with the span, so every character of the label is clickable.
	 */
	public SpannableString setClickable(String text, ClickableSpan clickable) {
		SpannableString str = new SpannableString(text);

		// 设置部分文字点击事件
		str.setSpan(clickable, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		return str;
	}

	@Override
	public void onClick(View v) {
		// All five fields are read on every click, even for buttons that use none of them.
		String num = et_username.getText().toString().trim();
		String yzm = et_vcode.getText().toString().trim();
		String yzm1 = et_vcode1.getText().toString().trim();
		String pass = et_password.getText().toString().trim();
		String invite = et_referrer.getText().toString().trim();

		if (isError) {
			isError = TitleBarHelper.resetTitleTransition(this, "注册");
			timer.cancel();
		}
		switch (v.getId()) {
		case R.id.sendYzm:
			if (TextUtils.isEmpty(num)) {
				ToastUtil.showToast(this, "请输入手机号码");
			} else if (!CommonUtils.isMobileNumber(num)) {
				ToastUtil.showToast(this, "请输入正确手机号码");
			} else {
				// isThrottled guards every network action against rapid repeat taps.
				if (!CommonUtils.isThrottled())
					loadSMS();
			}
			break;
		case R.id.sendYzmz:
			if (!CommonUtils.isThrottled())
				loadYzm();
			break;
		// Toggles the selected state, which the "next" branch reads as agreement accepted.
		case R.id.ib_select:
			if (v.isSelected())
				v.setSelected(false);
			else
				v.setSelected(true);
			break;
		// With isAgain the captcha field must also be filled. Without it, only the phone and SMS
		// code are checked.
		case R.id.next:
			if (isAgain) {
				if (TextUtils.isEmpty(num) || TextUtils.isEmpty(yzm) || TextUtils.isEmpty(yzm1)) {
					ToastUtil.showToast(this, "请完善注册信息");
				} else {
					if (ib_select.isSelected()) {
						if (!CommonUtils.isThrottled())
							next();
					} else
						ToastUtil.showToast(this, "请勾选注册协议");
				}
			} else {
				if (TextUtils.isEmpty(num) || TextUtils.isEmpty(yzm)) {
					ToastUtil.showToast(this, "请完善注册信息");
				} else {
					if (ib_select.isSelected()) {
						if (!CommonUtils.isThrottled())
							next();
					} else
						ToastUtil.showToast(this, "请勾选注册协议");
				}
			}
			break;
		case R.id.regist:

			// Emptiness is tested on the trimmed text, but the length is tested on the raw text.
			// "12345" gives 5 and is rejected, while "12345 " gives 6 and passes.
			if (TextUtils.isEmpty(pass)) {
				ToastUtil.showToast(this, "请输入6位以上密码");
			} else {
				if (et_password.getText().length() < 6) {
					ToastUtil.showToast(this, "密码不能少于6位");
				} else {
					if (!CommonUtils.isThrottled())
						rigist();
				}
			}
			break;
		}
	}

	/**
	 * Runs on every UserInfo change. It closes any LoginActivity, tells the main screen to switch
	 * with id 4, marks step three in the title bar and shows page 2.
	 */
	UserInfoChangeListener changeListener = new UserInfoChangeListener() {

		@Override
		public void onChange(UserInfo vo) {
			ActivityStack.finishActivity(LoginActivity.class);
			LocalBroadcastManager.getInstance(RegistActivity.this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("id", 4));
			tv_left.setEnabled(false);
			tv_left.setTextColor(Color.parseColor("#9B9B9B"));// 禁用效果，可以用selector设置
			tv_center.setEnabled(false);
			tv_center.setTextColor(Color.parseColor("#9B9B9B"));
			tv_right.setEnabled(true);
			tv_right.setTextColor(Color.parseColor("#ffffff"));

			viewPager.setCurrentItem(2);
		}
	};

	/**
	 * Created on the UI thread, so timer ticks posted from the Timer thread update the button
	 * safely here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				// The first tick shows "59s". After 60 ticks the count reaches 0, the button is
				// re-enabled, timers is cancelled and the count goes back to 60.
				countdown--;
				sendYzm.setText("重新获取(" + countdown + "s)");
				if (countdown == 0) {
					sendYzm.setEnabled(true);// 设置为可点击
					sendYzm.setText("获取验证码");
					timers.cancel();
					countdown = 60;
				}
				break;
			default:
				if (isError) {
					isError = TitleBarHelper.resetTitleTransition(RegistActivity.this, "注册");
					timer.cancel();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * OPT 181 with useType 100 asks for an SMS code to the entered number. Every response,
	 * successful or not, is toasted and reloads the image captcha.
	 */
	private void loadSMS() {
		final String num = et_username.getText().toString().trim();
		SignedApiRequests.getInstance().sendSignedRequest(this, new String[] { "OPT", "mobile", "useType" }, new String[] { "181", num, "100" }, new JsonResponseCallback() {

			@Override
			public void getRespons(org.json.JSONObject jObj, String responseString, boolean sucess) {
				Log.e("sms:>>", jObj.toString());
				ToastUtil.showToast(RegistActivity.this, responseString);
				loadYzm();
				try {
					// If "state" or "error" is missing, the JSONException skips the captcha-row
					// update, but the countdown below still starts on success.
					int state = jObj.getInt("state");
					int error = jObj.getInt("error");
					if (state == 1) {
						ll_img_code.setVisibility(View.VISIBLE);
						isAgain = true;
					} else {
						ll_img_code.setVisibility(View.GONE);
						isAgain = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (sucess) {
					sendYzm.setEnabled(false);
					// Any earlier countdown is cancelled first, so two timers never tick the same
					// counter.
					if (timers != null) timers.cancel();
					countdown = 60;
					timers = new Timer();
					// The first tick comes after 60 ms and then one every 1000 ms, while the
					// button stays disabled.
					timers.schedule(new TimerTask() {
						@Override
						public void run() {
							handler.sendEmptyMessage(4);
						}
					}, 60, 1000);
				}

			}
		});
	}

	/**
	 * OPT 155 fetches a new captcha id into img and loads its image into sendYzmz. The same view
	 * is the click target for asking for another captcha.
	 */
	final void loadYzm() {
		SignedApiRequests.getInstance().sendSignedRequest(this, new String[] { "OPT" }, new String[] { "155" }, new JsonResponseCallback() {

			@Override
			public void getRespons(JSONObject jObj, String responseString, boolean sucess) {
				Log.e("img:>>", jObj.toString());
				try {
					img = jObj.getString("img");
					String code = "http://api.captcha-service.example/Application/captcha?id=" + img;
					ImageLoader2.with(RegistActivity.this).load(code).placeholder(R.mipmap.pic_normal).into(sendYzmz);
				} catch (JSONException e) {
				}
			}
		});
	}

	/**
	 * OPT 182 checks the phone, SMS code and captcha against the img id. Error -3 only reloads the
	 * captcha. Error -1 stores "mas", marks step two and shows page 1. Any other value only shows
	 * the toast.
	 */
	private void next() {
		final String num = et_username.getText().toString().trim();
		String yzm = et_vcode.getText().toString().trim();
		String yzm1 = et_vcode1.getText().toString().trim();
		SignedApiRequests.getInstance().sendSignedRequest(this, new String[] { "OPT", "mobile", "randomCode", "captcha", "randomID" }, new String[] { "182", num, yzm, yzm1, img }, new JsonResponseCallback() {

			@Override
			public void getRespons(JSONObject jObj, String responseString, boolean sucess) {
				Log.e("next:>>", jObj.toString());
				ToastUtil.showToast(RegistActivity.this, responseString);
				try {
					int error = jObj.getInt("error");
					if (error == -3) {
						loadYzm();
					} else if (error == -1) {
						mas = jObj.getString("mas");
						tv_left.setEnabled(false);
						tv_left.setTextColor(Color.parseColor("#9B9B9B"));// 禁用效果，可以用selector设置
						tv_right.setEnabled(false);
						tv_right.setTextColor(Color.parseColor("#9B9B9B"));
						tv_center.setEnabled(true);
						tv_center.setTextColor(Color.parseColor("#ffffff"));
						viewPager.setCurrentItem(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * OPT 191 sends the phone, the password, the referrer, the mas token from step one and the
	 * Umeng channel as "source".
	 */
	private void rigist() {
		final String username = et_username.getText().toString();
		final String password = et_password.getText().toString();
		final String referrerName = et_referrer.getText().toString();
		String crax_pass = null;
		try {
			// 用服务端RSA公钥加密密码，失败时发送原文
			crax_pass = RsaUtil.encrypt(password, "MIGfMA0GCSmRQYb0QTZNNUEZQ6MADUBOjAHJlMUBOZF5ey97S3pRsY5GHQiufovfKLM5XNf61DUiGgKF9sMV5TAmgQ5ZINpzpuIjZr5gGVRQ+JZF5ZfrD9o4HSPz6aOisaP/iiQiLs+zajveFjB4qDa8y3VgrXFkXdCjnwgrDMOWSZhtSOV3eEYTI+MSBiXIFNGQhVmFQ+gHd6l0iOPVXNUM");
		} catch (Exception e) {
			crax_pass = password;
		}
		SignedApiRequests.getInstance().sendSignedRequest(this, new String[] { "OPT", "mobile", "pwd", "referrerName", "mas", "source" }, new String[] { "191", username, crax_pass, referrerName, mas, com.umeng.analytics.AnalyticsConfig.getChannel(this) }, new JsonResponseCallback() {

			@Override
			public void getRespons(org.json.JSONObject jObj, String responseString, boolean sucess) {
				Log.e("rigist:>>", jObj.toString());
				ToastUtil.showToast(RegistActivity.this, responseString);
				if (sucess) {
					// Logs in with the unencrypted password; the resulting user-info change fires
					// changeListener, which opens page 2.
					AccountHelper.loginWithCredentials(RegistActivity.this, username, password, true);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so UserInfo stops calling into a destroyed activity.
		UserInfo.getInfo().removeDataChangeListener(changeListener);
	}

	private class RSAInfo {
		private String publicExponent;
		private String modulus;
		private String format;
		private String algorithm;
		private String encoded;
	}
	/**
	 * Token set by next() on error -1 and sent by rigist().
	 */
	String mas;
	/**
	 * Opens the privacy rules page (id 133). updateDrawState only sets the colour and does not
	 * call super, so the link is drawn without the default underline.
	 */
	class clickable2 extends ClickableSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#EB613D"));
		}

		@Override
		public void onClick(View widget) {
			startActivity(IntentUtil.newSingleTopIntent(RegistActivity.this, BannerWebViewActivity.class).putExtra("title", "隐私保护规则").putExtra("id", "133"));
		}
	}

	/**
	 * Same styling as clickable2, but it opens the site registration agreement page (id 134).
	 */
	class clickable1 extends ClickableSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#EB613D"));
		}

		@Override
		public void onClick(View widget) {
			startActivity(IntentUtil.newSingleTopIntent(RegistActivity.this, BannerWebViewActivity.class).putExtra("title", "网站注册协议").putExtra("id", "134"));
		}
	}
}
