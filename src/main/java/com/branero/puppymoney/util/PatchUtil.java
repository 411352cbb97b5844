/*
 * Builds an updated APK by applying a binary patch to the installed APK through a native routine,
 * then starts the system installer. applyPatchAndInstall looks for "app.patch" in the external
 * storage root and has applyPatchToOldApk write "app.apk" beside it, using the installed APK as
 * the base. On result 0 the patch is deleted, and installation starts only if the new archive has
 * the same package name and the same set of signatures as the installed app; otherwise the new
 * file is deleted.
 */
package com.branero.puppymoney.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

@Deprecated
public class PatchUtil {
	static {
		// If no library exists at this fixed path, System.load throws when the class is first
		// initialized, and none of its methods can run.
		System.load("/data/data/com.branero.puppymoney/files/armeabi/libUpdate.so");
	}

	/**
	 * 合成补丁与原apk包
	 * @param nowApkpath 原有的apk包路径
	 * @param newApkPath 合成新成生的apk包路径
	 * @param patchPath 补丁路径
	 * @return
	 * @throws IOException
	 */
	private static int applyPatch(String nowApkpath, String newApkPath, String patchPath) throws IOException {
		// Passes the three paths straight to the native routine; applyPatchAndInstall treats a
		// return of 0 as success.
		return applyPatchToOldApk(nowApkpath, newApkPath, patchPath);
	}

	/**
	 * 合成补丁与原apk包
	 * @param context
	 * @param newApkPath 合成新成生的apk包路径
	 * @param patchPath 补丁路径
	 * @return
	 * @throws IOException
	 */
	private static int applyPatchToSourceApk(Context context, String newApkPath, String patchPath) throws IOException {
		ApplicationInfo info = context.getApplicationInfo();
		// sourceDir is the installed APK's path, which serves as the base the patch is applied to.
		String oldapk = info.sourceDir;//原有的apk包路径
		return applyPatchToOldApk(oldapk, newApkPath, patchPath);
	}

	/**
	 * 合成补丁与原apk包并执行安装apk包
	 */
	public static void applyPatchAndInstall(Context context) {

		try {
			// 判断合并之前,先确定主目录(sdcard)中有没有补丁
			File patchFile = new File(Environment.getExternalStorageDirectory(), "app.patch");
			// 新合成的apk包文件
			File newApkFile = new File(Environment.getExternalStorageDirectory(), "app.apk");
			// Without a patch file the method returns quietly, with no message.
			if (patchFile.exists()) {
				int nCode = applyPatchToSourceApk(context, newApkFile.getAbsolutePath(), patchFile.getAbsolutePath());
				// Any nonzero code keeps the patch file and shows a failure toast.
				if (nCode == 0) {
					// 把合成成功的补丁删除掉
					patchFile.delete();
					if (isSignedAsInstalledApp(context, newApkFile)) {
						installApk(context, newApkFile);
					} else {
						newApkFile.delete();
						ToastUtil.showToast(context, "安装包校验失败");
					}
				} else {
					ToastUtil.showToast(context, "合成包失败");
				}
			}
		} catch (IOException e1) {
			// An IOException is only printed, and the user sees no message.
			e1.printStackTrace();
		}
	}

	/**
	 * 校验合成的apk包与当前应用的包名及签名是否一致
	 */
	private static boolean isSignedAsInstalledApp(Context context, File apkFile) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Rejects an archive that cannot be read, carries no signatures, or declares another
		// package name.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Compared as sets, so order is ignored but both sides must hold the same signatures.
			// For example, installed {A} against archive {A, B} gives false.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 安装apk包
	 *
	 * @param context
	 * @param file
	 */
	private static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (file.exists()) {
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// NEW_TASK is needed because the context passed in may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			ToastUtil.showToast(context, "更新失败,安装文件未找到");
		}
	}

	/**
	 * Writes the patched APK to newapk and returns a status code, where 0 means success.
	 */
	private static native int applyPatchToOldApk(String oldapk, String newapk, String patch);
}
