/*
 * Builds an account-security screen that scores five protections at 20 points each and shows the
 * sum on an arc gauge. Each onResume reads the current Personal record and passes its
 * open-account, bind-card, password, auto-invest and debt-assignment flags to AccountHelper2,
 * which returns one state code. setScore then maps that code and the stored lock-screen flag to
 * points, icon selection and row labels. Row taps open the matching setup screens. The
 * trade-password row either opens bank setup or, once verified or when the screen was opened with
 * forget=1, requests a signed password-reset page and shows it in a web view.
 */
package com.branero.puppymoney.view.activity.user;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.AffirmPhoneActivity;
import com.branero.puppymoney.activity.BankUpdateActivity;
import com.branero.puppymoney.activity.RuleWebviewActivity;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.PersonalChangeListener;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.progress.ArcProgress;
import com.branero.puppymoney.ui.progress.OnTextCenter;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名: AccountSafeActivity
 * @功能描述: TODO(账户安全中心)
 */
@ContentView(layoutId = R.layout.activity_account_safe)
public class AccountSafeActivity extends BaseMvpActivity {

	/** 标题栏 */
	@Override
	protected void baseView() {
		super.baseView();
		TitleBarHelper.setupTopBar(this, "账户安全");
	}

	/**
	 * 进度条
	 */
	@BindView(viewId = R.id.pro_safe)
	private ArcProgress pro_safe;

	// 真实信息认证
	@BindView(viewId = R.id.rl_safe_real, onClick = true)
	private RelativeLayout rl_safe_real;
	/** 图标 */
	@BindView(viewId = R.id.iv_safe_real)
	private ImageView iv_safe_real;
	/** 标题 */
	@BindView(viewId = R.id.tv_safe_real)
	private TextView tv_safe_real;

	// 绑定手机
	@BindView(viewId = R.id.rl_safe_approve, onClick = true)
	private RelativeLayout rl_safe_approve;
	/** 图标 */
	@BindView(viewId = R.id.iv_safe_approve)
	private ImageView iv_safe_approve;
	/** 标题 */
	@BindView(viewId = R.id.tv_safe_approve)
	private TextView tv_safe_approve;

	// 修改登录密码
	@BindView(viewId = R.id.rl_safe_login, onClick = true)
	private RelativeLayout rl_safe_login;
	/** 图标 */
	@BindView(viewId = R.id.iv_safe_login)
	private ImageView iv_safe_login;

	// 修改交易密码
	@BindView(viewId = R.id.rl_safe_deal, onClick = true)
	private RelativeLayout rl_safe_deal;
	/** 图标 */
	@BindView(viewId = R.id.iv_safe_deal)
	private ImageView iv_safe_deal;
	/** 标题 */
	@BindView(viewId = R.id.tv_safe_deal)
	private TextView tv_safe_deal;

	// 修改锁屏
	@BindView(viewId = R.id.rl_safe_lock, onClick = true)
	private RelativeLayout rl_safe_lock;
	/** 图标 */
	@BindView(viewId = R.id.iv_safe_lock)
	private ImageView iv_safe_lock;
	/** 标题 */
	@BindView(viewId = R.id.tv_safe_lock)
	private TextView tv_safe_lock;

	/** 安全点数 */
	@BindView(viewId = R.id.tv_safe_point)
	private TextView tv_safe_point;

	/** 分状态 */
	private int states = -2;
	/** 实名认证 */
	private int realScore;
	/** 手机认证 */
	private int approveScore;
	/** 登录密码 */
	private int loginScore;
	/** 交易密码 */
	private int dealScore;
	/** 锁屏密码 */
	private int lockScore;
	/** 总积分 */
	private int totalScore;

	/** 忘记密码标识 */
	private int forget;

	@Override
	protected void initView() {
		// forget stays 0 when the extra is absent; only the value 1 changes what the
		// trade-password tap does in onClicked.
		if (getIntent().hasExtra("forget")) {
			forget = getIntent().getIntExtra("forget", 0);
		}
		// The login-password row is always shown as set, matching the fixed 20 points setScore
		// gives it.
		iv_safe_login.setSelected(true);
		infoChangeLi = new PersonalChangeListener() {
			@Override
			public void onChange(Personal bean) {
				initData(bean);
			}
		};
	}

	private PersonalChangeListener infoChangeLi;

	private void initData(Personal info) {
		// A state of -1 is treated as fully verified; the codes 0 to 3 get partial credit in
		// setScore.
		states = AccountHelper2.computeAccountState(
				info.getIsOpenAccount(),
				info.getIsBindCard(),
				info.getIsSetPassword(),
				info.getIsAutoInvest(),
				info.getIsDebtAssignment());
		setScore();
	}

	private void setScore() {
		// The scores are fields that persist across calls, so a branch below that doesn't assign
		// approveScore or dealScore keeps the value from an earlier call. States 0 and 1 never
		// touch dealScore, and any code outside -1..3 leaves both scores as they were.
		if (states == -1) {// 已验证
			realScore = 20;
			approveScore = 20;
			dealScore = 20;
			iv_safe_real.setSelected(true);
			iv_safe_deal.setSelected(true);
			iv_safe_approve.setSelected(true);
			tv_safe_real.setText("已认证");
			tv_safe_approve.setText("修改");
			tv_safe_deal.setText("修改");
		} else {// 未认证
			realScore = 0;
			if (states == 0) {
				approveScore = 10;
			} else if (states == 1) {
				approveScore = 20;
			} else if (states == 2) {
				approveScore = 20;
				dealScore = 20;
			} else if (states == 3) {
				approveScore = 20;
				dealScore = 20;
			}
			iv_safe_real.setSelected(false);
			iv_safe_deal.setSelected(false);
			iv_safe_approve.setSelected(false);
			tv_safe_real.setText("立即认证");
			tv_safe_approve.setText("立即认证");
			tv_safe_deal.setText("立即设置");
		}
		AppPrefs.getInstance(this);
		if (AppPrefs.isPassCheck()) {
			lockScore = 20;
			iv_safe_lock.setSelected(true);
			tv_safe_lock.setText("修改");
		} else {
			lockScore = 0;
			iv_safe_lock.setSelected(false);
			tv_safe_lock.setText("立即设置");
		}
		// Each part is 0, 10 or 20, so the total is at most 100. For example, state 2 with the
		// lock flag set gives 0+20+20+20+20 = 80. State 0 with no lock and dealScore still 0 gives
		// 0+10+20+0+0 = 30.
		loginScore = 20;
		// 总分的计算
		totalScore = realScore + approveScore + loginScore + dealScore + lockScore;
		pro_safe.setProgress(totalScore); // 当期进度
		pro_safe.setOnCenterDraw(new OnTextCenter(String.valueOf(totalScore),
				Color.WHITE, (int) getResources().getDimension(R.dimen.dp80)));
		// 80 falls in the 50 to 99 band and 30 in the low band; only an exact 100 (state -1 with
		// the lock set) gets the full-protection text.
		String score_point = "";
		if (totalScore < 50) {
			score_point = "您的账户安全等级较低，请立即完善资料";
		} else if (totalScore >= 50 && totalScore < 100) {
			score_point = "完善资料，完全更有保障哦";
		} else if (totalScore == 100) {
			score_point = "安全保障100%";
		}
		tv_safe_point.setText(score_point);
	}

	@Override
	protected void onClicked(View v) {
		switch (v.getId()) {
		case R.id.rl_safe_real:// 真实信息认证
			// Once the account is verified, tapping the real-name row does nothing.
			if (states != -1) {
				startActivity(IntentUtil.newIntent(this, BankUpdateActivity.class));
			}
			break;
		case R.id.rl_safe_approve:// 绑定手机
			startActivity(IntentUtil.newIntent(this, AffirmPhoneActivity.class));
			break;
		case R.id.rl_safe_login:// 修改登录密码
			startActivity(IntentUtil.newIntent(this, UpdatePassActivity.class));
			break;
		case R.id.rl_safe_deal:// 修改交易密码
			// forget == 1 skips bank setup even when the account is unverified and goes straight
			// to the reset request.
			if (states != -1 && forget != 1) {// 未认证
				startActivity(IntentUtil.newIntent(this,
						BankUpdateActivity.class));
			} else {
				sendRequest();
			}
			break;
		case R.id.rl_safe_lock:// 修改锁屏密码
			startActivity(IntentUtil.newIntent(this, LockScreenActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * @方法名称: sendRequest
	 * @功能描述: TODO(设置交易密码)
	 */
	private void sendRequest() {
		// Sends userId, type passwordReset and retUrl dealPassSet as a signed request with a
		// dialog; the callback gets flag true on success.
		SignedApiRequests.getInstance().sendSignedRequestWithDialog(this, true,
				2, new String[] { "userId", "type", "retUrl" },
				new String[] { Personal.getInfo().getUserId(this),
						"passwordReset", "dealPassSet" },
				new JsonResponseCallback() {
					@Override
					public void getRespons(JSONObject body, String msg,
							boolean flag) {
						try {
							if (flag) {
								// A success body without an html key throws JSONException, which
								// is only printed, so no page opens and no toast appears.
								String path = body.getString("html");
								// 跳转到rulwebview页面
								startActivity(IntentUtil.newIntent(
										AccountSafeActivity.this,
										RuleWebviewActivity.class).putExtra(
										"title", "修改交易密码").putExtra("path",
										path).putExtra("state", 1));
							} else {
								// On failure the message from the response is shown as a toast.
								ToastUtil.showToast(AccountSafeActivity.this,
										msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputed on every resume, so the points reflect changes made in the screens this one
		// launches, such as the lock-screen setting.
		initData(Personal.getInfo());
	}

	@Override
	protected void onDestroy() {
		Personal.getInfo().removeDataChangeListener(infoChangeLi);
		super.onDestroy();
	}

	@Override
	public BasePresenter initPresenter() {
		return null;
	}
}
