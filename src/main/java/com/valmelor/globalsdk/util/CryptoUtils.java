/*
 * Symmetric encryption for request and response text. Each call derives the key afresh as the MD5
 * of the app key from AppMetaConfig, so a changed app key takes effect at once. Ciphertext travels
 * as Base64 without line breaks. encryptQuery and encryptPassword share one path and differ only
 * by name.
 */
package com.valmelor.globalsdk.util;

import android.util.Base64;

import com.valmelor.globalsdk.internal.AppMetaConfig;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求、响应加解密：AES/ECB/PKCS5Padding，密钥为 AppKey 的 MD5 摘要，密文 Base64（不换行）
 */
public final class CryptoUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encryptQuery(String query) {
        return encrypt(query);
    }

    public static String encryptPassword(String password) {
        return encrypt(password);
    }

    public static String decrypt(String cipherText) {
        // Decodes, then decrypts; malformed Base64 or a non-matching key surfaces as an exception,
        // never as null.
        byte[] plain = doFinal(Cipher.DECRYPT_MODE, Base64.decode(cipherText, Base64.NO_WRAP));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static String encrypt(String plainText) {
        byte[] encrypted = doFinal(Cipher.ENCRYPT_MODE, plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    private static byte[] doFinal(int mode, byte[] input) {
        try {
            // MD5 always gives 16 bytes, so the AES key is 128 bits whatever the length of the app
            // key.
            byte[] key = MessageDigest.getInstance("MD5")
                    .digest(AppMetaConfig.getAppKey().getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            // Checked crypto errors become an unchecked IllegalStateException, so callers need no
            // try block.
            throw new IllegalStateException(e);
        }
    }
}
