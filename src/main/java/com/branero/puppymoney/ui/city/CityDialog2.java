package com.branero.puppymoney.ui.city;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.callback.ObjectResultCallback;
import com.branero.puppymoney.util.DisplayUtils;

public class CityDialog2 {
	private Context context;
	private Dialog dialog;
	private Display display;
	private ObjectResultCallback onRespones;
	private CityPicker2 cityPicker;
	private TextView txt_confirm, txt_cancel;

	/**
	 * The default display gives the minimum width applied to the inflated view in builder.
	 */
	public CityDialog2(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Shows a bottom sheet of the same shape as CityDialog, but around a CityPicker2 that needs no
	 * JSON. Confirm closes it and passes the callback a String[] of province, city and county
	 * names in that order. builder() must run before setCancelable, setCanceledOnTouchOutside or
	 * show(), since those act on the dialog it creates. The callback is read when Confirm is
	 * clicked.
	 */
	public CityDialog2 builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_city_select2, null);

		// 获取自定义Dialog布局中的控件
		view.setMinimumWidth(display.getWidth());
		cityPicker = (CityPicker2) view.findViewById(R.id.city_select_dialog2);
		txt_cancel = (TextView) view.findViewById(R.id.cancel);
		txt_confirm = (TextView) view.findViewById(R.id.confirm);

		txt_cancel
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancel only closes: the earlier choice stays.
						dialog.dismiss();
					}
				});
		txt_confirm
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (onRespones != null) {
							// Index 0 is the province, 1 the city and 2 the county, as the
							// picker's getters return them when Confirm is clicked.
							onRespones.onRetrun(new String[] {
									cityPicker.getprovince_name(),
									cityPicker.getcity_name(),
									cityPicker.getcouny_name() });
						}
					}
				});

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		// Each builder call replaces the dialog, so a second call discards the first sheet and its
		// listeners.
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		// The sheet is sized to the full screen width and half the screen height, and gravity pins
		// it to the bottom.
		dialogWindow.setContentView(view, new LinearLayout.LayoutParams(
				DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight()/2));

		return this;
	}

	public CityDialog2 setOnSelectTime(ObjectResultCallback onRespones) {
		this.onRespones = onRespones;
		return this;
	}

	/**
	 * This touches the dialog, so calling it before builder() throws a NullPointerException.
	 */
	public CityDialog2 setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public CityDialog2 setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

}
