/*
 * Shows a splash image with a skippable countdown, then routes the user to the guide, lock, lead
 * or main screen and finishes itself. Callers start it through the static startActivity, which
 * passes the image path and ad target as extras and closes the caller. baseInit starts a Timer
 * whose ticks reach the handler, which counts down and calls enterPage at zero. Tapping the label
 * skips straight to routing; tapping the image with an ad target stops the countdown and routes
 * after onActivityResult.
 */
package com.branero.puppymoney.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.branero.puppymoney.R;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.branero.puppymoney.view.activity.splash.GuideActivity;
import com.branero.puppymoney.view.activity.splash.LeadPageActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 开屏页面
 *
 */
@Deprecated
@ViewInjector.ContentView(layoutId = R.layout.activity_launch)
public class LaunchActivity extends BaseActivity {
	@ViewInjector.BindView(viewId = R.id.pic, onClick = true)
	private ImageView pic;
	@ViewInjector.BindView(viewId = R.id.tv_times, onClick = true)
	private TextView tv_times;
	@ViewInjector.BindView(viewId = R.id.launchrl)
	private RelativeLayout launchrl;
	private String picPath = "";//启动页图片地址
	private String onPath = "";//广告跳转地址
	private boolean guide;
	private int start_status;
	public static final String TAG = "LaunchReceiver";


	/**
	 * Decremented before each display, so the first tick shows 5 and the fifth tick after it
	 * reaches 0, about five seconds after start.
	 */
	private int countdown = 6;
	private Timer timers;
	/**
	 * Timer ticks run on the Timer's own thread; sending message 1 here moves the countdown and
	 * label updates onto the thread that created the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					countdown--;
					tv_times.setText(countdown + "s 跳过");
					if (countdown == 0) {
						// Cancelled before routing so no later tick runs after the page is left.
						timers.cancel();
						enterPage();
					}
					break;
			}
			super.handleMessage(msg);
		}
    };

	@Override
	protected void baseInit() {
		SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
		picPath = getIntent().getStringExtra("picPath");
		onPath = getIntent().getStringExtra("onPath");
		ImageLoader2.with(this).load(ApiConfig.baseUrl + picPath).fallback(R.mipmap.lanuch_defult).into(pic);
		// With no image path the skip label is hidden, but the timer still runs and routes when it
		// expires.
		if (CommonUtils.isEmpty(picPath)) {
			tv_times.setVisibility(View.GONE);
		} else {
			tv_times.setVisibility(View.VISIBLE);
		}
		timers = new Timer();
		// First tick after countdown milliseconds (6 ms), then one every 1000 ms.
		timers.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}, countdown, 1000);
	}


	@Override
	protected void init(DisplayMetrics displayMetrics) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pic:
				// Only an image with an ad target reacts; the countdown stops so it cannot route
				// away while the web page is open, and request code 11 marks the return.
				if (!CommonUtils.isEmpty(onPath)) {
					timers.cancel();
					startActivityForResult(IntentUtil.newIntent(LaunchActivity.this, BannerWebViewActivity.class)
							.putExtra("path", onPath), 11);
				}
				break;
			case R.id.tv_times:
				timers.cancel();
				enterPage();
				break;
		}
	}

	/**
	 * 开屏页面跳转
	 */
	public static void startActivity(Context context, String picPath, String onPath) {
		// context must be an Activity, because it is cast to finish it and fade it out after the
		// launch.
		Intent intent = new Intent(context, LaunchActivity.class);
		intent.putExtra("picPath", picPath);
		intent.putExtra("onPath", onPath);
		context.startActivity(intent);
		((Activity) context).finish();
		((Activity) context).overridePendingTransition(0, R.anim.alpha_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11) {
			// The countdown was cancelled on the tap, so routing happens here after a 500 ms delay
			// instead.
			tv_times.setVisibility(View.GONE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					enterPage();
				}
			}, 500);
		}
	}

	/**
	 * 页面跳转
	 */
	private synchronized void enterPage() {

		// First start goes to the guide; otherwise a set pass check goes to the lock screen with
		// pass=1, an empty username to the lead page, and anything else to the main screen.
		if (AppPrefs.getInstance(LaunchActivity.this).isOneStart()) {
			startActivity(IntentUtil.newSingleTopIntent(this, GuideActivity.class));
		} else {
			if (AppPrefs.getInstance(LaunchActivity.this).isPassCheck()) {
				startActivity(IntentUtil.newIntent(this, LockActivity.class).putExtra("pass", 1));
			} else if (CommonUtils.isEmpty(AppPrefs.getInstance(LaunchActivity.this).getUsername(this))) {
				startActivity(IntentUtil.newIntent(this, LeadPageActivity.class));
			} else {
				startActivity(IntentUtil.newIntent(this, MainActivity.class));
			}
		}

		finish();
		overridePendingTransition(0, R.anim.alpha_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the default handling of the back key's down
		// event.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
