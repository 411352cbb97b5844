/*
 * Manages the gesture-password settings stored in AppPrefs. onResume sets both checkboxes and the
 * visibility of the trace and update rows from the stored pass-check and show-line flags, so the
 * screen mirrors the preferences each time it returns. Turning the gesture switch on hands off to
 * LockActivity with pass 2. Turning it off clears the flags and the saved pattern right here.
 */
package com.branero.puppymoney.view.activity.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.LockActivity;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;

/**
 * @类名: LockScreenActivity
 * @功能描述: TODO(锁屏密码)
 */
@ContentView(layoutId = R.layout.activity_lock_screen)
public class LockScreenActivity extends BaseMvpActivity {

	/** 标题 */
	@Override
	protected void baseView() {
		super.baseView();
		TitleBarHelper.setupTopBar(this, "锁屏密码");
	}

	/** 手势密码 */
	@BindView(viewId = R.id.cb_lock_hand, onClick = true)
	private CheckBox cb_lock_hand;
	/** 手势密码布局 */
	@BindView(viewId = R.id.rl_lock_locus)
	private RelativeLayout rl_lock_locus;
	/** 显示手势 */
	@BindView(viewId = R.id.cb_lock_locus, onClick = true)
	private CheckBox cb_lock_locus;
	/** 修改手势密码 */
	@BindView(viewId = R.id.rl_lock_update, onClick = true)
	private RelativeLayout rl_lock_update;
	/** 指纹登录 */
	@BindView(viewId = R.id.cb_lock_finger, onClick = true)
	private CheckBox cb_lock_finger;

	@Override
	protected void initView() {

	}

	@Override
	protected void onClicked(View v) {
		switch (v.getId()) {
		case R.id.cb_lock_hand:// 手势密码按钮
			// Checking the box does not write pass-check itself; if LockActivity returns without
			// setting it, onResume unchecks the box again.
			if (cb_lock_hand.isChecked()) {
				startActivity(IntentUtil.newIntent(this,
						LockActivity.class).putExtra("pass", 2));
			} else {
				rl_lock_locus.setVisibility(View.GONE);
				rl_lock_update.setVisibility(View.GONE);
				// Turning the switch off sets pass-check to false, sets show-line back to true and
				// stores an empty pass.
				AppPrefs.getInstance(mvpActivity);
				AppPrefs.setPassCheck(false);
				AppPrefs.getInstance(mvpActivity);
				AppPrefs.setShowLine(true);
				AppPrefs.getInstance(mvpActivity);
				AppPrefs.setPass(mvpActivity, "");
			}
			break;
		case R.id.cb_lock_locus:// 显示手势按钮
			// The checkbox state is written straight to the show-line flag.
			if (cb_lock_locus.isChecked()) {
				AppPrefs.getInstance(this);
				AppPrefs.setShowLine(true);
			} else {
				AppPrefs.getInstance(this);
				AppPrefs.setShowLine(false);
			}
			break;
		case R.id.rl_lock_update:// 修改密码
			// pass 3 tells LockActivity this entry came from the update row, unlike the pass 2
			// sent when the switch is turned on.
			startActivity(IntentUtil.newIntent(this,
					LockActivity.class).putExtra("pass", 3));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppPrefs.getInstance(this);
		// The trace and update rows are visible only while pass-check is on.
		if (AppPrefs.isPassCheck()) {
			cb_lock_hand.setChecked(true);
			rl_lock_locus.setVisibility(View.VISIBLE);
			rl_lock_update.setVisibility(View.VISIBLE);
		} else {
			cb_lock_hand.setChecked(false);
			rl_lock_locus.setVisibility(View.GONE);
			rl_lock_update.setVisibility(View.GONE);
		}
		AppPrefs.getInstance(this);
		if (AppPrefs.isShowLine()) {
			cb_lock_locus.setChecked(true);
		} else {
			cb_lock_locus.setChecked(false);
		}
	}

	@Override
	public BasePresenter initPresenter() {
		return null;
	}
}
