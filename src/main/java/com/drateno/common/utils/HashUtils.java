/*
 * Turns text into the lower-case hex MD5 of its UTF-8 bytes, 32 characters long.
 */
package com.drateno.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;

public final class HashUtils {

    private HashUtils() {
    }

    /**
     * @return the MD5 of the text's UTF-8 bytes in lower-case hex
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // Masking with 0xff keeps negative bytes from printing as negative numbers, and %02x
            // pads each byte to two digits, so 0x0a becomes "0a".
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this wraps an exception that should not
            // occur.
            throw new IllegalStateException(e);
        }
    }
}
