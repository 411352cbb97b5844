/*
 * Produces a payment signature: the MD5 digest of the content with "&key=" and the key appended,
 * as lowercase hex.
 */
package com.branero.puppymoney.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 支付签名
 */
public class EncryptUtil {

    /**
     * MD5签名：待签名串末尾加上 &key=密钥，取MD5（小写十六进制）
     */
    public static String signMd5(String content, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((content + "&key=" + key).getBytes(StandardCharsets.UTF_8));
            // For example, content "a=1" and key k hash the UTF-8 bytes of "a=1&key=k".
            // toLowerCase makes the result independent of the letter case DeviceIdUtil uses.
            return DeviceIdUtil.toHexString(bytes).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm on every Java platform, so this branch is
            // not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
