/*
 * Builds a device identifier string from the device id, SIM serial and Android id hashes, packed
 * into a UUID the same way CryptoUtil derives its key password.
 */
package com.branero.puppymoney.api;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 获取设备唯一id
 */
public class DeviceUuid {

    private static String getDeviceUuid(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The Android id hash fills the high half, and the device id hash shifted left 32 bits,
        // ORed with the serial hash, fills the low half.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
    }
}
