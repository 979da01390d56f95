/*
 * Encrypts UTF-8 text with AES in ECB mode with PKCS5 padding and returns Base64 text. The key's
 * UTF-8 bytes must be 16, 24 or 32 long.
 */
package com.BrileTra.entity;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (ECB/PKCS5Padding)加密，结果为Base64文本
 */
public class ComAES {
    public static String Encrypt(String src, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // DEFAULT mode breaks long output into lines and ends it with a newline.
        return Base64.encodeToString(cipher.doFinal(src.getBytes("UTF-8")), Base64.DEFAULT);
    }
}
