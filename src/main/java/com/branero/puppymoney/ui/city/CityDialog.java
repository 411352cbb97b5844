/*
 * Shows a bottom-anchored dialog that holds a CityPicker built from a JSON string. Confirm closes
 * the dialog and passes the picker's getCity() result to the ObjectResultCallback. Call order
 * matters: construct, then builder(json), then the setters and show(), because those methods use
 * the dialog that builder creates. The callback is read when Confirm is clicked, so
 * setOnSelectTime can come before or after builder.
 */
package com.branero.puppymoney.ui.city;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.callback.ObjectResultCallback;
import com.branero.puppymoney.util.DisplayUtils;

public class CityDialog {

	private Context context;
	private Dialog dialog;
	private Display display;
	private ObjectResultCallback onRespones;
	private CityPicker cityPicker;
	private TextView txt_confirm, txt_cancel;

	/**
	 * Only the default display is kept; builder uses its width as the view's minimum width.
	 */
	public CityDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Each call inflates a new view and makes a new dialog, replacing the ones from any earlier
	 * call.
	 */
	public CityDialog builder(String json) {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_city_select, null);

		// 获取自定义Dialog布局中的控件
		view.setMinimumWidth(display.getWidth());
		cityPicker = (CityPicker) view.findViewById(R.id.city_select_dialog);
		// The picker parses the JSON and builds its wheels here, before the buttons are wired.
		cityPicker.setJson(json);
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
						// The dialog closes before the callback runs, so the callback may open
						// other UI without this sheet on top.
						dialog.dismiss();
						if (onRespones != null) {
							onRespones.onRetrun(cityPicker.getCity());
						}
					}
				});

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		// By default, outside taps do not close the sheet; setCanceledOnTouchOutside can override
		// this after builder.
		dialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		// The window content is screen width by half the screen height. On a 1080×1920 screen,
		// that is 1080×960.
		dialogWindow.setContentView(view, new RelativeLayout.LayoutParams(
				DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight()/2));

		return this;
	}

	public CityDialog setOnSelectTime(ObjectResultCallback onRespones) {
		this.onRespones = onRespones;
		return this;
	}

	public CityDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public CityDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}

}
