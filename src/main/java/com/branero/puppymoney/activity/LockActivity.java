/*
 * A gesture-pattern screen that, depending on the "pass" extra, unlocks the app, logs in with a
 * stored pattern, creates a new pattern, or checks the old pattern before replacing it. baseInit
 * reads the extras and the saved phone and avatar, and registers a listener on the shared Personal
 * info. initData then lays out the views for the chosen state, and init installs the Lock9View
 * callback that handles every drawn pattern. The fields state, set, isFirst, isPass, isSet and out
 * are shared by that callback, onClick and the getLogin response, so they carry progress across
 * repeated draws and clicks.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.barlibrary.BarHide;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.branero.puppymoney.R;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.PersonalChangeListener;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.Lock9View;
import com.branero.puppymoney.ui.SmallView;
import com.branero.puppymoney.ui.WordFlow;
import com.branero.puppymoney.ui.dialog.LoginDialog;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.RsaUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.login.LoginActivity;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

//手势密码
@ViewInjector.ContentView(layoutId = R.layout.activity_lock)
public class LockActivity extends BaseActivity {
	@ViewInjector.BindView(viewId = R.id.lock_9_view)
	private Lock9View lock9View;
	@ViewInjector.BindView(viewId = R.id.center_tv)
	private WordFlow center_tv;
	@ViewInjector.BindView(viewId = R.id.ll_back)
	private LinearLayout ll_back;
	@ViewInjector.BindView(viewId = R.id.tv_name)
	private TextView tv_name;
	@ViewInjector.BindView(viewId = R.id.tv_point)
	private TextView tv_point;
	@ViewInjector.BindView(viewId = R.id.tv_set,onClick = true)
	private TextView tv_set;
	@ViewInjector.BindView(viewId = R.id.iv_lock_img)
	private SimpleDraweeView img;
	@ViewInjector.BindView(viewId = R.id.smallview)
	private SmallView smallView;
	@ViewInjector.BindView(viewId = R.id.rl_topbar)
	private RelativeLayout rl_topbar;
	@ViewInjector.BindView(viewId = R.id.tb_back,onClick = true)
	private RelativeLayout tb_back;
	@ViewInjector.BindView(viewId = R.id.iv_back)
	private ImageView iv_back;
	/**
	 * phone and image are filled from one stored string split at its first '@'.
	 */
	private String phone;
	private String image;
	private boolean isFirst = true;//首次设置手势密码时
	private boolean isSet = false;//是否已通过原手势密码验证
	private PersonalChangeListener personalListener;
	private boolean isPass;
	private LoginDialog login;
	/**
	 * Counts draws of at least four points in the current create or confirm round; when it reaches
	 * 2 the second draw is judged as a match or a reset.
	 */
	private int set = 0;
	/**
	 * Remaining wrong attempts in unlock, login and old-pattern checking; after the first miss the
	 * prompt shows 4, and at 0 the user data is cleared and LoginActivity opens.
	 */
	private int out = 5;
	private int state; //1:解锁 2：设置密码 3：验证并修改密码 4:设置密码(可跳过) 5：登录
	private int finished; //1:完成后打开主页
	/**
	 * Stays -2 until setDatas computes it; in state 4 only the value -1 skips BankUpdateActivity.
	 */
	private int type = -2;
	/**
	 * Tab index 0 to 3 broadcast to the main screen after a state-5 login; any other value sends
	 * no broadcast.
	 */
	private int id;

	@Override
	protected void baseInit() {
		TitleBarHelper.setBackButton(this, true, this);
		// Extras are read first because initData branches on state; a missing extra leaves state,
		// finished or id at 0.
		if (getIntent().hasExtra("pass")) {
			state = getIntent().getIntExtra("pass", 0);
		}
		if (getIntent().hasExtra("finished")) {
			finished = getIntent().getIntExtra("finished", 0);
		}
		if (getIntent().hasExtra("id")) {
			id = getIntent().getIntExtra("id", 0);
		}
		// Swipe-back is turned off so the lock cannot be dismissed with a gesture.
		SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);

		AppPrefs.getInstance(this);
		String phoneAndImage = AppPrefs.getPhoneAndImage(this);
		if (!CommonUtils.isEmpty(phoneAndImage)) {
			// The stored value must contain '@'; for example "12345678901@/img/a.png" gives phone
			// "12345678901" and image "/img/a.png".
			phone = phoneAndImage.substring(0, phoneAndImage.indexOf("@"));
			image = phoneAndImage.substring(phoneAndImage.indexOf("@") + 1, phoneAndImage.length());
		}
		// type is computed once from the current info here, then recomputed on every change
		// through the listener.
		setDatas(Personal.getInfo());
		personalListener=new PersonalChangeListener() {
			@Override
			public void onChange(Personal personal) {
				try {
					setDatas(personal);
					// Only in login mode does a data change close this screen, after telling the
					// main activity which tab to show.
					if (state==5) {
						LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(LockActivity.this);
						if (id == 0) {
							broadcastManager.sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 0));
						} else if (id == 1) {
							broadcastManager.sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 1));
						} else if (id == 2) {
							broadcastManager.sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 2));
						} else if (id == 3) {
							broadcastManager.sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 3));
						}

						if (finished == 1) {
							startActivity(IntentUtil.newIntent(LockActivity.this, MainActivity.class));
						}
						finish();
						overridePendingTransition(0, R.anim.top_down);
					}
				}catch (Exception e){}
			}
		};
		// Registered on the shared Personal object and removed again in onDestroy.
		Personal.getInfo().setOnDataChangeListener(personalListener);
		login = new LoginDialog(this);
		initData();
	}

	private void setDatas(Personal personal){
		// A null personal leaves type at its previous value.
		if (personal!=null) {
			type = AccountHelper2.computeAccountState(personal.getIsOpenAccount(), personal.getIsBindCard(), personal.getIsSetPassword(), personal.getIsAutoInvest(), personal.getIsDebtAssignment());
		}
	}

	@Override
	protected void init(DisplayMetrics metrics) {
		setBackListern();
	}

	private void initData() {
		// Unlock and login modes hide the status bar and show the avatar and masked phone instead
		// of the pattern preview.
		if (state == 1 || state == 5) {
			mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
			//判断手势密码是否要显示轨迹
			AppPrefs.getInstance(bActivity);
			// The saved preference decides whether the drawn track is shown; when it is hidden,
			// the line colour is set to 0.
			if (AppPrefs.isShowLine()) {
				lock9View.isVisiableLine(true);
				lock9View.setVisiableLineColor(R.color.bg_blue);
			} else {
				lock9View.isVisiableLine(false);
				lock9View.setVisiableLineColor(0);
			}
			TitleBarHelper.hideTopBar(this);
			img.setVisibility(View.VISIBLE);
			tv_name.setVisibility(View.VISIBLE);
			smallView.setVisibility(View.GONE);
			tv_point.setText("请绘制手势密码");
			if (state == 1) {
				tv_set.setText("其他方式解锁");
			} else {
				tv_set.setText("其他方式登录");
			}
			tv_set.setVisibility(View.VISIBLE);
			if (!CommonUtils.isEmpty(phone)) {
				// Keeps characters 0 to 2 and from index 7 on, e.g. 12345678901 becomes
				// 123****8901, so phone needs at least seven characters.
				StringBuffer phoneNum = new StringBuffer().append(phone.substring(0, 3)).append("****").append(phone.substring(7, phone.length()));
				tv_name.setText(phoneNum);
			}
			img.setImageURI(ApiConfig.baseUrl + image);
		} else if (state == 2 || state == 4) {
			TitleBarHelper.setTitle(this, "创建手势密码");
			if (state == 4){
				TitleBarHelper.setBackButton(this,false,this);
				TitleBarHelper.setRightText(this,"跳过",this);
			}
			// The small preview of drawn nodes is moved 50dp down and centred for the create and
			// verify layouts.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) smallView.getLayoutParams();
			params.setMargins(0, (int) getResources().getDimension(R.dimen.dp50), 0, 0);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			smallView.setLayoutParams(params);
			smallView.setVisibility(View.VISIBLE);
			img.setVisibility(View.GONE);
			tv_name.setVisibility(View.GONE);
			tv_point.setText("请设置手势密码");
			tv_set.setVisibility(View.VISIBLE);
			tv_set.setText("重新设置");
		} else if (state == 3) {
			TitleBarHelper.setTitle(this, "验证手势密码");
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) smallView.getLayoutParams();
			params.setMargins(0, (int) getResources().getDimension(R.dimen.dp50), 0, 0);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			smallView.setLayoutParams(params);
			smallView.setVisibility(View.VISIBLE);
			img.setVisibility(View.GONE);
			tv_name.setVisibility(View.GONE);
			tv_point.setText("请绘制手势密码");
			tv_set.setVisibility(View.VISIBLE);
			tv_set.setText("验证登录密码");
		}

	}

	private void setBackListern() {
		lock9View.setCallBack(new Lock9View.CallBack() {

			@Override
			public void onFinish(String password) {
				if (state == 1 || state == 5) {
					AppPrefs.getInstance(LockActivity.this);
					// On a match, the screen state is stored as unlocked before leaving.
					if (AppPrefs.getPass(LockActivity.this).equals(password)) {
						AppPrefs.getInstance(bActivity);
						AppPrefs.setScreenState(true);
						if (state == 5) {
							// Login mode signs in with the saved password; closing happens later
							// in personalListener once the info changes.
							getLogin(2, Personal.getInfo().getMobile(), "");

						}else {
							if (finished == 1) {
								startActivity(IntentUtil.newIntent(LockActivity.this, MainActivity.class));
							}
							finish();
							overridePendingTransition(0, R.anim.top_down);
						}
					} else {
						out--;
						tv_point.setText("密码输入错误,还可以输入" + out + "次");
						tv_point.setTextColor(Color.parseColor("#c1272d"));
						if (out == 0) {
							Personal.clearInfo(LockActivity.this);
							AppPrefs.clearAll();
							startActivity(IntentUtil.newIntent(LockActivity.this, LoginActivity.class).putExtra("reback", 3).putExtra("lead", 2));
							finish();
						}
					}
				} else if (state == 2 || state == 4) {
					// The first valid draw is saved right away as the candidate; e.g. draw A gives
					// set=1 and the prompt asks to draw again, a second A gives set=2 and success,
					// while a different second draw resets set, isFirst and the saved pattern.
					smallView.setNode(password);
					// Draws of fewer than four points only show a warning and do not advance set.
					if (password.length() >= 4) {
						if (isFirst) {
							isFirst = false;
							AppPrefs.getInstance(LockActivity.this);
							AppPrefs.setPass(LockActivity.this, password);
						}

						set++;
						AppPrefs.getInstance(LockActivity.this);
						String strPass1 = AppPrefs.getPass(LockActivity.this);

						if (!CommonUtils.isEmpty(strPass1)) {
							if (strPass1.equals(password)) {
								tv_point.setText("再次绘制图案进行确认");
								tv_point.setTextColor(Color.parseColor("#333333"));
								if (set == 2) {
									tv_point.setText("手势密码设置成功");
									AppPrefs.getInstance(LockActivity.this);
									// The pass-check flag records that a confirmed pattern now
									// exists.
									AppPrefs.setPassCheck(true);
									ToastUtil.showToast(bActivity, "手势密码设置成功", 1800);
									// After success in state 4, type -1 opens the main screen only
									// when finished is 1, and other types go to BankUpdateActivity
									// with finished passed on.
									if (state == 4){
										if (type == -1){
											if (finished == 1) {
												startActivity(IntentUtil.newIntent(bActivity, MainActivity.class));
											}
										}else {
											startActivity(IntentUtil.newIntent(LockActivity.this,BankUpdateActivity.class).putExtra("finished",finished));
										}
									}
									// Closing is delayed by 800 ms so the success text stays
									// visible for a moment.
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											finish();
										}
									}, 800);
								}
							} else {
								if (set == 2) {
									set = 0;
									isFirst = true;
									tv_point.setText("两次图案不同，请重新绘制");
									tv_point.setTextColor(Color.parseColor("#c1272d"));
									AppPrefs.getInstance(LockActivity.this);
									AppPrefs.setPass(LockActivity.this, "");
								}
							}
						}
					} else {
						tv_point.setText("至少连接4个点，请重新绘制");
						tv_point.setTextColor(Color.parseColor("#c1272d"));
					}
				} else if (state == 3) {
					smallView.setNode(password);
					// After the old pattern or login password is confirmed, the new pattern goes
					// through the same two-draw round but is kept in pass2, and is copied to pass
					// only on success, so the old pattern stays valid until then.
					if (isPass) {
						if (password.length() >= 4) {
							if (isFirst) {
								isFirst = false;
								AppPrefs.getInstance(LockActivity.this);
								AppPrefs.setPass2(LockActivity.this, password);
							}

							set++;
							AppPrefs.getInstance(LockActivity.this);
							String strPass1 = AppPrefs.getPass2(LockActivity.this);

							if (!CommonUtils.isEmpty(strPass1)) {
								if (strPass1.equals(password)) {
									tv_point.setText("再次绘制图案进行确认");
									tv_point.setTextColor(Color.parseColor("#333333"));
									if (set == 2) {
										tv_point.setText("手势密码设置成功");
										AppPrefs.getInstance(LockActivity.this);
										AppPrefs.setPass(LockActivity.this, password);
										AppPrefs.getInstance(LockActivity.this);
										AppPrefs.setPassCheck(true);
										ToastUtil.showToast(bActivity, "手势密码设置成功", 1800);
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												finish();
											}
										}, 800);
									}
								} else {
									if (set == 2) {
										set = 0;
										isFirst = true;
										tv_point.setText("两次图案不同，请重新绘制");
										tv_point.setTextColor(Color.parseColor("#c1272d"));
										AppPrefs.getInstance(LockActivity.this);
										AppPrefs.setPass2(LockActivity.this, "");
									}
								}
							}
						} else {
							tv_point.setText("至少连接4个点，请重新绘制");
							tv_point.setTextColor(Color.parseColor("#c1272d"));
						}
					} else {
						AppPrefs.getInstance(LockActivity.this);
						String strPass1 = AppPrefs.getPass(LockActivity.this);

						// A correct old pattern opens the second phase, and isSet makes tv_set act
						// as the reset button for the candidate.
						if (strPass1.equals(password)) {
							isSet = true;
							isPass = true;
							smallView.setNode("");
							TitleBarHelper.setTitle(LockActivity.this,"修改手势密码");
							tv_point.setText("请绘制手势密码");
							tv_point.setTextColor(Color.parseColor("#333333"));
							tv_set.setText("重新设置");
						} else {
							isSet = false;
							out--;
							tv_point.setText("密码输入错误,还可以输入" + out + "次");
							tv_point.setTextColor(Color.parseColor("#c1272d"));
							if (out == 0) {
								Personal.clearInfo(LockActivity.this);
								AppPrefs.clearAll();
								startActivity(IntentUtil.newIntent(LockActivity.this, LoginActivity.class).putExtra("reback", 3).putExtra("lead", 2));
								finish();
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_set:
				// Giving up the pattern clears the user data and sends the user to the password
				// login screen.
				if (state == 1 || state == 5) {
					Personal.clearInfo(LockActivity.this);
					AppPrefs.clearAll();
					startActivity(IntentUtil.newIntent(LockActivity.this, LoginActivity.class).putExtra("reback", 3).putExtra("lead", 2));
					finish();
				} else if (state == 2 || state == 4 ) {
					// Restarts the create round by clearing the saved candidate and the counters.
					set=0;
					tv_point.setText("请设置手势密码");
					smallView.setNode("");
					isFirst = true;
					tv_point.setTextColor(Color.parseColor("#333333"));
					AppPrefs.getInstance(this);
					AppPrefs.setPass(this, "");
				}else if (state == 3){
					// After verification tv_set resets the candidate pattern; before it, tv_set
					// opens a dialog that checks the login password through getLogin with types 1.
					if (isSet) {
						set=0;
						tv_point.setText("请绘制手势密码");
						smallView.setNode("");
						isFirst = true;
						tv_point.setTextColor(Color.parseColor("#333333"));
						AppPrefs.getInstance(this);
						AppPrefs.setPass2(this, "");
					}else {
						login.show();
						login.setContent(Personal.getInfo().getPhoneNum());
						login.setRightOnClick(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (TextUtils.isEmpty(login.getContent())) {
									ToastUtil.showToast(bActivity, "请输入登录密码");
								} else {
									getLogin(1, Personal.getInfo().getMobile(), login.getContent());
								}
							}
						});
					}
				}
				break;
			case R.id.tb_back:
				// The title-bar back button closes only the create and change modes, clearing the
				// pass2 candidate first.
				if (state == 2 || state == 3) {
					AppPrefs.getInstance(this);
					AppPrefs.setPass2(this, "");
					finish();
				}
				break;
			// The skip button follows the same routing as a state-4 success, but saves no pattern.
			case R.id.right_tv:
				if (type == -1) {
					if (finished == 1) {
						startActivity(IntentUtil.newIntent(bActivity, MainActivity.class));
					}
				}else {
					startActivity(IntentUtil.newIntent(LockActivity.this,BankUpdateActivity.class).putExtra("finished",finished));
				}
				finish();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed, so unlock, login and skippable-create modes cannot be
		// left this way.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (state == 2 || state == 3) {
				AppPrefs.getInstance(this);
				AppPrefs.setPass2(this, "");
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//登录 types 1:使用输入的密码 2:使用保存的密码
	public void getLogin(int types, String phone, String pass) {
		// types 2 loads the saved password, types 1 keeps the given one, and any other value sends
		// an empty password.
		if (types == 2) {
			AppPrefs.getInstance(this.bActivity);
			pass = AppPrefs.getPwd(this.bActivity);
		} else if (types != 1) {
			pass = "";
		}
		// The push registration id is sent as the mac field after RSA encryption with the same key
		// used for the password.
		String coded = PushAgent.getInstance(bActivity).getRegistrationId();
		try {
			coded = RsaUtil.encrypt(coded, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCUMPS1ru21X1qHlO0ATKeaylytRKA7DYl72CTyCqQG5dDY0EWykW4RABuijsRtPf3aPCWW+PDC3ItsM1x7HHKv8vDmodO/jrDjQp+bsclvHiN7bMt4z5MjbXSlBpFcsbkzXAUVPRygEEP2xEPSN+KSVpVYBFEIrKaUN+hXv1v9mQIDAQAB");
		} catch (Exception e) {
		}

		// Request 194 sends the phone as name, the encrypted password, the encrypted registration
		// id, IsNotLogin "1" and app "android".
		SignedApiRequests.getInstance().sendSignedRequest(bActivity, new String[]{"OPT", "name", "pwd", "mac", "IsNotLogin", "app"}, new String[]{"194", phone, RsaUtil.encrypt(pass, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCUMPS1ru21X1qHlO0ATKeaylytRKA7DYl72CTyCqQG5dDY0EWykW4RABuijsRtPf3aPCWW+PDC3ItsM1x7HHKv8vDmodO/jrDjQp+bsclvHiN7bMt4z5MjbXSlBpFcsbkzXAUVPRygEEP2xEPSN+KSVpVYBFEIrKaUN+hXv1v9mQIDAQAB"), coded, "1", "android"}, new JsonResponseCallback() {
			@Override
			public void getRespons(JSONObject message, String error, boolean isSucc) {
				try {
					if (isSucc) {
						// In change mode a successful login counts as verifying the old pattern
						// and moves to the new-pattern phase.
						if (state == 3) {
							login.disDialog();
							isPass = true;
							TitleBarHelper.setTitle(LockActivity.this,"修改手势密码");
							smallView.setNode("");
							tv_point.setText("请绘制手势密码");
							tv_point.setTextColor(Color.parseColor("#333333"));
							tv_set.setText("重新设置");
						}

						// Stores the returned id and the SLI token, then updates the shared
						// Personal info, whose listeners react to the change.
						AppPrefs.getInstance(bActivity);
						AppPrefs.setUserId(bActivity, message.getString("id"));
						AppPrefs.getInstance(bActivity);
						AppPrefs.setToken(bActivity, message.getString("SLI"));
						Personal.getInfo().setUserID(message.getString("id"));
						Personal.getInfo().chage();
						Personal.getInfo().chage(false,null);
						// Only a login with the saved password refreshes the account state
						// afterwards.
						if (types==2) {
							AccountHelper2.refreshAccountInfo(bActivity);
						}
					} else {
						// On failure the server's error text is shown.
						ToastUtil.showToast(bActivity, error);
					}
				} catch (Exception e) {

				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The listener is removed before teardown so the shared Personal object no longer calls
		// into this finished screen.
		Personal.getInfo().removeDataChangeListener(personalListener);
		super.onDestroy();
	}
}
