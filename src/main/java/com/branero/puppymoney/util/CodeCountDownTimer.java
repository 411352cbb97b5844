/*
 * Counts down on a TextView button, disabling it and showing the remaining seconds, then
 * re-enables it at the end. One instance is cached statically, and the static ticking flag lets
 * callers check whether a countdown is running.
 */
package com.branero.puppymoney.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CodeCountDownTimer extends CountDownTimer {

	private static CodeCountDownTimer instance = null;
	private TextView button;
	private static boolean ticking = false;

	/**
	 * Returns the cached instance when one exists and ignores the new button and timings until
	 * cancel or reset clears it.
	 */
	public static CodeCountDownTimer getInstance(TextView button, long millisInFuture, long countDownInterval) {
		if (instance == null)
			instance = new CodeCountDownTimer(button, millisInFuture, countDownInterval);
		return instance;
	}

	public CodeCountDownTimer(TextView button, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	public static boolean isTicking() {
		return ticking;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		ticking = true;
		button.setEnabled(false);
		button.setText((millisUntilFinished / 1000) + "s");
	}

	@Override
	public void onFinish() {
		ticking = false;
		button.setEnabled(true);
		button.setText("重新获取");
	}

	public void startCountDown() {
		if (instance != null)
			instance.start();
	}

	public void cancelCountDown() {
		if (instance != null) {
			ticking = false;
			button.setEnabled(true);
			button.setText("重新获取");
			instance.cancel();
			instance = null;
		}
	}

	/**
	 * Like cancelCountDown, but restores the initial get-code label instead of the retry label.
	 */
	public void resetToGetCode() {
		if (instance != null) {
			ticking = false;
			button.setEnabled(true);
			button.setText("获取验证码");
			instance.cancel();
			instance = null;
		}
	}
}
