/*
 * Builds activity intents with common launch-flag sets, opens the dialer, and leaves the app.
 * Methods that return an Intent only build it, and the caller starts it.
 */
package com.branero.puppymoney.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 功能描述：意图
 */
public class IntentUtil
{
	//设置activi的跳转，及启动模式
	@SuppressWarnings("ResourceType")
	public static Intent newSingleTopIntent(Context context, Class cls)
	{
		return new Intent(context, cls).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	}

	//intent的清理栈，单例模式
	@SuppressWarnings("ResourceType")
	public static Intent newSingleTopClearTopIntent(Context context, Class cls)
	{
		return new Intent(context, cls)
				.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	//跳转到其他页面
	public static Intent newIntent(Context context, Class cls)
	{
		return new Intent(context, cls);
	}

	//在新的任务栈中打开页面
	public static Intent newTaskIntent(Context context, Class cls)
	{
		return new Intent(context, cls).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	//清空任务栈后打开页面
	public static Intent newClearTaskIntent(Context context, Class cls)
	{
		// CLEAR_TASK works only together with NEW_TASK, and clears the target task's existing
		// activities first.
		return new Intent(context, cls)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	}

	//使用intent跳转到其他页面
	public static Intent viewUrlIntent(String url)
	{
		Uri uri = Uri.parse(url);
		return new Intent(Intent.ACTION_VIEW, uri);
	}

	//拨打电话
	public static void dialPhone(Context context, String phone)
	{
		// ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
		Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));

		context.startActivity(dialIntent);
	}

	//退出app
	public static void exitApp(Context context)
	{
		Intent backHome1 = new Intent(Intent.ACTION_MAIN);
		//添加主屏幕种类
		backHome1.addCategory(Intent.CATEGORY_HOME);
		backHome1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(backHome1);
		// The home screen starts first, then System.exit ends the whole process, so no code after
		// this call runs.
		System.exit(0);
	}
}
