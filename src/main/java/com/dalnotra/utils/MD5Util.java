package com.dalnotra.utils;

import java.security.MessageDigest;

/**
 * MD5 helper: lowercase hex MD5 of a text in the given charset.
 */
public class MD5Util {

    public static String md5(String text, String charset) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
