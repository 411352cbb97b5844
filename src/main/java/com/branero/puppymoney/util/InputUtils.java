/*
 * Shows and hides the soft keyboard through InputMethodManager, either at once or after a delay on
 * a Timer thread. It also formats digit strings into space-separated groups. formatWithSpaces
 * groups a fixed string by six. addBankCardFormatter attaches a watcher that regroups an EditText
 * by four on each edit and keeps the cursor in step.
 */
package com.branero.puppymoney.util;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述：输入工具类
 */
public class InputUtils
{
	//关闭键盘
	public static void hideKeyboard(View v)
	{
		// Hides only when the input method reports an active view, using the view's application
		// window token.
		InputMethodManager im = ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
		if (im.isActive())
			im.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
	}

	//关闭键盘
	public static void hideKeyboard(Activity a)
	{
		InputMethodManager im = ((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE));
		if (im.isActive() && a.getWindow().getDecorView() != null)
		{

			// HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
			im.hideSoftInputFromWindow(a.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	//打开键盘
	public static void showKeyboard(View v)
	{
		InputMethodManager inputMethodManager =
				(InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	//定时打开或关闭键盘
	public static void scheduleKeyboard(final EditText v, final String action)
	{
		// Each call makes its own Timer. After 300 ms, "open" shows the keyboard and any other
		// non-null action hides it; this runs on the Timer thread, not the UI thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (action.equals("open"))
				{
					inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				} else
				{
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}, 300);
	} //定时关闭键盘

	public static void hideKeyboardDelayed(final View v)
	{
		// Same hide as hideKeyboard(View), but 10 ms later on a new Timer thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				InputMethodManager im = ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
				if (im.isActive())
					im.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
		}, 10);
	} //判断键盘是否打开

	public static boolean isKeyboardActive(final EditText v)
	{
		InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive() with no view reports whether any view is active in the input method, not
		// whether v has the keyboard.
		return inputMethodManager.isActive();
	}


	//每隔6位插入空格分组
	public static String formatWithSpaces(String text)
	{
		// j is a group of six plus its space. Example "123456789012": k is 14, spaces go in at 0
		// and 7, giving " 123456 789012", and dropping the leading one gives "123456 789012".
		// Empty text returns "".
		int j = 7;
		int k = text.length() + text.length() / 6;
		StringBuilder builder = new StringBuilder(text);
		int i = 0;
		while (i < k)
		{
			if (i % j == 0)
			{
				builder.insert(i, " ");
			}
			i += 1;
		}
		if (builder.length() > 0)
			builder.deleteCharAt(0);
		return builder.toString();
	}

	public static void addBankCardFormatter(final EditText etNo)
	{
		etNo.addTextChangedListener(new TextWatcher()
		{


			private char[] chars;
			private StringBuffer buffer = new StringBuffer();

			// The length before the edit and the space count from beforeTextChanged let
			// afterTextChanged shift the cursor by the spaces it adds.
			int beforeTextLength = 0;
			int aftherTextLenth = 0;
			boolean isChanged = false;
			int location = 0;
			int cutCount = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				beforeTextLength = s.length();
				if (buffer.length() > 0)
				{
					// buffer is rebuilt on every edit from the new text that onTextChanged
					// receives.
					buffer.delete(0, buffer.length());

				}
				cutCount = 0;
				for (int i = 0; i < s.length(); i++)
				{
					if (s.charAt(i) == ' ')
					{
						cutCount++;
					}
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int count, int after)
			{
				aftherTextLenth = s.length();
				buffer.append(s.toString());
				// Formatting needs a length change and more than three characters. The flag
				// toggles: the setText below re-enters the watcher while it is still true, so the
				// nested pass clears it and does not reformat again.
				if (aftherTextLenth != beforeTextLength && aftherTextLenth > 3 && !isChanged)
				{
					isChanged = true;
				} else
				{
					isChanged = false;
				}

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (isChanged)
				{
					location = etNo.getSelectionEnd();
					int index = 0;
					while (index < buffer.length())
					{
						if (buffer.charAt(index) == ' ')
						{
							buffer.deleteCharAt(index);
						} else
						{
							index++;

						}
					}

					index = 0;
					int count = 0;
					while (index < buffer.length())
					{
						// A space goes after each group of four, e.g. "12345678" becomes "1234
						// 5678"; at most four are added, so digits after the sixteenth stay in one
						// run.
						if (index == 4 || index == 9 || index == 14 || index == 19)

						{
							buffer.insert(index, ' ');

							count++;
						}
						index++;
					}
					// The cursor moves right only by the net number of spaces added, then is
					// clamped to the text's bounds.
					if (count > cutCount)
					{
						location += (count - cutCount);
					}
					chars = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), chars, 0);
					String str = buffer.toString();
					if (location > str.length())
					{
						location = str.length();
					} else if (location < 0)
					{
						location = 0;
					}
					etNo.setText(str);
					Editable et = etNo.getText();
					Selection.setSelection(et, location);
					isChanged = false;
				}
			}
		});
	}
}
