/*
 * Hashes the UTF-8 bytes of text with MD5 and writes each of the 16 digest bytes as two hex
 * digits, 32 characters in all.
 */
package com.mineno.cardboardvr.utils;

import java.security.MessageDigest;

/**
 * MD5 digests of text, in lower-case hex.
 */
public class MD5Test {
    /**
     * length 32 gives the whole digest; 16 gives its middle sixteen digits (8 to 24).
     */
    public static String code(String text, int length) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff makes the byte unsigned and %02x pads it, so byte -1 gives "ff"
            // and 5 gives "05".
            hex.append(String.format("%02x", b & 0xff));
        }
        // Any length other than 16 returns all 32 digits.
        return length == 16 ? hex.substring(8, 24) : hex.toString();
    }
}
