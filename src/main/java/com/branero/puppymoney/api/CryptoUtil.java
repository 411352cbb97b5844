/*
 * Encrypts and decrypts byte arrays with password-based DES using MD5. The password is a string
 * built from device identifiers, and the salt is an 8-byte value held in a static field.
 * Encryption Base64-encodes the plaintext before ciphering, and decryption Base64-decodes after
 * deciphering, so the two only work as a pair. The salt is random for each process until
 * setSaltBase64 replaces it, and decrypt succeeds only when the salt matches the one used to
 * encrypt. Both directions catch every exception and return null.
 */
package com.branero.puppymoney.api;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.branero.puppymoney.util.DeviceIdUtil;
import com.branero.puppymoney.util.NameMasker;

import java.security.Key;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * 加解密工具类
 */
public class CryptoUtil {
    public static final String ALGORITHM = "PBEWITHMD5andDES";
    /**
     * This salt is generated once when the class loads. It is shared by all callers and replaced
     * by setSaltBase64.
     */
    private static byte[] salt = generateSalt();

    public static byte[] generateSalt() {
        byte[] data = new byte[8];
        new SecureRandom().nextBytes(data);
        return data;
    }

    /**
     * The password comes from device identifiers, so the same device yields the same key on every
     * call. The salt and the count of 100 iterations are supplied later, at cipher init.
     */
    private static Key deriveKey(Context ctx) throws Exception {
        String password = getDeviceSecret(ctx);
        PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray());
        // 实例化SecretKeyFactory完成操作
        SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
        // 生成密钥
        SecretKey secretKey = factory.generateSecret(pbeKeySpec);
        return secretKey;
    }

    /**
     * Encrpyt bytes[] with DES+PBE+md5.
     *
     * @param source The source data
     * @return The encrypted data
     */
    public static byte[] encrypt(Context ctx, byte[] source) {
        byte[] bnew = null;
        try {
            // 生成key
            Key key = deriveKey(ctx);
            // 实例化PBE参数材料(PBE需要定义盐和重复次数)
            PBEParameterSpec parameterSpec = new PBEParameterSpec(salt, 100);
            // 实例化Cipher
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            // 初始化密码器（有加密模式和解密模式）
            cipher.init(Cipher.ENCRYPT_MODE, key, parameterSpec);
            // The plaintext is Base64-encoded before it is ciphered. decrypt decodes it again
            // after deciphering.
            bnew = cipher.doFinal(android.util.Base64.encode(source, android.util.Base64.DEFAULT));
        } catch (Exception e) {
        }

        // This is null when any step throws, for example when reading the device identifiers
        // fails.
        return bnew;
    }

    /**
     * Decrypt bytes[] with DES+PBE+md5.
     *
     * @param data The encrypted data
     * @return The decrypted data
     */
    public static byte[] decrypt(Context ctx, byte[] data) {

        byte[] bnew = null;
        try {
            // 生成key
            Key key = deriveKey(ctx);
            // 实例化PBE参数材料(PBE需要定义盐和重复次数)
            PBEParameterSpec parameterSpec = new PBEParameterSpec(salt, 100);
            // 实例化Cipher
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            // 初始化密码器（有加密模式和解密模式）
            cipher.init(Cipher.DECRYPT_MODE, key, parameterSpec);
            byte[] temp = cipher.doFinal(data);
            // With a wrong salt or key, doFinal usually throws on padding, and the method returns
            // null.
            bnew = android.util.Base64.decode(temp, android.util.Base64.DEFAULT);
        } catch (Exception e) {
        }

        return bnew;

    }

    private static String getDeviceSecret(Context ctx) {
        final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null identifier into the text "null", so hashCode is
        // always callable.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = "" + Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The high 64 bits come from the Android id hash. The low 64 bits put the device id hash
        // in the upper 32 bits and OR in the SIM serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
    }

    public static String getSaltBase64() {
        return DeviceIdUtil.bytesToUtf8String(android.util.Base64.encode(salt, android.util.Base64.DEFAULT));
    }

    public static void setSaltBase64(String saltBase64) {
        // The static salt is replaced for every later encrypt and decrypt. The getters in AppPrefs
        // call this just before decrypting.
        salt = android.util.Base64.decode(NameMasker.strip(saltBase64, " ").getBytes(), android.util.Base64.DEFAULT);
    }
}
