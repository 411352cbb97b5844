/*
 * Sizes an activity's content view to the area the soft keyboard leaves visible.
 * registerLayoutListener needs the content view to be set already. After that, each global layout
 * compares the visible frame's bottom with the last value and, on a change, resets the content
 * height.
 */
package com.branero.puppymoney.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 自动调整布局高度以适配软键盘
 */
public class LayoutResizer
{
	public static LayoutResizer create(Activity activity)
	{
		return new LayoutResizer(activity);
	}

	private Activity activity;

	private View contentView;

	private FrameLayout.LayoutParams contentParams;

	private int visibleBottom;

	public LayoutResizer(Activity activity)
	{
		this.activity = activity;
	}

	public void registerLayoutListener()
	{
		contentView = ((FrameLayout) this.activity.findViewById(android.R.id.content)).getChildAt(0);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				adjustContentHeight();
			}
		});
		contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
	}

	private void adjustContentHeight()
	{
		int visibleBottom = getVisibleBottom();
		if (visibleBottom != this.visibleBottom)
		{
			View rootView = contentView.getRootView();
			// Example: a 2000 px root with visible bottom 1200 gives 800, more than a quarter
			// (500), so the height becomes 1200; smaller gaps restore the full height.
			int keyboardHeight = rootView.getHeight() - visibleBottom;
			if (keyboardHeight > rootView.getHeight() / 4)
			{
				contentParams.height = rootView.getHeight() - keyboardHeight;
			} else
			{
				contentParams.height = rootView.getHeight();
			}
			contentView.requestLayout();
			// Storing the bottom stops the layout pass that requestLayout triggers from adjusting
			// again.
			this.visibleBottom = visibleBottom;
		}
	}

	private int getVisibleBottom()
	{
		Rect rect = new Rect();
		contentView.getWindowVisibleDisplayFrame(rect);
		return rect.bottom;
	}
}
