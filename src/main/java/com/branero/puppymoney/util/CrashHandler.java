/*
 * Installs itself as the process-wide uncaught-exception handler. On a crash it shows a message
 * from a helper thread, gathers the app version and Build fields into a map, and writes them with
 * the stack traces to a timestamped file on external storage. It then echoes that file to logcat,
 * closes all activities and exits. init must run with a Context before any crash, because the
 * handling path reads the stored context.
 */
package com.branero.puppymoney.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	// Log的tag
	private static final String TAG = "CatchExcep";

	private static final String DATA_DIR = "/sdcard/Android/data/";
	private static final String APP_DATA_DIR = "/sdcard/Android/data/com.branero.puppymoney/";

	private static CrashHandler instance;

	// 程序的Context对象
	private Context context;

	// 默认的异常处理类
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * Holds versionName, versionCode and each Build field name; the same map is reused, so a later
	 * collection overwrites equal keys.
	 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	// 确保只有一个CrashHandler实例，所以使用单例
	public static CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	// 初始化一些资源
	public void init(Context context) {
		// The previous default handler must be read before this object replaces it; otherwise
		// defaultHandler would point back at this object.
		this.context = context;
		// 获取系统默认的UncaughtExceptionHandler
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	// 捕获异常的方法
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleCrash returns false only for a null throwable, so a real crash always takes the
		// exit path; the earlier default handler runs only for null with a handler present.
		if (!handleCrash(ex) && defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
		else {
			try {
				// A short pause gives the toast thread started in handleCrash time to run before
				// the process ends.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Log.e(TAG, "error : ", e);
			}
			ActivityStack.finishAll(); // 关闭所有Activity
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * @return true：如果处理了该异常信息；否则返回false
	 */
	private boolean handleCrash(Throwable ex) {
		if (ex == null) return false;

		new Thread() {

			public void run() {
				// A new thread has no Looper; prepare and loop give it one so the toast helper can
				// post work from this thread.
				Looper.prepare();
				ToastUtil.showToast(context, "很抱歉,小狗钱钱跑丢了,请重新开启");
				Looper.loop();
			}
		}.start();
		// 收集设备参数信息
		collectDeviceInfo(context);
		// 本地保存crash信息
		writeCrashLog(ex);
		return true;
	}

	/**
	 * <p>
	 * 功能描述: 收集设备参数信息
	 * </p>
	 */
	public void collectDeviceInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			// 获取App的版本名称和版本号
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "an error occured when collect package info", e);
		}
		// 获取Build的所有字段(以反射方式获取)
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				// Build's fields are static, so get(null) reads them; a field whose value is null
				// or unreadable throws, and it is logged and skipped.
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(TAG, "an error occured when collect crash info", e);
			}
		}
	}

	/**
	 * <p>
	 * 功能描述: 将异常日志保存到本地
	 * </p>
	 * 
	 * @return 日志文件名，写入失败时为null
	 */
	@SuppressLint("SdCardPath")
	private String writeCrashLog(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
		}
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Appends the trace of each nested cause in turn after the top-level trace.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		sb.append(result);
		String fileName = "";
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// The name joins the formatted date-time with the millisecond clock, so two crashes
			// within the same second still get different files.
			fileName = "crash_" + time + "_" + timestamp + ".log";
			// 判断SD卡是否存在
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File m = new File(APP_DATA_DIR + "crash_logs/");
				if (!m.exists()) m.mkdirs();
				FileOutputStream fos = new FileOutputStream(APP_DATA_DIR + "crash_logs/" + fileName);
				fos.write(sb.toString().getBytes());
				printLogFile(APP_DATA_DIR + "crash_logs/" + fileName);
				fos.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "an error occured while writing file...", e);
			fileName = null;
		}
		return fileName;
	}

	private void printLogFile(String str) {
		// Reads the written log back line by line into logcat, decoding it as GBK; a missing file
		// shows a toast instead.
		if (new File(str).exists()) {
			BufferedReader br = null;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(str);// 读取本地文件
				br = new BufferedReader(new InputStreamReader(fis, "GBK"));// 将数据缓存读取本地文件
				String str_line = null;
				while ((str_line = br.readLine()) != null) {
					Log.e("exception ----> ", str_line.toString());
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {// 关流
				try {
					br.close();
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} else {
			ToastUtil.showToast(context, "日志文件不存在！");
		}
	}
}
