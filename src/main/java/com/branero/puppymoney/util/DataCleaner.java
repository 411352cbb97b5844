/*
 * Deletes the app's cache, external cache, databases, shared preferences, files and any extra
 * paths, and measures and formats the cache size for display. Each clear method ends in
 * deleteFilesIn, which empties a directory through deleteRecursively and keeps the directory
 * itself. The size methods sum file lengths recursively and pass the byte count to formatSize.
 */
package com.branero.puppymoney.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 本应用数据清除管理器
 */
public class DataCleaner {
	/**
	 * * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache) * * @param context
	 */
	public static void clearCache(Context context) {
		deleteFilesIn(context.getCacheDir());
	}

	/**
	 * * 清除本应用所有数据库(/data/data/com.xxx.xxx/databases) * * @param context
	 */
	public static void clearDatabases(Context context) {
		// The databases and shared_prefs paths are built from the package name under /data/data
		// instead of being requested from the Context.
		deleteFilesIn(new File("/data/data/" + context.getPackageName() + "/databases"));
	}

	/**
	 * * 清除本应用SharedPreference(/data/data/com.xxx.xxx/shared_prefs) *
	 * 
	 * @param context
	 */
	public static void clearSharedPrefs(Context context) {
		deleteFilesIn(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
	}

	/**
	 * * 按名字清除本应用数据库 * * @param context * @param dbName
	 */
	public static void deleteDatabase(Context context, String dbName) {
		context.deleteDatabase(dbName);
	}

	/**
	 * * 清除/data/data/com.xxx.xxx/files下的内容 * * @param context
	 */
	public static void clearFiles(Context context) {
		deleteFilesIn(context.getFilesDir());
	}

	/**
	 * * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache) ** @param
	 * context
	 */
	public static void clearExternalCache(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteFilesIn(context.getExternalCacheDir());
		}
	}

	/**
	 * * 清除自定义路径下的文件 * * @param filePath
	 */
	public static void clearPath(String filePath) {
		deleteFilesIn(new File(filePath));
	}

	/**
	 * * 清除本应用所有的数据 * * @param context * @param filepath
	 */
	public static void clearAll(Context context, String... filepaths) {
		clearCache(context);
		clearExternalCache(context);
		clearDatabases(context);
		clearSharedPrefs(context);
		clearFiles(context);
		// Guards against an explicit null varargs array; with no extra arguments Java passes an
		// empty array and the loop does nothing.
		if (filepaths == null) return;
		for (String filePath : filepaths) {
			clearPath(filePath);
		}

	}

	/**
	 * * 删除目录下的所有文件 * * @param dir
	 */
	private static void deleteFilesIn(File dir) {
		// Deletes all children, descending into subdirectories so nested files go too;
		// the folder itself stays.
		if (dir == null) return;
		if (dir.exists()) {
			if (dir.isDirectory()) {
				File[] files = dir.listFiles();
				for (File file : files) {
					deleteRecursively(file.getAbsolutePath(), true);
				}
			}
		}
	}

	/**
	 * 删除缓存文件
	 * */
	public static void deleteRecursively(String path, boolean isRemoveSelf) {
		if (TextUtils.isEmpty(path)) return;
		try {
			File file = new File(path);
			// Children are removed first, so a directory is empty when it is checked for deletion;
			// if any child survives, the directory is kept.
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i].getAbsolutePath(), true);
				}
			}
			// With isRemoveSelf false the path is emptied but kept, which is how deleteFilesIn
			// keeps its target folder.
			if (isRemoveSelf) {
				if (!file.isDirectory()) {
					file.delete();
				} else {
					if (file.listFiles().length == 0) file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取得文件夹大小
	 * */
	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		try {
			// For a path that isn't a readable directory, listFiles gives null; the resulting
			// exception is caught and the sum so far is returned, so a missing folder counts as 0.
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 格式化大小，保留两位小数
	 * */
	public static String formatSize(double size) {
		String fileSizeStr = "";
		double kiloByte = size / 1024;
		// Each step divides by 1024 and stops at the first unit below 1: 500 gives "500.0Byte"
		// because the double is appended as is, 1536 gives "1.50KB", and 2621440 gives "2.50MB".
		if (kiloByte < 1) {
			fileSizeStr = size + "Byte";
			return fileSizeStr;
		}

		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			// Going through Double.toString keeps the shortest decimal form, so HALF_UP rounds
			// 1.005 to 1.01 instead of acting on its binary approximation.
			BigDecimal result = new BigDecimal(Double.toString(kiloByte));
			fileSizeStr = result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";// 保留两位小数
			return fileSizeStr;
		}

		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			fileSizeStr = result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";// 保留两位小数
			return fileSizeStr;
		}

		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			fileSizeStr = result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";// 保留两位小数
			return fileSizeStr;
		}
		BigDecimal result4 = new BigDecimal(teraBytes);
		fileSizeStr = result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";// 保留两位小数
		return fileSizeStr;
	}

	public static String getFormattedSize(File file) throws Exception {
		return formatSize(getFolderSize(file));
	}

	public static String getCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(context.getCacheDir());
		// External cache is added only while external storage is mounted, so the total may cover
		// the internal cache alone.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return formatSize(cacheSize);
	}
}
