/*
 * Shows either a fingerprint-login entry screen or a fingerprint-setup title, chosen by the finger
 * intent extra read in baseInit. baseInit turns off swipe-back and splits the stored phone@image
 * preference into a phone number and an avatar path. It then calls initData to fill the views.
 * Tapping tv_finger_set clears the saved personal info and all preferences, then replaces this
 * screen with the login screen.
 */
package com.branero.puppymoney.view.activity.user;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.barlibrary.BarHide;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BaseActivity;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;
import com.branero.puppymoney.view.activity.login.LoginActivity;

/**
 * @类名: FingerActivity
 */
@ContentView(layoutId = R.layout.activity_finger)
public class FingerActivity extends BaseActivity {

	@BindView(viewId = R.id.iv_finger_img)
	private SimpleDraweeView iv_finger_img;
	@BindView(viewId = R.id.tv_finger_name)
	private TextView tv_finger_name;
	@BindView(viewId = R.id.tv_finger_set, onClick = true)
	private TextView tv_finger_set;

	@BindView(viewId = R.id.tv_finger_point)
	private TextView tv_finger_point;

	private String phone;
	private String image;
	private int state;

	@Override
	protected void baseInit() {
		super.baseInit();
		// Without the extra, state stays 0 and initData shows neither variant.
		if (getIntent().hasExtra("finger")) {
			state = getIntent().getIntExtra("finger", 0);
		}
		SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);// 关闭左滑返回
		AppPrefs.getInstance(this);
		// 保存格式为 手机号@头像路径
		String str = AppPrefs.getPhoneAndImage(this);
		if (!CommonUtils.isEmpty(str)) {
			// A non-empty stored string must contain @; otherwise indexOf returns -1 and
			// substring(0, -1) throws StringIndexOutOfBoundsException.
			phone = str.substring(0, str.indexOf("@"));
			image = str.substring(str.indexOf("@") + 1, str.length());
		}
		initData();
	}

	@Override
	protected void init(DisplayMetrics dm) {

	}

	private void initData() {
		if (state == 1) {// 进入界面

			mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
					.init();
			TitleBarHelper.hideTopBar(FingerActivity.this);
			if (!CommonUtils.isEmpty(phone)) {
				StringBuffer sb = new StringBuffer();
				// Masks the middle of the number, so 12345678901 becomes 123****8901. The phone
				// must be at least 7 characters long or substring throws.
				sb.append(phone.substring(0, 3)).append("****")
						.append(phone.substring(7, phone.length()));
				tv_finger_name.setText(sb);
			}
			// The stored avatar path is relative and is appended to ApiConfig.baseUrl.
			iv_finger_img.setImageURI(ApiConfig.baseUrl + image);

		} else if (state == 2) {// 开启手指登录
			TitleBarHelper.setupTopBar(FingerActivity.this, "创建手机指纹");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_finger_set:
			Personal.clearInfo(bActivity);
			AppPrefs.clearAll();
			// Passes extras reback 3 and lead 2 to the login screen; finish removes this screen,
			// so Back does not return to it.
			startActivity(IntentUtil.newIntent(bActivity,
					LoginActivity.class).putExtra("reback", 3).putExtra("lead",
					2));
			finish();
			break;
		default:
			break;
		}
	}

}
