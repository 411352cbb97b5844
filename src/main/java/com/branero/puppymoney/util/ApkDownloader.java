/*
 * Downloads an APK from a URL into an "apk" folder in the app's cache on a background thread, and
 * separately launches the system installer for a saved file. While the stream is written, a Timer
 * reads downloadedBytes every 200 ms to report progress. Every callback except onStart is posted
 * to the UI thread through the context, which therefore must be an Activity.
 */
package com.branero.puppymoney.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * APK 下载与安装
 */
public class ApkDownloader
{
	public interface DownloadListener2
	{
		void onStart();

		void onLoading(long total, long current);

		void onComplete(String path);

		void onFail(Exception error);
	} //安装回调

	public interface InstallCallback
	{
		void onSuccess();

		void onFail(Exception error);
	}

	private String apkName;
	private String url;
	private String apkDir;

	private Context context;
	/**
	 * Static, so every instance shares it; download() first points it at the folder, then at the
	 * target .apk file.
	 */
	private static File apkFile;
	/**
	 * Expected size comes from the caller, not from the connection, and is passed unchanged to
	 * onLoading; when it is zero or negative, downloadedBytes stays 0.
	 */
	private int totalLength = 1;
	private int downloadedBytes;

	private DownloadListener2 listener;
	/**
	 * Set once the whole stream is written, so that timer ticks already queued on the UI thread
	 * report no more progress.
	 */
	private boolean finished = false;

	private Timer progressTimer;
	private TimerTask progressTask;

	public ApkDownloader(Context context, String url, String apkName, int totalLength, DownloadListener2 listener)
	{
		this.context = context;
		this.url = url;
		this.apkName = apkName;
		this.totalLength = totalLength;
		this.listener = listener;
		this.apkDir = getApkDir(this.context);
	}

	//开始下载
	public void download()
	{
		// An empty URL, or a folder that cannot be created, returns without any callback.
		if (TextUtils.isEmpty(url))
			return;
		apkFile = new File(apkDir);
		if (!apkFile.exists() && !apkFile.mkdirs())
			return;
		// Target is <cache>/apk/<apkName>.apk; FileOutputStream overwrites any file already there.
		apkFile = new File(apkDir + File.separator + apkName + ".apk");
		if (listener != null)
			listener.onStart();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				InputStream in = null;
				FileOutputStream out = null;
				HttpURLConnection urlConn = null;
				try
				{
					urlConn = (HttpURLConnection) new URL(url).openConnection();
					urlConn.connect();

					in = urlConn.getInputStream();

					int current = 0;

					out = new FileOutputStream(apkFile);
					byte[] buffer = new byte[1024 * 1];
					int len = -1;

					// Started only after the connection and the output file are open, so an
					// earlier failure never starts the timer.
					startProgressTimer();

					// read returns -1 at end of stream, which ends the loop; each chunk is at most
					// 1024 bytes.
					while ((len = in.read(buffer)) > 0)
					{
						out.write(buffer, 0, len);
						current += len;
						if (totalLength > 0)
							downloadedBytes = current;
					}
					finished = true;
					((Activity) context).runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							if (listener != null)
							{
								listener.onComplete(apkFile.getPath());
								// Clearing the listener makes onComplete or onFail fire only once,
								// and also stops the progress task from calling onLoading.
								listener = null;
							}
						}
					});
				} catch (final Exception e)
				{
					e.printStackTrace();
					((Activity) context).runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							if (listener != null)
							{
								listener.onFail(e);
								listener = null;
							}
						}
					});
				} finally
				{
					try
					{
						if (in != null)
							in.close();
						if (out != null)
							out.close();
						if (urlConn != null)
							urlConn.disconnect();
					} catch (IOException ignored)
					{
					}
					// Runs after both success and failure, so the timer thread does not outlive
					// the download.
					stopProgressTimer();
				}
			}
		}).start();
	} //启动进度定时器

	private void startProgressTimer()
	{
		progressTimer = new Timer();
		progressTask = new TimerTask()
		{
			@Override
			public void run()
			{
				((Activity) context).runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// A tick posted just before the timer was cancelled can still run; these
						// checks keep it silent.
						if (listener != null && !finished)
							listener.onLoading(totalLength, downloadedBytes);
					}
				});
			}
		};
		progressTimer.schedule(progressTask, 0, 200);
	} //停止进度定时器

	private void stopProgressTimer()
	{
		if (progressTimer == null || progressTask == null) return;
		progressTask.cancel();
		progressTimer.cancel();
		progressTask = null;
		progressTimer = null;
	}

	//安装apk
	public static void installApk(Context context, String apkPath, String fileProvider, InstallCallback listener)
	{
		// onSuccess only means startActivity did not throw, not that the install finished. From
		// API 24 the file is shared as a FileProvider content URI under the given authority with a
		// read grant; below that, a plain file URI is used.
		try
		{
			Intent install = new Intent();
			install.setAction(Intent.ACTION_VIEW);
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			File apkFile = new File(apkPath);

			if (Build.VERSION.SDK_INT >= 24)
			{
				install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri apkUri = FileProvider.getUriForFile(context, fileProvider, apkFile);
				install.setDataAndType(apkUri, "application/vnd.android.package-archive");
			}
			else
			{
				install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			}
			context.startActivity(install);
			if (listener != null)
				listener.onSuccess();
		} catch (Exception error)
		{
			if (listener != null)
				listener.onFail(error);
		}
	}

	//获取apk缓存目录
	public String getApkDir(Context context)
	{
		String cachePath;
		// Uses the external cache when external storage is mounted or built in, otherwise the
		// internal cache; both get an "apk" subfolder.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
		{
			cachePath = context.getExternalCacheDir().getPath() + File.separator + "apk";
		} else
		{
			cachePath = context.getCacheDir().getPath() + File.separator + "apk";
		}
		return cachePath;
	}
}
