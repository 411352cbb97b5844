/*
 * Shows a payment-success screen, then after a 1600 ms delay closes AddPayAccountActivity, opens
 * the payment record list and finishes itself. The delayed step runs as a TimerTask on the Timer's
 * own thread, and onDestroy cancels that task if the screen goes away first.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;

import com.branero.puppymoney.R;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.Timer;
import java.util.TimerTask;

@ViewInjector.ContentView(layoutId = R.layout.activity_pay_succes)
public class PaySuccesActivity extends BaseActivity {
	TimerTask task;
	@Override
	protected void init(DisplayMetrics metrics) {
		TitleBarHelper.setTitle(this, "生活缴费");
		Timer timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// The account-adding screen is closed before the record list opens, so going back
				// from the list does not return to it.
				ActivityStack.finishActivity(AddPayAccountActivity.class);
				
				startActivity(IntentUtil.newIntent(PaySuccesActivity.this,
						PayMentRecordActivity.class));
				finish();
			}
		};
		timer.schedule(task, 1600); // 延时1600ms后执行
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops a pending redirect when the user leaves during the delay; a task that
		// has already run is unaffected.
		if (task != null) {
			task.cancel();
		}
	}
}
