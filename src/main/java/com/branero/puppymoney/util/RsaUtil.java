/*
 * Encrypts text with an RSA public key supplied as Base64 text and returns Base64 ciphertext.
 * Every failure becomes null.
 */
package com.branero.puppymoney.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密
 */
public class RsaUtil {

    /**
     * PKCS#1 v1.5 padding uses 11 bytes, so the UTF-8 plaintext can be at most the key size in
     * bytes minus 11. For a 1024-bit key that is 117 bytes; longer input fails and returns null.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 用公钥加密文本
     * @param data 明文
     * @param publicKey Base64编码的X.509公钥
     * @return Base64编码的密文；公钥无效或加密失败时为null
     */
    public static String encrypt(String data, String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the ciphertext on one line, with no line breaks inside.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any exception, including one from a null data or key, lands here, so callers must
            // check for null.
            e.printStackTrace();
            return null;
        }
    }
}
