/*
 * Produces uppercase hex MD5 digests of a string joined with a fixed suffix, and a per-install
 * identifier. getDeviceId looks first in a static in-memory cache, then at the value stored
 * through AppPrefs. Only when both are empty does it hash a random string plus the current time,
 * lowercase the result, cache it and save it back. Later calls, and later launches through the
 * stored value, therefore return the same identifier.
 */
package com.branero.puppymoney.util;

import android.content.Context;

import com.branero.puppymoney.api.AppPrefs;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Random;

public class DeviceIdUtil {

	/**
	 * Process-wide cache; an empty value means not yet resolved, so getDeviceId falls through to
	 * the stored value.
	 */
	private static String deviceId = "";

	/**
	 * MD5加密将sFSDip与app密钥组合后然后进行加密
	 */
	public static String md5WithAppKey(String sFSDip) {
		return hashMd5(sFSDip + "APP_KEY_PLACEHOLDER");
	}

	public static String md5WithSecret(String input) {
		return hashMd5(input + "SECRET_SALT_PLACEHOLDER");
	}

	/**
	 * 生成一个Md5
	 */
	private static String hashMd5(String input) {

		String str = null;
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			byte[] bytes = input.getBytes("UTF-8");
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(bytes);
			byte[] md = mdInst.digest();
			int j = md.length;
			char[] chars = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte value = md[i];
				// Each byte gives two hex characters: the high nibble (masked after the shift, so
				// the sign is ignored), then the low nibble. For example 0xA5 gives 'A' then '5'.
				// MD5's 16 bytes therefore become 32 characters.
				chars[k++] = hexDigits[value >>> 4 & 0xf];
				chars[k++] = hexDigits[value & 0xf];
			}
			str = new String(chars);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when encoding or digest lookup threw.
		return str;
	}

	/**
	 * Uses the same nibble mapping for any array; an empty array gives "".
	 */
	public static String toHexString(byte[] b) {

		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		char[] chars = new char[b.length * 2];
		int k = 0;
		for (int i = 0; i < b.length; i++) {
			byte value = b[i];
			chars[k++] = hexDigits[value >>> 4 & 0xf];
			chars[k++] = hexDigits[value & 0xf];
		}
		return new String(chars);
	}

	public static String bytesToUtf8String(byte[] bs) {
		String result = null;
		try {
			// Null input yields "" rather than null.
			result = bs != null ? new String(bs, "UTF-8") : "";
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	private static String randomAlphanumeric(int count) {
		StringBuilder builder = new StringBuilder();
		Random r = new Random();
		Random alphaOrNumber = new Random();

		for (int i = 0; i < count; i++) {
			// Chooses a digit, an uppercase letter (65 is 'A') or a lowercase letter (97 is 'a').
			// Each pass appends exactly one character, so count 15 gives 15 characters.
			int type = r.nextInt(3);
			switch (type) {
			case 0:
				builder.append(alphaOrNumber.nextInt(10));
				break;
			case 1:
				builder.append((char) (alphaOrNumber.nextInt(26) + 65));
				break;
			case 2:
				builder.append((char) (alphaOrNumber.nextInt(26) + 97));
			}

		}
		return builder.toString();
	}

	/**
	 * 获取设备标识：优先使用缓存和已保存的值，否则随机生成并保存
	 */
	public static String getDeviceId(Context context) {
		if (!MoneyUtils.isNullOrEmpty(deviceId)) {
			return deviceId;
		}

		if (!MoneyUtils.isNullOrEmpty(AppPrefs.getClientId2(context))) {
			deviceId = AppPrefs.getClientId2(context);
			return deviceId;
		}
		// 15 random characters plus the millisecond time, hashed and lowercased, give 32 lowercase
		// hex characters.
		deviceId = md5WithSecret(randomAlphanumeric(15) + System.currentTimeMillis() + "").toLowerCase(); // 15位字符串随机码 + 时间戳
		if (CommonUtils.isEmpty(deviceId)) {
			deviceId = "";
		}
		// Persisted so the next launch takes the stored-value branch.
		AppPrefs.setClientId2(context, deviceId);
		return deviceId;

	}
}
